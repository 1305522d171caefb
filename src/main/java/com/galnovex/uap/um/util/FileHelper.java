package com.galnovex.uap.um.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files by their full names. */
public class FileHelper {
    /** The data into the file (its folder made when missing), after its content when appending; false when it fails. */
    public static boolean writeToFile(String fileName, boolean append, byte[] data) {
        new File(fileName).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(fileName, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's content, or null when it cannot be read. */
    public static byte[] readFromFile(String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
    }

    public static void umDelFile(String fileName) {
        new File(fileName).delete();
    }

    /** The folder with all it holds. */
    public static void umDeleteDir(String dirName) {
        File[] children = new File(dirName).listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                umDeleteDir(children[i].getPath());
            } else {
                children[i].delete();
            }
        }
        new File(dirName).delete();
    }

    public static void umCreateDir(String dirName) {
        new File(dirName).mkdirs();
    }
}
