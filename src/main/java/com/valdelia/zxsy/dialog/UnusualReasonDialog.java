/*
 * Collects an unusual-reason text plus a checkbox state and, on confirm, passes both to the
 * subclass's sure; cancel only closes. It differs from SetUnusualReasonDialog by adding the
 * checkbox flag.
 */
package com.valdelia.zxsy.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valdelia.zxsy.R;

/**
 * 异常原因dialog
 */
public abstract class UnusualReasonDialog extends AlertDialog implements View.OnClickListener {

    private TextView cancle_tv;
    private TextView sure_tv;
    private EditText editText;
    private CheckBox checkBox;

    public UnusualReasonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing this AlertDialog flag lets the soft keyboard serve the EditText.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View rootView = View.inflate(getContext(), R.layout.dialog_unusual_reason, null);
        cancle_tv = rootView.findViewById(R.id.dialog_cancle);
        sure_tv = rootView.findViewById(R.id.dialog_sure);
        editText = rootView.findViewById(R.id.editText);
        checkBox = rootView.findViewById(R.id.checkBox);
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Dismiss happens first on either button. The checkbox is read at click time, so sure
        // receives whatever state the user left it in, along with the trimmed text.
        dismiss();
        if (v.getId() == R.id.dialog_sure) {
            String strContent = editText.getText().toString().trim();
            sure(strContent, checkBox.isChecked());
        }
    }

    public abstract void sure(String strContent, boolean isChecked);

}
