package dd.ff.aa.libs.a.sensor;

/**
 * Data transfer object for sensor readings.
 * 
 */
public class SensorSample
{
    // time in milliseconds
    long timestamp;
    /**
     * Readings that use only some fields, such as light, leave the rest at 0.
     */
    public float x, y, z;
    public float valueD, valueE, valueF;

    /**
     * Plain holder; toString adds nothing beyond Object's.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }
}
