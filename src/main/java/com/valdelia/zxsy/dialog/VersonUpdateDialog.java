/*
 * Shows update notes in either an optional or a forced mode, chosen by needUpdate. With needUpdate
 * 1 the enforcement tip shows and the cancel button is hidden; with 0 the tip is hidden. Button
 * taps are forwarded to the subclass's cancle and sure.
 */
package com.valdelia.zxsy.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdelia.zxsy.R;

/**
 * 版本更新dialog
 */
public abstract class VersonUpdateDialog extends AlertDialog implements View.OnClickListener {

    private View rootView;
    private TextView versonContent;
    private String content;
    private int needUpdate;

    /**
     * needUpdate drives the switch in onCreate: 0 and 1 are handled, and any other value keeps
     * the layout defaults.
     */
    public VersonUpdateDialog(Context context, String content, int needUpdate) {
        super(context);
        this.content = content;
        this.needUpdate = needUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.dialog_versonupdate, null);
        TextView cancle_tv = rootView.findViewById(R.id.versonupdate_cancle);
        cancle_tv.setOnClickListener(this);
        rootView.findViewById(R.id.versonupdate_sure).setOnClickListener(this);
        versonContent = rootView.findViewById(R.id.versonupdate_content);
        TextView enforce_updata_tip_tv = rootView.findViewById(R.id.enforce_updata_tip_tv);
        versonContent.setText(content);
        switch (needUpdate) {
            case 0:
                enforce_updata_tip_tv.setVisibility(View.GONE);
                break;
            case 1:
                enforce_updata_tip_tv.setVisibility(View.VISIBLE);
                cancle_tv.setVisibility(View.GONE);
                break;
        }
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Neither branch calls dismiss, so the dialog stays open until the subclass closes it.
        switch (v.getId()) {
            case R.id.versonupdate_cancle:
                cancle();
                break;
            case R.id.versonupdate_sure:
                sure();
                break;
        }
    }

    public abstract void cancle();

    public abstract void sure();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (needUpdate == 1) {
            cancle();
        }
    }
}
