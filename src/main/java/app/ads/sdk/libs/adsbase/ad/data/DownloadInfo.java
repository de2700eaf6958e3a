package app.ads.sdk.libs.adsbase.ad.data;

/**
 * Where an ad's app downloads from, and its MD5.
 */
public class DownloadInfo {
    private String url;
    /**
     * Kept exactly as set. No format or length check is made.
     */
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
