/*
 * Reads /proc/[pid]/status through ProcFile and keeps the raw text in content, without parsing any
 * of its fields.
 */
package com.telvitix.ericwall.statuscheck;

import java.io.IOException;

/**
 * /proc/[pid]/status of one process.
 */
public class Status {
    public final String content;

    private Status(String content) {
        this.content = content;
    }

    /**
     * Throws IOException when the file cannot be opened or read.
     */
    public static Status get(int pid) throws IOException {
        return new Status(ProcFile.readFile(String.format("/proc/%d/status", pid)));
    }
}
