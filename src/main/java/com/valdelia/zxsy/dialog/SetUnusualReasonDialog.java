/*
 * Asks for an unusual reason as free text and, on confirm, delivers it trimmed to the subclass's
 * sure; cancel just closes. Views are bound in onCreate, which runs on first show.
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
 * 设置异常原因dialog
 */
public abstract class SetUnusualReasonDialog extends AlertDialog implements View.OnClickListener {

    private TextView cancle_tv;
    private TextView sure_tv;
    private EditText selectname_dialog;

    public SetUnusualReasonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing this AlertDialog flag lets the soft keyboard appear for the EditText.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View rootView = View.inflate(getContext(), R.layout.dialog_set_unusual_reason, null);
        cancle_tv = rootView.findViewById(R.id.dialog_cancle);
        sure_tv = rootView.findViewById(R.id.dialog_sure);
        selectname_dialog = rootView.findViewById(R.id.selectname_dialog);
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the text is read, and an empty field reaches sure as an empty
        // string.
        dismiss();
        if (v.getId() == R.id.dialog_sure) {
            String strContent = selectname_dialog.getText().toString().trim();
            sure(strContent);
        }
    }

    public abstract void sure(String strContent);

}
