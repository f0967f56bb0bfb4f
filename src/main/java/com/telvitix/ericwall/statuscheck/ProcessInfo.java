package com.telvitix.ericwall.statuscheck;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

public class ProcessInfo implements Parcelable {
    public final String cmdline;
    public final int pid;

    public ProcessInfo(int i) throws IOException {
        this.pid = i;
        this.cmdline = readCmdline(i);
    }

    protected ProcessInfo(Parcel parcel) {
        this.cmdline = parcel.readString();
        this.pid = parcel.readInt();
    }

    // Falls back to the name from the process stat when cmdline is empty or unreadable
    static String readCmdline(int i) throws IOException {
        String str = null;
        try {
            str = ProcFile.readFile(String.format("/proc/%d/cmdline", new Object[]{Integer.valueOf(i)})).trim();
        } catch (IOException e) {
        }
        if (TextUtils.isEmpty(str)) {
            return Stat.get(i).getName();
        }
        return str;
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
        parcel.writeString(this.cmdline);
        parcel.writeInt(this.pid);
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        public ProcessInfo createFromParcel(Parcel parcel) {
            return new ProcessInfo(parcel);
        }

        public ProcessInfo[] newArray(int i) {
            return new ProcessInfo[i];
        }
    };
}
