/*
 * Shows a row for each time filter option and keeps the chosen one highlighted. A row is
 * highlighted when its position equals row_index, which the last tap sets, or when its label
 * matches the time filter saved in the session. A tap clears the saved filter, records the tapped
 * position, and reports the option's time (parsed as an int), type and label to FilterActivity. It
 * then rebinds every row so the old highlight is cleared. The context must be a FilterActivity.
 */
package in.veldazo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;
import in.veldazo.models.DateTimeModel;
import in.veldazo.quizs.FilterActivity;
import in.veldazo.session.SessionManager;

import java.util.ArrayList;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    Context context;
    ArrayList<DateTimeModel> data = new ArrayList<>();
    /**
     * -1 means nothing has been tapped yet, so before any tap only the saved filter decides the
     * highlight.
     */
    int row_index=-1;
    SessionManager sessionManager;

    public TimeAdapter(Context context, ArrayList<DateTimeModel> data) {

        this.context = context;
        this.data = data;
        sessionManager = new SessionManager(context);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_recycler_layout,parent, false);

        return new ViewHolder(view);    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.time.setText(data.get(position).getTimelable());

        holder.viewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved filter first stops the session-matched row from staying
                // highlighted next to the newly tapped one.
                sessionManager.saveTimeFilter("");
                row_index=holder.getAdapterPosition();
                // The option is read by the position captured at bind time, while row_index uses
                // the holder's current adapter position.
                String time = data.get(position).getTime();
                String timeType = data.get(position).getTimeType();
                ((FilterActivity) context).SelectedTime(Integer.parseInt(time),timeType,data.get(position).getTimelable());

                // Rebinding every row lets each one recompute its highlight against the new
                // row_index.
                notifyDataSetChanged();

            }
        });

        // The session match runs after this check, so it can only add the highlight, never remove
        // it.
        if(row_index==holder.getAdapterPosition()){

            holder.viewClick.setImageResource(R.drawable.time_bg_change);

            holder.time.setTextColor(Color.parseColor("#FFFFFF"));

        }else{
            holder.viewClick.setImageResource(R.drawable.time_duration_bg);

            holder.time.setTextColor(Color.parseColor("#000000"));

        }

        if (sessionManager.getTimeFilter().equals(data.get(position).getTimelable())){

            holder.viewClick.setImageResource(R.drawable.time_bg_change);

            holder.time.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView time;
        ImageView viewClick;
        public ViewHolder(View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.time);
            viewClick = itemView.findViewById(R.id.viewClick);

        }
    }

}
