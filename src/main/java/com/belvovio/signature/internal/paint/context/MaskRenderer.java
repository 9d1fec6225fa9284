package com.belvovio.signature.internal.paint.context;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.StrokeAdjuster;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.core.common.impl.internal.matrix.MatrixUtils;
import com.belvovio.signature.internal.bundled.lib.core.internal.shapes.PathBuilder;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.util.List;

/**
 * Renders a path gradient brush into a texture brush masked by the brush shape.
 */
public class MaskRenderer {
    /**
     * Upper bound in pixels for the longer side of the rendered tile; computeTileSize can only
     * shrink the tile below this, never enlarge it.
     */
    private final static int TILE_SIZE = 256;

    private final PathGradientBrush2 page;
    private final AffineMatrix transform;
    private final StrokeAdjuster options;
    private final RenderingHints hints;

    MaskRenderer(PathGradientBrush2 page, StrokeAdjuster options, AffineTransform transform, RenderingHints hints) {
        this.page = page;
        this.options = options;
        // The caller's transform is copied before the brush matrix is appended, so the
        // AffineTransform passed in is left unchanged.
        this.transform = AffineMatrix.wrap(new AffineTransform(transform));
        this.transform.append(page.getBrush());
        this.hints = hints;
    }

    /**
     * Returns a gradient paint as a texture.
     * @return TextureBrush with a rendered image.
     */
    public TextureBrush2 render() {
        GraphicsPath2 path = page.getPath();
        PointF2 center = page.getCenter();
        Shape shape = clipShape(path);
        Rectangle2D bounds = shape.getBounds2D();
        // The tile is sized from the device-space footprint of the shape, so a shape drawn small
        // does not get a full 256-pixel tile.
        Size2 tileSize = computeTileSize(bounds, getTransformedBounds(shape), transform);

        AffineMatrix tileTransform = computeTransform(bounds, tileSize);
        GraphicsPath2 tilePath = ShapeTransforms.transformShape(path, tileTransform);
        PointF2 tileCenter = GeometryUtil.transformPoint(center, tileTransform);
        Shape tileShape = MatrixUtils.transformShape(tileTransform, shape);

        // The clone gets an identity transform because its path and center are already in tile
        // pixels; finish applies the brush matrix, so keeping it here would apply it twice.
        PathGradientBrush2 tileBrush = (PathGradientBrush2) page.deepClone();
        tileBrush.setTransform(new AffineMatrix());
        tileBrush.copyCenterTo(tileCenter);

        // Order matters: the gradient fills the whole tile first, then the shape mask is
        // multiplied in, so pixels outside the shape end up transparent.
        RasterImage2 raster = paintPattern(tileSize, tileBrush, tilePath, hints);
        RasterImage2 mask = renderShapeMask(tileSize, tileShape, hints);
        applyAlphaMask(raster, mask);
        return finish(raster, tileTransform, transform);
    }

    /**
     * Builds the clip shape; unless the wrap mode is 4 it is intersected with the bounds of the path.
     * @param path Path whose bounds are used.
     * @return Shape
     */
    private Shape clipShape(GraphicsPath2 path) {
        Shape result = buildClipShape();
        // Wrap mode 4 keeps the clip shape as built; every other mode cuts it down to the bounding
        // box of the path.
        if (page.getWrapMode() != 4) {
            Rectangle2D bounds = path.getBounds2D();
            Area area = new Area(result);
            area.intersect(new Area(bounds));
            result = area;
        }

        return result;
    }

    /**
     * Get a bound box of the transformed shape.
     * @param shape Shape.
     * @return BoundBox
     */
    private Rectangle2D getTransformedBounds(Shape shape) {
        return MatrixUtils.transformShape(transform, shape).getBounds2D();
    }

    /**
     * Applies the alpha of a mask image to the target image.
     * @param target image to mask.
     * @param mask image whose alpha is applied.
     */
    private void applyAlphaMask(RasterImage2 target, RasterImage2 mask) {
        RenderContext2 context = RenderContext2.forImage(target);
        try {
            // DstIn keeps the target colours and scales their alpha by the mask alpha, so pixels
            // where the mask is transparent become fully transparent. The context is released in
            // finally even if drawing throws.
            context.getGraphics3().setComposite(AlphaComposite.DstIn);
            context.getGraphics3().drawImage(mask.getBufferedImage(), 0, 0, null);
        } finally {
            context.release();
        }
    }

