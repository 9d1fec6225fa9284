/*
 * Builds vector page content (Page2 elements and text runs) for HP-GL drawing calls from the
 * composer's current GraphicsState. Shapes are gathered in two stages: closeShapes groups the
 * items in pendingPaths into path parts in shapes, and flushShapes wraps those parts in a PathSet
 * stored on the graphics state. commitElement then styles that PathSet and adds it to the current
 * page. Most drawing entry points call setMode lazily whenever the initialized flag is false, and
 * getItems clears that flag, so the next drawing call starts a fresh page. Glyph placement goes
 * through the subPainter, which is cast to SingleEraCalendar for layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.WritingMode;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Pcl6PdfComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Arc2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Circle2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ClipRegion;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Ellipse2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathItem;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathPart;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathSegment;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathSet;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Style;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Subpath;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.SoftFontHelper;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The Class TwoEraCalendar.
 *
 */
public class TwoEraCalendar extends HpglPainter implements RectangleRenderer {

    /**
     * The graphics state.
     */
    private GraphicsState graphicsState;
    /**
     * The initialized.
     */
    private boolean initialized;
    /**
     * The font helper.
     */
    SoftFontHelper fontHelper;

    /**
     * Creates a new instance of the TwoEraCalendar class.
     *
     * @param composer The composer.
     */
    public TwoEraCalendar(PclComposer composer) {
        super(composer);
        // The composer must be a Pcl6PdfComposer; this cast and the same cast in later methods
        // throw ClassCastException for any other composer.
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) composer).getCurrentPageState();
        subPainter = new SingleEraCalendar(this);
        // The current point starts at the origin and is then moved by arcs, shapes added as path
        // parts, and glyph layout.
        currentPoint = new Point2D.Float(0, 0);
        fontHelper = new SoftFontHelper(composer, true);
    }

    /**
     * Clip path.
     */
    @Override
    public void clipPath() {
        // Until setMode has run, unitX, unitY, rotation and currentPage are not derived from the
        // graphics state, so each entry point initializes first.
        if (!initialized) {
            setMode(0);
        }
        // The graphics state is read again from the composer instead of relying on the field, so
        // the field always follows the page state the composer reports now.
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        this.pendingPaths.clear();
        this.pathOpen = true;
        this.pathClosed = false;
        shapes.clear();
        // Dropping any PathSet left on the graphics state means the next flushShapes sets a new
        // element rather than appending to an old one.
        graphicsState.setElement((PathSet) (null));
    }

    /**
     * Adds the current pending shapes as a path to the PCL Document.
     */
    @Override
    public void closeShapes() {
        // pathClosed is set before the empty check, so closing with nothing pending still marks
        // the path closed.
        this.pathClosed = true;
        if (pendingPaths.size() < 1) {
            return;
        }

        Subpath subShape = new Subpath();
        // Consecutive PathSegment items are collected into one Subpath, and a Circle2 ends that
        // subpath; items of any other type are not copied. For example, s1, s2, c, s3 gives a
        // closed Subpath(s1, s2), then c, then Subpath(s3).
        for (PathItem element : pendingPaths) {
            if (element instanceof PathSegment) {
                subShape.getElements().add((PathSegment) element);
            } else if (element instanceof Circle2) {
                if (subShape.getElements().size() > 0) {
                    subShape.close();
                    shapes.add(subShape);
                    subShape = new Subpath();
                }
                shapes.add((Circle2) element);
            }

        }

        // The trailing subpath is added without calling close, unlike subpaths cut off by a
        // circle.
        if (subShape.getElements().size() > 0) {
            shapes.add(subShape);
        }

        this.pendingPaths.clear();
    }

    /**
     * Flush shapes.
     */
    @Override
    public void flushShapes() {
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        // pathOpen is cleared first because commitElement uses it to decide whether a flush is
        // still needed.
        this.pathOpen = false;
        closeShapes();
        PathSet pathSet = new PathSet();
        for (PathPart part : this.shapes) {
            pathSet.getParts().add(part);
        }
        this.shapes.clear();
        // An empty flush leaves the graphics state untouched. Otherwise the first flush sets the
        // PathSet as the element, and later flushes nest their PathSet as one part of the existing
        // one.
        if (pathSet.getParts().size() > 0) {
            if (graphicsState.getElement() == null) {
                graphicsState.setElement(pathSet);
            } else {
                ((PathSet) graphicsState.getElement()).getParts().add(pathSet);
            }
        }
    }

    /**
     * Commit element.
     */
    public void commitElement() {
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        // Any shapes still open are moved into the graphics state element before it is read.
        if (this.pathOpen) {
            this.flushShapes();
        }
        // When the state is suppressed, nothing reaches the page, but the flush above has already
        // happened.
        if (graphicsState.isSuppressed()) {
            return;
        }
        GraphicsElement path = graphicsState.getElement();
        applyElementAttributes(path);
        ((Page2) currentPage).getElements().add(path);
        // Runs queued by drawGlyphs with flag set receive the current attributes here; they stay
        // in the graphics state and are not added to the page by this method.
        if (graphicsState.getTextRuns().size() > 0) {
            for (TextRun textRun : graphicsState.getTextRuns()) {
                applyElementAttributes(textRun.getElement());
            }
        }
    }

    /**
     * Draw glyphs.
     *
     * @param code The code.
     * @param xs   The horizontal advances.
     * @param ys   The vertical advances.
     * @param flag The flag.
     */
    public void drawGlyphs(char[] code, int[] xs, int[] ys, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        font = getComposer().getState(true);
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        // A negative vertical scale flips the sign of the horizontal glyph scale handed to the
        // subPainter.
        if (graphicsState.getScale().y < 0) {
            subPainter.setScaleX((-this.graphicsState.getScale().x) * (float) this.graphicsState.getTransform()
                    .getScaleX());
        } else {
            subPainter.setScaleX(this.graphicsState.getScale().x * (float) this.graphicsState.getTransform()
                    .getScaleX());
        }
        // Effective glyph size is font size times vertical scale times the transform's Y scale;
        // for example 12 × 0.5 × 2 gives 12.
        float size = (this.font.getFontSize() * this.graphicsState.getScale().y) * (float) this.graphicsState
                .getTransform().getScaleY();
        fontHelper.setFontScale(size, true);
        if (this.graphicsState.getWritingMode() == WritingMode.Vertical) {
            subPainter.setDirection(Direction.UP);
        } else {
            subPainter.setDirection(Direction.RIGHT);
        }
        DrawState drawState = getComposer().getState(true).getDrawState();
        float x = currentPoint.x;
        float y = currentPoint.y;
        // Per-glyph placement is used only when the advance array for the current writing mode is
        // present: xs for horizontal text, ys for vertical text. Otherwise the whole string is
        // laid out at once.
        if ((graphicsState.getWritingMode() == WritingMode.Horizontal && ((xs != null)))
                || (graphicsState.getWritingMode() == WritingMode.Vertical && (ys != null))) {
            for (int i = 0; i < code.length; i++) {
                TextRun tr = ((SingleEraCalendar) subPainter).layoutChar(code[i], x, y, drawState);
                // A character for which layoutChar returns null does not move the pen.
                if (tr != null) {
                    tr.setSpacing((float) (this.rotation + graphicsState.getTextOffset()));
                    // With flag set, runs are queued on the graphics state for commitElement;
                    // without it, they are styled and placed on the page immediately.
                    if (flag) {
                        graphicsState.getTextRuns().add(tr);
                    } else {
                        applyElementAttributes(tr.getElement());
                        ((Page2) currentPage).getTexts().add(tr);
                    }
                    // The subPainter's rotation is swapped for this painter's rotation only for
                    // the move and then restored, so its own rotation is unchanged afterwards.
                    float rot = subPainter.getRotation();
                    subPainter.setRotation(this.rotation);
                    Point2D.Float pLoc = null;
                    if (graphicsState.getWritingMode() == WritingMode.Vertical) {
                        // For vertical text, x and y are passed swapped and the advance is scaled
                        // by unitY; horizontal text uses xs scaled by unitX.
                        pLoc = subPainter.moveTo(y, x, ys[i] * this.unitY, 0f);
                    } else {
                        pLoc = subPainter.moveTo(x, y, xs[i] * this.unitX, 0f);
                    }
                    x = pLoc.x;
                    y = pLoc.y;
                    subPainter.setRotation(rot);
                }
            }
            // Only this per-glyph branch writes the pen position back to currentPoint; the
            // whole-string branch below leaves it unchanged.
            this.currentPoint.x = x;
            this.currentPoint.y = y;
        } else {
            List<TextRun> textRunList = ((SingleEraCalendar) subPainter).layoutText(code, x, y, drawState);
            float rot = subPainter.getRotation();
            subPainter.setRotation(this.rotation);
            if (textRunList.size() > 0) {
                if (flag) {
                    for (TextRun tr : textRunList) {
                        // In this branch, the spacing value comes from the transform's rotation
                        // instead of rotation plus text offset.
                        tr.setSpacing(graphicsState.getTransform().getRotation());
                        graphicsState.getTextRuns().add(tr);
                    }
                } else {
                    for (TextRun tr : textRunList) {
                        tr.setSpacing(graphicsState.getTransform().getRotation());
                        applyElementAttributes(tr.getElement());
                        ((Page2) currentPage).getTexts().add(tr);
                    }
                }
            }

            subPainter.setRotation(rot);
            this.endText();
        }
    }

    /**
     * Update font.
     */
    private void updateFont() {
        // The font helper is consulted only when the composer's current state uses a soft font.
        if (getComposer().getState(true).isSoftFont()) {
            fontHelper.getCachedFont(getComposer().getState(true));
        }
    }

    /**
     * Adds the arc.
     *
     * @param arc   The arc.
     * @param from  The from point.
     * @param to    The to point.
     * @param close The value indicating whether the shape is to be closed.
     */
    public void addArc(Rectangle2D.Float arc, Point2D.Float from, Point2D.Float to, boolean close) {
        if (!initialized) {
            setMode(0);
        }
        // Adding an arc opens the path if needed, so a later flushShapes or commitElement picks it
        // up.
        if (!pathOpen) {
            this.pathOpen = true;
        }
        // Equal end points are treated as a full ellipse anchored at arc.x and arc.y + arc.height,
        // and the path is marked closed.
        if (from.equals(to)) {
            // Create full circle.
            this.pendingPaths
                    .add(new Ellipse2(arc.x, (arc.y + arc.height),
                            (float) arc.width, (float) arc.height));
            this.pathClosed = true;
        } else {
            // arc with angle.
            Point2D.Float center = new Point2D.Float(arc.x + arc.width / 2f, arc.y + arc.height / 2f);
            // An end point at the centre would give a zero radius and an undefined angle, so such
            // input is rejected.
            if (center.equals(from) || center.equals(to)) {
                throw new IllegalArgumentException("Neither start point of arc nor end point "
                        + "of arc must not be equal to center of the arc.");
            }
            // The radius is measured from the centre to the start point only; the end point
            // contributes only its angle.
            float radius = (float) PCLCalculator.distance(center.x, from.x, center.y, from.y);
            float startAngle = PCLCalculator.angle(center.x, center.y, from.x, from.y);
            float endAngle = PCLCalculator.angle(center.x, center.y, to.x, to.y);
            // When close is false, both angles are rotated by half a turn; for example, angles of
            // 30 and 120 become 210 and 300.
            if (!close) {
                startAngle += 180.0F;
                endAngle += 180.0F;
            }
            Arc2 arc2 = new Arc2(center.x, center.y, radius, startAngle, endAngle);
            pendingPaths.add(arc2);
        }
        // The pen ends at the arc's end point in both branches.
        this.currentPoint.x = to.x;
        this.currentPoint.y = to.y;
    }

    /**
     * Sets the transform.
     *
     * @param transform The transform.
     * @param flag      The flag.
     */
    @Override
    public void setTransform(float[] transform, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        if (!pathOpen) {
            this.pathOpen = true;
        }
        // The current point is divided by the units before the superclass call and multiplied
        // afterwards, so it is handed over in unscaled units. If the call changes unitX or unitY,
        // the point is rescaled with the new values.
        currentPoint = new Point2D.Float(currentPoint.x / this.unitX, currentPoint.y / this.unitY);
        super.setTransform(transform, flag);
        currentPoint = new Point2D.Float(currentPoint.x * this.unitX, currentPoint.y * this.unitY);
    }

    /**
     * Sets the dash array with the given lock value applied while it is set.
     *
     * @param dashArray  The dash array.
     * @param antialias  The lock value to apply while setting the dash array.
     */

    public void setLockedDashArray(float[] dashArray, boolean antialias) {
        if (!initialized) setMode(0);
        if (!this.pathOpen) this.pathOpen = true;
        // The previous locked value is saved and restored after the call, so antialias affects
        // only the dash update. antialiased stays set to true afterwards.
        boolean adjustLineWidth = this.locked;
        this.locked = antialias;
        antialiased = true;
        // As in setTransform, the current point is held in unscaled units around the superclass
        // call.
        currentPoint = new Point2D.Float(currentPoint.x / unitX, currentPoint.y / unitY);
        super.setDashArray(dashArray);
        currentPoint = new Point2D.Float(currentPoint.x * unitX, currentPoint.y * unitY);
        this.locked = adjustLineWidth;
    }

    /**
     * Adds the arc path.
     *
     * @param arcPath The arc path.
     * @param from    The from point.
     * @param to      The to point.
     * @param flag    The flag.
     */
    public void addArcPath(Rectangle2D.Float arcPath, Point2D.Float from, Point2D.Float to, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        PathPart shape = null;
        // Equal end points give a full ellipse instead of an arc.
        if (from.equals(to)) {
            // zero angle, so just render a full circle
            shape = new Ellipse2(arcPath.x, arcPath.y + arcPath.height, (float) arcPath.width,
                    (float) arcPath.height);
        } else {
            Point2D.Float center = new Point2D.Float((float) (arcPath.x + arcPath.width / 2),
                    (float) (arcPath.y + arcPath.height / 2));
            if (center.equals(from) || center.equals(to)) {
                throw new IllegalArgumentException("Neither start point of arc nor end point "
                        + "of arc must not be equal to center of the arc.");
            }
            float radius = (float) PCLCalculator.distance(center.x, from.x, center.y, from.y);
            float startAngle = PCLCalculator.angle(center.x, center.y, from.x, from.y);
            float finishAngle = PCLCalculator.angle(center.x, center.y, to.x, to.y);
            // Both angles are mapped into 0–360, and start is raised by 360 when it is below
            // finish, so the second Arc2 angle is never smaller than the first. For example, start
            // 30 and finish 300 give 300 to 390, and start -90 and finish 45 give 45 to 270.
            if (finishAngle < 0) {
                finishAngle += 360;
            }
            if (startAngle < 0) {
                startAngle += 360;
            }
            if (startAngle < finishAngle) {
                startAngle += 360;
            }
            Arc2 arc2 = new Arc2(center.x, center.y, radius, finishAngle, startAngle);
            // The straight line from the start point to the end point closes the arc into a chord
            // shape.
            Polyline polyline = new Polyline(new float[]{
                    from.x, from.y,
                    to.x, to.y});

            Subpath subPath = new Subpath();
            subPath.getElements().add(arc2);
            subPath.getElements().add(polyline);

            shape = subPath;
        }
        // With flag set, the shape joins the open path and the pen moves to the bounding box's x
        // and y. Otherwise addElement draws it on the page at once and discards pending paths.
        if (flag) {
            if (!pathOpen) {
                pathOpen = true;
            }
            this.addPart(shape);
            currentPoint.x = arcPath.x;
            currentPoint.y = arcPath.y;
        } else {
            this.addElement(shape);
        }
    }

    /**
     * Adds the rectangle.
     *
     * @param rect The rectangle.
     * @param flag The flag.
     */
    public void addRectangle(Rectangle2D.Float rect, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        Ellipse2 element = new Ellipse2(rect.x, rect.y, rect.width, rect.height);
        // This follows the same flag rule as addArcPath: part of the open path with the pen moved
        // to rect.x and rect.y, or a standalone page element.
        if (flag) {
            this.addPart(element);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else {
            this.addElement(element);
        }
    }

    /**
     * Fill rectangle.
     *
     * @param rect The rectangle.
     * @param flag The flag.
     */
    public void fillRect(Rectangle2D.Float rect, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        Rectangle2 element = new Rectangle2(rect.x, rect.y, rect.width, rect.height);
        if (flag) {
            this.addPart(element);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else {
            this.addElement(element);
        }
    }

    /**
     * Adds the round rectangle.
     *
     * @param rect The rectangle.
     * @param rx   The rx.
     * @param ry   The ry.
     * @param flag The flag.
     */
    public void addRoundRect(Rectangle2D.Float rect, float rx, float ry, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        Rectangle2 element = new Rectangle2(rect.x, rect.y, rect.width, rect.height);
        // The corner radii are stored on the rectangle element; the same flag rule applies as in
        // fillRect.
        element.setRadiusX(rx);
        element.setRadiusY(ry);
        if (flag) {
            this.addPart(element);
            currentPoint.x = rect.x;
            currentPoint.y = rect.y;
        } else {
            this.addElement(element);
        }
    }

    /**
     * Adds the pie arc.
     *
     * @param arcPath The arc path.
     * @param from    The from point.
     * @param to      The to point.
     * @param flag    The flag.
     */
    public void addPieArc(Rectangle2D.Float arcPath, Point2D.Float from, Point2D.Float to, boolean flag) {
        if (!initialized) {
            setMode(0);
        }
        Polyline polyline1, polyline2;
        Arc2 arc;
        PathPart shape = null;
        Point2D.Float center = new Point2D.Float((float) (arcPath.x + arcPath.width / 2),
                (float) (arcPath.y + arcPath.height / 2));
        // Unlike addArcPath, equal end points are not special-cased here; only an end point at the
        // centre is rejected.
        if (!center.equals(from) && !center.equals(to)) {
            float radius = (float) PCLCalculator.distance(center.x, from.x, center.y, from.y);
            float startAngle = PCLCalculator.angle(center.x, center.y, from.x, from.y);
            float finishAngle = PCLCalculator.angle(center.x, center.y, to.x, to.y);
            // The wedge is built as centre to end point, then the arc, then start point back to
            // centre, using the same angle normalization as addArcPath.
            polyline1 = new Polyline(new float[]{
                    center.x, center.y,
                    to.x, to.y});
            polyline2 = new Polyline(new float[]{
                    from.x, from.y,
                    center.x, center.y});
            if (finishAngle < 0) {
                finishAngle += 360;
            }
            if (startAngle < 0) {
                startAngle += 360;
            }
            if (startAngle < finishAngle) {
                startAngle += 360;
            }
            arc = new Arc2(center.x, center.y, radius, finishAngle, startAngle);
            Subpath subPath = new Subpath();
            subPath.getElements().add(polyline1);
            subPath.getElements().add(arc);
            subPath.getElements().add(polyline2);

            shape = subPath;
        } else {
            throw new IllegalArgumentException("Neither start point of arc nor end point "
                    + "of arc must not be equal to center of the arc.");
        }
        if (flag) {
            this.addPart(shape);
            currentPoint.x = arcPath.x;
            currentPoint.y = arcPath.y;
        } else {
            this.addElement(shape);
        }
    }

    /**
     * Sets the mode.
     *
     * @param mode The mode.
     */
    @Override
    public void setMode(int mode) {
        // The mode argument is not read; all values come from the logical page and the current
        // graphics state.
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        this.unitX =
                ((LogicalPage) getComposer().getLogicalPage()).getUnitScale() * (float) graphicsState.getTransform()
                        .getScaleX();
        // unitY is negated so that Y grows in the opposite direction; for example, a unit scale of
        // 2 and a transform Y scale of 1 give unitY = -2.
        this.unitY =
                -((LogicalPage) getComposer().getLogicalPage()).getUnitScale() * (float) graphicsState.getTransform()
                        .getScaleY();
        setScaleX(getComposer().getLogicalPage().getPageUnits().getScaleX());
        setScaleY(getComposer().getLogicalPage().getPageUnits().getScaleY());
        // Rotation is captured once per page, and drawGlyphs and setLockedDashArray use this
        // value.
        this.rotation = (float) graphicsState.getTransform().getRotation();
        // Pages from earlier drawing are discarded, and a single new page sized to the box is
        // created.
        this.pages.clear();
        currentPage = new Page2(boxWidth, boxHeight);
        currentPage.getSettings()
                .setOriginX(0f + (float) graphicsState.getTransform().getOrigin().x * this.unitX);
        // With a negative unitY, a transform origin y of 10 and a unit scale of 2 give originY =
        // boxHeight - 20.
        currentPage.getSettings()
                .setOriginY((boxHeight + (float) graphicsState.getTransform().getOrigin().y * this.unitY));
        currentPage.getSettings().setRotation(this.rotation);
        currentPage.getSettings().setUnitX(this.unitX);
        currentPage.getSettings().setUnitY(this.unitY);
        // The clip region is attached only when it holds at least one rectangle or path.
        if (graphicsState.getClipRegion() != null && (
                (((ClipRegion) graphicsState.getClipRegion()).getRects().size() > 0)
                        || (((ClipRegion) graphicsState.getClipRegion()).getPaths().size() > 0))) {
            currentPage.setClipRegion(graphicsState.getClipRegion());
        }
        this.pages.add(currentPage);

        initialized = true;

    }

    /**
     * Gets the items.
     *
     * @return the items.
     */
    @Override
    public List<Page2> getItems() {
        // Clearing the flag makes the next drawing call run setMode, which starts a new page.
        initialized = false;
        return super.getItems();
    }

    /**
     * Sets the text matrix.
     *
     * @param textMatrix The text matrix.
     */
    @Override
    public void setTextMatrix(float[] textMatrix) {
        // The superclass state is reset before the page and units are rebuilt; the matrix argument
        // is not read.
        super.resetState();
        setMode(0);

    }

    /**
     * Sets the paint.
     *
     * @param drawState The draw state.
     */
    public void setPaint(DrawState drawState) {
        applyPaint(drawState);
    }

    /**
     * Sets the current point.
     *
     * @param point The current point.
     */
    @Override
    public void setCurrentPoint(Point2D.Float point) {
        this.currentPoint = point;
    }

    /**
     * Gets the value indicating whether it is enabled.
     *
     * @return the value indicating whether it is enabled.
     */
    public boolean isEnabled() {
        // This reports whether setMode has run since construction or since the last getItems.
        return this.initialized;
    }

    /**
     * Sets the element attributes.
     *
     * @param element The element.
     */
    protected void applyElementAttributes(GraphicsElement element) {
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        // Line width is divided by the absolute horizontal scale; for example, width 2 with scaleX
        // -0.5 gives 4.
        element.getAttributes().setLineWidth(graphicsState.getLineWidth() / Math.abs(scaleX));
        element.getAttributes().setMiterLimit(graphicsState.getMiterLimit());
        element.getAttributes().setFlatness(graphicsState.getFlatness());
        element.getAttributes().setJoinStyle((int) graphicsState.getJoinStyle());
        // Stroking is off by default and is turned on below only when a stroke paint exists.
        element.getAttributes().setStroked(false);
        if (graphicsState.getDash() != null) {
            float[] dashArray = graphicsState.getDash().getDashArray(1f, 1f);
            element.getAttributes().setDashArray(dashArray);
        }
        if (graphicsState.getFillPaint() != null) {
            element.getAttributes().setFilled(true);
            if (graphicsState.getStrokePaint() != null) {
                if (fill != null) {
                    fill.setPaint(graphicsState.getStrokePaint());
                }
            }
            element.getAttributes().setFillPaint(graphicsState.getFillPaint());
            // The line cap name is copied only when a fill paint is present.
            if (graphicsState.getLineCap() != null) {
                element.getAttributes().setLineCapName(graphicsState.getLineCap().name());
            }
        }
        if (graphicsState.getStrokePaint() != null) {
            element.getAttributes().setStroked(true);
            element.getAttributes().setStrokePaint(graphicsState.getStrokePaint());
        }
    }

    /**
     * Applies the current paints and paint style to the draw state.
     *
     * @param drawState The draw state.
     */
    @Override
    protected void applyPaint(DrawState drawState) {
        graphicsState = (GraphicsState) ((Pcl6PdfComposer) getComposer()).getCurrentPageState();
        drawState.setFillPaint(graphicsState.getFillPaint());
        drawState.setStrokePaint(graphicsState.getStrokePaint());
        // The style follows which paints are set: fill only gives FILL, stroke only gives STROKE,
        // both give FILL_STROKE, and neither gives INVISIBLE.
        if (graphicsState.getFillPaint() != null && graphicsState.getStrokePaint() == null) {
            drawState.setStyle(Style.FILL);
        } else if (graphicsState.getFillPaint() == null && graphicsState.getStrokePaint() != null) {
            drawState.setStyle(Style.STROKE);
        } else if (graphicsState.getFillPaint() != null && graphicsState.getStrokePaint() != null) {
            drawState.setStyle(Style.FILL_STROKE);
        } else {
            drawState.setStyle(Style.INVISIBLE);
        }
        // A zero miter factor leaves the draw state's miter limit unchanged; otherwise, line width
        // 1, factor 4 and unitX 0.5 give a limit of 2.
        if (graphicsState.getMiterFactor() != 0) {
            drawState.setMiterLimit(drawState.getLineWidth() * graphicsState.getMiterFactor() * this.unitX);
        }
    }

    /**
     * Parts added here skip pendingPaths and closeShapes and go straight into shapes for the next
     * flushShapes.
     */
    private void addPart(PathPart part) {
        this.shapes.add(part);
        this.pathClosed = true;
    }

    /**
     * Clears the pending paths and adds the element, with its attributes applied, to the current page.
     *
     * @param element The element.
     */
    private void addElement(PathPart element) {
        // Pending items are discarded, so an immediate element is never merged with an unfinished
        // path.
        this.pendingPaths.clear();
        applyElementAttributes((GraphicsElement) element);
        ((Page2) currentPage).getElements().add(element);
    }
}
