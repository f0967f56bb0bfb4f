// Stand-in helper for the Umeng SDK stand-ins (com.umeng.*): a stable id made on this device
// (ANDROID_ID, else a random id kept in this app's SharedPreferences), hashed per purpose.
package com.umeng.commonsdk.stub;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public final class DeviceIds {
    private DeviceIds() {
    }

    /** The device's own id: ANDROID_ID when the system gives one, else one made once and kept. */
    private static synchronized String deviceId(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = null;
        try {
            id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = app.getSharedPreferences("umeng_stub_device", Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("id", id).apply();
        }
        return id;
    }

    /** Hex SHA-256 of the device id and the purpose, cut to length chars. */
    public static String derive(Context context, String purpose, int length) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((deviceId(context) + ":" + purpose).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(0, Math.min(length, sb.length()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
