/*
 * Renders a list of winners, one row per WinnerModel, each row showing a rank label and an amount.
 * The constructor stores the caller's list in place of the default empty one and also builds a
 * SessionManager from the context.
 */
package in.veldazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;
import in.veldazo.models.WinnerModel;
import in.veldazo.session.SessionManager;

import java.util.ArrayList;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.ViewHolder> {

    Context context;
    /**
     * The empty default is replaced in the constructor, so passing a null list leaves data null
     * and getItemCount then throws.
     */
    ArrayList<WinnerModel> data = new ArrayList<>();
    SessionManager sessionManager;

    public WinnerAdapter(Context context, ArrayList<WinnerModel> data) {
        this.context = context;
        this.data = data;
        sessionManager = new SessionManager(context);
    }

    @Override
    public WinnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.winner_items, parent, false);

        return new WinnerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Prefixes the label, so a label of 3 shows as "Rank : 3".
        holder.tv_label.setText( "Rank : "+data.get(position).getLable());
        // Appending "" turns the amount into a String, so the String overload of setText is used
        // whatever the amount's type; for example, 250 shows as "250".
        holder.tv_amount.setText(data.get(position).getAmount() + "");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_label, tv_amount;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_label = itemView.findViewById(R.id.tv_label);
            tv_amount = itemView.findViewById(R.id.tv_amount);

        }
    }

}
