// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (a device here): once
// started it hands its registered listeners one fix on the main thread, at the position the system
// properties stub.location.lat / stub.location.lng give (default 39.915 / 116.404).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("stub.location.lat", "39.915")),
                    Double.parseDouble(System.getProperty("stub.location.lng", "116.404")), 0f);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored here; the SDK applies it.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        // One fix per start, where the SDK repeats at a set scan span.
        mainHandler.post(deliver);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }
}
