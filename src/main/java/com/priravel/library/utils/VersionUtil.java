/*
 * Reads the installed version name and downloads an update package, then hands it to the system
 * installer. One shared instance keeps the context from the latest getInstance call in a static
 * field, so getInstance must be called before any other method. download deletes any old file,
 * prepares a progress notification whose tap opens the installer, and starts an HTTP download into
 * the app's files folder. The callbacks update that notification, and onSuccess starts
 * installation only when hasSameSigner accepts the file.
 */
package com.priravel.library.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.priravel.library.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本的获取和下载
 *
 */
public class VersionUtil {

    private static Context context;
    private static VersionUtil instance = new VersionUtil();

    private VersionUtil() {

    }

    public static VersionUtil getInstance(Context con) {
        context = con;
        return instance;
    }

    private Dialog dialog;

    /**
     * 得到版本名
     */
    public String getVersionName() {
        // Returned unchanged when the package manager cannot find this package.
        String version = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 更新apk
     */
    public void installNewVersion(String url) {
        download(url);
    }

    /**
     * Set by each download, in the app's own files folder, which no other app can write. Every
     * download reuses this single file.
     */
    private String fileDownLoadPath;

    /**
     * Accepts the archive only when it parses, has signatures, declares this app's package name,
     * and its signature set equals the installed app's set; comparing as sets ignores order and
     * duplicates.
     */
    private boolean hasSameSigner(String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Shared between download and its callbacks; each download replaces them.
     */
    NotificationManager manager;

    Notification notification;

    private void download(String url) {
        fileDownLoadPath = context.getFilesDir().getAbsolutePath() + "/newVersionApp.apk";
        // The old file is deleted before the download starts writing to the same path.
        final File tempFile = new File(fileDownLoadPath);
        if (tempFile.exists()) {// 把已经存在的路径删除
            tempFile.delete();
        }
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();//消息通知的样式
        notification.icon = R.mipmap.ic_launcher;
        notification.when = System.currentTimeMillis();
        notification.tickerText = "正在下载....";
        // The installer reads the private file through the app's FileProvider, with a read grant.
        final Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tempFile);
        Intent aintent = new Intent(Intent.ACTION_VIEW);
        aintent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        aintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across downloads and
        // refreshes its extras.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, aintent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, null, null, pintent);


        // One RemoteViews is reused by every progress update and set as the notification's content
        // view.
        final RemoteViews re = new RemoteViews(context.getPackageName(), R.layout.notification);


        HttpUtils http = new HttpUtils();
        http.download(url, fileDownLoadPath,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        // A file that fails the signer check is deleted and the method returns
                        // with no message, so the installer never opens for it.
                        if (!hasSameSigner(fileDownLoadPath)) {
                            new File(fileDownLoadPath).delete();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        // NEW_TASK is needed because the stored context may not be an activity;
                        // the read grant lets the installer open the FileProvider URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION); //不是从Activity启动时必须加这个

                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Notification id 0 is the one onLoading posts, so this removes the
                        // progress notification.
                        manager.cancel(0);
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Example: 512000 of 2048000 bytes gives 0.25 × 100 = 25, shown as 25%
                        // with the bar at 25 of 100; float division avoids an integer result of 0
                        // until the end.
                        int per = (int) (((float) current / (float) total) * 100);
                        re.setTextViewText(R.id.text, per + "%");//文字
                        re.setProgressBar(R.id.progressBar1, 100, per, false);//进度
                        re.setImageViewResource(R.id.imageView1, R.mipmap.ic_launcher);
                        notification.contentView = re;
                        // Reposting id 0 replaces the previous progress notification instead of
                        // adding another.
                        manager.notify(0, notification);//发送通知
                        if (per == 100) {
                            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
