/*
 * Describes one preset ad position: size, gravity, placement, state, retry count, refresh
 * interval, the handler that renders it and tracking info. It also carries the app identifiers
 * inherited from BaseAd. Only isActive derives anything, and it works from state.
 */
package app.libs.adsbase.js.model;

import android.view.Gravity;

import ads.sdk.libs.adsbase.AdsStrings;

/**
 * 广告位定义, 为各个预先设置的广告位置信息.
 */
public class AdSlot extends BaseAd {
	/**
	 * Computed once from AdsStrings when the class is loaded, and shared by every slot.
	 */
	public static final String KEY = AdsStrings.slotKey();

	private String placement;
	private int retryCount = 0;
	/**
	 * These width and height defaults are always overwritten, because the only constructor assigns
	 * both values.
	 */
	private int width = 100;
	private int height = 0;
	private int gravity = Gravity.CENTER;
	/**
	 * Starts at 0, which isActive treats as inactive, as it does any value outside 1 to 4.
	 */
	private int state = 0;
	
	private int refreshInterval;
	
	/**
	 * Held by reference only, and setHandler stores whatever it is given, including null.
	 */
	private ads.sdk.core.libs.adsbase.js.base.handler.AdHandler handler;
	
	private dd.ff.aa.libs.adsbase.tracking.AdTrackingInfo trackingInfo;
	
	private String tag;
	private String size;
	private String position;
	
	public AdSlot(int h, int w) {
		height = h;
		width = w;
	}
	
	// states 1 to 4 count as active
	public boolean isActive() {
		return state == 2 || state == 1 || state == 4 || state == 3;
	}
	
	public String getPlacement() {
		return placement;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int value) {
		state = value;
	}
	
	public void setPlacement(String value) {
		placement = value;
	}
	
	public void setRetryCount(int value) {
		retryCount = value;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getGravity() {
		return gravity;
	}

	public ads.sdk.core.libs.adsbase.js.base.handler.AdHandler getHandler() {
		return handler;
	}
	
	/**
	 * 设置广告的渲染器.
	 * 
	 * @param h
	 * 		广告渲染器
	 */
	public void setHandler(ads.sdk.core.libs.adsbase.js.base.handler.AdHandler h) {
		handler = h;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}
	
	public void setRefreshInterval(int value) {
		refreshInterval = value;
	}
	
	public dd.ff.aa.libs.adsbase.tracking.AdTrackingInfo getTrackingInfo() {
		return trackingInfo;
	}
	
	public void setTrackingInfo(dd.ff.aa.libs.adsbase.tracking.AdTrackingInfo value) {
		this.trackingInfo = value;
	}
	
	public void setTag(String value) {
		tag = value;
	}
	
	public void setSize(String value) {
		size = value;
	}
	
	public void setPosition(String value) {
		position = value;
	}
}
