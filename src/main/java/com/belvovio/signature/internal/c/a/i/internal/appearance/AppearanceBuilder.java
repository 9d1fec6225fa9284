/*
 * Turns form-field models into DrawingContainer lists of vector elements: background rectangles,
 * text runs, outlines, arrow and check marks, and circles. Each public build method starts a fresh
 * container and adds elements in paint order, usually background first, then text or marks, then
 * the outline, then an unstroked rectangle grown by one unit. The only shared state is the
 * RenderSettings, whose transform flag decides whether the background and outline rectangles, and
 * the outer circle in buildCheckBoxAppearance, are added at all. Text and marks are built at the
 * origin and moved into place with translation-only Matrix2 values.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.lib.port.core.internal.text2.ArgumentValue;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.lib.port.core.internal.text2.DrawingElement;
import com.belvovio.signature.internal.lib.port.core.internal.text2.ListField;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.lib.port.core.internal.text2.RadioButtonField;
import com.belvovio.signature.internal.lib.port.core.internal.text2.RectangleField;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.lib.port.core.internal.text2.TextField;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

/**
 * Builds appearance drawings for form fields.
 */
public class AppearanceBuilder {
    /**
     * Background fill for text boxes, list boxes, the 10x10 rectangle and the outer circle; text
     * fields use noteColor instead.
     */
    private static final Color2 highlightColor = Color2.White;
    private static final Color2 noteColor = Color2.WhiteSmoke;
    /**
     * lineColor strokes outlines and circle edges, while fillColor paints text, the arrowhead, the
     * checkmark and the inner circle.
     */
    private static final Color2 lineColor = Color2.DarkGoldenrod;
    private static final Color2 fillColor = Color2.Black;
    /**
     * Consulted only through getTransform().isEnabled(), which gates the background and outline
     * shapes.
     */
    private final RenderSettings context;

    /**
     * Initializes a new AppearanceBuilder.
     *
     * @param context The render settings.
     */
    public AppearanceBuilder(RenderSettings context) {
        this.context = context;
    }

    /**
     * Creates filled shape object.
     *
     * @param r The field RectangleF2.
     * @return The StyledPath object.
     */
    private static StyledPath createFilledGraphic(RectangleF2 r) {
        // Returns a path holding one closed rectangle figure with no pen or brush of its own;
        // callers choose stroke or fill, and addScaledShape adds it with neither.
        StyledPath g = new StyledPath();
        PathFigure fig = new PathFigure();
        fig.addRect(r);
        fig.setClosed(true);
        g.addFigure(fig);
        return g;
    }

    /**
     * Adds simple outline shape.
     *
     * @param container The field DrawingContainer.
     * @param r The field RectangleF2.
     */
    private void addOutlineShape(DrawingContainer container, RectangleF2 r) {
        // With the transform flag off the field gets no outline; the same check in
        // addShapeWithColor drops the background too.
        if (!context.getTransform().isEnabled()) {
            return;
        }
        StyledPath g = createFilledGraphic(r.copy());
        g.setPen(new Pen2(lineColor));
        container.add((DrawingElement) g);
    }

    /**
     * Adds simple outline shape with custom fill color.
     *
     * @param container The field DrawingContainer.
     * @param r The field RectangleF2.
     * @param brushColor The field Color2.
     */
    private void addShapeWithColor(DrawingContainer container, RectangleF2 r,
            Color2 brushColor) {
        if (!context.getTransform().isEnabled()) {
            return;
        }
        StyledPath g = createFilledGraphic(r.copy());
        g.setBrush(new Brush3(brushColor));
        container.add((DrawingElement) g);
    }

    /**
     * Adds the arrowhead symbol.
     *
     * @param container The field DrawingContainer.
     * @param requiredSize The field FloatPoint.
     */
    private static void addArrowhead(DrawingContainer container, FloatPoint requiredSize) {
        // The triangle spans 4x4 units from the origin, and shifting it by (-2, -2) centres that
        // box on the given point despite the parameter name: a point of (92, 12) gives vertices
        // (90, 10), (94, 10) and (92, 14).
        StyledPath g = new StyledPath(new Pen2(fillColor));
        g.setBrush(new Brush3(fillColor));
        PathFigure fig = new PathFigure();
        fig.addPolyline(new FloatPoint[]
        {
            new FloatPoint(0, 0),
            new FloatPoint(4, 0),
            new FloatPoint(2, 4)
        });
        fig.setClosed(true);
        g.addFigure(fig);
        g.applyTransform(new Matrix2(1, 0, 0, 1,
                requiredSize.getX() - 2,
                requiredSize.getY() - 2));
        container.add((DrawingElement) g);
    }

