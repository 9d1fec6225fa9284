package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.primitives.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.primitives.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;

/**
 * One positioned run of text with its font, fill brush, outline pen and padding. Font and text are
 * required, and the font and width are fixed at construction.
 */
public class TextElement2 extends DiagramNode implements LayoutItem
{
    private boolean ready;
    private Object tag;
    private final TextMeasurer2 font;
    private ArgbColor fontFamily;
    private BrushBase fontSource;
    private ArgbColor fallbackFamily;
    private Pen2 spacing;
    private float baselineRatio;
    /**
     * Position and padding are owned by the element. Constructors and setters copy values into
     * these instances, so the caller's objects are not aliased.
     */
    private PointF2 position = PointF2.empty.copy();
    private SizeF2 padding = SizeF2.empty.copy();
    private String text;
    private int lineIndex;
    private String label;
    private Matrix2 transform;
    private GlyphPath bounds;
    private TextBox2 box;
    private final float width;
    private PathData decoration;
    private float[] glyphWidths;
    private int zOrder;

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontColor Color of the font.
     @param fallbackColor Color of the fallback.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
    */
    public TextElement2(TextMeasurer2 font, ArgbColor fontColor, ArgbColor fallbackColor, PointF2 position,
        String text, SizeF2 padding, float width)
    {
        // When no baseline ratio is given, 0.5 is used.
        this(font, fontColor, fallbackColor, 0.5f, position.copy(), text, padding.copy(), width);
    }

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontColor Color of the font.
     @param fallbackColor Color of the fallback.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
     @param glyphWidths The glyph widths.
    */
    public TextElement2(TextMeasurer2 font, ArgbColor fontColor, ArgbColor fallbackColor, PointF2 position,
        String text, SizeF2 padding, float width, float[] glyphWidths)
    {
        this(font, fontColor, fallbackColor, 0.5f, position.copy(), text, padding.copy(), width, glyphWidths);
    }

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontSource The font source.
     @param spacing The spacing.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
    */
    public TextElement2(TextMeasurer2 font, BrushBase fontSource, Pen2 spacing, PointF2 position, String text,
        SizeF2 padding, float width)
    {
        this(font, fontSource, spacing, 0.5f, position.copy(), text, padding.copy(), width);
    }

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontSource The font source.
     @param spacing The spacing.
     @param baselineRatio The baseline ratio.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
    */
    public TextElement2(TextMeasurer2 font, BrushBase fontSource, Pen2 spacing, float baselineRatio,
        PointF2 position, String text, SizeF2 padding, float width)
    {
        this(font, fontSource, spacing, baselineRatio, position.copy(), text, padding.copy(), width, null);
    }

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontColor Color of the font.
     @param fallbackColor Color of the fallback.
     @param baselineRatio The baseline ratio.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
    */
    public TextElement2(TextMeasurer2 font, ArgbColor fontColor, ArgbColor fallbackColor, float baselineRatio,
        PointF2 position, String text, SizeF2 padding, float width)
    {
        this(font, fontColor, fallbackColor, baselineRatio, position.copy(), text, padding.copy(), width, null);
    }

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontColor Color of the font.
     @param fallbackColor Color of the fallback.
     @param baselineRatio The baseline ratio.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
     @param glyphWidths The glyph widths.
    */
    public TextElement2(TextMeasurer2 font, ArgbColor fontColor, ArgbColor fallbackColor, float baselineRatio,
        PointF2 position, String text, SizeF2 padding, float width, float[] glyphWidths)
    {
        // Colors are wrapped in a solid brush and a pen, so the color getters are derived again by
        // setFontSource and setSpacing.
        this(font, new SolidBrush2(fontColor), new Pen2(fallbackColor), baselineRatio, position.copy(), text,
            padding.copy(), width, glyphWidths);
    }

    /**
     Initializes a new instance of the TextElement2 class.

     @param font The font.
     @param fontSource The font source.
     @param spacing The spacing.
     @param baselineRatio The baseline ratio.
     @param position The position.
     @param text The text.
     @param padding The padding.
     @param width The width.
     @param glyphWidths The glyph widths.
    */
    public TextElement2(TextMeasurer2 font, BrushBase fontSource, Pen2 spacing, float baselineRatio,
        PointF2 position, String text, SizeF2 padding, float width, float[] glyphWidths)
    {
        // Only font and text are checked. fontSource and spacing may be null, but position and
        // padding may not, because they are copied.
        if (font == null)
        {
            throw new ArgumentNullException("font");
        }

        if (text == null)
        {
            throw new ArgumentNullException("text");
        }

        this.font = font;
        // The setters are used instead of plain assignment so that the derived colors are
        // computed.
        setFontSource(fontSource);
        setSpacing(spacing);
        this.baselineRatio = baselineRatio;
        position.copyTo(this.position);
        this.text = text;
        padding.copyTo(this.padding);
        this.width = width;
        // Glyph widths are kept by reference, not copied, and may be null.
        this.glyphWidths = glyphWidths;
    }

