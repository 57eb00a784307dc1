package com.rennolio.dc_oa.Util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type of a file, from its extension, for opening it in another app.
 */
public class FileType {
    private static final FileType instance = new FileType();

    public static FileType getInstance() {
        return instance;
    }

    public String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
