package dd.ff.aa.libs.adsbase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.core.libs.adsbase.share.wechat.WeChatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * platforms is a bit set. With 3 the timeline is listed and with 2 the error shows, so the
     * value 1 bit is the timeline.
     */
    private ShareInfo info(int platforms) {
        ShareInfo info = new ShareInfo();
        info.key = "ad-1";
        info.linkUrl = "http://127.0.0.1/page";
        info.shareType = 2;
        info.platforms = platforms;
        return info;
    }

    @Test
    public void listsTheTimelineAndSharesWithRequestCodeOne() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatHelper.PACKAGE;
        weChat.versionName = "8.0.1";
        // WeChat has to be installed, at a version new enough for the timeline, before the dialog
        // lists it.
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        ShareDialog dialog = new ShareDialog(activity, info(3));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Even with platforms 3, only one item is listed: the timeline.
        assertEquals(1, dialog.items.size());
        ShareItem item = (ShareItem) dialog.items.get(0);
        assertEquals("朋友圈", item.label);
        assertNotNull(item.icon);

        // Clicking cell 0 must start WeChat's timeline screen and dismiss the dialog.
        dialog.gridView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WeChatHelper.TIMELINE_UI, intent.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheErrorWithoutTheTimelineBit() {
        ShareDialog dialog = new ShareDialog(activity, info(2));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Without the timeline bit the dialog still opens, but it shows an error text instead of a
        // grid.
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        assertEquals("错误：当前广告不支持分享", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void aCellShowsItsLabelBelowTheIconAndAnEmptyGridDraws() {
        ShareDialog dialog = new ShareDialog(activity, info(2));
        ShareItemView cell = new ShareItemView(dialog, activity);
        cell.setIcon(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        cell.setLabel("朋友圈");
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // Even at an exact 100 x 100 size with a 40 px icon, the label must get some height and
        // stay inside the cell.
        cell.measure(exactly, exactly);
        cell.layout(0, 0, 100, 100);
        View label = cell.getChildAt(1);
        assertTrue(label.getHeight() > 0);
        assertTrue(label.getBottom() <= 100);

        // A grid with no items must draw without throwing.
        new DividerGridView(dialog, activity).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
