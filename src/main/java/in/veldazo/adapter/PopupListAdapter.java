/*
 * Feeds a list of QuizList items to a list-style popup, with one spinner_list row showing
 * getQuizName for each item.
 */
package in.veldazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.veldazo.R;
import in.veldazo.models.QuizList;

import java.util.List;

/**
 * Category names for the home screen's category popup, one spinner_list row each.
 */
public class PopupListAdapter extends BaseAdapter {

    /**
     * Held by reference and not copied. The adapter reads it on every getCount, getItem and
     * getView call.
     */
    private final List<QuizList> categoryList;

    public PopupListAdapter(List<QuizList> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public QuizList getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_list, parent, false);
        }
        TextView spintext = convertView.findViewById(R.id.spintext);
        spintext.setText(getItem(position).getQuizName());
        return convertView;
    }
}
