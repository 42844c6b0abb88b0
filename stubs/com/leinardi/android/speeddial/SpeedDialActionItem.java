// Stand-in for the speed-dial library (see SpeedDialView): the action that was tapped.
package com.leinardi.android.speeddial;

public class SpeedDialActionItem {
    private final int id;

    SpeedDialActionItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
