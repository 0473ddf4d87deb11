/*
 * Asks for a new timeout value, showing the stored timeout as the input hint, and passes the
 * trimmed text to the subclass's sure. Cancel only closes the dialog.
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
import com.valdelia.zxsy.utils.SharedPreUtils;

/**
 * 修改超时时间dialog
 */
public abstract class SetTimeDialog extends AlertDialog implements View.OnClickListener {

    private TextView cancle_tv;
    private TextView sure_tv;
    private EditText selectname_dialog;
    private String text;

    public SetTimeDialog(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so the soft keyboard can open for the EditText in this custom AlertDialog view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Read with a default of 0, so the hint shows 0 when nothing was saved. It is read only in
        // onCreate, so it is not refreshed while the same dialog instance is reused.
        int timeout = SharedPreUtils.getInt("timeout", 0);
        View rootView = View.inflate(getContext(), R.layout.dialog_set_time, null);
        cancle_tv = rootView.findViewById(R.id.dialog_cancle);
        sure_tv = rootView.findViewById(R.id.dialog_sure);
        selectname_dialog = rootView.findViewById(R.id.selectname_dialog);
        selectname_dialog.setHint("当前超时时间" + timeout + "分钟");
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first on either button. The text is sent unparsed, so a non-numeric or
        // empty entry reaches sure exactly as typed.
        dismiss();
        if (v.getId() == R.id.dialog_sure) {
            String strContent = selectname_dialog.getText().toString().trim();
            sure(strContent);
        }
    }

    public abstract void sure(String strContent);

}