    /**
     * Compute a tile image size using inputs parameters.
     * @param bounds Rectangle2D of an original bounds.
     * @param transformedBounds Rectangle2D of a transformed bounds.
     * @param matrix AffineMatrix.
     * @return Size
     */
    private Size2 computeTileSize(Rectangle2D bounds, Rectangle2D transformedBounds,
                                AffineMatrix matrix) {
        double width = TILE_SIZE;
        double height = TILE_SIZE;
        // Keeps the shape's aspect on the 256 square. Example: bounds 200x100 give aspect 2 and a
        // 256x128 tile; bounds 100x200 give 128x256.
        double aspect = bounds.getWidth() / bounds.getHeight();
        if (aspect > 1) {
            height = height / aspect;
        } else {
            width = width * aspect;
        }

        double tileArea = width * height;
        double bbArea = 0;
        // With shear, the axis-aligned box of the transformed shape overstates its footprint, so
        // the lengths of two transformed bounds edges are multiplied instead.
        if (matrix.getTransform().getShearX() == 0 &&
                matrix.getTransform().getShearY() == 0) {
            bbArea = transformedBounds.getWidth() * transformedBounds.getHeight();
        } else {
            PointF2 topLeft = new PointF2((float)bounds.getMinX(), (float)bounds.getMaxY());
            PointF2 topRight = new PointF2((float)bounds.getMaxX(), (float)bounds.getMaxY());
            PointF2 bottomLeft = new PointF2((float)bounds.getMinX(), (float)bounds.getMinY());

            topLeft = GeometryUtil.transformPoint(topLeft, matrix);
            topRight = GeometryUtil.transformPoint(topRight, matrix);
            bottomLeft = GeometryUtil.transformPoint(bottomLeft, matrix);
            bbArea = GeometryUtil.distance(topLeft, topRight) *
                    GeometryUtil.distance(topLeft, bottomLeft);
        }
        // Only shrinks, dividing both sides by the same root so the aspect is kept. Example: a
        // 256x128 tile (32768) against a 100x50 footprint (5000) gives delta 6.5536, root 2.56,
        // result 100x50.
        if (tileArea > bbArea) {
            double delta = tileArea / bbArea;
            width /= Math.sqrt(delta);
            height /= Math.sqrt(delta);
        }

        // Clamped to at least 1 pixel: zero-width or zero-height bounds give 0 or NaN here, and
        // Math.round of NaN is 0.
        return new Size2(Math.max(1, (int) Math.round(width)),
                Math.max(1, (int) Math.round(height)));
    }

    /**
     * Do scaling and translating.
     * @param bounds Rectangle2D of a bounds to process.
     * @param size Size.
     * @return AffineMatrix
     */
    private AffineMatrix computeTransform(Rectangle2D bounds, Size2 size) {
        // Uniform scale from the longer tile side over the longer bounds side. Example: bounds
        // 200x100 at (50,20) and a 100x50 tile give scale 0.5 and translation (-50,-20).
        double scale = Math.max(size.getWidth(), size.getHeight()) /
                Math.max(bounds.getWidth(), bounds.getHeight());
        double dx = -bounds.getX();
        double dy = -bounds.getY();

        AffineMatrix result = new AffineMatrix();
        result.scale((float) scale, (float) scale);
        result.translate3((float) dx, (float) dy);
        return result;
    }

    /**
     * Creates a RasterImage and paint it by a PatternPaint
     * @param size Size.
     * @param brush Gradient brush.
     * @param path GraphicsPath2 to use in the pattern.
     * @param hints RenderingHints.
     * @return RasterImage2
     */
    private RasterImage2 paintPattern(Size2 size, PathGradientBrush2 brush,
            GraphicsPath2 path, RenderingHints hints) {
        // 2498570 is the 32bpp ARGB pixel format id
        RasterImage2 raster = new RasterImage2(size.getWidth(), size.getHeight(),
                2498570);
        RenderContext2 context = RenderContext2.forImage(raster);
        // PatternPaint ignores the device transform, so the gradient is painted directly in tile
        // pixel coordinates.
        context.getGraphics3().setPaint(new PatternPaint(brush, path));
        context.getGraphics3().fill(new Rectangle(0, 0, size.getWidth(), size.getHeight()));
        return raster;
    }

    /**
     * Creates a new RasterImage to use as a shape mask.
     * @param size Size.
     * @param maskShape Shape.
     * @param hints RenderingHints.
     * @return RasterImage2
     */
    private RasterImage2 renderShapeMask(Size2 size, Shape maskShape, RenderingHints hints) {
        RasterImage2 raster = new RasterImage2(size.getWidth(), size.getHeight(),
                2498570);
        RenderContext2 context = RenderContext2.forImage(raster);
        context.getGraphics3().setRenderingHints(hints);
        // Only the alpha of this fill matters to applyAlphaMask; the colour is irrelevant.
        context.getGraphics3().setPaint(new Color(0, 0, 0, 255));
        // The mask is the shape returned by the stroke adjuster, not tileShape itself.
        Shape clippedShape = options.adjustShape(null, maskShape);
        context.getGraphics3().fill(clippedShape);
        return raster;
    }

