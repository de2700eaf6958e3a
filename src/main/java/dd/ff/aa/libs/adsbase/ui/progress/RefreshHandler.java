package dd.ff.aa.libs.adsbase.ui.progress;

/**
 * What a refresh does instead of a plain reload, when a WebViewWrapper has one.
 */
public interface RefreshHandler {

    /**
     * Called in place of a plain reload. The handler decides what loads.
     */
    void refresh();
}
