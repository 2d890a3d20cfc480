package in.veldazo.models;

/**
 * A start-time chip of the quiz filter: its label ("In 5 mins"), the number ("5") and the unit
 * ("mins" or "hours").
 */
public class DateTimeModel {

    private String timelable = "";
    private String time = "";
    private String timeType = "";

    public String getTimelable() {
        return timelable;
    }

    public void setTimelable(String timelable) {
        this.timelable = timelable;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
