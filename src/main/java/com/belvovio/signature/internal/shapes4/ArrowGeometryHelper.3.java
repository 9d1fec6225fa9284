/*
 * Measures and draws shape text that can be rotated, wrapped, shrunk, shadowed and struck through.
 * drawRotatedText sets up a StringFormat2 from the shape's overflow, wrap and WordArt settings. It
 * moves the renderer to the rectangle's centre, applies the angle, and hands off to
 * drawTextFitted. drawTextFitted may shrink the font and then calls drawText, which draws the
 * shadow, the strikethrough and the string, or fills a glyph path. Each transforming branch takes
 * a GraphicsState from the renderer first and hands it back to addEntry after drawing.
 * measureWrappedText and getRotatedSize only compute sizes from measurements and draw nothing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.shapes.common.collections.List;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.engine.spreadsheet.shapes.platform.runtime.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.engine.spreadsheet.shapes.platform.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.spreadsheet.shapes.platform.runtime.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.engine.spreadsheet.shapes.platform.runtime.text.regex.MatchList;
import com.belvovio.signature.internal.engine.spreadsheet.shapes.platform.runtime.text.regex.RegexPattern;

/**
 * Holds only static members, so no instance state is shared between calls apart from the three
 * static fields.
 */
final class ArrowGeometryHelper
{
    /**
     * These statics are not final, so reassigning one changes it for every later caller in the
     * process.
     */
    static Font2 defaultFont = new Font2("Arial", 8.0F);
    static String maxWidthKey = "MAXWIDTH";
    static String endLineKey = "ENDLINE";

