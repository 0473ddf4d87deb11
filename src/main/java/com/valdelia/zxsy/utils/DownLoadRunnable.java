/*
 * Downloads a file through the system DownloadManager on a worker thread and, in one mode, reports
 * its progress to a Handler. run lowers the thread priority and calls startDownload, which builds
 * a request with CreateRequest and enqueues it. When isForcibly is 1, it then blocks in
 * queryDownloadProgress, polling the download row until the download succeeds or fails. Each
 * status becomes a Handler message whose what code is the DownloadManager status. The handler is
 * reached only through a weak reference that startDownload clears when it finishes, so getHandler
 * returns null afterwards.
 */
package com.valdelia.zxsy.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.valdelia.zxsy.base.BaseApplication;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownLoadRunnable implements Runnable {
    /**
     * Mode flag: 1 hides the notification and makes startDownload poll and report progress, and 0
     * shows a titled notification and returns right after enqueueing; any other value sets neither
     * title nor visibility and skips polling.
     */
    private int isForcibly;
    private Context context;
    /**
     * The runnable itself keeps the handler only weakly, so storing it here does not keep the
     * handler reachable.
     */
    private WeakReference<Handler> weakReference;
    private String url;

    public DownLoadRunnable(String url, Handler handler, int isForcibly, Context context) {
        this.url = url;
        this.weakReference = new WeakReference<>(handler);
        this.context = context;
        this.isForcibly = isForcibly;
    }

    @Override
    public void run() {
        // Background priority keeps this thread, which may stay in the polling loop for the whole
        // download, from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        startDownload();
    }

    public void startDownload(){
        try {
            final DownloadManager downManager = (DownloadManager) BaseApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id identifies this download's row and is the only link to it that the
            // polling query uses.
            long reqId = downManager.enqueue(CreateRequest(url,isForcibly));
            if (isForcibly == 1) {
                queryDownloadProgress(reqId,downManager);
            }
        }catch (Exception e){
            e.printStackTrace();
            // A waiting handler is told of the failure, as a STATUS_FAILED row would tell it.
            Handler failed = getHandler();
            if (failed != null) failed.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
        }finally {
            // Runs after polling ends or after a failure, so any later getHandler call on this
            // runnable returns null.
            if (weakReference != null){
                weakReference.clear();
            }
        }
    }

    public DownloadManager.Request CreateRequest(String url, int isForcibly){
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        switch (isForcibly){
            case 0:
                req.setTitle("众享闪送");
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                break;
            case 1:
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                break;
        }

        // The file lives in the app-specific external Downloads directory under a fixed name, so
        // each download goes to the same path as the previous one.
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "GookZXSS.apk");
        // 如果文件已经存在做删除操作
        if(apkFile.exists()){
            apkFile.delete();
        }
        req.setDestinationUri(Uri.fromFile(apkFile));
        return req;
    }

    public void queryDownloadProgress(long reqId, DownloadManager downManager){
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reqId);
        try {
            boolean isRuning = true;
            // The handler is read once here, and this strong local keeps it reachable for the
            // whole loop, so the null check below ends polling only if it was already gone at the
            // start.
            Handler handler = getHandler();
            while (isRuning){
                if (handler == null){
                    isRuning = false;
                    break;
                }

                Cursor cursor = downManager.query(query);
                // If the query finds no row, the pass sends nothing and the loop queries again.
                if (cursor != null && cursor.moveToFirst()){
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status){
                        case DownloadManager.STATUS_RUNNING:
                            // 正在下载，发送下载进度百分比
                            int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // The float cast avoids integer division, e.g. 512 of 2048 bytes gives
                            // 25. The what code is the DownloadManager status, and the percent is
                            // sent as obj only in this case. An unknown total (-1) sends 0.
                            handler.obtainMessage(DownloadManager.STATUS_RUNNING,totalSize > 0 ? (int)(((float) currentSize/totalSize)*100) : 0).sendToTarget();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            // 资源开始下载的消息通知
                            handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            // 下载暂停
                            handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // 下载失败，结束查询
                            isRuning = false;
                            handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // 下载成功，结束查询
                            isRuning = false;
                            // The success message is sent 300 ms after the status is first seen as
                            // successful.
                            Thread.sleep(300);
                            handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL).sendToTarget();
                            break;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // A waiting handler is told of the failure, as a STATUS_FAILED row would tell it.
            Handler failed = getHandler();
            if (failed != null) failed.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
        }
    }

    public Handler getHandler(){
        if (weakReference != null){
            return weakReference.get();
        }
        return null;
    }
}
