/*
 * Works out the axis-aligned box covering everything a stream of drawing records would paint, by
 * acting as a RecordSink whose draw and fill callbacks feed geometry into four running extents
 * instead of rendering. Each callback turns its shape into points, maps them through the render
 * transform held by the shared DrawContext, and widens the extents by half the current pen width.
 * Text runs are measured and placed through MatrixTransform, and arcs add their endpoints plus the
 * ellipse axis extremes the sweep covers. Path, state, line-width and complex-bitmap records throw
 * instead. After replay, callers read getBounds, isSpacingUsed and getTextRunCount.
 */
package com.belvovio.signature.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.core.engine.render.internal.drawing.Matrix;
import com.belvovio.signature.internal.core.engine.render.internal.drawing.Pen;
import com.belvovio.signature.internal.core.engine.render.internal.geometry.PointF;
import com.belvovio.signature.internal.core.engine.render.internal.geometry.RectangleF;
import com.belvovio.signature.internal.core.engine.render.internal.geometry.SizeF;
import com.belvovio.signature.internal.c.a.s.internal.instructions.ClipRegion;
import com.belvovio.signature.internal.c.a.s.internal.instructions.DrawContext;
import com.belvovio.signature.internal.c.a.s.internal.instructions.RecordSink;
import com.belvovio.signature.internal.c.a.s.internal.instructions.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.MatrixTransform;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.render.ms.System.MathUtil;
import com.belvovio.signature.internal.core.engine.render.ms.System.SystemArray;

public class MetafileBoundsScanner extends RecordSink {
    /**
     * Shared with whatever replays the records: it supplies the render context (transform, pen,
     * font, alignment, character extra) and the current position, which drawObject reads and
     * addText may both read and move.
     */
    private DrawContext context;

    public MetafileBoundsScanner(DrawContext context) {
        this.context = context;
    }

    /**
     * Extents start inverted so the first included point sets both min and max. If nothing is ever
     * included, getBounds gets left and top of Float.MAX_VALUE and right and bottom of
     * -Float.MAX_VALUE.
     */
    private float minX = +Float.MAX_VALUE;
    private float minY = +Float.MAX_VALUE;
    private float maxX = -Float.MAX_VALUE;
    private float maxY = -Float.MAX_VALUE;
    /**
     * Set as soon as any glyph run arrives with a width array, and never cleared.
     */
    private boolean spacingUsed = false;
    /**
     * Counts both named-text and glyph runs, one per call, whether or not the text is empty.
     */
    private int textRunCount = 0;

    @Override
    public void drawNamedText(PointF sourcePoint, String text) {
        textRunCount++;
        addText(sourcePoint.copy(), text, null);
    }

    @Override
    public void drawGlyphs(PointF sourcePoint, String text, short[] widths) {
        textRunCount++;
        addText(sourcePoint.copy(), text, widths);
    }

    @Override
    public void drawObjectWithFont(PointF p, ArgbColor color) {
        // Only the single point is recorded, widened on every side by half the pen width.
        addPoint(p.copy(), getPenHalfWidth());
    }

    @Override
    public void drawObject(PointF destPoint) {
        float halfPenWidth = getPenHalfWidth();
        // The segment runs from the context's current position to destPoint; this sink does not
        // advance the current position itself.
        addPoints(new PointF[] {context.getCurrentPosition(), destPoint}, halfPenWidth);
    }

    @Override
    public void drawBounds(RectangleF rect) {
        addRectangle(rect.copy());
    }

    @Override
    public void fillRectangle(RectangleF rect) {
        addRectangle(rect.copy());
    }

    @Override
    public void fillBounds(RectangleF rect) {
        addRectangle(rect.copy());
    }

    @Override
    public void drawClippedRegion(ClipRegion region, Pen pen, BrushBase brush) {
        addRectangle(region.getBounds().copy());
    }

    @Override
    public void drawObjectList(PointF[] pointList) { addPoints(pointList, getPenHalfWidth()); }

    @Override
    public void drawObjectArray(PointF[] pointArray) { addPoints(pointArray, getPenHalfWidth()); }

    @Override
    public void drawPolyObjectList(PointF[][] packedPoints) {
        // Each inner array is transformed and included as its own point list, all with the same
        // pen widening.
        addPathPoints(packedPoints, getPenHalfWidth());
    }

    @Override
    public void fillObjectArray(PointF[] pointArray) {
        addPoints(pointArray, getPenHalfWidth());
    }

    @Override
    public void drawPolyObjects(PointF[][] packedPoints) {
        addPathPoints(packedPoints, getPenHalfWidth());
    }


    @Override
    public void drawMaskedBitmap(RectangleF rect, PointF startVec, PointF sweepVec) {
        addArc(rect.copy(), startVec.copy(), sweepVec.copy());
    }

    @Override
    public void drawRectangle(RectangleF rect) {
        addRectangle(rect.copy());
    }

    @Override
    public void fillMaskedBitmap(RectangleF rect, PointF startVec, PointF sweepVec) {
        addArc(rect.copy(), startVec.copy(), sweepVec.copy());
    }

