package com.alnofen.youdai.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the local caches (area list, avatar).
 */
public class QtydIOStreamUtil {

    private static final QtydIOStreamUtil instance = new QtydIOStreamUtil();

    public static QtydIOStreamUtil getInstance() {
        return instance;
    }

    public boolean fileExists(String path) {
        return new File(path).isFile();
    }

    /** Reads the stream to its end; closes it when close is true. */
    public byte[] readBytes(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (close) {
                in.close();
            }
        }
    }

    /** Writes (replaces) dir/name, creating dir when needed. */
    public void writeFile(String dir, String name, byte[] data) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
