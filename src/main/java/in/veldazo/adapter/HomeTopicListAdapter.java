/*
 * Lists quiz topics as rows with a name and a circular image, loaded through Glide with a default
 * drawable. A tap opens QuizActivity with the topic's id and name, then reports the topic to the
 * hosting HomeActivity, Firestore and analytics. onBindViewHolder stores the topic in the holder
 * before calling renderCell, which both draws the row and wires its click handler from that stored
 * topic. The context must be a HomeActivity, and each topic id must be an integer string.
 */
package in.veldazo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cashfree.pg.core.api.view.CircularImageView;

import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.models.QuizTopicList;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.FirestoreUtil;

import java.util.List;

public class HomeTopicListAdapter extends RecyclerView.Adapter<HomeTopicListAdapter.ViewHolder> {
    private final Context context;
    private final List<QuizTopicList> topics;
    HomeActivity homeActivity = new HomeActivity();
    SessionManager sessionManager;

    public HomeTopicListAdapter(Context baseActivity, List<QuizTopicList> topics) {
        this.context = baseActivity;
        this.topics = topics;
        // The session is read only when a row is tapped, to pass the mobile number stored in it to
        // Firestore.
        sessionManager = new SessionManager(baseActivity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // setModel must run first, since renderCell reads the topic field and would otherwise show
        // the previous row's data, or fail on a null topic on the first bind.
        holder.setModel(topics.get(position));
        holder.renderCell();
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private QuizTopicList topic;
        private final TextView tv_name;
        private final CircularImageView iv_image;
        private final RelativeLayout rl_item;


        public ViewHolder(View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            iv_image = view.findViewById(R.id.iv_image);
            rl_item = view.findViewById(R.id.rl_item);

        }

        public void setModel(QuizTopicList topic) {
            this.topic = topic;
        }

        @SuppressLint("SetTextI18n")
        public void renderCell() {

            tv_name.setText(topic.getQuizTopicName());

            try {
                // An empty or null path shows the default image in place of the previous topic's.
                // Any exception is swallowed so the rest of the row still binds.
                if (topic.getQuizTopicImage() != null && !(topic.getQuizTopicImage().equals(""))) {
                    Log.e("Topic:", topic.getQuizTopicName() + " Image :" + topic.getQuizTopicImage());
                    // Glide ties the load to the context and cancels any earlier request on the
                    // same ImageView, so a recycled row does not end up showing the old topic's
                    // image.
                    Glide.with(context).load(topic.getQuizTopicImage()).placeholder(R.drawable.default_topic).into(iv_image);
                } else {
                    Glide.with(context).load(R.drawable.default_topic).into(iv_image);
                }
            } catch (Exception e) {

            }


            // The listener is reattached on every bind and reads topic when tapped, so it
            // always uses the topic currently held by this holder.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuizActivity.class);
                    intent.putExtra("topic_id", topic.getQuizTopicID());
                    intent.putExtra("topic_name", topic.getQuizTopicName());

                    // The quiz screen starts before the HomeActivity cast and the integer parse,
                    // so a non-numeric id such as abc still opens the quiz. It then throws
                    // NumberFormatException, skipping the Firestore and analytics calls.
                    context.startActivity(intent);
                    ((HomeActivity)context).getPreferenceTopic(Integer.parseInt(topic.getQuizTopicID()));
                    FirestoreUtil.onTopicItemClick(sessionManager.getMobileNUmber(), topic.getQuizTopicName(), Integer.parseInt(topic.getQuizTopicID()));
                    AnalyticsUtil.onTopicItemClick(context, topic.getQuizTopicName(),Integer.parseInt(topic.getQuizTopicID()));
                }
            });

        }
    }
}
