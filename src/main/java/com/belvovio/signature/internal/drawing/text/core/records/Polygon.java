/*
 * Polygon record that holds a header and a Rectangle2 array.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class Polygon extends Record {
    private PolygonHeader header;
    private Rectangle2[] points;

    public PolygonHeader getHeader() {
        return header;
    }

    public void setHeader(PolygonHeader value) {
        header = value;
    }

    public Rectangle2[] getPoints() {
        return points;
    }

    public void setPoints(Rectangle2[] value) {
        points = value;
    }

    public void updateHeader() {
        int polyRecSize = 16;
        // Count becomes the point count only when points is non-null and the header bounds are not
        // empty, otherwise 0; the header must be set before this call.
        header.setCount(points != null && !header.getBounds().isEmpty() ? points.length : 0);
        header.setEntrySize(32);
        if (points != null) {
            // E.g. 3 points give flags 48; with null points, flags keep their old value.
            header.setFlags(points.length * polyRecSize);
        }
        header.setPlanes(1);
    }
}
