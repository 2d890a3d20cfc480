/*
 * Binds bank or UPI payout accounts to bank_item rows, showing the bank name and a masked account
 * number. Row taps and delete taps go back to the hosting WithdrawActivity with the account's mode
 * type and fund account id. The context passed in must be a WithdrawActivity, because both click
 * handlers cast it.
 */
package in.veldazo.adapter;

import android.annotation.SuppressLint;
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

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    Context context;
    ArrayList<BankUpiModel> data;

    public BankListAdapter(Context context, ArrayList<BankUpiModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bank_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

holder.tv_bank_name.setText(data.get(position).getBankName());
// Only the last four characters are shown after two asterisks, so 123456789012 becomes **9012. An
// account number shorter than four characters makes substring throw, and a null one throws too.
holder.tv_account_number.setText("**"+data.get(position).getAccountNumber().substring(data.get(position).getAccountNumber().length() - 4));
// Both listeners capture the position given at bind time, so a row must be rebound after the list
// changes for taps to reach the right account.
holder.ll_view.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        ((WithdrawActivity) context).showWithdrawalDialog( data.get(position).getModeType(),data.get(position).getFundAccountId());
    }
});
holder.iv_delete.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        ((WithdrawActivity) context).DeleteDialog( data.get(position).getModeType(),data.get(position).getFundAccountId());

    }
});


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bank_name, tv_account_number;
        LinearLayout ll_view;
        ImageView iv_delete, iv_image;

        public ViewHolder(View view) {
            super(view);
            tv_bank_name = view.findViewById(R.id.tv_bank_name);
            tv_account_number = view.findViewById(R.id.tv_account_number);
            ll_view = view.findViewById(R.id.ll_view);
            iv_delete = view.findViewById(R.id.iv_delete);
            iv_image = view.findViewById(R.id.iv_image);
        }
    }

}
