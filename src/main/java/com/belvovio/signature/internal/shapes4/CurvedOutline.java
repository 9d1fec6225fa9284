/*
 * Holds a four-point graphics path for one data point's shape and strokes its outline with a pen
 * taken from the point's border settings. The four-point constructor builds the path from
 * per-point type bytes and can flag the figure as closed. draw first lets the point's segments
 * adjust the path, then strokes its four edges. dispose releases the path and hands the object to
 * ResourcePool, while finalization only marks the object disposed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.common.util.ArrayCopy;
import com.belvovio.signature.internal.shapes4.common.util.DisposableState;
import com.belvovio.signature.internal.shapes4.common.util.ResourcePool;
import com.belvovio.signature.internal.shapes4.common.util.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;

class CurvedOutline implements DisposableState
{
    private GraphicsPath2 path;
    private boolean disposed;
    /**
     * Template shared by every instance; the constructor applies the closing flag to the array
     * returned by ArrayCopy.copy, not to this template.
     */
    private static byte[] defaultPathTypes;
    public static final CurvedOutline EMPTY;
    
    protected CurvedOutline() {
        this.path = new GraphicsPath2();
        this.disposed = false;
    }
    
    public CurvedOutline(final PointF2 pointF2, final PointF2 pointF3, final PointF2 pointF4, final PointF2 pointF5, final boolean b) {
        this.path = new GraphicsPath2();
        this.disposed = false;
        final byte[] bytes = (byte[])ArrayCopy.copy(CurvedOutline.defaultPathTypes);
        if (b) {
            // mark the last point as closing the figure
            final byte[] array = bytes;
            final int n = 3;
            array[n] |= -128;
        }
        this.path = new GraphicsPath2(new PointF2[] { pointF2, pointF3, pointF4, pointF5 }, bytes);
    }
    
    @Override
    protected void finalize() throws Exception {
        this.release(false);
    }
    
    @Override
    public void dispose() {
        this.release(true);
        ResourcePool.release(this);
    }
    
    /**
     * Idempotent through disposed, so only the first call acts. The path itself is disposed only
     * when b is true, as it is from dispose; the finalizer passes false and leaves the path alone.
     */
    protected void release(final boolean b) {
        if (!this.disposed) {
            if (b) {
                this.path.dispose();
            }
            this.disposed = true;
        }
    }
    
    public void draw(final RenderingContext g, final Pen2 pen2, final Brush2 brush2, final DataPoint dataPoint, final float n) throws Exception {
        // Nothing is drawn for a missing data point, for an empty path, or for a data point whose
        // label PieChartLayout reports as hidden.
        if (dataPoint == null || this.path.getCount() == 0) {
            return;
        }
        if (PieChartLayout.isHiddenLabel(dataPoint)) {
            return;
        }
        if (dataPoint.getSegments().getCount() != 0) {
            // Segments are applied before the points are read below, so any change they make to
            // the path shows in the border.
            dataPoint.getSegments().applyTo(this.path, n);
        }
        if (dataPoint.getBorder().isEnabled()) {
            final PointF2[] points = this.path.getPoints();
            // The four edges use points 0 to 3, so a path with fewer points draws nothing.
            if (points.length < 4) {
                return;
            }
            final Pen2 pen3 = dataPoint.getBorder().createPen(this.path);
            // The pen created above is released in finally even if a segment draw throws. The last
            // segment joins point 3 back to point 0, closing the loop.
            try {
                g.drawSegment(pen3, points[0], points[1]);
                g.drawSegment(pen3, points[1], points[2]);
                g.drawSegment(pen3, points[2], points[3]);
                g.drawSegment(pen3, points[3], points[0]);
            }
            finally {
                if (pen3 != null) {
                    pen3.release();
                }
            }
        }
    }
    
    static {
        CurvedOutline.defaultPathTypes = new byte[] { 0, 1, 1, -127 };
        EMPTY = new CurvedOutline();
    }
}
