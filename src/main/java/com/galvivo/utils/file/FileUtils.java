package com.galvivo.utils.file;

import android.content.Context;
import android.os.StatFs;

import com.galvivo.utils.BaseConst;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /** The last part of a path or url, without its query, e.g. "b.mp4" for "http://a.com/b.mp4?x=1". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        String name = query > 0 ? path.substring(0, query) : path;
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** The extension of a path or url without the dot, or "" when it has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** A byte count as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteFiles(file, true);
        } else {
            file.delete();
        }
    }

    /** Deletes all that a folder holds, and the folder itself when deleteSelf is true. */
    public static void deleteFiles(File dir, boolean deleteSelf) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static StringBuilder readStream(InputStream in, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb;
    }

    /** Copies an asset to dir/fileName. */
    public static void copyAsset(Context context, String assetName, String dir, String fileName) throws IOException {
        createDirs(dir);
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Free bytes on the storage that holds the app's files. */
    public static long getAvailableSize() {
        return new StatFs(getStorageRoot()).getAvailableBytes();
    }

    /** Total bytes of the storage that holds the app's files. */
    public static long getTotalSize() {
        return new StatFs(getStorageRoot()).getTotalBytes();
    }

    private static String getStorageRoot() {
        File dir = new File(BaseConst.getDownloadDir()).getParentFile();
        return dir.getPath();
    }
}
