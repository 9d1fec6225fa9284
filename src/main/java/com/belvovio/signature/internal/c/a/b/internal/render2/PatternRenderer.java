/*
 * Renders a path gradient brush's shape into a layer image. The brush path is carried into render
 * space, repeated as a grid of tiles that covers the clip bounds, optionally mirrored tile by
 * tile, and each tile is filled in opaque black inside the context path. renderLayer drives this
 * through renderBounded, which builds one TileContext (createTileContext), lays out tiles
 * (computeTiles, computeTileGrid, tileGrid) and turns each tile into a fill/clip pair (buildTile).
 * Wrap mode 4 is handled at two points: only one untiled tile is produced, and renderLayer skips
 * the per-tile clip. The source is cast to PathGradientBrush2, so other brush types throw
 * ClassCastException.
 */
package com.belvovio.signature.internal.c.a.b.internal.render2;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.engine.imaging.graphics.internal.drawing4.ImageGraphics;
import com.belvovio.signature.internal.engine.imaging.graphics.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.bundled.lib.core.internal.shapes.PathBuilder;
import com.belvovio.signature.internal.bundled.lib.core.internal.shapes.ShapeFlipper;
import com.belvovio.signature.internal.engine.imaging.graphics.internal.matrix.MatrixUtils;
import com.belvovio.signature.internal.paint.context.ShapeTransforms;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatternRenderer extends BaseRenderer {

    @Override
    protected RasterImage2 renderLayer(RenderContext2 context, Rect2 bounds) {
        RasterImage2 image = this.createImage(bounds);
        ImageGraphics dc = ImageGraphics.forRasterImage(image);
        try {
            Graphics2D g = dc.getGraphics3();
            // Copies the target's rendering hints so the tiles are rasterized with the same
            // settings as the destination graphics.
            g.setRenderingHints(context.graphics.getRenderingHints());
            // Every tile is painted fully opaque black, so the image records which pixels the
            // tiles cover and carries no brush colour.
            g.setPaint(new Color(0, 0, 0, 255));

            // With wrap mode 4 there is one untiled tile, so its bounding-box clip is skipped and
            // only the context path limits the fill.
            boolean isClip = ((PathGradientBrush2) context.source).getWrapMode() != 4;
            for (ClipPair shape : renderBounded(context)) {
                // A fresh Area is needed per tile because intersect changes the Area in place;
                // reusing one would shrink the clip with every tile.
                Area clip = new Area(context.path);
                if (isClip)
                    clip.intersect(new Area(shape.clipShape));

                // setClip replaces the previous tile's clip rather than combining with it, so each
                // tile is limited only by its own pair.
                g.setClip(clip);
                g.fill(shape.fillShape);
            }

            return image;
        } finally {
            // Runs in finally, so the graphics is released even when a fill throws.
            dc.release();
        }
    }

    private Shape renderAt(RenderContext2 context) {
        PathGradientBrush2 brush = (PathGradientBrush2) context.source;
        GraphicsPath2 tilePath = brush.getPath();
        if (needsExclusion(tilePath, brush.getCenter())) {
            List<? extends Shape> triangles = PathBuilder.createTrianglePaths(tilePath, brush.getCenter());
            Area fillArea = new Area();
            for (Shape shape : triangles) {
                fillArea.add(new Area(shape));
            }

            return fillArea;
        }

        return tilePath;
    }

    /**
     * needsExclusion is evaluated once on the untransformed brush path and center, and that one
     * answer decides for every tile whether it is split into triangles.
     */
    private List<ClipPair> renderBounded(RenderContext2 context) {
        PathGradientBrush2 brush = (PathGradientBrush2) context.source;
        PointF2 brushCenter = new PointF2(brush.getCenter().getX(), brush.getCenter().getY());
        boolean isInclusive = needsExclusion(brush.getPath(), brushCenter);

        TileContext tileContext = createTileContext(context, brush);
        // Tiles are laid out against the context clip, not the context path; the path is applied
        // later in renderLayer.
        List<TileShape> shapes = computeTiles(context.clip, tileContext, brush.getWrapMode());

        List<ClipPair> shapePairs = new ArrayList<ClipPair>();
        for (TileShape ts : shapes)
            shapePairs.add(buildTile(context, isInclusive, tileContext, ts));

        return shapePairs;
    }

    /**
     * When isInclusive, the tile is cut into triangle paths around its own origin, otherwise it is
     * kept whole; the pieces and the tile's bounding box are then passed through the shader with
     * the tile context transform.
     */
    private ClipPair buildTile(RenderContext2 context, boolean isInclusive, TileContext tileContext, TileShape tileShape) {
        Shape fillShape = null;
        List<? extends Shape> triangles;
        if (isInclusive)
            triangles = PathBuilder.createTrianglePaths(GraphicsPath2.fromObject(tileShape.shape), tileShape.origin);
        else
          triangles = Collections.singletonList(tileShape.shape);

        // The clip comes from the tile's axis-aligned bounding box, not its outline.
        final Rectangle2D tileBounds = tileShape.shape.getBounds2D();
        Shape clipShape = context.shader.applyTransform(tileContext.transform, tileBounds);
        Area area = new Area();
        for (Shape shape : triangles) {
            shape = context.shader.applyTransform(tileContext.transform, shape);
            // A single piece is used as it is; several are unioned into one Area, and with zero
            // pieces fillShape stays null and the empty Area is used.
            if (triangles.size() == 1)
                fillShape = shape;
            else
                area.add(new Area(shape));
        }

        if (fillShape == null)
            fillShape = area;

        return new ClipPair(fillShape, clipShape);
    }

    /**
     * Returns true when the center lies outside the path, or when the outline XORed with the
     * segment paths built around the center leaves a non-negligible area; false means those
     * segments match the outline.
     */
    private boolean needsExclusion(GraphicsPath2 tilePath, PointF2 center) {
        if (!tilePath.contains(center.getX(), center.getY()))
            return true;

        // Each exclusiveOr toggles coverage, so outline regions covered once by a segment cancel,
        // while gaps and regions covered twice inside the outline remain.
        Area inclusionArea = new Area(tilePath.getOutline());
        for (Shape shape : PathBuilder.createSegmentPaths(tilePath, center)) {
            inclusionArea.exclusiveOr(new Area(shape));
        }

        return !isEmptyArea(inclusionArea);
    }

    /**
     * Bounds thinner than 0.00001 in either direction count as empty, so numerical slivers left by
     * the XOR in needsExclusion are ignored; for example, a leftover 3 wide and 0.000001 high is
     * empty.
     */
    private boolean isEmptyArea(Area area) {
        final double epsilon = 0.00001;
        final Rectangle2D bounds = area.getBounds2D();
        return area.isEmpty() || bounds.getWidth() < epsilon || bounds.getHeight() < epsilon;
    }

    /**
     * The result is shared by all tiles. renderSpaceTransform keeps only the scale and translation
     * of the inverse transform, and the brush path and center are carried through it. transform is
     * the inverse transform with MatrixUtils.scaleOnly of that matrix appended, then multiplied by
     * context.transform; buildTile applies it to each tile.
     */
    private TileContext createTileContext(RenderContext2 context, PathGradientBrush2 brush) {
        TileContext tileContext = new TileContext();
        AffineTransform aGt = context.inverseTransform.getTransform();

        AffineMatrix renderSpaceTransform;
        // Keep only the scale and translation parts of the transform
        AffineTransform uniformAt = new AffineTransform(aGt.getScaleX(), 0, 0, aGt.getScaleY(), aGt.getTranslateX(), aGt.getTranslateY());
        renderSpaceTransform = AffineMatrix.wrap(uniformAt);
        AffineMatrix transform = context.inverseTransform.copy();
        transform.append(MatrixUtils.scaleOnly(renderSpaceTransform));

        transform = transform.copy();
        transform.multiplyMatrix(context.transform, 1);

        // Clip approximation accuracy depends on the render scale
        PointF2 brushCenter = new PointF2(brush.getCenter().getX(), brush.getCenter().getY());
        final float maxAccuracy = 0.25f;
        // A larger render scale gives a finer approximation: scale 2 gives 0.125 and scale 0.5
        // gives 0.5. A largest scale of zero or below falls back to 1, giving 0.25 and avoiding
        // division by zero.
        float scale = (float) Math.max(transform.getTransform().getScaleX(), transform.getTransform().getScaleY());
        scale = scale > 0 ? scale : 1f;
        final float accuracy = maxAccuracy / scale;
        Shape clipPath = ShapeTransforms.transformShape(brush.getPath(), renderSpaceTransform, accuracy).toShape();

        tileContext.clipArea = clipPath;
        // The origin goes through the same scale-and-translate matrix as the path, so it stays in
        // the path's coordinate space.
        tileContext.tileOrigin = GeometryUtil.transformPoint(brushCenter, renderSpaceTransform);
        tileContext.transform = transform;

        return tileContext;
    }

    /**
     * Wrap mode 4 returns the render-space path and origin as the only tile; every other mode
     * fills the clip bounds with a grid.
     */
    private List<TileShape> computeTiles(Shape clip, TileContext tileContext, int wrapMode) {
        Shape tileClip = tileContext.clipArea;
        PointF2 tileOrigin = tileContext.tileOrigin;

        if (wrapMode == 4)
            return Collections.singletonList(new TileShape(tileClip, tileOrigin));

        TileGrid grid = computeTileGrid(clip, tileClip, tileOrigin);
        return tileGrid(grid, wrapMode);
    }

    /**
     * Tile (x, y) is the grid's first tile shifted by x widths and y heights. Its mirror flags are
     * grid.flipX toggled once per column and grid.flipY toggled once per row, so neighbouring
     * tiles alternate.
     */
    private List<TileShape> tileGrid(TileGrid grid, int wrapMode) {
        ShapeFlipper flipper = tileMode(wrapMode);

        List<TileShape> tileShapes = new ArrayList<TileShape>();
        boolean currentY = grid.flipY;
        for (int y = 0; y < grid.countY; y++) {
            // Resets at each row start, so column parity does not carry over from the previous
            // row.
            boolean currentX = grid.flipX;
            for (int x = 0; x < grid.countX; x++) {
                AffineMatrix offset = tileOffset(grid.tileBounds, x, y);
                Shape shape = MatrixUtils.applyToShape(offset, grid.tileShape);
                Rectangle2D shapeBounds = shape.getBounds2D();
                // The origin moves with the same offset, so buildTile triangulates each tile
                // around its own copy of the center.
                PointF2 origin = GeometryUtil.transformPoint(grid.tileOrigin, offset);

                // Flip shape within its own bounds if needed
                if (flipper != null) {
                    // Flipping within the tile's own bounds keeps the tile in its grid cell, and
                    // the origin is flipped the same way so it stays matched with its shape.
                    shape = flipper.flipShape(shape, shapeBounds, currentX, currentY);
                    origin = flipper.flipPoint(origin, shapeBounds, currentX, currentY);
                }

                tileShapes.add(new TileShape(shape, origin));
                currentX = !currentX;
            }
            currentY = !currentY;
        }

        return tileShapes;
    }

    /**
     * Returns a flipper for the given wrap mode, or null if the wrap mode does not specify any flips.
     */
    private ShapeFlipper tileMode(int wrapMode) {
        // Example: mode 1 mirrors x only, 2 mirrors y only, 3 mirrors both, and 0 returns null so
        // tiles repeat unmirrored.
        boolean flipX = (wrapMode & 1) != 0;
        boolean flipY = (wrapMode & 2) != 0;
        return !flipX && !flipY ? null : new ShapeFlipper(flipX, flipY);
    }

    /**
     * Moves the render-space tile by whole tiles so it reaches the clip's left and top edges, then
     * counts the columns and rows needed to reach the clip's right and bottom edges.
     */
    private TileGrid computeTileGrid(Shape clip, Shape tileClip, PointF2 tileOrigin) {
        TileGrid tileGrid = new TileGrid();

        Rectangle2D clipBounds = clip.getBounds2D();
        Rectangle2D tileBounds = tileClip.getBounds2D();

        // Number of whole tiles between the tile and the top-left corner of the clip
        int tileX = horizontalTileShift(clipBounds, tileBounds);
        int tileY = verticalTileShift(clipBounds, tileBounds);

        // Shift the tile to the top-left corner of the clip area
        AffineMatrix transform = tileOffset(tileBounds, tileX, tileY);
        tileGrid.tileShape = MatrixUtils.applyToShape(transform, tileClip);
        tileGrid.tileBounds = tileGrid.tileShape.getBounds2D();
        tileGrid.tileOrigin = GeometryUtil.transformPoint(tileOrigin, transform);

        // Make sure we fill everything from the current origin
        // to the bottom right corner of the clip.
        tileGrid.countX = 1;
        // Example: tile x -5, width 10, clip max x 40 gives ceil(45 / 10) = 5 columns, ending at
        // 45. A tile that already reaches the clip's right edge needs one column.
        if (tileGrid.tileBounds.getMaxX() < clipBounds.getMaxX())
            tileGrid.countX = (int) Math
                    .ceil((clipBounds.getMaxX() - tileGrid.tileBounds.getX()) / tileGrid.tileBounds.getWidth());

        tileGrid.countY = 1;
        if (tileGrid.tileBounds.getMaxY() < clipBounds.getMaxY())
            tileGrid.countY = (int) Math
                    .ceil((clipBounds.getMaxY() - tileGrid.tileBounds.getY()) / tileGrid.tileBounds.getHeight());

        // The parity of the shift anchors mirroring to the unshifted tile, so a shift of -3 starts
        // on a mirrored tile. Java gives -3 % 2 = -1, which is still non-zero.
        tileGrid.flipX = tileX % 2 != 0;
        tileGrid.flipY = tileY % 2 != 0;
        return tileGrid;
    }

    /**
     * A pure translation by whole tile sizes, computed in double and narrowed to float.
     */
    private AffineMatrix tileOffset(Rectangle2D tileBounds, int tileX, int tileY) {
        AffineMatrix transform = new AffineMatrix();
        transform.translate3((float) (tileX * tileBounds.getWidth()), (float) (tileY * tileBounds.getHeight()));
        return transform;
    }

    /**
     * Negative results move the tile left. Example: clip x 0, tile x 25, width 10 gives -ceil(2.5)
     * = -3, placing the tile at -5. A tile that already straddles the clip's left edge gets 0.
     */
    private int horizontalTileShift(Rectangle2D bounds, Rectangle2D tileBounds) {
        if (tileBounds.getX() > bounds.getX())
            return -(int) Math.ceil((tileBounds.getX() - bounds.getX()) / tileBounds.getWidth());

        // Example: clip x 100 and a tile spanning 0 to 10 give ceil(90 / 10) = 9, moving the tile
        // to 90..100 so it ends at the clip edge.
        if (tileBounds.getMaxX() < bounds.getX())
            return (int) Math.ceil((bounds.getX() - tileBounds.getMaxX()) / tileBounds.getWidth());

        return 0;
    }

    /**
     * Same rule as horizontalTileShift, applied to y and height.
     */
    private int verticalTileShift(Rectangle2D bounds, Rectangle2D tileBounds) {
        if (tileBounds.getY() > bounds.getY())
            return -(int) Math.ceil((tileBounds.getY() - bounds.getY()) / tileBounds.getHeight());

        if (tileBounds.getMaxY() < bounds.getY())
            return (int) Math.ceil((bounds.getY() - tileBounds.getMaxY()) / tileBounds.getHeight());

        return 0;
    }

    /**
     * fillShape is painted; clipShape, the transformed tile bounds, is intersected with the
     * context path unless the wrap mode is 4.
     */
    private static class ClipPair {
        Shape fillShape;
        Shape clipShape;

        public ClipPair(Shape fillShape, Shape clipShape) {
            this.fillShape = fillShape;
            this.clipShape = clipShape;
        }
    }

    /**
     * Built once per render: transform is applied to each tile in buildTile, while clipArea and
     * tileOrigin are the brush path and center in render space.
     */
    private static class TileContext {
        AffineMatrix transform;
        PointF2 tileOrigin;
        Shape clipArea;
    }

    /**
     * Describes the first tile after shifting toward the clip's top-left, the column and row
     * counts, and the mirror parity of that first tile.
     */
    private static class TileGrid {
        Shape tileShape;
        Rectangle2D tileBounds;
        PointF2 tileOrigin;
        int countX;
        int countY;
        boolean flipX;
        boolean flipY;
    }

    /**
     * A tile outline plus the point passed with it to PathBuilder.createTrianglePaths in
     * buildTile.
     */
    private static class TileShape {
        Shape shape;
        PointF2 origin;

        TileShape(Shape shape, PointF2 origin) {
            this.shape = shape;
            this.origin = origin;
        }
    }
}
