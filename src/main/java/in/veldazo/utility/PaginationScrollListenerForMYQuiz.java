/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks a subclass to load the
 * next page when the list reaches its end, using a five-item minimum instead of ten. Each scroll
 * step is ignored while isLoading or isLastPage returns true; otherwise loadMoreItems is called
 * once the last visible position reaches the item count.
 */
package in.veldazo.utility;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListenerForMYQuiz extends RecyclerView.OnScrollListener {
    private static int PAGE_SIZE = 5;
    public static final int PAGE_START = 1;
    private LinearLayoutManager layoutManager;

    public PaginationScrollListenerForMYQuiz(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // Example: 5 items, 3 visible, first visible at 2 gives 3 + 2 = 5 >= 5 and a load,
            // while a list of 4 items never triggers one because 4 is below PAGE_SIZE.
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