    /** 
     Returns size of string to fit bounds
    */
    private static SizeF2 measureWrappedText(RenderingContext renderer, boolean fixedLength, String text, Font2 font, SizeF3 border)
    {
        // Every character is counted as one cell the size of "H", floored through floorToInt,
        // rather than its own measured size.
        SizeF3 sizeOfBlank = renderer.createLayer("H", font);
        sizeOfBlank.setWidth(floorToInt(sizeOfBlank.getWidth()));
        sizeOfBlank.setHeight(floorToInt(sizeOfBlank.getHeight()));
        // Empty or null text yields a zero size, but only after the "H" cell has been measured.
        if (text == null || text.length() == 0)
        {
            return new SizeF2(0, 0);

        }

        // Text is laid out as columns. Each character adds one cell height to the current column,
        // and a column that would pass border height starts a new column, which adds one cell
        // width. Both totals start at one cell.
        float maxTextWidth = sizeOfBlank.getWidth();
        float maxTextHeigth = sizeOfBlank.getHeight();
        float currentLength = 0f;
        float textHeight = 0f;
        boolean linewrap = false;
        // Matches runs of one or more whitespace characters; the words are the gaps between
        // matches.
        RegexPattern spacePattern = new RegexPattern("(\\s){1,}");
        MatchList spaces = spacePattern.matches(text);
        if (spaces.getCount() > 0)
        {
            for (int blank = 0; blank < spaces.getCount(); blank++)
            {
                // For the first match, the run is the text before it. For later matches, it is the
                // text between the end of the previous match and the start of this one.
                String run = "";
                if (blank == 0)
                {
                    if (spaces.get(blank).getIndex() != 0)
                    {
                        run = text.substring(0, 0 + (spaces.get(blank).getIndex()));
                    }
                }
                else
                {
                    run = text.substring(spaces.get(blank - 1).getIndex() + spaces.get(blank - 1).getLength(), spaces.get(blank - 1).getIndex() + spaces.get(blank - 1).getLength() + (spaces.get(blank).getIndex() - (spaces.get(blank - 1).getIndex() + spaces.get(blank - 1).getLength())));
                }

                // Starts a new column before a word that would not fit in what is left of a
                // non-empty column, so the word is not split when it fits in a fresh one.
                if (currentLength != 0 && currentLength + sizeOfBlank.getHeight() * run.length() > border.getHeight())
                {
                    maxTextWidth = maxTextWidth + sizeOfBlank.getWidth();
                    currentLength = 0;
                }

                for (int blankChar = 0; blankChar < run.length(); blankChar++)
                {
                    renderer.createLayer(run.substring(blankChar, blankChar + 1), font);

                    // A character that overflows a non-empty column wraps it. The index is stepped
                    // back so the same character is placed again at the top of the new column. The
                    // currentLength != 0 test stops a character taller than the border from
                    // wrapping forever; it is placed even though it overflows.
                    if (currentLength + sizeOfBlank.getHeight() > border.getHeight() && currentLength != 0)
                    {
                        maxTextWidth += sizeOfBlank.getWidth();
                        textHeight = currentLength;
                        currentLength = 0;
                        linewrap = true;
                        blankChar--;
                    }
                    else
                    {
                        currentLength += sizeOfBlank.getHeight();
                    }
                }

                if (currentLength > maxTextHeigth)
                {
                    maxTextHeigth = currentLength;
                }

                // Only the first newline in a whitespace match is honoured. Spaces before it fill
                // the column, the newline forces a new column, and the rest go into that column. A
                // space that overflows ends the loop instead of being retried.
                if (spaces.get(blank).getValue().indexOf("\n") >= 0)
                {
                    int newLinePosition = spaces.get(blank).getValue().indexOf("\n");
                    for (int newLineChar = 0; newLineChar < newLinePosition; newLineChar++)
                    {
                        if (currentLength + sizeOfBlank.getHeight() > border.getHeight() && currentLength != 0)
                        {
                            maxTextWidth += sizeOfBlank.getWidth();
                            currentLength = 0;
                            break;
                        }
                        currentLength += sizeOfBlank.getHeight();
                    }
                    maxTextWidth += sizeOfBlank.getWidth();
                    currentLength = 0;
                    for (int newLineChar = newLinePosition + 1; newLineChar < spaces.get(blank).getLength(); newLineChar++)
                    {
                        if (currentLength + sizeOfBlank.getHeight() > border.getHeight() && currentLength != 0)
                        {
                            maxTextWidth += sizeOfBlank.getWidth();
                            currentLength = 0;
                            break;
                        }
                        currentLength += sizeOfBlank.getHeight();
                    }
                }
                else
                {
                    for (int newLineChar = 0; newLineChar < spaces.get(blank).getLength(); newLineChar++)
                    {
                        if (currentLength + sizeOfBlank.getHeight() > border.getHeight() && currentLength != 0)
                        {
                            maxTextWidth += sizeOfBlank.getWidth();
                            currentLength = 0;
                            break;
                        }
                        currentLength += sizeOfBlank.getHeight();
                    }
                }

                // After the last match, the trailing text is placed with the same whole-word check
                // and per-character wrapping as the runs before it.
                if (blank == spaces.getCount() - 1)
                {
                    String lastString = text.substring(spaces.get(blank).getIndex() + spaces.get(blank).getLength(), spaces.get(blank).getIndex() + spaces.get(blank).getLength() + (text.length() - (spaces.get(blank).getIndex() + spaces.get(blank).getLength())));
                    if (currentLength != 0 && currentLength + sizeOfBlank.getHeight() * lastString.length() > border.getHeight())
                    {
                        maxTextWidth = maxTextWidth + sizeOfBlank.getWidth();
                        currentLength = 0;
                    }

                    for (int lastStringChar = 0; lastStringChar < lastString.length(); lastStringChar++)
                    {
                        renderer.createLayer(lastString.substring(lastStringChar, lastStringChar + 1), font);

                        if (currentLength + sizeOfBlank.getHeight() > border.getHeight() && currentLength != 0)
                        {
                            maxTextWidth += sizeOfBlank.getWidth();
                            textHeight = currentLength;
                            currentLength = 0;
                            linewrap = true;
                            lastStringChar--;
                        }
                        else
                        {
                            currentLength += sizeOfBlank.getHeight();
                        }
                    }

                    if (currentLength > maxTextHeigth)
                    {
                        maxTextHeigth = currentLength;
                    }
                }
            }
        }
        else
        {
            // With no whitespace at all, the text is wrapped purely by characters. Worked example:
            // cell 10x12, border height 30, "abcde". Columns "ab", "cd" and "e" give width
            // 10+10+10 = 30. The height is 24, the length at the last wrap.
            for (int blankChar = 0; blankChar < text.length(); blankChar++)
            {
                renderer.createLayer(text.substring(blankChar, blankChar + 1), font);

                if (currentLength + sizeOfBlank.getHeight() > border.getHeight() && currentLength != 0)
                {
                    maxTextWidth += sizeOfBlank.getWidth();
                    textHeight = currentLength;
                    linewrap = true;
                    currentLength = 0;
                    blankChar--;
                }
                else
                {
                    currentLength += sizeOfBlank.getHeight();
                }
            }

            if (currentLength > maxTextHeigth)
            {
                maxTextHeigth = currentLength;
            }
        }

        // After any wrap, the height reported is the column length at the last wrap, not the
        // tallest column.
        float resultHeight = maxTextHeigth;
        if (linewrap)
        {
            resultHeight = textHeight;
        }

        // Adding 0.5 before the int cast rounds the non-negative totals to the nearest whole unit.
        return new SizeF2((int)(maxTextWidth + 0.5f), (int)(resultHeight + 0.5f));
    }

