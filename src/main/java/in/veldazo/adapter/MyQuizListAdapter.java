/*
 * Binds a list of quiz models to RecyclerView cards that show prize, entry fee, spots, duration
 * and start time, plus one action button. onBindViewHolder picks a first button label from the
 * joined, resumable and reviewing flags, gives the model to the holder, then calls renderCell.
 * renderCell fills every view, may overwrite the button from the completed, reviewing, cancelled
 * and live state, and starts a per-row countdown for some scheduled quizzes. The countdown, the
 * button and card taps all cast the context to MyQuizActivity, so the adapter needs that activity
 * as its context. The sessionManager and serverUptimeSeconds fields sit on the adapter, so every
 * holder shares them.
 */
package in.veldazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;
import in.veldazo.models.QuizDetailModel;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.quesans.ShowAnswerActivity;
import in.veldazo.quizs.QuizDetailActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsConstants;
import in.veldazo.utility.FirestoreUtil;
import in.veldazo.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyQuizListAdapter extends RecyclerView.Adapter<MyQuizListAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's own list, not a copy, so add() and addAll() also grow the list the
     * caller holds.
     */
    private final CopyOnWriteArrayList<QuizDetailModel> quizzes;
    /**
     * Each ViewHolder constructor assigns this again, so the value from the most recently created
     * holder is the one every row uses.
     */
    SessionManager sessionManager;
    /**
     * Each running row timer writes this on every tick, and all rows share it, so it only holds
     * meaning inside the tick that just set it.
     */
    Long serverUptimeSeconds = null;

    public MyQuizListAdapter(Context context, CopyOnWriteArrayList<QuizDetailModel> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nested_recycler_view_myquiz, parent, false);
        MyQuizListAdapter.ViewHolder holder = new MyQuizListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This first label can be replaced later in renderCell. For example, a joined, resumable
        // quiz that is completed ends up showing "Show Answers" rather than "Resume".
        if (quizzes.get(position).isJoined()) {
            if (quizzes.get(position).isResumable()) {
                holder.join_btn.setText("Resume");
                holder.join_btn.setBackgroundResource(R.drawable.join_btn_gray);
            } else if (quizzes.get(position).isReviewing()){
                holder.join_btn.setText("Show Answers");
                holder.join_btn.setBackgroundResource(R.drawable.join_btn);
            } else {
                holder.join_btn.setText("Start Quiz");
                holder.join_btn.setBackgroundResource(R.drawable.join_btn_gray);
            }
        } else {
            holder.join_btn.setText("Join Quiz");
            holder.join_btn.setBackgroundResource(R.drawable.join_btn);
        }

        // setModel must come before renderCell, which reads quizDetailModel straight away.
        holder.setModel(quizzes.get(position));
        holder.renderCell();
        // Marking the row non-recyclable keeps each holder tied to one quiz, so its timer and
        // click listeners are never reused for another position.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    /**
     * The item is appended before the notify, so size() - 1 is its index. A list of 3 grows to 4
     * and position 3 is reported.
     */
    public void add(QuizDetailModel quiz) {
        quizzes.add(quiz);
        notifyItemInserted(quizzes.size() - 1);
    }

    /**
     * Each item is reported with its own insert notification. An empty list logs 0 and changes
     * nothing.
     */
    public void addAll(CopyOnWriteArrayList<QuizDetailModel> quizList) {
        Log.e("ArraylistSize", quizList.size() + "");
        for (QuizDetailModel quiz : quizList) {
            add(quiz);
        }
    }

    /**
     * Holds one quiz card's views and binds the quiz set by setModel. renderCell must be
     * called only after that.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView total_winner, winner, entry_fee, spots_left, tv_winner, total_spots, remain_time, duration, total_ques;
        AppCompatTextView join_btn;
        CardView cons_item;
        QuizDetailModel quizDetailModel;
        ProgressBar progressBar;
        TextView WinnerText, tv_start_in_at, tv_topic_name;
        /**
         * This is the holder's creation time in epoch milliseconds. It is read and lowered only by
         * the countdown's onTick.
         */
        Long startTime = System.currentTimeMillis();
        /**
         * This row's own countdown, started in renderCell, so cancel() in its callbacks acts on
         * this row's timer and not on another row's.
         */
        CountDownTimer timer;

        public ViewHolder(View view) {
            super(view);
            total_winner = view.findViewById(R.id.total_winner);
            winner = view.findViewById(R.id.winner);
            entry_fee = view.findViewById(R.id.entry_fee);
            spots_left = view.findViewById(R.id.spots_left);
            tv_winner = view.findViewById(R.id.tv_winner);
            total_spots = view.findViewById(R.id.total_spots);
            remain_time = view.findViewById(R.id.remain_time);
            duration = view.findViewById(R.id.duration);
            total_ques = view.findViewById(R.id.total_ques);
            join_btn = view.findViewById(R.id.join_btn);
            cons_item = view.findViewById(R.id.cons_item);
            progressBar = view.findViewById(R.id.progressBar);
            WinnerText = view.findViewById(R.id.textView2);
            tv_start_in_at = view.findViewById(R.id.tv_start_in_at);
            tv_topic_name = view.findViewById(R.id.tv_topic_name);
            rl_prime = view.findViewById(R.id.rl_prime);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_free_winner_text = view.findViewById(R.id.tv_free_winner_text);
            // Every holder builds a new SessionManager and stores it on the adapter field,
            // replacing the one the previous holder made.
            sessionManager = new SessionManager(context);
        }

        /**
         * These views are declared after the constructor but are still assigned in it.
         */
        RelativeLayout rl_prime;
        LinearLayout ll_layout;
        TextView tv_free_winner_text;

        public void setModel(QuizDetailModel quizDetailModel) {
            this.quizDetailModel = quizDetailModel;
        }

        public void renderCell() {
            if (quizDetailModel.isPrime()) {
                rl_prime.setVisibility(View.VISIBLE);
            } else {
                rl_prime.setVisibility(View.GONE);
            }

            // The fee string must parse as an int, or a NumberFormatException is thrown. A fee of
            // 0 switches the card to the free layout, which hides the winnings amount and its row.
            if (Integer.parseInt(quizDetailModel.getEntryFees()) == 0) {
                tv_free_winner_text.setText("Quizmaster Title \uD83C\uDFC5");
                tv_free_winner_text.setVisibility(View.VISIBLE);
                total_winner.setVisibility(View.GONE);
                ll_layout.setVisibility(View.GONE);
                entry_fee.setText("FREE");
            } else {
                total_winner.setText(quizDetailModel.getTotalWinnings());
                tv_free_winner_text.setVisibility(View.GONE);
                total_winner.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.VISIBLE);
                entry_fee.setText(quizDetailModel.getEntryFees());
            }

            winner.setText("" + quizDetailModel.getWinners());
            tv_topic_name.setText("" + quizDetailModel.getTopicName());
            tv_topic_name.setPaintFlags(tv_topic_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The bar's max is the total, so the filled spot count shows the filled fraction.
            int total = Integer.parseInt(quizDetailModel.getTotalSpots());
            // Like total, this must be a numeric string. A filled count above total makes
            // spotsLeft negative.
            int filledSpots = (Integer.parseInt(quizDetailModel.getFilledSpots()));
            int spotsLeft = total - filledSpots;
            progressBar.setMax(total);

            if (total == 1){
                total_spots.setText(total + " spot");
            } else {
                total_spots.setText(total + " spots");
            }

            progressBar.setProgress(filledSpots);

            // The cutoff is 20% of total using integer division. With total 50 the cutoff is 10,
            // so 10 or fewer spots left reads "Only N spots left". With total 4 the cutoff is 0,
            // so only a full quiz qualifies.
            if (spotsLeft <= ((20 * total) / 100)) {
                if (spotsLeft == 0){
                    spots_left.setText(spotsLeft + " spot left");
                } else {
                    spots_left.setText("Only " + spotsLeft + " spots left");
                }
            } else {
                // Above the cutoff, exactly one spot left uses the singular form and any other
                // count uses the plural.
                if (spotsLeft == 1){
                    spots_left.setText(spotsLeft + " spot left");
                } else {
                    spots_left.setText(spotsLeft + " spots left");
                }
            }

            // Both 0 and 1 winners use the singular label.
            if (quizDetailModel.getWinners() == 1 || quizDetailModel.getWinners() == 0) {
                tv_winner.setText(" (Winner)");
            } else {
                tv_winner.setText(" (Winners)");
            }
            // Only durations above 1 use "mins", so a duration of 1 shows "1 min" and 0 shows "0
            // min".
            if (Integer.parseInt(quizDetailModel.getDuration()) > 1) {
                duration.setText(quizDetailModel.getDuration() + " mins");
            } else {
                duration.setText(quizDetailModel.getDuration() + " min");
            }
            total_ques.setText(quizDetailModel.getNoOfQuestions());
            // An IMMEDIATELY start gets the live-style background here, which the branches below
            // may replace.
            if (quizDetailModel.getStartTime().equals("IMMEDIATELY")) {
                join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
            }
            //remainingTime
            if (quizDetailModel.isCompleted()) {
                // Completed is checked before reviewing, cancelled and live, so a completed quiz
                // always shows "Show Answers" whatever its other flags say.
                join_btn.setText("Show Answers");
                join_btn.setBackgroundResource(R.drawable.join_btn);
                remain_time.setText("Completed");
            } else if (quizDetailModel.isReviewing()) {
                join_btn.setText("Show Answers");
                join_btn.setBackgroundResource(R.drawable.join_btn);
                remain_time.setText("Reviewing");
            } else {
                join_btn.setVisibility(View.VISIBLE);
                // A cancelled quiz hides the button, so it cannot be tapped.
                if (quizDetailModel.isCancelled()) {
                    remain_time.setText("Cancelled");
                    join_btn.setBackgroundResource(R.drawable.join_btn_gray);
                    join_btn.setVisibility(View.GONE);
                    remain_time.setText("Cancelled");
                } else {
                    join_btn.setVisibility(View.VISIBLE);
                    // For a live quiz, a submitted one offers "Show Answers" on a gray background.
                    // An unsubmitted one keeps the label set in onBindViewHolder.
                    if (quizDetailModel.isLive()) {
                        if (quizDetailModel.isSubmitted()) {
                            join_btn.setText("Show Answers");
                            remain_time.setText("Live");
                            join_btn.setBackgroundResource(R.drawable.join_btn_gray);
                        } else {
                            join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
                            remain_time.setText("Live");
                        }
                    } else {

                        if (quizDetailModel.isLive()) {
                            remain_time.setText("Live");
                            join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
                        }

                        if (quizDetailModel.getStartTime().equals("IMMEDIATELY")) {
                            remain_time.setText("Immediately");
                        } else {
                            // The hour comes from Utility.ParseDatetoHour and is folded into a
                            // 12-hour range, so 13 becomes 1 and 0 stays 0.
                            int hour = Integer.parseInt(Utility.ParseDatetoHour(quizDetailModel.getStartTime()));

                            if (hour >= 12) {
                                hour = hour - 12;
                            }
                            Log.e("remaining hour" , hour + "");
                            // The choice rests on the clock hour of the start, not on the time
                            // left. Starts at 00, 01, 12 or 13 o'clock get a live countdown, and
                            // every other start hour shows the formatted start date.
                            if (hour <= 1){
                                tv_start_in_at.setText("(Start In)");
                                // The format is non-lenient and expects "dd-MM-yyyy HH:mm:ss". If
                                // parsing fails, d stays 0.
                                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                f.setLenient(false);
                                long d = 0;
                                try {
                                    d = f.parse(quizDetailModel.getStartTime()).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The timer runs for d milliseconds and ticks once per second.
                                // Storing it on the holder lets the callbacks cancel this row's
                                // timer.
                                timer = new CountDownTimer(d, 1000) {

                                    @Override
                                    public void onTick(long pMillisUntilFinished) {
                                        // startTime is the holder's creation time in epoch
                                        // milliseconds, lowered by 1 on each tick. Subtracting it
                                        // from the millisUntilFinished value leaves roughly the
                                        // seconds from now to the start. For example, 5,400,000 ms
                                        // gives 5400 s, which displays as 01h 30m 0s.
                                        startTime = startTime - 1;
                                        serverUptimeSeconds = (pMillisUntilFinished - startTime) / 1000;
                                        // The seconds value is split into days, hours, minutes and
                                        // seconds. For example, 90061 s gives 1 day, 1 hour, 1
                                        // minute and 1 second.
                                        String days = String.format("%d", serverUptimeSeconds / 86400);
                                        String hours = String.format("%d", (serverUptimeSeconds % 86400) / 3600);
                                        String minutes = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) / 60);
                                        String seconds = String.format("%d", (((serverUptimeSeconds % 86400) % 3600) % 60));
                                        // When there are days, only the days are zero-padded and
                                        // seconds are dropped, so 90061 s shows "01d 1h 1m". When
                                        // there are no days, only the hours are padded.
                                        if (!days.equals("0")) {
                                            if (Integer.parseInt(days) <= 9) {
                                                days = "0" + days;
                                            }

                                            remain_time.setText(days + "d " + hours + "h " + minutes + "m");
                                        } else {
                                            if (Integer.parseInt(hours) <= 9) {
                                                hours = "0" + hours;
                                            }
                                            remain_time.setText(hours + "h " + minutes + "m " + seconds + "s");
                                        }

                                        // "00" can only come from the padding in the no-days
                                        // branch, so this matches exactly zero seconds left. The
                                        // row then stops its timer, shows Live, and asks
                                        // MyQuizActivity to reload its data.
                                        if (hours.equals("00") && minutes.equals("0") && seconds.equals("0")) {
                                            timer.cancel();
                                            timer.onFinish();
                                            remain_time.setText("Live");
                                            Log.e("", "HIi");
                                            join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
                                            ((MyQuizActivity) context).CallQuizdata();
                                        }

                                        // Once the count passes zero, % on a negative long keeps
                                        // the sign, so -5 s gives seconds "-5". The row then stops
                                        // the timer and shows Live, and the model's cancelled or
                                        // reviewing flags replace that text.
                                        if (seconds.contains("-") || minutes.contains("-") || hours.contains("-")) {
                                            if (timer != null) {
                                                timer.cancel();
                                                timer.onFinish();
                                            }
                                            remain_time.setText("Live");
                                            if (quizDetailModel.isLive()) {
                                                join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
                                                remain_time.setText("Live");
                                            }
                                            if (quizDetailModel.isCancelled()) {
                                                remain_time.setText("Cancelled");
                                            }
                                            if (quizDetailModel.isReviewing()) {
                                                remain_time.setText("Reviewing");
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish only cancels the timer. It is also called
                                        // directly from onTick right after cancel().
                                        timer.cancel();
                                    }
                                };
                                // After starting, the timer is handed to MyQuizActivity.getTimer.
                                timer.start();
                                ((MyQuizActivity) context).getTimer(timer);
                            } else {
                                // For the other start hours, the formatted start date replaces any
                                // countdown.
                                tv_start_in_at.setText("(Start At)");
                                remain_time.setText(Utility.ParseDatetoFormateddate(quizDetailModel.getStartTime()));
                            }
                        }
                    }
                }
            }

            join_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a live quiz, only an unsubmitted one loads its questions through
                    // MyQuizActivity. Tapping a live, submitted quiz does nothing.
                    if (quizDetailModel.isLive()) {
                        if (!quizDetailModel.isSubmitted()) {
                            boolean StartQUiz = sessionManager.getStartQUizCall();
                            if (!StartQUiz) {
                                quizDetailModel.isResumable();
                            }
                            ((MyQuizActivity) context).GetAllQUestions(quizDetailModel.getQuizId());
                        }
                    } else if (quizDetailModel.isCompleted() || quizDetailModel.isReviewing()) {

                        // quizId must parse as an int for the "quizId" extra, or the tap throws.
                        Intent intent = new Intent(context, ShowAnswerActivity.class);
                        intent.putExtra("quizId", Integer.parseInt(quizDetailModel.getQuizId()));
                        context.startActivity(intent);
                    } else {
                        // A quiz that is not live, completed or reviewing loads questions only
                        // when it starts IMMEDIATELY. A scheduled quiz ignores the button tap.
                        if (!quizDetailModel.isLive()) {
                            if (quizDetailModel.getStartTime().equals("IMMEDIATELY")) {
                                quizDetailModel.isResumable();
                                ((MyQuizActivity) context).GetAllQUestions(quizDetailModel.getQuizId());
                            }
                        }
                    }
                }
            });

            cons_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any fee string other than exactly "0" counts as "Cash", so "10" is Cash, and
                    // so is "00" because this compares text.
                    String quiz_type = "Free";

                    if (!quizDetailModel.getEntryFees().equals("0")) {
                        quiz_type = "Cash";
                    }
                    // The selection is logged through FirestoreUtil, with the user's mobile number
                    // and the quiz fields, before the detail screen opens.
                    FirestoreUtil.onQuizSelection(sessionManager.getMobileNUmber(), Integer.parseInt(quizDetailModel.getQuizId()), quizDetailModel.getStartTime(), "", quizDetailModel.getTopicName(), quizDetailModel.getEntryFees(), quizDetailModel.getFilledSpots(), quizDetailModel.getTotalWinnings(), quiz_type, "quiz_selection", AnalyticsConstants.INSTANCE.getQuiz_list_screen());
                    // The detail screen gets the quiz id as a string under "QuizID", unlike the
                    // int extra sent to ShowAnswerActivity.
                    Intent qDetail = new Intent(context, QuizDetailActivity.class);
                    qDetail.putExtra("QuizID", quizDetailModel.getQuizId());
                    qDetail.putExtra("duration", quizDetailModel.getDuration());
                    context.startActivity(qDetail);
                }
            });
        }
    }
}
