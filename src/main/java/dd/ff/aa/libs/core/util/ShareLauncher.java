package dd.ff.aa.libs.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents to share text and to install or open an app.
 */
public final class ShareLauncher {
    private ShareLauncher() {
    }

    /**
     * Opens the system share chooser with the title, the content and the link.
     */
    public static void share(Context context, String title, String content, String link) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: content "Try it" with link "L" gives "Try it L". A null link sends the content
        // alone.
        send.putExtra(Intent.EXTRA_TEXT, link == null ? content : content + " " + link);
        Intent chooser = Intent.createChooser(send, title);
        // NEW_TASK lets a non-activity context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * @return the installer Intent for an apk file, else the launch Intent of the installed package
     */
    public static Intent createIntent(Context context, String apkPathOrPackage) {
        Intent intent;
        File file = new File(apkPathOrPackage);
        // A path to an existing file means install; anything else is taken as a package name.
        if (file.isFile()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(apkPathOrPackage);
            if (intent == null) {
                // Null when the package is not installed or has no launch activity.
                return null;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
