/*
 * Fetches a remote file into the local folder given by PathUtil, naming the copy after the last
 * segment of the URL, and offers helpers to check, open and delete such copies. Down builds the
 * request address, then starts a new thread that runs the transfer in a cached pool and waits up
 * to five seconds for it, while the caller returns at once. The transfer streams the body in
 * 4096-byte chunks and reports onSuccess with the local path or onError with a message, deleting
 * the local file on failure. getFilrPath is the shared rule that maps a URL to its local file for
 * downloading, checking and opening.
 */
package com.rennolio.dc_oa.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.rennolio.dc_oa.Helper.DBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DownloadFile {
    private static DownloadFile instance = null;

    /**
     * Private constructor: every member is static, and the class is never instantiated here.
     */
    private DownloadFile() {
    }


    /**
     * 文件是否存在
     *
     * @param remoteUrl
     * @return
     */
    public static boolean isFileExistes(String remoteUrl) {
        // Checks the local copy, not the server. Any two URLs with the same last segment map to
        // one file, so this reports true for either once one of them has been downloaded.
        File file = new File(getFilrPath(remoteUrl));
        return file != null && file.exists();
    }

    /**
     * 下载异步文件,不进行url转码
     *
     * @param remoteUrl
     * @param onDownload
     */
    public static void Down(String remoteUrl, onDownload onDownload) {
        Down(remoteUrl, false, onDownload);
    }
    /**
     * 下载异步文件
     *
     * @param remoteUrl
     * @param onDownload
     */
    public static void Down(String remoteUrl, boolean isURlEncoded, onDownload onDownload) {
        final String filePath = getFilrPath(remoteUrl);
        final File downfilw = new File(filePath);
        final String download_url = RUtil.IsContainsIp(remoteUrl) ?
                (remoteUrl.contains("http://") ? "" : "http://") + getDownUrl(remoteUrl,isURlEncoded) :
                DBHelper.getInstance().getUrlHeader() + getDownUrl(remoteUrl,isURlEncoded);

        Thread threadDownload = new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建线程池对象
                ExecutorService threadPool = Executors.newCachedThreadPool();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        URL url = null;
                        try {
                            url = new URL(download_url);
                            try {
                                // 打开网络输入流
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                // Five-second connect and read timeouts make a stalled server end
                                // in an IOException, which the catch below turns into file
                                // deletion plus onError.
                                conn.setConnectTimeout(5000);
                                conn.setReadTimeout(5000);
                                InputStream is = null;
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    is = conn.getInputStream();
                                }
                                // 创建一个本地的空文件，用来存放下载过来的文件
                                FileOutputStream fos = new FileOutputStream(downfilw);
                                // 连接，发起数据请求
                                byte[] buf = new byte[4096];
                                conn.connect();
                                double count = 0;
                                // Only a 200 reply carries the file; any other is an error.
                                if (is != null) {
                                    // count never changes, so the loop ends only when read returns
                                    // -1 at end of stream, or 0.
                                    while (count <= 100) {
                                        if (is != null) {
                                            int numRead = is.read(buf);
                                            if (numRead <= 0) {
                                                break;
                                            } else {
                                                fos.write(buf, 0, numRead);
                                            }
                                        } else {
                                            break;
                                        }

                                    }
                                } else {
                                    // The empty file just created is removed, so isFileExistes
                                    // does not later report a copy that never arrived.
                                    fos.close();
                                    DownloadFile.deleteFile(downfilw);
                                    if (onDownload != null) {
                                        onDownload.onError("conn.getResponseCode():" + conn.getResponseCode());
                                        conn.disconnect();
                                        return;
                                    }
                                }
                                // 断开连接，关闭输出流
                                conn.disconnect();
                                fos.close();
                                if (is != null)
                                    is.close();
                                else {
                                    if (onDownload != null)
                                        onDownload.onError("is.close()为空");
                                }
                                if (onDownload != null) {
                                    onDownload.onSuccess(filePath);
                                }
                            } catch (IOException e) {
                                // Removing the partly written file keeps a failed download from
                                // looking complete to isFileExistes or openFile.
                                DownloadFile.deleteFile(downfilw);
                                e.printStackTrace();
                                if (onDownload != null) {
                                    onDownload.onError(e.getMessage());
                                }
                            }

                        } catch (MalformedURLException e) {
                            DownloadFile.deleteFile(downfilw);
                            e.printStackTrace();
                            if (onDownload != null) {
                                onDownload.onError(e.getMessage());
                            }
                        }
                    }
                };
                // shutdown lets the submitted task run to its end. awaitTermination only blocks
                // this outer thread for up to five seconds and cancels nothing, so a longer
                // download keeps going and still calls back.
                threadPool.execute(runnable);

                // 关闭线程池，关闭后的线程池不能再添加任务
                threadPool.shutdown();

                // 最多等待五秒，让线程池中所有的线程执行完毕
                try {
                    threadPool.awaitTermination(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt here reports onError while the transfer may still finish and
                    // report onSuccess afterwards, so a callback can receive both.
                    e.printStackTrace();
                    if (onDownload != null) {
                        onDownload.onError(e.getMessage());
                    }
                }
            }
        });
        threadDownload.start();

    }

    /**
     * 下载文件路径
     *
     * @param remoteUrl
     * @return String
     */
    public static String getFilrPath(String remoteUrl) {
        //取网址最后一段作为文件名
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = PathUtil.getInstance().getFilePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;
    }

    /**
     * 下载地址
     *
     * @param remoteUrl
     * @return String
     */
    public static String getDownUrl(String remoteUrl,boolean isURlEncoded) {
        //取网址最后一段作为文件名，按需进行url转码
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        // String.replace changes every occurrence of the name, so matching text earlier in the URL
        // is replaced too. With encoding, a b.pdf becomes a+b.pdf, since URLEncoder writes spaces
        // as plus signs.
        String downUrl = remoteUrl.replace(imageName, isURlEncoded ? toURLEncoded(imageName) : imageName);
        return downUrl;
    }

    /**
     * Opens the local copy for the given URL or name with an app that handles its MIME type.
     * NEW_TASK allows starting from a non-Activity context, and any failure, such as no app for
     * the type, shows a toast instead of throwing.
     */
    public static void openFile(Context mContext, String FileName) {
        try {
            File file = new File(DownloadFile.getFilrPath(FileName));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //获取文件对应的MIME类型
            String type = FileType.getInstance().getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
            mContext.startActivity(intent);
        } catch (Exception e) {
            RuinToast.Show("文件打开失败");
        }

    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Deletes recursively: a directory's contents go first, because a non-empty directory
        // cannot be deleted. A path that does not exist is left alone.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    //进行url转码
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            // Decodes the platform-default bytes as UTF-8, which leaves the text unchanged when
            // the default charset is UTF-8, as on Android, and then percent-encodes it.
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }

        // An encoding failure yields an empty string, the same as null or empty input.
        return "";
    }

    /**
     * Callbacks from Down run on a background pool thread, so UI updates inside them must be
     * posted to the main thread.
     */
    public interface onDownload {
        void onSuccess(String filePath);

        void onError(String errorMsg);

    }
}
