/*
 * Carries one listener and the balance captured when the task was posted, then calls the listener
 * with that value when the main executor runs it.
 */
package dd.ff.aa.os.d.points;

import dd.ff.aa.os.PointsChangeNotify;

class PointsNotifyTask implements Runnable {

    final PointsManager2 owner;
    final PointsChangeNotify listener;
    final float pointBalance;

    PointsNotifyTask(PointsManager2 owner, PointsChangeNotify listener,
                     float pointBalance) {
        this.owner = owner;
        this.listener = listener;
        this.pointBalance = pointBalance;
    }

    @Override
    public void run() {

        this.listener.onPointBalanceChange(this.pointBalance);
    }
}
