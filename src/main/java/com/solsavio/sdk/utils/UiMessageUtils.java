/*
 * Passes messages to registered listeners through a lazily made singleton. send wraps an id and a
 * payload in an immutable UiMessage and delivers it to each listener on the main thread, at once
 * when already there. The class offers no way to remove a listener, so each one added stays.
 */
package com.solsavio.sdk.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages from the platform's screens to the SDK, delivered on the main thread.
 */
public class UiMessageUtils {

    private static UiMessageUtils instance;
    private final List<UiMessageCallback> listeners = new ArrayList<>();

    public static UiMessageUtils getInstance() {
        if (instance == null) {
            instance = new UiMessageUtils();
        }
        return instance;
    }

    // A listener added again still gets each message once.
    public void addListener(UiMessageCallback listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void send(final int id, final Object object) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UiMessage message = new UiMessage(id, object);
                // A copy is iterated, so a listener added during delivery does not break the loop
                // and hears messages from the next one on.
                for (UiMessageCallback listener : new ArrayList<>(listeners)) {
                    listener.handleMessage(message);
                }
            }
        });
    }

    public interface UiMessageCallback {
        void handleMessage(@NonNull UiMessage message);
    }

    public static final class UiMessage {
        private final int id;
        private final Object object;

        UiMessage(int id, Object object) {
            this.id = id;
            this.object = object;
        }

        public int getId() {
            return id;
        }

        public Object getObject() {
            return object;
        }
    }
}
