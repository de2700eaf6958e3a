/*
 * Stores a web shortcut's settings. Each string setter passes its input through
 * StringHelper.normalize, and hasIcon reports whether an icon URL is set and non-empty.
 */
package app.libs.adsbase.js.model;

// 快捷方式的设置
public class ShortcutConfig {
	private String source;
	private String category;
	private String packageName;
	
	/**
	 * This default title stays until setTitle receives a value that normalizes to non-null.
	 */
	private String title = "网页快捷方式";
	private String iconUrl;
	private String linkUrl;
	private String label;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String value) {
		try {
			// If normalize throws, the catch lets the raw argument through, and it is stored as
			// given.
			value = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
			// A null result returns early, so the previous title is kept.
			if (value == null) {
				return;
			}
		} catch (Throwable ignore) {}
		
		this.title = value;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String value) {
		iconUrl = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}
	
	public void setLinkUrl(String value) {
		linkUrl = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String value) {
		label = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String value) {
		packageName = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
	}

	public String getCategory() {
		return category;
	}
	
	public void setCategory(String value) {
		category = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String value) {
		source = ads.sdk.core.libs.common.util.StringHelper.normalize(value);
	}

	public boolean hasIcon() {
		// Null and empty both count as having no icon.
		if (iconUrl == null) {
			return false;
		}
		return iconUrl.length() > 0;
	}
	
}
