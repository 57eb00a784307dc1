/*
 * Downloads one file by name from the server's Download folder into the local download directory,
 * running synchronously and blocking the calling thread until the transfer ends. StartDownload
 * builds the address from the stored URL header and streams the body to disk in 4096-byte chunks.
 * It reports through an OnDlownApkload callback: setMax once with the reported length, setProgress
 * after each chunk, then onSuccess with the local path or onError with a message. The callback may
 * be null, in which case the download still runs silently.
 */
package com.rennolio.dc_oa.Util;

import com.rennolio.dc_oa.Helper.DBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadApk {
    /**
     * %1 and %2 are filled in with replaceFirst, not a formatter; a header H and a name app.apk
     * give H/Download/app.apk.
     */
    public final static String DownloadURL = "%1/Download/%2";

    public static void StartDownload(final String fileName, final OnDlownApkload onDlownApkload) {
        final String filePath = RUtil.getDownLoadPath() + fileName;
        final File downfilw = new File(filePath);

        final String download_url = DownloadURL.replaceFirst("%1", DBHelper.getInstance().getUrlHeader()).replaceFirst("%2", fileName);
        URL url = null;
        try {
            url = new URL(download_url);
            try {
                // 打开网络输入流
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = null;
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                // 创建一个本地的空文件，用来存放下载过来的文件
                FileOutputStream fos = new FileOutputStream(downfilw);
                // 连接，发起数据请求
                byte[] buf = new byte[4096];
                conn.connect();
                // count never changes, so the loop below ends only when read returns -1 at end of
                // stream, or 0.
                double count = 0;
                // Holds the running total of bytes written, not a percentage. Compare it with the
                // value passed to setMax, which is -1 when the server sends no length.
                int progress = 0;//下载进度
                // Only a 200 reply carries the file; any other is an error.
                if (is != null) {
                    if (onDlownApkload != null)
                        onDlownApkload.setMax(conn.getContentLength());
                    while (count <= 100) {
                        if (is != null) {
                            int numRead = is.read(buf);
                            if (numRead <= 0) {
                                break;
                            } else {
                                fos.write(buf, 0, numRead);
                                progress += numRead;
                                if (onDlownApkload != null) {
                                    onDlownApkload.setProgress(progress);
                                }
                            }
                        } else {
                            break;
                        }

                    }
                } else {
                    // On a non-200 reply the just-created empty file is closed and deleted, so no
                    // empty copy is left under that name.
                    fos.close();
                    DownloadFile.deleteFile(downfilw);
                    if (onDlownApkload != null) {
                        onDlownApkload.onError("conn.getResponseCode():" + conn.getResponseCode());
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
                    if (onDlownApkload != null)
                        onDlownApkload.onError("is.close()");
                }
                if (onDlownApkload != null) {
                    onDlownApkload.onSuccess(filePath);
                }
            } catch (IOException e) {
                // Any I/O failure, including a connection error, ends here and is reported through
                // onError with the exception message.
                e.printStackTrace();
                if (onDlownApkload != null) {
                    onDlownApkload.onError(e.getMessage());
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (onDlownApkload != null) {
                onDlownApkload.onError(e.getMessage());
            }
        }

    }

    /**
     * Adds progress reporting to the inherited onSuccess and onError. All four methods are called
     * on the thread that called StartDownload.
     */
    public interface OnDlownApkload extends DownloadFile.onDownload {
        void setProgress(int progress);

        void setMax(int max);

    }
}
