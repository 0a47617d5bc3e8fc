/*
 * Shows the VIP task list, loaded once when the screen opens, and lets LoadDataLayout display the
 * loading, empty, error or no-network state. initView creates the request with its callback, wires
 * the views and the retry handler, then starts the first load. TaskListCallback turns the server
 * result into a layout status and hands the task list to the adapter.
 */
package com.bravavan.card_detective.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.TaskListBean;

import app.adapter.PromptAdapter;
import app.adapter.TaskAdapter;
import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.TaskListRequest;

/**
 * VIP任务界面
 */
public class VipTaskActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public RecyclerView taskListView, bonusListView;
    public TaskAdapter taskAdapter;
    public PromptAdapter bonusAdapter;
    public TaskListRequest taskRequest;
    public LoadDataLayout loadDataLayout;

    @Override
    public void initView() {
        // The request is created before initViews so the retry handler set up there can execute
        // it.
        taskRequest = new TaskListRequest(new TaskListCallback());
        initViews();
        // LOADING is set before each request and SUCCESS, EMPTY or ERROR by the callback; the same codes
        // drive the retry handler below.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        taskRequest.execute();
    }

    public final void initViews() {
        backButton = findViewById(R.id.vip_task_back_arrow);
        loadDataLayout = findViewById(R.id.vip_task_load_data_layout);
        taskListView = findViewById(R.id.vip_task_list);
        bonusListView = findViewById(R.id.vip_bonus_list);
        // Both lists scroll vertically with one item per row.
        taskListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        bonusListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        taskAdapter = new TaskAdapter(this);
        bonusAdapter = new PromptAdapter(this);
        taskListView.setAdapter(taskAdapter);
        bonusListView.setAdapter(bonusAdapter);
        bonusAdapter.setListener(position -> { });

        backButton.setOnClickListener(this);
        // The retry handler re-sends the request only when the network is connected; otherwise it
        // sets the button text and NO_NETWORK without a request.
        loadDataLayout.setOnReloadListener((view, btnStatus) -> {

            if (NetworkUtils.isConnected()) {
                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                taskRequest.execute();
            } else {
                loadDataLayout.setReloadBtnText("刷新");
                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_task;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_task_back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Maps each outcome to a layout status: "200" gives SUCCESS or EMPTY, any other code or a null
     * result gives ERROR, and a failed connection also gives ERROR.
     */
    public class TaskListCallback implements ResultCallback<Result<TaskListBean>> {

        @Override
        public void onSuccess(Result<TaskListBean> data) {
            if (data != null) {
                // Expects getResult() and its task list to be non-null on "200".
                if ("200".equals(data.getResultCode())) {
                    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                    // SUCCESS is set first and replaced with EMPTY when the list is empty. For
                    // example, 0 tasks end in EMPTY with the "no tasks" text, and 3 tasks stay
                    // SUCCESS.
                    if (data.getResult().getTasklist().size() > 0) {

                    } else {
                        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                        loadDataLayout.setEmptyText("您当前暂无任务可做");
                    }
                    // The list is passed to the adapter in both the SUCCESS and the EMPTY case.
                    taskAdapter.setData(data.getResult().getTasklist());
                } else {
                    // ERROR lets the user retry through the reload handler, and the toast shows
                    // the server's message.
                    loadDataLayout.setStatus(LoadDataLayout.ERROR);
                    ToastUtils.showShort(data.getResultMessage());

                }
            } else {loadDataLayout.setStatus(LoadDataLayout.ERROR);
                ToastUtils.showShort("解析失败!");

            }
        }

        @Override
        public void onFailure(RequestError error) {
            // A failed connection also ends in ERROR, so the same retry handler applies.
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
