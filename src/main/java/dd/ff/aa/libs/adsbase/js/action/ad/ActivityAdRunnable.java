/*
 * Carries a share title, content and link together with an Activity, and opens a share through
 * ShareLauncher when run.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import android.app.Activity;

import dd.ff.aa.libs.core.util.ShareLauncher;

class ActivityAdRunnable implements Runnable {
    final Activity activity;
    final String title;
    final String content;
    final String link;
    final ActivityAdAction owner;

    ActivityAdRunnable(ActivityAdAction owner, Activity activity, String title, String content, String link) {
        this.owner = owner;
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.link = link;
    }

    @Override
    public void run() {
        try {
            // The share gets the activity's application context rather than the activity, and any
            // Exception it throws is dropped.
            ShareLauncher.share(activity.getApplicationContext(), title, content, link);
        } catch (Exception ignored) {

        }
    }
}
