/*
 * Holds a glyph outline as a TransformState of path segments, together with layout values, and
 * derives the outline's bounding box. The outline is built lazily from a TransformStateFactory on
 * the first getGlyphs call after setSource. computeBounds walks the segment list to measure it,
 * and transform walks it to rewrite its points in place. getCache computes the measured Rectangle2
 * once and keeps it. getMaxX and getMaxY fill themselves from that cache on first read, each
 * guarded by its own lock object.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.common.impl.graphics.segments.SubPathList;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.CurveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MovableSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MoveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformState;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformStateFactory;
import com.belvovio.signature.internal.common.engine.core.graphics.render.RenderContext2;

public class GlyphLayout {
    private int flags;
    private int angle;
    /**
     * -Double.MAX_VALUE means not yet computed, and the getters fill these from getCache() on
     * first read. Setting exactly this value makes the next read compute it again.
     */
    private double maxX = -Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;
    private double minX;
    private double minY;
    private double skew;
    /**
     * Null until getCache() computes it. setCache(null) makes the next read measure the current
     * segments again.
     */
    private Rectangle2 cache;
    private Object cacheLock = new Object();
    private Object maxXLock = new Object();
    private Object maxYLock = new Object();
    private SubPathList kerning;

    /**
     * Starts as the shared Snapshot.DEFAULT rather than null.
     */
    private Snapshot encoding = Snapshot.DEFAULT;

    public final Snapshot getSnapshot() {
        return encoding;
    }

    public final void setSnapshot(Snapshot value) {
        encoding = value;
    }

    public final int getAngle() {
        return angle;
    }

    public final void setAngle(int value) {
        angle = value;
    }

    /**
     * With a source set and the flag clear, this calls createTransformState under glyphsLock and
     * then sets the flag. The second check inside the lock stops two threads from both building
     * the outline. Without a source it returns the empty TransformState made in the constructor,
     * or the last one built.
     */
    public TransformState getGlyphs() {
        if (getSource() != null && !dirty) {
            synchronized (glyphsLock) {
                if (!dirty) {
                    glyphs = source.createTransformState();
                    dirty = true;
                }
            }
        }
        return glyphs;
    }

    /**
     * Package-visible, so code in this package can read or replace it directly without going
     * through the lazy build.
     */
    TransformState glyphs;

    public final double getMaxX() {
        if (maxX == -Double.MAX_VALUE) {
            synchronized (maxXLock) {
                if (maxX == -Double.MAX_VALUE) {
                    // Goes through getCache(), so the first read here may run computeBounds.
                    maxX = getCache().left;
                }

            }
        }
        return maxX;
    }

    public final void setMaxX(double value) {
        maxX = value;
    }

    public final double getMaxY() {
        if (maxY == -Double.MAX_VALUE) {
            synchronized (maxYLock) {
                if (maxY == -Double.MAX_VALUE) {
                    maxY = getCache().bottom;
                }
            }
        }
        return maxY;
    }

    public final void setMaxY(double value) {
        maxY = value;
    }

    public final double getMinX() {
        return minX;
    }

    public final void setMinX(double value) {
        minX = value;
    }

    public final double getMinY() {
        return minY;
    }

    public final void setMinY(double value) {
        minY = value;
    }

    public final void setSkew(double value) {
        skew = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    /**
     * Creates an empty outline and kerning list, so getGlyphs, computeBounds and transform work
     * before any source is set.
     */
    public GlyphLayout() {
        setAngle(0);
        kerning = new SubPathList();
        glyphs = new TransformState();
    }

    TransformStateFactory source;

    public TransformStateFactory getSource() {
        return source;
    }

    /**
     * Clearing the flag makes the next getGlyphs build a new outline from this factory. Passing
     * null keeps the current outline, because getGlyphs builds only when a source is set.
     */
    public void setSource(TransformStateFactory value) {
        source = value;
        dirty = false;
    }

    /**
     * True once glyphs holds the outline built from the current source; setSource sets it back to
     * false.
     */
    private boolean dirty = false;
    private Object glyphsLock = new Object();

    /**
     * Double-checked under cacheLock, so the Rectangle2 is computed once and then reused. Later
     * changes to the segments, for example by transform, show up only after setCache(null).
     */
    public final Rectangle2 getCache() {
        if (cache == null) {
            synchronized (cacheLock) {
                if (cache == null) {
                    cache = new Rectangle2();
                    computeBounds(cache);
                }
            }
        }
        return cache;
    }

    public final void setCache(Rectangle2 value) {
        cache = value;
    }

    public final SubPathList getKerning() {
        return kerning;
    }

    /**
     * Writes the axis-aligned extent of the outline into bounds: left and right are the x range,
     * top and bottom the y range. A null bounds does nothing. Example: Move(0,0), Line(10,5), then
     * a Curve with controls (2,8) and (4,-1) ending at (6,3) gives left 0, top -1, right 10 and
     * bottom 8, because control points count too.
     */
    public final void computeBounds(Rectangle2 bounds) {
        if (bounds != null) {
            double xmin;
            double ymin;
            double xmax;
            double ymax;
            double[] tempVar = new double[1];
            double[] tempVar2 = new double[1];
            // An empty outline gives a zero rectangle instead of the inverted extremes used below.
            if (getGlyphs().getTransform().size() == 0) {
                xmax = ymax = 0;
                xmin = ymin = 0;
            } else {
                // Starting inverted lets the first point set both ends. If no segment adds a
                // point, as with a list of only PointSegments, left stays at Double.MAX_VALUE and
                // right at -Double.MAX_VALUE.
                xmax = ymax = -Double.MAX_VALUE;
                xmin = ymin = Double.MAX_VALUE;
                for (MovableSegment seg : (Iterable<MovableSegment>) getGlyphs().getTransform()) {
                    // Integer.MIN_VALUE marks a coordinate that is not set
                    double x = Integer.MIN_VALUE;
                    double y = Integer.MIN_VALUE;
                    // A segment that matches none of the three types keeps the marker and adds no
                    // point. A real coordinate equal to Integer.MIN_VALUE is skipped as well.
                    MoveSegment ms = TypeUtils.as(seg, MoveSegment.class);
                    if (ms != null) {
                        x = ms.getX();
                        y = ms.getY();
                    } else {
                        LineSegment2 ls = TypeUtils.as(seg, LineSegment2.class);
                        if (ls != null) {
                            x = ls.getX();
                            y = ls.getY();
                        } else {
                            CurveSegment cs = TypeUtils.as(seg, CurveSegment.class);
                            if (cs != null) {
                                // Each control point widens its axis on its own; the one-element
                                // arrays carry min and max into expandRange and back out.
                                tempVar[0] = xmin;
                                tempVar2[0] = xmax;
                                expandRange(cs.getX1(), tempVar, tempVar2);
                                xmin = tempVar[0];
                                xmax = tempVar2[0];
                                tempVar[0] = xmin;
                                tempVar2[0] = xmax;
                                expandRange(cs.getX2(), tempVar, tempVar2);
                                xmin = tempVar[0];
                                xmax = tempVar2[0];
                                tempVar[0] = ymin;
                                tempVar2[0] = ymax;
                                expandRange(cs.getY1(), tempVar, tempVar2);
                                ymin = tempVar[0];
                                ymax = tempVar2[0];
                                tempVar[0] = ymin;
                                tempVar2[0] = ymax;
                                expandRange(cs.getY2(), tempVar, tempVar2);
                                ymin = tempVar[0];
                                ymax = tempVar2[0];
                                // The curve's end point is added by the shared step below, just
                                // like move and line points.
                                x = cs.getX3();
                                y = cs.getY3();
                            }
                        }
                    }

                    // A point is added only when both coordinates are set; if either is missing,
                    // it adds nothing.
                    if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE) {
                        tempVar[0] = xmin;
                        tempVar2[0] = xmax;
                        expandRange(x, tempVar, tempVar2);
                        xmin = tempVar[0];
                        xmax = tempVar2[0];
                        tempVar[0] = ymin;
                        tempVar2[0] = ymax;
                        expandRange(y, tempVar, tempVar2);
                        ymin = tempVar[0];
                        ymax = tempVar2[0];
                    }
                }
            }

            bounds.left = xmin;
            bounds.top = ymin;
            bounds.right = xmax;
            bounds.bottom = ymax;
        }
    }

    /**
     * Rewrites every point of the outline in place through the linear part of m, with no
     * translation: x' = x*m11 + y*m12 and y' = x*m21 + y*m22. For example, m11=0, m12=-1, m21=1,
     * m22=0 maps (1,0) to (0,1). Cache, maxX and maxY are left untouched, so bounds read before
     * this call still describe the old points.
     */
    public final void transform(GlyphComponent m) {
        double x;
        double y;
        double x1 = 0;
        double y1 = 0;
        double x2 = 0;
        double y2 = 0;
        double x3 = 0;
        double y3 = 0;
        for (MovableSegment seg : (Iterable<MovableSegment>) getGlyphs().getTransform()) {
            x = 0;
            y = 0;
            double[] tempVar = new double[1];
            double[] tempVar2 = new double[1];
            // The type checks run in order and each match ends with continue, so a segment is
            // rewritten at most once. Segments of any other type stay unchanged.
            MoveSegment ms = TypeUtils.as(seg, MoveSegment.class);
            if (ms != null) {
                tempVar[0] = x;
                tempVar2[0] = y;
                transformPoint(ms.getX(), ms.getY(), m, tempVar, tempVar2);
                x = tempVar[0];
                y = tempVar2[0];
                ms.setX(x);
                ms.setY(y);
                continue;
            }

            LineSegment2 ls = TypeUtils.as(seg, LineSegment2.class);
            if (ls != null) {
                tempVar[0] = x;
                tempVar2[0] = y;
                transformPoint(ls.getX(), ls.getY(), m, tempVar, tempVar2);
                x = tempVar[0];
                y = tempVar2[0];
                ls.setX(x);
                ls.setY(y);
                continue;
            }

            // All three curve points, the two controls and the end point, go through the same
            // matrix.
            CurveSegment cs = TypeUtils.as(seg, CurveSegment.class);
            if (cs != null) {
                tempVar[0] = x1;
                tempVar2[0] = y1;
                transformPoint(cs.getX1(), cs.getY1(), m, tempVar, tempVar2);
                x1 = tempVar[0];
                y1 = tempVar2[0];
                cs.setX1(x1);
                cs.setY1(y1);
                tempVar[0] = x2;
                tempVar2[0] = y2;
                transformPoint(cs.getX2(), cs.getY2(), m, tempVar, tempVar2);
                x2 = tempVar[0];
                y2 = tempVar2[0];
                cs.setX2(x2);
                cs.setY2(y2);
                tempVar[0] = x3;
                tempVar2[0] = y3;
                transformPoint(cs.getX3(), cs.getY3(), m, tempVar, tempVar2);
                x3 = tempVar[0];
                y3 = tempVar2[0];
                cs.setX3(x3);
                cs.setY3(y3);
                continue;
            }

            PointSegment ps = TypeUtils.as(seg, PointSegment.class);
            if (ps != null) {
                tempVar[0] = x;
                tempVar2[0] = y;
                transformPoint(ps.getX(), ps.getY(), m, tempVar, tempVar2);
                x = tempVar[0];
                y = tempVar2[0];
                ps.setX(x);
                ps.setY(y);
                continue;
            }
        }
    }

    /**
     * Results come back through the first slot of each array, since Java has no out parameters.
     */
    private static void transformPoint(double x, double y, GlyphComponent matrix, double[] xTransformed, double[] yTransformed) {
        xTransformed[0] = x * matrix.m11() + y * matrix.m12();
        yTransformed[0] = x * matrix.m21() + y * matrix.m22();
    }

    /**
     * Widens the range to take in value unless it equals the Integer.MIN_VALUE marker. Example:
     * min 2, max 5 and value 7 give max 7 and leave min at 2.
     */
    private static void expandRange(double value, double[] minValue, double[] maxValue) {
        if (value != Integer.MIN_VALUE) {
            if (value < minValue[0]) {
                minValue[0] = value;
            }

            if (value > maxValue[0]) {
                maxValue[0] = value;
            }
        }
    }

    /**
     * Holds a font file, a glyph key and raw bytes, set once in the constructor. The byte array is
     * kept as passed in, not copied.
     */
    public static class Snapshot {
        private byte[] data;
        private RenderContext2 fontFile;
        private GlyphKey key;

        public Snapshot(RenderContext2 fontFile, GlyphKey key, byte[] data) {
            this.data = data;
            this.fontFile = fontFile;
            this.key = key;
        }

        public final RenderContext2 getFontFile() {
            return fontFile;
        }

        public final GlyphKey getKey() {
            return key;
        }

        public final byte[] getData() {
            return data;
        }

        /**
         * Default with no font file and no data, keyed by IntKey.ZERO; every GlyphLayout starts
         * with it.
         */
        public static Snapshot DEFAULT = new Snapshot(null, IntKey.ZERO, null);
    }
}
