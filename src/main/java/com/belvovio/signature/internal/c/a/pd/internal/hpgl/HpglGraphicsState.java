/*
 * Turns plotter-style drawing calls into render nodes (ShapePath, GlyphRun) that are added to the
 * current Canvas, `target`. It also keeps the current point in user units. setMode sets up the
 * region: applyScale derives units, origin and bounds, and applyTransform builds a new Canvas
 * whose matrix maps user units to the page. Most mode and matrix setters call resetState and then
 * applyTransform, which drops the old canvas if it is empty and starts a new one. While a path is
 * open, segments build up in subPaths; restoreState groups them into closed figures in pathNodes,
 * saveState packs those into cachedNode, and setFont draws it. Text goes through the GlyphLayout2
 * helper, and syncPointFromHelper copies its position back into the current point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.EllipticArc;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Arc2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.HPGLFontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class HpglGraphicsState
    extends GraphicsBase < Canvas, ApsNode > {
    /**
     * Both helpers receive this instance, so they are created after the base constructor has set
     * up the shared state.
     */
    public HpglGraphicsState(PclComposer newcomposer) {
        super(newcomposer);
        fontHelper = new HPGLFontHelper(newcomposer, this);
        subPainter = new GlyphLayout2(this);
    }

    @Override
    public void setDash(boolean relative, float[] values) {
        // The same values also go through setDashArray below, which reads them as x,y coordinate
        // pairs and draws a polyline through them.
        super.setDash(relative, values);
        this.setDashArray(values);

    }

    @Override
    public void setDashArray(float[] values) {
        // Builds a polyline from the coordinate pairs and moves the current point to its last
        // vertex. Example, with locked set and the current point at (10,10): values {5,0,0,5} give
        // flatArray {10,10,15,10,15,15}, and the current point ends at (15,15).
        super.setDashArray(values);
        // The base handling still runs on null or empty input, but no geometry is made and the
        // current point stays where it was.
        if ((values == null) || (values.length == 0))
            return;

        // The loops below step through values two at a time as x,y pairs, so they rely on an even
        // length here.
        values = trimToEven(values);

        float[] flatArray = null;

        // When the path is open and marked closed, the current point is not put in front; the new
        // polyline starts at the first given pair, and pathClosed is then cleared.
        if (this.pathOpen && this.pathClosed) {
            flatArray = new float[values.length];

            // In locked mode each pair is an offset from the previous vertex, so the current point
            // is advanced inside the loop.
            if (this.locked) {
                for (int i = 0; i < values.length; i += 2) {
                    flatArray[i] = this.currentPoint.x + values[i];
                    flatArray[i + 1] = this.currentPoint.y + values[i + 1];
                    this.currentPoint.x = flatArray[i];
                    this.currentPoint.y = flatArray[i + 1];
                }
            } else {
                // Absolute pairs are copied as they are, and the current point becomes the last
                // pair.
                System.arraycopy(values, 0, flatArray, 0, values.length);
                this.currentPoint.x = values[values.length - 2];
                this.currentPoint.y = values[values.length - 1];
            }

            this.pathClosed = false;
        } else {
            // Two extra slots hold the current point as the first vertex, so the line is joined to
            // where drawing last ended.
            flatArray = new float[values.length + 2];
            flatArray[0] = this.currentPoint.x;
            flatArray[1] = this.currentPoint.y;

            if (this.locked) {
                for (int i = 0; i < values.length; i += 2) {
                    flatArray[i + 2] = this.currentPoint.x + values[i];
                    flatArray[i + 2 + 1] = this.currentPoint.y + values[i + 1];
                    this.currentPoint.x = flatArray[i + 2];
                    this.currentPoint.y = flatArray[i + 2 + 1];
                }
            } else {
                System.arraycopy(values, 0, flatArray, 2, values.length);
                this.currentPoint.x = values[values.length - 2];
                this.currentPoint.y = values[values.length - 1];
            }
        }

        // The polyline is emitted only when antialiased is set. Inside an open path it joins
        // subPaths so that restoreState can group it. Otherwise it is drawn at once as a stroked
        // shape, because attachState is given false.
        if (this.antialiased) {
            PolyLineSegment line = new PolyLineSegment(flatArray);
            if (this.pathOpen)
                this.subPaths.add(line);
            else {
                PathFigure figure = new PathFigure();
                figure.addSegment(line);
                ShapePath path = new ShapePath();
                path.addChild(figure);
                this.attachState(path, false, (Label) null);
                this.target.addNode(path);
            }
        }

        // Characters up to 32 draw no markers. Markers go at the points in flatArray that follow
        // the given pairs.
        if (this.charMode && (this.symbolChar > 32)) {
            String str = String.valueOf(this.symbolChar);
            DrawState renderFont = this.font;

            if (!this.visible)
                renderFont = this.fallbackFont;

            // The size is divided by unitY and scaleY so that the canvas scale brings the marker
            // glyph back to the font's size on the page. When visible is false, the fallback font
            // is used instead.
            DrawState clonedFont = new DrawState(this.getComposer().getBrushFactory().createFont(renderFont.getFontName(), renderFont.getFontSize() / this.unitY / this.scaleY, renderFont.getFontStyle()));

            this.setDrawState(clonedFont);

            // off is 2 when the current point was put in front of the pairs and 0 otherwise, so
            // markers land only on the given points. Only the first TextRun from each layout is
            // drawn.
            int off = flatArray.length - values.length;
            for (int i = 0; i < values.length; i += 2) {
                TextRun run = (TextRun) this.subPainter.layoutText(str, flatArray[off + i], flatArray[off + i + 1], clonedFont).get(0);
                this.target.addNode(run.toGlyphRun(this));
            }
        }
    }

    @Override
    public void showText(String text) {

        // The text is laid out at the current point, and when any run is produced the current
        // point moves to where the layout ended.
        DrawState renderFont = this.font;

        if (!this.visible)
            renderFont = this.fallbackFont;

        float posx = this.currentPoint.x;
        float posy = this.currentPoint.y;

        // The font is enlarged by 5% and then divided by the canvas scale. Example: size 12, unitY
        // 0.5 and scaleY 2 give 12 × 1.05 / 0.5 / 2 = 12.6.
        DrawState fontState = new DrawState(this.getComposer().getBrushFactory().createFont(renderFont.getFontName(), renderFont.getFontSize() * 1.05f / this.unitY / this.scaleY, renderFont.getFontStyle()));

        this.setDrawState(fontState);

        List<TextRun> result = this.subPainter.layoutText(text, posx, posy, fontState);

        if (result.size() > 0) {
            for (TextRun run : result) {
                // Combined runs are split into separate glyph runs, each placed relative to the
                // run's own origin.
                if (run.isCombined()) {
                    //-------------------------------------------
                    // Replay the text as individual glyph runs.
                    //-------------------------------------------
                    for (TextRun item : GlyphLayout2.layoutGlyphs(run, new java.awt.geom.Point2D.Float(run.getX(), run.getY()))) {
                        this.target.addNode(item.toGlyphRun(this));
                    }
                } else {
                    GlyphRun glyphRun = run.toGlyphRun(this);
                    this.target.addNode(glyphRun);
                }
            }
            // Reached only when layout produced runs; with no runs the current point is left
            // unchanged.
            syncPointFromHelper();
        }
    }

    @Override
    public void moveTo(float x, float y) {
        // A move to (0,0) is ignored completely, including the showText call below.
        if (x == 0 && y == 0)
            return;

        this.showText((String) null);
        // The current point is taken back from the helper rather than from x and y, so the two
        // stay in step.
        this.subPainter.setPoint(x, y);
        syncPointFromHelper();
    }

    @Override
    public void fillPath() {
        // showText(null) is run first only when the helper has no position yet. The helper is then
        // reset and its position copied back.
        if (this.subPainter.getPosition() == null)
            this.showText((String) null);

        this.subPainter.reset();

        syncPointFromHelper();
    }

    @Override
    public void setFontState(DrawState state, boolean visible) {
        // The helper's font is refreshed only while it has a position. Here the visible parameter,
        // not the field, chooses between the primary font and the fallback font.
        super.setFontState(state, visible);

        if (subPainter.getPosition() != null) {
            DrawState renderFont = this.font;

            if (!visible)
                renderFont = this.fallbackFont;

            DrawState fontState = new DrawState(this.getComposer().getBrushFactory().createFont(renderFont.getFontName(), renderFont.getFontSize() / this.unitY / this.scaleY, renderFont.getFontStyle()));

            this.subPainter.setDrawState(fontState);
        }
    }

    @Override
    public void closePath() {
        super.closePath();

        // After closing, the helper uses the primary font, scaled by the canvas units just as in
        // showText but without the 5% enlargement.
        if (this.subPainter.getPosition() != null) {
            DrawState fontState = new DrawState(this.getComposer().getBrushFactory().createFont(this.font.getFontName(), this.font.getFontSize() / this.unitY / this.scaleY, this.font.getFontStyle()));

            this.subPainter.setDrawState(fontState);
        }
    }

    @Override
    public void strokePath() {
        super.strokePath();

        // After stroking, the helper uses the fallback font, scaled the same way.
        if (subPainter.getPosition() != null) {
            DrawState fontState = new DrawState(this.getComposer().getBrushFactory().createFont(this.fallbackFont.getFontName(), this.fallbackFont.getFontSize() / this.unitY / this.scaleY, this.fallbackFont.getFontStyle()));
            this.subPainter.setDrawState(fontState);
        }
    }

    @Override
    public void setMode(int value) {
        super.setMode(value);

        // Mode 0, or a missing current point, starts again from the origin.
        if (value == 0 || currentPoint == null)
            this.currentPoint = new Point2D.Float(0, 0);

        // The first call anchors the region at the cursor, one cell below its y. Every later call
        // keeps that anchor and sets hpglFlag, which makes setRenderMode place the origin from the
        // anchor.
        if (this.anchor == null)
            this.anchor = new Point2D.Float(this.getComposer().getState().getCursorX(), this.getComposer().getState().getCursorY() + this.getComposer().getState().getCellSize());
        else
            this.hpglFlag = true;

        // A box size of -1 means no size is set yet. The width is then measured from the anchor to
        // the value given by PCLCalculator.lk, and the height from the font metrics.
        if (this.boxWidth == -1f)
            this.setCharSpacing(PCLCalculator.lk(this.getComposer().getState()) - this.anchor.x);

        if (this.boxHeight == -1f) {
            if (this.anchor == null)
                this.setWordSpacing(this.getComposer().getState().getFontInfo().getDescent() - this.anchor.y - this.getComposer().getState().getFontInfo().getAscent());
            else
                this.setWordSpacing(this.getComposer().getState().getFontInfo().getDescent() - this.anchor.y - this.getComposer().getState().getFontInfo().getAscent());
        }

        this.applyScale();
        // The item list is cleared before applyTransform appends the new canvas, so that canvas
        // becomes the only item.
        this.items.clear();
        this.applyTransform();

        // For a nonzero mode, the composer's anchor point is on the page. It is mapped back
        // through the inverse of the canvas matrix into user units. Example: with a translation of
        // (100,200) and a scale of (2,-2), the page point (110,190) becomes (5,5). A matrix with
        // no inverse, such as one with a zero scale, raises a RuntimeException.
        if (value != 0 && (value == 0 || currentPoint != null)) {
            this.currentPoint = this.getComposer().getState().getAnchorPoint();

            // convert currentPoint
            AffineTransform reverseCurrentTM = GeometryConverter.toAffineTransform(this.target.getMatrix());

            try {
                reverseCurrentTM.invert();
            }
            catch (final NoninvertibleTransformException ex) {
                throw new RuntimeException("Exception caught: ", ex);
            }

            // The cast holds because transform returns the Point2D.Float destination it is given.
            this.currentPoint = (Point2D.Float) reverseCurrentTM.transform(this.currentPoint, new Point2D.Float());

        } else
            this.currentPoint = new Point2D.Float(0, 0);
    }

    @Override
    public List<Canvas> getItems() {
        // If the current canvas received no nodes, it is dropped before the list is returned.
        this.resetState();
        return super.getItems();
    }

    /**
     * A reference size of -1 leaves the unit unchanged. Otherwise the unit is multiplied by box
     * size divided by reference size. Example: boxWidth 720 and refWidth 360 double unitX.
     */
    @Override
    protected void applyScale() {
        if (this.refWidth != -1)
            this.unitX *= this.boxWidth / this.refWidth;

        if (this.refHeight != -1)
            this.unitY *= this.boxHeight / this.refHeight;

        // baseOrigin is the box's bottom-left corner in page units and cornerPoint is its
        // top-right corner; applyTransform starts from baseOrigin.
        this.baseOrigin = new Point2D.Float(this.anchor.x, this.anchor.y + this.boxHeight);

        this.cornerPoint = new Point2D.Float(this.anchor.x + this.boxWidth, this.anchor.y);

        // Modes below 2 run the user area from (0,0) up to the box size. Higher modes start at the
        // top edge. In both cases startPoint and endPoint are filled in only when null, so values
        // set earlier are kept.
        if (this.mode < 2) {
            if (this.startPoint == null)
                this.startPoint = new Point2D.Float(0f, 0f);

            if (this.endPoint == null)
                this.endPoint = new Point2D.Float(this.boxWidth, this.boxHeight);

            this.bounds = new Rectangle2D.Float(0f, 0f, this.boxWidth / this.unitX, this.boxHeight / this.unitY);
        } else {
            if (this.startPoint == null)
                this.startPoint = new Point2D.Float(0f, +this.boxHeight);

            if (this.endPoint == null)
                this.endPoint = new Point2D.Float(+this.boxWidth, 0f);

            this.bounds = new Rectangle2D.Float(0f, this.boxHeight / this.unitY, this.boxWidth / this.unitX, 0f);
        }
    }

    @Override
    protected void applyTransform() {
        // Every call makes a fresh canvas and appends it to items, so callers run resetState first
        // to drop an empty predecessor.
        this.target = new Canvas();

        float dx = this.startPoint.x;
        float dy = this.startPoint.y;

        // With a clip rectangle, a negative minimum shifts the origin by that amount in page
        // units. Example: minX -10, unitX 2 and scaleX 1 add 20 to dx. Without one, negative start
        // coordinates are clamped to 0.
        if (this.clipRect != null) {
            // Clipped path offset
            if (this.clipRect.getMinX() < 0)
                dx -= (float) this.clipRect.getMinX() * this.unitX * this.scaleX;

            if (this.clipRect.getMinY() < 0)
                dy -= (float) this.clipRect.getMinY() * this.unitY * this.scaleY;
        } else {
            // Path offset
            if (this.startPoint.x < 0)
                dx = 0f;
            if (this.startPoint.y < 0)
                dy = 0f;
        }

        float ox = this.baseOrigin.x + dx;
        // dy is subtracted, and the y scale below is negated, because user y grows upward while
        // canvas y grows downward from the bottom-left baseOrigin.
        float oy = this.baseOrigin.y - dy;

        float sx = this.unitX * this.scaleX;
        float sy = -this.unitY * this.scaleY;



        Matrix2 currentTexTM = new Matrix2();

        // The matrix first gets a rotation by -rotation about (xOrigin, yOrigin); the translation
        // and then the scale are combined into it.
        currentTexTM.rotate(-this.rotation, new FloatPoint(this.xOrigin, this.yOrigin));

        Matrix2 baseTraMatrix = new Matrix2();

        baseTraMatrix.translate(ox, oy);
        currentTexTM.multiply(baseTraMatrix, 1);

        Matrix2 baseSclMatrix = new Matrix2();

        baseSclMatrix.scale(sx, sy);
        currentTexTM.multiply(baseSclMatrix);

        this.target.setMatrix(currentTexTM);
        // The matrix is also kept in transform, from which setGraphicsMode reads the previous
        // scale before a rebuild.
        this.transform = currentTexTM;

        // The clip bounds become the first node of the new canvas, ahead of any drawing added
        // later.
        if (this.clipBounds != null) {
            ShapePath clipNode = ShapePath.fromRect(new Rectangle2((float) this.clipBounds.getMinX(), (float) this.clipBounds.getMinY(), (float) this.clipBounds.getWidth(), (float) this.clipBounds.getHeight()));
            this.target.addNode(clipNode);
        }

        this.items.add(target);
    }

    protected void resetState() {
        // Only the current canvas is checked and dropped; earlier canvases stay in items even if
        // they are empty.
        if (this.target != null && this.target.getChildCount() == 0) {
            this.items.remove(this.target);
        }
    }


    /**
     * Maps the current point forward through the canvas matrix into page coordinates, the reverse
     * of the mapping in setMode.
     */
    public Point2D.Float getCurrentPoint2() {
        FloatPoint floatPoint = new FloatPoint(currentPoint.x, currentPoint.y);

        FloatPoint[] points = {floatPoint};
        target.getMatrix().transformPoints(points);
        FloatPoint transform = points[0];

        return new Point2D.Float(transform.getX(), transform.getY());
    }


    @Override
    public void clipPath() {
        super.clipPath();
        // Clipping discards the pending closed figures and the cached shape, so a later setFont
        // draws nothing until saveState builds a new one.
        this.pathNodes.clear();
        this.cachedNode = null;
    }

    @Override
    public void restoreState() {
        super.restoreState();

        // With no pending segments, only the base handling runs.
        if (this.subPaths.size() < 1)
            return;

        PathFigure lastFigure = new PathFigure();

        // Consecutive segments are collected into one closed figure, and a PathFigure entry ends
        // that group and is added as it is. Example: [line, bezier, figure, line] becomes
        // [closed(line, bezier), figure, closed(line)].
        for (ApsNode node : this.subPaths) {
            if (node instanceof PathFigure)
            {
                if (lastFigure.size() > 0) {
                    lastFigure.setClosed(true);
                    this.pathNodes.add(lastFigure);
                    lastFigure = new PathFigure();
                }
                this.pathNodes.add((PathFigure) node);
                continue;
            }
            lastFigure.addNode(node);
        }

        if (lastFigure.size() > 0) {
            lastFigure.setClosed(true);
            this.pathNodes.add(lastFigure);
        }

        this.subPaths.clear();
    }

    @Override
    public void saveState() {
        super.saveState();
        // Pending segments are grouped first, so every figure built so far goes into one
        // ShapePath.
        this.restoreState();

        ShapePath node = new ShapePath();

        for (PathFigure engineNode : this.pathNodes) {
            node.addChild(engineNode);
        }

        this.pathNodes.clear();

        // cachedNode is replaced only when there are figures, so an empty save keeps the shape
        // that was cached before.
        if (node.getChildCount() > 0)
            this.cachedNode = node;
    }

    @Override
    public void showChar(char ch) {
        super.showChar(ch);
        // After the base handling, the glyph layout helper is set to state 5.
        this.subPainter.setState(5);
    }

    @Override
    public void endText() {
        super.endText();
        // After the base handling, the glyph layout helper is set back to state 1.
        this.subPainter.setState(1);
    }

    @Override
    public void setFont(boolean fill, Label mode) {
        // Draws the shape cached by saveState with the given fill flag and fill mode; without a
        // cached shape it does nothing.
        if (cachedNode == null)
            return;

        this.attachState(cachedNode, fill, mode);
        this.target.addNode(cachedNode);
    }

    @Override
    public void arcTo(float x2, float y2, boolean relative, boolean fill) {
        super.arcTo(x2, y2, relative, fill);

        // An open path is flushed into cachedNode first, so the pending segments are not mixed
        // into this rectangle.
        if (this.pathOpen)
            this.saveState();

        Rectangle2 rect;

        // Draws the axis-aligned rectangle spanned by the current point and the given corner; the
        // current point does not move. Example: current point (10,10) with relative (-4,6) gives
        // origin (6,10) and size 4 × 6.
        if (relative) {
            float minX = Math.min(this.currentPoint.x, this.currentPoint.x + x2);
            float minY = Math.min(this.currentPoint.y, this.currentPoint.y + y2);
            rect = new Rectangle2(minX, minY, Math.abs(x2), Math.abs(y2));
        } else {
            float minX = Math.min(this.currentPoint.x, x2);
            float minY = Math.min(this.currentPoint.y, y2);
            float width = Math.abs(x2 - this.currentPoint.x);
            float height = Math.abs(y2 - this.currentPoint.y);
            rect = new Rectangle2(minX, minY, width, height);
        }

        ShapePath path = ShapePath.fromRect(rect);

        this.attachState(path, fill, null);
        this.target.addNode(path);
    }

    @Override
    public void curveTo(float radius, float startAngle, float sweepAngle, boolean pen) {
        super.curveTo(radius, startAngle, sweepAngle, pen);

        if (this.pathOpen)
            this.saveState();

        // Angles of 360 or more are reduced modulo 360; negative angles are passed on unchanged.
        if (startAngle >= 360)
            startAngle = startAngle % 360f;

        // (cx, cy) is where the first edge of the wedge meets the circle. It is computed before a
        // negative radius turns the start angle by 180° below.
        float cx = this.currentPoint.x + PCLCalculator.lh(startAngle, radius);
        float cy = this.currentPoint.y + PCLCalculator.lu(startAngle, radius);

        if (radius < 0)
            startAngle += 180;

        float compAbs = Math.abs(radius);

        ShapePath path = new ShapePath();

        PathFigure figure = new PathFigure();
        path.addChild(figure);

        Rectangle2 rect = new Rectangle2(this.currentPoint.x - compAbs, this.currentPoint.y - compAbs, 2 * compAbs, 2 * compAbs);

        // Arc2 gives the point where the wedge's return edge starts. The figure runs center → (cx,
        // cy), then the arc, then that point → center, and is closed.
        float[] arcPoints = new Arc2(this.currentPoint.x, this.currentPoint.y, Math.abs(compAbs), startAngle, startAngle + sweepAngle).getPoints();

        EllipticArc elipArc = new EllipticArc(rect, startAngle, sweepAngle);

        figure.addLine(new FloatPoint(this.currentPoint.x, this.currentPoint.y), new FloatPoint(cx, cy));
        figure.addSegment(elipArc);
        figure.addLine(new FloatPoint(arcPoints[0], arcPoints[1]), new FloatPoint(this.currentPoint.x, this.currentPoint.y));
        figure.setClosed(true);
        // The pen argument is passed as the fill flag, so it chooses between a filled brush and a
        // stroked outline.
        this.attachState(path, pen, null);
        this.target.addNode(path);
    }

    @Override
    public void lineTo(float r, float start) {
        super.lineTo(r, start);

        // Adds a full circle of radius r around the current point. Inside an open path it goes
        // into subPaths as a whole PathFigure, which restoreState keeps as its own figure.
        Rectangle2 rect = new Rectangle2(this.currentPoint.x - r, this.currentPoint.y - r, 2 * r, 2 * r);
        EllipticArc segment = new EllipticArc(rect);
        PathFigure figure = new PathFigure();
        figure.addSegment(segment);
        figure.setClosed(true);

        if (this.pathOpen) {
            this.subPaths.add(figure);
        } else {
            ShapePath path = new ShapePath();
            path.addChild(figure);
            this.attachState(path, false, null);
            this.target.addNode(path);
        }
    }

    @Override
    public void addRectangle(float dx, float dy, float sweep, float r, boolean relative) {
        super.addRectangle(dx, dy, sweep, r, relative);
        float radius;
        float angle;
        Point2D.Float start;

        // The circle's center is the given point, absolute or relative to the current point. The
        // radius is the distance from the current point to that center, so the arc passes through
        // the current point.
        if (relative) {
            radius = PCLCalculator.lb(dx, dy);
            start = new Point2D.Float(this.currentPoint.x + dx, this.currentPoint.y + dy);
            angle = this.showText(start, this.currentPoint) + Math.abs(PCLCalculator.lj(start.x, start.y, this.currentPoint.x, this.currentPoint.y));
        } else {
            radius = PCLCalculator.lf(dx, this.currentPoint.x, dy, this.currentPoint.y);
            start = new Point2D.Float(dx, dy);
            angle = this.showText(start, this.currentPoint) + Math.abs(PCLCalculator.lj(start.x, start.y, this.currentPoint.x, this.currentPoint.y));
        }
        Rectangle2 rect = new Rectangle2(start.x - radius, start.y - radius, 2 * radius, 2 * radius);
        EllipticArc segment = new EllipticArc(rect, angle, sweep);

        if (this.pathOpen) {
            // Inside an open path the arc is split into cubic segments, which restoreState later
            // groups with the neighbouring segments.
            for (CubicBezier curve : segment.getCurves()) {
                BezierSegment2 bezier = new BezierSegment2(curve);
                this.subPaths.add(bezier);
            }
        } else {
            PathFigure figure = new PathFigure();
            figure.addSegment(segment);
            ShapePath path = new ShapePath();
            path.addChild(figure);
            this.attachState(path, false, null);
            this.target.addNode(path);
        }

        // The current point moves to the arc's end, at angle + sweep on the same circle.
        this.currentPoint.x = start.x + PCLCalculator.lh(angle + sweep, radius);
        this.currentPoint.y = start.y + PCLCalculator.lu(angle + sweep, radius);
    }

    @Override
    public void addBezier(float startX, float startY, float controlX1, float controlY1, float controlX2, boolean relative) {
        super.addBezier(startX, startY, controlX1, controlY1, controlX2, relative);

        // In relative mode the middle point is an offset from the current point, and the end point
        // is an offset from the middle point.
        if (relative) {
            startX = this.currentPoint.x + startX;
            startY = this.currentPoint.y + startY;
            controlX1 = startX + controlX1;
            controlY1 = startY + controlY1;
        }

        // The arc passes through the current point, (startX, startY) and (controlX1, controlY1).
        // Its center is found from the slopes of the two chords. Example: (0,0), (1,1) and (2,0)
        // give slopes 1 and -1 and a center of (1,0), with radius 1. Equal slopes, or a vertical
        // chord, make a float division by zero, which yields infinity or NaN rather than an
        // exception.
        float slope1 = (startY - this.currentPoint.y) / (startX - this.currentPoint.x);
        float slope2 = (controlY1 - startY) / (controlX1 - startX);

        float centerX = (slope1 * slope2 * (this.currentPoint.y - controlY1) + slope2 * (this.currentPoint.x + startX) - slope1 * (startX + controlX1)) / (2 * (slope2 - slope1));
        float centerY = -(1.0f / slope2) * (centerX - (startX + controlX1) / 2.0f) + (startY + controlY1) / 2.0f;

        float start = PCLCalculator.lj(centerX, centerY, this.currentPoint.x, this.currentPoint.y);
        float sweep = PCLCalculator.lj(centerX, centerY, controlX1, controlY1) - start;

        float radius = PCLCalculator.lf(centerX, this.currentPoint.x, centerY, this.currentPoint.y);
        Rectangle2 rect = new Rectangle2(centerX - radius, centerY - radius, 2 * radius, 2 * radius);
        EllipticArc segment = new EllipticArc(rect, start, sweep);

        // The current point is moved to the end point before the segments are emitted.
        this.currentPoint.x = controlX1;
        this.currentPoint.y = controlY1;

        if (this.pathOpen) {
            for (CubicBezier curve : segment.getCurves()) {
                BezierSegment2 bezier = new BezierSegment2(curve);
                this.subPaths.add(bezier);
            }
        } else {
            PathFigure figure = new PathFigure();
            figure.addSegment(segment);
            ShapePath path = new ShapePath();
            path.addChild(figure);
            this.attachState(path, false, null);
            this.target.addNode(path);
        }
    }

    @Override
    public void setTransform(float[] coordinates, boolean relative) {
        super.setTransform(coordinates, relative);

        // Each cubic segment reads six values: two control points and an end point. Fewer than six
        // values draw nothing, and values past the last full group of six are ignored.
        if (coordinates.length < 6)
            return;

        trimToEven(coordinates);

        int count = coordinates.length / 6;

        for (int i = 0; i < count; ++i) {
            FloatPoint[] points = new FloatPoint[4];
            points[0] = new FloatPoint(this.currentPoint.x, this.currentPoint.y);

            // Relative points are offsets from the segment's own start. The current point then
            // moves to that segment's end, so the next group is relative to it. Example: starting
            // at (0,0), the values {1,0,2,1,3,3} end the segment at (3,3).
            if (relative) {
                for (int j = 0; j < 3; ++j)
                    points[j + 1] = new FloatPoint(this.currentPoint.x + coordinates[i * 6 + j * 2], this.currentPoint.y + coordinates[i * 6 + j * 2 + 1]);

                this.currentPoint.x = points[3].getX();
                this.currentPoint.y = points[3].getY();
            } else {
                for (int j = 0; j < 3; ++j)
                    points[j + 1] = new FloatPoint(coordinates[i * 6 + j * 2], coordinates[i * 6 + j * 2 + 1]);

                this.currentPoint.x = coordinates[i * 6 + 4];
                this.currentPoint.y = coordinates[i * 6 + 5];
            }

            BezierSegment2 segment = new BezierSegment2(points);

            if (this.pathOpen) {
                this.subPaths.add(segment);

                // Adding a segment to the open path marks it as no longer closed, which affects
                // how setDashArray starts its next polyline.
                if (this.pathClosed)
                    this.pathClosed = false;

            } else {
                PathFigure figure = new PathFigure();
                figure.addSegment(segment);
                ShapePath path = new ShapePath();
                path.addChild(figure);
                this.attachState(path, false, null);
                this.target.addNode(path);
            }
        }

    }


    @Override
    public void applyMatrix(float[] matrixArray, boolean appendToCtm) {
        super.applyMatrix(matrixArray, appendToCtm);

        // A pending transform is applied again after the base matrix update.
        if (this.pendingTransform != null)
            this.setTransform(this.pendingTransform);
    }

    @Override
    public void setTextMatrix(float[] matrixArray) {
        super.setTextMatrix(matrixArray);

        // The new text matrix takes effect through a freshly built canvas.
        this.resetState();
        this.applyTransform();
    }


    @Override
    public void setGraphicsMode(GraphicsMode mode) {
        // The old scale is read before the base call, because applyTransform replaces transform.
        float prevXScale = this.transform.getScaleX();
        float prevYScale = this.transform.getScaleY();
        boolean zeroPoint = this.currentPoint.x == 0 && this.currentPoint.y == 0;

        super.setGraphicsMode(mode);

        this.resetState();
        this.applyTransform();

        // The current point and lastPoint are rescaled by old scale over new scale so that they
        // keep their page position, apart from the translation. Example: scaleX going from 2 to 4
        // maps x 10 to 5, and 5 × 4 = 10 × 2. A point at (0,0) is left as it is.
        if (!zeroPoint) {
            float xShift = prevXScale / this.transform.getScaleX();
            float yShift = prevYScale / this.transform.getScaleY();

            this.currentPoint = new Point2D.Float(this.currentPoint.x * xShift, this.currentPoint.y * yShift);
            if (lastPoint != null)
                lastPoint = new Point2D.Float(lastPoint.x * xShift, lastPoint.y * yShift);
        }
    }

    @Override
    public void setDefaultGraphicsMode(GraphicsMode mode) {
        super.setDefaultGraphicsMode(mode);

        this.resetState();
        this.applyTransform();
    }

    @Override
    public void setClosed(boolean closed) {
        super.setClosed(closed);

        // Before setMode has built a canvas there is nothing to rebuild.
        if (this.target != null) {
            this.resetState();
            this.applyTransform();
        }
    }

    @Override
    public void setRenderMode(int renderMode) {
        super.setRenderMode(renderMode);

        float x = 0;
        float y = 0;

        // Picks the new baseOrigin for a rotation of 0, 90, 180 or 270. Any other value puts the
        // origin at (0,0). hpglFlag, set by a repeated setMode, chooses between the stored anchor
        // and the composer's cursor and font metrics.
        if (hpglFlag) {
            switch (renderMode) {
                case 0:
                    x = this.anchor.x;
                    y = this.baseOrigin.y;

                    break;
                case 90:
                    x = -this.anchor.x - this.halfWidth;
                    y = this.getComposer().getState().getFontInfo().getBaseline() + this.getComposer().getState().getFontInfo().getAscent();

                    break;
                case 180:
                    x = this.anchor.x - this.getComposer().getState().getFontInfo().getAscent();
                    y = this.getComposer().getState().getFontInfo().getDescent() + this.anchor.y;

                    break;
                case 270:
                    x = this.anchor.x + this.halfWidth;
                    y = this.getComposer().getState().getFontInfo().getDescent() + this.anchor.y - this.halfWidth;

                    break;
                default:
                    break;
            }

        } else {
            switch (renderMode) {
                case 0:
                    x = this.getComposer().getState().getCursorX();
                    y = this.getComposer().getState().getCursorY() + this.getComposer().getState().getCellSize() + this.boxHeight;

                    break;
                case 90:
                    x = -this.getComposer().getState().getFontInfo().getCharWidth() - this.halfWidth;
                    y = this.getComposer().getState().getCursorY() + this.getComposer().getState().getCellSize() + this.boxHeight + this.halfWidth;

                    break;
                case 180:
                    x = -this.getComposer().getState().getFontInfo().getCharWidth();
                    y = this.getComposer().getState().getFontInfo().getAscent() + this.getComposer().getState().getFontInfo().getDescent();

                    break;
                case 270:
                    x = this.getComposer().getState().getFontInfo().getCharWidth() + this.halfWidth;
                    y = this.getComposer().getState().getFontInfo().getAscent() + this.getComposer().getState().getFontInfo().getDescent() - this.halfWidth;

                    break;
                default:
                    break;
            }
        }


        // applyTransform reads baseOrigin, so the new origin shapes the canvas built below.
        this.baseOrigin = new Point2D.Float(x, y);

        // The old canvas is removed only if it is empty.
        this.resetState();

        this.applyTransform();
    }


    protected void attachState(ShapePath path, boolean filled, Label mode) {
        // Filled paths get a brush built from the line style's current font spec and from products
        // of rise with stroke width and font size with miter limit. A null mode leaves the path's
        // fill mode unchanged. Unfilled paths get the pen from buildFontState.
        if (filled) {
            // handle path alternatively as filled or stroked
            this.applyPaint(fill);
            this.fill.setFontSpec(this.lineStyle.findFont(this.lineStyle.getCode()));
            path.setBrush(BrushFactory.createBrush(this.fill.getFontSpec(), (FontSpec) this.lineStyle.findFont(this.lineStyle.getCode()).clone(), this.getRise() * this.getStrokeWidth(), this.getFontSize() * this.getMiterLimit()));
            if (mode != null) {
                path.setFillMode(mode.ordinal());
            }
        } else
            path.setPen(this.buildFontState(getFallbackSpec()));
    }

    public StrokeStyle buildFontState(FontSpec dfs) {
        // The pen width is divided by the canvas x scale so that the canvas matrix brings it back
        // to the line style's width on the page. Example: 0.35 with unitX 0.5 and scaleX -2 stays
        // 0.35.
        float width = this.lineStyle.getPenWidth(this.lineStyle.getCode()) / this.unitX / Math.abs(this.scaleX);
        StrokeStyle pen = new StrokeStyle(BrushFactory.createBrush(dfs), width);

        pen.setColor(this.strokeDefaults.getAll().getValue());
        pen.setWidth(pen.getWidth());
        pen.setCap(this.strokeDefaults.getCode().getValue());
        pen.setWidth(this.strokeDefaults.getDefaultWidth());

        // When clipPath is set, the dash lengths come from its flattened pattern, scaled by the
        // same unit as the width.
        if (this.clipPath != null) {
            float[] dashes = PCLCalculator.lI(this.clipPath.flatten(this.getFillWidth(), this.unitX * Math.abs(this.scaleX)), width);

            if (this.clipPath.getCount() < 0)
                ;

            pen.setDashArray(dashes);
            pen.setCap((float) this.clipPath.getLength());
        }

        return pen;
    }


    /**
     * The shape built by saveState and drawn by setFont; clipPath clears it.
     */
    protected ShapePath cachedNode;


    /**
     * Closed figures from restoreState that wait for saveState to pack them into cachedNode.
     */
    protected List<PathFigure> pathNodes = new ArrayList<PathFigure>();


    // Copies the glyph layout position into the current point.
    protected void syncPointFromHelper() {
        // The helper's position must not be null here, because its fields are read directly.
        this.currentPoint.x = this.subPainter.getPosition().x;
        this.currentPoint.y = this.subPainter.getPosition().y;
    }

    /// <summary> /// Gets the font helper. /// </summary> /// <value> /// The font helper. /// </value>
    @Override
    public FontHelper getFontHelper() {
        return fontHelper;
    }

    /**
     * Set once in the constructor and returned by getFontHelper.
     */
    protected HPGLFontHelper fontHelper;
}
