/*
 * Holds one ad's details, recorded while the ad is in use: package, title, icon, links, time, slot
 * position, click and enabled flags, the attached ad data and an optional AdPayload. Each member
 * is a plain field with a setter, and most also have a getter. Nothing is checked or derived.
 */
package app.libs.adsbase.js.model;

/**
 * 使用过程中存入的广告信息.
 */
public class AdInfo {
	private String packageName;
	private String title;
	private String iconUrl;
	private String deepLink;
	private String clickUrl;
	private long timestamp;
	private int slotIndex;
	private boolean clicked;
	/**
	 * Starts true, so a new record counts as enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;
	private app.ads.sdk.libs.adsbase.ad.data.AdData adData;
	private AdPayload extra;
	
	public void setTimestamp(long ts) {
		timestamp = ts;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setPackageName(String pkg) {
		packageName = pkg;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setSlotIndex(int idx) {
		slotIndex = idx;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String value) {
		title = value;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String value) {
		iconUrl = value;
	}
	
	public void setClickUrl(String url) {
		clickUrl = url;
	}
	
	public String getClickUrl() {
		return clickUrl;
	}
	
	public void setDeepLink(String value) {
		deepLink = value;
	}
	
	public boolean isClicked() {
		return clicked;
	}
	
	public void setClicked(boolean flag) {
		clicked = flag;
	}
	
	public app.ads.sdk.libs.adsbase.ad.data.AdData getAdData() {
		return adData;
	}
	
	public void setAdData(app.ads.sdk.libs.adsbase.ad.data.AdData data) {
		adData = data;
	}

	public AdPayload getExtra() {
		return extra;
	}
	
	public void setExtra(AdPayload value) {
		extra = value;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
	
	@Override
	public String toString() {
		// Returns Object's default form, the class name and identity hash, not the field values.
		return super.toString();
	}
}
