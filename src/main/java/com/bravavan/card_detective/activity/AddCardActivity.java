/*
 * Collects a card's issuing bank and number before moving on to card selection. Tapping the bank
 * field opens ChoseBankActivity for a result, and the returned bank fills the field and is kept in
 * selectedBank. The next button validates both inputs, then forwards the bank, the trimmed number
 * and the incoming "flag" extra to ChoseCardActivity.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.BankBean;

public class AddCardActivity extends BaseActivity implements View.OnClickListener{

    public EditText bankNameEdit,cardNumberEdit;
    /**
     * Set only in onActivityResult, so it stays null until a bank has been picked from
     * ChoseBankActivity.
     */
    public BankBean.ListBean selectedBank;//携带选中的银行数据
    public ImageView backIcon;
    public Button nextButton;
    /**
     * Read from the launching intent's "flag" extra and passed on unchanged to ChoseCardActivity;
     * it is null if the caller sent none.
     */
    public String cardFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcard;
    }

    @Override
    public void initView() {
        initViews();
    }

    public final void initViews() {
        cardFlag = getIntent().getStringExtra("flag");

        bankNameEdit = findViewById(R.id.et_bankname);
        cardNumberEdit = findViewById(R.id.et_cardnumber);
        backIcon = findViewById(R.id.iv_addcard_back);
        nextButton = findViewById(R.id.btn_next);

        bankNameEdit.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The bank field acts as a button that opens the bank picker; turning off long click and
        // text selection suppresses the text context menu on it.
        bankNameEdit.setLongClickable(false);
        bankNameEdit.setTextIsSelectable(false);//清除选中状态
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 100: the picker is started with request code 100 and must reply with
        // result code 100 and a serializable "bankinfo" extra.
        if (requestCode == 100 && resultCode == 100) {
            BankBean.ListBean bank = (BankBean.ListBean) data.getSerializableExtra("bankinfo");
            selectedBank = bank;
            bankNameEdit.setText(bank.getName());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_addcard_back:
                finish();
                break;
            case R.id.et_bankname:
                Intent intent = new Intent(AddCardActivity.this, ChoseBankActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.btn_next:
                String cardNumber = cardNumberEdit.getText().toString().trim();
                if (ObjectUtils.isEmpty(bankNameEdit.getText().toString().trim())) {
                    ToastUtils.showShort("请选择发卡银行");
                    return;
                }
                if (ObjectUtils.isEmpty(cardNumber)) {
                    ToastUtils.showShort("请输入信用卡卡号");
                    return;
                }
                // Checks run in the order bank, empty number, length, and only the first failing
                // message is shown; for example a 7-digit number is rejected here while an 8-digit
                // one passes.
                if(cardNumber.trim().length()<8){
                    ToastUtils.showShort("请输入正确的银行卡号");
                    return;
                }
                Intent cardIntent=new Intent(AddCardActivity.this, ChoseCardActivity.class);
                cardIntent.putExtra("bankinfo",selectedBank);
                cardIntent.putExtra("number",cardNumber);
                cardIntent.putExtra("flag",cardFlag);
                startActivity(cardIntent);
                break;
        }
    }


}
