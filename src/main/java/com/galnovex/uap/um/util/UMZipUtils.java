package com.galnovex.uap.um.util;

import com.galnovex.uap.um.base.UMEventArgs;

import java.io.IOException;
import java.util.zip.ZipException;

public class UMZipUtils {
    public static void upZipFile(UMEventArgs args) throws ZipException, IOException {
        throw new UnsupportedOperationException("pending: files");
    }
}
