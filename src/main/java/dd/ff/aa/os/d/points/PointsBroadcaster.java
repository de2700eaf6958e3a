/*
 * Delivers balance changes to registered javascript callbacks. register stores each pair as a
 * CacheKey, with the first value as primary and the callback name as secondary.
 * onPointBalanceChange builds a "javascript:name(balance);" URL for each entry and hands it to
 * AdWebViewManager with the primary value. Callback names pass isCallbackName on register and
 * again before every call, so only dotted identifiers reach the script text. The HashSet is
 * unsynchronized, so registering while a notification iterates from another thread is unguarded.
 */
package dd.ff.aa.os.d.points;

import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import app.libs.adsbase.js.model.CacheKey;
import dd.ff.aa.os.PointsChangeNotify;

import java.util.HashSet;
import java.util.Iterator;

public class PointsBroadcaster implements
        PointsChangeNotify {

    /**
     * Whether a repeated registration is kept once depends on CacheKey's equals and hashCode.
     */
    private HashSet listeners = new HashSet();
    private static PointsBroadcaster instance;

    public static synchronized PointsBroadcaster getInstance() {

        if (instance == null) {

            instance = new PointsBroadcaster();
        }

        return (instance);
    }

    /**
     * Null arguments, an invalid callback name or an incomplete CacheKey are all dropped silently.
     */
    public void register(String callbackValue, String callbackName) {

        try {

            if (callbackName == null) {
                return;
            }

            if (callbackValue == null) {
                return;
            }

            if (!isCallbackName(callbackName)) {
                return;
            }

            CacheKey cacheKey = new CacheKey(callbackValue, callbackName);

            if (!cacheKey.isComplete()) {
                return;
            }

            listeners.add(cacheKey);

        } catch (Throwable e) {
        }
    }

    // a callback is a plain or dotted function name, e.g. "onPoints" or "app.onPoints"
    private static boolean isCallbackName(String name) {

        if (name.length() == 0) {
            return false;
        }

        // segmentStart is true at the beginning and after each dot. Examples: "a..b" fails at the
        // second dot, "a." fails at the final return, and "1a" fails because a digit cannot start
        // a segment.
        boolean segmentStart = true;

        for (int i = 0; i < name.length(); i++) {

            char c = name.charAt(i);

            if (c == '.') {

                if (segmentStart) {
                    return false;
                }

                segmentStart = true;
                continue;
            }

            // Ignorable characters are rejected explicitly because isJavaIdentifierPart would
            // accept them.
            if (Character.isIdentifierIgnorable(c)) {
                return false;
            }

            if (segmentStart ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c)) {
                return false;
            }

            segmentStart = false;
        }

        return !segmentStart;
    }

    @Override
    public void onPointBalanceChange(float pointBalance) {

        try {

            if (listeners != null) {

                if (listeners.size() > 0) {

                    Iterator it = listeners.iterator();

                    StringBuilder js = new StringBuilder();

                    while (it.hasNext()) {

                        try {

                            // One builder is reused across listeners and emptied before each
                            // script is built.
                            if (js.length() > 0) {

                                js.delete(0, js.length());
                            }

                            CacheKey cacheKey = (CacheKey) it.next();

                            if (!cacheKey.isComplete()) {
                                continue;
                            }

                            // The name is checked again at use time, so entries placed in the set
                            // by any other path still cannot inject arbitrary script.
                            if (cacheKey.getSecondary() == null
                                    || !isCallbackName(cacheKey.getSecondary())) {
                                continue;
                            }

                            // calls the registered javascript callback with the new balance
                            js.append("javascript:")
                                    .append(cacheKey.getSecondary())
                                    .append('(')
                                    .append(pointBalance)
                                    .append(");");

                            // Example: name "app.onPoints" with balance 15 loads
                            // "javascript:app.onPoints(15.0);", since append(float) prints "15.0".
                            AdWebViewManager.getInstance()
                                    .loadUrl(cacheKey.getPrimary(), js.toString());

                        } catch (Throwable e) {
                        }
                    }

                }
            }

        } catch (Throwable e) {
        }
    }
}
