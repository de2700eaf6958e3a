package dd.ff.aa.libs.adsbase.permission;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;

import java.util.Collections;

import app.libs.adsbase.js.model.AdPayload;

/** Test apps for the experience tasks: an installed launchable app, in or out of the foreground. */
public final class ExpTestApps {

	public static final String	PKG	= "com.example.game";

	private ExpTestApps() {
	}

	/**
	 * Registers the package with a MAIN/LAUNCHER activity so that a launch intent resolves to it.
	 * The scheduler test checks that such an activity starts.
	 */
	public static void install(Context context) {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PKG;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	public static void setForeground(Context context, boolean foreground) {
		// Replaces the whole running-process list with this single process, so the app's state
		// comes only from this call.
		RunningAppProcessInfo process = new RunningAppProcessInfo(PKG, 1234, new String[] { PKG });
		process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(process));
	}

	/**
	 * The package, installed time 1000 and ad id "ad-1" are the values the dao and scheduler tests
	 * assert against.
	 */
	public static ExpModel model(long expTime, String tips) {
		ExpModel info = new ExpModel();
		info.setPkgName(PKG);
		info.setAppName("小游戏");
		info.setWadid("ad-1");
		info.setInstalledTime(1000L);
		info.setExpTime(expTime);
		info.setNotEnoughTips(tips);
		return info;
	}

	public static AdPayload payload(String trackUrl) {
		AdPayload config = new AdPayload();
		config.setTrackUrl(trackUrl);
		config.setSourceId("s1");
		config.setCreativeId("c1");
		config.setTargetUrl("http://127.0.0.1:1/app");
		config.setLevel(3);
		return config;
	}
}
