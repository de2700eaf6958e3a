package com.adsdk.core.libs.adsbase.titlebar.points;

/**
 * Shows the points balance; PointsManager hands each change to the registered ones.
 */
public interface PointsListener {

    /**
     * Called once on register with the last balance, then again on each change.
     */
    void setPoints(String points);

    void setPointsUnit(CharSequence pointsUnit);

    void setPointsLayoutVisibility(int visibility);
}
