package calendar;

/**
 * Hears a tapped day; the argument is the cell's label "<month>月<day>".
 */
public interface DaySelectListener {
    /**
     * The label holds no year, e.g. "3月15" for day 15 of month 3.
     */
    void onDaySelected(String date);
}