    /** 
     Returns size of rotated text
    */
    private static SizeF2 getRotatedSize(RenderingContext renderer, ShapeProperties4 fibShape, SizeF3 shapeSize, String text, int rotationDegrees, Font2 font, Color color, int horizontalAlignment, int verticalAlignment)
    {
        // At exactly 90 degrees, the layout box is measured with width and height swapped; other
        // angles use it as given.
        if (rotationDegrees == 90)
        {
            shapeSize = new SizeF3(shapeSize.getHeight(), shapeSize.getWidth());
        }

        StringFormat2 format = new StringFormat2();
        format.setAlignment(toAlignmentGroup(horizontalAlignment));
        format.setLineAlignment(toAlignmentGroup(verticalAlignment));

        SizeF3 objNonRounded = renderer.createLayerFrom(text, font, shapeSize, format);

        int objWidth = LabelBuilder.roundToInt((double) objNonRounded.getWidth());
        int objHeight = LabelBuilder.roundToInt((double) objNonRounded.getHeight());

        SizeF3 shapeSizeRounded = new SizeF3(objWidth, objHeight);

        // The result is the axis-aligned box around the rotated text, w|cos|+h|sin| by
        // w|sin|+h|cos|. Example: 100x20 at 30 degrees gives (int)(86.6+10+0.5) = 97 wide and
        // (int)(50+17.3+0.5) = 67 high.
        double Alpha = rotationDegrees * Math.PI / 180;

        int rotatedWidth = (int)(shapeSizeRounded.getWidth() * Math.abs(Math.cos(Alpha)) + shapeSizeRounded.getHeight() * Math.abs(Math.sin(Alpha)) + 0.5);
        int rotatedHeight = (int)(shapeSizeRounded.getWidth() * Math.abs(Math.sin(Alpha)) + shapeSizeRounded.getHeight() * Math.abs(Math.cos(Alpha)) + 0.5);
        return new SizeF2(rotatedWidth, rotatedHeight);
    }

