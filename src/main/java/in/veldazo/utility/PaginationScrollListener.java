/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks a subclass to load the
 * next page once the list is scrolled to its end. The subclass supplies loadMoreItems and reports
 * isLoading and isLastPage, which gate every load.
 */
package in.veldazo.utility;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private static int PAGE_SIZE = 10;
    public static final int PAGE_START = 1;
    private LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // onScrolled fires on each scroll step, so loadMoreItems is called again on every step
        // until isLoading or isLastPage returns true.
        if (!isLoading() && !isLastPage()) {
            // Example: 10 items, 4 visible, first visible at 6 gives 4 + 6 = 10 >= 10 and a load;
            // firstVisibleItemPosition is -1 when nothing is laid out, which the >= 0 check
            // excludes, and lists under PAGE_SIZE items never trigger a load.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
