/*
 * Builds vector appearances for form fields as Canvas trees of paths and glyph runs. It covers
 * text fields, check boxes, radio buttons, push buttons, and choice fields, which are drawn either
 * as a combo box with an arrow or as a list with a scroll bar. Each public build method creates a
 * fresh Canvas and adds, in order, a background, the field content and an outline; the push button
 * has no background and the radio button draws circles instead. The helpers share the
 * PackageSettings context, whose enabled option gates every fill and outline drawn through
 * drawGrayBorder and drawColoredBorder, and the unitScale factor applied to stroke widths and
 * transforms. List rendering reuses canvases already attached to the field's entries and edits
 * them in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.TextNode;

/**
 * Draws form field appearances.
 */
public class FormAppearanceBuilder {
    /**
     * Shared colors: white backs text and combo boxes; white smoke backs check boxes, scroll
     * buttons and radio buttons; dark gray marks highlights, the thumb and inactive arrows; black
     * draws text, marks and active arrows.
     */
    private static final DrColor whiteColor = DrColor.WHITE;
    private static final DrColor whiteSmokeColor = DrColor.WHITE_SMOKE;
    private static final DrColor darkGrayColor = DrColor.DARK_GRAY;
    private static final DrColor blackColor = DrColor.BLACK;


    /**
     * Settings whose getOptions().isEnabled() decides whether gray outlines, colored fills and the
     * outer radio circle are drawn; it is read on each such draw rather than cached.
     */
    private PackageSettings context;

    public FormAppearanceBuilder(PackageSettings context) {
        this.context = context;
    }

    /**
     * Wraps one closed rectangle figure in a new path without setting a pen or brush here; each
     * caller sets the stroke or fill afterwards, or leaves both unset as addRectangleShape does.
     */
    private ApsPath newFilledShape(Rectangle2 rect) {
        ApsPath path = new ApsPath();
        PathFigure figure = new PathFigure();
        figure.setRectangle(rect.copy());
        figure.setClosed(true);
        path.addNode((ApsNode) figure);
        return path;
    }

    /**
     * Simple rectangle border
     */
    private void drawGrayBorder(Canvas canvas, Rectangle2 rect) {
        // Returns without drawing when the options are disabled, so the canvas then gets no
        // outline at all.
        if (!context.getOptions().isEnabled())
            return;
        ApsPath path = newFilledShape(rect.copy());
        // Outline only: a dark gray stroke one unit wide, with no brush set.
        path.setPen(new StrokeStyle(DrColor.DARK_GRAY, 1 * unitScale));
        canvas.addChild((ApsNode) path);
    }

    /**
     * Filled rectangle
     */
    private void drawColoredBorder(Canvas canvas, Rectangle2 rect, DrColor color) {
        // Same gate as drawGrayBorder, so disabled options also remove the white or white-smoke
        // backgrounds.
        if (!context.getOptions().isEnabled())
            return;
        ApsPath path = newFilledShape(rect.copy());
        // Sets only a brush; where an outline is wanted it comes from a separate drawGrayBorder
        // call.
        path.setBrush(new SolidBrush2(color));
        canvas.addChild((ApsNode) path);
    }

    /**
     * Draws a small filled triangle near location. With a null brushColor the path gets a black
     * pen and a black fill; with a color it gets no pen and is filled with that color. Before the
     * transform the corners span x from -1 to 5 and y from -1 to 3. The transform shifts them by
     * (x - 2, y - 2) when upper is true, and otherwise mirrors y and adds 4 to the shift. Example
     * at (100, 50): upper gives (97, 47), (103, 47), (100, 51); lower gives (97, 53), (103, 53),
     * (100, 49).
     */
    private void drawArrow(Canvas canvas, FloatPoint location, boolean upper,
                           DrColor brushColor) {
        ApsPath path = new ApsPath(brushColor != null ? (StrokeStyle) null : new StrokeStyle(DrColor.BLACK));
        path.setBrush(new SolidBrush2(brushColor != null ? brushColor : DrColor.BLACK));
        PathFigure figure = new PathFigure();
        figure.setPoints(new FloatPoint[] {
                new FloatPoint(-1, -1),
                new FloatPoint(+5, -1),
                new FloatPoint(+2, +3),
        });
        figure.setClosed(true);
        path.addNode((ApsNode) figure);
        path.setTransform(new Matrix2(
                +1 * unitScale, 0,
                0, (upper ? +1 : -1) * unitScale,
                (location.getX() - 2) * unitScale, ((location.getY() - 2 + (upper ? 0 : +4)) * unitScale)));
        canvas.addChild((ApsNode) path);
    }

