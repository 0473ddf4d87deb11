package com.valdelia.zxsy.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度dialog: a horizontal bar from 0 to 100; setProgress may be called before show.
 */
public class DownloadDialog extends ProgressDialog {

    public DownloadDialog(Context context) {
        super(context);
        setTitle("正在下载新版本");
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
        // Closed only by the download's end, never by Back or a tap outside.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
