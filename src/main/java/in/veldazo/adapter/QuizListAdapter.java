/*
 * Renders each quiz as a card in a RecyclerView and sends taps on it to QuizActivity or to other
 * screens. onBindViewHolder first sets the join button's label and background from the joined,
 * resumable and reviewing flags. It then hands the model to the ViewHolder, whose renderCell fills
 * in prize, spots, duration and status text and may change that label, background or visibility
 * again. For a quiz that starts soon, renderCell starts a CountDownTimer for that cell. Its ticks
 * rewrite the status text and, at or past the start, ask QuizActivity to reload the list. The
 * context given to the constructor is cast to QuizActivity in several places, so it must be one.
 */
package in.veldazo.adapter;

import android.content.Context;
import android.content.Intent;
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
import in.veldazo.quesans.ShowAnswerActivity;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.quizs.QuizDetailActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsConstants;
import in.veldazo.utility.FirestoreUtil;
import in.veldazo.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.ViewHolder> {

    /**
     * Seconds until start as last computed by any cell's onTick; one adapter-wide field that every
     * running timer writes and that is read only inside onTick.
     */
    Long serverUptimeSeconds = null;
    /**
     * Rows are read from this list by position, and its size is the item count.
     */
    private final LinkedList<QuizDetailModel> quizzes;
    private final Context context;
    /**
     * Shared by all cells; each ViewHolder constructor replaces it with a new SessionManager for
     * the same context.
     */
    SessionManager sessionManager;

    public QuizListAdapter( Context context, LinkedList<QuizDetailModel> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nested_recycler_view,parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // This label is only a first pass: renderCell, called below, can change text, background
        // and visibility again, for example hiding the button for completed or cancelled quizzes.
        if (quizzes.get(position).isJoined()){

            // Among joined quizzes, resumable is checked before reviewing, and a joined quiz that
            // is neither shows "Start Quiz".
            if (quizzes.get(position).isResumable()){
                holder.join_btn.setText("Resume");
                holder.join_btn.setBackgroundResource(R.drawable.join_btn_gray);

            }else if(quizzes.get(position).isReviewing()){
                holder.join_btn.setText("Show Answers");
                holder.join_btn.setBackgroundResource(R.drawable.join_btn);

            }else {
                holder.join_btn.setText("Start Quiz");
                holder.join_btn.setBackgroundResource(R.drawable.join_btn_gray);

            }


        }else {
            holder.join_btn.setText("Join Quiz");
            holder.join_btn.setBackgroundResource(R.drawable.join_btn);
        }

        // The model must be set before renderCell, which reads only quizDetailModel.
        holder.setModel(quizzes.get(position));
        holder.renderCell();

    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    /**
     * A cell scrolled away or left by a new adapter stops its own countdown, so it cannot keep
     * writing into a reused cell.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView winner, entry_fee;
        TextView total_spots, remain_time, total_ques;
        TextView spots_left,total_winner;
        TextView duration, WinnerText,tv_winner,tv_start_in_at,tv_free_winner_text;
        AppCompatTextView join_btn;

        CardView cons_item;
        ProgressBar progressBar;
        /**
         * Wall-clock millis at the start of the cell's countdown (a recycled cell sets it again).
         * onTick subtracts 1 from it on every tick and subtracts it from the timer's remaining
         * millis to get seconds until start.
         */
        Long startTime = System.currentTimeMillis();
        /**
         * This cell's own countdown; each renderCell that starts one replaces it and passes it to
         * QuizActivity.getTimer. Its callbacks cancel this one, not another cell's.
         */
        CountDownTimer timer;
        RelativeLayout rl_prime;
        LinearLayout ll_layout;

        /**
         * Quiz shown by this cell, replaced by setModel on each bind; the click listeners read
         * this field when tapped, so they act on the quiz bound last.
         */
        QuizDetailModel quizDetailModel;

        public ViewHolder(View itemView) {
            super(itemView);


            total_winner = itemView.findViewById(R.id.total_winner);

            winner = itemView.findViewById(R.id.winner);
            entry_fee = itemView.findViewById(R.id.entry_fee);

            spots_left = itemView.findViewById(R.id.spots_left);
            total_spots = itemView.findViewById(R.id.total_spots);

            remain_time = itemView.findViewById(R.id.remain_time);

            duration = itemView.findViewById(R.id.duration);
            total_ques = itemView.findViewById(R.id.total_ques);

            join_btn = itemView.findViewById(R.id.join_btn);
            tv_winner = itemView.findViewById(R.id.tv_winner);

            cons_item = itemView.findViewById(R.id.cons_item);

            progressBar = itemView.findViewById(R.id.progressBar);
            WinnerText = itemView.findViewById(R.id.textView2);
            tv_start_in_at = itemView.findViewById(R.id.tv_start_in_at);
            rl_prime = itemView.findViewById(R.id.rl_prime);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            tv_free_winner_text = itemView.findViewById(R.id.tv_free_winner_text);
            sessionManager = new SessionManager(context);

        }

        public void setModel(QuizDetailModel quizDetailModel) {
            this.quizDetailModel = quizDetailModel;
        }
        /**
         * Fills every view from quizDetailModel, picks the status text and button state, and sets
         * both click listeners again on each call. Entry fees, spot counts, duration and, on
         * click, the quiz id go through Integer.parseInt, so non-numeric values throw
         * NumberFormatException.
         */
        public void renderCell() {

            String Quiztype="";
            // An entry fee of 0 marks a Free quiz and any other fee a Cash quiz; the label feeds
            // the analytics calls in the click listeners. Each render also writes the session's
            // practice-redirect flag, so the flag ends up holding the value of the cell rendered
            // most recently.
            if (Integer.parseInt(quizDetailModel.getEntryFees())==0){
                sessionManager.savePracticeRedirect(true);
                Quiztype="Free";
            }else {
                sessionManager.savePracticeRedirect(false);
                Quiztype="Cash";
            }

            if (quizDetailModel.isPrime()){
                rl_prime.setVisibility(View.VISIBLE);
            }else {
                rl_prime.setVisibility(View.GONE);
            }

            // Free quizzes show a title text and "FREE" instead of the winnings and fee. Both
            // branches set every visibility, so a recycled cell never keeps the other layout.
            if (Integer.parseInt(quizDetailModel.getEntryFees())==0) {
                tv_free_winner_text.setText("Quizmaster Title \ud83c\udfc5");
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


            // Concatenating with an empty string turns the int into text; passing the int alone
            // would select the resource-id overload of setText.
            winner.setText(quizDetailModel.getWinners() + "");
            int totalspots = Integer.parseInt(quizDetailModel.getTotalSpots());
            int filledspots = Integer.parseInt(quizDetailModel.getFilledSpots());
            int spotlefts = totalspots - filledspots;

            // The bar's max is the total and its progress the filled count, so 30 of 50 spots
            // filled draws it 60% full.
            progressBar.setMax(totalspots);
            if (totalspots == 1) {
                total_spots.setText(totalspots + " spot");
            } else {
                total_spots.setText(totalspots + " spots");
            }
            progressBar.setProgress(filledspots);

            // Only durations over 1 are plural, so both 0 and 1 read "min".
            if (Integer.parseInt(quizDetailModel.getDuration()) > 1) {
                duration.setText(quizDetailModel.getDuration() + " mins");

            } else {
                duration.setText(quizDetailModel.getDuration() + " min");

            }

            // Low-stock wording applies when at most 20% of spots remain, using integer division.
            // For example, 50 total and 42 filled leaves 8, and 8 <= 10 gives "Only 8 spots left".
            // With 3 total the threshold is 0, so 1 left falls to the else branch as "1 spot
            // left", while 0 left reads "0 spot left".
            if (spotlefts <= (totalspots * 20) / 100) {
                if (spotlefts==0){
                    spots_left.setText(spotlefts + " spot left");
                }else {
                    spots_left.setText("Only " + spotlefts + " spots left");
                }
            } else {
                if (spotlefts == 1) {
                    spots_left.setText(spotlefts + " spot left");
                } else {
                    spots_left.setText(spotlefts + " spots left");
                }
            }
            // Zero or one winner both take the singular label.
            if (quizDetailModel.getWinners()==1||quizDetailModel.getWinners()==0) {
                tv_winner.setText(" (Winner)");
            }else {
                tv_winner.setText(" (Winners)");
            }
            total_ques.setText(quizDetailModel.getNoOfQuestions());
            // IMMEDIATELY is compared literally against the start-time string; this background may
            // be replaced by the status branches below.
            if (quizDetailModel.getStartTime().equals("IMMEDIATELY")) {

                join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);

            }

            // Completed hides the button entirely. The reviewing branch shows the button and turns
            // it into "Show Answers".
            if (quizDetailModel.isCompleted()) {

                join_btn.setVisibility(View.GONE);
                remain_time.setText("Completed");
            }else if (quizDetailModel.isReviewing()){
                join_btn.setVisibility(View.VISIBLE);
                join_btn.setText("Show Answers");
                join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
                remain_time.setText("Reviewing");
            } else {
                join_btn.setVisibility(View.VISIBLE);

                // The cancelled check comes before the live check, and a cancelled quiz shows no
                // button even though the enclosing branch has just made it visible.
                if (quizDetailModel.isCancelled()) {
                    remain_time.setText("Cancelled");
                    join_btn.setBackgroundResource(R.drawable.join_btn_gray);
                    join_btn.setVisibility(View.GONE);
                    remain_time.setText("Cancelled");


                } else {
                    join_btn.setVisibility(View.VISIBLE);

                    // A live quiz the user has already submitted offers "Show Answers" on a gray
                    // background; an unsubmitted one keeps the list background.
                    if (quizDetailModel.isLive()) {
                        if (quizDetailModel.isSubmitted()){
                            join_btn.setText("Show Answers");
                            remain_time.setText("Live");
                            join_btn.setBackgroundResource(R.drawable.join_btn_gray);
                        }
                        else {
                            join_btn.setBackgroundResource(R.drawable.join_btn_quiz_list_bg);
                            remain_time.setText("Live");
                        }
                    } else {

                        if (quizDetailModel.isLive()) {
                            remain_time.setText("Live");

                        }

                        if (quizDetailModel.getStartTime().equals("IMMEDIATELY")) {
                            remain_time.setText("Immediately");

                        } else {

                            // Utility.ParseDatetoHour's result is parsed as an int, and 12 or more
                            // is reduced by 12, so 13 becomes 1 and 14 becomes 2. Only results of
                            // 1 or less get a running countdown; the rest show a formatted start
                            // time.
                            int RemainingHour = Integer.parseInt(Utility.ParseDatetoHour(quizDetailModel.getStartTime()));
                            Log.e("remaining hour", RemainingHour + "");

                            if (RemainingHour >= 12) {
                                RemainingHour = RemainingHour - 12;
                            }
                            Log.e("remaining hour", RemainingHour + "");

                            if (RemainingHour <= 1) {

                                tv_start_in_at.setText("(Start In)");
                                // Leniency is off, so the start time must match dd-MM-yyyy
                                // HH:mm:ss exactly; on a parse failure the trace is printed and
                                // millis stays 0.
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                format.setLenient(false);
                                long millis = 0;
                                try {
                                    millis = format.parse(quizDetailModel.getStartTime()).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The length passed to the timer is the start instant in epoch
                                // millis, not a duration. It becomes a time-to-start only after
                                // onTick subtracts startTime, so startTime is captured again for
                                // each new timer.
                                startTime = System.currentTimeMillis();
                                timer = new CountDownTimer(millis, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                        startTime = startTime - 1;
                                        // Example: with a start 5,400,000 ms after holder
                                        // creation, the first tick gives 5400 s, which is 0 days,
                                        // 1 h, 30 m, 0 s, displayed as "01h 30m 0s".
                                        serverUptimeSeconds = (millisUntilFinished - startTime) / 1000;


                                        // Java's integer division and remainder truncate and keep
                                        // the sign of serverUptimeSeconds. Past the start, seconds
                                        // go negative first: -61 s gives 0 days, 0 hours, -1
                                        // minute and -1 second.
                                        String daysLeft = String.format("%d", serverUptimeSeconds / 86400);

                                        String hoursLeft = String.format("%d", (serverUptimeSeconds % 86400) / 3600);

                                        String minutesLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) / 60);

                                        // A computed remainder of -1 s is the first value to
                                        // display negative ("-1").
                                        String secondsLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) % 60);

                                        if (secondsLeft.contains("-")) {


                                        }

                                        // More than a day away shows days, hours and minutes, with
                                        // days padded to two digits: 90,060 s gives "01d 1h 1m".
                                        // Otherwise hours are padded and seconds added; minutes
                                        // and seconds are never padded.
                                        if (!daysLeft.equals("0")) {

                                            if (Integer.parseInt(daysLeft) <= 9) {
                                                daysLeft = "0" + daysLeft;
                                            }

                                            remain_time.setText(daysLeft + "d " + hoursLeft + "h " + minutesLeft + "m");
                                        } else {
                                            if (Integer.parseInt(hoursLeft) <= 9) {
                                                hoursLeft = "0" + hoursLeft;
                                            }
                                            remain_time.setText(hoursLeft + "h " + minutesLeft + "m" + " " + secondsLeft + "s");
                                        }

                                        Log.e("time", hoursLeft + "h " + minutesLeft + "m" + " " + secondsLeft + "s");


                                        // Matches only when hours, minutes and seconds are all
                                        // zero, at the start time. The list is then refreshed
                                        // through QuizActivity.
                                        if (hoursLeft.equals("00") && minutesLeft.equals("0") && secondsLeft.equals("0")) {

                                            // Cancelling stops later ticks, and the direct
                                            // onFinish call runs the empty callback below.
                                            timer.cancel();
                                            timer.onFinish();
                                            remain_time.setText("Live");
                                            ((QuizActivity) context).getAllFilterApi(false,"");


                                        }

                                        // Any negative part means the start has passed, such as a
                                        // tick landing after the exact zero second. The status
                                        // becomes Live and is then overwritten by Cancelled or
                                        // Reviewing if the model has those flags, so the last
                                        // matching check wins.
                                        if (secondsLeft.contains("-") || minutesLeft.contains("-") || hoursLeft.contains("-")) {
                                            timer.cancel();
                                            timer.onFinish();
                                            remain_time.setText("Live");
                                            if (quizDetailModel.isLive()) {
                                                remain_time.setText("Live");

                                            }
                                            if (quizDetailModel.isCancelled()) {
                                                remain_time.setText("Cancelled");

                                            }
                                            if (quizDetailModel.isReviewing()) {
                                                remain_time.setText("Reviewing");

                                            }

                                            // A shown "-5" is a computed remainder of -5 s. The
                                            // session flag keeps this refresh from repeating once
                                            // the quiz API has been called.
                                            if (secondsLeft.equals("-5") && !sessionManager.getQuizAPiCalled()) {

                                                ((QuizActivity) context).getAllFilterApi(false,"dashCalled");

                                            }

                                        }


                                    }


                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                timer.start();
                                ((QuizActivity) context).getTimer(timer);

                            } else {

                                // Starts further away show the start time formatted by
                                // Utility.ParseDatetoFormateddate instead of a countdown.
                                tv_start_in_at.setText("(Start At)");

                                remain_time.setText(Utility.ParseDatetoFormateddate(quizDetailModel.getStartTime()));
                            }
                        }
                    }
                }


            }

            // Quiztype is reassigned above, so the anonymous listeners need this effectively final
            // copy to capture it.
            String finalQuiztype = Quiztype;
            // Set on every render, replacing the listener from an earlier bind of this recycled
            // cell.
            join_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Not joined and not reviewing: logged-in users go to the wallet check, others
                    // to the login flow. Joined or reviewing, and logged in: a live, unsubmitted
                    // quiz loads questions, reviewing opens answers, and a non-live IMMEDIATELY
                    // quiz loads questions.
                    if (!quizDetailModel.isJoined() && !quizDetailModel.isReviewing()) {

                        if (sessionManager.isLogin()) {
                            System.out.println(sessionManager.getWalletBalance() + " sessionManager.getWalletBalance");
                            ((QuizActivity) context).CheckWalletApi(quizDetailModel.getEntryFees(),quizDetailModel.getQuizId(),quizDetailModel.getDuration(),quizDetailModel);

                        } else {

                            ((QuizActivity) context).joinbuttonlogin(quizDetailModel.getEntryFees(),quizDetailModel.getQuizId(),quizDetailModel.getDuration(),quizDetailModel);


                        }

                    } else {
                        if (sessionManager.isLogin()) {

                            if (quizDetailModel.isLive()) {

                                if (quizDetailModel.isSubmitted()){

                                }
                                else {

                                    if (sessionManager.getStartQUizCall()) {

                                    } else if (quizDetailModel.isResumable()) {

                                    } else {

                                    }
                                    // A resumable quiz logs a quiz_resume analytics event with the
                                    // quiz details before its questions load.
                                    if (quizDetailModel.isResumable()) {

                                        FirestoreUtil.onQuizSelection(sessionManager.getMobileNUmber(),Integer.parseInt(quizDetailModel.getQuizId()),quizDetailModel.getStartTime(),
                                                "",quizDetailModel.getTopicName(),quizDetailModel.getEntryFees(),quizDetailModel.getFilledSpots(),
                                                quizDetailModel.getTotalWinnings(), finalQuiztype, "quiz_resume",
                                                AnalyticsConstants.INSTANCE.getQuiz_list_screen());

                                    }

                                    ((QuizActivity) context).GetAllQUestions(quizDetailModel.getQuizId());

                                }

                            } else if (quizDetailModel.isReviewing()) {

                                // Reviewing opens the answer screen, with the quiz id parsed to an
                                // int and passed under "quizId".
                                Intent i = new Intent(context, ShowAnswerActivity.class);
                                i.putExtra("quizId", Integer.parseInt(quizDetailModel.getQuizId()));
                                context.startActivity(i);


                            } else {

                                // Outside the live and reviewing cases, only IMMEDIATELY quizzes
                                // load questions; a tap on other scheduled quizzes does nothing
                                // here.
                                if (!quizDetailModel.isLive()) {
                                    if (quizDetailModel.getStartTime().equals("IMMEDIATELY")) {
                                        if (quizDetailModel.isResumable()) {


                                        }
                                        ((QuizActivity) context).GetAllQUestions(quizDetailModel.getQuizId());

                                    }
                                }
                            }

                        } else {

                            ((QuizActivity) context).joinbuttonlogin(quizDetailModel.getEntryFees(),quizDetailModel.getQuizId(),quizDetailModel.getDuration(),quizDetailModel);


                        }


                    }
                }
            });

            // A tap anywhere on the card logs a quiz_selection event and opens the detail screen.
            // The quiz id and duration are passed as strings under "QuizID" and "duration"; that
            // key differs in case from the answer screen's "quizId".
            cons_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FirestoreUtil.onQuizSelection(sessionManager.getMobileNUmber(),Integer.parseInt(quizDetailModel.getQuizId()),quizDetailModel.getStartTime(),
                            "", quizDetailModel.getTopicName(),quizDetailModel.getEntryFees(),quizDetailModel.getFilledSpots(),
                            quizDetailModel.getTotalWinnings(), finalQuiztype,
                            "quiz_selection",AnalyticsConstants.INSTANCE.getQuiz_list_screen());
                    Intent iy = new Intent(context, QuizDetailActivity.class);
                    iy.putExtra("QuizID", quizDetailModel.getQuizId());
                    iy.putExtra("duration", quizDetailModel.getDuration());

                    context.startActivity(iy);
                }
            });
        }
    }


}