    /**
     * Draws a three-point polyline scaled by compRectWidth, with a black stroke 20% of that width,
     * then translates it to location. Example with width 10 and unitScale 1: points (2, 5), (4,
     * 8), (8, 2) and stroke width 2. setClosed is not called here, unlike for the rectangle and
     * arrow figures. The points and the transform both multiply by unitScale.
     */
    private void drawCheckMark(Canvas canvas, FloatPoint location, float compRectWidth) {
        ApsPath path = new ApsPath(new StrokeStyle(DrColor.BLACK, compRectWidth * 0.2f * unitScale));
        PathFigure figure = new PathFigure();
        figure.setPoints(new FloatPoint[] {
                new FloatPoint(compRectWidth * 0.20f * unitScale, compRectWidth * 0.50f * unitScale),
                new FloatPoint(compRectWidth * 0.40f * unitScale, compRectWidth * 0.80f * unitScale),
                new FloatPoint(compRectWidth * 0.80f * unitScale, compRectWidth * 0.20f * unitScale),
        });
        path.addNode((ApsNode) figure);
        path.setTransform(new Matrix2(
                +1 * unitScale, 0,
                0, +1 * unitScale,
                location.getX() * unitScale, location.getY() * unitScale));
        canvas.addChild((ApsNode) path);
    }

    /**
     * Draws a circle of radius size centred at (x, y). It builds four cubic Bezier quarter arcs
     * around the origin, running from (0, size) through (size, 0), (0, -size) and (-size, 0) back
     * to (0, size), then translates the path to the centre. Each control point sits splineApprox ×
     * size along the tangent from its end point. The stroke is fixed at dark gray, 0.7 units wide,
     * and brush sets the fill.
     */
    private static void drawCircle(float x, float y, float size, Canvas canvas, Brush2 brush) {
        // d is zero, so every d term in the control points leaves them unchanged.
        final float d = 0f;

        ApsPath path = new ApsPath(new StrokeStyle(DrColor.DARK_GRAY, 0.7f * unitScale));
        path.setTransform(new Matrix2(
                +1 * unitScale, 0,
                0, +1 * unitScale,
                x * unitScale, y * unitScale));

        PathFigure figure = new PathFigure();
        figure.setClosed(true);
        path.addNode((ApsNode) figure);

        float splineApprox = 0.55228f; //Magic = 4/3 × tan(π/8), used for splines

        float x1 = 0;
        float y1 = 0 + size;
        float x2 = 0 + size;
        float y2 = 0;
        figure.addSegment(new BezierSegment2(new FloatPoint(x1, y1),
                new FloatPoint(x1 + splineApprox * size, d + size),
                new FloatPoint(x2 + d, y2 + splineApprox * size),
                new FloatPoint(x2, y2)));

        x1 = x2;
        y1 = y2;
        x2 = 0;
        y2 = 0 - size;
        figure.addSegment(new BezierSegment2(new FloatPoint(x1, y1),
                new FloatPoint(x1 + d, y1 - splineApprox * size),
                new FloatPoint(x2 + splineApprox * size, y2 + d),
                new FloatPoint(x2, y2)));

        x1 = x2;
        y1 = y2;
        x2 = 0 - size;
        y2 = 0;
        figure.addSegment(new BezierSegment2(new FloatPoint(x1, y1),
                new FloatPoint(x1 - splineApprox * size, y1 + d),
                new FloatPoint(x2 + d, y2 - splineApprox * size),
                new FloatPoint(x2, y2)));

        x1 = x2;
        y1 = y2;
        x2 = 0;
        y2 = 0 + size;
        figure.addSegment(new BezierSegment2(new FloatPoint(x1, y1),
                new FloatPoint(x1 + d, y1 + splineApprox * size),
                new FloatPoint(x2 - splineApprox * size, y2 + d),
                new FloatPoint(x2, y2)));
        path.setBrush(brush);
        canvas.addChild((ApsNode) path);
    }


