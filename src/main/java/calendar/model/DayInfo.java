package calendar.model;

/**
 * The caption under one cell of the day grid ("" for none).
 */
public class DayInfo {
    private String info;

    /**
     * The caption is fixed once built; there is no setter.
     */
    public DayInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