    /**
     * Adds the checkmark symbol.
     *
     * @param container The field DrawingContainer.
     * @param location The field FloatPoint.
     */
    private static void addCheckmark(DrawingContainer container, FloatPoint location) {
        // An open three-point polyline with a pen and no brush, so it is stroked but not filled;
        // relative to location it covers x 3 to 9 and y 1 to 8.
        StyledPath g = new StyledPath(new Pen2(fillColor));
        PathFigure fig = new PathFigure();
        fig.addPolyline(new FloatPoint[]
        {
            new FloatPoint(3, 5),
            new FloatPoint(4, 8),
            new FloatPoint(9, 1)
        });
        g.addFigure(fig);
        g.applyTransform(new Matrix2(1, 0, 0, 1,
                location.getX(),
                location.getY()));
        container.add((DrawingElement) g);
    }

    /**
     * Adds a filled shape for the rectangle inflated by one unit.
     *
     * @param container The field DrawingContainer.
     * @param r The field RectangleF2.
     */
    private static void addScaledShape(DrawingContainer container, RectangleF2 r) {
        // Inflates the caller's rectangle in place before building the path, so r is larger after
        // this call; each build method that uses it calls it last for that reason.
        r.inflate(1, 1);
        StyledPath g = createFilledGraphic(r.copy());
        container.add(g);
    }

    private static void addCircle(float x0, float y0, float r,
            DrawingContainer container, Brush2 fillColor) {
        // Strokes with a 0.7-wide lineColor pen; the figure is drawn around the origin and the
        // matrix moves it to (x0, y0).
        StyledPath g = new StyledPath(new Pen2(lineColor, 0.7f));
        g.applyTransform(new Matrix2(1, 0, 0, 1, x0, y0));
        PathFigure fig = new PathFigure();
        fig.setClosed(true);
        g.addFigure(fig);
        // four Bezier quarter arcs approximating a circle around the origin
        float K = 0.55228f;
        // K is the well-known cubic Bezier circle constant: each arc's control points sit r*K
        // along the tangents at its ends, so for r = 3.5 they lie about 1.93 units from the start
        // and end points.
        float x = 0, y = 0 + r;
        float x1 = 0 + r, y1 = 0;
        fig.addBezier(new BezierData(new FloatPoint(x, y),
                new FloatPoint(x + r * K, r),
                new FloatPoint(x1, y1 + r * K),
                new FloatPoint(x1, y1)));
        // Each later arc starts where the previous one ended, walking (0, r) to (r, 0) to (0, -r)
        // to (-r, 0) and back to (0, r) to close the loop.
        x = x1;
        y = y1;
        x1 = 0;
        y1 = 0 - r;
        fig.addBezier(new BezierData(new FloatPoint(x, y),
                new FloatPoint(x, y - r * K),
                new FloatPoint(x1 + r * K, y1),
                new FloatPoint(x1, y1)));
        x = x1;
        y = y1;
        x1 = 0 - r;
        y1 = 0;
        fig.addBezier(new BezierData(new FloatPoint(x, y),
                new FloatPoint(x - r * K, y),
                new FloatPoint(x1, y1 - r * K),
                new FloatPoint(x1, y1)));
        x = x1;
        y = y1;
        x1 = 0;
        y1 = 0 + r;
        fig.addBezier(new BezierData(new FloatPoint(x, y),
                new FloatPoint(x, y + r * K),
                new FloatPoint(x1 - r * K, y1),
                new FloatPoint(x1, y1)));

        // The brush comes from the caller, so the same outline shape serves both the highlight
        // ring and the checked dot.
        g.setBrush(fillColor);
        container.add((DrawingElement) g);
    }

