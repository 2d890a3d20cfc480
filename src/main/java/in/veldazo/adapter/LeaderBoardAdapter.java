/*
 * Renders leaderboard rows from a list whose first entry is treated as the current user: that row
 * is labeled You, with a highlighted background and a green name when the screen was opened from
 * Detail. Rank, completion time, points and cash are filled only for completed quizzes. A
 * participant's free flag chooses between the free block and the points-and-cash blocks. Binding
 * sets the model, the row's label and background, and then renderCell fills the remaining views.
 */
package in.veldazo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import in.veldazo.R;
import in.veldazo.models.LeaderBoardList;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder> {
    private final Context context;
    private final List<LeaderBoardList> participants;
    private final String redirectedFrom;
    /**
     * Unboxed in renderCell; the constructor takes a primitive, so it is never null.
     */
    private final Boolean isCompleted;

    public LeaderBoardAdapter(Context baseActivity, List<LeaderBoardList> participants, boolean isCompleted, String redirectedFrom) {
        this.context = baseActivity;
        this.participants = participants;
        this.isCompleted = isCompleted;
        this.redirectedFrom = redirectedFrom;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leader_board_items, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.setModel(participants.get(position));
        // The holder is marked not recyclable, so it is not handed back for another position.
        // Views that renderCell's branches show, hide or leave unset therefore do not carry over
        // from an earlier participant.
        holder.setIsRecyclable(false);

        // Row 0 always shows You instead of the model's name, so the caller must put the user's
        // own entry first; redirectedFrom must be non-null or equals throws.
        if(position == 0) {
            if (redirectedFrom.equals("Detail")) {
                holder.rl_view.setBackgroundResource(R.drawable.leaderboard_highlight_mine);
                holder.tv_participants_name.setText("You");
                holder.tv_participants_name.setTextColor(Color.parseColor("#4CAF50"));
            } else {
                holder.rl_view.setBackgroundResource(R.drawable.leaderboard_back);
                holder.tv_participants_name.setText("You");
            }
        } else {
            holder.rl_view.setBackgroundResource(R.drawable.leaderboard_back);
            holder.tv_participants_name.setText(participants.get(position).getName());
        }

        holder.renderCell();
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LeaderBoardList leaderBoardList;
        CircleImageView iv_icon;
        TextView tv_participants_name, tv_time, tv_points, tv_points_free, tv_rank, tv_rank_free, tv_cashwon;
        RelativeLayout rl_view;
        LinearLayout ll_cashwon, ll_rate_points, ll_free;


        public ViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_participants_name = view.findViewById(R.id.tv_participants_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_points = view.findViewById(R.id.tv_points);
            tv_points_free = view.findViewById(R.id.tv_points_free);
            tv_rank = view.findViewById(R.id.tv_rank);
            tv_rank_free = view.findViewById(R.id.tv_rank_free);
            tv_cashwon = view.findViewById(R.id.tv_cashwon);
            rl_view = view.findViewById(R.id.rl_view);
            ll_cashwon = view.findViewById(R.id.ll_cashwon);
            ll_rate_points = view.findViewById(R.id.ll_rate_points);
            ll_free = view.findViewById(R.id.ll_free);
        }

        public void setModel(LeaderBoardList participant) {
            this.leaderBoardList = participant;
        }

        @SuppressLint("SetTextI18n")
        public void renderCell() {

            // user_icon shows while the avatar loads and when the URL is null or fails to load.
            Glide.with(context).load(leaderBoardList.getProfileUrl()).placeholder(R.drawable.user_icon).error(R.drawable.user_icon).into(iv_icon);

            // For an incomplete quiz, only the avatar, label and background are set, and the rank,
            // time, points and cash views keep their layout defaults.
            if (isCompleted) {
                // A rank of 0 marks an unranked entry: it shows a dash with zero points and zero
                // cash, and leaves tv_rank_free and tv_time as they were.
                if (!leaderBoardList.getRank().equals("0")) {

                    tv_rank_free.setText(leaderBoardList.getRank());
                    tv_rank.setText(leaderBoardList.getRank());
                    // completedTime is a count of seconds split into zero-padded minutes and
                    // seconds: 45 gives 45 Secs, 0 gives 0 Sec, 125 gives 02:05 Mins and 120 gives
                    // 02:00 Mins. A non-numeric value throws NumberFormatException.
                    String timerMinutes = String.format("%02d", Integer.parseInt(leaderBoardList.getCompletedTime()) / 60);
                    String timerSeconds = String.format("%02d", Integer.parseInt(leaderBoardList.getCompletedTime()) % 60);
                    if (timerMinutes.equals("00") && !timerSeconds.equals("00")) {


                        tv_time.setText(timerSeconds + " Secs");
                    } else if (timerMinutes.equals("00") && timerSeconds.equals("00")) {


                        tv_time.setText("0 Sec");
                    } else if (timerSeconds.equals("00")) {


                        tv_time.setText(timerMinutes + ":" + timerSeconds + " Mins");
                    } else {


                        tv_time.setText(timerMinutes + ":" + timerSeconds + " Mins");
                    }
                    tv_time.setVisibility(View.VISIBLE);
                    tv_points.setText(leaderBoardList.getPoints() + " Pts");
                    tv_points_free.setText(leaderBoardList.getPoints() + " Pts");
                    tv_points.setVisibility(View.VISIBLE);
                    tv_cashwon.setText("" + leaderBoardList.getCashWon());

                } else {
                    tv_rank.setText("-");
                    tv_points.setText("0 Pts");
                    tv_cashwon.setText("0");
                    tv_points.setVisibility(View.VISIBLE);
                }
                // A null free flag leaves all three blocks as inflated. True shows only the free
                // block; false hides it and shows the points and cash blocks.
                if (leaderBoardList.getFree() != null) {
                    if (leaderBoardList.getFree()) {
                        ll_free.setVisibility(View.VISIBLE);
                        ll_rate_points.setVisibility(View.GONE);
                        ll_cashwon.setVisibility(View.GONE);
                    } else {
                        ll_free.setVisibility(View.GONE);
                        ll_rate_points.setVisibility(View.VISIBLE);
                        ll_cashwon.setVisibility(View.VISIBLE);
                    }
                }

            }


        }
    }
}
