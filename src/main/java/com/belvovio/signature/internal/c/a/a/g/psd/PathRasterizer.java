/*
 * Rescales the Bezier knot records of a path container from a given rectangle into a
 * width-by-height frame, then stores the converted points back into each record. Both
 * PointConsumer plot methods throw NotSupportedException2, so transform is the only working entry
 * point. If the container is also a PropertyRecord, its modified state is read before the rewrite,
 * and snapshot is called afterwards when it was not modified.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.imaging.drawing.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.RecordContainer;

public class PathRasterizer implements PointConsumer {
    private RecordContainer pathSet;
    private int width;
    private int height;

    public PathRasterizer(RecordContainer pathSet, int width, int height) {
        this.pathSet = pathSet;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void plot(int x, int y, int value) {
        throw new NotSupportedException2();
    }

    @Override
    public final void plot(double x, double y, int value) {
        throw new NotSupportedException2();
    }

    public final void transform(Rectangle2 bounds) {
        boolean wasRasterized = this.isRasterized();
        PathEntry[] entries = pathSet.getRecords();
        int scale = 16777214;
        // Ratio of the target frame to the bounds; a width of 200 over a bounds width of 100 gives
        // 2.
        double scaleX = (((double) this.width) / bounds.getWidth());
        double scaleY = (((double) this.height) / bounds.getHeight());
        // Offset computed as left / width * scaleX * scale, and subtracted from every scaled
        // horizontal value; the top offset is built the same way.
        double offsetX = ((((double) bounds.getLeft()) / this.width) * scaleX * scale);
        double offsetY = ((((double) bounds.getTop()) / this.height) * scaleY * scale);
        for (PathEntry entry : entries) {
            // Entries of any other type are left unchanged.
            if (TypeUtils.is(entry, BezierKnotRecord2.class)) {
                BezierKnotRecord2 bezier = (BezierKnotRecord2) entry;
                Point2[] points = bezier.getPoints();
                // Exactly three points are rebuilt, so each knot record must hold at least three.
                Point2[] newPoints = (Point2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(Point2.class), 3));
                for (int index = 0; index < 3; index++) {
                    // knot points keep the vertical coordinate first
                    Point2 swapped = new Point2(points[index].getY(), points[index].getX());
                    // After the swap, the vertical value is scaled by scaleY and the horizontal by
                    // scaleX, each minus its offset and cast to int; the new point again stores
                    // the vertical value first.
                    newPoints[index] = new Point2(TypeUtils.castToInt((swapped.getY() * scaleY) - offsetY), TypeUtils.castToInt((swapped.getX() * scaleX) - offsetX));
                }
                bezier.setPoints(newPoints);
            }
        }
        // The snapshot is taken only when the container was unmodified before this rewrite.
        if (!wasRasterized)
            this.restoreState();
    }

    /**
     * A container that is not a PropertyRecord counts as unmodified, and restoreState then does
     * nothing.
     */
    private boolean isRasterized() {
        PropertyRecord property = TypeUtils.as(pathSet, PropertyRecord.class);
        if (property != null)
            return property.isModified();
        return false;
    }

    private void restoreState() {
        PropertyRecord property = TypeUtils.as(pathSet, PropertyRecord.class);
        if (property != null)
            property.snapshot();
    }
}