    /** 
     Draws arbitrary oriented string
    */
    private static void drawRotatedText(RenderingContext renderer, ShapeProperties4 fibShape, RectangleF2 shapeRect, String text, int rotationDegrees, Font2 font, Color color, int horizontalAlignment, int verticalAlignment) throws Exception
    {
        StringFormat2 format = new StringFormat2(StringFormat2.getGenericDefault());
        // Format flags depend on the two overflow settings of the shape. Clearing a flag bit with
        // & ~ leaves the other bits of the generic default unchanged.
        if (fibShape.shape.getTextHorizontalOverflow() == 2 && fibShape.shape.getTextVerticalOverflow() == 2)
        {
            format.setFormatFlags(format.getFormatFlags() & ~8192 & ~4);
        }
        else
        {
            if (fibShape.shape.getTextHorizontalOverflow() == 0 && fibShape.shape.getTextVerticalOverflow() == 0)
            {
                if (fibShape.isMultiline())
                {
                    format.setFormatFlags(format.getFormatFlags() & ~16384);
                }
            }
        }

        // When word wrap is off, one more flag bit is ORed in on top of the earlier adjustments.
        if (!fibShape.wordWrap)
        {
            format.setFormatFlags(format.getFormatFlags() | 4096);
        }

        // WordArt with more than one character uses alignment 0 on both axes instead of the
        // caller's alignment codes.
        if (fibShape.isWordArt() && fibShape.getText().length() > 1)
        {
            format.setAlignment(0);
            format.setLineAlignment(0);
        }
        else
        {
            format.setAlignment(toAlignmentGroup(horizontalAlignment));
            format.setLineAlignment(toAlignmentGroup(verticalAlignment));
        }

        if (fibShape.isWordArt())
        {
            format.setFormatFlags(format.getFormatFlags() & ~8192);
        }

        RectangleF2 newRect = RectangleF2.getEmpty();
        float widthDelta = 1.0f;
        float heightDelta = 1.0f;

        // The four listed text shape types mark the case named impossible, which draws into a
        // rectangle the size of the measured text.
        int textShapeType = fibShape.shape.getTextBody().getTextAlignment().getTextShapeType();
        boolean impossible = textShapeType == 170 || textShapeType == 171 || textShapeType == 169 || textShapeType == 168;

        if (impossible)
        {
            // widthDelta and heightDelta are the ratios of shape size to text size. They are
            // passed to setOffset before the rotation, and shapeRect is replaced by the text-sized
            // rectangle at the same origin.
            SizeF3 newSize = LabelBuilder.measureText(renderer, fibShape.isMultiline(), fibShape.getText(), font);
            newRect = new RectangleF2(shapeRect.getX(), shapeRect.getY(), newSize.getWidth(), newSize.getHeight());

            widthDelta = shapeRect.getWidth() / newSize.getWidth();
            heightDelta = shapeRect.getHeight() / newSize.getHeight();
        }

        Object img = null;

        // The case is chosen on the absolute angle, so -90 and 90 share a branch. The renderer
        // still receives the negated signed angle, so the two turn opposite ways.
        switch (Math.abs(rotationDegrees))
        {
            case 0:
            {
                // Multiline text longer than 20 characters is drawn as one TextElement through
                // drawTextBody. The shape's text runs are cleared before and after, so they are
                // left empty afterwards.
                if (fibShape.isMultiline() && text.length() > 20)
                {
                    TextElement el = new TextElement(text, font, color, fibShape.getTextStyle(), 2, fibShape.getTextFormat());
                    el.context = fibShape.textContext;
                    fibShape.getTextRuns().clear();
                    List.add(fibShape.getTextRuns(), el);

                    drawTextBody(renderer, fibShape, shapeRect);

                    fibShape.getTextRuns().clear();
                }
                else
                {
                    // Other unrotated text is drawn straight into the shape rectangle with no
                    // transform.
                    drawTextFitted(renderer, fibShape.textContext, text, font, new SolidBrush2(color), shapeRect, format);
                }
                break;
            }
            case 90:
            {
                GraphicsState grState = renderer.getEntry();

                if (impossible)
                {
                    renderer.setOffset(widthDelta, heightDelta);
                    shapeRect = newRect;
                }

                // Moves to the rectangle's centre so the rotation turns the text about that point.
                renderer.moveBy(shapeRect.getLeft() + shapeRect.getWidth() / 2, shapeRect.getTop() + shapeRect.getHeight() / 2);
                renderer.setScale((float) -rotationDegrees);
                // The drawing box is centred on the new origin with width and height swapped to
                // match the quarter turn. Example: shapeRect 100x40 at (10,20) moves by (60,40)
                // and draws into (-20,-50,40,100).
                RectangleF2 newShapeRect = new RectangleF2(-shapeRect.getHeight() / 2f, -shapeRect.getWidth() / 2f, shapeRect.getHeight(), shapeRect.getWidth());
                drawTextFitted(renderer, fibShape.textContext, text, font, new SolidBrush2(color), newShapeRect, format);
                // Returns the state captured before setOffset, moveBy and setScale, so these
                // transforms do not carry into later drawing.
                renderer.addEntry(grState);
                break;
            }
            case 180:
            {
                GraphicsState grState = renderer.getEntry();
                if (impossible)
                {
                    renderer.setOffset(widthDelta, heightDelta);
                    shapeRect = newRect;
                }

                renderer.moveBy(shapeRect.getLeft() + shapeRect.getWidth() / 2, shapeRect.getTop() + shapeRect.getHeight() / 2);
                renderer.setScale((float) -rotationDegrees);
                // A half turn keeps the rectangle's proportions, so the box is only centred on the
                // origin.
                RectangleF2 newShapeRect = new RectangleF2(-shapeRect.getWidth() / 2f, -shapeRect.getHeight() / 2f, shapeRect.getWidth(), shapeRect.getHeight());
                drawTextFitted(renderer, fibShape.textContext, text, font, new SolidBrush2(color), newShapeRect, format);
                renderer.addEntry(grState);
                break;
            }
            default:
            {
                GraphicsState grState = renderer.getEntry();
                if (impossible)
                {
                    renderer.setOffset(widthDelta, heightDelta);
                    shapeRect = newRect;
                }
                // For other angles, the rectangle's diagonal, truncated to int, is the width limit
                // used when measuring the text.
                double hypotenuse = Math.sqrt(Math.pow(shapeRect.getWidth(), 2) + Math.pow(shapeRect.getHeight(), 2));
                // This assignment replaces every flag set earlier in the method with the single
                // value 4096.
                format.setFormatFlags(4096);
                SizeF3 textSize = renderer.createLayerIndexed(text, font, (int)hypotenuse, format);

                renderer.moveBy(shapeRect.getLeft() + shapeRect.getWidth() / 2, shapeRect.getTop() + shapeRect.getHeight() / 2);
                renderer.setScale((float) -rotationDegrees);
                // The text is drawn into a box of its own measured size centred on the rotated
                // origin, so it is not clipped to the shape's proportions.
                RectangleF2 newShapeRect = new RectangleF2(-textSize.getWidth() / 2f, -textSize.getHeight() / 2f, textSize.getWidth(), textSize.getHeight());
                drawTextFitted(renderer, fibShape.textContext, text, font, new SolidBrush2(color), newShapeRect, format);
                renderer.addEntry(grState);
                break;
            }
        }  
    }

