/*
 * Turns a ShapeFormat into a configured Pen2, measures and draws shape text through a
 * RenderingContext, and works out bounding rectangles for callout shapes whose leader lines can
 * leave the shape box. Pen building runs from createStyle into createStyleForPath, which picks a
 * colour or brush, dash and compound settings, then hands the pen to applyDecorations and
 * applyEndCap for caps and joins. The text entry points layoutLine and drawText take a
 * GraphicsState from the context first and pass it back through addEntry at the end. In between
 * they choose a line-by-line, paragraph-body or rotated-string path from the alignment code and
 * the shape data. The callout methods are separate static helpers that only read a ShapeElement.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.core.office.cells.render.pens.SolidHatchFill;
import com.belvovio.signature.internal.core.office.cells.system.port.StringUtil;
import com.belvovio.signature.internal.core.office.cells.system.port.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.core.office.cells.system.port.drawing.Font;
import com.belvovio.signature.internal.core.office.cells.system.port.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.core.office.cells.system.port.drawing.drawing2d.AdjustableArrowCap;
import com.belvovio.signature.internal.core.office.cells.system.port.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.core.office.cells.system.port.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.core.office.cells.system.port.drawing.drawing2d.LineCap;
import com.belvovio.signature.internal.core.office.cells.system.port.text.regex.RegexMatches;
import com.belvovio.signature.internal.core.office.cells.system.port.text.regex.RegexPattern;
import java.util.ArrayList;
import com.belvovio.signature.internal.render.engine.shapes.common.util.PathBoundsCalculator;
import com.belvovio.signature.internal.render.engine.shapes.system.core.ValueConverter;
import com.belvovio.signature.internal.render.engine.shapes.system.core.collections.ListHelper;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.PointF;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.RectangleF;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.drawing2d.Matrix;

final class ArrowGeometryHelper {
    /**
     * Arial at size 8; static and not final, so a reassignment anywhere is seen by every later
     * user.
     */
    static Font defaultFont = new Font("Arial", 8.0f);
    static String maxWidthKey = "MAXWIDTH";
    static String endLineKey = "ENDLINE";

    /**
     * Needed because createColorTransform is an instance method, so createStyleForPath builds a
     * throwaway helper to reach it.
     */
    public ArrowGeometryHelper() {
    }

    /**
     * Passes no path, so the z-order 3 brush branch in createStyleForPath can't be taken and such
     * styles get a pen of the plain fore colour instead.
     */
    static Pen2 createStyle(ShapeFormat style) {
        return createStyleForPath(style, null);
    }

    /**
     * Wraps the flag in a new MonochromeColorFilter; createStyleForPath asks for it with false.
     */
    private MonochromeColorFilter createColorTransform(boolean useWhite) {
        return new MonochromeColorFilter(useWhite);
    }

    /**
     * Builds the pen in stages: colour, then width with either a solid colour or a path brush,
     * then dash and compound settings, then caps and joins in applyDecorations. The path is only
     * consulted when opacity is 0 and z-order is 3, and with a null path that case falls back to
     * the solid colour.
     */
    static Pen2 createStyleForPath(ShapeFormat style, GraphicsPath2 path) {
        // When isVisible() reports true the method returns at once with a pen of the empty colour,
        // skipping width, dashes, caps and joins.
        if (style.isVisible()) {
            return new Pen2(Color.getEmpty());
        }

        Color color = style.getForeColor();
        // The enabled flag routes both the colour here and any brush below through the monochrome
        // filter built with false.
        if (style.enabled) {
            MonochromeColorFilter transform = new ArrowGeometryHelper().createColorTransform(false);
            color = transform.transform(color);
        }

        Pen2 pen;
        // Create pen
        if (style.getOpacity() != 0) {
            pen = new Pen2(color, style.getThickness());
        } else {
            // Z-order 3 with a path gives a pen painted by a brush built for that path rather than
            // by a single colour.
            if (style.getZOrder() == 3 && path != null) {
                Brush2 brush = style.getExtension().createBrush(path, null, false, 1.0f);
                if (style.enabled) {
                    brush = transformBrush(brush, false);
                }
                pen = new Pen2(brush, style.getThickness());
            } else {
                pen = new Pen2(color, style.getThickness());
            }

            // Codes 0 to 4 and 7 set dash style 5 with an explicit array of alternating dash and
            // gap lengths: {4, 3} is a dash of 4 then a gap of 3, and {8, 3, 1, 3} is long dash,
            // gap, short dash, gap. Code 5 sets dash style 2 with compound style 2, code 6 sets
            // dash style 0, and any other code keeps the pen's defaults.
            switch (style.getLineStyle()) {
                case 0:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{4, 3});
                    break;
                case 1:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{4, 3, 1, 3});
                    break;
                case 2:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{8, 3});
                    break;
                case 3:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{8, 3, 1, 3});
                    break;
                case 4:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{8, 3, 1, 3, 1, 3});
                    break;
                case 5:
                    pen.setDashStyle(2);
                    pen.setCompoundStyle(2);
                    break;
                case 6:
                    pen.setDashStyle(0);
                    break;
                case 7:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[]{3, 1});
                    break;
            }
        }

        // Y offset 1 sets compound style 2 on any pen, including the solid-opacity one, and the
        // same value makes applyDecorations use cap 2 on ends that get no arrowhead.
        switch (style.getYOffset()) {
            case 1:
                pen.setCompoundStyle(2);
                break;
        }
        // Each compound array is read as pairs of start and end positions across the pen's width,
        // each pair a drawn band. Code 2, {0, 0.2, 0.4, 1}, draws bands from 0 to 0.2 and from 0.4
        // to 1, a thin line beside a thick one; code 3 reverses that; code 4 gives two equal
        // thirds with a third-wide gap; code 1 gives bands of one sixth, one third and one sixth.
        // Other codes leave the array alone.
        switch (style.getXOffset()) {
            case 1:
                pen.setCompoundArray(new float[]{0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f});
                break;
            case 2:
                pen.setCompoundArray(new float[]{0.0f, 0.2f, 0.4f, 1.0f});
                break;
            case 3:
                pen.setCompoundArray(new float[]{0.0f, 0.6f, 0.8f, 1.0f});
                break;
            case 4:
                pen.setCompoundArray(new float[]{0.0f, 0.33333334f, 0.6666667f, 1.0f});
                break;
        }
        // Runs after every pen branch, so caps and joins apply whichever way the pen was built.
        applyDecorations(pen, style);

        return pen;
    }

    /**
     * Start and end are handled separately. The start arrowhead type comes from getRotation, with
     * getMarginLeft and getMarginTop as its size inputs, and the end type comes from
     * getMarginRight, with getMarginBottom and getShadowOffset. A type of 0 means no custom cap,
     * and then y offset 1 sets the plain cap 2 instead.
     */
    private static void applyDecorations(Pen2 pen, ShapeFormat style) {
        if (style.getRotation() != 0) {
            applyEndCap(pen, style.getRotation(), style.getMarginLeft(), style.getMarginTop(), true, style);
        } else if (style.getYOffset() == 1) {
            pen.setStartCap(2);
        }

        if (style.getMarginRight() != 0) {
            applyEndCap(pen, style.getMarginRight(), style.getMarginBottom(), style.getShadowOffset(), false, style);
        } else if (style.getYOffset() == 1) {
            pen.setEndCap(2);
        }

        // Width codes 0, 1 and 2 map to line joins 2, 1 and 0, in reverse order; any other code
        // keeps the pen's join.
        switch (style.getWidth()) {
            case 0:
                pen.setLineJoin(2);
                break;
            case 1:
                pen.setLineJoin(1);
                break;
            case 2:
                pen.setLineJoin(0);
                break;
        }
    }

    /**
     * Gets the marker's width and height from computeMarkerSize, then builds one of five custom
     * caps and attaches it to the start or end of the pen; a cap type outside 1 to 5 attaches
     * nothing. Types 3 and 4 are closed shapes centred on the origin, passed as the first argument
     * of SolidHatchFill, while type 5 is an open stroke passed as the second.
     */
    private static void applyEndCap(Pen2 pen, int capType, int capWidth, int capHeight, boolean start, ShapeFormat style) {
        SizeF3 markerSize = computeMarkerSize(capType, capWidth, capHeight, style);

        float width = markerSize.getWidth();
        float height = markerSize.getHeight();

        switch (capType) {
            case 1: {
                AdjustableArrowCap cap = new AdjustableArrowCap(width, height);
                if (start) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            }
            // Same arrowhead as type 1 but with its scale set to 0.9.
            case 2: {
                AdjustableArrowCap cap = new AdjustableArrowCap(width, height);
                cap.setScale(0.9f);
                if (start) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            }
            case 3: {
                // Diamond with its four corners on the axes at half the marker width and height,
                // so a 6 by 4 marker spans -3 to 3 across and -2 to 2 along.
                GraphicsPath2 diamond = new GraphicsPath2();
                PointF2[] points = new PointF2[4];
                points[0] = new PointF2(-width / 2, 0);
                points[1] = new PointF2(0, -height / 2);
                points[2] = new PointF2(width / 2, 0);
                points[3] = new PointF2(0, height / 2);
                diamond.addPolygon(points);
                SolidHatchFill cap = new SolidHatchFill(diamond, null);
                if (start) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            }
            case 4: {
                // Rectangle of the full marker size centred on the origin.
                GraphicsPath2 rect = new GraphicsPath2();
                rect.addRectangle(new RectangleF2(-width / 2, -height / 2, width, height));
                SolidHatchFill cap = new SolidHatchFill(rect, null);
                if (start) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            }
            case 5: {
                // The open arrow is one unit smaller each way: a 6 by 4 marker becomes 5 by 3,
                // giving arms from (2.5, -3) and (-2.5, -3) that meet at (0, 0).
                width = width - 1;
                height = height - 1;

                GraphicsPath2 arrow = new GraphicsPath2();
                arrow.addLine(new PointF2(width / 2, -height), new PointF2(0, 0));
                arrow.addLine(new PointF2(0, 0), new PointF2(-width / 2, -height));

                // The V is given as the second constructor argument with no first path, unlike the
                // closed diamond and rectangle caps.
                LineCap cap = new SolidHatchFill(null, arrow);
                cap.setStyle(0);
                cap.setSize(2, 2);

                if (start) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            }
        }
    }

    /**
     * Returns the text's measured size without drawing, using the same branch order as drawText.
     * With empty text or a single newline, no paragraphs and a height code other than 3 or 6, the
     * result stays SizeF3.empty().
     */
    static SizeF3 layoutLine(RenderingContext context, ShapeProperties4 shape, RectangleF2 renderedBounds, String text, int alignment, Font font, Color foreColor, int height, int padding, int length)
            throws Exception {
        GraphicsState state = context.getEntry();
        SizeF3 measuredSize = SizeF3.empty();

        // Alignment 3 measures line-by-line text against the full bounds size, using the shape's
        // atomic flag.
        if (alignment == 3) {
            SizeF2 size = measureTextLines(context, shape.isAtomic(), text, font, new SizeF3(renderedBounds.getWidth(), renderedBounds.getHeight()));
            measuredSize.setWidth(size.getWidth());
            measuredSize.setHeight(size.getHeight());
        } else if (shape.getParagraphs().size() > 0 || height == 3 || height == 6) {
            measuredSize = measureTextBody(context, shape, renderedBounds);
        } else if (StringUtil.isNullOrEmpty(text) || text.equals("\n")) {
        } else {
            // Alignment 0 gives -90 degrees, 1 gives 90, and 2 or any other code gives 0. The
            // shape's rotation is then subtracted after truncation to int, so alignment 0 on a
            // shape rotated 30.7 gives -90 - 30 = -120.
            int angle;
            switch (alignment) {
                case 0:
                    angle = -90;
                    break;
                case 1:
                    angle = 90;
                    break;
                default:
                case 2:
                    angle = 0;
                    break;
            }
            angle -= (int) shape.getRotationAngle();
            SizeF2 rotated = getRotatedSize(context, shape, new SizeF3(renderedBounds.getWidth(), renderedBounds.getHeight()), text, angle, font, foreColor, height, padding);

            measuredSize.setWidth(rotated.getWidth());
            measuredSize.setHeight(rotated.getHeight());
        }
        // Passes the GraphicsState taken at entry back to the context; every branch, including the
        // empty-text one, reaches this line.
        context.addEntry(state);
        return measuredSize;
    }

    /**
     * Draws the text with the same dispatch as layoutLine. Bounds no wider than 1, or with no
     * positive height, draw nothing, but only when both the vertical and horizontal overflow
     * settings are 0; any other overflow setting lets narrow boxes through.
     */
    static void drawText(RenderingContext context, ShapeProperties4 shape, RectangleF2 renderedBounds, String text, int alignment, Font font, Color foreColor, int height, int padding, int length)
            throws Exception {
        if (shape.shape.getTextVerticalOverflow() == 0 && shape.shape.getTextHorizontalOverflow() == 0
                && (renderedBounds.getWidth() <= 1 || renderedBounds.getHeight() <= 0)) {
            return;
        }
        GraphicsState state = context.getEntry();
        // Placed after the early return, so a skipped box leaves the context untouched.
        context.setVisible(4, true);

        if (alignment == 3) {
            // The height, padding and length arguments are passed on by position as
            // drawTextLines's alignment, verticalAlignment and overflow.
            drawTextLines(context, shape, renderedBounds, height, padding, length);
        } else if (shape.getParagraphs().size() > 0 || height == 3 || height == 6) {
            drawTextBody(context, shape, renderedBounds);
        } else if (StringUtil.isNullOrEmpty(text) || text.equals("\n")) {
        } else {
            // Only the rotated-string path normalizes the text here; drawTextLines normalizes
            // shape.getText() itself.
            text = StringUtil.normalize(text);
            int angle;
            switch (alignment) {
                case 0:
                    angle = -90;
                    break;
                case 1:
                    angle = 90;
                    break;
                default:
                case 2:
                    angle = 0;
                    break;
            }
            angle -= (int) shape.getRotationAngle();
            drawRotatedText(context, shape, renderedBounds, text, angle, font, foreColor, height, padding);
        }
        context.addEntry(state);
    }

    /**
     * Lays out and draws the shape's paragraphs through a TextLayouter set up from the shape's
     * row, direction, alignment, overflow, wrap and auto-fit settings. The layouter works in
     * bounds rotated by the opposite of the text-direction angle, and the shape's own rotation is
     * folded into the angle passed to layout.
     */
    private static void drawTextBody(RenderingContext context, ShapeProperties4 shape, RectangleF2 renderedBounds)
            throws Exception {
        WindowSettings fmt = new WindowSettings();
        fmt.setLastRow(shape.getLastRow());
        fmt.setHidden(toAlignmentGroup(shape.getShapeType()));
        fmt.setLastColumn(shape.getTextDirection());
        fmt.setLocked(toAlignmentGroup(shape.getTextAlignment()));

        fmt.setHidden(shape.getShapeType() == 3);
        fmt.setLocked(shape.getShapeType() == 6);

        // a temporary run is made from the plain text and removed again after drawing
        boolean emergencyRun = false;
        // Only shape types 3 and 6 get the temporary run; other types with no paragraphs reach the
        // layouter with an empty list.
        if (shape.getParagraphs().size() == 0 && (shape.getShapeType() == 3 || shape.getShapeType() == 6)) {
            TextElement sourceRun = new TextElement(shape.getText(), shape.getFont(), shape.getAltFont(),
                    shape.getColor(), 2, shape.getShapeType());
            sourceRun.source = shape.sourceElement;
            shape.getParagraphs().clear();
            ListUtil.add(shape.getParagraphs(), sourceRun);
            emergencyRun = true;
        }
        int angle;
        switch (shape.getTextDirection()) {
            case 0:
                angle = -90;
                break;
            case 1:
                angle = 90;
                break;
            default:
                angle = 0;
                break;
        }
        // Direction 0 gives -90 degrees, 1 gives 90 and any other value 0, and the bounds are
        // turned by the opposite of that before layout.
        renderedBounds = GeometryUtil.rotateBounds(renderedBounds, -angle);
        TextLayouter textLayouter = new TextLayouter(context, shape.isAtomic(), renderedBounds, fmt, shape.getParagraphs(), shape.getFont(),
                shape.getFlags(), shape.layoutOption, shape.getPadding());
        textLayouter.setVerticalOverflow(shape.shape.getTextVerticalOverflow());
        textLayouter.setHorizontalOverflow(shape.shape.getTextHorizontalOverflow());
        textLayouter.setWrapped(shape.autoSize);
        // Auto-fit is on only for text box type 1802.
        textLayouter.setAutoFit(shape.shape.getTextBox().getType() == 1802);
        textLayouter.setVerticalType(shape.shape.getTextBox().getTextVerticalType());

        // When layout is needed, an auto-sized shape whose anchor scale isn't 1 gets a fresh
        // layouter, and every run's font size is divided by the scale while keeping name, bold and
        // italic: a 10-point run at scale 1.25 becomes 8 points. With a scale of exactly 1 or
        // autoSize off, the first layouter is kept.
        if (textLayouter.needsLayout()) {
            float scale = ScaleCalculator.computeScale(shape.shape.getWorksheet(), shape.getAnchor());
            if (scale != 1.0f && shape.autoSize) {
                textLayouter = new TextLayouter(context, shape.isAtomic(), renderedBounds, fmt, shape.getParagraphs(), shape.getFont(),
                        shape.getFlags(), shape.layoutOption, shape.getPadding());
                textLayouter.setVerticalOverflow(shape.shape.getTextVerticalOverflow());
                textLayouter.setHorizontalOverflow(shape.shape.getTextHorizontalOverflow());
                textLayouter.setWrapped(shape.autoSize);
                textLayouter.setAutoFit(shape.shape.getTextBox().getType() == 1802);
                textLayouter.setVerticalType(shape.shape.getTextBox().getTextVerticalType());
                for (int i = 0; i < textLayouter.getRuns().size(); i++) {
                    TextElement run = (TextElement) textLayouter.getRuns().get(i);
                    float size = run.getFont().getSize() / scale;
                    run.setFont(new Font(run.getFont().getName(), size, run.getFont().isBold(), run.getFont().isItalic()));
                }
            }
        }
        // The layout angle is the negated difference of the direction angle and the truncated
        // rotation: direction 1 (90) with rotation 30 gives -(90 - 30) = -60.
        textLayouter.layout(-(angle - (int) shape.getRotationAngle()), shape.shape.getTextShapeType());

        // clear() empties the whole list; it removes just the temporary run here only because the
        // list held nothing else when that run went in.
        if (emergencyRun) {
            shape.getParagraphs().clear();
        }
    }

    /**
     * Measuring counterpart of drawTextBody, with the same settings and temporary run, but no
     * auto-fit, vertical type or font scaling is applied, and layoutBounds replaces layout.
     */
    private static SizeF3 measureTextBody(RenderingContext context, ShapeProperties4 shape, RectangleF2 renderedBounds)
            throws Exception {
        WindowSettings fmt = new WindowSettings();
        fmt.setLastRow(shape.getLastRow());
        fmt.setHidden(toAlignmentGroup(shape.getShapeType()));
        fmt.setLastColumn(shape.getTextDirection());
        fmt.setLocked(toAlignmentGroup(shape.getTextAlignment()));

        fmt.setHidden(shape.getShapeType() == 3);
        fmt.setLocked(shape.getShapeType() == 6);

        boolean emergencyRun = false;
        if (shape.getParagraphs().size() == 0 && (shape.getShapeType() == 3 || shape.getShapeType() == 6)) {
            TextElement sourceRun = new TextElement(shape.getText(), shape.getFont(), shape.getAltFont(),
                    shape.getColor(), 2, shape.getShapeType());
            sourceRun.source = shape.sourceElement;
            shape.getParagraphs().clear();
            ListUtil.add(shape.getParagraphs(), sourceRun);
            emergencyRun = true;
        }
        int angle;
        switch (shape.getTextDirection()) {
            case 0:
                angle = -90;
                break;
            case 1:
                angle = 90;
                break;
            default:
                angle = 0;
                break;
        }
        renderedBounds = GeometryUtil.rotateBounds(renderedBounds, -angle);
        TextLayouter textLayouter = new TextLayouter(context, shape.isAtomic(), renderedBounds, fmt, shape.getParagraphs(), shape.getFont(),
                shape.getFlags(), shape.layoutOption, shape.getPadding());
        textLayouter.setVerticalOverflow(shape.shape.getTextVerticalOverflow());
        textLayouter.setHorizontalOverflow(shape.shape.getTextHorizontalOverflow());
        textLayouter.setWrapped(shape.autoSize);
        // layoutBounds gets the same angle formula as drawing; only the rectangle's size is
        // returned and its position is dropped.
        RectangleF2 bounds = textLayouter.layoutBounds(-(angle - (int) shape.getRotationAngle()));

        if (emergencyRun) {
            shape.getParagraphs().clear();
        }
        return bounds.getSize();
    }

    /**
     * Lays text out line by line. The plain text is split at runs of newlines, each piece goes to
     * layoutSegments and each newline run to addGlyphs, then finishLines settles the lines,
     * offsets are chosen for alignment and drawRuns paints the result. All these helpers receive
     * the same runs list and bounds array.
     */
    public static void drawTextLines(RenderingContext context, ShapeProperties4 shape, RectangleF2 renderedBounds, int alignment, int verticalAlignment, int overflow)
            throws Exception {
        boolean atomic = shape.isAtomic();
        Font font = shape.getFont();
        // size of a capital letter in the shape's font, cut to whole units
        SizeF3 lineSize = context.createLayer("H", font);

        lineSize.setWidth(floorToInt(lineSize.getWidth()));
        lineSize.setHeight(floorToInt(lineSize.getHeight()));

        String text = StringUtil.normalize(shape.getText());
        float y = renderedBounds.getY();
        float x = renderedBounds.getX();
        float width = renderedBounds.getWidth();
        float maxHeight = renderedBounds.getHeight();
        // Overflow 2 starts y a full box width further on, and below it also reverses the sign of
        // the horizontal offset.
        if (overflow == 2) {
            y += width;
        }

        // Holds x and y plus two extents that start at 0; after layout, slots 2 and 3 are compared
        // with the box width and height to align the block.
        float[] bounds = new float[]{x, y, 0, 0};

        ArrayList runs = new ArrayList();
        TextParagraphCollection paragraphs = shape.shape.getTextBody().getTextParagraphs();
        // Matches each run of one or more consecutive newlines, so "a\n\n\nb" has a single match
        // of length 3, and consecutive newlines reach addGlyphs as one match instead of producing
        // empty segments between them.
        RegexPattern pattern = new RegexPattern("(\\n){1,}");
        RegexMatches matches = pattern.match(text);
        TextParagraph fmt = shape.shape.getTextBody().getFirstParagraph();
        // paragraphs.get(0) is read unconditionally, so the collection needs at least one
        // paragraph.
        paragraphs.get(0).ensureLayout();
        float startup = 0.0f;
        if (matches.getCount() > 0) {
            String nullStr = "";
            // Segment i gets paragraph i's formatting while paragraphs remain; past the last
            // paragraph the previous fmt keeps applying.
            for (int i = 0; i < matches.getCount(); i++) {

                if (i < paragraphs.getCount()) {
                    fmt = paragraphs.get(i);
                    fmt.ensureLayout();
                }

                // For "ab\n\ncd" the single match is at index 2 with length 2. The first iteration
                // lays out "ab" (start 0, length 2) and passes the newlines to addGlyphs, and the
                // tail call below lays out "cd" from 4 with length 6 - 4 = 2. Text that starts
                // with a newline skips the empty leading segment.
                if (i == 0) {
                    if (matches.getMatch(i).getIndex() != 0) {
                        layoutSegments(context, text, 0, matches.getMatch(i).getIndex(), atomic, maxHeight,
                                lineSize, overflow, x, runs, shape.shape.getTextBody(), fmt, bounds, shape.shape.isTextWrapped());
                    }
                } else {
                    // Later segments start just past the previous match and end where the current
                    // match begins.
                    layoutSegments(context, text, matches.getMatch(i - 1).getIndex() + matches.getMatch(i - 1).getLength(),
                            matches.getMatch(i).getIndex() - (matches.getMatch(i - 1).getIndex() + matches.getMatch(i - 1).getLength()),
                            atomic, maxHeight, lineSize, overflow, x, runs, shape.shape.getTextBody(), fmt, bounds, shape.shape.isTextWrapped());
                }

                addGlyphs(context, matches.getMatch(i), shape.shape.getTextBody(), overflow, x, runs, bounds);
            }
            // The tail after the last match is laid out even when empty, so text ending in a
            // newline calls layoutSegments with length 0.
            layoutSegments(context, text, matches.getMatch(matches.getCount() - 1).getIndex() + matches.getMatch(matches.getCount() -
                            1).getLength(),
                    text.length() - (matches.getMatch(matches.getCount() - 1).getIndex() + matches.getMatch(matches.getCount() - 1).getLength()),
                    atomic, maxHeight, lineSize, overflow, x, runs, shape.shape.getTextBody(), fmt, bounds, shape.shape.isTextWrapped());
        } else {
            layoutSegments(context, text, 0, text.length(), atomic, maxHeight, lineSize, overflow, x, runs, shape.shape.getTextBody(), fmt, bounds, shape.shape.isTextWrapped());
        }
        // finishLines uses fmt as the loop left it, which is the formatting of the last paragraph
        // used.
        finishLines(runs, overflow, fmt.getAlignmentType(), maxHeight, x, bounds);
        // Horizontal offset from verticalAlignment: 0 shifts by the full spare width, 1 by half of
        // it, and other codes by nothing. With width 100 and a text extent of 60, code 1 gives 20;
        // under overflow 2 the difference is taken the other way round, giving -20.
        float deltaX = 0.0f;
        float deltaY = 0.0f;
        if (overflow == 2) {
            if (verticalAlignment == 0) {
                deltaX = bounds[2] - width;
            } else if (verticalAlignment == 1) {
                deltaX = (bounds[2] - width) / 2;
            }
        } else
        {
            if (verticalAlignment == 0) {
                deltaX = width - bounds[2];
            } else if (verticalAlignment == 1) {
                deltaX = (width - bounds[2]) / 2;
            }
        }
        // The vertical offset only moves text down when there is spare height: with height 50 and
        // a text extent of 30, alignment 8 gives 20, and alignment 1 with paragraph alignment type
        // 257 gives 10. Taller text gets 0.
        if (alignment == 8) {
            if (maxHeight > bounds[3]) {
                deltaY = maxHeight - bounds[3];
            }
        } else if (alignment == 1 && fmt.getAlignmentType() == 257) {
            if (maxHeight > bounds[3]) {
                deltaY = (maxHeight - bounds[3]) / 2;
            }
        } else if (alignment == 3) {
            // spread the runs of each logical line evenly over the available height
            LayoutRun previousRun;
            LayoutRun run;
            boolean isNewLogicalLine = false;
            int start = 0;
            previousRun = null;
            for (int idx = 0; idx < runs.size(); idx++) {
                run = (LayoutRun) runs.get(idx);

                // A run whose top is not below the previous one opens a new logical line. The
                // decrement here and the increment below cancel out, leaving idx in place and
                // moving start to that run.
                if (idx > 0 && run.top <= previousRun.top) {
                    isNewLogicalLine = true;
                    idx--;
                }

                previousRun = run;
                // Spacing is computed only when idx reaches the last index, for the runs from
                // start onward; tops are counted from x, with maxHeight as the span. Trace with
                // three stacked runs of height 10, maxHeight 100, x 0 and start 0: the last top
                // becomes 90, the heights between start and it sum to 10, spaceBetween = (100 - 10
                // - 10 - 10) / max(2, 1) = 35, and runs 0 and 1 land at 0 and 45.
                if (idx == runs.size() - 1) {
                    float totalRunsHeight = 0.0f;
                    run = (LayoutRun) runs.get(idx);
                    run.top = x + maxHeight - run.height;
                    for (int j = start + 1; j < idx; j++) {
                        totalRunsHeight += ((LayoutRun) runs.get(j)).height;
                    }

                    float spaceBetween = ((maxHeight - totalRunsHeight) - ((LayoutRun) runs.get(0)).height - ((LayoutRun) runs.get(start)).height) / Math
                            .max(2, (idx - start) - 1);
                    float top = x;
                    for (int j = start; j < idx; j++) {
                        run = (LayoutRun) runs.get(j);
                        run.top = top;
                        top = run.top + run.height + spaceBetween;
                    }
                }
                if (isNewLogicalLine) {
                    isNewLogicalLine = false;
                    idx++;
                    start = idx;
                }
            }
        }
        // Offsets go to drawRuns with the shape's font and the floored line size; the final flag
        // is true when the shape font's strike type is 1.
        drawRuns(context, font, null, lineSize, runs, deltaX, deltaY, shape.shape.getFont().getStrikeType() == 1);
    }

    // Bounds of callout shapes whose lines may reach outside the shape box.
    // Adjustment values are given in 1/100000 of the shape's width or height.

    static ArrayList getCallout1PathBounds(ShapeElement shape) {
        // Reads four adjustment values: indices 0 and 2 are the y, and 1 and 3 the x, of the
        // leader's start and end. Without adjustments, a 200 by 100 shape gets a start at (-16.67,
        // 18.75) and an end at (-76.67, 112.5), so its unrotated bounds run from x -76.67 to 200
        // and from y 0 to 112.5 before being moved by the shape's position.
        float lineStartY;
        float lineStartX;
        float lineEndY;
        float lineEndX;
        if (shape.getAdjustments() != null) {
            lineStartY = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            lineStartX = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            lineEndY = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            lineEndX = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
        } else {
            lineStartY = 0.1875F * shape.getHeight();
            lineStartX = -0.08333F * shape.getWidth();
            lineEndY = 1.125F * shape.getHeight();
            lineEndX = -0.38333F * shape.getWidth();
        }
        PointF origin = new PointF(0.0F, 0.0F);
        PointF center = new PointF(shape.getWidth() / 2.0F, shape.getHeight() / 2.0F);
        PointF[] points = new PointF[4];
        points[0] = origin;
        points[1] = new PointF(origin.getX() + shape.getWidth(), origin.getY() + shape.getHeight());
        points[2] = new PointF(lineStartX, lineStartY);
        points[3] = new PointF(lineEndX, lineEndY);
        // Flips mirror about the shape's centre: with a horizontal flip x becomes 2·cx - x, so in
        // a 200-wide box x -76.67 maps to 276.67. The rotation is negated when exactly one flip is
        // set, because a single mirror reverses the turning direction.
        Matrix matrix = new Matrix(shape.isFlippedHorizontally() ? -1.0F : 1.0F, 0.0F, 0.0F,
                shape.isFlippedVertically() ? -1.0F : 1.0F,
                shape.isFlippedHorizontally() ? center.getX() * 2.0F : 0.0F,
                shape.isFlippedVertically() ? center.getY() * 2.0F : 0.0F);
        matrix.rotateAt(shape.isFlippedHorizontally() ^ shape.isFlippedVertically()
                ? (float) -shape.getRotation() : shape.getRotation(), center);
        matrix.transformPoints(points);
        GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        // The points are already transformed, so bounds are taken with an identity matrix; origin
        // is (0, 0), so subtracting it changes nothing and only the shape's position is added.
        RectangleF bounds = path.getBounds(new Matrix());
        bounds.setX(bounds.getX() + shape.getX() - origin.getX());
        bounds.setY(bounds.getY() + shape.getY() - origin.getY());
        // Returns a one-element list holding the bounds.
        ArrayList list = new ArrayList<>();
        ListHelper.add(list, bounds);
        return list;
    }

    /**
     * Same approach for a three-point leader, but in page coordinates: shape X and Y are added to
     * each point before transforming, and the rotation centre goes through
     * CoordinateHelper.normalize while the flip translation uses the raw centre. Values are read
     * as y1, x1, y2, x2, y3, x3 from indices 0 to 5.
     */
    static ArrayList getCallout2PathBounds(ShapeElement shape) {
        float x3;
        float y3;
        float x1;
        float y1;
        float x2;
        float y2;
        if (shape.getAdjustments() != null) {
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
        } else {
            x3 = -0.46667F * shape.getWidth();
            y3 = 1.125F * shape.getHeight();
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
        }
        float centerX = shape.getX() + shape.getWidth() / 2.0F;
        float centerY = shape.getY() + shape.getHeight() / 2.0F;
        boolean flipH = shape.isFlippedHorizontally();
        boolean flipV = shape.isFlippedVertically();
        Matrix matrix = new Matrix(flipH ? -1.0F : 1.0F, 0.0F, 0.0F, flipV ? -1.0F : 1.0F,
                flipH ? centerX * 2.0F : 0.0F, flipV ? centerY * 2.0F : 0.0F);
        matrix.rotateAt(flipH ^ flipV ? (float) -shape.getRotation() : shape.getRotation(),
                new PointF(CoordinateHelper.normalize(centerX), CoordinateHelper.normalize(centerY)));
        PointF[] points = new PointF[5];
        points[0] = new PointF(shape.getX() + x3, shape.getY() + y3);
        points[1] = new PointF(shape.getX() + x1, shape.getY() + y1);
        points[2] = new PointF(shape.getX() + x2, shape.getY() + y2);
        points[3] = new PointF(shape.getX(), shape.getY());
        points[4] = new PointF(shape.getX() + shape.getWidth(), shape.getY() + shape.getHeight());
        matrix.transformPoints(points);
        GraphicsPath path = new GraphicsPath();
        // Box corners and leader points are joined into one polygon; only its bounds are used.
        path.addPolygon(points);
        RectangleF bounds = PathBoundsCalculator.getBounds(path);
        // Inflating by half the outline width on every side makes an outline of 2 widen and
        // heighten the result by 2 in total.
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        ArrayList list = new ArrayList<>();
        ListHelper.add(list, bounds);
        return list;
    }

    /**
     * Unrotated bounds for a four-point leader: each axis grows by how far the leader points reach
     * past the box on either side, while the rectangle keeps the shape's X and Y. With the
     * defaults on a 200 by 100 shape, x values reach -33.33, so width grows to 233.33, and y
     * reaches 112.96, so height grows to 112.96, before half the outline width is added all round.
     */
    static RectangleF getCallout3Bounds(ShapeElement shape) {
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        if (shape.getAdjustments() != null) {
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x4 = ValueConverter.toFloat(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
            y4 = ValueConverter.toFloat(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
        } else {
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
            x3 = -0.16667F * shape.getWidth();
            y3 = 1.0F * shape.getHeight();
            x4 = -0.08333F * shape.getWidth();
            y4 = 1.12963F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        // The nested ternaries compute min(x3, min(x1, x2)) and then fold in x4; the max lines
        // mirror this, and the same pattern repeats for y.
        float minOfFirstX = x3 > (x1 > x2 ? x2 : x1) ? x1 > x2 ? x2 : x1 : x3;
        float minX = x4 > minOfFirstX ? minOfFirstX : x4;
        float maxOfFirstX = x3 < (x1 < x2 ? x2 : x1) ? x1 < x2 ? x2 : x1 : x3;
        float maxX = x4 < maxOfFirstX ? maxOfFirstX : x4;
        if (minX < 0.0F) {
            extraWidth += -minX;
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        float extraHeight = 0.0F;
        float minOfFirstY = y3 > (y1 > y2 ? y2 : y1) ? y1 > y2 ? y2 : y1 : y3;
        float minY = y4 > minOfFirstY ? minOfFirstY : y4;
        float maxOfFirstY = y3 < (y1 < y2 ? y2 : y1) ? y1 < y2 ? y2 : y1 : y3;
        float maxY = y4 < maxOfFirstY ? maxOfFirstY : y4;
        if (minY < 0.0F) {
            extraHeight += -minY;
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(),
                shape.getWidth() + extraWidth, shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }

    /**
     * Like getCallout3Bounds, but a leader reaching left of or above the box also moves the
     * rectangle's origin to that point: a shape at x 50 whose leftmost leader x is -33.33 gets x
     * 16.67 and width 233.33, so the rectangle covers the leader instead of only being enlarged.
     */
    static RectangleF getCallout3OffsetBounds(ShapeElement shape) {
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(), 0.0F, 0.0F);
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        if (shape.getAdjustments() != null) {
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x4 = ValueConverter.toFloat(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
            y4 = ValueConverter.toFloat(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
        } else {
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
            x3 = -0.16667F * shape.getWidth();
            y3 = 1.0F * shape.getHeight();
            x4 = -0.08333F * shape.getWidth();
            y4 = 1.12963F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        float minOfFirstX = x3 > (x1 > x2 ? x2 : x1) ? x1 > x2 ? x2 : x1 : x3;
        float minX = x4 > minOfFirstX ? minOfFirstX : x4;
        float maxOfFirstX = x3 < (x1 < x2 ? x2 : x1) ? x1 < x2 ? x2 : x1 : x3;
        float maxX = x4 < maxOfFirstX ? maxOfFirstX : x4;
        if (minX < 0.0F) {
            extraWidth += -minX;
            bounds.setX(minX + shape.getX());
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        bounds.setWidth(shape.getWidth() + extraWidth);
        float extraHeight = 0.0F;
        float minOfFirstY = y3 > (y1 > y2 ? y2 : y1) ? y1 > y2 ? y2 : y1 : y3;
        float minY = y4 > minOfFirstY ? minOfFirstY : y4;
        float maxOfFirstY = y3 < (y1 < y2 ? y2 : y1) ? y1 < y2 ? y2 : y1 : y3;
        float maxY = y4 < maxOfFirstY ? maxOfFirstY : y4;
        if (minY < 0.0F) {
            extraHeight += -minY;
            bounds.setY(minY + shape.getY());
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        bounds.setHeight(shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }

    /**
     * Two-point version of the same growth rule, reading x from indices 1 and 3 and y from indices
     * 0 and 2. Defaults on a 200 by 100 shape reach x -76.67, so width becomes 276.67, and y
     * 112.5, so height becomes 112.5; the position stays at the shape's X and Y.
     */
    static RectangleF getCallout1Bounds(ShapeElement shape) {
        float x1;
        float x2;
        float y1;
        float y2;
        if (shape.getAdjustments() != null) {
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
        } else {
            x1 = -0.08333F * shape.getWidth();
            x2 = -0.38333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            y2 = 1.125F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        float minX = x1 > x2 ? x2 : x1;
        float maxX = x1 < x2 ? x2 : x1;
        if (minX < 0.0F) {
            extraWidth += -minX;
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        float extraHeight = 0.0F;
        float minY = y1 > y2 ? y2 : y1;
        float maxY = y1 < y2 ? y2 : y1;
        if (minY < 0.0F) {
            extraHeight += -minY;
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(),
                shape.getWidth() + extraWidth, shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }

    /**
     * Three-point version, with values read as y1, x1, y2, x2, y3, x3 from indices 0 to 5; unlike
     * getCallout2PathBounds it applies no flips or rotation. Defaults on a 200 by 100 shape reach
     * x -93.33 and y 112.5, giving 293.33 by 112.5 before the outline is added.
     */
    static RectangleF getCallout2Bounds(ShapeElement shape) {
        float x3;
        float y3;
        float x1;
        float y1;
        float x2;
        float y2;
        if (shape.getAdjustments() != null) {
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
        } else {
            x3 = -0.46667F * shape.getWidth();
            y3 = 1.125F * shape.getHeight();
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        // Computes min(x2, min(x3, x1)); the max line mirrors it, and the y lines repeat the
        // pattern.
        float minX = x2 > (x3 > x1 ? x1 : x3) ? x3 > x1 ? x1 : x3 : x2;
        float maxX = x2 < (x3 < x1 ? x1 : x3) ? x3 < x1 ? x1 : x3 : x2;
        if (minX < 0.0F) {
            extraWidth += -minX;
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        float extraHeight = 0.0F;
        float minY = y2 > (y3 > y1 ? y1 : y3) ? y3 > y1 ? y1 : y3 : y2;
        float maxY = y2 < (y3 < y1 ? y1 : y3) ? y3 < y1 ? y1 : y3 : y2;
        if (minY < 0.0F) {
            extraHeight += -minY;
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(),
                shape.getWidth() + extraWidth, shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }
}