    /**
     * Builds the texture brush, mapping the tile back with the inverted tile transform
     * followed by the given matrix.
     * @param raster RasterImage.
     * @param tileTransform AffineMatrix
     * @param matrix AffineMatrix
     * @return TextureBrush
     */
    private TextureBrush2 finish(RasterImage2 raster, AffineMatrix tileTransform,
            AffineMatrix matrix) {
        // invert is called on a copy so tileTransform is left as it was.
        AffineMatrix tileTransformCopy = tileTransform.copy();
        tileTransformCopy.invert();
        // The result maps tile pixels back to shape space and then through the device matrix, so
        // the texture lands where the shape is drawn.
        tileTransformCopy.multiplyMatrix(matrix, 1);
        TextureBrush2 result = new TextureBrush2(raster, page.getWrapMode());
        result.setTransform11(tileTransformCopy);
        return result;
    }

    /**
     * Flattening tolerance of a quarter device pixel expressed in path units: scale 2 gives 0.125.
     * A non-positive scale, such as a 90-degree rotation where both scale terms are 0, falls back
     * to 1 and gives 0.25.
     */
    private float getScaleTolerance() {
        float scale = (float) Math.max(transform.getTransform().getScaleX(),
                transform.getTransform().getScaleY());
        if (scale <= 0) {
            scale = 1;
        }
        return 0.25f / scale;
    }

    /**
     * Builds the clip shape from the flattened path, or from its triangle paths
     * when the center check requires it.
     * @return Shape to use for clipping.
     */
    private Shape buildClipShape() {
        GraphicsPath2 path = page.getPath();
        PointF2 center = page.getCenter().copy();
        // The center test runs on the original path, before flattening.
        boolean outsideBounds = isOutsideBounds(path, center);

        GraphicsPath2 tempPath = ShapeTransforms.transformShape(path, null, getScaleTolerance());
        Shape result;

        // When the center is outside the path or the segments from it do not tile the path
        // exactly, the clip is the union of the triangles from the center; otherwise it is the
        // flattened path itself.
        if (outsideBounds) {
            List<Shape> paths = PathBuilder.createTrianglePaths(tempPath, center);
            Area clip = new Area();
            for (Shape p : paths) {
                Area pathArea = new Area(p);
                clip.add(pathArea);
            }
            result = clip;
        } else {
            result = tempPath;
        }

        return result;
    }

    /**
     * Checks whether the center lies outside the path, or the segment paths
     * around the center do not cover the path exactly.
     * @param path GraphicsPath2 to check.
     * @param center PointF2 of a position.
     * @return true if the center is outside or the segments leave an uncovered area.
     */
    private boolean isOutsideBounds(GraphicsPath2 path, PointF2 center) {
        if (!path.contains(center.getX(), center.getY())) {
            return true;
        }

        Area invisibleArea = new Area(path.getPathData());
        List<Shape> zones = PathBuilder.createSegmentPaths(path, center);

        // Each segment is XORed into the path area. Where the segments cover the path exactly
        // once, everything cancels; gaps, overlaps or a segment reaching past the path leave area
        // behind.
        for (Shape shape : zones) {
            Area invisibleAreaSegment = new Area(shape);
            invisibleArea.exclusiveOr(invisibleAreaSegment);
        }

        if (!isAreaEmpty(invisibleArea)) {
            return true;
        }

        return false;
    }

    /**
     * Check if the area is empty.
     * @param area Area.
     * @return boolean value.
     */
    private boolean isAreaEmpty(Area area) {
        // Slivers thinner than 1e-5 in either direction count as empty, absorbing floating-point
        // residue left by the XOR.
        double epsilon = 1e-5;
        Rectangle2D rect = area.getBounds2D();

        return area.isEmpty()
                || rect.getWidth() < epsilon
                || rect.getHeight() < epsilon;
    }

    /**
     * PatternPaint class represent a Paint to fill a repeating shape.
     */
    private static class PatternPaint implements Paint {
        private PathGradientBrush2 brush;
        private GraphicsPath2 path;

        PatternPaint(PathGradientBrush2 brush , GraphicsPath2 path) {
            this.brush = brush;
            this.path = path;
        }

        @Override
        public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
                                          Rectangle2D userBounds, AffineTransform xform,
                                          RenderingHints hints) {
            // Device bounds, transform and hints are ignored; the context always gets an identity
            // matrix, so the brush paints in the raster's own pixel coordinates.
            return new CachedPaintContext(brush, new AffineMatrix(), path);
        }

        @Override
        public int getTransparency() {
            // Always reported as TRANSLUCENT, whatever the brush colours are.
            return TRANSLUCENT;
        }

    }
}
