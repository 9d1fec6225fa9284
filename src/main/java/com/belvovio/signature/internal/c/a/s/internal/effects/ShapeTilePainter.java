/*
 * Builds the shape mask for BaseRenderer's compositing when the brush is a PathGradientBrush2, by
 * overriding renderSource. For wrap mode 4 the mask is the brush path's outline, moved by the
 * brush transform, intersected with the shape. For other modes the shape is filled with a texture
 * brush whose tile is the brush shape rasterised into a bitmap of at most 512 pixels per side.
 * needsExclusion decides whether the brush path is replaced by a union of triangles fanned from
 * the brush's centre point. The methods that read context.paint cast it, so another brush type
 * throws ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

import com.belvovio.signature.internal.c.a.s.internal.geomutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.pathgradient.ShapeTransforms;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.shapes2.PathFactory;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ShapeTilePainter extends BaseRenderer {
    @Override
    protected Bitmap2 renderSource(RenderContext2 context, Rectangle2 clipBounds) {
        Bitmap2 result = createImage(clipBounds);
        GraphicsContext g = GraphicsContext.fromBitmap(result);

        try {
            Graphics2D graphics = g.getGraphics2D();
            graphics.setRenderingHints(context.graphics.getRenderingHints());
            // Mask colour for wrap mode 4; the other branch replaces it with the texture brush.
            graphics.setPaint(new Color(0, 0, 0, 255));

            if (((PathGradientBrush2) context.paint).getWrapMode() == 4) {
                Shape outline = getShapeOutline(context);

                Area area = new Area(outline);
                area.intersect(new Area(context.shape));
                graphics.fill(area);
            } else {
                graphics.setPaint(createTextureBrush(context));
                graphics.fill(context.shape);
            }

            return result;
        } finally {
            g.dispose();
        }
    }

    /**
     * Clips the brush shape to the path bounds and measures how large that area becomes under the
     * brush transform. It sizes the tile from that, scales the shape into tile pixels, rasterises
     * it and wraps it in a TextureBrush2.
     */
    private TextureBrush2 createTextureBrush(RenderContext2 context) {
        PathGradientBrush2 brush2 = (PathGradientBrush2) context.paint;
        Matrix2 brushTransform = brush2.getBrushTransform();

        GraphicsPath2 path = brush2.clonePath();
        Shape s = getBrushShape(context);
        Rectangle2D bounds = path.getBounds2D();

        Area clippedShape = new Area(bounds);
        clippedShape.intersect(new Area(s));

        // Only the size of the transformed area is used, to decide how many pixels the tile needs.
        Shape transformedBoundsShape = MatrixDecomposition.transformShape(brushTransform, clippedShape);
        Rectangle2D transformedBounds = transformedBoundsShape.getBounds2D();

        Size2 imageSize = computeTileSize(bounds, transformedBounds, brushTransform);
        Matrix2 textureTransfrom = createTileTransform(bounds, imageSize);
        Shape textureShape = MatrixDecomposition.transformShape(textureTransfrom, s);
        Bitmap2 textureImage = renderTileContent(context, imageSize, textureShape);

        return createTiledBrush(brush2.getWrapMode(), textureImage, textureTransfrom, brushTransform);
    }

    /**
     * Inverting the tile transform takes tile pixels back to path-bounds coordinates, and the
     * brush transform is then appended with order 1.
     */
    private TextureBrush2 createTiledBrush(int mode, Bitmap2 image, Matrix2 bounds, Matrix2 brushTransform) {
        Matrix2 textureTransform = bounds.copy();
        textureTransform.invert();
        textureTransform.appendWithOrder(brushTransform, 1);

        TextureBrush2 br = new TextureBrush2(image, mode);
        br.setTextureTransform(textureTransform);
        return br;
    }

    /**
     * Starts from a 512-pixel box shaped like the path bounds and shrinks it, keeping the aspect
     * ratio, when the transformed area is smaller. E.g. bounds 200 x 100 give 512 x 256 = 131072;
     * an area of 40000 gives mul 3.2768, root 1.81, so the tile is 283 x 141. A zero area makes
     * mul infinite, so both sides drop to the floor of 1.
     */
    private Size2 computeTileSize(Rectangle2D bounds, Rectangle2D transformedBounds, Matrix2 brushTransform) {
        final double MaxSize = 512;
        double width = MaxSize;
        double height = MaxSize;

        double whRatio = bounds.getWidth() / bounds.getHeight();
        if (whRatio > 1) {
            height /= whRatio;
        } else {
            width *= whRatio;
        }

        double frameSize = width * height;
        double area = 0;

        if (brushTransform.getTransform().getShearX() == 0 && brushTransform.getTransform().getShearY() == 0) {
            area = transformedBounds.getWidth() * transformedBounds.getHeight();
        } else {
            // Under shear the bounding box overstates the area, so the lengths of the two
            // transformed edges meeting at corner minX, maxY are multiplied instead.
            PointF2 origin = GeometryUtil.transformPoint(
                    new PointF2((float) bounds.getMinX(), (float) bounds.getMaxY()),
                    brushTransform);
            PointF2 endX = GeometryUtil.transformPoint(
                    new PointF2((float) bounds.getMaxX(), (float) bounds.getMaxY()),
                    brushTransform);
            PointF2 endY = GeometryUtil.transformPoint(
                    new PointF2((float) bounds.getMinX(), (float) bounds.getMinY()),
                    brushTransform);

            double xw = GeometryUtil.distance(origin, endX);
            double yh = GeometryUtil.distance(origin, endY);
            area = xw * yh;
        }

        if (frameSize > area) {
            double mul = frameSize / area;
            width /= Math.sqrt(mul);
            height /= Math.sqrt(mul);
        }

        return new Size2(Math.max(1, (int) Math.round(width)), Math.max(1, (int) Math.round(height)));
    }

    private Matrix2 createTileTransform(Rectangle2D bounds, Size2 tile) {
        // Uniform scale from the longer bounds side to the longer tile side, e.g. 283 / 200 =
        // 1.415 for the tile above; the translation is the negated bounds origin.
        double kx = Math.max(tile.getWidth(), tile.getHeight()) / Math.max(bounds.getWidth(), bounds.getHeight());
        double tx = -bounds.getX();
        double ty = -bounds.getY();

        Matrix2 transform2 = new Matrix2();
        transform2.scale((float) kx, (float) kx);
        transform2.translate((float) tx, (float) ty);

        return transform2;
    }

    private Bitmap2 renderTileContent(RenderContext2 context, Size2 tile, Shape shape) {
        Bitmap2 image = new Bitmap2(tile.getWidth(), tile.getHeight(), 2498570);

        GraphicsContext g = GraphicsContext.fromBitmap(image);
        g.getGraphics2D().setRenderingHints(context.graphics.getRenderingHints());
        g.getGraphics2D().setPaint(new Color(0, 0, 0, 255));
        // renderOptions reshapes the tile-space shape before it is filled opaque black, like the
        // base mask.
        Shape transformedShape = context.renderOptions.transformShape(null, shape);
        g.getGraphics2D().fill(transformedShape);

        return image;
    }

    private Shape getBrushShape(RenderContext2 context) {
        PathGradientBrush2 brush2 = (PathGradientBrush2) context.paint;
        Matrix2 transform = brush2.getBrushTransform();
        GraphicsPath2 path = brush2.clonePath();

        boolean isComplex = needsExclusion(path, brush2.getCenterPoint());

        // A larger axis scale gives a smaller flatness, e.g. scale 2 gives 0.25 / 2 = 0.125; a
        // non-positive scale falls back to 1.
        float scaleX = (float) Math.max(transform.getTransform().getScaleX(), transform.getTransform().getScaleY());
        if (scaleX <= 0)
            scaleX = 1;

        float flatness = 0.25f / scaleX;

        GraphicsPath2 result = ShapeTransforms.transformShapeScaled(path, null, flatness);

        // When the centre is outside the path or the fan doesn't reproduce it, the triangles
        // fanned from the centre are unioned into one Area.
        if (isComplex) {
            List<Shape> triangles = PathFactory.fanTriangles(result, brush2.getCenterPoint());

            Area area = new Area();
            for (Shape triangle : triangles) {
                area.add(new Area(triangle));
            }

            return area;
        }

        return result;
    }

    private Shape getShapeOutline(RenderContext2 context) {
        PathGradientBrush2 brush2 = (PathGradientBrush2) context.paint;
        Matrix2 transform = brush2.getBrushTransform();
        GraphicsPath2 path = brush2.clonePath();

        boolean isComplex = needsExclusion(path, brush2.getCenterPoint());
        // Unlike getBrushShape, here the path and its centre are moved by the brush transform, and
        // each resulting shape then goes through renderOptions.
        GraphicsPath2 outOfGdi = ShapeTransforms.transformPath(path, transform);
        PointF2 center = GeometryUtil.transformPoint(brush2.getCenterPoint(), transform);

        if (isComplex) {
            List<Shape> triangles = PathFactory.fanTriangles(outOfGdi, center);

            Area area = new Area();
            for (Shape triangle : triangles) {
                Shape transformedTriangle = context.renderOptions.transformShape(null, triangle);
                // A lone triangle is returned as the transformed shape itself, without building an
                // Area.
                if (triangles.size() == 1) {
                    return transformedTriangle;
                }

                area.add(new Area(transformedTriangle));
            }

            return area;
        }

        return context.renderOptions.transformShape(null, outOfGdi);
    }

    /**
     * Returns true when the centre lies outside the path, or when XOR-ing the path with each path
     * buildPaths makes from the centre leaves a non-degenerate area. It returns false only when
     * those paths cancel the path down to nothing measurable.
     */
    private boolean needsExclusion(GraphicsPath2 shape, PointF2 center) {
        if (!shape.contains(center.getX(), center.getY())) {
            return true;
        }

        Area area = new Area(shape.getNativePath());

        for (Shape path : PathFactory.buildPaths(shape, center)) {
            area.exclusiveOr(new Area(path));
        }

        if (!isDegenerate(area)) {
            return true;
        }

        return false;
    }

    private boolean isDegenerate(Area area) {
        // Areas narrower or shorter than 1e-5 count as empty, which absorbs floating-point residue
        // left by the XOR.
        final double Epsilon = 1e-5;

        Rectangle2D bounds = area.getBounds2D();
        return area.isEmpty()
                || bounds.getWidth() < Epsilon
                || bounds.getHeight() < Epsilon;
    }
}
