/*
 * Unpacks the zip file named by the call's "path" into the folder named by "topath". Both paths
 * are resolved against the app's files folder when they are relative. After unpacking, "topath" is
 * replaced with the folder's absolute path and the page's callback runs. If an exception is thrown
 * while opening or unpacking, it propagates to the caller and the callback is not run.
 */
package com.galnovex.uap.um.util;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.runtime.RTHelper;
import com.galnovex.uap.um.third.ThirdControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class UMZipUtils {
    /** Unpacks the zip file "path" into the folder "topath" (the app's files folder when none); then the callback. */
    public static void upZipFile(UMEventArgs args) throws ZipException, IOException {
        // An empty "topath" resolves to the files folder itself.
        File folder = ThirdControl.getFile(args.getUMActivity(), args.getString("topath", ""));
        try (ZipFile zip = new ZipFile(ThirdControl.getFile(args.getUMActivity(), args.getString("path", "")))) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved under the target folder, and directory entries only
                // create folders.
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // The file's folders are made first, because a zip may list files without separate
                // directory entries.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    FileHelper.copy(in, out);
                }
            }
        }
        // The callback sees the absolute path: a relative "out" becomes the files folder's "out".
        args.put("topath", folder.getAbsolutePath());
        RTHelper.execCallBack(args);
    }
}
