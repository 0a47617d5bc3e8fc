package calendar;

/**
 * Text sizes (sp) and colours shared by the month strip and the day grid.
 */
public class CalendarStyle {
    /**
     * Shared static values: a change here restyles every calendar view at once.
     */
    public static float monthTextSize = 15;
    public static float dayTextSize = 15;
    public static float infoTextSize = 10;
    public static String selectedColor = "#3F7FD0";
    public static String rangeColor = "#3F7FD0";
}