    /**
     * Draws a white fill, black text runs, then a gray outline and an extra rectangle shape. Null
     * or empty text yields only the fill and the outline parts.
     */
    public Canvas buildTextFieldAppearance(FormTextField field) {
        Canvas result = new Canvas();
        Rectangle2 rect = field.getBounds().copy();
        // Moves the left edge in by 1.75 and reduces the width by 3.5 before anything is drawn.
        rect.setLeft(rect.getLeft() + 1.75f);
        rect.setWidth(rect.getWidth() - 3.5f);

        drawColoredBorder(result, rect.copy(), whiteColor);

        if (!StringHelper.isNullOrEmpty(field.getText())) {
            if (field.isMultiline()) {
                // split on CR, LF and the paragraph separator (code point 8233)
                String[] texts = StringHelper.split(field.getText(), '\r', '\n', TypeConverter.castToChar(Integer.valueOf(8233), 9));
                float lineHeight = field.getFont().getAscent() + field.getFont().getDescent();
                float extraLineSpacing = field.getLineHeight() > 0 ? field.getLineHeight() : lineHeight + 1f;
                int index = 0;
                for (String text : texts) {
                    // Each line gets its own GlyphRun drawn at the origin with the rectangle size,
                    // positioned only through its transform.
                    GlyphRun textNode = new GlyphRun(field.getFont(),
                            blackColor, blackColor,
                            new FloatPoint(0, 0), text, rect.getSize().duplicate(), 0);

                    // index is incremented before use, so the first line sits one full spacing
                    // below the top. With top 100, spacing 13 and descent 3, lines land at y 110,
                    // 123, 136, all at x = left + 1.
                    textNode.setTransform(new Matrix2(
                            +1 * unitScale, 0,
                            0, +1 * unitScale,
                            (rect.getLocation().getX() + 1) * unitScale,
                            (rect.getLocation().getY() + ++index * extraLineSpacing - field.getFont().getDescent()) * unitScale));
                    result.addChild(textNode);
                }
            } else {
                GlyphRun textNode = new GlyphRun(field.getFont(),
                        blackColor, blackColor,
                        new FloatPoint(0, 0), field.getText(), rect.getSize().duplicate(), 0);

                // Single-line text is centred on the field height, not the inset rectangle: top
                // 100, height 20, ascent 9 and descent 3 give y = 100 + 10 + 3 = 113. This
                // transform omits unitScale, unlike the multiline one.
                textNode.setTransform(new Matrix2(
                        +1, 0, 0, +1,
                        (rect.getLocation().getX() + 1),
                        rect.getLocation().getY() + field.getSize().getHeight() / 2 + (field.getFont().getAscent() - field.getFont().getDescent()) / 2));
                result.addChild(textNode);
            }
        }

        //border
        rect.adjust(0.5f, 0.5f);
        // Outline and extra shape use the rectangle after adjust(0.5, 0.5); addRectangleShape then
        // adjusts its own copy again by (1, 1).
        drawGrayBorder(result, rect.copy());
        addRectangleShape(result, rect.copy());
        return result;
    }

    /**
     * Builds a square from the field position and its single size value, filled white smoke and
     * outlined gray. A check mark is added only when the field is checked, placed at the top-left
     * of getBounds() rather than at getPosition().
     */
    public Canvas buildCheckBoxAppearance(CheckboxField2 field) {
        Canvas result = new Canvas();
        Rectangle2 rect = new Rectangle2(field.getPosition().copy(), new SizeF2(field.getSize(), field.getSize()));// created using size of checkbox

        drawColoredBorder(result, rect.copy(), whiteSmokeColor);
        drawGrayBorder(result, rect.copy());
        if (field.isChecked()) {
            Rectangle2 rectCheckBox = field.getBounds().copy();
            drawCheckMark(result, new FloatPoint(rectCheckBox.getLeft(), rectCheckBox.getTop()), field.getSize());
        }
        return result;
    }

