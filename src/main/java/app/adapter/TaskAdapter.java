/*
 * Shows a list of tasks, each row with a title, content text, an icon and one status button picked
 * from four by the task's state code. setData adds tasks to the list and redraws it, and the row
 * count is the size of that list. onBindViewHolder copies a task's fields into a recycled
 * TaskViewHolder and switches the four buttons' visibility by state.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.TaskListBean;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    /**
     * Rows in display order. It starts empty and only grows through setData.
     */
    public List<TaskListBean.TasklistBean> items;
    public Context context;

    public TaskAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    // 填充数据，追加到已有列表
    public void setData(List<TaskListBean.TasklistBean> newItems) {
        // Adds to the end of the existing tasks rather than replacing them: 10 existing tasks plus
        // 5 new ones gives 15 rows. A null argument makes addAll throw NullPointerException.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 设置卡片视图样式
        View itemView = View.inflate(context, R.layout.item_task, null);
        // One layout serves every row, and viewType is not used. The view is inflated without a
        // parent and attached by the RecyclerView.
        return new TaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // 标题
        TaskViewHolder.getTitle(holder).setText(items.get(position).getTitle());
        // 内容
        TaskViewHolder.getContent(holder).setText(items.get(position).getContent());
        // 根据任务状态显示对应按钮
        if ("0".equals(items.get(position).getCstate())) {
            // 待完成
            TaskViewHolder.getPendingButton(holder).setVisibility(View.VISIBLE);
            // States "0" to "3" each show exactly one button and hide the other three. All four
            // are set every time because the holder may carry visibility left from an earlier row.
            // The state is compared as "0".equals(state), so a null state throws nothing and, like
            // any other code, matches no branch and changes no button.
            TaskViewHolder.getProcessingButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getDoneButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getRejectedButton(holder).setVisibility(View.GONE);
        } else if ("1".equals(items.get(position).getCstate())) {
            // 审批中
            TaskViewHolder.getPendingButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getProcessingButton(holder).setVisibility(View.VISIBLE);
            TaskViewHolder.getDoneButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getRejectedButton(holder).setVisibility(View.GONE);
        } else if ("2".equals(items.get(position).getCstate())) {
            // 已完成
            TaskViewHolder.getPendingButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getProcessingButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getDoneButton(holder).setVisibility(View.VISIBLE);
            TaskViewHolder.getRejectedButton(holder).setVisibility(View.GONE);
        } else if ("3".equals(items.get(position).getCstate())) {
            // 已拒绝
            TaskViewHolder.getPendingButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getProcessingButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getDoneButton(holder).setVisibility(View.GONE);
            TaskViewHolder.getRejectedButton(holder).setVisibility(View.VISIBLE);
        }
        // Unlike the recommendation rows, the icon string is passed as the whole image URI with no
        // prefix added.
        TaskViewHolder.getImage(holder).setImageURI(items.get(position).getIcon());
    }

    /**
     * Holds the row's seven views found by id once at creation. The static getters below only
     * return these fields.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public final Button pendingButton;
        public final Button processingButton;
        public final Button doneButton;
        public final Button rejectedButton;
        public final SimpleDraweeView image;


        /**
         * The title comes from R.id.title2, and each of the four buttons has its own id, so the
         * layout must contain all seven ids for these fields to be non-null.
         */
        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title2);
            contentView = itemView.findViewById(R.id.content);
            pendingButton = itemView.findViewById(R.id.button_pending);
            processingButton = itemView.findViewById(R.id.button_processing);
            doneButton = itemView.findViewById(R.id.button_done);
            rejectedButton = itemView.findViewById(R.id.button_rejected);
        }

        // 获取标题控件
        public static TextView getTitle(TaskViewHolder holder) {
            return holder.titleView;
        }

        // 获取内容控件
        public static TextView getContent(TaskViewHolder holder) {
            return holder.contentView;
        }

        // 获取待完成按钮
        public static Button getPendingButton(TaskViewHolder holder) {
            return holder.pendingButton;
        }

        // 获取审批中按钮
        public static Button getProcessingButton(TaskViewHolder holder) {
            return holder.processingButton;
        }

        // 获取已完成按钮
        public static Button getDoneButton(TaskViewHolder holder) {
            return holder.doneButton;

        }

        // 获取已拒绝按钮
        public static Button getRejectedButton(TaskViewHolder holder) {
            return holder.rejectedButton;
        }

        // 获取图片控件
        public static SimpleDraweeView getImage(TaskViewHolder holder) {
            return holder.image;
        }
    }
}
