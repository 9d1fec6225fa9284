/*
 * BaseRecord with a Palette created in the constructor. There is no setter, so callers change it
 * through getPoints.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.core.records.Palette;

public class PointRecordA extends BaseRecord {
    private Palette points;

    public PointRecordA() {
        super();
        points = new Palette();
    }

    public Palette getPoints() {
        return points;
    }
}
