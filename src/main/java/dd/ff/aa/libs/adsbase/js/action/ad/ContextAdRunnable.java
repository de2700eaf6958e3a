/*
 * Holds a share title, content and link with a Context, and opens a share through ShareLauncher
 * when run.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import android.content.Context;

import dd.ff.aa.libs.core.util.ShareLauncher;

class ContextAdRunnable implements Runnable {
    final Context context;
    final String title;
    final String content;
    final String link;
    final ContextAdAction owner;

    ContextAdRunnable(ContextAdAction owner, Context context, String title, String content, String link) {
        this.owner = owner;
        this.context = context;
        this.title = title;
        this.content = content;
        this.link = link;
    }

    @Override
    public void run() {
        try {
            // The context is passed as given, and exceptions from the share are dropped so a
            // failing share does not propagate out of run.
            ShareLauncher.share(context, title, content, link);
        } catch (Exception ignored) {

        }
    }
}
