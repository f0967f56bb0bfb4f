// Stand-in for Umeng push (com.umeng.message.PushAgent). register() answers onSuccess with a device
// token made on this device. No push server exists here: a message is handed in through
// deliverMessage(json) (as if it had arrived) and a notification click through clickNotification(json);
// both are handled as the SDK does (see those methods).
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.stub.DeviceIds;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengMessageService> serviceClass;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        // one agent per application (a new process, e.g. a new test, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> cls) {
        serviceClass = cls;
    }

    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String token = DeviceIds.derive(context, "umeng_push:" + context.getPackageName(), 44);
                synchronized (PushAgent.this) {
                    registrationId = token;
                }
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** The alias is accepted once the device has a token; it fails while it has none (not registered). */
    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                synchronized (PushAgent.this) {
                    ok = registrationId != null && alias != null && alias.length() > 0;
                }
                if (callback != null) {
                    callback.onMessage(ok, ok ? "alias " + type + "=" + alias : "device token is null");
                }
            }
        });
    }

    /**
     * A message arrives (test entry). As in the SDK: with a push service class set, that service is
     * started with the JSON in the "body" extra; otherwise the message handler gets it
     * (custom -> dealWithCustomMessage, else a notification is shown). Runs on the main thread.
     */
    public void deliverMessage(final String json) {
        final UMessage msg = parse(json);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (serviceClass != null) {
                    Intent intent = new Intent(context, serviceClass);
                    intent.putExtra("body", json);
                    context.startService(intent);
                } else if (messageHandler != null) {
                    messageHandler.handleMessage(context, msg);
                }
            }
        });
    }

    /** The user taps the notification of this message (test entry): the click handler opens it. */
    public void clickNotification(String json) {
        final UMessage msg = parse(json);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (clickHandler != null) {
                    clickHandler.handleMessage(context, msg);
                }
            }
        });
    }

    private static UMessage parse(String json) {
        try {
            return new UMessage(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a push message: " + e.getMessage(), e);
        }
    }
}
