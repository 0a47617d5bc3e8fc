/*
 * Displays a vertical list backed by TaskAdapter, with a back button and a popup menu. initView
 * only delegates to initViews. initViews looks up the views, attaches the adapter, and registers
 * this activity as the click listener for both buttons. onClick then either opens the menu
 * anchored at the tapped button or closes the screen.
 */
package com.bravavan.card_detective.activity;

import androidx.appcompat.widget.PopupMenu;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;

import app.adapter.TaskAdapter;
import app.card.core.util.ShareUtils;

/**卡片信息
 * */
public class CardInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private TaskAdapter adapter;
    private ImageView menuButton;

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_information;
    }

    /**
     * 显示popupmenu
     * @param view
     */
    private void showMenu(final View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.activity_info_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                CharSequence title = menuItem.getTitle();
                // The share item is recognised by its title text. Any other item just shows its
                // title in a toast. The shared link is a fixed address, not one tied to what this
                // screen lists.
                if("分享".equals(title)){
                    ShareUtils.share(CardInformationActivity.this,"www.baidu.com","活动详情","我发现一个好活动,大家快来看看!",null);
                }else {
                    Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    @Override
    public void initView() {
        initViews();
    }

    private void initViews() {
        menuButton = findViewById(R.id.menuButton);
        backButton = findViewById(R.id.backButton);

        recyclerView = findViewById(R.id.cardRecyclerView);
        // Rows are stacked top to bottom, in forward order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new TaskAdapter(this);
        recyclerView.setAdapter(adapter);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tapped view itself is passed as the menu anchor, so the menu opens next to the menu
        // button.
        if(id == R.id.menuButton){
            showMenu(v);
        }else if(id == R.id.backButton){
            finish();
        }
    }
}
