/*
 * Static helpers that turn shape settings into drawing objects and geometry. They build fill
 * brushes, and outline pens with dash patterns and arrow caps. They draw text into a shape's
 * bounds, either through a layout object or one character at a time in vertical columns. They also
 * compute bounding rectangles for lines, arrows and adjusted shapes. drawTextInShape picks between
 * drawTextRun, drawRotatedTextBlock and drawWrappedText, while drawWrappedText and measureText
 * follow the same column-wrapping walk. Bounds helpers collect points, optionally turn them with
 * ArcTransform, and reduce them with computeBoundsFromPoints; several drawing methods save context
 * state with getEntry and restore it with addEntry around translated, turned drawing.
 */
package com.belvovio.signature.internal.graphics.engine.shapes4;

import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.AngleConverter;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.collections.ListUtil;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.Brush;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.Font;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.PathSource;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.PointF2;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.RectangleF;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.SolidBrush;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.paths.AdjustableArrowCap;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.paths.ArcTransform;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.paths.CustomLineCap;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.paths.GraphicsPath;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.drawing.paths.GraphicsState;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.text.regex.RegexPattern;
import com.belvovio.signature.internal.graphics.engine.shapes4.platform.runtime.text.regex.SubstringCollection;
import com.belvovio.signature.internal.c.a.c.a.css.GradientFill;
import com.belvovio.signature.internal.graphics.engine.shapes4.stroke.pens.Pen;

import java.util.ArrayList;

/**
 * Package-private final holder of static helpers; apart from the shared defaultFont it keeps no
 * state between calls.
 */
final class GeometryUtil {
    /**
     * Shared 8-point font kept in a non-final static field, so any code in the package can
     * reassign it and every later reader sees the new value.
     */
    static Font defaultFont = new Font("Arial", 8.0f);

    /*
     * Creates a brush for filling with the given fill settings.
     */
    static Brush createFillBrush(FillSettings settings, GraphicsPath path) throws Exception {
        if (settings.isVisible()) {
            return new SolidBrush(Color.getEmpty());
        }

        Brush brush = null;
        if (settings.hasBrush()) {
            brush = settings.getBrush().createPathBrush(path, null, false, 1.0F);
        } else {
            brush = new SolidBrush(settings.getColor());
        }

        return brush;
    }

    /**
     * Same choice as createFillBrush, but the configured brush receives the settings themselves,
     * the owner path and separate x and y scale factors, so its result can be stretched
     * independently on each axis.
     */
    static Brush createFillBrushScaled(FillSettings fillSettings, GraphicsPath ownerArea, float xScale, float yScale) throws Exception {
        if (fillSettings.isVisible()) {
            return new SolidBrush(Color.getEmpty());
        }

        Brush brush = null;
        if (fillSettings.hasBrush()) {
            brush = fillSettings.getBrush().createScaledBrush(fillSettings, ownerArea, xScale, yScale);
        } else {
            brush = new SolidBrush(fillSettings.getColor());
        }

        return brush;
    }

    /**
     * Variant that sizes a configured brush to a rectangle rather than a path; the empty-color and
     * solid-color branches match createFillBrush.
     */
    static Brush createFillBrushForBounds(FillSettings fillSettings, RectangleF bounds) throws Exception {
        if (fillSettings.isVisible()) {
            return new SolidBrush(Color.getEmpty());
        }

        Brush brush = null;
        if (fillSettings.hasBrush()) {
            brush = fillSettings.getBrush().createBoundsBrush(bounds);
        } else {
            brush = new SolidBrush(fillSettings.getColor());
        }

        return brush;
    }

    /**
     * Like createFillBrushForBounds, except that with no configured brush the solid color first
     * goes through adjustColorBrightness, which adds offset to each channel and then multiplies by
     * factor. factor and offset are ignored whenever a configured brush exists.
     */
    static Brush createFillBrushForBoundsOffset(FillSettings fillSettings, RectangleF bounds, float factor,
            float offset) throws Exception {
        if (fillSettings.isVisible()) {
            return new SolidBrush(Color.getEmpty());
        }

        Brush brush = null;

        // check current brush
        if (fillSettings.hasBrush()) {
            brush = fillSettings.getBrush().createBoundsBrush(bounds);
        } else {
            // else adjust color brightness
            Color color = adjustColorBrightness(fillSettings, factor, offset);
            brush = new SolidBrush(color);
        }

        return brush;
    }

    /*
     * Creates a pen for stroking the shape outline.
     */
    static Pen createLinePen(ShapeStyle style) {
        if (style.isHidden()) {
            return new Pen(Color.getEmpty());
        }

        Pen pen = null;
        // Both branches construct the same pen; they differ only in whether the getSize switch
        // below then sets dashing.
        if (style.getStyle() != 0) {
            pen = new Pen(style.getFont(), style.getStrokeWeight());
        } else {
            pen = new Pen(style.getFont(), style.getStrokeWeight());
            // getSize picks the dash look. 0 gives dash style 5 with a pattern of 4 on and 4 off,
            // and 1 gives the pattern 4, 3, 1, 3. 5 sets dash style 2 plus dash cap 2, 6 sets dash
            // style 0, and 2, 3, 4 and 7 set dash style 2 alone. Any other value leaves the pen's
            // dashing unchanged, and pattern lengths are passed to the pen without scaling by
            // stroke weight here.
            switch (style.getSize()) {
                case 0:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[] { 4, 4 });
                    break;
                case 1:
                    pen.setDashStyle(5);
                    pen.setDashPattern(new float[] { 4, 3, 1, 3 });
                    break;
                case 2:
                    pen.setDashStyle(2);
                    break;
                case 3:
                    pen.setDashStyle(2);
                    break;
                case 4:
                    pen.setDashStyle(2);
                    break;
                case 5:
                    pen.setDashStyle(2);
                    pen.setDashCap(2);
                    break;
                case 6:
                    pen.setDashStyle(0);
                    break;
                case 7:
                    pen.setDashStyle(2);
                    break;
            }
        }
        // getWidth selects a compound array, a rising list of offsets from 0 to 1 across the
        // stroke width. Case 1 lists six offsets and cases 2 to 4 list four; case 3, for example,
        // places boundaries at 0, 0.6, 0.8 and 1. Values outside 1 to 4 leave the compound array
        // as the pen had it.
        switch (style.getWidth()) {
            case 1:
                pen.setCompoundArray(new float[] { 0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f });
                break;
            case 2:
                pen.setCompoundArray(new float[] { 0.0f, 0.2f, 0.4f, 1.0f });
                break;
            case 3:
                pen.setCompoundArray(new float[] { 0.0f, 0.6f, 0.8f, 1.0f });
                break;
            case 4:
                pen.setCompoundArray(new float[] { 0.0f, 0.33333334f, 0.6666667f, 1.0f });
                break;
        }

