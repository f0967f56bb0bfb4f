/*
 * Loads /proc/[pid]/stat through ProcFile and pulls the executable name out of it by locating the
 * parentheses around it.
 */
package com.telvitix.ericwall.statuscheck;

import java.io.IOException;

/**
 * /proc/[pid]/stat of one process.
 */
public class Stat {
    private final String content;

    private Stat(String content) {
        this.content = content;
    }

    public static Stat get(int pid) throws IOException {
        return new Stat(ProcFile.readFile(String.format("/proc/%d/stat", pid)));
    }

    /** The executable name, the field in parentheses. */
    public String getName() {
        int start = content.indexOf('(');
        // The last ')' is used because the name itself may contain ')': for "12 (a)b) S" start is
        // 3 and end is 7, giving "a)b".
        int end = content.lastIndexOf(')');
        // Missing or misordered parentheses give an empty string rather than an exception.
        return start >= 0 && end > start ? content.substring(start + 1, end) : "";
    }
}
