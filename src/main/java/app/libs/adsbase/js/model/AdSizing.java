/*
 * Extends a slot with size rules and web dialog settings. getAdWidth and getAdHeight read the
 * current screen size. When both ratios are positive, they scale the screen width and height by
 * those ratios. Otherwise they pick a stored landscape field, depending on whether the screen is
 * wider than tall. The ratio setters clamp input to the range 0 through 1, so setting a ratio to 0
 * turns ratio sizing off.
 */
package app.libs.adsbase.js.model;

import android.content.Context;

import com.adsdk.core.libs.adsbase.js.base.permission.ScriptPermissions;
import com.adsdk.core.libs.common.util.ScreenMetrics;

/**
 * 广告尺寸设置.
 */
public class AdSizing extends AdSlot {
	/**
	 * Portrait sizes start at -9999 and landscape sizes start at 0, and the getters return these
	 * defaults unchanged until a setter runs.
	 */
	private int portraitWidth = -9999;
	private int portraitHeight = -9999;
	private int landscapeWidth = 0;
	private int landscapeHeight = 0;
	
	// used for ratio sizing
	private double widthRatio = 0;
	private double heightRatio = 0;

	// is ratio sizing enabled or not
	private boolean ratioEnabled = false;
	
	private String portraitTag;
	private String landscapeTag;
	private int adType;
	private int ratioMode;
	
	public AdSizing(int height, int width) {
		// Arguments go to AdSlot in height, width order.
		super(height, width);
	}
	
	public void setPortraitWidth(int value) {
		portraitWidth = value;
	}
	
	public int getPortraitWidth() {
		return portraitWidth;
	}
	
	public void setPortraitHeight(int value) {
		portraitHeight = value;
	}
	
	public int getPortraitHeight() {
		return portraitHeight;
	}
	
	public void setLandscapeWidth(int value) {
		landscapeWidth = value;
	}
	
	public int getLandscapeWidth() {
		return landscapeWidth;
	}
	
	public void setLandscapeHeight(int value) {
		landscapeHeight = value;
	}
	
	public int getLandscapeHeight() {
		return landscapeHeight;
	}
	
	public int getAdWidth(Context context) {
		try {
			ScreenMetrics metrics = ScreenMetrics.get(context);
			
			// if applicable, use ratio as final size
			if (heightRatio > 0 && widthRatio > 0) {
				return (int) (metrics.getWidth() * widthRatio);
			}
			
			// Square screens count as portrait, because the test is strictly greater than.
			boolean isLandscape = metrics.getWidth() > metrics.getHeight();
			return isLandscape ? landscapeHeight : landscapeWidth;
		} catch (Throwable e) {
			return 0;
		}
	}
	
	public int getAdHeight(Context context) {
		try {
			ScreenMetrics metrics = ScreenMetrics.get(context);
			
			// if applicable, use ratio as final size
			if (heightRatio > 0 && widthRatio > 0) {
				return (int) (metrics.getHeight() * heightRatio);
			}
			
			boolean isLandscape = metrics.getWidth() > metrics.getHeight();
			return isLandscape ? landscapeWidth : landscapeHeight;
		} catch (Throwable e) {
			return 0;
		}
	}

	public boolean isRatioEnabled() {
		return ratioEnabled;
	}

	public void setRatioEnabled(boolean flag) {
		this.ratioEnabled = flag;
	}
	
	public double getWidthRatio() {
		return widthRatio;
	}
	
	public void setWidthRatio(double value) {
		// Clamps into [0, 1], so -0.2 is stored as 0 and 1.5 as 1, and the ratio never scales past
		// the full screen.
		if (value < 0) {
			value = 0;
		}
		if (value > 1) {
			value = 1;
		}
		widthRatio = value;
	}
	
	public double getHeightRatio() {
		return heightRatio;
	}
	
	public void setHeightRatio(double value) {
		// Clamped the same way as the width ratio.
		if (value < 0) {
			value = 0;
		}
		if (value > 1) {
			value = 1;
		}
		heightRatio = value;
	}

	// web dialog settings: the page, how it is loaded (2 posts the data), the flags (0x10 title
	// bar, 0x20 back button), the title and what the page's scripts get
	private String url;
	private String postData;
	private int loadMethod = 0;
	private int flags = 0;
	private String title;
	private String pageParam;
	private String pageExtra;
	private ScriptPermissions scriptPermissions;

	public String getUrl() {
		return url;
	}

	public void setUrl(String value) {
		url = value;
	}

	public String getPostData() {
		return postData;
	}

	public void setPostData(String value) {
		postData = value;
	}

	public int getLoadMethod() {
		return loadMethod;
	}

	public void setLoadMethod(int value) {
		loadMethod = value;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int value) {
		flags = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getPageParam() {
		return pageParam;
	}

	public void setPageParam(String value) {
		pageParam = value;
	}

	public String getPageExtra() {
		return pageExtra;
	}

	public void setPageExtra(String value) {
		pageExtra = value;
	}

	public ScriptPermissions getScriptPermissions() {
		return scriptPermissions;
	}

	public void setScriptPermissions(ScriptPermissions value) {
		scriptPermissions = value;
	}
	
	public void setPortraitTag(String value) {
		portraitTag = value;
	}
	
	public void setLandscapeTag(String value) {
		landscapeTag = value;
	}
	
	public void setAdType(int value) {
		adType = value;
	}
	
	public void setRatioMode(int value) {
		ratioMode = value;
	}
}
