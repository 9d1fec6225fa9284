/*
 * Holds one tab stop in points, either copied from a TabStop or created as a default stop with
 * alignment 0 and leader 0. Positions arrive in twips and are converted once, at construction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TabStopData {
    private double position;

    private int alignment;

    private int leader;

    private boolean isDefault;

    TabStopData(TabStop stop) {
        this.position = twipsToPoints(stop.getPosition());
        this.alignment = stop.getAlignment();
        this.leader = stop.getLeader();
        this.isDefault = false;
    }

    TabStopData(double position) {
        this.position = twipsToPoints(position);
        this.alignment = 0;
        this.leader = 0;
        this.isDefault = true;
    }

    /**
     * Both positions are rounded to whole points before comparing, so 72.4 against 72.3 gives 72
     * against 72 and returns false.
     */
    final boolean isAfter(double position) {
        return ObjectUtil.roundToInt(this.position) > ObjectUtil.roundToInt(position);
    }

    final int getAlignment() {
        return this.alignment;
    }

    final double getPosition() {
        return this.position;
    }

    final int getLeader() {
        return this.leader;
    }

    final boolean isDefaultStop() {
        return this.isDefault;
    }

    private static double twipsToPoints(double twips) {
        // Rounds to whole twips, passes the result through MathUtils.toShort, then divides by 20;
        // e.g. 1440 twips fits a short and gives 72.0 points.
        return (double) MathUtils.toShort(ObjectUtil.roundToInt(twips)) / 20.0;
    }
}
