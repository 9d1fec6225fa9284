/*
 * Draws a path stroked with a pen by choosing one of three routes in renderItem, which
 * ShapeRenderer.execute calls after combining the transforms and before restoring the graphics
 * state. Thin, plain pens have the transformed path filled directly with the pen's brush.
 * Otherwise an OutlineBuilder turns the stroke into parts of up to three shapes, which are filled
 * directly or passed through the ClipRenderer under a chosen BaseRenderer. Both BaseRenderer
 * instances share the raster context with this class, and each fill or clipped draw calls render()
 * on its BaseRenderer before asking it to transform the shape. The static appendOutline instead
 * rewrites a path in place into its stroke outline.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.renderers;

import com.belvovio.signature.internal.core.graphics.imaging.internal.outline.GraphicsState;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.outline.OutlineBuilder;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.fill.FillPainter;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.BaseRenderer;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.NormalizedStrokeRenderer;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.PureStrokeRenderer;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.geometry.SavedGraphicsState;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.c.a.s.internal.shapes3.ShapeBounds;
import com.belvovio.signature.internal.c.a.s.internal.shapes3.ShapeList;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

/**
 * Renders pen strokes, either directly as filled shapes
 * or by converting them to outline parts that are filled
 */
public class AreaRenderer extends ShapeRenderer {

    private final boolean forceOutline = false;

    /**
     * Receives every shape that goes through renderShape; it applies the rounded clip and lets the
     * renderer factory pick how the brush is painted.
     */
    private final ClipRenderer areaRenderer;
    /**
     * NormalizedStrokeRenderer used by fillShape for direct fills, and chosen by selectFillOp for
     * thin dashed pens.
     */
    private final BaseRenderer fillOp;
    /**
     * PureStrokeRenderer used for the second and third shapes in drawOutlineParts, and chosen by
     * selectFillOp for pens wider than the scale limit.
     */
    private final BaseRenderer strokeOp;

    // DEBUG related
    private static int drawCount = 0;
    private static String debugPath = "c:/tmp/drawPath-debug." + "java";

    /**
     * Both base renderers are bound to the same context this renderer draws on, and the caller
     * supplies the ClipRenderer that receives all clipped draws.
     */
    public AreaRenderer(RasterGraphics context, ClipRenderer areaRenderer) {
        super(context);
        this.areaRenderer = areaRenderer;
        this.fillOp = new NormalizedStrokeRenderer(context);
        this.strokeOp = new PureStrokeRenderer(context);
    }

    /**
     * Render path stroked with the given pen
     */
    public void drawShape(Pen2 element, GraphicsPath2 path) {
        // execute saves the graphics state, merges the transforms, calls renderItem with this
        // request and restores the state even if rendering throws.
        execute(new PathRequest(element, path));
    }

    /**
     * outerMatrix is the base matrix from beginFrame, and elementMatrix is the brush transform
     * captured before applyTransform changed it.
     */
    @Override
    protected void renderItem(RenderRequest request, Matrix2 outerMatrix, Matrix2 elementMatrix) {

        // get the element params - stroke and brush
        Pen2 stroke = ((PathRequest)request).source;
        // This is the pen's brush, taken in the PathRequest constructor, so it is the brush whose
        // transform execute adjusted.
        Brush2 element = request.element;

        GraphicsPath2 path = request.path;

        // Java2D related transformation to path
        AffineTransform transform = outerMatrix.getTransform();

        // Example with an identity pen transform: a uniform scale of 2 gives a limit of 1.5 / 2 =
        // 0.75, so a pen of width 0.5 counts as low scale and a pen of width 1 does not.
        boolean lowScale = fitsWithinLimit(stroke, transform);
        boolean dash = stroke.getDashStyle() != 0;
        // Thin dashed pens take the raster route, which selects fillOp, and thin undashed pens
        // take the vector route; pens above the limit set neither flag.
        boolean raster = lowScale && dash;
        boolean vector = lowScale && !dash;
        // Only a vector pen that is not compound, has dash style 0, start and end cap 0 and an
        // identity transform is drawn by filling the path itself.
        boolean solidColor = isEligibleForDirect(stroke, vector);
        if (solidColor) {
            Shape areaRaw = path;
            // For an identity transform the path is used as is, and no transformed copy is made.
            if (!transform.isIdentity())
                areaRaw = transform.createTransformedShape(areaRaw);

            // Render filled Shape/Path
            fillShape(element, areaRaw);
            // The direct fill bypasses both the outline builder and the clip renderer.
            return;
        }

        // Build the stroke outline and draw its parts
        ShapeList outline = buildOutline(stroke, path, transform, vector);

        drawOutline(element, outline, outerMatrix, elementMatrix, vector, raster);
    }

