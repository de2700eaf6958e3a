/*
 * Fans a balance change out to two audiences. The first is the javascript callbacks, through
 * PointsBroadcaster. The second is the PointsChangeNotify listeners held by ImageBase, among them
 * the PointsManager title bar added on construction. PointsBalance calls notifyListeners after a
 * successful save. The balance is then re-read and delivered to each listener on the main thread.
 */
package dd.ff.aa.os.d.points;

import android.content.Context;

import dd.ff.aa.libs.image.common.ImageBase;
import dd.ff.aa.libs.core.util.ThreadUtils;
import dd.ff.aa.os.PointsChangeNotify;
import com.adsdk.core.libs.adsbase.titlebar.points.PointsManager;

import java.util.List;

public class PointsManager2 extends ImageBase {

    private Context appContext;
    private static PointsManager2 instance;

    public PointsManager2(Context context) {

        // A null context throws NullPointerException at getApplicationContext; the explicit check
        // handles an application context that is null.
        appContext = context.getApplicationContext();

        if (appContext == null) {

            throw new NullPointerException("Context is null");
        }

        // the web dialogs' title bars show the stored balance and each change
        addListener(PointsManager.getInstance());

        try {

            // Pushes the stored balance once at construction. A non-numeric balance makes
            // Float.valueOf throw, and that is caught here.
            PointsManager.getInstance().onPointBalanceChange(Float.valueOf(PointsBalance
                    .getInstance(appContext)
                    .getBalance()));

        } catch (Throwable e) {
        }
    }

    public static synchronized PointsManager2 getInstance(Context context) {

        if (instance == null) {

            instance = new PointsManager2(context);
        }

        return (instance);
    }

    /**
     * The balance is re-read outside any try, so a parse failure propagates to PointsBalance,
     * which catches it. Calling getBalance from inside addPoints re-enters the PointsBalance
     * monitor.
     */
    void notifyListeners() {

        float pointBalance = Float.valueOf(PointsBalance
                .getInstance(appContext)
                .getBalance());

        try {

            // The javascript callbacks are notified first, independently of the listener list.
            PointsBroadcaster.getInstance().onPointBalanceChange(pointBalance);

        } catch (Throwable e) {
        }

        try {

            List listeners = getListeners();

            if (listeners != null) {

                if (listeners.size() > 0) {

                    for (int i = 0; i < listeners.size(); i++) {

                        PointsChangeNotify listener = null;

                        // Each listener has its own try, so one failure does not stop the rest.
                        try {

                            listener = (PointsChangeNotify) listeners.get(i);

                            if (listener != null) {

                                if (ThreadUtils.isMainThread()) {

                                    listener.onPointBalanceChange(pointBalance);

                                } else {

                                    // listeners are always notified on the main thread
                                    ThreadUtils
                                            .getMainExecutor()
                                            .post(new PointsNotifyTask(this,
                                                    listener, pointBalance));
                                }
                            }

                        } catch (Throwable e) {
                        }
                    }
                }
            }

        } catch (Throwable e) {
        }
    }
}