    /**
     Gets a value indicating whether this instance is ready.

     @return true if this instance is ready; otherwise, false.
    */
    public final boolean isReady()
    {
        return ready;
    }

    /**
     Sets a value indicating whether this instance is ready.

     @param ready true if this instance is ready; otherwise, false.
    */
    public final void setReady(boolean ready)
    {
        this.ready = ready;
    }

    /**
     Gets the font.

     @return The font.
    */
    public final TextMeasurer2 getFont()
    {
        return font;
    }

    /**
     Gets the font color.

     @return The font color.
    */
    public final ArgbColor getFontFamily()
    {
        return fontFamily;
    }

    /**
     Gets the font source.

     @return The font source.
    */
    public final BrushBase getFontSource()
    {
        return fontSource;
    }

    /**
     Sets the source of the font.

     @param value The value.
    */
    public final void setFontSource(BrushBase value)
    {
        fontSource = value;
        if (fontSource != null)
        {
            // Brush type 0 is read as a SolidBrush2 and its color is kept. Any other brush type
            // gives Transparent.
            fontFamily = fontSource.getBrushType() == 0
                ? ((SolidBrush2)fontSource).getColor() : ArgbColor.Transparent;
        }
        else
        {
            fontFamily = ArgbColor.Transparent;
        }
    }

    /**
     Gets the color of the fallback.

     @return The color of the fallback.
    */
    public final ArgbColor getFallbackFamily()
    {
        return fallbackFamily;
    }

    /**
     Gets the spacing.

     @return The spacing.
    */
    public final Pen2 getSpacing()
    {
        return spacing;
    }

    /**
     Sets the spacing.

     @param value The value.
    */
    public final void setSpacing(Pen2 value)
    {
        spacing = value;
        if (spacing == null)
        {
            // A null pen gives a Transparent fallback color.
            fallbackFamily = ArgbColor.Transparent;
            return;
        }

        if (spacing.getBrush() != null)
        {
            fallbackFamily = spacing.getBrush().getBrushType() == 0
                ? ((SolidBrush2)(spacing.getBrush())).getColor() : ArgbColor.Transparent;
        }
    }

    /**
     Gets the baseline ratio.

     @return The baseline ratio.
    */
    public final float getBaselineRatio()
    {
        return baselineRatio;
    }

    /**
     Gets the position.

     @return The position.
    */
    public final PointF2 getPosition()
    {
        return position;
    }

    /**
     Sets the position.

     @param value The value.
    */
    public final void setPosition(PointF2 value)
    {
        value.copyTo(position);
    }

    /**
     Gets the text.

     @return The text.
    */
    public String getText()
    {
        return text;
    }

    /**
     Gets the transform.

     @return The transform.
    */
    @Override
    public final Matrix2 getTransform()
    {
        return transform;
    }

    /**
     Sets the transform.

     @param value The value.
    */
    public final void setTransform(Matrix2 value)
    {
        this.transform = value;
    }

    /**
     Gets the bounds.

     @return The bounds.
    */
    @Override
    public final GlyphPath getBounds()
    {
        return bounds;
    }

    /**
     Gets the padding.

     @return The padding.
    */
    public final SizeF2 getPadding()
    {
        return padding;
    }

    /**
     Sets the padding.

     @param value The value.
    */
    public final void setPadding(SizeF2 value)
    {
        value.copyTo(padding);
    }

    /**
     Gets the width.

     @return The width.
    */
    public final float getWidth()
    {
        return width;
    }

    /**
     Gets the size.

     @return The size.
    */
    public final PointF2 getSize()
    {
        // Returns a point, not a size: position x and the top edge. For example, position (10, 50)
        // with ascent 12 gives (10, 38).
        return new PointF2(getPositionX(), getAscentOffset());
    }

    /**
     Gets the ascent offset.

     @return The ascent offset.
    */
    public final float getAscentOffset()
    {
        // Position y is a baseline, because layoutText adds the ascent. Subtracting the ascent
        // gives the top edge.
        return position.getY() - font.getAscent();
    }

    /**
     Gets the x-coordinate of the position.

     @return The x-coordinate of the position.
    */
    public final float getPositionX()
    {
        return position.getX();
    }

    /**
     Gets or sets the box.

     @return The box.
    */
    public final TextBox2 getBox()
    {
        return box;
    }

