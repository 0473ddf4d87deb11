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
    private EditText edit1;
    private EditText edit2;

    public SetBackMoneyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so the soft keyboard can open for the EditTexts; an AlertDialog otherwise keeps
        // input-method focus away from its content.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View rootView = View.inflate(getContext(), R.layout.dialog_set_back_money, null);
        cancle_tv = rootView.findViewById(R.id.dialog_cancle);
        sure_tv = rootView.findViewById(R.id.dialog_sure);
        edit1 = rootView.findViewById(R.id.edit1);
        edit2 = rootView.findViewById(R.id.edit2);
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first. Only confirm calls sure(), and the fields can still
        // be read after dismiss.
        dismiss();
        if (v.getId() == R.id.dialog_sure) {
            String text1 = edit1.getText().toString().trim();
            String text2 = edit2.getText().toString().trim();
            sure(text1, text2);
        }
    }

    /**
     * Gets both inputs trimmed and possibly empty; nothing here parses or checks them.
     */
    public abstract void sure(String text1, String text2);

}
