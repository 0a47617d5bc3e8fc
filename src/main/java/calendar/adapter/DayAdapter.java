/*
 * Drives a month grid of day cells in a RecyclerView whose first seven positions form a header row
 * that is never selectable, and keeps the selection in each cell's background Boolean tag.
 * onBindViewHolder styles each cell from rangeType and markedDays, records its holder in holders,
 * and picks a click handler by mode: single day (1), toggle many (2) or a start–end range (3). A
 * separate touch path calls selectAtPoint and then extendRangeAtPoint with screen coordinates to
 * sweep a block of days. getSelectedDates reads the tags back and returns each tagged cell's hint,
 * which holds the full label.
 */
package calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;

import calendar.CalendarStyle;
import calendar.DaySelectListener;
import calendar.ScreenUtils;
import calendar.model.DayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells are laid out seven per row, so position p sits in column p % 7 and rows start at 0, 7, 14
 * and so on; the range and sweep code depend on that layout.
 */
public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
    public List<String> labels;
    public List<DayInfo> dayInfos;
    public Context context;
    /**
     * Picks the click behaviour in onBindViewHolder (1, 2 or 3); selectDates ignores modes 1 and
     * 4.
     */
    public int mode = 1;
    /**
     * 0 leaves enabled state alone; 1 enables only marked days, 2 disables marked days, 3 disables
     * all days, 4 preselects marked days in mode 2.
     */
    public int rangeType = 0;
    public List<DayViewHolder> holders = new ArrayList<>();
    /**
     * Position of the single selected day in mode 1, or -1 for none; it survives rebinds so the
     * choice can be styled again.
     */
    public int selectedIndex = -1;
    /**
     * Range bounds for mode 3, -1 when unset; once both are set, rangeStart < rangeEnd.
     */
    public int rangeStart = -1;
    public int rangeEnd = -1;

    /**
     * Start index for drag sweeps; 7 is the first cell after the header row, and selectAtPoint
     * moves it to the touched cell.
     */
    public int firstDayPos = 7;
    public List<String> markedDays;
    public DaySelectListener listener;

    public void setListener(DaySelectListener listener) {
        this.listener = listener;
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout backgroundLayout;
        public TextView dayText;
        public TextView infoText;
        public LinearLayout container;

        public DayViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.day_item_g);
            backgroundLayout = itemView.findViewById(R.id.day_item_l1);
            dayText = itemView.findViewById(R.id.day_item_t1);
            infoText = itemView.findViewById(R.id.day_item_t2);
        }
    }

    public DayAdapter(List<String> labels, List<DayInfo> dayInfos, int mode, int rangeType, List<String> markedDays) {
        this.labels = labels;
        this.dayInfos = dayInfos;
        this.mode = mode;
        this.rangeType = rangeType;
        this.markedDays = markedDays;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    /**
     * Sets each cell's height to a seventh of the screen width so that seven columns give
     * near-square cells, e.g. width 1080 gives 154 px. This relies on context, which
     * onCreateViewHolder fills before any view is attached.
     */
    @Override
    public void onViewAttachedToWindow(DayViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int width = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        params.height = width / 7;
        holder.container.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // Enabled state and text colour come from rangeType. In rangeTypes 1–3 they change only in
        // modes 1 and 2, and applyUnselectedStyle later reads isEnabled to choose a deselected
        // cell's colour.
        if (rangeType != 0) {
            switch (rangeType) {
                case 1:
                case 2:
                    if (mode == 1 || mode == 2) {
                        if (rangeType == 1) {
                            holder.backgroundLayout.setEnabled(false);
                            holder.dayText.setTextColor(Color.parseColor("#cccccc"));
                            for (String markedDay : markedDays) {
                                if (markedDay.equals(labels.get(position))) {
                                    holder.backgroundLayout.setEnabled(true);
                                    holder.dayText.setTextColor(Color.parseColor("#8B8989"));
                                }
                            }
                        } else if (rangeType == 2) {
                            holder.backgroundLayout.setEnabled(true);
                            holder.dayText.setTextColor(Color.parseColor("#8B8989"));
                            for (String markedDay : markedDays) {
                                if (markedDay.equals(labels.get(position))) {
                                    holder.backgroundLayout.setEnabled(false);
                                    holder.dayText.setTextColor(Color.parseColor("#cccccc"));
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    if (mode == 1 || mode == 2) {
                        holder.backgroundLayout.setEnabled(false);
                        holder.dayText.setTextColor(Color.parseColor("#cccccc"));
                    }
                    break;
                case 4:

                    // Marked days are shown as already selected only in mode 2, and tagging them
                    // lets getSelectedDates report them.
                    for (int i = 0; i < markedDays.size(); i++) {
                        if (markedDays.get(i).equals(labels.get(position)) && mode == 2) {
                            applySelectedStyle(holder.dayText, holder.backgroundLayout);

                            holder.backgroundLayout.setTag(true);
                        }
                    }
                    break;
            }
        }

        // A label such as "3月15" shows only "15", while the hint keeps "3月15" for listeners and
        // getSelectedDates.
        if (labels.get(position).indexOf("月") != -1) {
            holder.dayText.setText(labels.get(position).split("月")[1]);
        } else {
            holder.dayText.setText(labels.get(position));
        }
        holder.dayText.setHint(labels.get(position));
        holder.dayText.setTextSize(CalendarStyle.dayTextSize);
        holder.infoText.setText(dayInfos.get(position).getInfo());
        holder.infoText.setVisibility(TextUtils.isEmpty(dayInfos.get(position).getInfo()) ? View.GONE : View.VISIBLE);
        holder.infoText.setTextSize(CalendarStyle.infoTextSize);
        // Header cells get black text after the rangeType styling, so any colour set above is
        // replaced in that row.
        if (position < 7) {
            holder.dayText.setTextColor(Color.parseColor("#000000"));
        }
        // holders is indexed by adapter position: a rebound holder replaces the one kept for its
        // position. setupRangeClick and the range code rely on that match.
        while (holders.size() <= position) {
            holders.add(holder);
        }
        holders.set(position, holder);
        switch (mode) {
            case 1:
                setupDayClick(holder, position);
                break;
            case 2:
                setupToggleClick(holder, position);
                break;
            case 3:
                setupRangeClick(holder, position);
                break;
        }
    }

    /**
     * Header and blank cells get their click listener removed. On other cells, a click on an
     * untagged cell tags it and passes it to updateSelection to move the range. A click on a
     * tagged cell clears the whole range rather than just that end.
     */
    public final void setupRangeClick(DayViewHolder holder, int position) {
        holder.container.setPadding(0, 10, 0, 0);
        if (position < 7 || TextUtils.isEmpty(holder.dayText.getText())) {
            holder.backgroundLayout.setOnClickListener(null);
            return;
        }
        holders.get(position).backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holders.get(position).backgroundLayout.getTag() == null || !(boolean) holders.get(position).backgroundLayout.getTag()) {
                    applySelectedStyle(holder.dayText, holder.backgroundLayout);
                    holders.get(position).backgroundLayout.setTag(true);
                    updateSelection(position);
                } else {
                    clearSelection();
                }
            }
        });
    }

    /**
     * Header and blank cells lose their click listener. A rebound cell whose position equals
     * selectedIndex is tagged and styled again, so the choice survives notifyDataSetChanged.
     */
    public final void setupDayClick(DayViewHolder holder, int position) {
        if (position < 7 || TextUtils.isEmpty(holder.dayText.getText())) {
            holder.backgroundLayout.setOnClickListener(null);
            return;
        }
        if (selectedIndex == position) {
            holder.backgroundLayout.setTag(true);
            applySelectedStyle(holder.dayText, holder.backgroundLayout);
        }
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the full label on every click, both when selecting and when
                // deselecting.
                if (listener != null) {
                    listener.onDaySelected(holder.dayText.getHint().toString());
                }
                if (position == selectedIndex) {
                    selectedIndex = -1;
                } else {
                    selectedIndex = position;
                }
                // Tags are reset and holders is emptied before the full rebind. Each rebind
                // refills the list, and setupDayClick restyles only the new selectedIndex, so at
                // most one day stays selected.
                clearSelection();
                holders.clear();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike the other modes, header and blank cells still get a listener here, and the guard
     * inside onClick makes it do nothing for them. Each click flips that cell's tag alone, so any
     * number of days can be selected.
     */
    public final void setupToggleClick(DayViewHolder holder, int position) {
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < 7 || TextUtils.isEmpty(holder.dayText.getText())) {
                    return;
                }
                if (listener != null) {
                    listener.onDaySelected(holder.dayText.getHint().toString());
                }
                if (holder.backgroundLayout.getTag() != null && (boolean) holder.backgroundLayout.getTag()) {
                    applyUnselectedStyle(holder.dayText, holder.backgroundLayout);
                    holder.backgroundLayout.setTag(false);
                } else {
                    applySelectedStyle(holder.dayText, holder.backgroundLayout);
                    holder.backgroundLayout.setTag(true);
                }
            }
        });
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context from the first parent is cached and is reused later by
        // onViewAttachedToWindow.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.day_item, null);
        return new DayViewHolder(view);
    }

    /**
     * The background resource is set before applyRangeColor recolours it, because that method
     * works on whatever drawable is current.
     */
    public final void applySelectedStyle(TextView dayText, LinearLayout itemLayout) {
        itemLayout.setBackgroundResource(R.drawable.button_radius_bule);
        dayText.setTextColor(Color.parseColor("#ffffff"));
        applyRangeColor(itemLayout);
    }

    public final void applyUnselectedStyle(TextView dayText, LinearLayout itemLayout) {
        itemLayout.setBackgroundResource(R.drawable.button_radius_white);
        // Disabled cells return to the dimmed colour and enabled ones to the normal colour, so the
        // rangeType state outlives a deselection.
        dayText.setTextColor(Color.parseColor(itemLayout.isEnabled() ? "#8B8989" : "#cccccc"));
    }

    public final void applyRangeColor(LinearLayout itemLayout) {
        // The cast requires every drawable passed through here to be a shape drawable; any other
        // kind throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) itemLayout.getBackground();
        drawable.setColor(Color.parseColor(CalendarStyle.rangeColor));
    }


    /**
     * Selects days whose hint matches an entry in dates, but only among holders already bound.
     * Cells that are already tagged are skipped, and in mode 3 each newly tagged day is folded
     * into the range through updateSelection.
     */
    public void selectDates(List<String> dates) {
        if (mode == 1 || mode == 4) {
            return;
        }

        for (int j = 0; j < dates.size(); j++) {
            for (int i = 0; i < holders.size(); i++) {
                if (holders.get(i).dayText.getHint().equals(dates.get(j))) {
                    if (holders.get(i).backgroundLayout.getTag() == null || !(boolean) holders.get(i).backgroundLayout.getTag()) {
                        applySelectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
                        holders.get(i).backgroundLayout.setTag(true);

                        if (mode == 3) {
                            updateSelection(i);
                        }
                    }
                }
            }

        }
    }

    /**
     * Begins a touch sweep: it clears every selection, then tags the non-blank cell under screen
     * point (x, y). If no cell is hit, firstDayPos keeps its old value.
     */
    public void selectAtPoint(int x, int y) {

        clearSelection();
        for (int i = 7; i < holders.size(); i++) {
            if (!TextUtils.isEmpty(holders.get(i).dayText.getText())) {
                if (isPointInView(holders.get(i).dayText, x, y)) {
                    firstDayPos = i;
                    applySelectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
                    holders.get(i).backgroundLayout.setTag(true);
                }
            }
        }

    }

    /**
     * Example: sweep from firstDayPos 9 to a point over cell 23 (row starting at 21, column 2).
     * Cells in earlier rows at columns up to 2 pass the test. Cells in later columns fail on x and
     * are untagged, but when cell 21 passes, extendRangeTo(21) tags 9–20 again. Cells 24–27 fail
     * on x and later rows fail on y, so the sweep covers 9–23.
     */
    public void extendRangeAtPoint(int x, int y) {
        for (int i = firstDayPos; i < holders.size(); i++) {
            if (!TextUtils.isEmpty(holders.get(i).dayText.getText())) {

                if (isPointAfterView(holders.get(i).dayText, x, y)) {
                    applySelectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
                    holders.get(i).backgroundLayout.setTag(true);
                    extendRangeTo(i);
                } else {
                    applyUnselectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
                    holders.get(i).backgroundLayout.setTag(false);
                }

            }
        }
    }

    // Selects every day from the first touched one up to the start of the week row that holds endPos
    public final void extendRangeTo(int endPos) {
        // The bounds map endPos to its row start: 14–20 gives 14 and 42–48 gives 42. For endPos 13
        // or less, to stays 0 and nothing is filled, because the first day row is covered by the
        // direct point test.
        int to = 0;
        if (endPos > 13 && endPos <= 20) {
            to = 14;
        } else if (endPos > 20 && endPos <= 27) {
            to = 21;
        } else if (endPos > 27 && endPos <= 34) {
            to = 28;
        } else if (endPos > 34 && endPos <= 41) {
            to = 35;
        } else if (endPos > 41 && endPos <= 48) {
            to = 42;
        }

        for (int i = firstDayPos; i < to; i++) {
            if (!TextUtils.isEmpty(holders.get(i).dayText.getText())) {
                holders.get(i).backgroundLayout.setTag(true);
                applySelectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
            }
        }
    }


    // Moves the range start or end to the first tagged day that lies outside the current bounds
    public final void updateSelection(int position) {
        // The scan runs in position order, not from the clicked cell. It works because only the
        // range ends carry tags. Example: start 12, then tag 9; 9 is found first, so it becomes
        // the start and 12 the end. With range 9–15, tagging 11 untags 15 and makes 11 the end.
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).backgroundLayout.getTag() != null && (boolean) holders.get(i).backgroundLayout.getTag()) {
                if (rangeStart == -1) {
                    rangeStart = i;
                    return;
                }
                if (rangeEnd == -1 && i != rangeStart) {
                    if (i < rangeStart) {
                        rangeEnd = rangeStart;
                        rangeStart = i;
                    } else {
                        rangeEnd = i;
                    }
                    paintRange();
                    return;
                }
                if (rangeStart != -1 && rangeEnd != -1 && i != rangeStart && i != rangeEnd) {
                    if (i < rangeStart) {
                        holders.get(rangeStart).backgroundLayout.setTag(false);
                        rangeStart = i;
                    } else if (i > rangeEnd) {
                        holders.get(rangeEnd).backgroundLayout.setTag(false);
                        rangeEnd = i;
                    } else if (i > rangeStart && i < rangeEnd) {
                        holders.get(rangeEnd).backgroundLayout.setTag(false);
                        rangeEnd = i;
                    }
                    paintRange();
                    return;
                }
            }
        }
    }

    /**
     * Both range bounds are reset along with the tags, but header cells are left untouched.
     * selectedIndex is not changed here.
     */
    public final void clearSelection() {
        rangeStart = -1;
        rangeEnd = -1;
        for (int i = 7; i < holders.size(); i++) {
            holders.get(i).backgroundLayout.setTag(false);
            applyUnselectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
        }
    }

    /**
     * Only the two end cells are tagged; inner cells are painted but stay untagged, which keeps
     * updateSelection's scan limited to the ends. If rangeEnd is -1, only the start is painted and
     * every other cell is unselected.
     */
    public final void paintRange() {
        for (int i = 7; i < holders.size(); i++) {
            if (i == rangeStart) {
                holders.get(rangeStart).backgroundLayout.setTag(true);
                holders.get(rangeStart).backgroundLayout.setBackgroundResource(R.drawable.button_radius_bule_left);
                holders.get(rangeStart).dayText.setTextColor(Color.parseColor("#ffffff"));
                applyRangeColor(holders.get(rangeStart).backgroundLayout);
            } else if (i == rangeEnd) {
                holders.get(rangeEnd).backgroundLayout.setTag(true);
                holders.get(rangeEnd).backgroundLayout.setBackgroundResource(R.drawable.button_radius_bule_right);
                holders.get(rangeEnd).dayText.setTextColor(Color.parseColor("#ffffff"));
                applyRangeColor(holders.get(rangeEnd).backgroundLayout);
            } else if (i > rangeStart && i < rangeEnd) {
                holders.get(i).backgroundLayout.setBackgroundResource(R.drawable.button_bule);
                holders.get(i).dayText.setTextColor(Color.parseColor("#ffffff"));
                applyRangeColor(holders.get(i).backgroundLayout);
            } else {
                applyUnselectedStyle(holders.get(i).dayText, holders.get(i).backgroundLayout);
            }

        }
    }

    public List<String> getSelectedDates() {
        List<String> selectedDates = new ArrayList<>();

        // Dates come back in position order, and each is the full label taken from the hint.
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).backgroundLayout.getTag() != null && (boolean) holders.get(i).backgroundLayout.getTag()) {
                selectedDates.add(holders.get(i).dayText.getHint().toString());
            }
        }
        // In mode 3 the two tagged bounds expand to every day between rangeStart and rangeEnd.
        if (mode == 3 && selectedDates.size() == 2 && rangeStart >= 0 && rangeEnd >= 0) {
            selectedDates.clear();
            for (int i = rangeStart; i <= rangeEnd; i++) {
                selectedDates.add(holders.get(i).dayText.getHint().toString());
            }
        }

        return selectedDates;
    }

    /**
     * The point must use the same screen coordinates as getLocationOnScreen, and all edges count
     * as inside. The view's measured size is used, so it reads 0 until the view has been measured.
     */
    public final boolean isPointInView(View view, int x, int y) {
        if (view == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        return x >= left && x <= right && y >= top && y <= bottom;
    }

    // True when the point lies right of and below the view's top-left corner
    public final boolean isPointAfterView(View view, int x, int y) {
        if (view == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];

        return x >= left && y >= top;
    }
}