    /**
     * Two layouts. With no items, the field is drawn from its pre-rendered entries, either as a
     * list or as a one-line box, with a scroll bar inside a rectangle one unit larger than the
     * bounds. With items, it is drawn as a combo box showing the selected item and an arrow.
     */
    public Canvas buildChoiceAppearance(FormComboBox field) {
        if (field.getItems() == null || field.getItems().size() <= 0) {
            Canvas result = new Canvas();
            Rectangle2 rectCombo = field.getBounds().copy();
            // Grown by one unit on every side: bounds (10, 20, 100, 30) give (9, 19, 102, 32).
            Rectangle2 innerRectCombo = new Rectangle2(
                    rectCombo.getLeft() - 1, rectCombo.getTop() - 1,
                    rectCombo.getWidth() + 2, rectCombo.getHeight() + 2);

            // The field's own canvas is added first, with an identity transform set on result.
            if (field.hasCanvas()) {
                result.setTransform(new Matrix2(1, 0, 0, 1, 0, 0));
                result.addChild((ApsNode) field.getCanvas());
            }
            if (field.getEntries() != null) {
                int numberTopEntries = 0;

                // List mode is chosen when the top index is above 1, or when multi-select is on
                // and the top index is 0 or 1. A single-select field with top index 0 or 1 takes
                // the one-item branch.
                if (field.getTopIndex() > 1 || (field.getTopIndex() == 0 && field.isMultiSelect()) || // if it's the first item over the other one
                        (field.getTopIndex() == 1 && field.isMultiSelect())) {
                    for (int i = 0; i < field.getEntries().size(); i++) {
                        TextNode entry = (TextNode) field.getEntries().get_Item(i);
                        Rectangle2 rectEntry = entry.getBounds().copy();
                        // Counts entries whose bounds touch the grown rectangle; the count later
                        // positions and sizes the scroll bar thumb.
                        if (innerRectCombo.intersectsWith(rectEntry)) {
                            numberTopEntries++;
                        }
                        if (entry.hasCanvas()) {
                            if (entry.isFlagged()) {
                                // Multi-select highlights every flagged entry; single-select
                                // highlights a flagged entry only at the selected index.
                                if (field.isMultiSelect() || (!field.isMultiSelect() && (i == field.getSelectedIndex()))) {
                                    Canvas containerCanvas = findTextContainer(entry.getCanvas());
                                    GlyphRun g = TypeConverter.tryCast(containerCanvas.getChild(0), GlyphRun.class);
                                    if (g != null) {
                                        // recreate the highlight rectangle
                                        float x = g.getCanvas().getWidth() + field.getBounds().getLeft() - 1.5f;
                                        float y = g.getCanvas().getLeft() - g.getFont().getBaseline() + field.getBounds().getTop();
                                        float w = entry.getSize().getWidth();
                                        // An entry followed by one at a different y is last on its
                                        // line, so its highlight extends to the bounds width minus
                                        // x. The final entry keeps its own width.
                                        if (i + 1 < field.getEntries().size()) {
                                            // it's not the last item
                                            if (entry.getPosition().getY() != ((TextNode) field.getEntries().get_Item(i + 1)).getPosition().getY()) {
                                                // they are on different lines (last item of the line)
                                                // finish the highlighting rectangle
                                                w = field.getBounds().getWidth() - x;
                                            }
                                        }
                                        float h = entry.getSize().getHeight();
                                        ApsPath rect = new ApsPath();
                                        rect.setBrush(new SolidBrush2(darkGrayColor));
                                        {
                                            PathFigure rectFig = new PathFigure();
                                            rectFig.setRectangle(new Rectangle2(x, y, w, h));
                                            rect.addNode((ApsNode) rectFig);
                                        }
                                        // The dark gray rectangle goes in at child 0 of the text's
                                        // container, ahead of the glyph runs already there.
                                        containerCanvas.insertChild(0, rect);
                                    }
                                }
                            }
                            // Every entry that has a canvas is added, highlighted or not; entries
                            // without one are counted but not drawn.
                            result.addChild((ApsNode) entry.getCanvas());
                        }
                    }

                    // Multi-select with top index 1 replaces the intersection count with 1, which
                    // drawScrollBar treats as the first position.
                    if (field.getTopIndex() == 1 && field.isMultiSelect()) {
                        numberTopEntries = 1; // it's the first item of the list
                    }

                    drawScrollBar(result, innerRectCombo.copy(), field, numberTopEntries);
                } else // one item over/below the other
                {
                    // selected item index, or the first item when nothing is selected
                    int selectedIndex = field.getSelectedIndex() == -1 ? 0 : field.getSelectedIndex();
                    // The selected entry's text is searched from the first child of its canvas,
                    // cast to Canvas, while entry 0's is searched from its whole canvas. Entry 0
                    // is the one displayed, and its text is swapped for the selected text.
                    Canvas selectedItemCanvas = findTextContainer(
                            (Canvas) ((TextNode) field.getEntries().get_Item(selectedIndex)).getCanvas().getChild(0));
                    GlyphRun originalText = TypeConverter.tryCast(selectedItemCanvas.getChild(0), GlyphRun.class);
                    Canvas newItemCanvas = findTextContainer(((TextNode) field.getEntries().get_Item(0)).getCanvas());
                    GlyphRun newText = TypeConverter.tryCast(newItemCanvas.getChild(0), GlyphRun.class);

                    if (originalText != null && newText != null)
                    {
                        // Several runs in the selected container are merged so the single
                        // replacement child carries the whole text.
                        if (selectedItemCanvas.getChildCount() > 1) {
                            originalText = (joinTextRuns(selectedItemCanvas));
                        }

                        newItemCanvas.clearChildren(); //delete the unselected item and insert the selected item
                        newItemCanvas.addChild(originalText);

                        // Example for y: padding height 20, selected entry height 12, canvas left
                        // 3, entry 0 at y 45 and field at y 40 give 10 - 6 + 3 - 5 = 2.
                        float x = newText.getCanvas().getWidth();
                        float y = field.getPadding().getHeight() / 2 -
                                ((TextNode) field.getEntries().get_Item(selectedIndex)).getSize().getHeight() / 2 +
                                newText.getCanvas().getLeft() -
                                (((TextNode) field.getEntries().get_Item(0)).getPosition().getY() - field.getPosition().getY());

                        originalText.setTransform(new Matrix2(+1 * unitScale, 0, 0, +1 * unitScale, x * unitScale, y * unitScale));
                    }

                    // Entry 0's canvas is added even when a text lookup failed, leaving its
                    // original text. Passing 1 makes drawScrollBar draw only the single centred
                    // arrow.
                    result.addChild((ApsNode) (((TextNode) field.getEntries().get_Item(0)).getCanvas()));
                    drawScrollBar(result, innerRectCombo.copy(), field, 1);
                }
            }
            // The outline uses the grown rectangle; the extra shape uses it one unit shorter,
            // before addRectangleShape adjusts it.
            drawGrayBorder(result, innerRectCombo.copy());

            addRectangleShape(result, new Rectangle2(innerRectCombo.getLeft(), innerRectCombo.getTop(),
                    innerRectCombo.getWidth(), innerRectCombo.getHeight() - 1));
            return result;
        } else {
            Canvas result = new Canvas();
            Rectangle2 rectCombo = field.getBounds().copy();
            // Combo layout: the bounds are adjusted by (0, 2). drawColoredBorder does not change
            // this rectangle, so the same one serves the text, outline, arrow and final shape.
            rectCombo.adjust(0, 2);
            // white rectangle
            drawColoredBorder(result, rectCombo, whiteColor);

            // Text is drawn only for a selected index inside the item list; -1 or an out-of-range
            // index leaves the box blank.
            if (field.getSelectedIndex() >= 0 && field.getSelectedIndex() < field.getItems().size()) {
                GlyphRun textNode = new GlyphRun(field.getFont(),
                        blackColor, blackColor, new FloatPoint(0, 0),
                        (String) field.getItems().get_Item(field.getSelectedIndex()),
                        rectCombo.getSize().duplicate(), 0);

                // With top 50, padding height 10, ascent 9 and descent 3, the run sits at y = 50 +
                // 5 + 6 = 61 and at x = left + 1.
                textNode.setTransform(new Matrix2(
                        +1 * unitScale, 0, 0, +1 * unitScale,
                        (rectCombo.getLocation().getX() + 1) * unitScale, (rectCombo.getLocation().getY() + field.getPadding().getHeight() / 2 + (field.getFont().getAscent() + field.getFont().getDescent()) / 2) * unitScale));
                result.addChild(textNode);
            }

            drawGrayBorder(result, rectCombo.copy());
            // Passing a null color gives a black pen and black fill; the arrow sits 8 units left
            // of the right edge and is centred vertically.
            drawArrow(result, new FloatPoint(rectCombo.getRight() - 8, rectCombo.getTop() + rectCombo.getHeight() / 2), true, null);
            addRectangleShape(result, rectCombo.copy());
            return result;
        }
    }

