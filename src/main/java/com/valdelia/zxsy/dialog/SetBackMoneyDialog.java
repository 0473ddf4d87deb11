/*
 * Asks for a refund reason and amount and passes both, trimmed, to the subclass's sure. The views
 * exist only after onCreate runs on first show, and both buttons route to onClick.
 */
package com.valdelia.zxsy.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valdelia.zxsy.R;

/**
 * 设置退款dialog
 */
public abstract class SetBackMoneyDialog extends AlertDialog implements View.OnClickListener {

    private TextView cancle_tv;
    private TextView sure_tv;
    private EditText etReason;
    private EditText etBackMoney;

    public SetBackMoneyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertDialog sets this flag, which keeps the soft keyboard away from the EditText fields
        // of a custom view; clearing it lets the two inputs take typing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View rootView = View.inflate(getContext(), R.layout.dialog_set_back_money, null);
        cancle_tv = rootView.findViewById(R.id.dialog_cancle);
        sure_tv = rootView.findViewById(R.id.dialog_sure);
        etReason = rootView.findViewById(R.id.edit1);
        etBackMoney = rootView.findViewById(R.id.edit2);
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, and only confirm reads the fields. Input is not validated
        // here, so an empty amount reaches sure as an empty string and any parsing is left to the
        // subclass.
        dismiss();
        if (v.getId() == R.id.dialog_sure) {
            String reason = etReason.getText().toString().trim();
            String backMoney = etBackMoney.getText().toString().trim();
            sure(reason, backMoney);
        }
    }

    public abstract void sure(String reason, String backMoney);

}
