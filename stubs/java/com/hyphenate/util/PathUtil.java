/* Stand-in for the Hyphenate chat SDK (served by no registry): an in-process chat service that keeps
 * conversations and messages in memory. */
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    /** The folder that downloaded files go to. */
    public File getFilePath() {
        File root = EMClient.getInstance().getContext() != null ? EMClient.getInstance().getContext().getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, "file");
        dir.mkdirs();
        return dir;
    }
}
