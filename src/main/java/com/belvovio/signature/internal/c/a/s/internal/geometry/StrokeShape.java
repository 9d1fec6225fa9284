package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

/**
 * Represents contour brush.
 */
public class StrokeShape extends Brush2 implements IDisposable {
    private boolean closed;
    private float height;
    private float depth;
    private float width14;

    /**
     * Copies the base-brush state first. The contour fields are copied only when the seed is a
     * StrokeShape; otherwise they keep Java defaults of zero and false.
     */
    StrokeShape(Brush2 seed) {
        copyTo(seed, this);

        //if this is a StrokeShape, i have to copy its properties
        if (seed instanceof StrokeShape) {
            StrokeShape asBrush = (StrokeShape) seed;

            setWidth4(asBrush.getWidth36());
            setHeight(asBrush.releasePaths());
            setClosed(asBrush.release());
            setDepth(asBrush.getDepth());
        }
    }

    /**
     * Creates a closed contour brush.
     *
     * @param lineWidth   Line width.
     * @param contourSize Contour depth.
     */
    public StrokeShape(float lineWidth, float contourSize) {
        this(lineWidth, contourSize, true);
    }

    public StrokeShape(float lineWidth, float contourSize, boolean isClosedPath) {
        // initDefaults runs first because it zeroes every field and resets the base brush.
        // Assigning the arguments afterwards keeps them from being overwritten.
        initDefaults();
        this.width14 = lineWidth;
        this.height = contourSize;
        this.closed = isClosedPath;

        updateRatio();
        rebuildPath();
    }

    private void updateRatio() {
        // The base width stores height divided by line width; for example, height 6 and line width
        // 2 give 3. A zero line width gives Infinity, or NaN when height is also 0.
        width = height / width14;
    }

    /**
     * Contour depth.
     */
    public float releasePaths() {
        return height;
    }

    /**
     * Sets new contour depth.
     *
     * @param contourDepth Contour depth.
     */
    public void setHeight(float contourDepth) {
        // An unchanged value returns early, skipping the ratio update and the path rebuild.
        if (contourDepth == height) {
            return;
        }

        height = contourDepth;
        updateRatio();
        rebuildPath();
    }

    /**
     * Indicates if closed contour path is used.
     */
    public boolean release() {
        return closed;
    }

    /**
     * Sets closed.
     *
     * @param value ClosedPath Indicates if closed contour path is used.
     */
    public void setClosed(boolean value) {
        // Does not rebuild the path. The new value takes effect on the next change made through
        // setHeight, setDepth or setWidth4.
        closed = value;
    }

    /**
     * Indicates dent depth for closed contour.
     */
    public float getDepth() {
        return depth;
    }

    /**
     * Sets dent depth for closed contour.
     *
     * @param depth Indicates dent depth for closed contour.
     */
    public void setDepth(float depth) {
        if (depth == this.depth) {
            return;
        }

        this.depth = depth;
        rebuildPath();
    }

    /**
     * Pen width.
     */
    public float getWidth36() {
        return width14;
    }

    /**
     * Sets Pen width.
     *
     * @param lineWidth New Pen width.
     */
    public void setWidth4(float lineWidth) {
        if (width14 == lineWidth) {
            return;
        }

        width14 = lineWidth;
        updateRatio();
        rebuildPath();
    }

    void initDefaults() {
        reset();
        mode = 3;
        width = 1.0f;
        miterLimit = 1.0f;
        closed = true;
        depth = 0;
        width14 = 0;
        height = 0;
    }

    //Brush2 Members

    /**
     * Creates a deep clone of brush.
     *
     * @return Cloned brush instance.
     */
    @Override
    public Object deepClone() {
        //Don't forget to add new members here!!!
        StrokeShape result = new StrokeShape(width14, height, closed);
        // copyTo overwrites the base-brush state the constructor just set. depth is assigned
        // directly, so no rebuild runs.
        copyTo(this, result);
        result.depth = depth;
        return result;
    }

    private void rebuildPath() {
        // Only one of the two paths is rebuilt; the other field keeps its previous value.
        if (closed) {
            this.fillPath = buildClosedPath();
        } else {
            this.strokePath = buildOpenPath();
        }
    }

    /**
     * Builds a V with its apex at the origin and arms to (±width/2, -height); width 4 and height 6
     * give (-2,-6), (0,0), (2,-6). A nonzero depth adds a line to (0, -height+depth) for the dent
     * before the figure is closed.
     */
    private GraphicsPath2 buildClosedPath() {
        float halfWidth = width14 * 0.5f;
        float h = -height;
        float hi = -height + depth;

        GraphicsPath2 p = new GraphicsPath2();

        p.addLine(-halfWidth, h, 0, 0);
        p.addLine(0, 0, halfWidth, h);

        //add additional line if i have dent path
        if (depth != 0f) {
            p.addLine(halfWidth, h, 0, hi);
        }

        p.closeFigures();

        return p;
    }

    /**
     * Builds the same V as the closed path, but it is left open and has no dent.
     */
    private GraphicsPath2 buildOpenPath() {
        float halfWidth = width14 * 0.5f;
        float h = -height;

        GraphicsPath2 p = new GraphicsPath2();

        p.addLine(-halfWidth, h, 0, 0);
        p.addLine(0, 0, halfWidth, h);

        return p;
    }
}
