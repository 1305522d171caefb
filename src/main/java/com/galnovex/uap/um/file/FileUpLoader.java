package com.galnovex.uap.um.file;

import com.galnovex.uap.um.util.SimpleCallback;

public class FileUpLoader {
    public FileUpLoader(String url, String file, SimpleCallback callback) {
    }

    public void start() {
        throw new UnsupportedOperationException("pending: transfer");
    }
}
