/*
 * Holds mutable data for one arc: two grid end positions, an index and index range, a length, an
 * offset that starts at the origin, and a closed flag.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.options2.GridPosition;
import com.belvovio.signature.internal.drawing4.PointF2;

class ArcInfo {
    public int index;
    public GridPosition startPoint;
    public GridPosition endPoint;
    public PointF2 offset = new PointF2(0, 0);
    public double length;
    public int startIndex;
    public int endIndex;
    public boolean closed = false;
}
