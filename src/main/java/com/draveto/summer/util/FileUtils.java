package com.draveto.summer.util;

import java.io.File;

public class FileUtils {
    /** Deletes the file or folder with all it holds; false when something is left. */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
