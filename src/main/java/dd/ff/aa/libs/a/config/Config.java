package dd.ff.aa.libs.a.config;

/**
 * Data transfer object for configuration values.
 * 
 */
public class Config
{
    public boolean enabled;
    public int interval;
    public int level;

    /**
     * Plain holder; toString adds nothing beyond Object's.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }
}
