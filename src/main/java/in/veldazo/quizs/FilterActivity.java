/*
 * Lets the user pick ranges for entry fee, total spots and filled spots with three range sliders,
 * plus a time window from a horizontal list of preset chips. Slider callbacks keep the min and max
 * fields and their labels in step, and a chip choice fills the time-window fields through
 * SelectedTime. Done writes every field to the session store and marks the filter applied; reset
 * clears the stored filter and closes. Each resume reloads any saved ranges and time window so
 * reopening shows the last applied filter.
 */
package in.veldazo.quizs;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;
import in.veldazo.adapter.TimeAdapter;
import in.veldazo.models.DateTimeModel;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;

import it.mirko.rangeseekbar.OnRangeSeekBarListener;
import it.mirko.rangeseekbar.RangeSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FilterActivity extends AppCompatActivity {
    ImageView cross;
    /**
     * Three independent range sliders; each one's callback writes only its own pair of min and max
     * fields.
     */
    RangeSeekBar sliderRange_total_filled_entries , sliderRange_entery_fee, sliderRange_total_entries;
    TextView tv_filled_spot_max, tv_filled_spot_min, tv_max_entry_fee, tv_min_entry_fee, tv_total_entries_max, tv_total_entries_min,
            tv_reset, doneBtn;
    SessionManager sessionManager ;
    /*Recycler view*/
    RecyclerView timeRecycler;
    TimeAdapter timeAdapter;
    /**
     * Backing list for the time chips, filled once in SetStartTimeFilter.
     */
    ArrayList<DateTimeModel> dataSource = new ArrayList<>();
    /**
     * Start of the time window, formatted as dd-MM-yyyy HH:mm:ss; empty until a chip is chosen or
     * a saved window is restored.
     */
    String currentDateandTime = "";
    /**
     * End of the time window, in the same format as its start.
     */
    String FilterTime = "";
    /**
     * Label of the chosen chip, saved so the choice can be shown again later.
     */
    String selectedTime = "";

    /**
     * These defaults are the same numbers onResume compares saved ranges against; a saved pair
     * equal to 0 and 10000 is left unrestored.
     */
    int entry_fee_min = 0;
    int entry_fee_max = 10000;
    int total_spots_min = 0;
    int total_spots_max = 10000;
    int filled_spots_min = 0;
    int filled_spots_max = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        sessionManager = new SessionManager(this);
        cross = findViewById(R.id.cross);
        sliderRange_entery_fee = findViewById(R.id.sliderRange_entery_fee);
        sliderRange_total_entries = findViewById(R.id.sliderRange_total_entries);
        sliderRange_total_filled_entries = findViewById(R.id.sliderRange_total_filled_entries);
        doneBtn = findViewById(R.id.doneBtn);
        tv_max_entry_fee = findViewById(R.id.tv_max_entry_fee);
        tv_min_entry_fee = findViewById(R.id.tv_min_entry_fee);
        tv_filled_spot_max = findViewById(R.id.tv_filled_spot_max);
        tv_filled_spot_min = findViewById(R.id.tv_filled_spot_min);
        tv_total_entries_min = findViewById(R.id.tv_total_entries_min);
        tv_total_entries_max = findViewById(R.id.tv_total_entries_max);
        tv_reset = findViewById(R.id.tv_reset);
        timeRecycler = findViewById(R.id.timeRecycler);

        // Every slider runs from 0 to 1000 and opens with thumbs at 10 and 1000 until onResume
        // restores saved positions.
        sliderRange_entery_fee.setMax(1000);
        sliderRange_total_entries.setMax(1000);
        sliderRange_total_filled_entries.setMax(1000);

        sliderRange_entery_fee.setRangeColor(Color.parseColor("#23304C"));
        sliderRange_entery_fee.setTrackColor(Color.parseColor("#AEAEAE"));
        sliderRange_total_entries.setRangeColor(Color.parseColor("#23304C"));
        sliderRange_total_entries.setTrackColor(Color.parseColor("#AEAEAE"));
        sliderRange_total_filled_entries.setRangeColor(Color.parseColor("#23304C"));
        sliderRange_total_filled_entries.setTrackColor(Color.parseColor("#AEAEAE"));
        sliderRange_total_filled_entries.setStartProgress(10);
        sliderRange_total_filled_entries.setEndProgress(1000);
        sliderRange_entery_fee.setStartProgress(10);
        sliderRange_entery_fee.setEndProgress(1000);
        sliderRange_total_entries.setStartProgress(10);
        sliderRange_total_entries.setEndProgress(1000);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever the fields hold right now, so ranges the user never touched are
                // saved with their default or restored values.
                sessionManager.saveEntryFeeRange(entry_fee_min, entry_fee_max);
                sessionManager.saveFilledSpotsRange(filled_spots_min, filled_spots_max);
                sessionManager.saveTotalSpotsRange(total_spots_min, total_spots_max);
                sessionManager.saveTimeRange(currentDateandTime, FilterTime);
                sessionManager.saveFilterApplied(true);
                // Runs before the save on the next line, so it logs the previously stored chip
                // label, not the new one.
                Log.e("TimeFilter", sessionManager.getTimeFilter());
                sessionManager.saveTimeFilter(selectedTime);
                finish();
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset values set in memory are not saved, because the screen closes
                // immediately afterwards; only the session store's own clearing persists.
                clearfilter();
                finish();
            }
        });

        // Builds and attaches the time chip list before the slider listeners are registered.
        SetStartTimeFilter();

        sliderRange_entery_fee.setOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onRangeValues(RangeSeekBar view, int minValue, int maxValue) {
                // The pair written here is exactly what the done handler saves.
                entry_fee_min = minValue;
                entry_fee_max = maxValue;
                tv_min_entry_fee.setText(String.valueOf(entry_fee_min));
                tv_max_entry_fee.setText(String.valueOf(entry_fee_max));
            }
        });

        sliderRange_total_entries.setOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onRangeValues(RangeSeekBar view, int minValue, int maxValue) {
                total_spots_min = minValue;
                total_spots_max = maxValue;
                tv_total_entries_min.setText(String.valueOf(total_spots_min));
                tv_total_entries_max.setText(String.valueOf(total_spots_max));
            }
        });

        sliderRange_total_filled_entries.setOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onRangeValues(RangeSeekBar view, int minValue, int maxValue) {
                filled_spots_min = minValue;
                filled_spots_max = maxValue;
                tv_filled_spot_min.setText(String.valueOf(filled_spots_min));
                tv_filled_spot_max.setText(String.valueOf(filled_spots_max));
            }
        });
    }

    /**
     * Adds seven presets in display order, five minutes to twenty-four hours; each holds a label,
     * an amount as text and a unit that is either "mins" or "hours", the two units SelectedTime
     * recognises.
     */
    private void SetStartTimeFilter() {
        DateTimeModel dateTimeModel = new DateTimeModel();
        dateTimeModel.setTimelable("In 5 mins");
        dateTimeModel.setTime("5");
        dateTimeModel.setTimeType("mins");
        dataSource.add(dateTimeModel);

        DateTimeModel dateTimeModel1 = new DateTimeModel();
        dateTimeModel1.setTimelable("In 15 mins");
        dateTimeModel1.setTime("15");
        dateTimeModel1.setTimeType("mins");
        dataSource.add(dateTimeModel1);

        DateTimeModel dateTimeModel2 = new DateTimeModel();
        dateTimeModel2.setTimelable("In 30 mins");
        dateTimeModel2.setTime("30");
        dateTimeModel2.setTimeType("mins");
        dataSource.add(dateTimeModel2);

        DateTimeModel dateTimeModel3 = new DateTimeModel();
        dateTimeModel3.setTimelable("In 1 hours");
        dateTimeModel3.setTime("1");
        dateTimeModel3.setTimeType("hours");
        dataSource.add(dateTimeModel3);

        DateTimeModel dateTimeModel4 = new DateTimeModel();
        dateTimeModel4.setTimelable("In 4 hours");
        dateTimeModel4.setTime("4");
        dateTimeModel4.setTimeType("hours");
        dataSource.add(dateTimeModel4);

        DateTimeModel dateTimeModel5 = new DateTimeModel();
        dateTimeModel5.setTimelable("In 8 hours");
        dateTimeModel5.setTime("8");
        dateTimeModel5.setTimeType("hours");
        dataSource.add(dateTimeModel5);

        DateTimeModel dateTimeModel6 = new DateTimeModel();
        dateTimeModel6.setTimelable("In 24 hours");
        dateTimeModel6.setTime("24");
        dateTimeModel6.setTimeType("hours");
        dataSource.add(dateTimeModel6);

        // A horizontal, non-reversed list, so the chips read left to right from the shortest
        // window to the longest.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FilterActivity.this, RecyclerView.HORIZONTAL, false);
        timeRecycler.setLayoutManager(linearLayoutManager);
        timeAdapter = new TimeAdapter(FilterActivity.this, dataSource);
        timeRecycler.setAdapter(timeAdapter);

    }

    @Override
    protected void onResume() {
        AnalyticsUtil.LogScreen(this,"FilterActivity");
        // Restores only when the saved pair differs from 0 and 10000 in at least one value;
        // labels, fields and thumbs are then all set together so the done handler re-saves the
        // same range.
        if(sessionManager.getSaveEntryMinRange() != 0 || sessionManager.getSaveEntryMaxRange() != 10000) {
            tv_min_entry_fee.setText(sessionManager.getSaveEntryMinRange()+"");
            tv_max_entry_fee.setText(sessionManager.getSaveEntryMaxRange()+"");
            entry_fee_min = sessionManager.getSaveEntryMinRange();
            entry_fee_max = sessionManager.getSaveEntryMaxRange();
            sliderRange_entery_fee.setStartProgress(entry_fee_min);
            sliderRange_entery_fee.setEndProgress(entry_fee_max);
        }

        // Same rule as the entry fee range, applied to the filled-spots slider.
        if (sessionManager.getFilledSpotsRangeMin() != 0 || sessionManager.getFilledSpotsRangeMax() != 10000) {
            tv_filled_spot_min.setText(sessionManager.getFilledSpotsRangeMin() + "");
            tv_filled_spot_max.setText(sessionManager.getFilledSpotsRangeMax() + "");
            filled_spots_min = sessionManager.getFilledSpotsRangeMin();
            filled_spots_max = sessionManager.getFilledSpotsRangeMax();
            sliderRange_total_filled_entries.setStartProgress(filled_spots_min);
            sliderRange_total_filled_entries.setEndProgress(filled_spots_max);
        }

        // Same rule again, applied to the total-spots slider.
        if (sessionManager.getTotalSpotsRangeMin() != 0 || sessionManager.getTotalSpotsRangeMax() != 10000) {
            tv_total_entries_min.setText(sessionManager.getTotalSpotsRangeMin() + "");
            tv_total_entries_max.setText(sessionManager.getTotalSpotsRangeMax() + "");
            total_spots_min = sessionManager.getTotalSpotsRangeMin();
            total_spots_max = sessionManager.getTotalSpotsRangeMax();
            sliderRange_total_entries.setStartProgress(total_spots_min);
            sliderRange_total_entries.setEndProgress(total_spots_max);
        }

        // An empty saved start time means no time window was stored, so the fields keep their
        // current values. A stored window brings back its chip's label too.
        if (!sessionManager.gettime_min().equals("")) {
            currentDateandTime = sessionManager.gettime_min();
            FilterTime = sessionManager.gettime_max();
            selectedTime = sessionManager.getTimeFilter();
        }
        super.onResume();
    }

    /**
     * Clears the stored filter, then sets all three min fields to 10 and max fields to 10000,
     * while the labels and thumbs are set to 10 and 1000. The time-window fields are left as they
     * are.
     */
    public void clearfilter() {
        sessionManager.ClearFilter();
        entry_fee_min = 10;
        entry_fee_max = 10000;
        total_spots_min = 10;
        total_spots_max = 10000;
        filled_spots_min = 10;
        filled_spots_max = 10000;

        tv_min_entry_fee.setText("10");
        tv_max_entry_fee.setText("1000");
        sliderRange_entery_fee.setStartProgress(10);
        sliderRange_entery_fee.setEndProgress(1000);

        tv_filled_spot_min.setText("10");
        tv_filled_spot_max.setText("1000");
        sliderRange_total_filled_entries.setStartProgress(10);
        sliderRange_total_filled_entries.setEndProgress(1000);

        tv_total_entries_min.setText("10");
        tv_total_entries_max.setText("1000");
        sliderRange_total_entries.setStartProgress(10);
        sliderRange_total_entries.setEndProgress(1000);
    }

    /**
     * Computes the time window from now: the start is the current time, and the end is the start
     * moved forward by the given amount in the given unit, both formatted the same way. It also
     * records the chip label.
     */
    public void SelectedTime(int time, String timeType, String timelable) {
        // One format object serves both ends, so start and end are directly comparable strings in
        // the same layout and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Date resultDate = new Date();
        currentDateandTime = sdf.format(resultDate);
        Log.e("Current DateTime ", currentDateandTime);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(resultDate);
        // Any unit other than "mins" or "hours" adds nothing, leaving the end equal to the start.
        if (timeType.equals("mins")) {
            calendar1.add(Calendar.MINUTE, time);
        } else if (timeType.equals("hours")) {
            // Example: "hours" with 24 at 09:30:00 gives an end at 09:30:00 on the following day;
            // "mins" with 15 at 09:30:00 gives 09:45:00 on the same day.
            calendar1.add(Calendar.HOUR, time);
        }
        FilterTime = sdf.format(calendar1.getTime());
        selectedTime = timelable;
        Log.e("new DateTime ", FilterTime);
        Log.e("timelable ", timelable);
    }
}
