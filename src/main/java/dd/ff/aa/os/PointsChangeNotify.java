package dd.ff.aa.os;

/**
 * Told of each change of the points balance; hosts add one to PointsManager2's listeners.
 */
public interface PointsChangeNotify {

    void onPointBalanceChange(float pointBalance);
}
