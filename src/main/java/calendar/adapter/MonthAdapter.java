/*
 * Shows a row of month labels, and the one at selectedPosition is drawn bold and dark with an
 * underline in CalendarStyle.selectedColor. A tap stores the position, reports it through
 * MonthSelectListener and redraws every item. selectMonth changes the highlight without calling
 * the listener.
 */
package calendar.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;
import com.kproduce.roundcorners.RoundTextView;

import calendar.CalendarStyle;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {
    public List<String> months;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Starts at 0, so the first month is highlighted before any tap or selectMonth call.
     */
    public int selectedPosition = 0;
    public interface MonthSelectListener {
        void onMonthSelected(int position);
    }

    public MonthSelectListener listener;

    public void setListener(MonthSelectListener listener) {
        this.listener = listener;
    }

    public MonthAdapter(List<String> months) {
        this.months = months;
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public RoundTextView underline;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.month_item_t1);
            underline = itemView.findViewById(R.id.month_item_t2);
        }
    }

    @Override
    public MonthAdapter.MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, null);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthAdapter.MonthViewHolder holder, int position) {
        // Every cell is first reset to the unselected look, because recycled holders may still
        // carry the highlighted style.
        holder.monthText.setText(months.get(position));
        holder.monthText.setTextSize(CalendarStyle.monthTextSize);
        holder.monthText.setTextColor(Color.parseColor("#cccccc"));
        holder.underline.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.monthText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        if (position == selectedPosition) {
            holder.monthText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            holder.monthText.setTextColor(Color.parseColor("#000000"));
            holder.underline.setBackgroundColor(Color.parseColor(CalendarStyle.selectedColor));
        }
        holder.monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the redraw, so it can read getSelectedPosition and
                // already see the new value.
                selectedPosition=position;
                if (listener != null) {
                    listener.onMonthSelected(selectedPosition);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * No range check is made; a position outside the list simply leaves no item highlighted.
     */
    public void selectMonth(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
