package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class GlyphPath extends ShapeGroup {
    // Stores the glyph runs of the shape
    private RunList glyphRuns;
    // Indicates whether the combined source has already been built
    private boolean dirty = false;
    // Lock for thread synchronization
    private Object lock = new Object();

    // Initializes a new instance of the GlyphPath type
    GlyphPath() {
        // Initialize the glyph run list
        this.glyphRuns = new RunList();
    }

    // Returns a copy of this shape as a plain shape group without glyph runs.
    ShapeGroup copyWithoutRuns() {
        // The new group holds the same point objects, not copies, so moving a point in one group
        // also moves it in the other.
        ShapeGroup gOld = new ShapeGroup();
        for (Point2DLike item : getItems().getList())
            gOld.getItems().getList().add(item);

        gOld.setLeft(getLeft());
        gOld.setBottom(getBottom());
        gOld.setBounds(getBounds());
        gOld.setRenderOrder(getRenderOrder());
        gOld.setOffsetX(getOffsetX());
        gOld.setOffsetY(getOffsetY());

        return gOld;
    }

    /**
     * Gets the glyph runs of the shape.
     *
     * @return The glyph runs of the shape.
     */
    public RunList getGlyphRuns() {
        return glyphRuns;
    }

    /**
     * Gets the source of the shape.
     *
     * @return The source of the shape.
     */
    @Override
    PathData getSource() {
        // Double-checked under lock: the merged outline is built once, and after that the stored
        // source is returned without locking. Here dirty == true means the build is done.
        if (!dirty) {
            synchronized (lock) {
                if (!dirty) {
                    // Merge the transformed outlines of all glyph runs into one outline
                    int npoints = 0;
                    int ncontours = 0;
                    for (GlyphRun item : getGlyphRuns()) {
                        npoints += ((GlyphOutline) item.getOwner().getSource()).contourCount;
                        ncontours += ((GlyphOutline) item.getOwner().getSource()).pointCount;
                    }

                    GlyphOutline dest = GlyphOutline.createBlank();
                    dest.xCoords = new double[npoints];
                    dest.yCoords = new double[npoints];
                    dest.flags = new byte[npoints];
                    dest.isSmooth = new boolean[npoints];
                    dest.isClosed = new boolean[npoints];
                    dest.endPoints = new int[ncontours];

                    for (GlyphRun item : getGlyphRuns()) {
                        AffineMatrix3 matrix = item.getTransform();
                        GlyphOutline src = (GlyphOutline) item.getOwner().getSource();
                        double x;
                        double y;

                        for (int j = 0; j < src.contourCount; j++) {
                            x = 0;
                            y = 0;
                            double[] outX = {x};
                            double[] outY = {y};
                            matrix.transformPoint(src.xCoords[j], src.yCoords[j], outX, outY);
                            x = outX[0];
                            y = outY[0];
                            dest.xCoords[j + dest.contourCount] = x;
                            dest.yCoords[j + dest.contourCount] = y;
                            dest.flags[j + dest.contourCount] = src.flags[j];
                            dest.isSmooth[j + dest.contourCount] = src.isSmooth[j];
                            dest.isClosed[j + dest.contourCount] = src.isClosed[j];
                        }

                        // Each end index is read as unsigned 16-bit (& 0xFFFF), so a stored -1
                        // becomes 65535. It is then shifted by the count already merged into dest,
                        // so it points into the combined arrays.
                        for (int j = 0; j < com.belvovio.signature.internal.array.BaseArray.fromArray(src.endPoints).getCount(); j++)
                            dest.endPoints[j + dest.pointCount] =
                                    dest.contourCount + (src.endPoints[j] & 0xFFFF);
                        // The counters advance only after a run is copied, so the next run writes
                        // past this one.
                        dest.contourCount += src.contourCount;
                        dest.pointCount += src.pointCount;
                    }

                    source = dest;
                    dirty = true;
                }
            }
        }

        return source;
    }

    /**
     * Sets the source for the shape.
     *
     * @param value The source for the shape.
     */
    @Override
    void setSource(PathData value) {
        // A value set before the first getSource is replaced by the merged outline. A value set
        // afterwards is kept, because the built flag stays true.
        source = value;
    }

    // Makes a new shape of the contour set
    @Override
    ShapeGroup newInstance() {
        return new GlyphPath();
    }

    // Returns a cloned object of this
    @Override
    public Object clone() {
        // Copying the built flag lets the clone return its source without rebuilding it.
        GlyphPath copy = (GlyphPath) super.clone();
        for (GlyphRun item : glyphRuns)
            copy.glyphRuns.add(item);
        copy.dirty = this.dirty;
        return copy;
    }
}
