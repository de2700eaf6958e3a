package dd.ff.aa.libs.adsbase.share;

/**
 * What to share and where, filled by the caller: texts, urls, the share type (0 web page with the
 * image as thumb, 1 image, 2 link) and the platforms bits (1 = WeChat timeline).
 */
public class ShareInfo {

    //分享的key，也是缓存广告数据的key
    public String key;
    public String title;
    public String description;
    public String thumbUrl;
    public String linkUrl;
    public String imageUrl;
    public int shareType;
    /**
     * A bit field, so test it with & since several platforms may be set.
     */
    public int platforms;
    //分享后的提示
    public String toastText;
}