    /** 
     Draws a string, shrinking the font when the wrapped text takes more than one line
    */
    static void drawTextFitted(RenderingContext renderer, TextRenderContext fibShape, String text, Font2 font, Brush2 brush, RectangleF2 rect, 
                  StringFormat2 format) throws Exception
    {
        // Shrinking needs a context with a shape that has both wordWrap and shrink-to-fit on. Text
        // that lays out on one line keeps its font.
        if (fibShape != null && fibShape.getShape() != null && fibShape.getShape().wordWrap && fibShape.getShape().isShrinkToFit())
        {
            TextLineLayout textDraw = ShapeImageRenderer.createTextDrawable(renderer, text, font, rect, format);
            if (textDraw != null && textDraw.lines != null && textDraw.lines.size() > 1)
            {
                // The font size is divided by the worksheet's scale factor; family, style and unit
                // are kept.
                float scaleFactor = WorksheetScale.getScale(fibShape.getShape().shape.getWorksheet(), fibShape.getShape().isShrinkToFit());
                font = new Font2(font.getFontFamily(), font.getSize() / scaleFactor, font.getStyle(), font.getUnit());
            }
        }

        // Passes null strikethrough settings, so drawText takes strikethrough from the shape's
        // font.
        drawText(renderer, fibShape, text, font, null, brush, rect, format);
    }

