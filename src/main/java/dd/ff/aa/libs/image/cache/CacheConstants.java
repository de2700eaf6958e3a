package dd.ff.aa.libs.image.cache;

public class CacheConstants{
    /**
     * The trim calls keep this from being a compile-time constant, so it is not inlined into
     * callers.
     */
    public static final String suffix = (".y".trim()+"mt".trim())+"f";
}