    /**
     * Merges a container's glyph runs into its first run by appending each later GlyphRun's text
     * after spaces standing for the horizontal gap. The gap is measured from that run's x to the
     * right edge of prevText, which stays the first run. It is divided by the space width,
     * rounded, and passed to TypeConverter.clamp with 14. Example: a gap of 12 with space width 4
     * gives 3 spaces, appended with width 12 plus the run's width. Child 0 must be a GlyphRun,
     * which the caller checks first.
     */
    private GlyphRun joinTextRuns(Canvas selectedItemCanvas) {
        final char space = ' ';
        GlyphRun originalText = TypeConverter.tryCast(selectedItemCanvas.getChild(0), GlyphRun.class);
        float spaceSize = originalText.getFont().getCharWidth(space);
        // add the rest of the original text
        GlyphRun tempText, prevText = originalText;
        for (int j = 1; j < selectedItemCanvas.getChildCount(); j++) {
            tempText = TypeConverter.tryCast(selectedItemCanvas.getChild(j), GlyphRun.class);
            if (tempText != null) {
                int spacesNumber = TypeConverter.clamp(Math.round(
                        (tempText.getLocation().getX() - (prevText.getLocation().getX() + prevText.getSize().getWidth()))
                                / spaceSize
                ), 14);

                StringBuilder spaces = new StringBuilder();
                float width = spaceSize * spacesNumber;
                for (int i = 0; i < spacesNumber; i++) {
                    spaces.append(space);
                }
                spaces.append(tempText.getText());
                width += tempText.getSize().getWidth();
                originalText.appendText(spaces.toString(), width);
            }
        }

        return originalText;
    }

