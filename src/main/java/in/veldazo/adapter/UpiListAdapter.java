/*
 * Shows a list of saved UPI entries, one row per BankUpiModel, each row displaying its UPI id.
 * Tapping the row or its delete icon passes that entry's mode type and fund account id to the
 * hosting screen. The hosting screen must be a WithdrawActivity, because both click handlers cast
 * the context to it. The adapter keeps the caller's list itself rather than a copy, so changes to
 * that list appear only after the adapter is notified.
 */
package in.veldazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;
import in.veldazo.models.BankUpiModel;
import in.veldazo.wallet.WithdrawActivity;

import java.util.ArrayList;

public class UpiListAdapter extends RecyclerView.Adapter<UpiListAdapter.ViewHolder> {

    /**
     * Must be a WithdrawActivity; both click handlers cast it, and any other context throws
     * ClassCastException on the first tap.
     */
    Context context;
    ArrayList<BankUpiModel> data;

    public UpiListAdapter(Context context, ArrayList<BankUpiModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public UpiListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.upi_item, parent, false);

        return new UpiListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_upi_no.setText(data.get(position).getUpiId());

        // The listener reads data.get(position) when clicked, using the position captured at bind
        // time, so a tap acts on the index the row was last bound with.
        holder.ll_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WithdrawActivity)context).showWithdrawalDialog(data.get(position).getModeType(),data.get(position).getFundAccountId());
            }
        });

        // Hands the same two values to the activity's DeleteDialog instead of removing anything
        // here; the adapter never changes its own list.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WithdrawActivity)context).DeleteDialog(data.get(position).getModeType(),data.get(position).getFundAccountId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_upi_no;
        LinearLayout ll_upi;
        ImageView iv_delete;
        ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_upi_no = itemView.findViewById(R.id.tv_upi_no);
            ll_upi = itemView.findViewById(R.id.ll_upi);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }
}
