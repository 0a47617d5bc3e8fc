/*
 * First step of real-name verification. It checks the entered name and the 18-digit ID number,
 * then passes both to the upload screen. initViews binds the views and listeners, and the submit
 * button reaches submit through onClick.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    public Button submitButton;
    public ImageView backButton;
    public EditText nameInput,idInput;

    @Override
    public void initView() {
        initViews();
    }


    //提交
    public final void submit() {
        //获取数据
        String name = nameInput.getText().toString().trim();
        String idNumber = idInput.getText().toString().trim();
        //判空
        if (ObjectUtils.isEmpty(name)){
            ToastUtils.showShort("请填写真实姓名");
            return;
        }
        if (ObjectUtils.isEmpty(idNumber)){
            ToastUtils.showShort("请输入身份证号");
            return;
        }
        // The ID must match the library's exact 18-digit ID card pattern, so a 15-digit number is
        // rejected here.
        if (!RegexUtils.isIDCard18Exact(idNumber)){
            ToastUtils.showShort("输入的身份证号有误!");
            return;
        }
        //跳转过传值
        Intent intent= new Intent(RealNameActivity.this,RealUploadActivity.class);
        // The next screen has to read the extra keys name and usernumber. This screen stays on the
        // stack underneath it.
        intent.putExtra("name",name);
        intent.putExtra("usernumber",idNumber);
        startActivity(intent);
    }

    //初始化控件
    public final void initViews() {
        submitButton = findViewById(R.id.realname_submit);
        backButton = findViewById(R.id.back);
        nameInput = findViewById(R.id.realname_name);
        idInput = findViewById(R.id.realname_id);
        //---设置监听--
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.realname_submit : submit();break;
            case R.id.back : finish();break;
        }
    }
}