    /**
     * Builds text box appearance.
     *
     * @param textBox The field ArgumentValue.
     * @return The DrawingContainer object.
     */
    public DrawingContainer buildTextAppearance(ArgumentValue textBox) {
        DrawingContainer graphics = new DrawingContainer();
        // The bounds are grown vertically by inflate(0, 2) before any shape or text position is
        // taken from them.
        RectangleF2 r = textBox.getBounds().copy();
        r.inflate(0, 2);
        addShapeWithColor(graphics, r.copy(), highlightColor);
        // Null or empty text skips all text runs; the background, outline and grown rectangle are
        // still added.
        if (!StringFormatter.isNullOrEmpty(textBox.getText())) {
            if (textBox.isMultiline()) {
                // Any of CR, LF or the Unicode paragraph separator starts a new line.
                String[] lines = StringFormatter.splitOnAny(textBox.getText(), '\r', '\n', '\u2029');
                float h = textBox.getFont().getAscent() + textBox.getFont().getDescent();
                // A positive field line spacing wins; otherwise the font height plus one is used,
                // so ascent 8 and descent 2 give a spacing of 11.
                float lineSpacing = (textBox.getLineSpacing() > 0) ? textBox.getLineSpacing() : h + 1;
                // draw each line of text
                int k = 0;
                for (String line : lines) {
                    // Each run is built at the origin and placed purely by its transform, 1 unit
                    // in from the left edge of r.
                    TextRun opAppend = new TextRun(
                            textBox.getFont(),
                            fillColor,
                            fillColor,
                            new FloatPoint(0.0f, 0.0f),
                            line,
                            r.getStyle(),
                            0.0f);
                    // Line k, counted from 1 by the pre-increment, gets its baseline at top +
                    // spacing*k - descent: with spacing 11 and descent 2, baselines fall at top+9,
                    // top+20, top+31.
                    opAppend.setTransform(new Matrix2(1, 0, 0, 1,
                            r.getLocation().getX() + 1,
                            r.getLocation().getY()
                            + lineSpacing * ++k
                            - textBox.getFont().getDescent()));
                    graphics.add(opAppend);
                }
            } else {
                float h = textBox.getFont().getAscent() + textBox.getFont().getDescent();
                TextRun opAppend = new TextRun(
                        textBox.getFont(),
                        fillColor,
                        fillColor,
                        new FloatPoint(0.0f, 0.0f),
                        textBox.getText(),
                        r.getStyle(),
                        0.0f);
                // The vertical position uses the field's own height rather than the inflated r:
                // height 20 and font height 10 put the baseline at r's top plus 15.
                opAppend.setTransform(new Matrix2(1, 0, 0, 1,
                        r.getLocation().getX() + 1,
                        r.getLocation().getY() + textBox.getSize().getHeight() / 2 + h / 2));
                graphics.add(opAppend);
            }
        }
        // The outline is added after the text so it paints over it, and addScaledShape comes last
        // because it enlarges r.
        addOutlineShape(graphics, r);
        addScaledShape(graphics, r);
        return graphics;
    }

    /**
     * Builds rectangle appearance.
     *
     * @param checkField The field RectangleField.
     * @return The DrawingContainer object.
     */
    public DrawingContainer buildRectangleAppearance(RectangleField checkField) {
        DrawingContainer graphics = new DrawingContainer();
        // The box is a fixed 10x10 at the field location, whatever the field's own size.
        RectangleF2 r = new RectangleF2(checkField.getLocation(), new SizeF2(10, 10));
        addShapeWithColor(graphics, r, highlightColor);
        addOutlineShape(graphics, r);
        // The checkmark is placed at the top-left of the field's check area, not of the 10x10 box,
        // and only when the field is checked.
        if (checkField.isChecked()) {
            RectangleF2 mark = checkField.getCheckArea();
            FloatPoint checkPoint = new FloatPoint(
                    mark.getLeft(),
                    mark.getTop());
            addCheckmark(graphics, checkPoint);
        }
        return graphics;
    }

