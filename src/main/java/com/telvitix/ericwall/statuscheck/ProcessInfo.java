/*
 * Captures a process id together with its command line from /proc so the pair can be passed
 * between components as a Parcelable. Cgroup, Stat and Status details are not stored; each getter
 * fetches them anew for the pid.
 */
package com.telvitix.ericwall.statuscheck;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

public class ProcessInfo implements Parcelable {
    public final String cmdline;
    public final int pid;

    public ProcessInfo(int pid) throws IOException {
        this.pid = pid;
        // The constructor throws IOException only through the stat fallback, that is, when cmdline
        // was empty or unreadable and reading the stat also failed.
        this.cmdline = readCmdline(pid);
    }

    protected ProcessInfo(Parcel parcel) {
        this.cmdline = parcel.readString();
        this.pid = parcel.readInt();
    }

    // Falls back to the name from the process stat when cmdline is empty or unreadable
    static String readCmdline(int pid) throws IOException {
        String cmdline = null;
        try {
            // The value is trimmed, so a command line of only whitespace counts as empty and
            // triggers the fallback; a failed read is swallowed and leaves null, which falls back
            // as well.
            cmdline = ProcFile.readFile(String.format("/proc/%d/cmdline", new Object[]{Integer.valueOf(pid)})).trim();
        } catch (IOException e) {
        }
        if (TextUtils.isEmpty(cmdline)) {
            return Stat.get(pid).getName();
        }
        return cmdline;
    }

    public Cgroup getCgroup() throws IOException {
        return Cgroup.get(this.pid);
    }

    public Stat getStat() throws IOException {
        return Stat.get(this.pid);
    }

    public Status getStatus() throws IOException {
        return Status.get(this.pid);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Written in the same order, cmdline then pid, that the Parcel constructor reads them;
        // changing one side without the other mixes up the fields.
        parcel.writeString(this.cmdline);
        parcel.writeInt(this.pid);
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        public ProcessInfo createFromParcel(Parcel parcel) {
            return new ProcessInfo(parcel);
        }

        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
}
