/*
 * Reads /proc/[pid]/cgroup through ProcFile and keeps the whole text, unparsed, in content.
 */
package com.telvitix.ericwall.statuscheck;

import java.io.IOException;

/**
 * /proc/[pid]/cgroup of one process.
 */
public class Cgroup {
    public final String content;

    private Cgroup(String content) {
        this.content = content;
    }

    /**
     * Throws IOException when the file cannot be opened or read, as for a pid with no entry under
     * /proc.
     */
    public static Cgroup get(int pid) throws IOException {
        return new Cgroup(ProcFile.readFile(String.format("/proc/%d/cgroup", pid)));
    }
}