    private ShapeList buildOutline(Pen2 stroke, Shape path, AffineTransform transform, boolean vector) {

        // The limit here uses a default of 1 rather than the 1.5 in fitsWithinLimit, so the two
        // limits differ for the same transform.
        float scaleLimit_SegmentSize = computeScaleLimit(transform, 1f);

        LineStyle ls = new LineStyle(stroke, scaleLimit_SegmentSize);

        GraphicsState gs = new GraphicsState();
        gs.setShape(path);
        gs.setStyle(ls);
        gs.setTransform(transform);
        gs.setAntiAliasing(vector);
        // The outline is built closed here but open in appendOutline, and anti-aliasing follows
        // the vector flag.
        gs.setClosed(true);

        OutlineBuilder p = new OutlineBuilder(gs);
        return p.getResult();
    }

    private void drawOutline(Brush2 element, ShapeList outline, Matrix2 outerMatrix, Matrix2 elementMatrix,
                             boolean isVector, boolean raster) {
        // An empty outline draws nothing, and the early return also skips all renderer set-up.
        if (outline.getShapes().isEmpty()) {
            return;
        }

        // Only the two non-vector routes take a BaseRenderer from selectFillOp, so vector pens
        // ignore the raster flag.
        if (isVector)
            // Fill and stroke each outline part separately
            drawOutlineParts(element, outline, outerMatrix, elementMatrix);
        else if (isComplex(outline))
            // Combine all parts to a single area
            drawAreaParts(element, outline, outerMatrix, elementMatrix, selectFillOp(raster));
        else
            drawOutlineSegments(element, outline, outerMatrix, elementMatrix, selectFillOp(raster));
    }

    /**
     * Fill the first shape of each outline part and render the other two with the stroke renderer
     *
     * @param shapeFill
     * @param outline
     * @param outerMatrix
     * @param elementMatrix
     */
    private void drawOutlineParts(Brush2 shapeFill, ShapeList outline, Matrix2 outerMatrix, Matrix2 elementMatrix) {
        // Parts are drawn in list order, so where parts overlap a later part paints over an
        // earlier one.
        for (ShapeBounds shapePath : outline.getShapes()) {
            fillShape(shapeFill, shapePath.firstShape);
            Shape start = shapePath.secondShape;
            Shape end   = shapePath.thirdShape;
            renderShape(shapeFill, start, outerMatrix, elementMatrix, strokeOp);
            renderShape(shapeFill, end, outerMatrix, elementMatrix, strokeOp);
        }
    }

    private void drawAreaParts(Brush2 shapeFill, ShapeList outline, Matrix2 outerMatrix, Matrix2 elementMatrix,
                               BaseRenderer fillGeometry) {
        List<ShapeBounds> shapePaths = outline.getShapes();
        // Unioning all parts first means overlapping regions are painted only once, in a single
        // clipped draw.
        Area    area = new Area();
        for (ShapeBounds shapePath : shapePaths)
            area.add(unionArea(shapePath));
        renderShape(shapeFill, area, outerMatrix, elementMatrix, fillGeometry);
    }

    private void drawOutlineSegments(Brush2 shapeFill, ShapeList outline, Matrix2 outerMatrix, Matrix2 elementMatrix,
                                     BaseRenderer fillGeometry) {
        for (ShapeBounds shapePath : outline.getShapes()) {
            // A part with non-empty cap shapes and no shape above 500 steps is merged into one
            // area and drawn once; otherwise its shapes are drawn one by one.
            if (needsAreaFill(shapePath)) {
                renderShape(shapeFill, unionArea(shapePath), outerMatrix, elementMatrix, fillGeometry );
            } else {
                // Empty second and third shapes are skipped, and the first shape is always drawn,
                // between the other two.
                if (!isEmptyPath(shapePath.secondShape))
                    renderShape(shapeFill, shapePath.secondShape, outerMatrix, elementMatrix, fillGeometry);
                renderShape(shapeFill, shapePath.firstShape, outerMatrix, elementMatrix, fillGeometry);
                if (!isEmptyPath(shapePath.thirdShape))
                    renderShape(shapeFill, shapePath.thirdShape, outerMatrix, elementMatrix, fillGeometry);
            }
        }
    }

    private boolean isComplex(ShapeList outline){
        if (outline.getShapes().size() > 1);
        return false;
    }