    public final void setBox(TextBox2 value)
    {
        box = value;
    }

    /**
     Gets or sets the decoration.

     @return The decoration.
    */
    public final PathData getDecoration()
    {
        return decoration;
    }

    public final void setDecoration(PathData value)
    {
        decoration = value;
    }

    /**
     Gets the width of the glyph.

     @return The width of the glyph.
    */
    public final float[] getGlyphWidths()
    {
        return glyphWidths;
    }

    public final void setGlyphWidths(float[] value)
    {
        glyphWidths = value;
    }

    /**
     Gets the tag.

     @return The tag.
    */
    public final Object getTag()
    {
        return tag;
    }

    /**
     Sets the z order.

     @param value The value.
    */
    public final void setZOrder(int value)
    {
        zOrder = value;
    }

    /**
     Gets the padded bounds.

     @return The padded bounds.
    */
    public final RectangleF2 getPaddedBounds()
    {
        // Origin at the top-left of the text, with the padding used as width and height.
        return new RectangleF2(getPositionX(), getAscentOffset(), padding.getWidth(), padding.getHeight());
    }

    /**
     Gets the index of the line.

     @return The index of the line.
    */
    public final int getLineIndex()
    {
        return lineIndex;
    }

    /**
     Sets the index of the line.

     @param value The value.
    */
    public final void setLineIndex(int value)
    {
        lineIndex = value;
    }

    /**
     Gets the label.

     @return The label.
    */
    public final String getLabel()
    {
        return label;
    }

    /**
     Sets the label.

     @param value The value.
    */
    public final void setLabel(String value)
    {
        label = value;
    }

    /**
     Lays the text.

     @param text The text.
     @param font The font.
     @param rect The rect.
     @param format The format.
     @param lineIndex Index of the line.
     @param lineCount The line count.
     @return The result of laying the text.
    */
    public static PointF2 layoutText(String text, TextMeasurer2 font, RectangleF2 rect, StringFormat2 format,
        int lineIndex, int lineCount)
    {
        // Returns the baseline origin of line lineIndex out of lineCount lines within rect.
        float textWidth = font.measureText(text);
        float x = alignHorizontal(rect.getX(), rect.getWidth(), textWidth, format);
        float y = alignVertical(rect.getY(), rect.getHeight(), font, format, lineIndex, lineCount);
        return new PointF2(x, y);
    }

    private static float alignHorizontal(float position, float size, float textWidth, StringFormat2 format)
    {
        float result = position;
        // Flag 1: right-to-left direction
        boolean rightToLeft = (format.getFormatFlags() & 1) != 0;
        switch (format.getAlignment())
        {
            // Alignment 0 places text at the left edge, or the right edge when right-to-left.
            // Example: rect x 10, width 100, text 40 gives 10 or 70.
            case 0:
                if (rightToLeft)
                {
                    result += size - textWidth;
                }

                break;

            case 1:
                // Centred: with the same numbers, 10 + (100 - 40) / 2 = 40. A text wider than rect
                // gives x below rect.x.
                result += (size - textWidth) / 2;
                break;

            case 2:
                // Alignment 2 places text at the right edge, or the left edge when right-to-left.
                if (!rightToLeft)
                {
                    result += size - textWidth;
                }

                break;

            default:
                break;
        }

        return result;
    }

    private static float alignVertical(float position, float size, TextMeasurer2 font,
        StringFormat2 format, int lineIndex, int lineCount)
    {
        // Top plus ascent is the baseline of a top-aligned line.
        float result = position + font.getAscent();
        float lineHeight = font.getSize();
        switch (format.getLineAlignment())
        {
            case 1:
                {
                    // Integer division: with 3 lines middle is 1, so line 0 moves up one
                    // ascent+descent span and line 2 moves down one. With 4 lines middle is 2.
                    int middle = lineCount / 2;
                    // Lines are spaced by ascent plus descent, while the centring offset uses the
                    // font size.
                    float lineSpan = font.getAscent() + font.getDescent();
                    result += (size - lineHeight) / 2 + (lineIndex < middle ? -lineSpan * (middle - lineIndex)
                        : lineIndex > middle ? lineSpan * (lineIndex - middle) : 0);
                    break;
                }

            case 2:
                // Bottom: the last baseline moves down by the height minus the font size, earlier
                // lines one ascent+descent span above each other. Any other value, including 0,
                // keeps the top position, with each line one span below the previous.
                result += size - lineHeight - (font.getAscent() + font.getDescent()) * (lineCount - 1 - lineIndex);
                break;

            default:
                result += (font.getAscent() + font.getDescent()) * lineIndex;
                break;
        }

        return result;
    }
}
