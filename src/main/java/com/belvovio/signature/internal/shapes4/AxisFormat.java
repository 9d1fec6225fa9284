/*
 * Holds a start and end PathSource pair, taken from two given points, made from four integer
 * coordinates, or left null by the no-argument constructor.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.drawing.base.model.PathSource;

final class AxisFormat {
    PathSource start;
    PathSource end;

    public AxisFormat() {
    }

    AxisFormat(PathSource point, PathSource point2) {
        this.start = point;
        this.end = point2;
    }

    AxisFormat(int x1, int y1, int x2, int y2) {
        this.start = new PathSource(x1, y1);
        this.end = new PathSource(x2, y2);
    }
}