    private boolean needsAreaFill( ShapeBounds shapePath ){
        // When both extra shapes are empty only the first shape has content, so no union is
        // needed.
        if (isEmptyPath(shapePath.secondShape) && isEmptyPath(shapePath.thirdShape))
            return false;
        // Example: a part whose first shape has 501 path steps returns false, so its shapes are
        // drawn separately and are not turned into an Area.
        final int maxCurveSegments = 500;
        if ( ! exceedsSegments(shapePath.secondShape, maxCurveSegments)
                && ! exceedsSegments(shapePath.thirdShape, maxCurveSegments)
                && ! exceedsSegments(shapePath.firstShape, maxCurveSegments) )
        {
            return true;
        }
        return false;
    }

    private BaseRenderer selectFillOp(boolean raster) {
        // Dashed thin pens get fillOp, and every other non-vector pen gets strokeOp.
        return raster ? fillOp : strokeOp;
    }

    /**
     * Union of the three shapes of an outline part
     *
     * @param shapePath
     */
    private Area unionArea(ShapeBounds shapePath) {
        Area area = new Area(shapePath.firstShape);
        area.add(new Area(shapePath.secondShape));
        area.add(new Area(shapePath.thirdShape));
        return area;
    }

    /**
     * Fill shapes with context appropriate settings
     *
     * @param shapeFill
     * @param shapePath
     */
    private void fillShape(Brush2 shapeFill, Shape shapePath) {
        // The state is saved before configureStroke changes page scale, unit and transform, and
        // applyTo in finally puts it back even if the fill throws.
        SavedGraphicsState graphicsState = new SavedGraphicsState(this.context, null, false);
        try {
            // The shape from renderItem has already been mapped by the outer transform, so page
            // scale 1, page unit 2 and an identity matrix are set before filling.
            configureStroke(this.context);

            // render() comes before transformShape, the same order renderShape and
            // ClipRenderer.drawClipped use.
            this.fillOp.render();
            Shape transformed = this.fillOp.transformShape(null, shapePath);

            FillPainter test = wrapBrush(shapeFill);
            test.fill(transformed);
        } finally {
            // Restore saved graphics state
            graphicsState.applyTo(this.context);
        }
    }

    private FillPainter wrapBrush(Brush2 shapeFill) {
        // Solid brushes get the solid painter, and every other brush type goes through the generic
        // painter.
        return ((shapeFill instanceof SolidBrush2) ) ?
                FillPainter.createSolid(context, shapeFill) :
                FillPainter.createGeneric(context, shapeFill);
    }

    private void renderShape( Brush2 shapeFill, Shape shape,
                              Matrix2 outerMatrix, Matrix2 elementMatrix,
                              BaseRenderer fillGeometry) {
        // areaRaw is the shape mapped by the decomposed outer matrix, while areaTransform comes
        // from the base renderer with no matrix; drawClipped passes both to the renderer it
        // creates.
        Shape areaRaw = MatrixDecomposition.transformShape(MatrixDecomposition.decompose(outerMatrix), shape);
        fillGeometry.render();
        Shape areaTransform =  fillGeometry.transformShape(null, shape );
        areaRenderer.drawClipped(shapeFill, outerMatrix, elementMatrix, areaRaw, areaTransform, fillGeometry);
    }

    private void configureStroke(GraphicsContext context2){
        context2.setPageScale(1f);
        context2.setPageUnit(2);

        context2.setTransformMatrix(Matrix2.IDENTITY);
    }

    private boolean fitsWithinLimit(Pen2 element, AffineTransform transform) {

        // High smoothing turns off both low-scale routes, so such pens always get an outline and
        // are drawn with strokeOp.
        if (this.context.isSmoothingHigh()) return false;

        // The pen transform is combined with the outer transform, so the limit reflects both
        // scales together.
        AffineTransform mix = new AffineTransform(element.getTransform().getTransform());
        mix.concatenate(transform);
        float scaleLimit_SegmentSize = computeScaleLimit(mix, 1.5f);
        // A NaN limit also counts as fitting.
        return element.getWidth() <= scaleLimit_SegmentSize || Float.isNaN(scaleLimit_SegmentSize);
    }

    private boolean isEligibleForDirect(Pen2 element, boolean vector) {
        if (!vector) return false;
        if (element.isCompound()) return false;
        if (element.getDashStyle() != 0) return false;
        if (element.getStartCap() != 0) return false;
        if (element.getEndCap() != 0) return false;
        return element.getTransform().isIdentity();
    }