    @Override
    public void drawMaskedBitmapRaster(RectangleF rect, PointF startVec, PointF sweepVec) {
        addArc(rect.copy(), startVec.copy(), sweepVec.copy());
    }

    @Override
    public void drawScaledBounds(RectangleF rect, SizeF size) {
        addRectangle(rect.copy());
    }

    @Override
    public void drawEmbeddedBitmap(RectangleF destRect, RectangleF sourceRect, byte[] image) {
        addRectangle(sourceRect.copy());
    }

    @Override
    public void drawComplexBitmap(RectangleF bounds, RectangleF src, Matrix transform, ArgbColor index, int colorUsage, byte[] bitmap) {
        // Reached only for records this scanner does not support, so replaying such a stream
        // aborts the scan.
        throwWmfOnly();
    }

    @Override
    public void resetState() {
        throwWmfOnly();
    }

    @Override
    public void flushState() {
        throwWmfOnly();
    }

    @Override
    public void beginPath() {
        throwWmfOnly();
    }

    @Override
    public void endPath() {
        throwWmfOnly();
    }

    @Override
    public void strokePath() {
        throwWmfOnly();
    }

    @Override
    public void fillPath() {
        throwWmfOnly();
    }

    @Override
    public void clipPath() {
        throwWmfOnly();
    }

    @Override
    public void setMiterLimit(int miterLimit) {
        throwWmfOnly();
    }

    @Override
    public void setLineWidth(int lineWidth) {
        throwWmfOnly();
    }

    /**
     * Antialiasing does not change geometry, so unlike the other state records it is accepted and
     * ignored.
     */
    @Override
    public void setAntialias(boolean antialias) {}

    private static void throwWmfOnly() {
        throw new InvalidOperationException("Metafile size scanning is expected to be used for WMF only.");
    }

    /**
     * Measures the string with the current font, applies alignment and character spacing, places
     * the box with the matrix built by MatrixTransform, then includes its four corners with no pen
     * widening.
     */
    private void addText(PointF destPoint, String string, short[] spacing) {
        if (spacing != null) {
            spacingUsed = true;
        }

        RenderContext2 renderContext = context.getRenderContext();
        SizeF sourceSize = renderContext.measureText(string).getSize();

        // Text alignment flag 1: the text starts at the current position, which then advances past it.
        if ((renderContext.getTextAlign() & 0x1) != 0) {
            context.getCurrentPosition().copyTo(destPoint);
            // The current position advances by the measured width only; character extra is not
            // part of this advance.
            PointF newPoint = new PointF(destPoint.getX() + sourceSize.getWidth(), destPoint.getY());
            context.setCurrentPosition(newPoint);
        }
        // Character extra is added once per character: a measured width of 40 with an extra of 2
        // on a four-character string gives 48.
        SizeF destinationSize = new SizeF(sourceSize.getWidth() + renderContext.getCharacterExtra() * string.length(), sourceSize.getHeight());

        PointF[] points = (PointF[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 1));
        destPoint.copyTo(points[0]);
        Matrix m = MatrixTransform
                .transformMatrix(points[0].copy(),
                        renderContext.getTransform(),
                        destinationSize.copy(),
                        renderContext.getFont(),
                        renderContext.getTextAlign(),
                        renderContext.getFontMetrics().getAscent());

        points[0].copyTo(destPoint);
        PointF[] corners = new PointF[4];
        corners[0] = new PointF(destPoint.getX(), destPoint.getY());
        corners[1] = new PointF(destPoint.getX() + destinationSize.getWidth(), destPoint.getY());
        // The lower corners sit one text height from destPoint in the direction of the sign of its
        // y value, so for y = -10 and height 12 they land at y = -22.
        corners[2] = new PointF(destPoint.getX(), destPoint.getY() + MathUtil.sign(destPoint.getY()) * destinationSize.getHeight());
        corners[3] = new PointF(destPoint.getX() + destinationSize.getWidth(), destPoint.getY() + MathUtil.sign(destPoint.getY()) * destinationSize.getHeight());
        // Corners go through the text matrix here rather than through addPoint, so the render
        // transform is not applied a second time.
        m.transformPoints(corners);

        includePoints(corners, 0);
    }

