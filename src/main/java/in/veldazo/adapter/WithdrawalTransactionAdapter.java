/*
 * Shows wallet transactions, one row per TransactionModel, with its id, formatted amount, a status
 * label, and the creation date and time in two separate fields. The status label is first set from
 * the transaction type and then, if a payout status is present, overwritten by it, so the payout
 * status wins when both exist. Rows can be appended one at a time through add or in bulk through
 * addAll, and each insertion notifies the view of that single position.
 */
package in.veldazo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;
import in.veldazo.models.TransactionModel;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.Utility;

import java.util.ArrayList;

public class WithdrawalTransactionAdapter extends RecyclerView.Adapter<WithdrawalTransactionAdapter.ViewHolder> {

    Context context;
    ArrayList<TransactionModel> data = new ArrayList<>();
    SessionManager sessionManager;

    public WithdrawalTransactionAdapter(Context context, ArrayList<TransactionModel> data) {
        this.context = context;
        this.data = data;
        sessionManager = new SessionManager(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.wallet_board_items, parent, false);

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_no.setText(data.get(position).getID());
        holder.tv_amount.setText(Utility.getFormatedNumber(data.get(position).getAmount()));

        // An empty type leaves the status untouched; a null type throws here, because equals is
        // called on it.
        if (!data.get(position).getType().equals("")) {
            holder.tv_status.setText(data.get(position).getType());

            // Each known type gets its own colour; any other non-empty type falls back to the
            // colour used for Deposit.
            if (data.get(position).getType().equals("Withdraw")) {
                holder.tv_status.setTextColor(Color.parseColor("#C71610"));
            } else if (data.get(position).getType().equals("Deposit")) {
                holder.tv_status.setTextColor(Color.parseColor("#4CAF50"));
            } else if (data.get(position).getType().equals("Entry fee")) {
                holder.tv_status.setTextColor(Color.parseColor("#EBAB00"));
            } else if (data.get(position).getType().equals("Winnings")) {
                holder.tv_status.setTextColor(Color.parseColor("#0A065F"));
            } else {
                holder.tv_status.setTextColor(Color.parseColor("#4CAF50"));
            }
        }

        // Checked after the type, so a non-empty payout status replaces both the text and the
        // colour set above. For example, type "Withdraw" with payout "Processed" shows
        // "Processed". When both values are empty, a recycled holder keeps the text and colour
        // from its earlier binding.
        if (!data.get(position).getPayoutStatus().equals("")) {
            holder.tv_status.setText(data.get(position).getPayoutStatus());
            if (data.get(position).getPayoutStatus().equals("Failed")) {
                holder.tv_status.setTextColor(Color.parseColor("#FF0000"));
            } else if (data.get(position).getPayoutStatus().equals("Processed")) {
                holder.tv_status.setTextColor(Color.parseColor("#4CAF50"));
            } else {
                // Any payout status other than Failed or Processed uses this colour.
                holder.tv_status.setTextColor(Color.parseColor("#23304C"));
            }
        }

        // The date and the time are both derived from the same create date value, each through its
        // own Utility parser.
        holder.tv_date.setText(Utility.ParseDatetoFormattedDate(data.get(position).getCreateDate()));
        holder.tv_time.setText(Utility.ParseDatetoFormattedTime(data.get(position).getCreateDate()));


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_no, tv_status, tv_date, tv_time, tv_amount;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_no = itemView.findViewById(R.id.tv_no);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_amount = itemView.findViewById(R.id.tv_amount);

        }
    }

    /**
     * Appends to the list the adapter holds and notifies only the new last index; with 4 items
     * already present, the new one is announced at index 4.
     */
    public void add(TransactionModel model) {
        data.add(model);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * The parameter shadows the field: the loop walks the argument and adds each item to this.data
     * through add, so every item raises its own insertion notification.
     */
    public void addAll(ArrayList<TransactionModel> data) {
        for (TransactionModel result : data) {
            add(result);
        }
    }
}