    static void drawText(RenderingContext renderer, TextRenderContext fibShape, String text, Font2 font, TextRunFormat strikethroughSettings, Brush2 brush, RectangleF2 rect, StringFormat2 format) throws Exception
    {
        boolean isStrikethrough = false;

        // The valid-layout branch draws the string with the brush. The other branch turns the
        // glyphs into a path and fills it with the shape's fill and line styles.
        if (isLayoutValid(fibShape))
        {
            if (fibShape != null)
            {
                if (fibShape.getFill().transformBrush)
                {
                    brush = convertBrush(brush, false);
                }

                // Explicit run settings take priority over the shape font's strike type, where
                // only value 1 counts as struck.
                if (strikethroughSettings != null)
                {
                    isStrikethrough = strikethroughSettings.isStrikethrough();
                }
                else
                {
                    isStrikethrough = fibShape.getShape().shape.getFont().getStrikeType() == 1;
                }

                ShadowEffect shadow = fibShape.getShape().shape.getShadowEffect();
                ShadowEffect shadowFromStyle = fibShape.getShadow();
                // A shadow counts as present only when it exists and its type is not 0.
                boolean draw_s = shadowFromStyle == null ? false : shadowFromStyle.getType() != 0;
                boolean draw_c = shadow == null ? false : shadow.getType() != 0;
                boolean hasShadow = fibShape.getShape().getShadowFormat().isVisible();
                // When the style shadow, the shape shadow and a visible shadow format are all
                // present, no shadow is drawn. Otherwise the shape's own shadow is preferred when
                // visible, and the style shadow is the fallback.
                if (!(draw_s && draw_c && hasShadow))
                {
                    if (hasShadow && draw_c)
                    {
                        drawTextShadow(renderer, text, font, rect, format, shadow, true);
                    }
                    else if (draw_s)
                    {
                        drawTextShadow(renderer, text, font, rect, format, shadowFromStyle, false);
                    }
                }

                // Shadow and strike lines are drawn before the string, so the text is painted over
                // them.
                if (isStrikethrough)
                {
                    drawStrikethrough(renderer, text, font, brush, rect, format);
                }
            }

            renderer.drawStringPointFormatted(text, font, brush, rect, format);
        }
        else
        {
            // Whitespace-only text produces no glyph path, so nothing is filled.
            if (text.trim().length() == 0)
            {
                return;
            }

            GraphicsPath2 d = new GraphicsPath2();
            // The font size is converted from points to device pixels by DPI/72. Example: 12 pt at
            // 96 DPI adds glyphs 16 pixels high.
            d.addString(text, font.getFontFamily(), font.getStyle(), font.getSize() * UnitConverter.getDpi() / 72.0F, rect, format);

            RectangleF2 shapeRect = fibShape.getShape().getBounds();

            // WordArt fills its gradient over the text rectangle. When flag bit 16384 is set, it
            // uses the bounds of the glyph path under an ArcTransform instead.
            if (fibShape != null && fibShape.getShape().isWordArt())
            {
                shapeRect = rect;
                if ((format.getFormatFlags() & 16384) == 16384)
                {
                    ArcTransform transform = new ArcTransform();
                    RectangleF2 bounds = d.getBounds(transform);
                    shapeRect = bounds;
                }
            }

            ShapeFillFormat fill = fibShape.getFill();
            if (!fill.isEmpty())
            {
                GraphicsPath2 p = new GraphicsPath2();
                p.addRectangle(shapeRect);
                // The fill style is built over the rectangle path but applied to the glyph path,
                // so the text shows the part of the fill that covers the shape.
                renderer.fillPath(createFillStyle(fill, p), d);
            }

            ShapeFormat border = fibShape.getLine();
            if (!border.isEmpty())
            {
                int angle = border.getAngle();
                int outline = border.getOutline();

                // Angle and outline are zeroed only while the border style is built, then put
                // back, because the border object belongs to the context and is reused by later
                // draws.
                border.setAngle(0);
                border.setOutline(0);
                GraphicsPath2 borderPath = new GraphicsPath2();
                borderPath.addRectangle(fibShape.getShape().getBounds());
                renderer.fillPath(createStyle(border, borderPath), d);
                border.setAngle(angle);
                border.setOutline(outline);
            }
        }
    }

