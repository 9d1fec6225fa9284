/*
 * A drawable list of points with a fill colour, which defaults to black. Each constructor builds
 * its own point list, copying the points it is given, so later changes to the caller's points do
 * not reach the polyline. apply transforms the points in place through a matrix. getAnchor returns
 * a separate polyline with the same fill and copied points.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class Polyline extends DiagramNode implements Anchored, MatrixConsumer {
    private ArgbColor fill = ArgbColor.Black;

    private List<PointF2> points;

    public Polyline() {
        this.points = new List<PointF2>();
    }

    public Polyline(ArgbColor fill) {
        this();
        this.fill = fill;
    }

    public Polyline(PointF2 start, PointF2 end) {
        this();
        this.points.addItem(start.copy());
        this.points.addItem(end.copy());
    }

    /**
     * Reads the values as x,y pairs. An odd trailing value is dropped: a length of 5 gives 2
     * points.
     */
    public Polyline(float[] line) {
        this();
        int linesCount = line.length / 2;
        for (int i = 0; i < linesCount; i++) {
            this.points.addItem(new PointF2(line[2 * i], line[2 * i + 1]));
        }
    }

    public Polyline(PointF2[] points) {
        this();
        for (PointF2 p : points) {
            this.points.addItem(p.copy());
        }
    }

    /**
     * Returns the live list, so edits made through it change this polyline.
     */
    public final List<PointF2> getPoints() {
        return this.points;
    }

    @Override
    public final void apply(Matrix2 matrix) {
        // array of default-initialized points that receive copies of the current ones
        PointF2[] transformed = (PointF2[]) SystemArray.unbox(
                SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), points.size()));
        for (int i = 0; i < points.size(); i++) {
            points.get_Item(i).copyTo(transformed[i]);
        }
        matrix.transform(transformed);
        for (int i = 0; i < transformed.length; i++) {
            PointF2 p = transformed[i];
            points.set_Item(i, p.copy());
        }
    }

    @Override
    public final DiagramNode getAnchor() {
        // The anchor shares no point objects with this polyline, so moving one does not move the
        // other.
        Polyline anchor = new Polyline(fill);
        for (int i = 0; i < points.size(); i++) {
            PointF2 point = points.get_Item(i).copy();
            anchor.points.addItem(new PointF2(point.getX(), point.getY()));
        }
        return anchor;
    }
}
