/*
 * Shows a notification list with a swipe-out delete action on each row, under a load layout set to
 * its empty state. initView wires the back button, a vertical list backed by PlaceholderAdapter,
 * the right-side delete action and the reload handler. Tapping delete only closes the menu, and
 * reload only shows a toast saying there is no more data.
 */
package com.bravavan.card_detective.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.bravavan.card_detective.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.adapter.PlaceholderAdapter;

/**
 * 通知中心
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener
{

    public SwipeRecyclerView recyclerView;
    public PlaceholderAdapter adapter;
    public ImageView          backImageView;
    public LoadDataLayout loadLayout;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_msg_center;
    }

    @Override
    public void releaseResources()
    {

    }

    @Override
    public final void initView()
    {
        backImageView = findViewById(R.id.back_btn);
        loadLayout=findViewById(R.id.layout_failure);
        backImageView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new PlaceholderAdapter(this);
        // Lays the rows out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置侧滑菜单创建器。
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator()
        {
            @Override
            public void onCreateMenu(
                    SwipeMenu leftMenu, SwipeMenu rightMenu,
                    int viewType)
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MessageActivity.this);
                // Builds one right-side delete action per row.
                deleteItem.setBackgroundColor(Color.parseColor("#FF3D39"));
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the action fills the row's
                // height.
                deleteItem.setHeight(-1);
                deleteItem.setWidth(170);
                rightMenu.addMenuItem(deleteItem);
            }
        });

        //设置侧滑菜单Item事件监听。
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener()
        {
            @Override
            public void onItemClick(
                    SwipeMenuBridge menuBridge, int adapterPos)
            {
                // Closes the open menu and leaves the list unchanged.
                menuBridge.closeMenu();
            }
        });
        recyclerView.setAdapter(adapter);

        // Shows the empty state from the start; nothing in this screen changes it later.
        loadLayout.setStatus(LoadDataLayout.EMPTY);
        loadLayout.setOnReloadListener((view, status) -> ToastUtils.showShort(
                "没有更多数据了!"));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }
}
