/*
 * Builds a composite glyph outline by merging several component shapes, each paired with an affine
 * transform, into one set of points and contours. The first call to getSource transforms every
 * component point and joins the coordinates, flags, marks and contour ends into a single Element2,
 * which is then kept as the source. The merge runs once under double-checked locking guarded by a
 * volatile flag. duplicate copies the cached points and the bounds into a plain ShapeObject.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Glyph outline built from transformed component paths.
 */
public class GlyphOutline extends ShapeObject
{
    private FontEntryCollection paths = new FontEntryCollection();
    /**
     * Volatile, so a thread that reads true also sees the merged source written before the flag
     * was set.
     */
    private volatile boolean flattened = false;
    private Object lock = new Object();

    /**
     * The result is a plain ShapeObject with no component paths; only the cached points and the
     * bound and depth values carry over.
     */
    public final ShapeObject duplicate()
    {
        ShapeObject result = new ShapeObject();
        for (Point2 p : (Iterable<Point2>) getCache().getPoints())
        {
            result.getCache().getPoints().add(p);
        }

        result.setMinX(getMinX());
        result.setMinY(getMinY());
        result.setBounds(getBounds());
        result.setDepth(getDepth());
        result.setMaxX(getMaxX());
        result.setMaxY(getMaxY());
        return result;
    }

    public final FontEntryCollection getPaths()
    {
        return paths;
    }

    @Override
    public GlyphDataProvider getSource()
    {
        // The outer check skips the lock once merging is done. The inner check stops a thread that
        // waited on the lock from merging a second time.
        if (!flattened)
        {
            synchronized (lock)
            {
                if (!flattened)
                {
                    // The first pass sizes the merged arrays: components of 4 and 6 points with 1
                    // and 2 contours give 10 points and 3 contour ends.
                    int totalDataLength = 0;
                    int totalPathLength = 0;
                    for (FontPair fontPair : (Iterable<FontPair>) getPaths())
                    {
                        totalDataLength += ((Element2) fontPair.getShape().getSource()).pointCount;
                        totalPathLength += ((Element2) fontPair.getShape().getSource()).contourCount;
                    }

                    Element2 merged = Element2.create();
                    merged.xs = new double[totalDataLength];
                    merged.ys = new double[totalDataLength];
                    merged.flags = new byte[totalDataLength];
                    merged.primaryMarks = new boolean[totalDataLength];
                    merged.secondaryMarks = new boolean[totalDataLength];
                    merged.contourEnds = new int[totalPathLength];


                    for (FontPair fontPair : (Iterable<FontPair>) getPaths())
                    {
                        AffineMatrix matrix = fontPair.getTransform();
                        Element2 path = (Element2) fontPair.getShape().getSource();
                        for (int i = 0; i < path.pointCount; i++)
                        {
                            double x,
                                y,
                                sX = 0,
                                sY = 0;
                            x = sX;
                            y = sY;
                            double[] sXRef = new double[]
                                {
                                    sX
                                };

                            double[] sYRef = new double[]
                                {
                                    sY
                                };

                            // The transformed point comes back through one-element arrays used as
                            // output parameters.
                            matrix.transformPoint(path.xs[i], path.ys[i], sXRef, sYRef);
                            sX = sXRef[0];
                            sY = sYRef[0];
                            // merged.pointCount still counts only the points written by earlier
                            // components, so it serves as this component's base index.
                            merged.xs[i + merged.pointCount] = sX;
                            merged.ys[i + merged.pointCount] = sY;
                            merged.flags[i + merged.pointCount] = path.flags[i];
                            merged.primaryMarks[i + merged.pointCount] = path.primaryMarks[i];
                            merged.secondaryMarks[i + merged.pointCount] = path.secondaryMarks[i];
                        }

                        for (int i = 0; i < path.contourEnds.length; i++)
                        {
                            // Contour ends are point indices, so each one is shifted by the points
                            // already merged and kept to 16 bits: an end of 3 after 4 earlier
                            // points becomes 7.
                            merged.contourEnds[i + merged.contourCount] = (merged.pointCount + (path.contourEnds[i] & 0xffff))
                                    & 0xFFFF;
                        }

                        // The counters advance only after both loops, because both loops use them
                        // as base offsets.
                        merged.pointCount += path.pointCount;
                        merged.contourCount += path.contourCount;
                    }

                    // The source is stored before the flag is set, so a reader that passes the
                    // unlocked check never sees the old source.
                    this.source = merged;
                    flattened = true;
                }
            }
        }

        return source;
    }

    @Override
    public void setSource(GlyphDataProvider value)
    {
        // Setting a source leaves the flag alone. Before the first getSource, the merge still
        // overwrites the value set here; after it, the value is returned as given.
        this.source = value;
    }
}
