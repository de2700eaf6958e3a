package app.ads.sdk.libs.adsbase.ad.data;

/**
 * An ad as the server describes it: its id, download and app.
 */
public class AdData {
    /**
     * All fields are null until set. Check downloadInfo and appInfo before reading through them.
     */
    private String id;
    private DownloadInfo downloadInfo;
    private AppInfo appInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
