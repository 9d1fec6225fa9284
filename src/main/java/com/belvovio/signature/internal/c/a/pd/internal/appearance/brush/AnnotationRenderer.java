/*
 * Builds a path-gradient drawing for a shaded area; the clip path and the center point both come
 * from the shading context's bounds. The clip path depends on the alignment: 0 takes the context's
 * function path, 1 a circle through the bounds' corners, and 2 the bounds rectangle. For
 * alignments 1 and 2, the path is then remapped from the context bounds onto the bounds passed in.
 * The center is the middle of the context bounds after the matrix insets them, and the same center
 * can also feed a brush transform. The matrix is created lazily, so getMatrix never returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Drawing;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PathGradientBrush;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.EllipticArc;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class AnnotationRenderer implements FillRenderer {
    private AffineMatrix matrix;
    private int alignment;

    public FillRenderer copy() {
        AnnotationRenderer annotationRenderer = new AnnotationRenderer();
        annotationRenderer.setAlignment(getAlignment());
        // The matrix is duplicated through AffineMatrix.copy; a lazily created default matrix is
        // copied the same way.
        annotationRenderer.setMatrix(getMatrix().copy());
        return annotationRenderer;
    }

    public boolean isVisible() {
        return true;
    }

    public Drawing createDrawing(Rectangle2 bounds, ShadingContext shadingContext, boolean transformWithAlpha) {
        PathGradientBrush drawing;
        // The center ignores the bounds argument and uses the context bounds, inset by the matrix.
        FloatPoint shapeCenter = centerOf(shadingContext.getBounds().copy()).copy();
        ApsPath clipPath = createShape(shadingContext, bounds.copy());
        drawing = new PathGradientBrush(clipPath, shapeCenter.copy());
        // Without this flag, the brush keeps the transform it was constructed with.
        if (transformWithAlpha) {
            drawing.setTransform(BrushTransform.create(shadingContext, shapeCenter.copy()));
        }
        return drawing;
    }

    /**
     * Maps the pattern box onto the target box: it moves the pattern origin to zero, scales by the
     * width and height ratios, then moves to the target origin. Example: a pattern box at (10,10)
     * sized 100x50 and a target at (0,0) sized 200x100 give scale factors 2 and 2. A zero-width or
     * zero-height pattern box makes the float division yield an infinite or NaN factor.
     */
    private static Matrix2 computeMatrix(Rectangle2 patternBox, Rectangle2 targetBox) {
        Matrix2 scaleToTransformation = new Matrix2();
        scaleToTransformation.translate(-patternBox.getX(), -patternBox.getY(), 1);
        scaleToTransformation.scale(targetBox.getWidth() / patternBox.getWidth(), targetBox.getHeight() / patternBox.getHeight(), 1);
        scaleToTransformation.translate(targetBox.getX(), targetBox.getY(), 1);
        return scaleToTransformation;
    }

    private FloatPoint centerOf(Rectangle2 source) {
        Rectangle2 rectangle = getMatrix().transformRect(source.copy()).copy();
        // Takes the midpoint of the inset rectangle. Example: with B=0.1 and C=0.3 on a box 100
        // wide, the edges become 10 and 70, so the center x is 40 rather than 50.
        return new FloatPoint(rectangle.getLeft() + rectangle.getWidth() / 2,
                rectangle.getTop() + rectangle.getHeight() / 2);
    }

    private ApsPath createShape(ShadingContext shadingContext, Rectangle2 bounds) {
        ApsPath shape;
        // Only alignments 0, 1 and 2 are handled; any other value throws
        // ArgumentOutOfRangeException2 before a drawing is built.
        switch (getAlignment()) {
            case 0:
                shape = createDefaultShape(shadingContext);
                break;
            case 1:
                shape = createEllipseShape(shadingContext);
                break;
            case 2:
                shape = createApsShape(shadingContext);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        applyTransform(shadingContext, shape, bounds.copy());
        return shape;
    }

    private static ApsPath createApsShape(ShadingContext shadingContext) {
        ApsPath clipPath = new ApsPath();
        clipPath.addChild((ApsNode) PathFigure.fromRectangle(shadingContext.getBounds().copy()));
        return clipPath;
    }

    private static ApsPath createDefaultShape(ShadingContext shadingContext) {
        ApsPath shape;
        // Without a function, the shape is an empty path; otherwise the method uses the result of
        // copy() rather than the context's function itself.
        if (shadingContext.getFunction() == null) {
            shape = new ApsPath();
        } else {
            shape = shadingContext.getFunction().copy();
        }
        return shape;

    }

    // circle around the center that passes through the corners of the bounds
    private static ApsPath createEllipseShape(ShadingContext shadingContext) {
        PathFigure figure = new PathFigure();
        Rectangle2 bbox = shadingContext.getBounds().copy();
        FloatPoint center = new FloatPoint(bbox.getLeft() + bbox.getWidth() / 2, bbox.getTop() + bbox.getHeight() / 2);
        // The radius is the distance from the center to the top-left corner, which is half the
        // diagonal. Example: a 60 by 80 box gives r = sqrt(30² + 40²) = 50, so the circle's
        // bounding square is 100 by 100 and is centered on the box.
        float r = (float) MathHelper.sqrt((bbox.getLeft() - center.getX()) * (bbox.getLeft() - center.getX()) + (bbox.getTop() - center.getY()) * (bbox.getTop() - center.getY()));
        Rectangle2 ellipse = new Rectangle2(center.getX() - r, center.getY() - r, 2 * r, 2 * r);
        figure.addSegment(new EllipticArc(ellipse.copy()));
        ApsPath clipPath = new ApsPath();
        clipPath.addChild((ApsNode) figure);
        return clipPath;
    }

    private void applyTransform(ShadingContext shadingContext, ApsPath shape, Rectangle2 bounds) {
        // Alignment 0 keeps the function path in its own coordinates; the other shapes are built
        // from the context bounds, so they must be remapped onto the requested bounds.
        if (getAlignment() != 0) {
            Matrix2 transformation = computeMatrix(shadingContext.getBounds().copy(), bounds.copy());
            shape.transformSegments(transformation);
        }
    }

    public AffineMatrix getMatrix() {
        if (matrix == null) {
            matrix = new AffineMatrix();
        }
        return matrix;
    }

    public void setMatrix(AffineMatrix matrix) {
        this.matrix = matrix;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