    /**
     * Only the two opposite corners are transformed and included, each widened by half the pen
     * width.
     */
    private void addRectangle(RectangleF rect) {
        float width = getPenHalfWidth();
        addPoints(new PointF[] {new PointF(rect.getX(), rect.getY()), new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())}, width);
    }

    /**
     * Includes the arc's start and end points, then finds the ellipse centre and the quarter each
     * endpoint lies in relative to it to decide which axis extremes to add.
     */
    private void addArc(RectangleF rect, PointF startVec, PointF sweepVec) {
        float width = getPenHalfWidth();
        addPoints(new PointF[] {startVec.copy(), sweepVec.copy()}, width);

        PointF topLeft = new PointF(rect.getX(), rect.getY());
        PointF bottomRight = new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
        // Centre of the bounding rectangle: for x 0, y 0, width 10, height 6 it is (5, 3).
        PointF c = new PointF((topLeft.getX() + bottomRight.getX()) / 2, (topLeft.getY() + bottomRight.getY()) / 2);

        PointF start = new PointF(startVec.getX() - c.getX(), startVec.getY() - c.getY());
        PointF sweep = new PointF(sweepVec.getX() - c.getX(), sweepVec.getY() - c.getY());

        int startQuarter = getQuadrant(start.copy());
        int sweepQuarter = getQuadrant(sweep.copy());

        // Adds the ellipse's axis extremes lying between the start and end quarters.
        switch (startQuarter) {
            case 1:
                switch (sweepQuarter) {
                    case 1:
                        if (sweep.getX() < start.getX() && sweep.getY() < start.getY())
                            break;
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        break;
                    case 2:
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        break;
                    case 3:
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        break;
                    case 4:
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            case 2:
                switch (sweepQuarter) {
                    case 1:
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        break;
                    case 2:
                        if (sweep.getX() < start.getX() && sweep.getY() > start.getY())
                            break;
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        break;
                    case 3:
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        break;
                    case 4:
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            case 3:
                switch (sweepQuarter) {
                    case 1:
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        break;
                    case 2:
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        break;
                    case 3:
                        if (sweep.getX() > start.getX() && sweep.getY() > start.getY())
                            break;
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        break;
                    case 4:
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            case 4:
                switch (sweepQuarter) {
                    case 1:
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        break;
                    case 2:
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        break;
                    case 3:
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        break;
                    case 4:
                        if (sweep.getX() > start.getX() && sweep.getY() < start.getY())
                            break;
                        addPoint(new PointF(c.getX(), bottomRight.getY()), width);
                        addPoint(new PointF(topLeft.getX(), c.getY()), width);
                        addPoint(new PointF(c.getX(), topLeft.getY()), width);
                        addPoint(new PointF(bottomRight.getX(), c.getY()), width);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            // Outer and inner defaults throw only for quarter numbers outside 1 to 4, which
            // getQuadrant never returns.
            default:
                throw new InvalidOperationException("Unknown quarter.");
        }
    }

    /**
     * Sorts a centre-relative vector into quarters 1 to 4, with each axis assigned to exactly one
     * quarter. For example (3, 0) is 1, (0, 5) is 2, and the zero vector (0, 0) falls through to
     * 4.
     */
    private static int getQuadrant(PointF point) {
        if (point.getX() > 0 && point.getY() >= 0)
            return 1;
        else if (point.getX() <= 0 && point.getY() > 0)
            return 2;
        else if (point.getX() < 0 && point.getY() <= 0)
            return 3;
        else
            return 4;
    }

    /**
     * A missing pen counts as zero width; a pen of width 3 widens every included point by 1.5 on
     * each side.
     */
    private float getPenHalfWidth() {
        Pen pen = context.getRenderContext().getPen();
        return (pen != null) ? (pen.getWidth() / 2f) : 0f;
    }

    /**
     * Wraps the point in a one-element array to push it through the render transform, copies the
     * result back into nextPoint, then includes it.
     */
    public final void addPoint(PointF nextPoint, float expand) {
        PointF[] points = (PointF[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.typeOf(PointF.class), 1));
        nextPoint.copyTo(points[0]);
        context.getRenderContext().getTransform().transformPoints(points);
        points[0].copyTo(nextPoint);

        includePoint(nextPoint.copy(), expand);
    }

    public final void addPoints(PointF[] nextPoints, float expand) {
        // The transform is applied to the array passed in, not to a fresh array.
        context.getRenderContext().getTransform().transformPoints(nextPoints);

        for (int i = 0; i < nextPoints.length; i++)
            includePoint(nextPoints[i].copy(), expand);
    }

    public final void addPathPoints(PointF[][] nextPoints, float expand) {
        for (int i = 0; i < nextPoints.length; i++)
            addPoints(nextPoints[i], expand);
    }

    /**
     * Includes points as given, with no transform; addText uses this after mapping its corners
     * itself.
     */
    public final void includePoints(PointF[] points, float expand) {
        for (int i = 0; i < points.length; i++)
            includePoint(points[i].copy(), expand);
    }

    /**
     * Grows the box to cover a square of half-side expand around the point: (10, 20) with expand
     * 1.5 covers x 8.5 to 11.5 and y 18.5 to 21.5.
     */
    private void includePoint(PointF nextPoint, float expand) {
        minX = MathUtil.min(minX, nextPoint.getX() - expand);
        minY = MathUtil.min(minY, nextPoint.getY() - expand);
        maxX = MathUtil.max(maxX, nextPoint.getX() + expand);
        maxY = MathUtil.max(maxY, nextPoint.getY() + expand);
    }

    public final RectangleF getBounds() {
        // Built from the extents as left, top, right, bottom, so width and height come out as max
        // minus min.
        return RectangleF.fromLTRB(minX, minY, maxX, maxY);
    }

    public final boolean isSpacingUsed() {
        return spacingUsed;
    }

    public final int getTextRunCount() {
        return textRunCount;
    }
}
