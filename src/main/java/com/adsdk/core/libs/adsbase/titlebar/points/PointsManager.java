package com.adsdk.core.libs.adsbase.titlebar.points;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import dd.ff.aa.os.PointsChangeNotify;

/**
 * Keeps the registered PointsListeners (weakly: dialogs register and never unregister) and gives
 * each of them the last balance as it registers and every change after.
 */
public class PointsManager implements PointsChangeNotify {

    private static PointsManager instance;

    /**
     * Guarded by this. An entry drops out once its listener is collected, so no unregister is
     * needed.
     */
    private final Set<PointsListener> listeners = Collections.newSetFromMap(new WeakHashMap<PointsListener, Boolean>());

    // the last balance text, null until PointsManager2 gives one
    private String points;

    public static synchronized PointsManager getInstance() {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public synchronized void register(PointsListener listener) {
        if (listener != null) {
            listeners.add(listener);
            // A new listener gets the last balance at once, if one has arrived.
            if (points != null) {
                listener.setPoints(points);
            }
        }
    }

    /**
     * A new balance, shown without a fraction when it is whole (12.0 shows "12"); call it on the
     * main thread, as PointsManager2 calls its listeners.
     */
    @Override
    public void onPointBalanceChange(float pointBalance) {
        // The long cast drops the fraction, so 12.0 gives "12" while 12.5 stays "12.5".
        String text = pointBalance == (long) pointBalance ? String.valueOf((long) pointBalance) : String.valueOf(pointBalance);
        List<PointsListener> copy;
        synchronized (this) {
            points = text;
            // Copied under the lock and called outside it, so a register made during the calls
            // never changes the set being walked.
            copy = new ArrayList<PointsListener>(listeners);
        }
        for (PointsListener listener : copy) {
            // One failing listener doesn't stop the rest from being told.
            try {
                listener.setPoints(text);
            } catch (Throwable ignored) {
            }
        }
    }
}
