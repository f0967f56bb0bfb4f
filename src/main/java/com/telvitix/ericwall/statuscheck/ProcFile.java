/*
 * Reads a whole file into one UTF-8 string. Cgroup, Stat and Status use it to load their /proc
 * entries.
 */
package com.telvitix.ericwall.statuscheck;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file under /proc.
 */
public class ProcFile {

    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // The loop copies chunks until read signals end of file, and the output stream grows
            // as needed, so the file's size need not be known beforehand.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream even when reading or decoding throws.
            in.close();
        }
    }
}
