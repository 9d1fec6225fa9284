/*
 * Keeps a V-shaped path that is rebuilt when width, height or offset changes. The apex sits at the
 * origin, and the arms end half the width to each side, height units toward negative y. When
 * closed, the shape becomes the fill path, notched back by a nonzero offset; otherwise the two
 * arms become the stroke path. flatness is kept at height divided by width.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

/**
 * The polyline with path automatically recalculated when parameters changes
 */
public class GradientLine extends FillStrokePath implements DeepCopyable, Disposable {

    private boolean closed;
    private float offset;
    private float width;
    private float height;

    GradientLine(FillStrokePath st) {
        super();

        FillStrokePath.copyState(st, this);
        if (st instanceof GradientLine) {
            GradientLine p = (GradientLine) st;
            // Fields start at Java defaults here because reset3 is not called. Width and height
            // are applied before closed, so any rebuild they trigger takes the open-path branch.
            setWidth(p.getWidth9());

            setHeight(p.getHeight());
            setClosed(p.isClosed());
            setOffset(p.getOffset());
        }
    }

    public GradientLine(float width, float height, boolean closed) {

        // reset3 runs first and its defaults are then overwritten, so the path is built only once
        // all three values are set.
        reset3();

        this.width = width;
        this.height = height;
        this.closed = closed;

        updateRatio();
        updatePath();
    }

    /**
     * A width of 0 makes this float division yield infinity or NaN instead of throwing.
     */
    private void updateRatio() {
        // it is actually inverse ratio
        this.flatness = this.height / this.width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        if (value != height) {
            height = value;
            updateRatio();
            updatePath();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean value) {
        // Unlike the other setters, this only stores the flag and does not rebuild the path.
        closed = value;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float value) {
        if (value != offset) {
            offset = value;
            this.updatePath();
        }
    }

    public float getWidth9() {
        return width;
    }

    public void setWidth(float value) {
        if (value != width) {
            width = value;
            updateRatio();
            this.updatePath();
        }
    }

    void reset3() {
        this.reset();
        this.fillRule = 3;
        this.flatness = 1;
        this.miterLimit = 1;
        // closed defaults to true, so the first rebuild after a reset fills rather than strokes.
        this.closed = true;
        this.offset = 0;
        this.width = 0;
        this.height = 0;
    }

    /**
     * @return Object
     * @see com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable#deepClone()
     */
    @Override
    public Object deepClone() {
        // The constructor builds a path, copyState then brings over the shared state, and offset
        // is assigned directly, which skips setOffset's rebuild.
        GradientLine glc = new GradientLine(width, height, closed);
        FillStrokePath.copyState(this, glc);
        glc.offset = this.offset;
        return glc;
    }

    private void updatePath() {
        if (this.closed) {
            this.fillPath = buildClosedPath();
        } else {
            this.strokePath = buildOpenPath();
        }
    }

    private GraphicsPath2 buildClosedPath() {

        float half = this.width * 0.5f;
        float depth = this.height;
        float offset = this.offset;

        GraphicsPath2 path = new GraphicsPath2();
        path.addLine(-half, -depth, 0, 0);
        path.addLine(0, 0, half, -depth);
        // A nonzero offset adds a line from the right arm back to the centre line. Width 10,
        // height 4 and offset 1 give (-5,-4), (0,0), (5,-4), (0,-3).
        if (offset != 0) {
            path.addLine(half, -depth, 0, -depth + offset);
        }
        path.closeFigure();
        return path;
    }

    private GraphicsPath2 buildOpenPath() {
        float half = this.width * 0.5f;
        float depth = this.height;

        GraphicsPath2 path = new GraphicsPath2();
        path.addLine(-half, -depth, 0, 0);
        path.addLine(0, 0, half, -depth);
        return path;
    }
}
