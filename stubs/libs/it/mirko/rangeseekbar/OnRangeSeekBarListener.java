// Stand-in for the RangeSeekBar widget library, which the registry does not serve: the listener
// RangeSeekBar reports a dragged range to. Written from the app's callers (FilterActivity).
package it.mirko.rangeseekbar;

public interface OnRangeSeekBarListener {

    /** Called while the user drags a thumb, with the selected range (inclusive). */
    void onRangeValues(RangeSeekBar view, int minValue, int maxValue);
}