    /** 
     Draws a blurred shadow of the string, offset by the shadow's distance and angle
    */
    static void drawTextShadow(RenderingContext renderer, String text, Font2 font, RectangleF2 rect, StringFormat2 format, ShadowEffect shadow, boolean isShapeShadow) throws Exception
    {
        if (shadow != null)
        {
            // Only shadow type 2 is drawn; other types draw nothing.
            switch (shadow.getType())
            {
                case 2:
                    ShadowEffectSettings params = shadow.getSettings();
                    switch (params.getKind())
                    {
                        default:
                            float xdiff;
                            float ydiff;
                            int blur;

                            if (isShapeShadow)
                            {
                                // A shape shadow uses the full distance converted from points to
                                // pixels and a blur of a third of the radius. It is drawn only at
                                // scale 1; any other scale returns without drawing.
                                double shift = UnitConverter.getDpi() * params.getDistance() / 72.0;
                                double angle = Math.PI * params.getAngle() / 180.0;

                                double shxx = shift;

                                if (params.getScale() == 1d)
                                {
                                    xdiff = (float)(Math.cos(angle) * shxx + 0.5);
                                    ydiff = (float)(Math.sin(angle) * shxx + 0.5);
                                    blur = (int)(UnitConverter.getDpi() * params.getBlurRadius() / 72.0 / 3.0 + 0.5);
                                }
                                else
                                {
                                    return;
                                }
                            }
                            else
                            {
                                // A style shadow uses half the distance and a fifth of the blur
                                // radius. Its scale is read, but it does not affect the result.
                                double shift = UnitConverter.getDpi() * params.getDistance() / 72.0 / 2.0;
                                double angle = Math.PI * params.getAngle() / 180.0;

                                params.getScale();
                                // The offsets stay floats, so the +0.5 shifts rather than rounds
                                // them. Example: 3 pt at 96 DPI and 45 degrees for a style shadow
                                // gives shift 2 and xdiff = 1.414+0.5 = 1.914.
                                xdiff = (float)(Math.cos(angle) * shift + 0.5);
                                ydiff = (float)(Math.sin(angle) * shift + 0.5);

                                blur = (int)(UnitConverter.getDpi() * params.getBlurRadius() / 72.0 / 5.0 + 0.5);
                            }

                            SolidBrush2 brush = new SolidBrush2(params.getColorFormat().getColor());

                            int textWidth = 0;
                            int textHeight = 0;

                            // A finite rectangle sets the bitmap size. For an unbounded one, twice
                            // the measured text size is used so the text and its blur have room.
                            if (rect.getWidth() != Float.POSITIVE_INFINITY && rect.getHeight() != Float.POSITIVE_INFINITY)
                            {
                                textWidth = (int)rect.getWidth();
                                textHeight = (int)rect.getHeight();
                            }
                            else
                            {
                                SizeF3 size = renderer.createLayer(text, font);
                                textWidth = (int)(size.getWidth() * 2);
                                textHeight = (int)(size.getHeight() * 2);
                            }

                            // A zero width or height skips the shadow, since no bitmap can be
                            // made.
                            if (textWidth != 0 && textHeight != 0)
                            {
                                // The text is drawn in the shadow colour onto a white PNG-backed
                                // surface, then read back as a bitmap to be keyed and blurred.
                                RenderingContext g = GraphicsFactory.createGraphics(2, textWidth, textHeight, ImageFormat.getPng(), renderer.getOptions(), null, null, new FontSubstitutor());
                                Color backColor = Color.getWhite();
                                g.fillRectangle(new SolidBrush2(backColor), 0, 0, textWidth, textHeight);
                                g.drawStringPointFormatted(text, font, brush, new RectangleF2(0, 0, textWidth, textHeight), format);
                                Bitmap2 bmp = g.openReader();

                                // Pixels close to the white background become transparent
                                for (int i = 0; i < bmp.getWidth(); i++)
                                {
                                    for (int j = 0; j < bmp.getHeight(); j++)
                                    {
                                        Color cl = bmp.getPixel(i, j);
                                        int diff = 15;
                                        // A pixel is cleared when every channel is less than 15
                                        // below white's value, which takes out the background and
                                        // faint antialiasing.
                                        if ((backColor.getA() & 0xFF) - (cl.getA() & 0xFF) < diff &&
                                            (backColor.getR() & 0xFF) - (cl.getR() & 0xFF) < diff &&
                                            (backColor.getG() & 0xFF) - (cl.getG() & 0xFF) < diff &&
                                            (backColor.getB() & 0xFF) - (cl.getB() & 0xFF) < diff)
                                        {
                                            bmp.setPixel(i, j, Color.getTransparent());
                                        }
                                    }
                                }

                                SoftBlur blurEffect = new SoftBlur(bmp);
                                Bitmap2 dst = blurEffect.apply(blur);
                                // The blurred image is drawn at the text position plus the shadow
                                // offset. Source and target are both shrunk by the offset, so the
                                // copy is cut off by the same amount.
                                renderer.drawImage(dst, new RectangleF2(rect.getX() + xdiff, rect.getY() + ydiff, dst.getWidth() - xdiff, dst.getHeight() - ydiff), new RectangleF2(0, 0, dst.getWidth() - xdiff, dst.getHeight() - ydiff), 2);
                                dst.dispose();
                            }

                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 
     Draws two thin lines across the string, placed by the format's alignment
    */
    static void drawStrikethrough(RenderingContext renderer, String text, Font2 font, Brush2 brush, RectangleF2 rect, StringFormat2 format) throws Exception
    {
        // The text is measured on one line, so the lines span the whole unwrapped string even when
        // the rectangle would wrap it.
        SizeF3 size = LabelBuilder.measureText(renderer, false, text, font);
        // Pen width is a twentieth of the text height, and the first line sits at 55% of that
        // height.
        float penradius = (size.getHeight() / 20);

        float x1 = rect.getX();
        float y1 = rect.getY() + size.getHeight() * 0.55F;

        if (format != null)
        {
            // Alignment 1 centres and 2 right- or bottom-aligns within the rectangle; other
            // values, or a null format, keep the top-left edge.
            if (format.getAlignment() == 1)
            {
                x1 += (rect.getWidth() - size.getWidth()) / 2;
            }
            else if (format.getAlignment() == 2)
            {
                x1 += rect.getWidth() - size.getWidth();
            }
            if (format.getLineAlignment() == 1)
            {
                y1 += (rect.getHeight() - size.getHeight()) / 2;
            }
            else if (format.getLineAlignment() == 2)
            {
                y1 += rect.getHeight() - size.getHeight();
            }
        }

        // Example: text 100x20 in a 160-wide rectangle at x 0, centred. The result is x1 = 30, x2
        // = 130 and pen width 1, with lines at y 11 and 13 for a rectangle at y 0.
        float x2 = x1 + size.getWidth();
        float y2 = y1;

        renderer.drawLine(new Pen2(brush, penradius), x1, y1, x2, y2);
        // The second line is two pen widths below the first, making a double strike.
        renderer.drawLine(new Pen2(brush, penradius), x1, y1 + 2 * penradius, x2, y2 + 2 * penradius);
    }

}
