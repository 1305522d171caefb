package com.galnovex.uap.um.util;

public class FileHelper {
    public static boolean writeToFile(String fileName, boolean append, byte[] data) {
        throw new UnsupportedOperationException("pending: files");
    }

    public static byte[] readFromFile(String fileName) {
        throw new UnsupportedOperationException("pending: files");
    }

    public static void umDelFile(String fileName) {
        throw new UnsupportedOperationException("pending: files");
    }

    public static void umDeleteDir(String dirName) {
        throw new UnsupportedOperationException("pending: files");
    }

    public static void umCreateDir(String dirName) {
        throw new UnsupportedOperationException("pending: files");
    }
}
