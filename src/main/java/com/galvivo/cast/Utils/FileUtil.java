package com.galvivo.cast.Utils;

import android.text.TextUtils;

import com.galvivo.utils.file.FileUtils;

import java.io.File;

/**
 * File checks for local media.
 */
public class FileUtil {

    /** True when the path names a file that is there. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The extension of a path or url without the dot, or "" when it has none. */
    public static String getExtension(String url) {
        return FileUtils.getFileExtension(url);
    }
}