    /**
     * Draws a white-smoke strip 12 wide that is one unit inside the top, right and bottom of
     * combo. With entriesNumberBefore below 2, it adds one black arrow centred vertically.
     * Otherwise it draws a dark gray mirrored arrow near getBottom(). When the count equals the
     * number of entries, a dark gray arrow near getBottomEdge() follows; otherwise a dark gray
     * thumb and a black arrow follow.
     */
    private void drawScrollBar(Canvas canvas, Rectangle2 combo, FormComboBox field, int entriesNumberBefore) {
        // make the entries scrollable
        final float buttonWidth = 12; // auto
        float buttonHeight = combo.getHeight() - 2; // auto - 1 pixel from up and down
        float buttonLocationX = combo.getRight() - buttonWidth - 1;

        Rectangle2 upButton = new Rectangle2(buttonLocationX, combo.getTop() + 1, buttonWidth, buttonHeight);
        drawColoredBorder(canvas, upButton.copy(), whiteSmokeColor);

        if (entriesNumberBefore < 2) // if it is the first element over the rest
        {
            drawArrow(canvas,
                    new FloatPoint((float)(combo.getRight() - 6.5), combo.getTop() + combo.getHeight() / 2), true,
                    blackColor);
        } else {
            drawArrow(canvas, new FloatPoint(combo.getRight() - (float)6.5, combo.getBottom() + 5),
                    false, darkGrayColor);
            if (entriesNumberBefore == field.getEntries().size()) // if it is the last element over the rest
            {
                drawArrow(canvas,
                        new FloatPoint((float)(combo.getRight() - 6.5), combo.getBottomEdge() - 5),
                        true, darkGrayColor);
            } else {
                // Thumb height is the counted fraction of entries times the combo height minus 24,
                // never below 9. Combo height 60 with 3 of 10 entries gives 36 × 0.3 = 10.8; 1 of
                // 20 gives 1.8, raised to 9.
                float ratio = (float)entriesNumberBefore / field.getEntries().size();
                float width = 9; // auto
                float height = (combo.getHeight() - 24) * ratio;

                float l = combo.getRight() - (float)10.7;
                float t = combo.getBottom() + 12;

                // if the element is too small to move in the list
                if (height < 9) {
                    height = 9;
                }

                Rectangle2 middleButton = new Rectangle2(l, t, width, height);

                drawColoredBorder(canvas, middleButton.copy(), darkGrayColor);

                drawArrow(canvas,
                        new FloatPoint((float)(combo.getRight() - 6.5), combo.getBottomEdge() - 5),
                        true, blackColor);
            }
        }
    }