    private float computeScaleLimit(AffineTransform elementMatrix, float defaultScale) {
        double sx = elementMatrix.getScaleX(), sy = elementMatrix.getScaleY();
        // Example: sx = 1 and sy = 10 returns the default unchanged, since either axis equal to 1
        // skips the scale computation.
        if (sx == 1d || sy == 1d)
            return defaultScale;

        double quadraticScale;

        // General scales or transforms with a non-negative determinant use the square root of the
        // area scale; for example, sx = 4 and sy = 9 give sqrt(36) = 6, so a default of 1.5 yields
        // a limit of 0.25.
        if ((elementMatrix.getType() & (AffineTransform.TYPE_GENERAL_SCALE | AffineTransform.TYPE_GENERAL_TRANSFORM)) != 0
                && elementMatrix.getDeterminant() >= 0)
        {
            quadraticScale = Math.sqrt(elementMatrix.getDeterminant());
        }
        else
        {
            // Largest singular value of the linear part of the matrix
            double shearX = elementMatrix.getShearX();
            double shearY = elementMatrix.getShearY();
            // a, b and c come from the transpose of the linear part times itself, with the
            // off-diagonal doubled, and the expression below is the square root of its larger
            // eigenvalue; for example, a uniform scale of 2 gives a = c = 4, b = 0 and a result of
            // 2.
            double a = sx*sx + shearY*shearY;
            double b = 2 * (sx * shearX + shearY * sy);
            double c = shearX * shearX + sy*sy;
            quadraticScale = Math.sqrt((a + c + Math.sqrt( b*b + (a - c)*(a - c) )) / 2d);
        }
        // A larger scale gives a smaller limit, and a zero scale gives an infinite limit.
        return (float) (defaultScale / quadraticScale);
    }

    private boolean isEmptyPath(Shape s) {
        // An iterator that is already done at the start means the shape has no segments at all.
        return s.getPathIterator(null).isDone();
    }

    private boolean exceedsSegments(Shape s, int maxSegments) {
        PathIterator pi = s.getPathIterator(null);
        int segments = 0;
        while (!pi.isDone()) {
            // Every iterator step counts, moves and closes included, and counting stops at the
            // first step past the maximum; for example, 501 steps against a maximum of 500 returns
            // true.
            if (++segments > maxSegments)
                return true;
            pi.next();
        }
        return false;
    }

    /**
     * Replaces the path by the outline of its stroke with the given pen.
     * The path is flattened with the given flatness in the space of correctMatrix (if any)
     * and transformed back before the outline is built.
     *
     * @param targetPath
     * @param pen
     * @param correctMatrix - may be null
     * @param flatness
     */
    public static void appendOutline(GraphicsPath2 targetPath, Pen2 pen, Matrix2 correctMatrix, float flatness) {

        Matrix2 rollbackMatrix = correctMatrix;

        // Flatten in transformed space
        if (correctMatrix != null)
            targetPath.transform(correctMatrix);

        // Flattening after mapping into correctMatrix space makes the flatness tolerance apply in
        // that space.
        targetPath.flatten((Matrix2) null, flatness);

        // apply the inverse transform
        if (rollbackMatrix != null) {
            // copy() before invert() leaves correctMatrix unchanged, because it is still needed as
            // the outline transform below.
            Matrix2 correctInverse = rollbackMatrix.copy();
            correctInverse.invert();
            targetPath.transform(correctInverse);
        }

        // Build the stroke outline of the path
        LineStyle style = new LineStyle(pen, 1.0f);
        GraphicsState gs = new GraphicsState();
        gs.setShape(targetPath);
        gs.setStyle(style);
        // The outline builder gets correctMatrix as its transform, or an identity matrix when none
        // was given.
        gs.setTransform(correctMatrix != null ? correctMatrix.getTransform() : new AffineTransform());
        gs.setAntiAliasing(false);
        // The outline is built open, unlike in buildOutline, and anti-aliasing is off.
        gs.setClosed(false);
        OutlineBuilder p = new OutlineBuilder(gs);
        List<ShapeBounds> shapePaths = p.getResult().getShapes();

        // Append outline parts without connecting them
        GraphicsPath2 outline = new GraphicsPath2();
        for (ShapeBounds shapePath : shapePaths) {
            // Appending with connect false keeps each shape as its own subpath, with no line
            // joining it to the previous one; null second and third shapes are skipped.
            outline.getNativePath().append(shapePath.firstShape, false);
            if ( null != shapePath.secondShape)
                outline.getNativePath().append(shapePath.secondShape, false);
            if (null != shapePath.thirdShape)
                outline.getNativePath().append(shapePath.thirdShape, false);
        }
        // The caller's targetPath object is changed in place, and it now holds the outline rather
        // than the flattened path.
        targetPath.setNativePath(outline.getNativePath());

        targetPath.setFillRule(1);
    }

}
