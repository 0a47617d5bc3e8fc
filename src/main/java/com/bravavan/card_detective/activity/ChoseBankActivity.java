/*
 * Lists banks from SearchBankRequest and returns the one the user taps. initView creates the
 * request, builds the views, then runs a search with empty text to fill the first list. Each edit
 * of the search box clears the adapter and searches again with the trimmed text. Replies reach
 * BankCallback, which appends them to the adapter. Tapping a bank sends it back under "bankinfo"
 * with result code 100.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.BankBean;
import com.bravavan.card_detective.bean.Result;

import app.adapter.BankAdapter;
import app.net.request.SearchBankRequest;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;

import java.util.List;

public class ChoseBankActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private RecyclerView recyclerView;
    private BankAdapter adapter;
    private SearchBankRequest searchBankRequest;
    private ImageView backButton;

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chose_bank;
    }

    @Override
    public void initView() {
        // The callback is bound here, so every search in this screen reports to BankCallback.
        searchBankRequest = new SearchBankRequest(new BankCallback());
        initViews();
        // Runs after initViews, so the adapter exists when BankCallback adds the first results.
        searchBankRequest.execute("");
    }

    class BankCallback implements ResultCallback<Result<BankBean>> {
        @Override
        public void onSuccess(Result<BankBean> result) {
            // Only a non-null payload is passed on. A null payload leaves the list unchanged and
            // shows nothing.
            if(result.getResult()!=null){
                List<BankBean.ListBean> list = result.getResult().getList();
                adapter.addBanks(list);
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.bankBackButton);
        searchInput = findViewById(R.id.searchInput);
        recyclerView = findViewById(R.id.recyclerView);
        backButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BankAdapter(this);
        recyclerView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                // Rows are cleared first, so results for the new text are not added below the old
                // list.
                adapter.clearBanks();
                searchBankRequest.execute(trim);
            }
        });
        adapter.setListener(new BankAdapter.BankSelectListener() {
            @Override
            public void onBankSelected(BankBean.ListBean data) {
            // A fresh intent carries only the chosen bank. The caller sees result code 100.
            Intent intent = new Intent();
            intent.putExtra("bankinfo", data);
            setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bankBackButton) {
            finish();
        }
    }
}
