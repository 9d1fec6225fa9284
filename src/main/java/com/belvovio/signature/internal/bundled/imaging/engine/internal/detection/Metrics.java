/*
 * Holds a start and end point, an x and y pair, a closed flag and a thickness.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.bundled.imaging.engine.internal.primitives.Point2;

public class Metrics {
    public Point2 start;
    public Point2 end;
    public int x;
    public int y;
    public boolean closed;
    public int thickness;
}