    /**
     * Builds listbox appearance.
     *
     * @param listField The field ListField.
     * @return The DrawingContainer object.
     */
    public DrawingContainer buildListAppearance(ListField listField) {
        DrawingContainer graphics = new DrawingContainer();
        RectangleF2 r = listField.getBounds().copy();
        r.inflate(0, 2);
        addShapeWithColor(graphics, r, highlightColor);
        // Text is drawn only for an index inside the option list; a negative or too-large index
        // leaves the box without text.
        if ((listField.getSelectedIndex() >= 0)
                && (listField.getSelectedIndex() < listField.getOptions().size())) {
            TextRun opAppend = new TextRun(
                    listField.getFont(),
                    fillColor,
                    fillColor,
                    new FloatPoint(0.0f, 0.0f),
                    (String) listField.getOptions().get_Item(listField.getSelectedIndex()),
                    r.getStyle(),
                    0.0f);
            // Same vertical placement as the single-line text box: half the field height plus half
            // the font's ascent plus descent below r's top.
            opAppend.setTransform(new Matrix2(1, 0, 0, 1,
                    r.getLocation().getX() + 1,
                    r.getLocation().getY() + listField.getSize().getHeight() / 2 + (listField.getFont().getAscent() + listField.getFont().getDescent()) / 2));
            graphics.add(opAppend);
        }
        // After the outline, the arrow is centred 8 units left of r's right edge at r's vertical
        // middle, e.g. right 100, top 0, height 24 gives (92, 12); it is placed before
        // addScaledShape enlarges r.
        addOutlineShape(graphics, r);
        // Draw arrow.
        addArrowhead(graphics, new FloatPoint(
                r.getRight() - 8,
                r.getTop() + r.getHeight() / 2));
        addScaledShape(graphics, r);
        return graphics;
    }

    /**
     * Builds check box appearance.
     *
     * @param state The field RadioButtonField.
     * @return The DrawingContainer object.
     */
    public DrawingContainer buildCheckBoxAppearance(RadioButtonField state) {
        DrawingContainer graphics = new DrawingContainer();
        // Both circles are centred 5 units right and down from the position, the middle of a 10x10
        // box; the radius-3.5 highlight circle appears only when the transform flag is on.
        if (context.getTransform().isEnabled()) {
            addCircle(
                    state.getPosition().getX() + 5,
                    state.getPosition().getY() + 5,
                    3.5f,
                    graphics,
                    new Brush3(highlightColor));
        }
        // The radius-1.5 dot depends only on the checked state, so a checked field still shows it
        // when the outer circle is skipped.
        if (state.isChecked()) {
            addCircle(
                    state.getPosition().getX() + 5,
                    state.getPosition().getY() + 5,
                    1.5f,
                    graphics,
                    new Brush3(fillColor));
        }
        return graphics;
    }

    /**
     * Builds text field appearance.
     *
     * @param textField The field TextField.
     * @return The DrawingContainer object.
     */
    public DrawingContainer buildTextFieldAppearance(TextField textField) {
        DrawingContainer graphics = new DrawingContainer();
        // Unlike the text box and list box, these bounds are not grown before drawing.
        RectangleF2 r = textField.getBounds().copy();
        addShapeWithColor(graphics, r, noteColor);
        if (!StringFormatter.isNullOrEmpty(textField.getText())) {
            TextRun opAppend = new TextRun(
                    textField.getFont(),
                    fillColor,
                    fillColor,
                    new FloatPoint(0.0f, 0.0f),
                    textField.getText(),
                    r.getStyle(),
                    0.0f);
            // The measured text size feeds the centring offsets computed below.
            SizeF2 hh = textField.getFont().measure(textField.getText());
            // Centres the text in the field size: field 100x20 with text 40x10 gives an offset of
            // (30, 15) from the field's location, with y at the baseline.
            FloatPoint p1 = new FloatPoint(hh.getWidth() / 2, hh.getHeight() / 2);
            FloatPoint p2 = new FloatPoint(textField.getSize().getWidth() / 2, textField.getSize().getHeight() / 2);
            opAppend.setTransform(new Matrix2(1, 0, 0, 1,
                    r.getLocation().getX() + p2.getX() - p1.getX(),
                    r.getLocation().getY() + p2.getY() + p1.getY()));
            graphics.add(opAppend);
        }
        // The outline follows the text, and the grown rectangle comes last because addScaledShape
        // enlarges r.
        addOutlineShape(graphics, r);
        addScaledShape(graphics, r);
        return graphics;
    }
}
