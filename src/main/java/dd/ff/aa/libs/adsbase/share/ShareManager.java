/*
 * Holds, as one shared instance, the image downloads that shares are waiting on. ShareDispatcher
 * must call init, registerTask, registerRequestCode and showProgress, then set this object as the
 * SecondaryCache listener and start the load. When SecondaryCache reports a url, the task found by
 * the url hash and the request code found by its share key hash are used to send the share with
 * the bitmap, or to show a failure toast. Cancelling the progress dialog then clears all three
 * maps through CancelListener.
 */
package dd.ff.aa.libs.adsbase.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.sdk.core.libs.adsbase.res.Texts;
import dd.ff.aa.libs.image.cache.listener.BitmapListener;
import dd.ff.aa.libs.common.text.StringUtils;

/**
 * 分享管理器
 *
 */
public class ShareManager implements BitmapListener {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    private static ShareManager instance = null;
    /**
     * Application context set by init; the load callback uses it for sends and toasts, so init
     * must come before any download completes.
     */
    private Context context;
    /**
     * tasks and dialogs are keyed by the image url's hashCode, requestCodes by the share key's
     * hashCode.
     */
    SparseArray tasks = new SparseArray();
    SparseArray dialogs = new SparseArray();
    SparseIntArray requestCodes = new SparseIntArray();

    private ShareManager() {
    }

    public synchronized static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void init(Context mContext) {
        context = mContext.getApplicationContext();
    }

    public void registerTask(String imageUrl, ShareInfo shareInfo) {
        // A skipped registration makes the later callback for this url return early without
        // sharing.
        if (StringUtils.isEmpty(imageUrl) || shareInfo == null) {
            return;
        }
        tasks.put(imageUrl.hashCode(), shareInfo);
    }

    public void registerRequestCode(String shareKey, int requestCode) {
        if (StringUtils.isEmpty(shareKey)) {
            return;
        }
        // A second registration for the same share key replaces the earlier request code.
        requestCodes.put(shareKey.hashCode(), requestCode);
    }

    public void showProgress(Activity activity, String imageUrl, String shareKey) {

        if (activity == null || StringUtils.isEmpty(imageUrl) || StringUtils.isEmpty(shareKey)) {
            return;
        }
        try {
            //查到urlHash，获取shareKeyHash，
            int urlHash = imageUrl.hashCode();
            int shareKeyHash = shareKey.hashCode();

            //取dialog
            final ProgressDialog dialog = (ProgressDialog) dialogs.get(urlHash);

            //如果有dialog
            if (dialog != null) {
                //没显示就再显示
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return;
            }

            //如果没有dialog
            final ProgressDialog newDialog = new ProgressDialog(activity);
            newDialog.setIndeterminate(true);
            newDialog.setMessage(Texts.progressMessage());
            newDialog.setIcon(android.R.drawable.progress_indeterminate_horizontal);

            // requestCodes is keyed by the share key hash, so the listener gets that hash too.
            // Cancelling clears all three maps.
            newDialog.setOnCancelListener(new CancelListener(this, urlHash, shareKeyHash));
            // The dialog is stored only after show returns; if show throws, nothing is stored and
            // the exception is swallowed below.
            newDialog.show();
            //put urlHash-newDialog
            dialogs.put(urlHash, newDialog);
        } catch (Exception e) {

        }
    }


    //取到分享图片的主要回调
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {

        //查KEY
        int key = url.hashCode();
        //查分享信息
        ShareInfo shareInfo = (ShareInfo) tasks.get(key);
        // Urls loaded by SecondaryCache for other callers have no task here and are ignored.
        if (shareInfo == null) {
            return;
        }

        //查requestCode
        int requestCode = requestCodes.get(shareInfo.key.hashCode(), -1);
        // -1 is the default returned when the share key has no registered request code.
        if (requestCode == -1) {
            return;
        }

        //如果有bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            //按分享类型分享
            if (shareInfo.shareType == 0) {
                // Only types 0 and 1 download a bitmap; any other type gets no send here, but its
                // dialog is still cancelled below.
                ShareDispatcher.sendWebPage(context, requestCode, shareInfo, bitmap);
            } else if (shareInfo.shareType == 1) {
                ShareDispatcher.sendBitmap(context, requestCode, shareInfo, bitmap);
            }
            //没bitmap
        } else {
            //报错toast
            Toaster.showCenterToast(context, "当前分享失败，请稍后重试");
        }
        //取dialog
        final ProgressDialog dialog = (ProgressDialog) dialogs.get(key);
        //如果有dialog就cancel
        if (dialog != null) {
            // cancel fires CancelListener, which removes this url's task and dialog and the share
            // key's request code; with no dialog stored, those entries stay.
            dialog.cancel();
        }
    }

    @Override
    public void onBitmapFailed(String url) {
        // A failed load goes down the null-bitmap path: failure toast, then the dialog is
        // cancelled and the entries cleared.
        onBitmapLoaded(url, null);
    }

    @Override
    public void onBitmapCancelled(String url) {
        // A cancelled load is handled the same way as a failure.
        onBitmapLoaded(url, null);
    }

}
