/*
 * Binds reward scratch cards from a list and forwards taps to MyRewardActivity. Each row shows
 * "Expired" or the days left, plus a win or consolation message, and hides the scratch cover and
 * expiry strip once the card is scratched. Only a tap on an unscratched card does anything: an
 * unexpired card opens the activity's popup with its amount and reward id, and an expired one
 * shows the activity's expired toast.
 */
package in.veldazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.MyRewardActivity;
import in.veldazo.R;
import in.veldazo.models.ScratchCardItemList;
import in.veldazo.utility.Utility;

import java.util.ArrayList;

public class ScratchCardAdapter extends RecyclerView.Adapter<ScratchCardAdapter.ViewHolder> {

    /**
     * Rows are read from this list by position, and its size is the item count.
     */
    ArrayList<ScratchCardItemList> scratchCardItemListArrayList;
    MyRewardActivity rewardActivity;


    public ScratchCardAdapter(ArrayList<ScratchCardItemList> scratchCardItemListArrayList,MyRewardActivity rewardActivity) {
        this.scratchCardItemListArrayList = scratchCardItemListArrayList;
        this.rewardActivity = rewardActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scratch_adapter_layout,null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // The click listener below captures this item, so a tap acts on the card bound at this
        // position.
        ScratchCardItemList list = scratchCardItemListArrayList.get(position);

        if (list.getExpired()){
            holder.tv_expire_date.setText("Expired");
        }else {
            // Utility.CalculateDaysLeft's result is shown with a "d left" suffix, so a result of 3
            // reads "3d left".
            holder.tv_expire_date.setText(Utility.CalculateDaysLeft(list.getExpireDate())+"d left");
        }

        // An amount of zero shows the consolation text over two lines; any other amount follows
        // "you've won ".
        if (list.getAmount() == 0){

            holder.winAmount.setText("Better luck next\ntime");

        }else {
            holder.winAmount.setText("you've won "+list.getAmount().toString());

        }

        // Both branches set visibility, so a recycled row never keeps a previous card's scratched
        // state.
        if (list.getScratched()){
            holder.cardViewImage.setVisibility(View.GONE);
            holder.ll_expire.setVisibility(View.GONE);
        }else {
            holder.cardViewImage.setVisibility(View.VISIBLE);
            holder.ll_expire.setVisibility(View.VISIBLE);

        }

        holder.rl_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!list.getScratched()){

                    if (!list.getExpired()){
                        // The reward id must parse as an integer here, or Integer.valueOf throws.
                        rewardActivity.showpopup(list.getAmount(),Integer.valueOf(list.getRewardId()));
                    }else {
                        rewardActivity.showExpiredToast();
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return scratchCardItemListArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView winAmount,tv_expire_date;
        RelativeLayout wonLayout,rl_show;
        ImageView cardViewImage;
        LinearLayout ll_expire,ll_cashback;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            winAmount = itemView.findViewById(R.id.winAmount);
            wonLayout = itemView.findViewById(R.id.wonLayout);
            tv_expire_date = itemView.findViewById(R.id.tv_expire_date);
            cardViewImage = itemView.findViewById(R.id.cardViewImage);
            rl_show = itemView.findViewById(R.id.rl_show);
            ll_expire = itemView.findViewById(R.id.ll_expire);
            ll_cashback = itemView.findViewById(R.id.ll_cashback);

        }
    }
}