        // Arrow caps depend only on the style, not on the dash or compound choices made above.
        applyLineDecorations(pen, style);
        return pen;
    }

    /**
     * A nonzero getArrowLength sets the start cap, sized by getArrowWidth and getSpacing. A
     * nonzero getMargin sets the end cap, sized by getOffset and getPadding. Zero on either side
     * leaves that end of the pen untouched, and drawArrowHead itself sets no cap for type values
     * outside 1 to 5.
     */
    private static void applyLineDecorations(Pen pen, ShapeStyle style) {
        if (style.getArrowLength() != 0) {
            int beginLineWidth = style.getArrowWidth();
            int beginLineHeight = style.getSpacing();
            drawArrowHead(pen, style.getArrowLength(), beginLineWidth, beginLineHeight, true, style);
        }

        if (style.getMargin() != 0) {
            int endLineWidth = style.getOffset();
            int endLineHeight = style.getPadding();
            drawArrowHead(pen, style.getMargin(), endLineWidth, endLineHeight, false, style);
        }
    }

    /**
     * Entry point for a shape's text, where fontAlignment acts as the text orientation. 3 routes
     * to drawWrappedText as right-to-left vertical columns; 0 and 1 set a turn of -90 or 90
     * degrees and swap the two alignment codes; every other value draws unturned. The turn then
     * goes to drawTextRun when the drawable already holds text items. Otherwise it goes to
     * drawRotatedTextBlock, unless the text begins with a fixed prefix, in which case it is first
     * wrapped as an item.
     */
    static void drawTextInShape(RenderContext3 context, DrawableShape drawable, RectangleF bounds,
            String text, int fontAlignment, Font font, Color textColor,
            int shapeAlignment, int anchorAlignment) throws Exception {
        int textOrientation = fontAlignment;
        int horizontalAlignment = 0;
        if (textOrientation == 3) {
            // For orientation 3 the bounds are swapped around their center when the shape is
            // turned near a quarter or three-quarter turn. Style 2 makes drawWrappedText start its
            // first column at the right edge.
            RectangleF bounds2 = expandBoundsForAngle(drawable.getRotation(), bounds);
            drawWrappedText(context, text, font, textColor, bounds2.getX(), bounds2.getY(), bounds2.getWidth(), bounds2.getHeight(),
                    shapeAlignment, anchorAlignment, 2);
            return;
        }

        // The original codes are kept in i and j because the switch below overwrites
        // shapeAlignment and anchorAlignment but must still read the old values.
        int i = shapeAlignment;
        int j = anchorAlignment;
        // vertical text swaps the horizontal and vertical alignments
        switch (textOrientation) {
            // Turned -90 degrees: the shape code i becomes the anchor code, with 7 mapped to 0 and
            // 8 to 9. The anchor code j becomes the shape code, with 9 mapped to 7 and 0 to 8, and
            // other codes pass across unchanged. For example i = 7, j = 1 yields anchorAlignment 0
            // and shapeAlignment 1. clearItems is called on the context before either turn.
            case 0:
                context.clearItems();
                horizontalAlignment = -90;
                if (i == 7) {
                    anchorAlignment = 0;
                } else {
                    if (i == 8) {
                        anchorAlignment = 9;
                    } else {
                        anchorAlignment = i;
                    }
                }
                if (j == 9) {
                    shapeAlignment = 7;
                } else {
                    if (j == 0) {
                        shapeAlignment = 8;
                    } else {
                        shapeAlignment = j;
                    }
                }
                break;
            // Turned 90 degrees: the same swap with the opposite mapping, 7 to 9 and 8 to 0 for i,
            // and 9 to 8 and 0 to 7 for j. Here i = 7 yields anchorAlignment 9.
            case 1:
                context.clearItems();
                horizontalAlignment = 90;
                if (i == 7) {
                    anchorAlignment = 9;
                } else {
                    if (i == 8) {
                        anchorAlignment = 0;
                    } else {
                        anchorAlignment = i;
                    }
                }
                if (j == 9) {
                    shapeAlignment = 8;
                } else {
                    if (j == 0) {
                        shapeAlignment = 7;
                    } else {
                        shapeAlignment = j;
                    }
                }
                break;
            case 2:
                horizontalAlignment = 0;
                break;
            case 3:
                horizontalAlignment = 0;
                break;
            default:
                horizontalAlignment = 0;
                break;
        }

        // Existing items on the drawable take priority: drawTextRun lays them out and the text
        // argument is ignored. shapeAlignment goes into drawTextRun's vertical slot and
        // anchorAlignment into its horizontal slot.
        if (drawable.getItems().size() > 0) {
            drawTextRun(context, drawable, bounds, horizontalAlignment, shapeAlignment, anchorAlignment);
        } else {
            // With no items, null, empty text or a lone line feed draws nothing.
            if ((text == null) || ("".equals(text)) || (text.equals("\n"))) {
                return;
            }

            // Bounds are swapped for near-quarter turns unless the drawable's kind is 6 and no
            // text turn applies; kind 6 with a -90 or 90 turn is still swapped.
            if ((drawable.getKind() != 6) || (horizontalAlignment != 0)) {
                bounds = expandBoundsForAngle(drawable.getRotation(), bounds);
            }

            // Text with this prefix is added to the drawable's items as one label in the
            // drawable's own color at full alpha, then drawn through drawTextRun. The item stays
            // in the list afterwards, so a later call on the same drawable takes the items branch
            // above.
            if (text.startsWith("UYGUN OLMAYAN")) {
                LabelInfo item = new LabelInfo(text, font, Color.withAlpha(255, drawable.getColor()), 2);
                ListUtil.add(drawable.getItems(), item);
                drawTextRun(context, drawable, bounds, horizontalAlignment, shapeAlignment, anchorAlignment);
            } else {
                // All other text goes through drawRotatedTextBlock, which receives the turn as its
                // orientation along with the given font and textColor.
                drawRotatedTextBlock(context, drawable, bounds, text, horizontalAlignment, font, textColor,
                        shapeAlignment, anchorAlignment);
            }
        }
    }

    // Swaps width and height around the center when the rotation is close to 90 or 270 degrees.
    private static RectangleF expandBoundsForAngle(double rotation, RectangleF bounds) {
        float diff = Math.abs(bounds.getWidth() - bounds.getHeight());
        RectangleF bounds2 = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        if (bounds.getWidth() > bounds.getHeight()) {
            if (((rotation >= 45.0D) && (rotation < 135.0D)) || ((rotation >= 225.0D) && (rotation < 315.0D))) {
                bounds2.setX(bounds2.getX() + diff / 2.0f);
                bounds2.setY(bounds2.getY() - diff / 2.0f);
                bounds2.setWidth(bounds.getHeight());
                bounds2.setHeight(bounds.getWidth());
            }
        } else if (((rotation >= 45.0D) && (rotation < 135.0D)) || ((rotation >= 225.0D) && (rotation < 315.0D))) {
            bounds2.setX(bounds2.getX() - diff / 2.0f);
            bounds2.setY(bounds2.getY() + diff / 2.0f);
            bounds2.setWidth(bounds.getHeight());
            bounds2.setHeight(bounds.getWidth());
        }

        return bounds2;
    }

    /**
     * Lays out the drawable's text items with TextLayout3 inside bounds. vertical and horizontal
     * are alignment codes mapped through toAlignment, while orientation and anchor come from the
     * drawable. A turn of 90 or -90 is applied here by turning the context, when the frame does
     * not rotate text with the shape. An unturned call instead widens bounds to the box of the
     * shape's rotation. Whatever turn remains is passed negated to the layout.
     */
    private static void drawTextRun(RenderContext3 context, DrawableShape drawable, RectangleF bounds,
            int angle, int vertical, int horizontal) throws Exception {
        TextSettings textSettings = new TextSettings();
        textSettings.setTextOrientation(drawable.getTextOrientation());
        textSettings.setTextAnchor(drawable.getTextAnchor());
        textSettings.setVerticalAlignment(toAlignment(vertical));
        textSettings.setHorizontalAlignment(toAlignment(horizontal));
        RectangleF bounds2 = bounds;
        GraphicsState state = null;
        // A nonzero angle with rotate-with-shape on, or with a magnitude other than 90, keeps the
        // original bounds and leaves the full angle for the layout.
        if (angle != 0) {
            if (!drawable.shape.getFrame().getRotateTextWithShape()) {
                switch (Math.abs(angle)) {
                    case 90: {
                        // The center is truncated to whole units by the int casts, so a center of
                        // (50.5, 20.7) becomes (50, 20).
                        PathSource shapeCenter = new PathSource((int) (bounds.getLeft() + bounds.getWidth() / 2.0f),
                                (int) (bounds.getTop() + bounds.getHeight() / 2.0f));
                        // The context state is saved before translating and turning, and restored
                        // with addEntry after layout. The turn uses -angle, and the bounds are
                        // rebuilt with swapped sides centered on the new origin, so a 100 by 40
                        // box becomes (-20, -50, 40, 100).
                        state = context.getEntry();
                        context.moveBy(shapeCenter.getX(), shapeCenter.getY());
                        context.setScale(-angle);

                        bounds2 = new RectangleF(-(bounds.getHeight() / 2.0f), -(bounds.getWidth() / 2.0f),
                                bounds.getHeight(), bounds.getWidth());

                        // The context already carries the turn, so the layout must not turn a
                        // second time.
                        angle = 0;
                        break;
                    }
                }
            }
        } else {
            // With no text turn, rotateBounds returns the axis-aligned box of bounds rotated by
            // the shape's rotation about its own center; a rotation of 0 returns bounds itself.
            bounds2 = rotateBounds(bounds, drawable.getRotation());
        }

        // TextLayout3 gets the final bounds, the settings, the drawable's items and its fill mode,
        // and lays them out with the negated remaining angle and the drawable's active flag.
        TextLayout3 layout = new TextLayout3(bounds2, textSettings, drawable.getItems(), drawable.getFillMode());
        // Fit-to-bounds is on only when the frame's getHeight() returns exactly 1802.
        layout.setFitToBounds((drawable.shape.getFrame().getHeight() == 1802));
        layout.layout(context, -angle, drawable.isActive());
        // The context is restored only when this call saved a state, so save and restore stay
        // paired.
        if (state != null) {
            context.addEntry(state);
        }
    }

    /*
     * Draws the label string.
     */
    public static void drawWrappedText(RenderContext3 context, String text, Font font, Color textColor, float x,
            float y, float width, float height, int horizontal, int vertical, int style) {
        // draw shape label text
        SizeF2 labelSize = measureText(context, text, font, new SizeF3(width, height));
        // measureText gives the overall block size. horizontal 1 centers the block across the
        // width and 8 pushes it to the right; vertical 1 centers it down the height and 0 pushes
        // it to the bottom. Any other code keeps the top-left corner.
        float labelLeft = x;
        float labelTop = y;
        if (horizontal == 1) {
            labelLeft += (width - labelSize.getWidth()) / 2.0f;
        }
        if (horizontal == 8) {
            labelLeft = labelLeft + width - labelSize.getWidth();
        }
        if (vertical == 1) {
            labelTop += (height - labelSize.getHeight()) / 2.0f;
        } else {
            if (vertical == 0) {
                labelTop = labelTop + height - labelSize.getHeight();
            }
        }
        // widthSum and heightSum are the measured block's size. heightSum is the column height
        // that every overflow test compares against, not the full box height.
        float widthSum = labelSize.getWidth();
        float heightSum = labelSize.getHeight();
        // This cell size must match the one computed in measureText, or the drawn columns would
        // not match the measured block.
        SizeF3 sizehv = context.createLayer("H", font);
        sizehv.setWidth(ceilToInt(sizehv.getWidth()));
        sizehv.setHeight(ceilToInt(sizehv.getHeight() / 2.0f + font.getSize() / 2));
        Brush textBrush = new SolidBrush(textColor);
        float curx;
        float cury;
        try {
            curx = labelLeft;
            cury = labelTop;
            // Style 2 starts at the rightmost column, one cell width in from the block's right
            // edge. For a 30-wide block with 10-wide cells the first column sits at labelLeft +
            // 20.
            if (style == 2) {
                curx = labelLeft + widthSum - sizehv.getWidth();
            }

            // Each match is a maximal run of whitespace. The word before match k runs from the end
            // of match k-1, or from index 0 for the first match, to the start of match k. The text
            // after the last match is handled once k reaches the last index.
            SubstringCollection s = new RegexPattern("(\\s){1,}").matches(text);
            if (s.getCount() > 0) {
                // mincol is the index of the last word already counted into a column's vertical
                // centering, so centering is worked out once per column rather than again for each
                // word in it.
                int mincol = -1;
                for (int k = 0; k < s.getCount(); k++) {
                    String chars = "";
                    // Text that starts with whitespace gives an empty first word, so chars stays
                    // empty.
                    if (k == 0) {
                        if (s.get(k).getIndex() != 0) {
                            chars = text.substring(0, 0 + s.get(k).getIndex());
                        }
                    } else {
                        chars = text.substring(s.get(k - 1).getIndex() + s.get(k - 1).getLength(),
                                s.get(k - 1).getIndex() + s.get(k - 1).getLength()
                                        + (s.get(k).getIndex() - (s.get(k - 1).getIndex() + s.get(k - 1).getLength())));
                    }

                    // Word-level wrap: when the column already has content and the whole word
                    // would pass the column height, a new column starts before the word is drawn.
                    // A word at the top of an empty column is never moved, which keeps words
                    // taller than a column from looping forever.
                    if ((cury != labelTop) && (cury + sizehv.getHeight() * chars.length() > heightSum + labelTop)) {
                        if (style == 2) {
                            curx -= sizehv.getWidth();
                        } else {
                            curx += sizehv.getWidth();
                        }

                        cury = labelTop;
                    }

                    // Vertical centering: starting at word k, add up the heights of the words that
                    // fit in the column, plus each whitespace run after them that holds no line
                    // feed, then move cury down by half the unused height. Example: column 60,
                    // cell 10, words ab, c, defghi with single spaces: 20 + 10 + 10 + 10 = 50,
                    // defghi no longer fits, so cury moves down 5.
                    if ((vertical == 1) && (mincol < k)) {
                        float alignSum = 0.0f;
                        String charsAlign = null;
                        for (int i2 = k; i2 < s.getCount(); i2++) {
                            if (i2 == 0) {
                                if (s.get(i2).getIndex() != 0) {
                                    charsAlign = text.substring(0, 0 + s.get(i2).getIndex());
                                }
                            } else {
                                charsAlign = text.substring(s.get(i2 - 1).getIndex() + s.get(i2 - 1).getLength(),
                                        s.get(i2 - 1).getIndex() + s.get(i2 - 1).getLength()
                                                + (s.get(i2).getIndex() - (s.get(i2 - 1).getIndex() + s.get(i2 - 1).getLength())));
                            }

                            // A null charsAlign, which happens only when the first match starts at
                            // index 0, also ends the count.
                            if ((charsAlign == null) || (heightSum - alignSum < charsAlign.length() *
                                    sizehv.getHeight())) {
                                break;
                            }

                            mincol = i2;
                            alignSum += charsAlign.length() * sizehv.getHeight();
                            if (s.get(i2).getValue().indexOf("\n") == -1) {
                                alignSum += s.get(i2).getValue().length() * sizehv.getHeight();
                            }
                        }

                        if (heightSum > alignSum) {
                            cury += (heightSum - alignSum) / 2.0f;
                        }
                    }

                    // Per-character drawing. When the next cell would pass the column bottom and
                    // the column is not empty, move to the next column, recenter the rest of the
                    // word when vertical is 1, and step l back so the same character is retried
                    // there. Example: cell height 10, column height 35, word abcd: a, b and c land
                    // at 0, 10 and 20, and d wraps to the top of the next column.
                    for (int l = 0; l < chars.length(); l++) {
                        String ch = chars.substring(l, l + 1);
                        SizeF3 sizeC = context.createLayer(ch, font);
                        if ((cury + sizehv.getHeight() > labelTop + heightSum) && (cury != labelTop)) {
                            if (style == 2) {
                                curx -= sizehv.getWidth();
                            } else {
                                curx += sizehv.getWidth();
                            }

                            cury = labelTop;
                            // sumHeight counts only the letters of this word still to be drawn,
                            // one cell each, as the amount to center in the fresh column.
                            if (vertical == 1) {
                                float sumHeight = 0.0f;
                                for (int i2 = l; i2 < chars.length(); i2++) {
                                    sumHeight += sizehv.getHeight();
                                }

                                if (sumHeight < heightSum) {
                                    cury += (heightSum - sumHeight) / 2.0f;
                                }
                            }
                            l--;
                        } else {
                            // Characters that CharClassifier reports as punctuation are drawn
                            // turned 90 degrees about the cell's center, inside a saved and
                            // restored state. All other characters are drawn upright and centered
                            // in the cell, shifted by half the difference between their own width
                            // and the cell width.
                            if (CharClassifier.isPunctuation(ch.charAt(0))) {
                                GraphicsState state = null;

                                state = context.getEntry();
                                context.moveBy(curx + sizehv.getWidth() / 2.0f,
                                        cury + sizehv.getHeight() / 2.0f);
                                context.setScale(90.0F);
                                context.drawStringAtXY(ch, font, textBrush, -sizehv.getWidth() / 2.0f,
                                        -sizehv.getHeight() / 2.0f);

                                context.addEntry(state);
                            } else {
                                context.drawStringAtXY(ch, font, textBrush,
                                        curx - (sizeC.getWidth() - sizehv.getWidth()) / 2.0f, cury);
                            }

                            // Each drawn character advances one cell, whatever its own measured
                            // height.
                            cury += sizehv.getHeight();
                        }
                    }

                    // Whitespace also takes space, one cell per character. A run containing a line
                    // feed spends cells for the characters before it, then always starts a new
                    // column, then spends cells for the characters after it. Each part stops early
                    // at the first overflow, which itself starts a column. A run of one line feed
                    // alone spends no cells but still starts a new column.
                    int newlineIndex = s.get(k).getValue().indexOf("\n");
                    if (newlineIndex >= 0) {
                        int l = 0;
                        for (; l < newlineIndex; l++) {
                            if ((cury + sizehv.getHeight() > labelTop + heightSum) && (cury != labelTop)) {
                                if (style == 2) {
                                    curx -= sizehv.getWidth();
                                } else {
                                    curx += sizehv.getWidth();
                                }

                                cury = labelTop;
                                break;
                            }
                            cury += sizehv.getHeight();
                        }

                        if (style == 2) {
                            curx -= sizehv.getWidth();
                        } else {
                            curx += sizehv.getWidth();
                        }

                        cury = labelTop;

                        for (l = newlineIndex + 1; l < s.get(k).getLength(); l++) {
                            if ((cury + sizehv.getHeight() > labelTop + heightSum) && (cury != labelTop)) {
                                if (style == 2) {
                                    curx -= sizehv.getWidth();
                                } else {
                                    curx += sizehv.getWidth();
                                }

                                cury = labelTop;
                                break;
                            }
                            cury += sizehv.getHeight();
                        }

                    } else {
                        // A run without a line feed spends one cell per whitespace character,
                        // stopping and starting a new column at the first overflow so blank space
                        // never runs past the column bottom.
                        for (int l = 0; l < s.get(k).getLength(); l++) {
                            if ((cury + sizehv.getHeight() > labelTop + heightSum) && (cury != labelTop)) {
                                if (style == 2) {
                                    curx -= sizehv.getWidth();
                                } else {
                                    curx += sizehv.getWidth();
                                }

                                cury = labelTop;
                                break;
                            }
                            cury += sizehv.getHeight();
                        }
                    }

                    // After the last whitespace run, the trailing word is drawn with the same
                    // per-column wrap, retry and centering rules as any other word.
                    if (k == s.getCount() - 1) {
                        String chars2 = text.substring(s.get(k).getIndex() + s.get(k).getLength(),
                                s.get(k).getIndex() + s.get(k).getLength()
                                        + (text.length() - (s.get(k).getIndex() + s.get(k).getLength())));

                        // Taken together these conditions reduce to: the column is not empty and
                        // the whole trailing word would pass its bottom.
                        if (
                            ((cury == labelTop) || (cury + sizehv.getHeight() * chars2.length() > labelTop + heightSum)) &&
                                    (cury != labelTop)) {
                            if (style == 2) {
                                curx -= sizehv.getWidth();
                            } else {
                                curx += sizehv.getWidth();
                            }

                            cury = labelTop;
                        }

                        // When the trailing word starts a fresh column and fits in it, it is
                        // centered vertically for vertical 1. Example: column height 50, cell 10,
                        // a 3-letter word starts at labelTop + 10.
                        if ((cury == labelTop) && (cury + chars2.length() * sizehv.getHeight() < labelTop +
                                heightSum) &&
                                (vertical == 1)) {
                            cury += (heightSum - chars2.length() * sizehv.getHeight()) / 2.0f;
                        }

                        for (int l = 0; l < chars2.length(); l++) {
                            String ch = chars2.substring(l, l + 1);
                            SizeF3 sizeC = context.createLayer(ch, font);

                            if ((cury + sizehv.getHeight() > labelTop + heightSum) && (cury != labelTop)) {
                                if (style == 2) {
                                    curx -= sizehv.getWidth();
                                } else {
                                    curx += sizehv.getWidth();
                                }

                                cury = labelTop;
                                if (vertical == 1) {
                                    float sumHeight = 0.0f;
                                    for (int i2 = l; i2 < chars2.length(); i2++) {
                                        sumHeight += sizehv.getHeight();
                                    }

                                    if (sumHeight < heightSum) {
                                        cury += (heightSum - sumHeight) / 2.0f;
                                    }
                                }
                                l--;
                            } else {
                                if (CharClassifier.isPunctuation(ch.charAt(0))) {
                                    GraphicsState state = null;

                                    state = context.getEntry();
                                    context.moveBy(curx + sizehv.getWidth() / 2.0f,
                                            cury + sizehv.getHeight() / 2.0f);
                                    context.setScale(90.0f);
                                    context.drawStringAtXY(ch, font, textBrush, -sizehv.getWidth() / 2.0f,
                                            -sizehv.getHeight() / 2.0f);

                                    context.addEntry(state);
                                } else {
                                    context.drawStringAtXY(ch, font, textBrush,
                                            curx - (sizeC.getWidth() - sizehv.getWidth()) / 2.0f, cury);
                                }

                                cury += sizehv.getHeight();
                            }
                        }
                    }
                }
            } else {
                // No whitespace at all: each character is placed in turn with the same wrap, retry
                // and centering rules, but no word-level moves.
                for (int k = 0; k < text.length(); k++) {
                    String ch = text.substring(k, k + 1);
                    SizeF3 sizeC = context.createLayer(ch, font);
                    if ((cury + sizehv.getHeight() > labelTop + heightSum) && (cury != labelTop)) {
                        if (style == 2) {
                            curx -= sizehv.getWidth();
                        } else {
                            curx += sizehv.getWidth();
                        }

                        cury = labelTop;
                        if (vertical == 1) {
                            float sumHeight = 0.0f;
                            for (int l = k; l < text.length(); l++) {
                                sumHeight += sizehv.getHeight();
                            }

                            if (sumHeight < heightSum) {
                                cury += (heightSum - sumHeight) / 2.0f;
                            }
                        }
                        k--;
                    } else {
                        if (CharClassifier.isPunctuation(ch.charAt(0))) {
                            GraphicsState state = null;

                            state = context.getEntry();
                            context.moveBy(curx + sizehv.getWidth() / 2.0f,
                                    cury + sizehv.getHeight() / 2.0f);
                            context.setScale(90.0f);
                            context.drawStringAtXY(ch, font, textBrush, -sizehv.getWidth() / 2.0f,
                                    -sizehv.getHeight() / 2.0f);

                            context.addEntry(state);
                        } else {
                            context.drawStringAtXY(ch, font, textBrush,
                                    curx - (sizeC.getWidth() - sizehv.getWidth()) / 2.0f, cury);
                        }

                        cury += sizehv.getHeight();
                    }
                }
            }
        } finally {
            // textBrush is created before the try, so it is never null here. Disposing in finally
            // frees it even when drawing throws.
            if (textBrush != null) {
                textBrush.dispose();
            }
        }
    }

    // Measures text laid out in vertical columns that wrap at the given height.
    private static SizeF2 measureText(RenderContext3 context, String text, Font font, SizeF3 sizeF) {
        SizeF2 rstSize = null;
        SizeF3 sizehv = context.createLayer("H", font);
        sizehv.setWidth(ceilToInt(sizehv.getWidth()));
        sizehv.setHeight(ceilToInt(sizehv.getHeight() / 2.0f + (font.getSize() / 2)));
        // Null or empty text measures 0 by 0, but only after the H cell was measured, so the
        // context is still queried.
        if ((text == null) || (text.length() == 0)) {
            return new SizeF2(0, 0);
        }
        float widthSum = sizehv.getWidth();
        float heightMax = sizehv.getHeight();
        float heightSum = 0.0F;
        float oldheightSum = 0.0F;

        // isnewline records that some word was broken mid-word across columns; oldheightSum keeps
        // the column height at the latest such break.
        boolean isnewline = false;
        SubstringCollection s = new RegexPattern("(\\s){1,}").matches(text);
        String chars = "";
        if (s.getCount() > 0) {
            for (int k = 0; k < s.getCount(); k++) {
                chars = "";
                if (k == 0) {
                    if (s.get(k).getIndex() != 0) {
                        chars = text.substring(0, 0 + s.get(k).getIndex());
                    }
                } else {
                    chars = text.substring(s.get(k - 1).getIndex() + s.get(k - 1).getLength(),
                            s.get(k - 1).getIndex() + s.get(k - 1).getLength()
                                    + (s.get(k).getIndex() - (s.get(k - 1).getIndex() + s.get(k - 1).getLength())));
                }

                // Same word-level wrap as in drawWrappedText: a word that will not fit below
                // existing content opens a new column first.
                if ((heightSum != 0.0f) && (heightSum + sizehv.getHeight() * chars.length() > sizeF.getHeight())) {
                    widthSum += sizehv.getWidth();
                    heightSum = 0.0f;
                }

                // Letter-by-letter fill with retry: an overflowing letter opens a column and is
                // counted again in it.
                for (int l = 0; l < chars.length(); l++) {
                    String ch = chars.substring(l, l + 1);
                    if ((heightSum + sizehv.getHeight() > sizeF.getHeight()) && (heightSum != 0.0f)) {
                        widthSum += sizehv.getWidth();
                        oldheightSum = heightSum;
                        heightSum = 0.0f;
                        isnewline = true;
                        l--;
                    } else {
                        heightSum += sizehv.getHeight();
                    }
                }

                if (heightSum > heightMax) {
                    heightMax = heightSum;
                }

                int newlineIndex = s.get(k).getValue().indexOf("\n");
                if (newlineIndex >= 0) {
                    int l = 0;
                    for (; l < newlineIndex; l++) {
                        if ((heightSum + sizehv.getHeight() > sizeF.getHeight()) && (heightSum != 0.0f)) {
                            widthSum += sizehv.getWidth();
                            heightSum = 0.0f;
                            break;
                        }
                        heightSum += sizehv.getHeight();
                    }

                    // A line feed always opens a column, even when the whitespace before it has
                    // just filled one.
                    widthSum += sizehv.getWidth();
                    heightSum = 0.0f;

                    for (l = newlineIndex + 1; l < s.get(k).getLength(); l++) {
                        if ((heightSum + sizehv.getHeight() > sizeF.getHeight()) && (heightSum != 0.0f)) {
                            widthSum += sizehv.getWidth();
                            heightSum = 0.0f;
                            break;
                        }
                        heightSum += sizehv.getHeight();
                    }

                } else {
                    for (int l = 0; l < s.get(k).getLength(); l++) {
                        if ((heightSum + sizehv.getHeight() > sizeF.getHeight()) && (heightSum != 0.0f)) {
                            widthSum += sizehv.getWidth();
                            heightSum = 0.0f;
                            break;
                        }
                        heightSum += sizehv.getHeight();
                    }

                }

                if (k == s.getCount() - 1) {
                    chars = text.substring(s.get(k).getIndex() + s.get(k).getLength(),
                            s.get(k).getIndex() + s.get(k).getLength()
                                    + (text.length() - (s.get(k).getIndex() + s.get(k).getLength())));
                    if ((heightSum != 0.0f) && (heightSum + sizehv.getHeight() * chars.length() > sizeF.getHeight())) {
                        widthSum += sizehv.getWidth();
                        heightSum = 0.0f;
                    }

                    for (int l = 0; l < chars.length(); l++) {
                        String ch = chars.substring(l, l + 1);
                        if ((heightSum + sizehv.getHeight() > sizeF.getHeight()) && (heightSum != 0.0f)) {
                            widthSum += sizehv.getWidth();
                            oldheightSum = heightSum;
                            heightSum = 0.0f;
                            isnewline = true;
                            l--;
                        } else {
                            heightSum += sizehv.getHeight();
                        }
                    }

                    if (heightSum > heightMax) {
                        heightMax = heightSum;
                    }
                }
            }
        } else {
            for (int k = 0; k < text.length(); k++) {
                String ch = text.substring(k, k + 1);
                if ((heightSum + sizehv.getHeight() > sizeF.getHeight()) && (heightSum != 0.0f)) {
                    widthSum += sizehv.getWidth();
                    oldheightSum = heightSum;
                    heightSum = 0.0f;
                    isnewline = true;
                    k--;
                } else {
                    heightSum += sizehv.getHeight();
                }
            }

            if (heightSum > heightMax) {
                heightMax = heightSum;
            }
        }

        // After any mid-word break, the reported height is the column height at the latest break,
        // not the tallest column. Example: cell 10 by 10, limit 35, text abcd with no spaces: a, b
        // and c give 30, d opens a second column, so the size is 20 wide and 30 high.
        if (isnewline) {
            heightMax = oldheightSum;
        }

        rstSize = new SizeF2((int) (widthSum + 0.5f), (int) (heightMax + 0.5f));
        return rstSize;
    }

    /**
     * Draws text as one formatted string turned by orientation. horizontal and vertical alignment
     * codes pass through toAlignment into a copy of the generic default string format. Orientation
     * 0 draws straight into bounds. Plus or minus 90 turns the context about the bounds center
     * onto a box with swapped sides. Any other turn measures the text against the bounds diagonal
     * and centers a box of that size on the turned origin.
     */
    private static void drawRotatedTextBlock(RenderContext3 context, DrawableShape drawable, RectangleF bounds,
            String text, int orientation, Font font, Color textColor,
            int shapeAlignment, int anchorAlignment) throws Exception {
        int vertical = anchorAlignment;
        int horizontal = shapeAlignment;

        StringFormat2 format = new StringFormat2(StringFormat2.getGenericDefault());
        format.setAlignment(toAlignment(horizontal));
        format.setLineAlignment(toAlignment(vertical));

        GraphicsState state = null;
        SizeF3 size = null;
        Brush textBrush = null;

        switch (Math.abs(orientation)) {
            case 0: {
                // An active drawable with text longer than 20 characters is laid out through
                // drawTextRun instead. Its items are replaced by one label for this text and
                // cleared again after drawing, so any items it held before are dropped. The
                // drawable's rotation, getLineWidth and getLineJoin fill drawTextRun's angle and
                // alignment slots.
                if (drawable.isActive() && (text.length() > 20)) {
                    LabelInfo item = new LabelInfo(text, font, textColor, 2);
                    drawable.getItems().clear();
                    ListUtil.add(drawable.getItems(), item);

                    drawTextRun(context, drawable, bounds, drawable.getRotation(),
                            drawable.getLineWidth(),
                            drawable.getLineJoin());

                    drawable.getItems().clear();
                } else {
                    textBrush = new SolidBrush(textColor);
                    context.drawStringPointFormatted(text, font, textBrush, bounds, format);
                }
                break;
            }
            // Both 90 and -90 reach this case through Math.abs, and the turn applied is
            // -orientation, so the two turn opposite ways.
            case 90: {
                state = context.getEntry();

                PathSource transformPoint = new PathSource((int) (bounds.getLeft() + bounds.getWidth() / 2.0f),
                        (int) (bounds.getTop() + bounds.getHeight() / 2.0f));
                context.moveBy(transformPoint.getX(), transformPoint.getY());
                context.setScale(-orientation);

                // Sides are swapped and centered on the new origin, so 100 by 40 bounds become
                // (-20, -50, 40, 100).
                RectangleF newbounds = new RectangleF(-(bounds.getHeight() / 2.0f), -(bounds.getWidth() / 2.0f),
                        bounds.getHeight(), bounds.getWidth());

                textBrush = new SolidBrush(textColor);
                context.drawStringPointFormatted(text, font, textBrush, newbounds, format);

                context.addEntry(state);
                break;
            }
            default: {
                state = context.getEntry();

                // The diagonal is the longest line the box can hold at any turn; for 30 by 40
                // bounds it is 50, truncated to int for measuring. Format flag 4096 is set before
                // measuring, so the measured and drawn layouts use the same format.
                double diagonal = Math.sqrt(Math.pow(bounds.getWidth(), 2.0) + Math.pow(bounds.getHeight(), 2.0));
                format.setFormatFlags(4096);

                size = context.createLayerIndexed(text, font, (int) diagonal, format);

                // Unlike case 90, this center is not truncated to whole units.
                context.moveBy(bounds.getLeft() + bounds.getWidth() / 2.0f, bounds.getTop() + bounds.getHeight() / 2.0f);

                context.setScale(-orientation);

                RectangleF nbounds = new RectangleF(-size.getWidth() / 2.0f, -size.getHeight() / 2.0f,
                        size.getWidth(), size.getHeight());

                textBrush = new SolidBrush(textColor);
                context.drawStringPointFormatted(text, font, textBrush, nbounds, format);

                context.addEntry(state);
            }
        }
    }

    /**
     * Maps the alignment codes used in this file onto three values: 1 stays 1, 7 and 9 become 0, 0
     * and 8 become 2, and any other code falls back to 0.
     */
    public static int toAlignment(int alignment) {
        if (alignment == 1) {
            return 1;
        }

        if ((alignment == 7) || (alignment == 9)) {
            return 0;
        }

        if ((alignment == 0) || (alignment == 8)) {
            return 2;
        }

        return 0;
    }

    /**
     * Rounds toward positive infinity before truncating, so 2.1 gives 3 and -2.1 gives -2.
     */
    static int ceilToInt(double value) {
        return (int) Math.ceil(value);
    }

    /**
     * Quarter of the value; 10 gives 2.5.
     */
    static float divideByFour(float value) {
        return value / 4.0f;
    }

    // Bounds of a line shape including its arrow heads, rotated with the shape.
    static RectangleF computeOutlineBounds(DrawableShape elem) {
        ShapeStyle lineStyle = elem.getFillFormat();

        ArrayList<PointF2> points = new ArrayList<>();

        ListUtil.add(points, new PointF2(elem.getX(), elem.getY()));
        ListUtil.add(points, new PointF2(elem.getX(), elem.getBounds().getBottom()));
        ListUtil.add(points, new PointF2(elem.getBounds().getRight(), elem.getY()));
        ListUtil.add(points, new PointF2(elem.getBounds().getRight(), elem.getBounds().getBottom()));

        PointF2[] rstArrow = new PointF2[2];

        // A hidden outline adds no arrow points, leaving just the four corners.
        if (!lineStyle.isHidden()) {
            float endLineHeight = lineStyle.getStrokeWeight();
            float beginLineWidth = 0.0f;
            float endLineWidth = 0.0f;
            // The stroke weight, raised to at least 3, is the unit for all arrow sizes. Example:
            // weight 2 is raised to 3, a size code of 1 multiplies it by 3 to get 9, and an arrow
            // type of 5 adds two more units, 6, for 15.
            if (endLineHeight < 3.0f) {
                endLineHeight = 3.0f;
            }

            // getSpacing sizes endLineWidth and getArrowWidth sizes beginLineWidth; codes 0, 1 and
            // 2 give 2, 3 and 5 units, and other codes leave 0.
            switch (lineStyle.getSpacing()) {
                case 0: {
                    endLineWidth = endLineHeight * 2.0f;
                    break;
                }
                case 1: {
                    endLineWidth = endLineHeight * 3.0f;
                    break;
                }
                case 2: {
                    endLineWidth = endLineHeight * 5.0f;
                    break;
                }
            }

            switch (lineStyle.getArrowWidth()) {
                case 0: {
                    beginLineWidth = endLineHeight * 2.0f;
                    break;
                }
                case 1: {
                    beginLineWidth = endLineHeight * 3.0F;
                    break;
                }
                case 2: {
                    beginLineWidth = endLineHeight * 5.0f;
                    break;
                }
            }

            if (lineStyle.getArrowLength() == 5) {
                beginLineWidth += endLineHeight * 2.0f;
                endLineWidth += endLineHeight * 2.0f;
            }

            // Types 1, 2 and 5 pull the start point in along the line by endLineWidth. The shift
            // is split into x and y parts in proportion to width and height over the diagonal, so
            // a 30 by 40 shape with a length of 10 moves 6 across and 8 down.
            double diag = Math.sqrt(Math.pow(elem.getWidth(), 2.0) + Math.pow(elem.getHeight(), 2.0));

            double wDelt = 0.0D;
            double hDelt = 0.0D;
            switch (lineStyle.getArrowLength()) {
                case 1:
                case 2:
                case 5: {
                    wDelt = elem.getWidth() * endLineWidth / diag;
                    hDelt = elem.getHeight() * endLineWidth / diag;
                    break;
                }
            }

            double beginArrowX2;
            double beginArrowY2;

            // drawMode 1 and 2 start on the left edge and move right, while others start on the
            // right edge and move left. drawMode 1 and 4 start on the top and move down, while
            // others start at the bottom and move up.
            if ((elem.drawMode == 1) || (elem.drawMode == 2)) {
                beginArrowX2 = elem.getX() + wDelt;
            } else {
                beginArrowX2 = elem.getBounds().getRight() - wDelt;
            }

            if ((elem.drawMode == 1) || (elem.drawMode == 4)) {
                beginArrowY2 = elem.getY() + hDelt;
            } else {
                beginArrowY2 = elem.getBounds().getBottom() - hDelt;
            }

            double beginArrowX1;
            double beginArrowY1;
            double endArrowX2;
            double endArrowY2;
            // beginArrowX1/Y1 is the starting corner and endArrowX2/Y2 the opposite one; together
            // they give the line direction used by computeLineIntersections.
            switch (elem.drawMode) {
                case 1:
                    beginArrowX1 = elem.getBounds().getX();
                    beginArrowY1 = elem.getBounds().getY();
                    endArrowX2 = elem.getBounds().getRight();
                    endArrowY2 = elem.getBounds().getBottom();
                    break;
                case 2:
                    beginArrowX1 = elem.getBounds().getX();
                    beginArrowY1 = elem.getBounds().getBottom();
                    endArrowX2 = elem.getBounds().getRight();
                    endArrowY2 = elem.getBounds().getY();
                    break;
                case 3:
                    beginArrowX1 = elem.getBounds().getRight();
                    beginArrowY1 = elem.getBounds().getBottom();
                    endArrowX2 = elem.getBounds().getX();
                    endArrowY2 = elem.getBounds().getY();
                    break;
                case 4:
                    beginArrowX1 = elem.getBounds().getRight();
                    beginArrowY1 = elem.getBounds().getY();
                    endArrowX2 = elem.getBounds().getX();
                    endArrowY2 = elem.getBounds().getBottom();
                    break;
                default:
                    beginArrowX1 = elem.getBounds().getX();
                    beginArrowY1 = elem.getBounds().getY();
                    endArrowX2 = elem.getBounds().getRight();
                    endArrowY2 = elem.getBounds().getBottom();
            }

            double beginLineWidthy = beginLineWidth;

            // With no start arrow, the two points sit at the start corner, half the stroke weight
            // either side of the line. With one, they sit at the pulled-in point, half of
            // beginLineWidth either side.
            if (lineStyle.getArrowLength() == 0) {
                rstArrow = computeLineIntersections(beginArrowX1, beginArrowY1, beginArrowX1, beginArrowY1,
                        lineStyle.getStrokeWeight(), endArrowX2, endArrowY2);
            } else {
                rstArrow = computeLineIntersections(beginArrowX1, beginArrowY1, beginArrowX2, beginArrowY2,
                        beginLineWidthy, endArrowX2, endArrowY2);
            }

            ListUtil.addRange(points, rstArrow);

            // Types 3 and 4 add one tip point beyond the start corner, outside the box, at half of
            // endLineWidth measured along the line. Both branches compute the same point.
            if (lineStyle.getArrowLength() == 3) {
                double halfLength = endLineWidth / 2.0F;
                double wDeltx = elem.getWidth() * halfLength / diag;
                double hDelty = elem.getHeight() * halfLength / diag;

                if ((elem.drawMode == 1) || (elem.drawMode == 2)) {
                    wDeltx = elem.getX() - wDeltx;
                } else {
                    wDeltx = elem.getBounds().getRight() + wDeltx;
                }

                if ((elem.drawMode == 1) || (elem.drawMode == 4)) {
                    hDelty = elem.getY() - hDelty;
                } else {
                    hDelty = elem.getBounds().getBottom() + hDelty;
                }
                ListUtil.add(points, new PointF2((float) wDeltx, (float) hDelty));
            } else {
                if (lineStyle.getArrowLength() == 4) {
                    double halfLength = endLineWidth / 2.0F;
                    double wDeltx = elem.getWidth() * halfLength / diag;
                    double hDelty = elem.getHeight() * halfLength / diag;

                    if ((elem.drawMode == 1) || (elem.drawMode == 2)) {
                        wDeltx = elem.getX() - wDeltx;
                    } else {
                        wDeltx = elem.getBounds().getRight() + wDeltx;
                    }

                    if ((elem.drawMode == 1) || (elem.drawMode == 4)) {
                        hDelty = elem.getY() - hDelty;
                    } else {
                        hDelty = elem.getBounds().getBottom() + hDelty;
                    }

                    ListUtil.add(points, new PointF2((float) wDeltx, (float) hDelty));
                }
            }
            float endLineX = 0.0F;
            float endLineY = 0.0F;
            // End side: getPadding sizes endLineY and getOffset sizes endLineX with the same 2, 3,
            // 5 unit table, and a getMargin of 5 adds two units to both.
            switch (lineStyle.getPadding()) {
                case 0:
                    endLineY = endLineHeight * 2.0F;
                    break;
                case 1:
                    endLineY = endLineHeight * 3.0F;
                    break;
                case 2:
                    endLineY = endLineHeight * 5.0F;
            }

            switch (lineStyle.getOffset()) {
                case 0:
                    endLineX = endLineHeight * 2.0F;
                    break;
                case 1:
                    endLineX = endLineHeight * 3.0F;
                    break;
                case 2:
                    endLineX = endLineHeight * 5.0F;
            }

            if (lineStyle.getMargin() == 5) {
                endLineX += endLineHeight * 2.0F;
                endLineY += endLineHeight * 2.0F;
            }

            diag = Math.sqrt(Math.pow(elem.getWidth(), 2.0) + Math.pow(elem.getHeight(), 2.0));

            wDelt = 0.0D;
            hDelt = 0.0D;
            // Types 1, 2 and 5 pull the end point in by endLineY along the line.
            switch (lineStyle.getMargin()) {
                case 1:
                case 2:
                case 5: {
                    wDelt = elem.getWidth() * endLineY / diag;
                    hDelt = elem.getHeight() * endLineY / diag;
                    break;
                }
            }

            double endArrowX1;
            double endArrowY1;

            // Corner choice for the end mirrors the start: drawMode 3 and 4 measure from the left
            // edge, and 3 and 2 from the top.
            if ((elem.drawMode == 3) || (elem.drawMode == 4)) {
                endArrowX1 = elem.getX() + wDelt;
            } else {
                endArrowX1 = elem.getBounds().getRight() - wDelt;
            }

            if ((elem.drawMode == 3) || (elem.drawMode == 2)) {
                endArrowY1 = elem.getY() + hDelt;
            } else {
                endArrowY1 = elem.getBounds().getBottom() - hDelt;
            }

            double beginArrowX2t;
            double beginArrowY2t;
            // beginArrowX2t/Y2t is the end corner, and endArrowX2/Y2 is reassigned to the opposite
            // corner, so the direction runs back along the line.
            switch (elem.drawMode) {
                case 1:
                    beginArrowX2t = elem.getBounds().getRight();
                    beginArrowY2t = elem.getBounds().getBottom();
                    endArrowX2 = elem.getX();
                    endArrowY2 = elem.getY();
                    break;
                case 2:
                    beginArrowX2t = elem.getBounds().getRight();
                    beginArrowY2t = elem.getY();
                    endArrowX2 = elem.getX();
                    endArrowY2 = elem.getBounds().getBottom();
                    break;
                case 3:
                    beginArrowX2t = elem.getX();
                    beginArrowY2t = elem.getY();
                    endArrowX2 = elem.getBounds().getRight();
                    endArrowY2 = elem.getBounds().getBottom();
                    break;
                case 4:
                    beginArrowX2t = elem.getX();
                    beginArrowY2t = elem.getBounds().getBottom();
                    endArrowX2 = elem.getBounds().getRight();
                    endArrowY2 = elem.getY();
                    break;
                default:
                    beginArrowX2t = elem.getX();
                    beginArrowY2t = elem.getY();
                    endArrowX2 = elem.getBounds().getRight();
                    endArrowY2 = elem.getBounds().getBottom();
            }

            double endLineWidthx = endLineX;

            computeLineIntersections(beginArrowX2t, beginArrowY2t, endArrowX1, endArrowY1,
                    endLineWidthx, endArrowX2, endArrowY2);

            PointF2[] rstArrowEndy = null;
            // As at the start, no end arrow gives points half the stroke weight either side of the
            // end corner. Otherwise the points sit half of endLineX either side of the pulled-in
            // point.
            if (lineStyle.getMargin() == 0) {
                rstArrowEndy = computeLineIntersections(beginArrowX2t, beginArrowY2t, beginArrowX2t, beginArrowY2t,
                        lineStyle.getStrokeWeight(), endArrowX2, endArrowY2);
            } else {
                rstArrowEndy = computeLineIntersections(beginArrowX2t, beginArrowY2t, endArrowX1, endArrowY1,
                        endLineWidthx, endArrowX2, endArrowY2);
            }
            ListUtil.addRange(points, rstArrowEndy);
            // End types 3 and 4 add a tip point beyond the end corner. Type 4 also adds four
            // points around the end corner: left and right by endLineY / 2, and up and down by
            // endLineX / 2.
            if (lineStyle.getMargin() == 3) {
                double halfLength = endLineY / 2.0F;
                double wDeltx = elem.getWidth() * halfLength / diag;
                double hDelty = elem.getHeight() * halfLength / diag;

                if ((elem.drawMode == 3) || (elem.drawMode == 4)) {
                    wDeltx = elem.getX() - wDeltx;
                } else {
                    wDeltx = elem.getBounds().getRight() + wDeltx;
                }

                if ((elem.drawMode == 3) || (elem.drawMode == 2)) {
                    hDelty = elem.getY() - hDelty;
                } else {
                    hDelty = elem.getBounds().getBottom() + hDelty;
                }
                ListUtil.add(points, new PointF2((float) wDeltx, (float) hDelty));
            } else if (lineStyle.getMargin() == 4) {
                double halfLength = endLineY / 2.0F;
                double wDeltx = elem.getWidth() * halfLength / diag;
                double hDelty = elem.getHeight() * halfLength / diag;

                if ((elem.drawMode == 3) || (elem.drawMode == 4)) {
                    wDeltx = elem.getX() - wDeltx;
                } else {
                    wDeltx = elem.getBounds().getRight() + wDeltx;
                }

                if ((elem.drawMode == 3) || (elem.drawMode == 2)) {
                    hDelty = elem.getY() - hDelty;
                } else {
                    hDelty = elem.getBounds().getBottom() + hDelty;
                }
                ListUtil.add(points, new PointF2((float) wDeltx, (float) hDelty));

                ListUtil.add(points, new PointF2((float) (beginArrowX2t - endLineY / 2.0F),
                        (float) beginArrowY2t));
                ListUtil.add(points, new PointF2((float) (beginArrowX2t + endLineY / 2.0F),
                        (float) beginArrowY2t));
                ListUtil.add(points, new PointF2((float) beginArrowX2t,
                        (float) (beginArrowY2t - endLineX / 2.0F)));
                ListUtil.add(points, new PointF2((float) beginArrowX2t,
                        (float) (beginArrowY2t + endLineX / 2.0F)));
            }

        }
        PointF2[] rst = toPointArray(points);
        // Rotation is about the center of the bounds; an unrotated or clipped shape skips it.
        if ((!elem.isClipped) && (elem.getRotation() != 0)) {
            ArcTransform transform = new ArcTransform();
            PointF2 shapeCenter = new PointF2(
                    elem.getBounds().getX() + elem.getBounds().getWidth() / 2.0F,
                    elem.getBounds().getY() + elem.getBounds().getHeight() / 2.0F);
            transform.rotateAt(elem.getRotation(), shapeCenter);
            transform.transformPoints(rst);
        }
        return computeBoundsFromPoints(rst);
    }

    // Returns the two points lying half the line width away from (beginArrowX2, beginArrowY2),
    // perpendicular to the line from (beginArrowX1, beginArrowY1) to (endArrowX2, endArrowY2).
    private static PointF2[] computeLineIntersections(double beginArrowX1, double beginArrowY1,
            double beginArrowX2, double beginArrowY2, double lineWidth, double endArrowX2, double endArrowY2) {
        if (endArrowY2 == beginArrowY1) {
            return new PointF2[] { new PointF2((float) beginArrowX2,
                            (float) (beginArrowY2 - lineWidth / 2.0D)),
                    new PointF2((float) beginArrowX2,
                            (float) (beginArrowY2 + lineWidth / 2.0D)) };
        }
        // Equal y is tested first, so a zero-length direction yields the above-and-below pair.
        if (endArrowX2 == beginArrowX1) {
            return new PointF2[] { new PointF2((float) (beginArrowX2 - lineWidth / 2.0D),
                            (float) beginArrowY2),
                    new PointF2((float) (beginArrowX2 + lineWidth / 2.0D),
                            (float) beginArrowY2) };
        }
        // Example: direction (0, 0) to (10, 10), point (0, 0), width 2. slope is -1, offset 0, a
        // 2, b 0 and c -1, so x = ±0.7071 and the points are (-0.7071, 0.7071) and (0.7071,
        // -0.7071).
        double slope = -1.0D / ((endArrowY2 - beginArrowY1) / (endArrowX2 - beginArrowX1));
        double offset = beginArrowY2 - slope * beginArrowX2;

        // Expanding (x - x2)² + (slope x + offset - y2)² = (lineWidth / 2)² gives these
        // coefficients; a is positive, so the smaller root comes first in the result.
        double a = 1.0D + slope * slope;
        double b = 2.0D * slope * offset - 2.0D * beginArrowX2 - 2.0D * beginArrowY2 * slope;
        double c = beginArrowX2 * beginArrowX2 + beginArrowY2 * beginArrowY2 + offset * offset
                - lineWidth / 2.0D * lineWidth / 2.0D - 2.0D * beginArrowY2 * offset;

        double x1n = (-b - Math.sqrt(b * b - 4.0D * a * c)) / (2.0D * a);
        double x2n = (-b + Math.sqrt(b * b - 4.0D * a * c)) / (2.0D * a);

        return new PointF2[] { new PointF2((float) x1n, (float) (slope * x1n + offset)),
                new PointF2((float) x2n, (float) (slope * x2n + offset)) };
    }

    /**
     * Smallest rectangle around the points, seeded from the first point. Later points equal to
     * PointF2.getEmpty() are skipped, but the first point always counts. Width and height are
     * rounded up after subtracting 1e-5, so a span of exactly 10 stays 10 while 10.2 becomes 11,
     * and a zero span becomes 1. An empty array gives (0, 0, 1, 1).
     */
    static RectangleF computeBoundsFromPoints(PointF2[] points) {
        float minx = 0.0f;
        float maxx = 0.0f;
        float miny = 0.0f;
        float maxy = 0.0f;

        if (points.length > 0) {
            minx = points[0].getX();
            maxx = points[0].getX();
            miny = points[0].getY();
            maxy = points[0].getY();
        }
        for (int i = 1; i < points.length; i++) {
            PointF2 pt = points[i];
            if (!PointF2.areEqual(pt, PointF2.getEmpty())) {
                if (pt.getX() < minx) {
                    minx = pt.getX();
                }
                if (pt.getX() > maxx) {
                    maxx = pt.getX();
                }
                if (pt.getY() < miny) {
                    miny = pt.getY();
                }
                if (pt.getY() > maxy) {
                    maxy = pt.getY();
                }
            }
        }

        float rb = (float) Math.ceil(maxx - minx - 1.0E-5f);
        if (rb == 0.0f) {
            rb = 1.0f;
        }
        float rh = (float) Math.ceil(maxy - miny - 1.0E-5f);
        if (rh == 0.0f) {
            rh = 1.0f;
        }

        return new RectangleF(minx, miny, rb, rh);
    }

    /**
     * Removes null entries from the passed list itself, stepping i back after each removal so
     * adjacent nulls are caught, then copies the rest into a new array in order.
     */
    static PointF2[] toPointArray(ArrayList<PointF2> points) {
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i) == null) {
                points.remove(i);
                i--;
            }
        }
        PointF2[] rt = new PointF2[points.size()];

        for (int i = 0; i < points.size(); i++) {
            rt[i] = ((PointF2) points.get(i));
        }

        return rt;
    }

    /**
     * Bounds for a shape whose text layout items hold adjust values. Property 327 sets a
     * horizontal amount and 328 a vertical one, each a fraction of 21600 of the shape's width or
     * height. The defaults 1111 and 26041 give the same ratios as the constants used when the list
     * is empty. The signs of the raw values choose how the box grows, flipSides moves it back over
     * negative extents, and it is finally inflated by the stroke weight.
     */
    static RectangleF computeLabelBounds(DrawableShape elem, boolean flipSides) {
        float recwidthdif = 0.0F;
        float recheightdif = 0.0F;
        float beginLineHeight = 1111.0F;
        float endLineHeight = 26041.0F;

        // Later values for the same property overwrite earlier ones; each is converted with
        // AngleConverter.toSingle.
        ArrayList verts = elem.textLayout.items;
        float recwidth;
        float recheight;
        if (verts.size() > 0) {
            for (AdjustValue adj : (ArrayList<AdjustValue>) verts) {
                if (adj.getPropertyId() == 327) {
                    beginLineHeight = AngleConverter.toSingle(Integer.valueOf(adj.getValue()));
                }

                if (adj.getPropertyId() == 328) {
                    endLineHeight = AngleConverter.toSingle(Integer.valueOf(adj.getValue()));
                }
            }

            // Example: width 200 and a 327 value of 5400 give 200 * 0.25 = 50; height 100 and a
            // 328 value of 32400 give 150. Both are absolute values, so the sign survives only in
            // beginLineHeight and endLineHeight.
            recwidth = Math.abs(elem.getWidth() * (beginLineHeight / 21600.0F));
            recheight = Math.abs(elem.getHeight() * (endLineHeight / 21600.0F));
        } else {
            beginLineHeight = 1111.0F;
            endLineHeight = 26041.0F;

            recwidth = Math.abs(elem.getWidth() * 0.051435184F);
            recheight = Math.abs(elem.getHeight() * 1.2056018F);
        }

        RectangleF rec2 = new RectangleF();
        // Both values positive: each side takes the larger of its extent and the shape's bounds,
        // so the example gives (x, y, bounds width, 150). An exact tie on either side matches no
        // branch and leaves rec2 as the no-argument RectangleF.
        if ((beginLineHeight > 0.0F) && (endLineHeight > 0.0F)) {
            if ((recwidth > elem.getWidth()) && (recheight > elem.getHeight())) {
                rec2 = new RectangleF(elem.getX(), elem.getY(), recwidth, recheight);
            } else if ((recwidth > elem.getWidth()) && (recheight < elem.getHeight())) {
                rec2 = new RectangleF(elem.getX(), elem.getY(), recwidth,
                        elem.getBounds().getHeight());
            } else if ((recwidth < elem.getWidth()) && (recheight > elem.getHeight())) {
                rec2 = new RectangleF(elem.getX(), elem.getY(), elem.getBounds().getWidth(),
                        recheight);
            } else if ((recwidth < elem.getWidth()) && (recheight < elem.getHeight())) {
                rec2 = new RectangleF(elem.getX(), elem.getY(), elem.getBounds().getWidth(),
                        elem.getBounds().getHeight());
            }
        } else if ((beginLineHeight < 0.0F) && (endLineHeight > 0.0F)) {
            if (recheight > elem.getHeight()) {
                rec2 = new RectangleF(elem.getX(), elem.getY(),
                        recwidth + elem.getBounds().getWidth() + 1.0F, recheight);
            } else {
                rec2 = new RectangleF(elem.getX(), elem.getY(),
                        recwidth + elem.getBounds().getWidth() + 1.0F,
                        elem.getBounds().getHeight());
            }
        } else if ((beginLineHeight < 0.0F) && (endLineHeight < 0.0F)) {
            rec2 = new RectangleF(elem.getX(), elem.getY(),
                    recwidth + elem.getBounds().getWidth() + 1.0F,
                    recheight + elem.getBounds().getHeight());
        } else if (recwidth > elem.getWidth()) {
            rec2 = new RectangleF(elem.getX(), elem.getY(), recwidth,
                    recheight + elem.getBounds().getHeight() + 1.0F);
        } else {
            rec2 = new RectangleF(elem.getX(), elem.getY(),
                    elem.getBounds().getWidth(), recheight + elem.getBounds().getHeight() + 1.0F);
        }

        // With flipSides, a negative value moves the origin left or up by that extent so the box
        // covers the opposite side.
        if ((flipSides) && (beginLineHeight < 0.0F)) {
            rec2.setX(rec2.getX() - recwidth);
        }
        if ((flipSides) && (endLineHeight < 0.0F)) {
            rec2.setY(rec2.getY() - recheight);
        }
        // Inflating by the stroke weight on each axis leaves room for the outline.
        rec2.inflate(elem.getFillFormat().getStrokeWeight(), elem.getFillFormat().getStrokeWeight());
        return rec2;
    }

    /**
     * Box for an element whose edges may be reversed, using the element's computeLeftClip and
     * computeRightClip. The argument order for each depends on whether that axis runs forwards.
     * Both clip results are stored on the element through setScaleX and setScaleY before the box
     * is built, so this call changes elem, and the flip step below reads them back.
     */
    static RectangleF computeAdjustedBounds(DrawableShape elem, boolean flipSides) {
        int rect_l = elem.getLeft();
        int rect_t = elem.getTop();
        int rect_r = elem.getRight();
        int rect_b = elem.getBottom();

        float rectTX;
        float rectTY;
        // Forward axis: the extent is the clip value plus the bounds width plus 5. Reversed axis:
        // the clip call swaps its ends, and the extent is the larger of the clip value and the
        // bounds width, plus 5. Example with clip 20 and bounds width 50: forward gives 75,
        // reversed gives 55.
        if (rect_l + 1 <= rect_r) {
            rectTX =
                    elem.computeLeftClip(rect_l + 1, 0, rect_r, elem.getLeftClip());

            rectTY = rectTX + elem.getBounds().getWidth() + 5.0F;
        } else {
            rectTX =
                    elem.computeLeftClip(rect_r, elem.getLeftClip(), rect_l + 1, 0);
            rectTY = rectTX + 5.0F;
            if (elem.getBounds().getWidth() > rectTX) {
                rectTY = elem.getBounds().getWidth() + 5.0F;
            }
        }
        float rectTW;
        float rectTH;

        // The vertical axis uses the same rule but compares top and bottom directly, without the
        // +1 used for left.
        if (rect_t <= rect_b) {
            rectTW =
                    elem.computeRightClip(rect_t, 0, rect_b, elem.getTopClip());

            rectTH = rectTW + elem.getBounds().getHeight() + 5.0F;
        } else {
            rectTW =
                    elem.computeRightClip(rect_b, elem.getTopClip(), rect_t, 0);
            rectTH = rectTW + 5.0F;
            if (elem.getBounds().getHeight() > rectTW) {
                rectTH = elem.getBounds().getHeight() + 5.0F;
            }
        }
        elem.setScaleX(rectTX);
        elem.setScaleY(rectTW);

        RectangleF rec2 = new RectangleF(elem.getBounds().getX(),
                elem.getBounds().getY(), rectTY, rectTH);

        // flipSides moves the origin back by the stored clip values. Only x moves when just the
        // vertical axis is reversed, only y when just the horizontal one is, neither when both
        // are, and both when neither is.
        if (flipSides) {
            float delx;
            float dely;
            if ((elem.getTop() > elem.getBottom()) && (elem.getLeft() + 1 <= elem.getRight())) {
                delx = -elem.getScaleX();
                dely = 0.0F;
            } else if ((elem.getLeft() + 1 > elem.getRight()) && (elem.getTop() <= elem.getBottom())) {
                delx = 0.0F;
                dely = -elem.getScaleY();
            } else if ((elem.getLeft() + 1 > elem.getRight()) && (elem.getTop() > elem.getBottom())) {
                delx = 0.0F;
                dely = 0.0F;
            } else {
                delx = -elem.getScaleX();
                dely = -elem.getScaleY();
            }
            rec2.setX(rec2.getX() + delx);
            rec2.setY(rec2.getY() + dely);
        }
        return rec2;
    }

    /**
     * Adds luminosityPercent, truncated to int, to each color channel, clamps to 0..255, then
     * multiplies by factor and truncates; alpha is kept. Example: (100, 200, 250) with offset 20
     * and factor 0.5 becomes (120, 220, 255) after clamping and (60, 110, 127) after scaling.
     */
    private static Color adjustColorBrightness(FillSettings settings, float factor, float luminosityPercent) {
        Color desiredColor = settings.getColor();
        float alpha = desiredColor.getA() & 0xFF;
        int red = desiredColor.getR() & 0xFF;
        int green = desiredColor.getG() & 0xFF;
        int blue = desiredColor.getB() & 0xFF;
        red += (int) luminosityPercent;
        green += (int) luminosityPercent;
        blue += (int) luminosityPercent;

        red = (int) (Math.max(0.0F, Math.min(red, 255)) * factor);
        green = (int) (Math.max(0.0F, Math.min(green, 255)) * factor);
        blue = (int) (Math.max(0.0F, Math.min(blue, 255)) * factor);
        return Color.fromArgb((int) alpha, red, green, blue);
    }

    /**
     * Sets a start cap when head is true, or an end cap otherwise, for types 1 to 5; other types
     * set nothing. With a stroke weight of 0 or less, w is 4 for every type and size. h is 4 at
     * size 0; at size 1 it is 6 for type 1 and 4 for types 2 to 4; at larger sizes it is 6 for
     * types 1 to 4. Type 5 gets h 5 at sizes 1 and up. With a positive weight, w is 2, 3 or 5 and
     * h is 3, 3 or 5 by size code.
     */
    private static void drawArrowHead(Pen pen, int type, int width1, int height1, boolean head, ShapeStyle style) {
        float w = 0.0F;
        float h = 0.0F;
        if (style.getStrokeWeight() <= 0.0F) {
            if (width1 == 0) {
                switch (type) {
                    case 1: {
                        w = 4.0F;
                        break;
                    }
                    case 2: {
                        w = 4.0F;
                        break;
                    }
                    case 3: {
                        w = 4.0F;
                        break;
                    }
                    case 4: {
                        w = 4.0F;
                        break;
                    }
                    case 5: {
                        w = 4.0F;
                        break;
                    }
                }
            } else if (width1 == 1) {
                switch (type) {
                    case 1: {
                        w = 4.0F;
                        break;
                    }
                    case 2: {
                        w = 4.0F;
                        break;
                    }
                    case 3: {
                        w = 4.0F;
                        break;
                    }
                    case 4: {
                        w = 4.0F;
                        break;
                    }
                    case 5: {
                        w = 4.0F;
                        break;
                    }
                }
            } else {
                switch (type) {
                    case 1: {
                        w = 4.0F;
                        break;
                    }
                    case 2: {
                        w = 4.0F;
                        break;
                    }
                    case 3: {
                        w = 4.0F;
                        break;
                    }
                    case 4: {
                        w = 4.0F;
                        break;
                    }
                    case 5: {
                        w = 4.0F;
                        break;
                    }
                }
            }
            if (height1 == 0) {
                switch (type) {
                    case 1: {
                        h = 4.0F;
                        break;
                    }
                    case 2: {
                        h = 4.0F;
                        break;
                    }
                    case 3: {
                        h = 4.0F;
                        break;
                    }
                    case 4: {
                        h = 4.0F;
                        break;
                    }
                    case 5: {
                        h = 4.0F;
                        break;
                    }
                }
            } else if (height1 == 1) {
                switch (type) {
                    case 1: {
                        h = 6.0f;
                        break;
                    }
                    case 2: {
                        h = 4.0f;
                        break;
                    }
                    case 3: {
                        h = 4.0f;
                        break;
                    }
                    case 4: {
                        h = 4.0f;
                        break;
                    }
                    case 5: {
                        h = 5.0f;
                        break;
                    }
                }
            } else {
                switch (type) {
                    case 1: {
                        h = 6.0f;
                        break;
                    }
                    case 2: {
                        h = 6.0f;
                        break;
                    }
                    case 3: {
                        h = 6.0f;
                        break;
                    }
                    case 4: {
                        h = 6.0f;
                        break;
                    }
                    case 5: {
                        h = 5.0f;
                        break;
                    }
                }
            }
        } else {
            if (width1 == 0) {
                w = 2.0f;
            } else if (width1 == 1) {
                w = 3.0f;
            } else {
                w = 5.0F;
            }

            if (height1 == 0) {
                h = 3.0F;
            } else if (height1 == 1) {
                h = 3.0F;
            } else {
                h = 5.0F;
            }
        }
        AdjustableArrowCap cap = null;
        CustomLineCap lineCap = null;
        GraphicsPath path = null;
        GradientFill fill = null;
        PointF2[] points = null;
        // Type 1 is an adjustable arrow cap, and type 2 the same with a middle inset of 0.9. Types
        // 3 and 4 are a diamond and a rectangle centered on the line end, wrapped in GradientFill
        // as the cap. Type 5 is two open strokes meeting at the end point, each size grown by 0.5
        // first, with base cap 0, stroke join 2 and caps 2 and 2.
        switch (type) {
            case 1:
                cap = new AdjustableArrowCap(w, h);

                if (head) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            case 2:
                cap = new AdjustableArrowCap(w, h);
                cap.setMiddleInset(0.9F);

                if (head) {
                    pen.setCustomStartCap(cap);
                } else {
                    pen.setCustomEndCap(cap);
                }
                break;
            case 3:
                path = new GraphicsPath();
                points = new PointF2[4];
                // The diamond's corners lie half of w left and right and half of h up and down
                // from the end point.
                points[0] = new PointF2(-w / 2.0f, 0.0F);
                points[1] = new PointF2(0.0F, -h / 2.0f);
                points[2] = new PointF2(w / 2.0f, 0.0F);
                points[3] = new PointF2(0.0F, h / 2.0f);
                path.addPolygon(points);
                fill = new GradientFill(path, null);

                if (head) {
                    pen.setCustomStartCap(fill);
                } else {
                    pen.setCustomEndCap(fill);
                }
                break;
            case 4:
                path = new GraphicsPath();
                path.addRectangle(new RectangleF(-w / 2.0F, -h / 2.0F, w, h));
                fill = new GradientFill(path, null);

                if (head) {
                    pen.setCustomStartCap(fill);
                } else {
                    pen.setCustomEndCap(fill);
                }
                break;
            case 5:
                w += 0.5F;
                h += 0.5F;
                path = new GraphicsPath();
                path.addLine(new PointF2(w / 2.0F, -h), new PointF2(0.0f, 0.0f));
                // startFigure keeps the two strokes as separate figures so they are not joined
                // into one path.
                path.startFigure();
                path.addLine(new PointF2(-w / 2.0f, -h), new PointF2(0.0f, 0.0f));
                lineCap = new GradientFill(null, path);
                lineCap.setBaseCap(0);
                lineCap.setStrokeJoin(2);
                lineCap.setStrokeCaps(2, 2);

                if (head) {
                    pen.setCustomStartCap(lineCap);
                } else {
                    pen.setCustomEndCap(lineCap);
                }
                break;
        }
    }

    /**
     * Writes arrow width and height into w[0] and h[0], used as out parameters. A stroke weight of
     * 1 or less uses one table and heavier strokes another; types 1 to 4 share values and type 5
     * is larger. Example: weight 2, width code 1, type 5 gives w 14. Types outside 1 to 5 leave
     * the arrays untouched, so the callers' zeros survive.
     */
    private static void fillArrowSizes(int elemType, int width, int height,
            ShapeStyle style, float[] w, float[] h) {
        float LineHeight = style.getStrokeWeight();
        if (LineHeight <= 1.0F) {
            if (width == 0) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        w[0] = 4.5F;
                        break;
                    }
                    case 5:
                        w[0] = 6.5F;
                }
            } else if (width == 1) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        w[0] = 7.0F;
                        break;
                    }
                    case 5:
                        w[0] = 9.0F;
                }
            } else {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        w[0] = 12.5F;
                        break;
                    }
                    case 5:
                        w[0] = 13.5F;
                }
            }
            if (height == 0) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        h[0] = 4.5F;
                        break;
                    }
                    case 5:
                        h[0] = 6.0F;
                }
            } else if (height == 1) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        h[0] = 7.0F;
                        break;
                    }
                    case 5:
                        h[0] = 8.5F;
                }
            } else {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        h[0] = 12.5F;
                        break;
                    }
                }
            }
        } else {
            if (width == 0) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        w[0] = 4.0F;
                        break;
                    }
                    case 5:
                        w[0] = 10.0F;
                }
            } else if (width == 1) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        w[0] = 8.0F;
                        break;
                    }
                    case 5:
                        w[0] = 14.0F;
                }
            } else {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        w[0] = 16.0F;
                        break;
                    }
                    case 5:
                        w[0] = 20.0F;
                }
            }
            if (height == 0) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        h[0] = 4.0F;
                        break;
                    }
                    case 5:
                        h[0] = 10.0F;
                }
            } else if (height == 1) {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        h[0] = 8.0F;
                        break;
                    }
                    case 5:
                        h[0] = 14.0F;
                }
            } else {
                switch (elemType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        h[0] = 16.0F;
                        break;
                    }
                    case 5:
                        h[0] = 20.0F;
                }
            }
        }
    }

    /**
     * Bounds of a line-like shape grown to hold its arrows and an optional offset. If the first
     * text layout item has property 327, tidelength is the longer side times (value - 10800) /
     * 21600, a signed distance from the middle. Arrow sizes for the getArrowLength end and the
     * getMargin end come from fillArrowSizes. Growth goes mostly across the long axis, and the
     * origin moves back by half an arrow's size.
     */
    static RectangleF computeInnerBounds(DrawableShape elem) {
        float arrowEndHeight = 0.0f;
        float arrowEndWidth = 0.0f;
        float arrowBeginHeight = 0.0f;
        float arrowBeginWidth = 0.0f;
        float rectWWidth = 0.0f;
        float rectWHeight = 0.0f;

        float tidelength = 0.0f;
        if (elem.textLayout.items.size() > 0) {
            if (((AdjustValue) elem.textLayout.items.get(0)).getPropertyId() == 327) {
                // Example: a 200 by 50 shape with value 27000 gives 200 * 16200 / 21600 = 150,
                // more than half the width, so the extra width becomes 150 - 100 + thickness / 2.
                // A value of 21600 gives exactly 100 and falls back to the arrow widths.
                float adj = elem.getWidth() > elem.getHeight() ? elem.getWidth() : elem.getHeight();
                tidelength = adj *
                        (AngleConverter.toSingle(Integer.valueOf(((AdjustValue) elem.textLayout.items.get(0)).getValue())) - 10800.0F) / 21600.0F;
            }
        }
        // The getArrowLength end fills arrowEnd sizes from the getArrowWidth and getSpacing codes;
        // the getMargin end fills arrowBegin sizes from the getOffset and getPadding codes.
        if (elem.getFillFormat().getArrowLength() != 0) {

            float[] w1 = { 0.0F };
            float[] h1 = { 0.0F };

            fillArrowSizes(elem.getFillFormat().getArrowLength(),
                    elem.getFillFormat().getArrowWidth(), elem
                            .getFillFormat().getSpacing(),
                    elem.getFillFormat(), w1, h1);

            arrowEndHeight = h1[0];
            arrowEndWidth = w1[0];
        }
        if (elem.getFillFormat().getMargin() != 0) {

            float[] w1 = { 0.0F };
            float[] h1 = { 0.0F };

            fillArrowSizes(elem.getFillFormat().getMargin(),
                    elem.getFillFormat().getOffset(),
                    elem.getFillFormat().getPadding(), elem.getFillFormat(),
                    w1, h1);

            arrowBeginWidth = w1[0];
            arrowBeginHeight = h1[0];
        }
        float thickness = elem.getFillFormat().getStrokeWeight();
        float rectHHeight;
        float rectHWidth;
        // Wider than tall: height grows by both arrow heights plus thickness plus 1, or by
        // thickness plus twice the larger arrow height when the shape is thinner than either
        // arrow. Otherwise width grows by the arrow widths, plus thickness when any arrow exists
        // or the width is 0 or less, and height grows by the offset rule or by the arrow heights.
        if (elem.getWidth() > elem.getHeight()) {
            if ((elem.getHeight() < arrowEndHeight) || (elem.getHeight() < arrowBeginHeight)) {
                rectHHeight = rectWHeight + (thickness + 2.0F * (arrowEndHeight > arrowBeginHeight ? arrowEndHeight :
                        arrowBeginHeight));
            } else {
                rectHHeight = arrowEndHeight + arrowBeginHeight + thickness + 1.0F;
            }
            if ((tidelength > elem.getWidth() / 2.0f) ||
                    (tidelength < -elem.getWidth() / 2.0f)) {
                rectHWidth = rectWWidth + (Math.abs(tidelength) - elem.getWidth() / 2.0F + thickness / 2.0F);
            } else {
                rectHWidth = rectWWidth + (arrowEndWidth + arrowBeginWidth);
            }
        } else {
            rectHWidth = rectWWidth + (arrowEndWidth + arrowBeginWidth);
            if ((arrowEndWidth > 0.0F) || (arrowBeginWidth > 0.0F) ||
                    (elem.getWidth() <= 0.0F)) {
                rectHWidth += thickness;
            }
            if ((tidelength > elem.getHeight() / 2.0f) ||
                    (tidelength < -elem.getHeight() / 2.0f)) {
                rectHHeight = rectWHeight + (Math.abs(tidelength) - elem.getHeight() / 2.0F + thickness / 2.0F);
            } else {
                rectHHeight = arrowEndHeight + arrowBeginHeight + thickness + 1.0F;
            }
        }
        RectangleF rec2;
        // At a rotation of exactly 180 with a getMargin arrow, the origin stays put unless the
        // other end also has an arrow, in which case it moves back by half the getMargin arrow. In
        // all other cases an arrow on the getArrowLength end moves the origin back by half its
        // size.
        if ((elem.getRotation() == 180) &&
                ((arrowBeginHeight > 0.0F) || (arrowBeginWidth > 0.0F))) {
            if ((arrowEndHeight == 0.0F) && (arrowEndWidth == 0.0F)) {
                rec2 = new RectangleF(elem.getX(), elem.getY(), elem.getBounds().getWidth() + rectHWidth,
                        elem.getBounds().getHeight() + rectHHeight);
            } else {
                rec2 = new RectangleF(elem.getX() - arrowBeginWidth / 2.0F,
                        elem.getY() - arrowBeginHeight / 2.0F, elem.getBounds().getWidth() + rectHWidth,
                        elem.getBounds().getHeight() + rectHHeight);
            }
        } else if ((arrowEndHeight > 0.0F) || (arrowEndWidth > 0.0F)) {
            rec2 = new RectangleF(elem.getX() - arrowEndWidth / 2.0F,
                    elem.getY() -
                            arrowEndHeight / 2.0F, elem.getBounds().getWidth() + rectHWidth,
                    elem
                            .getBounds().getHeight() + rectHHeight);
        } else {
            rec2 = new RectangleF(elem.getX(), elem.getY(), elem
                    .getBounds().getWidth() + rectHWidth,
                    elem.getBounds().getHeight() + rectHHeight);
        }
        return rec2;
    }

    /**
     * Size of the box around the shape rotated by its rotation in degrees: width |w cos a| + |h
     * sin a| and height |w sin a| + |h cos a|, since cos(90 - a) equals sin a. Example: 100 by 50
     * at 30 degrees gives about 111.6 by 93.3. The origin stays at the element's unrotated x and
     * y, and the result is inflated by the stroke weight.
     */
    static RectangleF computeRotatedBounds(DrawableShape elem) {
        RectangleF rec2 = new RectangleF();

        float lineHeightHBegin = 0.0F;
        float lineHeightWBegin = 0.0F;
        float lineHeightHEnd = 0.0F;
        float lineHeightWEnd = 0.0F;

        double angleH = MathUtils.toRadians(elem.getRotation());
        double angleW = MathUtils.toRadians(90 - elem.getRotation());

        float wCosH = (float) (elem.getWidth() * Math.sin(angleH));
        float wCosW = (float) (elem.getWidth() * Math.cos(angleH));

        float hCosH = (float) (elem.getHeight() * Math.cos(angleW));
        float hCosW = (float) (elem.getHeight() * Math.sin(angleW));

        float tideHeightBegin = 0.0F;
        float tideWidthBegin = 0.0F;

        float rstWidth = Math.abs(wCosW) + Math.abs(hCosH);
        float rstHeight = Math.abs(wCosH) + Math.abs(hCosW);

        rec2 = new RectangleF(elem.getX(), elem.getY(), rstWidth, rstHeight);

        rec2.inflate(elem.getFillFormat().getStrokeWeight(), elem.getFillFormat().getStrokeWeight());
        return rec2;
    }

    /**
     * Like computeInnerBounds, but with fillArrowSizesAlt and no property check: any first text
     * layout item sets tidelength from its value, and with no items tidelength is half the longer
     * side. Wider shapes grow in height by thickness and both arrow heights, and in width only
     * when |tidelength| reaches half the width. Other shapes grow in width by thickness and both
     * arrow heights, and in height by the offset rule. The origin never moves.
     */
    static RectangleF computeOffsetBounds(DrawableShape elem) {
        float arrowEndHeight = 0.0F;
        float arrowEndWidth = 0.0F;
        float arrowBeginHeight = 0.0F;
        float arrowBeginWidth = 0.0F;
        float rectWWidth = 0.0F;
        float rectHHeight = 0.0F;

        float thickness = elem.getFillFormat().getStrokeWeight();

        float tidelength;
        // Default example: 200 by 50 gives tidelength 100, equal to half the width, so the width
        // grows by thickness / 2.
        if ((elem.textLayout != null) && (elem.textLayout.items.size() > 0)) {
            float adj = elem.getWidth() > elem.getHeight() ? elem.getWidth() : elem.getHeight();
            tidelength = adj * (AngleConverter.toSingle(Integer.valueOf(((AdjustValue) elem.textLayout.items.get(0)).getValue())) - 10800.0F) / 21600.0F;
        } else {
            float adj = elem.getWidth() > elem.getHeight() ? elem.getWidth() : elem.getHeight();
            tidelength = adj * 10800.0F / 21600.0F;
        }
        if (elem.getFillFormat().getArrowLength() != 0) {

            float[] w1 = { 0.0F };
            float[] h1 = { 0.0F };

            fillArrowSizesAlt(elem.getFillFormat().getArrowLength(),
                    elem.getFillFormat().getArrowWidth(), elem
                            .getFillFormat().getSpacing(),
                    elem.getFillFormat(), w1, h1);

            arrowEndHeight = h1[0];
            arrowEndWidth = w1[0];
        }
        if (elem.getFillFormat().getMargin() != 0) {

            // w1 is seeded with the start arrow's width. When fillArrowSizesAlt writes no width,
            // as for width codes above 1 on thin strokes, arrowBeginWidth repeats arrowEndWidth.
            float[] w1 = { arrowEndWidth };
            float[] h1 = { 0.0F };

            fillArrowSizesAlt(elem.getFillFormat().getMargin(),
                    elem.getFillFormat().getOffset(),
                    elem.getFillFormat().getPadding(), elem.getFillFormat(),
                    w1, h1);

            arrowBeginWidth = w1[0];
            arrowBeginHeight = h1[0];
        }
        float rectHWidth;
        // rectWWidth stays 0 throughout, so only the computed growth counts.
        if (elem.getWidth() > elem.getHeight()) {
            rectHHeight += thickness + arrowEndHeight + arrowBeginHeight;

            if (Math.abs(tidelength) >= elem.getWidth() / 2.0F) {
                rectHWidth = rectWWidth + (thickness / 2.0F + Math.abs(tidelength) - elem.getWidth() / 2.0F);
            } else {
                rectHWidth = rectWWidth + 0.0F;
            }
        } else {
            rectHWidth = thickness + arrowEndHeight + arrowBeginHeight;

            if (Math.abs(tidelength) >= elem.getHeight() / 2.0F) {
                rectHHeight += thickness / 2.0F + Math.abs(tidelength) - elem.getHeight() / 2.0F;
            }
        }
        RectangleF rec2 = new RectangleF(elem.getX(), elem.getY(), elem.getBounds()
                .getWidth() + rectHWidth, elem
                .getBounds().getHeight() + rectHHeight);

        return rec2;
    }

    /**
     * Second arrow-size table. For a stroke weight of 1 or less, width codes 0 and 1 give w 4, or
     * 8 for type 5, and larger codes leave w unwritten. For types 1 to 5, the second switch always
     * overwrites h from the first: type 1 gives 4, 6, 6, types 2 to 4 give 4, 4, 6, and type 5
     * gives 8, 10, 10 for codes 0, 1 and above. Heavier strokes use 3, 3, 5 for both values
     * regardless of type.
     */
    private static void fillArrowSizesAlt(int elemType, int width, int height, ShapeStyle style, float[] w, float[] h) {
        float LineHeight = style.getStrokeWeight();
        if (LineHeight <= 1.0F) {
            switch (elemType) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    if (width == 0) {
                        w[0] = 4.0F;
                        break;
                    }
                    if (width == 1) {
                        w[0] = 4.0F;
                        break;
                    }
                    h[0] = 4.0F;
                    break;
                }
                case 5: {
                    if (width == 0) {
                        w[0] = 8.0F;
                        break;
                    }
                    if (width == 1) {
                        w[0] = 8.0F;
                        break;
                    }
                    h[0] = 8.0F;
                }
            }

            switch (elemType) {
                case 1: {
                    if (height == 0) {
                        h[0] = 4.0F;
                        break;
                    }
                    if (height == 1) {
                        h[0] = 6.0F;
                        break;
                    }
                    h[0] = 6.0F;
                    break;
                }
                case 2:
                case 3:
                case 4: {
                    if (height == 0) {
                        h[0] = 4.0F;
                        break;
                    }
                    if (height == 1) {
                        h[0] = 4.0F;
                        break;
                    }
                    h[0] = 6.0F;
                    break;
                }
                case 5: {
                    if (height == 0) {
                        h[0] = 8.0F;
                        break;
                    }
                    if (height == 1) {
                        h[0] = 10.0F;
                        break;
                    }
                    h[0] = 10.0F;
                }
            }
        } else {
            if (width == 0) {
                w[0] = 3.0F;
            } else if (width == 1) {
                w[0] = 3.0F;
            } else {
                w[0] = 5.0F;
            }

            if (height == 0) {
                h[0] = 3.0F;
            } else if (height == 1) {
                h[0] = 3.0F;
            } else {
                h[0] = 5.0F;
            }
        }
    }

    /**
     * Reads four adjust values as raw fractions of 21600, without AngleConverter, scaled
     * alternately by width and height, so a nonempty list must hold at least four items. The box
     * changes only when all four are positive and the second and fourth exceed the shape's height.
     * Then width gains the stroke weight and height becomes the second value's extent plus the
     * stroke weight. Example: height 100 and a second value of 32400 give 150 + thickness.
     */
    static RectangleF computeFrameBounds(DrawableShape elem) {
        float rectAWidth = 0.0F;
        float rectAHeight = 0.0F;
        float rectIHeight = 0.0F;
        float tidelength = 0.0F;

        float x = elem.getX();
        float y = elem.getY();
        float width = elem.getWidth();
        float height = elem.getHeight();

        float thickness = elem.getFillFormat().getStrokeWeight();
        if (elem.textLayout.items.size() > 0) {
            rectAWidth = ((AdjustValue) elem.textLayout.items.get(0)).getValue() / 21600.0F * width;

            rectAHeight = ((AdjustValue) elem.textLayout.items.get(1)).getValue() / 21600.0F * height;

            rectIHeight = ((AdjustValue) elem.textLayout.items.get(2)).getValue() / 21600.0F * width;

            tidelength = ((AdjustValue) elem.textLayout.items.get(3)).getValue() / 21600.0F * height;
        }
        elem.isEnabled();
        elem.isLocked();
        if ((rectAWidth > 0.0f) && (rectAHeight > 0.0f) && (rectIHeight > 0.0f) && (tidelength > 0.0f) &&
                (rectAHeight > height) && (tidelength > height)) {
            width += thickness;
            height = rectAHeight + thickness;
        }
        RectangleF rec2 = new RectangleF(elem.getX(), elem.getY(), width, height);

        return rec2;
    }

    /**
     * A zero rotation returns the same rectangle object rather than a copy, so callers that change
     * the result also change the input.
     */
    static RectangleF rotateBounds(RectangleF rec1, float rotation) {
        if (rotation == 0.0F) {
            return rec1;
        }
        return rotateBoundsAround(rec1, rotation, rec1);
    }

    /**
     * Turns the corners of rec2 about the center of rec1 and returns their bounding box, so one
     * rectangle can be rotated about another's center.
     */
    static RectangleF rotateBoundsAround(RectangleF rec1, float rotation, RectangleF rec2) {
        PointF2 shapeCenter = new PointF2(rec1.getX() + rec1.getWidth() / 2.0F, rec1.getY() + rec1.getHeight() / 2.0F);
        return rotatePoints(new PointF2[] { new PointF2(rec2.getX(), rec2.getY()),
                new PointF2(rec2.getRight(), rec2.getY()), new PointF2(rec2.getX(), rec2.getBottom()),
                new PointF2(rec2.getRight(), rec2.getBottom()) }, shapeCenter, rotation);
    }

    /**
     * Turns the points with ArcTransform about shapeCenter, then takes the bounding box of the
     * same array; the caller's array is passed straight in.
     */
    static RectangleF rotatePoints(PointF2[] points, PointF2 shapeCenter, float rotation) {
        ArcTransform transform = new ArcTransform();
        transform.rotateAt(rotation, shapeCenter);
        transform.transformPoints(points);
        return computeBoundsFromPoints(points);
    }

    /**
     * Bounding box of an arrow-shaped outline inside rec, turned by vertsrotate about rec's
     * center. Adjust values set the shaft length and the shaft's top and bottom margin as
     * fractions of 21600. With one value, property 327 makes it the width and any other property
     * makes it the margin; two values set both. Otherwise defaults of 16136 for width and 5047 for
     * margin apply. vertsmirror 1 and 2 build an arrow pointing right, and 3 and 4 one pointing
     * left.
     */
    static RectangleF computeWrappedBounds(RectangleF rec, AdjustValueList verts, int vertsmirror, int vertsrotate) {
        float width;
        float height;
        float maxvalue = 21600.0F;

        float scalex = 1.0F;
        float scaley = 1.0F;

        ArrayList<PointF2> list = new ArrayList<>();

        // The number of adjust values picks the parse; with exactly one value, only property 327
        // is read as a width.
        switch (verts.items.size()) {
            case 1: {
                if (((AdjustValue) verts.items.get(0)).getPropertyId() == 327) {
                    width = AngleConverter.toSingle(Integer.valueOf(((AdjustValue) verts.items.get(0)).getValue()));

                    width = width / maxvalue * rec.getWidth();
                    float cheight = rec.getHeight() * (5047.0F / maxvalue);
                    height = rec.getHeight() - 2.0F * cheight;
                    break;
                }
                width = rec.getWidth() * (16136.0F / maxvalue);
                float cheight = AngleConverter.toSingle(Integer.valueOf(((AdjustValue) verts.items.get(0)).getValue()));
                height = rec.getHeight() - 2.0F *
                        (cheight / maxvalue * rec.getHeight());
                break;
            }
            case 2:
                width = AngleConverter.toSingle(Integer.valueOf(((AdjustValue) verts.items.get(0)).getValue()));
                width = width / maxvalue * rec.getWidth();

                float cheight = AngleConverter.toSingle(Integer.valueOf(((AdjustValue) verts.items.get(1)).getValue()));

                height = rec.getHeight() - 2.0F *
                        (cheight / maxvalue * rec.getHeight());
                break;
            default:
                // Default example: a 216 by 100 rec gives a margin of about 23.4, a shaft height
                // of about 53.3 and a width of about 161.4.
                cheight = rec.getHeight() * (5047.0F / maxvalue);
                height = rec.getHeight() - 2.0F * cheight;
                width = rec.getWidth() * (16136.0F / maxvalue);
        }
        // These degenerate cases are checked before vertsmirror. A shaft of no height with a width
        // matching rec gives the left middle point plus three points on the right edge. With no
        // width either, it gives a triangle from the two left corners to the right middle.
        if ((height <= 0.0F) && (width == rec.getWidth())) {
            ListUtil.add(list, new PointF2(rec.getX(),
                    rec.getHeight() / 2.0F + rec.getY()));
            ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(), rec.getY()));
            ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(),
                    rec.getHeight() / 2.0F + rec.getY()));
            ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(),
                    rec.getHeight() + rec.getY()));
        } else if ((height <= 0.0F) && (width <= 0.0F)) {
            ListUtil.add(list, new PointF2(rec.getX(), rec.getY()));
            ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(),
                    rec.getHeight() / 2.0F + rec.getY()));
            ListUtil.add(list, new PointF2(rec.getX(), rec.getHeight() + rec.getY()));
        } else {
            // Right-pointing outline: from the shaft's top left along to the head base, out to the
            // head's top corner, the tip at the right middle, the head's bottom corner, then back
            // along the shaft bottom. A vertsmirror other than 1 to 4 leaves the list empty, so
            // computeBoundsFromPoints receives an empty array and yields (0, 0, 1, 1).
            switch (vertsmirror) {
                case 1:
                    ListUtil.add(
                            list, new PointF2(rec.getX(), (rec.getHeight() - height) / 2.0F + rec
                                    .getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), (rec.getHeight() - height) /
                            2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(),
                            rec.getHeight() / 2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), rec.getHeight() + rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), rec.getHeight() - (rec.getHeight() - height) /
                            2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getX(), rec.getHeight() - (rec.getHeight() - height) / 2.0F +
                            rec.getY()));
                    break;
                case 2:
                    ListUtil.add(list, new PointF2(rec.getX(), (rec.getHeight() - height) /
                            2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), (rec.getHeight() - height) /
                            2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(),
                            rec.getHeight() / 2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), rec.getHeight() + rec.getY()));

                    ListUtil.add(list, new PointF2(width + rec.getX(), rec.getHeight() - (rec.getHeight() - height) /
                            2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getX(), rec.getHeight() - (rec.getHeight() - height) / 2.0F +
                            rec.getY()));
                    break;
                // Left-pointing outline: the tip sits at the left middle, the head corners sit
                // width in from the right edge, and the shaft runs out to the right edge.
                case 3:
                    ListUtil.add(list, new PointF2(rec.getX(), rec.getHeight() / 2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), (rec.getHeight() -
                            height) / 2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(), (rec.getHeight() - height) / 2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(), (rec.getHeight() - height) / 2.0F + height +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), rec.getHeight() -
                            (rec.getHeight() - height) / 2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), rec.getHeight() + rec.getY()));
                    break;
                case 4:
                    ListUtil.add(list, new PointF2(rec.getX(), rec.getHeight() / 2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), (rec.getHeight() -
                            height) / 2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(), (rec.getHeight() - height) / 2.0F +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() + rec.getX(), (rec.getHeight() - height) / 2.0F + height +
                            rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), rec.getHeight() -
                            (rec.getHeight() - height) / 2.0F + rec.getY()));

                    ListUtil.add(list, new PointF2(rec.getWidth() - width + rec.getX(), rec.getHeight() + rec.getY()));
            }
        }
        // vertsrotate is an int widened to float for rotatePoints, and the turn is about rec's
        // center.
        RectangleF rec2 = rotatePoints(toPointArray(list),
                new PointF2(rec.getX() + rec.getWidth() / 2.0F, rec.getY() + rec.getHeight() / 2.0F), vertsrotate);

        return rec2;
    }

}
