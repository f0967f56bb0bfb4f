package com.telvitix.ericwall.statuscheck;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * A running process whose name is an app's package name (optionally ":name" for a sub-process).
 */
public class AndroidAppProcess extends ProcessInfo {
    private static final Pattern APP_NAME =
            Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+(:[a-zA-Z0-9_.]+)?");

    /** The first command line argument: the process name. */
    public final String name;

    public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
        super(pid);
        int end = cmdline.indexOf('\0');
        name = end < 0 ? cmdline : cmdline.substring(0, end);
        if (!APP_NAME.matcher(name).matches()) {
            throw new NotAndroidAppProcessException(pid);
        }
    }

    public String getPackageName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    public static final class NotAndroidAppProcessException extends Exception {
        public NotAndroidAppProcessException(int pid) {
            super(String.format("The process %d does not belong to any application", pid));
        }
    }
}
