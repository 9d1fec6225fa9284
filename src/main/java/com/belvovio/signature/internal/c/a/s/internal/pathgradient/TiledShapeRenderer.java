/*
 * Renders a path gradient brush once into a small bitmap and returns it as a texture brush. render
 * builds the shape to fill and sizes the bitmap from the shape's device-space area. It maps the
 * path and center into bitmap space and paints the gradient there through TilePaint and
 * RasterPaintContext. An opaque mask of the shape then trims the texture's alpha. The resulting
 * brush's transform carries bitmap pixels back through the fit and the combined device and brush
 * transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathgradient;

import com.belvovio.signature.internal.c.a.s.internal.points.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.BaseRenderer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.shapes2.PathFactory;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.util.List;

public class TiledShapeRenderer {
    private final PathGradientBrush2 source;
    private final Matrix2 transform;
    private final BaseRenderer shapeHelper;
    private final RenderingHints hints;

    /**
     * The stored transform is a copy of the device transform with the brush transform appended,
     * used for sizing, tolerance and the final brush transform.
     */
    TiledShapeRenderer(PathGradientBrush2 brush, BaseRenderer helper, AffineTransform affine, RenderingHints hints) {
        this.source = brush;
        this.shapeHelper = helper;
        this.transform = Matrix2.wrap(new AffineTransform(affine));
        this.transform.append(brush.getTransform11());
        this.hints = hints;
    }

    public TextureBrush2 render() {
        GraphicsPath2 path = this.source.clonePath();
        PointF2 center = this.source.getCenterPoint();
        Shape clip = this.clipShape(path);
        Rectangle2D bounds = clip.getBounds2D();
        Size2 targetSize = this.computeTargetSize(bounds, this.getTransformedBounds(clip), this.transform);
        Matrix2 fit = this.createFitTransform(bounds, targetSize);
        GraphicsPath2 transformedPath = ShapeTransforms.transformShape(path, fit);
        PointF2 transformedCenter = GeometryUtil.transformPoint(center, fit);
        Shape maskShape = MatrixDecomposition.transformShape(fit, clip);
        // The cloned brush gets an identity transform and the moved center because its path is
        // already in bitmap space.
        PathGradientBrush2 brush = (PathGradientBrush2) this.source.deepClone();
        brush.setTransform(new Matrix2());
        brush.copyCenterPointTo(transformedCenter);
        Bitmap2 texture = this.createTexturedImage(targetSize, brush, transformedPath, this.hints);
        Bitmap2 mask = this.createMaskImage(targetSize, maskShape, this.hints);
        // Must run after both images exist: DstIn keeps the texture's pixels only in proportion to
        // the mask's alpha, clearing everything outside the shape.
        this.applyAlphaMask(texture, mask);
        return this.createResult(texture, fit, this.transform);
    }

    private Shape clipShape(GraphicsPath2 path) {
        Shape shape = this.getSourceShape();
        // For any wrap mode but 4, the shape is cut down to the path's bounding box; mode 4 keeps
        // it whole.
        if (this.source.getWrapMode() != 4) {
            Rectangle2D bounds = path.getBounds2D();
            Area area = new Area(shape);
            area.intersect(new Area(bounds));
            return area;
        }
        return shape;
    }

    private Rectangle2D getTransformedBounds(Shape shape) {
        return MatrixDecomposition.transformShape(this.transform, shape).getBounds2D();
    }

    private void applyAlphaMask(Bitmap2 texture, Bitmap2 mask) {
        GraphicsContext graphics = GraphicsContext.create(texture);
        try {
            graphics.getGraphics2D().setComposite(AlphaComposite.DstIn);
            graphics.getGraphics2D().drawImage(mask.getBufferedImage(), 0, 0, null);
        } finally {
            graphics.dispose();
        }
    }

    // Fits the bounds' aspect ratio into 256x256 and shrinks it to the area the shape covers on the device.
    private Size2 computeTargetSize(Rectangle2D bounds, Rectangle2D transformedBounds, Matrix2 matrix) {
        double width = 256.0;
        double height = 256.0;
        double aspect = bounds.getWidth() / bounds.getHeight();
        if (aspect > 1.0) {
            height /= aspect;
        } else {
            width *= aspect;
        }
        double targetArea = width * height;
        double unusedZero = 0.0;
        double availableArea;
        // With shear, the transformed box is a parallelogram, so the product of its transformed
        // bottom and left edge lengths is used instead of the axis-aligned box.
        if (matrix.getTransform().getShearX() == 0.0 && matrix.getTransform().getShearY() == 0.0) {
            availableArea = transformedBounds.getWidth() * transformedBounds.getHeight();
        } else {
            PointF2 bottomLeft = GeometryUtil.transformPoint(new PointF2((float) bounds.getMinX(), (float) bounds.getMaxY()), matrix);
            PointF2 bottomRight = GeometryUtil.transformPoint(new PointF2((float) bounds.getMaxX(), (float) bounds.getMaxY()), matrix);
            PointF2 topLeft = GeometryUtil.transformPoint(new PointF2((float) bounds.getMinX(), (float) bounds.getMinY()), matrix);
            availableArea = GeometryUtil.distance(bottomLeft, bottomRight) * GeometryUtil.distance(bottomLeft, topLeft);
        }
        if (targetArea > availableArea) {
            double ratio = targetArea / availableArea;
            width /= Math.sqrt(ratio);
            height /= Math.sqrt(ratio);
        }
        // Each side is at least 1 pixel, so a very small shape still gets a valid bitmap.
        return new Size2(Math.max(1, (int) Math.round(width)), Math.max(1, (int) Math.round(height)));
    }

    private Matrix2 createFitTransform(Rectangle2D bounds, Size2 size) {
        // Scales the larger side of the bounds to the larger bitmap side; e.g. bounds 200 by 100
        // at (50, 20) with a 100 by 50 bitmap give scale 0.5 and offset (-50, -20).
        double scale = Math.max(size.getWidth(), size.getHeight()) / Math.max(bounds.getWidth(), bounds.getHeight());
        double offsetX = -bounds.getX();
        double offsetY = -bounds.getY();
        Matrix2 matrix = new Matrix2();
        matrix.scale((float) scale, (float) scale);
        matrix.translate((float) offsetX, (float) offsetY);
        return matrix;
    }

    private Bitmap2 createTexturedImage(Size2 size, PathGradientBrush2 brush, GraphicsPath2 path, RenderingHints hints) {
        Bitmap2 bitmap = new Bitmap2(size.getWidth(), size.getHeight(), 2498570);
        GraphicsContext graphics = GraphicsContext.create(bitmap);
        graphics.getGraphics2D().setPaint(new TilePaint(brush, path));
        // Fills the whole bitmap; each pixel's color comes from TilePaint, not from the fill
        // rectangle, which only sets the covered area.
        graphics.getGraphics2D().fill(new Rectangle(0, 0, size.getWidth(), size.getHeight()));
        return bitmap;
    }

    private Bitmap2 createMaskImage(Size2 size, Shape shape, RenderingHints hints) {
        Bitmap2 bitmap = new Bitmap2(size.getWidth(), size.getHeight(), 2498570);
        GraphicsContext graphics = GraphicsContext.create(bitmap);
        graphics.getGraphics2D().setRenderingHints(hints);
        // The mask is opaque black so that only its alpha matters for DstIn; the caller's hints
        // apply, so antialiased edges give partial alpha.
        graphics.getGraphics2D().setPaint(new Color(0, 0, 0, 255));
        Shape transformed = this.shapeHelper.transformShape(null, shape);
        graphics.getGraphics2D().fill(transformed);
        return bitmap;
    }

    private TextureBrush2 createResult(Bitmap2 texture, Matrix2 fit, Matrix2 transform) {
        // The fit is inverted so bitmap coordinates return to the shape's own space before the
        // device and brush transform is applied.
        Matrix2 adjusted = fit.copy();
        adjusted.invert();
        adjusted.appendWithOrder(transform, 1);
        TextureBrush2 brush = new TextureBrush2(texture, this.source.getWrapMode());
        brush.setTransform22(adjusted);
        return brush;
    }

    private float getTolerance() {
        // Flattening tolerance shrinks as the transform enlarges the shape; e.g. scale 4 gives
        // 0.0625. A scale that is not positive in both axes counts as 1.
        float scale = (float) Math.max(this.transform.getTransform().getScaleX(), this.transform.getTransform().getScaleY());
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        return 0.25f / scale;
    }

    private Shape getSourceShape() {
        GraphicsPath2 path = this.source.clonePath();
        PointF2 center = this.source.getCenterPoint().copy();
        // When the path does not match the fan built from the center, the shape becomes the union
        // of triangles fanned from the center instead of the flattened path.
        boolean clipping = this.needsClipping(path, center);
        GraphicsPath2 transformed = ShapeTransforms.transformShapeScaled(path, null, this.getTolerance());
        if (clipping) {
            List list = PathFactory.fanTriangles(transformed, center);
            Area area = new Area();
            for (Shape shape : (List<Shape>) list) {
                area.add(new Area(shape));
            }
            return area;
        }
        return transformed;
    }

    /**
     * Clipping is needed when the center lies outside the path. It is also needed when XOR-ing the
     * path with the shapes built from the center leaves a remainder that is not degenerate.
     */
    private boolean needsClipping(GraphicsPath2 path, PointF2 point) {
        if (!path.contains(point.getX(), point.getY())) {
            return true;
        }
        Area area = new Area(path.getNativePath());
        for (Shape shape : PathFactory.buildPaths(path, point)) {
            area.exclusiveOr(new Area(shape));
        }
        if (!this.isDegenerate(area)) {
            return true;
        }
        return false;
    }

    private boolean isDegenerate(Area area) {
        double epsilon = 1.0E-5;
        Rectangle2D bounds = area.getBounds2D();
        // Empty, or thinner than 1e-5 in either dimension.
        return area.isEmpty() || bounds.getWidth() < 1.0E-5 || bounds.getHeight() < epsilon;
    }

    /**
     * Paint for drawing in bitmap space: it ignores every argument and returns a context with an
     * identity matrix, because the brush and path are already in that space.
     */
    private static class TilePaint implements Paint {
        private PathGradientBrush2 source;
        private GraphicsPath2 path;

        TilePaint(PathGradientBrush2 brush, GraphicsPath2 clipPath) {
            this.source = brush;
            this.path = clipPath;
        }

        @Override
        public PaintContext createContext(ColorModel model, Rectangle rectangle, Rectangle2D bounds,
                                          AffineTransform transform, RenderingHints hints) {
            return new RasterPaintContext(this.source, new Matrix2(), this.path);
        }

        @Override
        public int getTransparency() {
            return Transparency.TRANSLUCENT;
        }
    }
}
