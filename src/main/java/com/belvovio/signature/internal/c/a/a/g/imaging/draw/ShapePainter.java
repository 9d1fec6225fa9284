/*
 * Fills shapes with a brush on the raster context. paint first tries a scaled-down route for very
 * large paths and otherwise calls paintClipped. paintClipped maps the shape into device space,
 * snaps linear gradient shapes to whole pixels, resets the Graphics2D transform and calls
 * paintShape. paintShape fills through paintWithFlags, which moves the brush matrix into page
 * space, picks the Paint and applies a half-pixel shift in some render modes. The context matrix,
 * Graphics2D transform, clip and brush matrix changed along the way are put back in finally
 * blocks.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath3;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientBrush2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.core.imaging.engine.graphics.drawing.Matrix;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;
import com.belvovio.signature.internal.core.imaging.engine.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.imaging.engine.graphics.geometry.MathUtil;
import com.belvovio.signature.internal.core.imaging.engine.graphics.geometry.ShapeHelper;
import com.belvovio.signature.internal.core.imaging.engine.graphics.units.DefaultValues;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

class ShapePainter {
    private final RasterGraphics context;
    /**
     * Half-pixel translation used by fillWithOffset.
     */
    private final AffineTransform halfPixelOffset = AffineTransform.getTranslateInstance(0.5d, 0.5d);

    public ShapePainter(RasterGraphics rasterContext) {
        this.context = rasterContext;
    }

    public void paint(TransformablePaint brush, GraphicsPath2 path) {
        // tryPaintHugeShape returns true only after it has painted, so the plain route runs only
        // for paths it declined.
        if (!tryPaintHugeShape(brush, path)) paintClipped(brush, path);
    }

    void paintShape(TransformablePaint brush, Shape path) {
        paintWithFlags(brush, path, false, true);
    }

    /**
     * drawBorder strokes the path with the current Graphics2D stroke before fillShape fills it,
     * and paintShape asks for the fill only.
     */
    private void paintWithFlags(TransformablePaint brush, Shape path, boolean drawBorder, boolean fillShape) {
        Matrix oldMatrix = null;
        try {
            // Brushes other than solid and pattern brushes take on the context matrix, and only in
            // this case is the old matrix kept and restored in the finally block.
            if (!(brush instanceof SolidBrush2) && !(brush instanceof PatternPaint) && !context.getMatrixState().isIdentity()) {
                oldMatrix = brush.getMatrix();
                brush.prependTransform(context.getMatrixState());
            }

            if (!(brush instanceof SolidBrush2) && !(brush instanceof PatternPaint)) {
                // The converted matrix is applied only if invertible, and this change is not
                // undone here: paintClipped puts the brush matrix back when it differs.
                Matrix t = Matrix.wrap(DefaultValues.toPageTransform(brush.getMatrix().getTransform(), context.getPageUnit(), context.getPageScale()));
                if (t.isInvertible()) {
                    brush.setMatrix(t);
                }
            }

            if (brush instanceof SolidBrush2) {
                context.getGraphics2D().setPaint(brush.toPaint());
            } else {
                context.getGraphics2D().setPaint(brush);
            }

            // Gradient fills are painted on whole-pixel coordinates
            if(brush instanceof LinearGradientPaint2){
                path=roundPoints(path);
            }

            if (drawBorder) {
                context.getGraphics2D().draw(path);
            }

            if (fillShape) {
                fillWithOffset(path);
            }
        } finally {
            if (oldMatrix != null) {
                brush.setMatrix(oldMatrix);
            }
        }
    }

    /**
     * Rounds each point to the nearest whole number in place, e.g. (10.4, 3.5) becomes (10, 4),
     * and rebuilds a path with the original point types.
     */
    private Shape roundPoints(Shape path){
        GraphicsPath3 pathInfo=GraphicsPath2.fromShape(path).getPathInfo();
        PointF2[] points=pathInfo.getPoints();
        for (PointF2 p : points) {
            p.setX(Math.round(p.getX()));
            p.setY(Math.round(p.getY()));
        }
        return new GraphicsPath2(points,pathInfo.getTypes()).getPath();
    }

    /**
     * Skips createTransformedShape when the matrix is null or identity.
     */
    public static Shape transformShape(Shape shape, AffineTransform matrix) {
        Shape result = ShapeHelper.copyShape(shape);
        if (matrix != null && !matrix.isIdentity()) {
            result = matrix.createTransformedShape(result);
        }
        return result;
    }

    // Very large paths under a near-zero device scale are drawn at 1/100 size with a 100x scaled context
    private boolean tryPaintHugeShape(TransformablePaint brush, GraphicsPath2 path) {
        if (path != null && brush != null) {
            Rectangle2D bounds = path.getBounds2D();
            // Either side above 8000 units together with either device scale factor below 0.0002
            // takes this route, and other paths return false to be painted normally.
            if (bounds.getWidth() > 8000.0 || bounds.getHeight() > 8000.0) {
                Matrix matrix = Matrix.wrap(context.getDeviceTransform());
                float[] scale = MathUtil.getScaleFactors(matrix);
                if (Math.abs(scale[0]) < 0.0002F || Math.abs(scale[1]) < 0.0002F) {
                    GraphicsPath2 shrinkPath = (GraphicsPath2) path.deepClone();
                    Matrix oldMatrix = context.getCurrentMatrix();

                    try {
                        // The 0.01 path shrink and the 100x context scale cancel out: a path 20000
                        // wide under a device scale of 0.0001 becomes 200 wide under 0.01, still 2
                        // device units.
                        shrinkPath.applyTransform(new Matrix(0.01F, 0.0F, 0.0F, 0.01F, 0.0F, 0.0F));
                        context.scaleTransform(100.0F, 100.0F);
                        // The brush matrix is scaled in place by the same 0.01 as the path, and
                        // the copy taken first restores it afterwards.
                        Matrix brushMatrix = brush.getMatrix();
                        Matrix clonedBrushMatrix = brushMatrix.copy();
                        brushMatrix.scale(0.01F, 0.01F);

                        try {
                            brush.setMatrix(brushMatrix);
                            paintClipped(brush, shrinkPath);
                        } finally {
                            brush.setMatrix(clonedBrushMatrix);
                        }
                    } finally {
                        context.setCurrentMatrix(oldMatrix);
                    }

                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    void paintClipped(TransformablePaint brush, Shape shape) {
        if (brush == null) {
            throw new ArgumentNullException2("Value of 'brush' cannot be null");
        } else if (shape == null) {
            throw new ArgumentNullException2("Value of 'shape' cannot be null");
        } else {
            // The clip, brush matrix and context matrix are read before normalizeTransform or any
            // painting, so the finally block can put them back.
            Shape clip = context.getGraphics2D().getClip();
            Matrix brushMatrix = brush.getMatrix();
            Shape resultShape = ShapeHelper.copyShape(shape);
            Matrix systemBrushMatrix = context.getCurrentMatrix();
            AffineTransform oldTransform = null;
            context.normalizeTransform();
            // In raster mode the full transform is the device transform followed by the Graphics2D
            // transform, cloned before preConcatenate so the object from getDeviceTransform is
            // left unchanged.
            if (context.isRasterMode()) {
                oldTransform = context.getGraphics2D().getTransform();
                AffineTransform impliedTransform = context.getDeviceTransform();
                if (!oldTransform.isIdentity()) {
                    impliedTransform = (AffineTransform) impliedTransform.clone();
                    impliedTransform.preConcatenate(oldTransform);
                }

                Rectangle2D shapeBounds = resultShape.getBounds2D();
                // The casts truncate toward zero, e.g. x 10.3 gives 10 and -2.7 gives -2.
                int xi = (int) shapeBounds.getX();
                int yi = (int) shapeBounds.getY();
                boolean xIsNormalized = DefaultValues.compare((float) shapeBounds.getX(), xi) == 0;
                boolean yIsNormalized = DefaultValues.compare((float) shapeBounds.getY(), yi) == 0;
                if (impliedTransform.isIdentity() && brush instanceof SolidBrush2) {
                    if (context.getAntialiasMode() != 4 && context.getAntialiasMode() == 2) ;
                } else if (brush instanceof LinearGradientBrush2 && !((LinearGradientBrush2) brush).isInverted()) {
                    if (!DefaultValues.isPixelUnit(context.getPageUnit())) {
                        // For non-pixel page units the path is scaled by the inverse of this unit
                        // factor, then by the context matrix if invertible, and its points are
                        // ceiled. The same two steps are then undone in reverse order, so points
                        // sit on whole numbers in that intermediate space.
                        float renderTransfromRotationAngle = (float) DefaultValues.convertUnits(1, context.getPageUnit(), 1.0);
                        GraphicsPath2 border = ShapeHelper.toPath(resultShape);
                        border.applyTransform(new Matrix(1.0f / renderTransfromRotationAngle, 0.0f, 0.0f, 1.0f / renderTransfromRotationAngle, 0.0f, 0.0f));
                        if (context.getCurrentMatrix().isInvertible()) {
                            border.applyTransform(context.getCurrentMatrix());
                        }
                        GraphicsPath2 ceiledBorder = ceilPoints(border);
                        if (context.getCurrentMatrix().isInvertible()) {
                            Matrix reverseMatrix = context.getCurrentMatrix();
                            reverseMatrix.invert();
                            ceiledBorder.applyTransform(reverseMatrix);
                        }
                        ceiledBorder.applyTransform(new Matrix(renderTransfromRotationAngle, 0.0f, 0.0f, renderTransfromRotationAngle, 0.0f, 0.0f));
                        resultShape = ShapeHelper.copyShape(ceiledBorder);
                    }

                    // Uses the bounds read before the ceiling step: with x 10.3, xi is 10 and
                    // fastPath is true, the rounded x is 10 and diffX is -0.3. Under an identity
                    // transform the shape therefore shifts left by 0.3 to start on a whole pixel.
                    boolean fastPath = shapeBounds.getX() != (float) xi || shapeBounds.getY() != (float) yi;
                    double transformedX = Math.round(shapeBounds.getX());
                    double transformedY = Math.round(shapeBounds.getY());
                    double diffX = transformedX - shapeBounds.getX();
                    double diffY = transformedY - shapeBounds.getY();
                    if (fastPath && impliedTransform.isIdentity()) {
                        resultShape = AffineTransform.getTranslateInstance(diffX / impliedTransform.getScaleX(), diffY / impliedTransform.getScaleY()).createTransformedShape(resultShape);
                    }
                }

                // From here the shape is in device coordinates.
                resultShape = transformShape(resultShape, impliedTransform);
            } else {
                // Outside raster mode only the device transform is applied, and the Graphics2D
                // transform is left as it is.
                AffineTransform impliedMatrix = context.getDeviceTransform();
                if (!impliedMatrix.isIdentity()) {
                    resultShape = impliedMatrix.createTransformedShape(resultShape);
                }

                if (brush instanceof TextureBrush2 && ((TextureBrush2) brush).getWrapMode() == 4) {
                    if (context.getRenderMode() == 4) {
                        ((TextureBrush2) brush).setFlags(context.getRenderMode());
                    }
                }
            }

            // oldTransform is set only in raster mode, where the shape already carries the
            // Graphics2D transform, so that transform is reset to identity to avoid applying it
            // twice.
            if (oldTransform != null) {
                context.getGraphics2D().setTransform(Matrix.IDENTITY.getTransform());
            }

            try {
                paintShape(brush, resultShape);
            } finally {
                if (oldTransform != null) {
                    context.getGraphics2D().setTransform(oldTransform);
                }

                if (systemBrushMatrix != null) {
                    context.setCurrentMatrix(systemBrushMatrix);
                }

                context.getGraphics2D().setClip(clip);
                // The brush matrix is set back only when it differs, which also undoes the
                // page-unit conversion that paintWithFlags leaves in place.
                if (brushMatrix != null && !brushMatrix.equals(brush.getMatrix())) {
                    brush.setMatrix(brushMatrix);
                }
            }

        }
    }

    // Rounds every point of the path up to whole numbers
    private GraphicsPath2 ceilPoints(GraphicsPath2 border) {
        // The loop runs over the types array, one type per point, replacing each point with a new
        // one, e.g. (2.1, 3.0) becomes (3, 3).
        PointF2[] ps = border.getPoints();
        byte[] bs = border.getTypes();
        for (int i = 0; i < bs.length; i++) {
            ps[i] = new PointF2((float) Math.ceil(ps[i].getX()), (float) Math.ceil(ps[i].getY()));
        }
        return new GraphicsPath2(ps, bs);
    }

    /**
     * Shifts the fill by half a pixel only when the render mode is 0, 1 or 3 and the antialias
     * mode is 2 or 4, the same test PenPainter applies to its outlines.
     */
    private void fillWithOffset(Shape path) {
        int renderMode = context.getRenderMode();
        int antialiasMode = context.getAntialiasMode();
        if (renderMode == 0 || renderMode == 3 || renderMode == 1) {
            if (antialiasMode == 4 || antialiasMode == 2) {
                path = halfPixelOffset.createTransformedShape(path);
            }
        }
        context.getGraphics2D().fill(path);
    }
}
