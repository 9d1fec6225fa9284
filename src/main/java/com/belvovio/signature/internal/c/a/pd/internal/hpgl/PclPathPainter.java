/*
 * Turns drawing calls such as arcs, ellipses, rectangles, rounded rectangles, pies, dash arrays
 * and glyphs into path figures and glyph runs on a canvas, using the graphics state read from the
 * composer. Shapes take one of two routes: either they are held back in pendingNodes or paths
 * until saveState and flush, or strokeFigure styles them and adds them at once. restoreState
 * groups loose pending nodes into closed figures, and saveState wraps all stored figures into one
 * ApsPath inside the state's items. flush then styles those items with applyPath and adds them to
 * the canvas or to the composer's root group. Drawing methods call setMode(0) lazily while
 * initialized is false, and getItems clears that flag, so the next drawing after getItems builds a
 * fresh canvas and transform.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.EllipticArc;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Orientation;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RenderObjectList;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Pcl6Composer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Style;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.SoftFontHelper;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to produce vector path.
 */
public class PclPathPainter extends HpglGraphicsState
    implements RectangleRenderer {
    /**
     * Cached graphics state; most methods reread it from the composer before use, so they work on
     * the composer's current state and not on the one seen at construction.
     */
    private GraphicsState state;
    /**
     * Set by setMode and cleared by getItems; drawing methods test it to decide whether setMode(0)
     * must run first.
     */
    private boolean initialized;
    SoftFontHelper softFontHelper;

    public PclPathPainter(PclComposer composer, SoftFontHelper softFontHelper) {
        // The composer is cast to Pcl6Composer here and in most methods, so a composer of any
        // other type fails with a ClassCastException.
        super(composer);
        this.state = ((Pcl6Composer)composer).getState();
        this.textPainter = new GlyphLayout(this);
        // The current point starts at the origin, and setMode uses it when building its matrices.
        currentPoint = new Point2D.Float(0, 0);
        this.softFontHelper = softFontHelper;
    }

    /**
     * Discards pending path data and clears the stored paths.
     */
    @Override
    public void clipPath() {
        if (!initialized)
            setMode(0);
        // setMode may have just run, but the state is reread anyway so the clearing below acts on
        // the composer's current state.
        this.state = ((Pcl6Composer)this.getComposer()).getState();

        // Pending nodes, stored figures and the state's saved items are all dropped, so nothing
        // drawn before this call reaches a later flush; deferred makes the next flush call
        // saveState.
        pendingNodes.clear();
        deferred = true;
        dirty = false;
        paths.clear();
        state.setItems((List<ApsPath>) null);
    }

    /**
     * Groups all pending path data into figures.
     */
    @Override
    public void restoreState() {
        // dirty is set before the empty check, so it is true even when there is nothing to group.
        dirty = true;
        if (pendingNodes.size() < 1)
            return;

        // Runs of loose nodes between PathFigure entries are gathered into one figure. Each such
        // figure is closed. A PathFigure node is added as is, and order is kept.
        PathFigure figure = new PathFigure();
        for (ApsNode node : pendingNodes) {
            if (node instanceof PathFigure) {
                if (figure.getChildCount() > 0) {
                    figure.setClosed(true);
                    paths.add(figure);
                    figure = new PathFigure();
                }
                paths.add((PathFigure) node);
            } else
                figure.addChild(node);
        }
        // The trailing run of loose nodes is closed and added too.
        if (figure.getChildCount() > 0) {
            figure.setClosed(true);
            paths.add(figure);
        }
        // Clearing the pending list means a second call cannot add the same nodes again.
        pendingNodes.clear();
    }

    /**
     * Push all pending path data.
     */
    @Override
    public void saveState() {
        this.state = ((Pcl6Composer)this.getComposer()).getState();
        // Clearing deferred first stops flush from calling saveState again for the same data.
        deferred = false;

        // Loose pending nodes become closed figures in paths first, so they go into the container
        // with the figures that addFigure stored.
        restoreState();

        // Every stored figure becomes a child of one ApsPath; for example, two grouped arc figures
        // plus one filled rectangle give a single container with three children.
        ApsPath containerPath = new ApsPath();
        for (PathFigure pathFigure : paths)
            containerPath.addChild((ApsNode) pathFigure);

        // paths is cleared so the same figures are never pushed twice.
        paths.clear();
        // An empty container is not stored, and the items list is created only when needed,
        // because clipPath may have set it to null.
        if (containerPath.getChildCount() > 0) {
            if (state.getItems() == null)
                state.setItems(new ArrayList<>());
            ((List) state.getItems()).add(containerPath);
        }
    }

    /**
     * Renders the stored paths and updates the brushes of stored texts.
     */
    public void flush() {
        this.state = ((Pcl6Composer)getComposer()).getState();

        // Data still held back by deferred drawing is pushed into the state first, so it is
        // rendered in this pass.
        if (deferred)
            saveState();

        if (state.isEmpty())
            return;

        // Each saved path is styled with the current brush and pen, then goes to the canvas when
        // the canvas has an item list; otherwise it gets the font helper's brush as a child and
        // goes to the composer's root group instead.
        for (ApsPath path : (List<ApsPath>) (List) state.getItems()) {
            applyPath(path);
            if (canvas.getItems() != null)
                canvas.addNode((ApsNode) path);
            else {
                path.addChild(canvas.getFontHelper().getBrush());
                ((Pcl6Composer)getComposer()).getRootGroup().addNode((ApsNode) path);
            }
        }

        // Glyph runs collected by drawGlyphs with textShape set get new values from the current
        // fill brush and pen, scaled by the horizontal and vertical scale times their units.
        if (state.getTexts().size() > 0) {
            for (GlyphRun glyphRun : state.getTexts()) {
                glyphRun.setBounds(BrushFactory
                    .createBrush(state.getFillBrush(), state.getPen(),
                        getHorizontalScaleValue() * getHorizontalUnit(),
                        getVerticalScaleValue() * getVerticalUnit()));
                glyphRun.setFill(getFillBrushFor(state.getPen()));
            }
        }
    }

    /**
     * Draws a selection of glyphs
     *
     * @param glyphIds  Array of glyph IDs
     * @param xOffsets  Array of horizontal offsets
     * @param yOffsets  Array of vertical offsets
     * @param textShape True to create glyphs for text canvas
     */
    public void drawGlyphs(char[] glyphIds, int[] xOffsets, int[] yOffsets, boolean textShape) {
        if (!initialized)
            setMode(0);

        // The font data and state are reread on every call, so the glyphs follow the latest font
        // and scale settings.
        this.font = getComposer().getFontData(true);
        state = ((Pcl6Composer)getComposer()).getState();

        // Character spacing is the horizontal character scale times the page unit, negated when
        // the vertical scale is negative; for example, scale (2, -3) with unit 0.5 gives a spacing
        // of -1.
        if (state.getCharScale().y < 0)
            textPainter.setCharSpacing(
                -state.getCharScale().x * state.getPageModel().getUnitX());
        else
            textPainter.setCharSpacing(
                state.getCharScale().x * state.getPageModel().getUnitX());

        // Glyph size is font size times the vertical character scale times the vertical unit; for
        // example, 12 × 1.5 × 0.5 gives 9.
        float gm = font.getSize() * state.getCharScale().y *
            state.getPageModel().getUnitY();

        softFontHelper.saveBitmap(gm, true);

        if (state.getOrientation() == Orientation.Vertical)
            textPainter.setDirection(Direction.UP);
        else
            textPainter.setDirection(Direction.RIGHT);

        DrawState drawState = font.getDrawState();
        float x = currentPoint.x;
        float y = currentPoint.y;

        // Because && binds tighter than ||, the per-character branch runs when the text is
        // horizontal with x offsets, or vertical with y offsets.
        if (state.getOrientation() == Orientation.Horizontal &&
            xOffsets != null ||
            state.getOrientation() == Orientation.Vertical &&
            yOffsets != null)
        //paint text char by char
        {
            // The offset array for the current orientation must be at least as long as glyphIds,
            // or indexing it throws ArrayIndexOutOfBoundsException.
            for (int charIndex = 0; charIndex < glyphIds.length; charIndex++) {
                TextRun tRun =
                    ((GlyphLayout)textPainter).layoutChar(glyphIds[charIndex], x, y, drawState);
                // A null layout result is skipped, and the position does not advance for that
                // glyph.
                if (tRun != null) {
                    tRun.setOffset(-(rotation + state.getLineOffset()));
                    // With textShape set, the run is stored in the state and styled later by
                    // flush; otherwise it is painted now with the current paint.
                    if (textShape) {
                        GlyphRun gRun = tRun.toGlyphRun(this, true);
                        state.getTexts().add(gRun);
                    } else {
                        applyPaint(tRun.getDrawState());
                        GlyphRun gRun = tRun.toGlyphRun(this, true);
                        canvas.addGlyphRun(gRun);
                    }
                    // The layout rotation is set to the negated page rotation only while the
                    // advance is computed, then restored.
                    float a = textPainter.getRotation();
                    textPainter.setRotation(-rotation);
                    Point2D.Float point;
                    // For vertical text x and y are passed in swapped order; the advance is the
                    // offset times the unit, so an offset of 100 with a unit of 0.01 moves the pen
                    // by 1.
                    if (state.getOrientation() == Orientation.Vertical)
                        point = textPainter
                            .layoutGlyphs(y, x, yOffsets[charIndex] * this.unitY, 0);
                    else
                        point = textPainter
                            .layoutGlyphs(x, y, xOffsets[charIndex] * this.unitX, 0);
                    x = point.x;
                    y = point.y;
                    textPainter.setRotation(a);
                }
            }
            // The current point ends at the position after the last laid-out glyph.
            currentPoint.x = x;
            currentPoint.y = y;
        } else {
            // Without per-character offsets, the whole string is laid out in one pass, and the
            // page rotation is applied with a positive sign.
            List<TextRun> runs = ((GlyphLayout)textPainter)
                .layoutText(glyphIds, x, y, drawState);
            float a = textPainter.getRotation();
            textPainter.setRotation(rotation);
            if (runs.size() > 0) {
                if (textShape) {
                    for (TextRun tRun : runs) {
                        tRun.setOffset(state.getPageModel().getRotation());
                        GlyphRun gRun = tRun.toGlyphRun(this, true);
                        state.getTexts().add(gRun);
                    }
                } else {
                    for (TextRun tRun : runs) {
                        tRun.setOffset(state.getPageModel().getRotation());
                        applyPaint(tRun.getDrawState());
                        GlyphRun gRun = tRun.toGlyphRun(this, true);
                        canvas.addGlyphRun(gRun);
                    }
                }
            }
            textPainter.setRotation(a);
            syncPointFromHelper();
        }
    }

    public void drawArc(Rectangle2D.Float rect, Point2D.Float start,
                        Point2D.Float end, boolean clockwize) {
        if (!initialized)
            setMode(0);
        // Arc curves go into pendingNodes, and deferred makes flush group and push them later.
        if (!deferred)
            deferred = true;

        Rectangle2 bounds =
            new Rectangle2(rect.x, rect.y, rect.width, rect.height);
        EllipticArc a;
        // Equal start and end points give a full ellipse over the bounds instead of a partial arc.
        if (start.equals(end)) {
            a = new EllipticArc(bounds);
            dirty = true;
        } else {
            Point2D.Float center = new Point2D.Float(rect.x + rect.width / 2f,
                rect.y + rect.height / 2f);

            // An endpoint at the centre has no defined angle, so it is rejected.
            if (center.equals(start) || center.equals(end))
                throw new IllegalArgumentException(
                    "Neither start point of arc nor end point of arc must not be equal to center of the arc.");

            float angle1 = PCLCalculator
                .computeAngle(center.x, center.y, start.x, start.y);
            float angle2 = PCLCalculator
                .computeAngle(center.x, center.y, end.x, end.y);

            // A counterclockwise arc shifts both angles by 180; only the first angle is moved into
            // the positive range. For example, angles 90 and -90 give a sweep of 180 in either
            // direction.
            if (!clockwize) {
                angle1 += 180;
                angle2 += 180;
            }

            if (angle1 < 0)
                angle1 += 360;
            float sweep = Math.abs(angle2 - angle1);
            a = new EllipticArc(bounds, angle1, sweep);
        }

        for (CubicBezier curve : a.getCurves())
            pendingNodes.add(new BezierSegment2(curve));
        // The current point moves to the arc's end point, so the next relative drawing continues
        // from there.
        currentPoint.x = end.x;
        currentPoint.y = end.y;
    }

    @Override
    public void setTransform(float[] m, boolean nospaceflag) {
        if (!initialized)
            setMode(0);
        if (!deferred)
            deferred = true;

        // The current point is divided by the units while the base transform runs and multiplied
        // back afterwards; for example, (10, 20) with units (0.5, 2) is seen as (20, 10). A zero
        // unit gives infinite or NaN coordinates.
        currentPoint =
            new Point2D.Float(currentPoint.x / this.unitX, currentPoint.y / this.unitY);
        super.setTransform(m, nospaceflag);
        currentPoint =
            new Point2D.Float(currentPoint.x * this.unitX, currentPoint.y * this.unitY);

    }

    public void drawPolyline(float[] instarray, boolean relative) {
        if (!initialized)
            setMode(0);
        if (!deferred)
            deferred = true;
        // locked takes the relative flag only for this call and is restored afterwards;
        // antialiased stays true.
        boolean rel = locked;
        locked = relative;
        antialiased = true;

        // The same unit conversion of the current point as in setTransform wraps the base class
        // call.
        currentPoint =
            new Point2D.Float(currentPoint.x / this.unitX, currentPoint.y / this.unitY);
        super.setDashArray(instarray);
        currentPoint =
            new Point2D.Float(currentPoint.x * this.unitX, currentPoint.y * this.unitY);

        locked = rel;
    }

    /**
     * Fill Arc
     */
    public void fillArc(Rectangle2D.Float rect, Point2D.Float start,
                        Point2D.Float end, boolean chord) {
        if (!initialized)
            setMode(0);
        // Every filled arc is a closed figure; equal start and end points give the full ellipse.
        PathFigure figure = new PathFigure();
        figure.setClosed(true);
        Rectangle2 bounds =
            new Rectangle2(rect.x, rect.y, rect.width, rect.height);
        EllipticArc circle;
        if (start.equals(end)) {
            circle = new EllipticArc(bounds);
            for (CubicBezier curve : circle.getCurves())
                figure.addChild(new BezierSegment2(curve));
        } else {
            Point2D.Float center = new Point2D.Float(rect.x + rect.width / 2f,
                rect.y + rect.height / 2f);
            if (center.equals(start) || center.equals(end))
                throw new IllegalArgumentException(
                    "Neither start point of arc nor end point of arc must not be equal to center of the arc.");
            float startAngle = PCLCalculator
                .computeAngle(center.x, center.y, start.x, start.y);
            float endAngle = PCLCalculator
                .computeAngle(center.x, center.y, end.x, end.y);
            // Negative angles get 360 added; if the start angle is still below the end angle, the
            // two are swapped and 360 is taken from the larger one. For example, start 30 and end
            // 120 become 30 and -240.
            if (endAngle < 0)
                endAngle += 360;
            if (startAngle < 0)
                startAngle += 360;
            if (startAngle < endAngle) {
                float t = endAngle;
                endAngle = startAngle;
                startAngle = t - 360;
            }

            circle = new EllipticArc(bounds, endAngle, startAngle);
            for (CubicBezier curve : circle.getCurves())
                figure.addChild(new BezierSegment2(curve));
            // A straight segment from the start point to the end point follows the curves.
            figure.addChild(
                new PolyLineSegment(new float[]{start.x, start.y, end.x, end.y}));
        }

        // In chord mode the figure is stored for the next saveState and the current point moves to
        // the rectangle's corner; otherwise it is stroked at once.
        if (chord) {
            if (!deferred)
                deferred = true;
            addFigure(figure);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else
            strokeFigure(figure);
    }

    public void drawRect(Rectangle2D.Float rect, boolean relative) {
        if (!initialized)
            setMode(0);
        // The figure is the curves of an EllipticArc built from the rectangle's bounds alone, the
        // same form drawArc uses when start equals end.
        EllipticArc a =
            new EllipticArc(new Rectangle2(rect.x, rect.y, rect.width, rect.height));
        PathFigure figure = new PathFigure();
        figure.setClosed(true);
        for (CubicBezier curve : a.getCurves())
            figure.addChild(new BezierSegment2(curve));

        // The relative flag only chooses between storing the figure and painting it at once; it
        // does not shift the coordinates.
        if (relative) {
            addFigure(figure);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else
            strokeFigure(figure);
    }

    /**
     * Fill rectangle
     */
    public void fillRect(Rectangle2D.Float rect, boolean relative) {
        if (!initialized)
            setMode(0);
        // The figure comes from the rectangle's four corners and, like the other shapes, is stored
        // when relative and stroked otherwise.
        PathFigure figure = PathFigure
            .fromRectangle(new Rectangle2(rect.x, rect.y, rect.width, rect.height));

        figure.setClosed(true);

        if (relative) {
            addFigure(figure);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else
            strokeFigure(figure);
    }

    public void drawRoundRect(Rectangle2D.Float rect, float rx, float ry,
                              boolean relative) {
        if (!initialized)
            setMode(0);
        PathFigure path = new PathFigure();
        path.setClosed(true);
        // control point offset for approximating a quarter ellipse with a cubic curve
        float const_val = 0.4477F;

        // Eight segments run clockwise from the top edge, each straight edge followed by a corner
        // curve; for rect (0,0,100,50), rx 10 and ry 5, the first curve runs from (90,0) through
        // (95.523,0) and (100,2.2385) to (100,5).
        path.addChild(new PolyLineSegment(
            new float[]{rect.x + rx, rect.y, rect.x + rect.width - rx, rect.y}));

        // rx and ry are used as given; nothing limits them to half the width or height.
        path.addChild(new BezierSegment2(
            new FloatPoint[]{new FloatPoint(rect.x + rect.width - rx, rect.y),
                new FloatPoint(rect.x + rect.width - rx * const_val, rect.y),
                new FloatPoint(rect.x + rect.width, rect.y + ry * const_val),
                new FloatPoint(rect.x + rect.width, rect.y + ry)}));

        path.addChild(new PolyLineSegment(new float[]{rect.x + rect.width,
            rect.y + ry, rect.x + rect.width, rect.y + rect.height - ry}));

        path.addChild(new BezierSegment2(
            new FloatPoint[]{
                new FloatPoint(rect.x + rect.width, rect.y + rect.height - ry),
                new FloatPoint(rect.x + rect.width,
                    rect.y + rect.height - ry * const_val),
                new FloatPoint(rect.x + rect.width - rx * const_val,
                    rect.y + rect.height),
                new FloatPoint(rect.x + rect.width - rx, rect.y + rect.height)}));

        path.addChild(new PolyLineSegment(new float[]{
            rect.x + rect.width - rx, rect.y + rect.height, rect.x + rx,
            rect.y + rect.height}));

        path.addChild(new BezierSegment2(
            new FloatPoint[]{new FloatPoint(rect.x + rx, rect.y + rect.height),
                new FloatPoint(rect.x + rx * const_val, rect.y + rect.height),
                new FloatPoint(rect.x, rect.y + rect.height - ry * const_val),
                new FloatPoint(rect.x, rect.y + rect.height - ry)}));

        path.addChild(new PolyLineSegment(
            new float[]{rect.x, rect.y + rect.height - ry, rect.x, rect.y + ry}));

        path.addChild(new BezierSegment2(
            new FloatPoint[]{
                new FloatPoint(rect.x, rect.y + ry),
                new FloatPoint(rect.x, rect.y + ry * const_val),
                new FloatPoint(rect.x + rx * const_val, rect.y),
                new FloatPoint(rect.x + rx, rect.y)}));

        if (relative) {
            addFigure(path);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else
            strokeFigure(path);
    }

    public void drawPieArc(Rectangle2D.Float rect, Point2D.Float start,
                           Point2D.Float end, boolean relative) {
        if (!initialized)
            setMode(0);

        PathFigure path = new PathFigure();
        Rectangle2 bounds =
            new Rectangle2(rect.x, rect.y, rect.width, rect.height);
        Point2D.Float center = new Point2D.Float(rect.x + rect.width / 2f,
            rect.y + rect.height / 2f);
        // Unlike the arc methods, there is no full-ellipse case here; equal start and end points
        // give equal angles, so no swap occurs.
        if (center.equals(start) || center.equals(end))
            throw new IllegalArgumentException(
                "Neither start point of arc nor end point of arc must not be equal to center of the arc.");

        float startAngle =
            PCLCalculator.computeAngle(center.x, center.y, start.x, start.y);
        float endAngle =
            PCLCalculator.computeAngle(center.x, center.y, end.x, end.y);

        PolyLineSegment seg1 =
            new PolyLineSegment(new float[]{center.x, center.y, end.x, end.y});
        PolyLineSegment seg2 =
            new PolyLineSegment(new float[]{start.x, start.y, center.x, center.y});

        // The angles are normalized and swapped the same way as in fillArc.
        if (endAngle < 0) endAngle += 360;
        if (startAngle < 0) startAngle += 360;
        if (startAngle < endAngle) {
            float tmp = endAngle;
            endAngle = startAngle;
            startAngle = tmp - 360;
        }

        EllipticArc ellipse = new EllipticArc(bounds, endAngle, startAngle);
        CubicBezier[] chord = ellipse.getCurves();

        // The outline runs from the start point to the centre, then along the curves, then from
        // the centre to the end point; the figure is not marked closed.
        path.addChild(seg2);
        for (CubicBezier c : chord)
            path.addChild(new BezierSegment2(c));
        path.addChild(seg1);

        if (relative) {
            addFigure(path);

            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else
            strokeFigure(path);
    }

    /**
     * Initializes units, page size, transform and canvas for rendering.
     */
    @Override
    public void setMode(int mode) {
        this.state = ((Pcl6Composer)this.getComposer()).getState();
        // Each unit is the logical page scale times the page model unit; for example, scale 2 and
        // unit 0.25 give 0.5.
        this.unitX = ((LogicalPage)this.getComposer().getLogicalPage())
            .getScale() * this.state.getPageModel().getUnitX();
        this.unitY = ((LogicalPage)this.getComposer().getLogicalPage())
            .getScale() * this.state.getPageModel().getUnitY();
        this.setPageWidth(this.getComposer().getLogicalPage().getPaperSize().getWidth());
        this.setPageHeight(this.getComposer().getLogicalPage().getPaperSize().getHeight());
        this.rotation = this.state.getPageModel().getRotation();
        // All earlier layers are dropped and a new canvas is created, so each setMode starts a
        // fresh layer list.
        layers.clear();

        canvas = new Canvas();

        // The origin offset is stored in scaled units, for example origin (100, 200) with unit 0.5
        // gives (50, 100), and the unit scale is then multiplied in.
        Matrix2 transform = new Matrix2();
        // transform due to recorded origin
        transform.setOffset(this.state.getPageModel().getOrigin().x * this.unitX,
            this.state.getPageModel().getOrigin().y * this.unitY);

        Matrix2 currentTm = new Matrix2();
        currentTm.translate(-this.rotation,
            new FloatPoint(currentPoint.x, currentPoint.y));

        Matrix2 scaleMx = new Matrix2();
        scaleMx.setScale(this.unitX, this.unitY);
        transform.multiply(scaleMx);

        canvas.addMatrix(transform);
        this.transform = transform;

        // A fill pattern with at least one item or subpath is painted first, so it lies beneath
        // later shapes on this canvas.
        if (this.state.getFillPattern() != null && (
            ((RenderObjectList)this.state.getFillPattern()).getItems().size() > 0 ||
                ((RenderObjectList)this.state.getFillPattern()).getSubPaths()
                    .size() > 0)) {
            List<ApsPath> patterns =
                ((RenderObjectList)this.state.getFillPattern()).getItems();
            if (patterns.size() == 1)
                //绘制单个元素
                canvas.addNode(patterns.get(0));
            else {
                // Several pattern items are merged by copying every figure of every item into one
                // combined path.
                ApsPath patternPath = new ApsPath();
                //绘制连续图形
                for (ApsPath path : patterns) {
                    for (int i1 = 0; i1 < path.getChildCount(); i1++)
                        patternPath.addChild(
                            (ApsNode) (PathFigure)path.getChild(i1));
                }
                canvas.addNode(patternPath);
            }
        }
        layers.add(canvas);

        initialized = true;
    }

    /**
     * Returns the rendered layers and marks graphics as not initialized.
     */
    @Override
    public List<Canvas> getItems() {
        // Clearing the flag makes the next drawing call rebuild the canvas with setMode.
        initialized = false;
        return super.getItems();
    }

    /**
     * Override setTextMatrix method to reset current canvas, and create a new
     * canvas.
     */
    @Override
    public void setTextMatrix(float[] m) {
        // The matrix argument is not used; the state is reset and a new canvas is set up at once,
        // leaving initialized true.
        this.resetState();
        this.setMode(0);
    }

    public void applyTextPaint(DrawState drawState) {
        // Gives outside callers access to the protected applyPaint.
        applyPaint(drawState);
    }

    /**
     * Checks if graphics is initialized.
     */
    public boolean isEnabled() {
        return initialized;
    }

    public SoftFontHelper getSoftFontHelper() {
        return softFontHelper;
    }

    protected void applyPath(ApsPath path) {
        this.state = ((Pcl6Composer)this.getComposer()).getState();
        this.rotation = this.state.getPageModel().getRotation();

        // A rotated page gives the path a drawing matrix turned by the negated rotation.
        if (this.rotation != 0) {
            Matrix2 drawing =
                new Matrix2();
            drawing.translate(-this.rotation);
            path.setDrawing(drawing);
        }
        // With a fill brush present, the path gets a brush scaled by scale times unit on each
        // axis; the pen becomes the pattern of fill when both exist.
        if (state.getFillBrush() != null) {
            if (state.getPen() != null && fill != null)
                fill.setPattern(state.getPen());
            path.setBrush(BrushFactory.createBrush(state.getFillBrush(),
                state.getPen(), getHorizontalScaleValue() * getHorizontalUnit(),
                getVerticalScaleValue() * getVerticalUnit()));
            if (state.getFillMode() != null)
                path.setFillMode(state.getFillMode().ordinal());
        }
        if (state.getPen() != null) {
            // The stroke width is divided by the absolute horizontal scale; for example, width 2
            // with scaleX -4 gives 0.5.
            float lineWidth = state.getLineWidth() / Math.abs(scaleX);
            StrokeStyle stroke = new StrokeStyle(
                BrushFactory.createBrush(state.getPen(), null, scaleX, scaleY),
                lineWidth);
            stroke.setMiterLimit(state.getPenStyle().getWidth());
            stroke.setClosed(stroke.getLineCap());
            stroke.setLineCap(state.getStrokeAdjust().getLineCap());
            // Of the two setClosed calls, this later one, with state.isClosed(), decides the
            // closed flag.
            stroke.setClosed(state.isClosed());
            // The dash array comes from the state's transform applied to (1, 1), and only when a
            // transform is set.
            if (state.getTransform() != null)
                stroke.setDashArray(state.getTransform().transform(1.0F, 1.0F));
            path.setPen(stroke);
        }
    }

    /**
     * Apply paint settings to text characters
     *
     * @param drawStyle Style object for text
     */
    @Override
    protected void applyPaint(DrawState drawStyle) {
        this.state = ((Pcl6Composer)this.getComposer()).getState();
        drawStyle.setFillBrush(state.getFillBrush());
        drawStyle.setStrokeBrush(state.getPen());
        // The style follows from which of fill brush and pen are set: fill only, stroke only,
        // both, or neither for invisible.
        if (state.getFillBrush() != null && state.getPen() == null)
            drawStyle.setStyle(Style.FILL);
        else if (state.getFillBrush() == null &&
            state.getPen() != null)
            drawStyle.setStyle(Style.STROKE);
        else if (state.getFillBrush() != null &&
            state.getPen() != null) {
            drawStyle.setStyle(Style.FILL_STROKE);
        } else
            drawStyle.setStyle(Style.INVISIBLE);

        float lineWidth = state.getLineWidth();
        // A nonzero line width scale replaces the fixed width with font size times that scale; for
        // example, 12 × 0.05 gives 0.6, then divided by the absolute horizontal scale.
        if (state.getLineWidthScale() != 0f)
            lineWidth = drawStyle.getFontSize() * state.getLineWidthScale();
        drawStyle.setLineWidth(lineWidth / Math.abs(scaleX));

    }

    private void addFigure(PathFigure figure) {
        // The figure goes straight into paths, not pendingNodes, so restoreState does not merge it
        // with loose arc nodes.
        paths.add(figure);
        dirty = true;
    }

    private void strokeFigure(PathFigure figure) {
        // Any ungrouped arc nodes still pending are discarded before the figure is painted.
        pendingNodes.clear();
        ApsPath shape = new ApsPath();
        shape.addChild((ApsNode) figure);

        // The figure is styled and sent to the canvas or root group the same way as in flush.
        applyPath(shape);
        if (canvas.getItems() != null)
        //stroke in vector
        {
            canvas.addNode((ApsNode) shape);
        } else {
            shape.addChild(canvas.getFontHelper().getBrush());
            ((Pcl6Composer)getComposer()).getRootGroup().addNode((ApsNode) shape);
        }
    }

    /**
     * Provides access to the soft font helper.
     */
    @Override
    public FontHelper getFontHelper()
    {
        // Returns the soft font helper given to the constructor.
        return this.getSoftFontHelper();
    }
}
