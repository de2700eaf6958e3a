package dd.ff.aa.libs.core;

/**
 * Database file names of the sensor stores.
 */
public final class TableNames {
    private TableNames() {
    }

    /**
     * Plain file names with no folder; each sensor has its own file.
     */
    public static String accelerometerDatabaseName() {
        return "sensor_accelerometer.db";
    }

    public static String gyroscopeDatabaseName() {
        return "sensor_gyroscope.db";
    }

    public static String lightDatabaseName() {
        return "sensor_light.db";
    }
}