    /**
     * Depth-first search for the first canvas that holds a GlyphRun as a direct child. A nested
     * canvas is searched fully before any later sibling, and a GlyphRun child returns parent at
     * once. Returns null when no run exists anywhere below parent.
     */
    private Canvas findTextContainer(Canvas parent) {
        Canvas container = null;
        for (int i = 0; i < parent.getChildCount(); i++) {

            Canvas childCanvas = TypeConverter.tryCast(parent.getChild(i), Canvas.class);
            if (childCanvas != null) {
                container = findTextContainer(childCanvas);
                if (container != null)
                    return container;
            } else {
                GlyphRun run = TypeConverter.tryCast(parent.getChild(i), GlyphRun.class);
                if (run != null) {
                    return parent;
                }
            }

        }
        return container;
    }

    /**
     * Adjusts the passed rectangle in place by (1, 1) and adds a closed rectangle path with no pen
     * or brush set here. Callers pass copies or new rectangles, so their own rectangles stay
     * unchanged.
     */
    private void addRectangleShape(Canvas canvas, Rectangle2 rect) {
        rect.adjust(1, 1);
        canvas.addChild(newFilledShape(rect.copy()));
    }

    /**
     * Draws two concentric circles centred on position plus half the size. The white-smoke one has
     * radius size/2 and appears only when the options are enabled; a black one 0.428 of that
     * radius appears only when checked. Both get drawCircle's dark gray outline. Example: size 12
     * gives centre offset 6, outer radius 6 and inner radius 2.568.
     */
    public Canvas buildRadioButtonAppearance(RadioButtonField2 radioButton) {
        final float radio = 0.428f;
        Canvas canvas = new Canvas();

        float rectWidth = radioButton.getSize() / 2f;
        if (context.getOptions().isEnabled()) {
            drawCircle(radioButton.getPosition().getX() + rectWidth, radioButton.getPosition().getY() + rectWidth, rectWidth, canvas,
                    new SolidBrush2(whiteSmokeColor));
        }

        if (radioButton.isChecked()) {
            drawCircle(radioButton.getPosition().getX() + rectWidth, radioButton.getPosition().getY() + rectWidth, rectWidth * radio, canvas,
                    new SolidBrush2(blackColor));
        }

        return canvas;
    }

    /**
     * Sets the bounds' left and top to 0 for the outline. When the field has a canvas, that canvas
     * is added, and result gets a translation to the bounds' top-left. The half-unit adjusted
     * outline and extra shape follow in either case.
     */
    public Canvas buildPushButtonAppearance(ButtonField2 field) {
        Canvas result = new Canvas();
        Rectangle2 rect = field.getBounds().copy();
        rect.setLeft(0);
        rect.setTop(0);
        if (field.hasCanvas()) {
            result.setTransform(new Matrix2(1, 0, 0, 1, field.getBounds().getLeft(), field.getBounds().getTop()));
            result.addChild((ApsNode) field.getCanvas());
        }

        //border
        rect.adjust(0.5f, 0.5f);
        drawGrayBorder(result, rect.copy());
        addRectangleShape(result, rect.copy());
        return result;
    }

    /**
     * Scale applied to drawing coordinates.
     */
    private static final float unitScale = 1;

}
