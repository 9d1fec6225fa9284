/*
 * Maps path coordinates into the source coordinate space and produces the stroke and brush used to
 * draw a path. The constructor fixes the source size and the collaborators. initialize must run
 * next to fix the target size and the scale for each axis. Both scale fields stay 0.0 until
 * initialize runs, so every scaled coordinate comes out as 0 before then. Each coordinate passes
 * through the matrix, is multiplied by its axis scale and is rounded. createGraphics and drawWith
 * both work on the one shading context this object holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.paths;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.resources.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.styles.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.transforms.MatrixSource;

/**
 * Scales path coordinates from the requested path size to the source size
 * and builds the stroke and brush used for the path.
 */
public class PathTransform implements PathContext {
    /**
     * This field is never reassigned. applyOffset hands this point to copyTo, so callers of
     * getOffset keep seeing the same object.
     */
    private FloatPoint offset = FloatPoint.origin.copy();
    private double sourceWidth;
    private double sourceHeight;
    private double targetWidth;
    private double targetHeight;
    private BrushFactory brushFactory;
    private ColorSource renderer;
    private ShadingContext graphics;
    private MatrixSource matrix;
    private boolean clipped;
    private double scaleY;
    private double scaleX;

    public PathTransform(double sourceWidth, double sourceHeight, BrushFactory brushFactory, ColorSource renderer, ShadingContext graphics, MatrixSource matrix) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;

        this.brushFactory = brushFactory;
        this.renderer = renderer;
        this.graphics = graphics;
        this.matrix = matrix;
    }

    public void initialize(double width, double height) {
        // -1 stands for "use the source size". For example, a 200 x 100 source initialized with
        // (-1, 50) gets a 200 x 50 target. Any other value is taken as given.
        targetWidth = (width == -1) ? getSourceWidth() : width;
        targetHeight = (height == -1) ? getSourceHeight() : height;

        // The check runs after the -1 substitution, so a non-positive source size reached through
        // -1 also throws. Zero is rejected because the scale below divides by the target size.
        if (getTargetWidth() <= 0.0) {
            throw new ArgumentOutOfRangeException("pathWidth");
        }

        if (getTargetHeight() <= 0.0) {
            throw new ArgumentOutOfRangeException("pathHeight");
        }

        // Each scale is source over target. A source of 200 with a target of 100 gives 2.0, so a
        // target-space coordinate of 10 maps to 20.
        scaleX = getSourceWidth() / getTargetWidth();
        scaleY = getSourceHeight() / getTargetHeight();

        // Each call to initialize puts the offset back at the origin.
        applyOffset(FloatPoint.origin.copy());
    }

    /**
     * Each axis is scaled separately, and the rounded doubles are narrowed to float for the
     * returned point.
     */
    public FloatPoint transformPoint(PointSource point) {
        return new FloatPoint(
                (float) this.scaleCoordinate(point.getX(), true),
                (float) this.scaleCoordinate(point.getY(), false)
        );
    }

    public double scaleCoordinate(CoordinateSource coordinate, boolean xAxis) {
        // The matrix is applied first, then the axis scale, then rounding. With scaleY 0.5, a
        // transformed value of 7 becomes 3.5 before MathHelper.round.
        return MathHelper.round(coordinate.transform(getMatrix()) * (xAxis ? this.scaleX : this.scaleY));
    }

    public StrokeStyle createGraphics() {
        StrokeStyle graphics = this.brushFactory.createStrokeStyle(this.getGraphics());

        // Join style 2 is set only while the clipped flag is on; otherwise the factory's setting
        // is kept.
        if (this.isClipped()) {
            graphics.setJoinStyle(2);
        }

        return graphics;
    }

    public Brush2 drawWith(Resources resources, ApsPath function) {
        // Saves the shared context's resources and function so they can be put back after the
        // brush is made.
        Resources oldResources = this.getGraphics().getResources();
        ApsPath oldFunction = this.getGraphics().getFunction();

        try {
            this.getGraphics().setResources(resources);
            this.getGraphics().setFunction(function);

            return this.renderer.createBrush(this.getGraphics());
        } finally {
            this.getGraphics().setResources(oldResources);
            this.getGraphics().setFunction(oldFunction);
        }
    }


    public double getSourceWidth() {
        return sourceWidth;
    }

    public double getSourceHeight() {
        return sourceHeight;
    }

    public double getTargetWidth() {
        return targetWidth;
    }

    public double getTargetHeight() {
        return targetHeight;
    }

    public FloatPoint getOffset() {
        return offset;
    }

    public void applyOffset(FloatPoint offset) {
        offset.copyTo(this.offset);
    }

    public MatrixSource getMatrix() {
        return matrix;
    }

    public ShadingContext getGraphics() {
        return graphics;
    }

    /**
     * False until setClipped is called; createGraphics reads it.
     */
    public boolean isClipped() {
        return clipped;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }
}
