/*
 * Draws text with the brush from BrushEffect inside a layout rectangle, using a font resolved
 * against the target image's font cache. When the format has flag bit 0x8000 set, the text is
 * measured first and the layout is shifted by the format's alignment. A format with a non-empty
 * custom char ident sends drawing through drawRotatedText, which may rotate the canvas by 90
 * degrees and then restores its state. Otherwise the canvas draws the string directly. The canvas
 * stroke join is saved at the start and set back after drawing.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.engine.core.imaging.extensions.StringFormatExtensions;
import com.belvovio.signature.internal.engine.core.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.engine.core.imaging.internal.hatch2.GraphicsState;
import com.belvovio.signature.internal.engine.core.imaging.internal.hatch2.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DrawingHelper;
import com.belvovio.signature.internal.engine.core.imaging.internal.pixels.FontCacheProvider;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.engine.core.imaging.internal.fontcache.FontCache;
import com.belvovio.signature.internal.engine.core.imaging.internal.fonts.FontResolver;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.CharacterRange;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.graphics.TransformablePaint;

/**
 * String drawing operation.
 */
public class DrawStringOperation extends BrushEffect
{
    /**
     * bounds4 is the layout rectangle that getBounds10 and setBounds read and write.
     */
    private final RectangleF bounds4 = new RectangleF();
    private Font font;
    private StringFormat format;
    private String text;

    /**
     * Gets the bounds.
     *
     * @return The bounds.
     */
    public RectangleF getBounds10()
    {
        return this.bounds4;
    }

    /**
     * Sets the bounds.
     *
     * @param value The bounds.
     */
    public void setBounds(RectangleF value)
    {
        value.CloneTo(this.bounds4);
    }

    /**
     * Gets the font.
     *
     * @return The font.
     */
    public Font getFont()
    {
        return this.font;
    }

    /**
     * Sets the font.
     *
     * @param value The font.
     */
    public void setFont(Font value)
    {
        this.font = value;
    }

    /**
     * Gets the format.
     *
     * @return The format.
     */
    public StringFormat getFormat()
    {
        return this.format;
    }

    /**
     * Sets the format.
     *
     * @param value The format.
     */
    public void setFormat(StringFormat value)
    {
        this.format = value;
    }

    /**
     * Gets the text.
     *
     * @return The text.
     */
    public String getText()
    {
        return this.text;
    }

    /**
     * Sets the text.
     *
     * @param value The text.
     */
    public void setText(String value)
    {
        this.text = value;
    }

    /**
     * Renders specific effect to bitmap.
     *
     * @param image    Image.
     * @param bitmap   Bitmap.
     * @param graphics Graphics.
     * @param brush    Brush.
     */
    @Override
    @SuppressWarnings("unused")
    protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas graphics, TransformablePaint brush)
    {
        // The parameter is copied to a final local so the anonymous FontCacheProvider can hand out
        // the image's resource list as the font cache.
        final RasterImage image0 = image;
        GdiFont font = FontResolver.resolveFont(this.font, new FontCacheProvider()
        {
            @Override
            public FontCache getFontCache()
            {
                return image0.getResourceList();
            }
        });

        // Everything after font resolution runs inside try, so the resolved font is disposed in
        // finally even if measuring or drawing throws.
        try
        {
            // The alignment shifts below act on layout, while the rotated branch reads bounds4
            // instead.
            RectangleF2 layout = RectangleConverter.toInternalRectangleF(this.bounds4);
            StringFormat2 stringFormat = StringFormatExtensions.toGdiStringFormat(this.format);
            // The current stroke join is saved so it can be set back after drawing; only the
            // flagged branch changes it.
            int strokeJoin = graphics.getStrokeJoin();

            // A null format skips measuring entirely.
            if (this.format != null && (this.format.getFormatFlags() & 0x8000) != 0)
            {
                graphics.setStrokeJoin(4);
                // Text is measured from the layout's X and Y; see measureText.
                RectangleF2 bounds = measureText(this.text, font, layout.getX(), layout.getY(), graphics);
                switch (this.format.getAlignment())
                {
                    // For alignment 0, shift gets the height left below the text. For example,
                    // layout height 40 and text height 10 give 30.
                    case 0:
                    {
                        layout.shift(layout.getHeight() - bounds.getHeight());
                        break;
                    }
                    // For alignment 1, the string format's alignment is reset to 0 and shift is
                    // called twice: first with half the spare width, then with layout height minus
                    // half the text height. With width 100, text width 60, height 40 and text
                    // height 10, these are 20 and 35.
                    case 1:
                    {
                        stringFormat.setAlignment(0);
                        layout.shift(layout.getWidth() / 2F - bounds.getWidth() / 2F);
                        layout.shift(layout.getHeight() - bounds.getHeight() / 2F);
                        break;
                    }
                    // For alignment 2, the alignment is reset to 0 and shift gets the layout width
                    // minus the text's X and height. For example, 100, 5 and 10 give 85.
                    case 2:
                    {
                        stringFormat.setAlignment(0);
                        layout.shift(layout.getWidth() - bounds.getX() - bounds.getHeight());
                        break;
                    }
                    // Any other alignment throws ArgumentOutOfRangeException before anything is
                    // drawn; finally still disposes the font.
                    default:
                    {
                        throw new ArgumentOutOfRangeException();
                    }
                }
            }

            // No format, or an empty custom char ident, draws directly with the converted format.
            // The other branch passes bounds4, so it does not see any shifts applied to layout.
            if (this.format == null || this.format.getCustomCharIdent().isEmpty())
            {
                graphics.drawString(this.text, font, brush, layout, stringFormat);
            }
            else
            {
                drawRotatedText(this.text, font, brush, this.bounds4, graphics);
            }

            // Restores the stroke join saved before the flagged branch changed it.
            graphics.setStrokeJoin(strokeJoin);
        }
        finally
        {
            font.dispose();
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DrawStringOperation))
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        DrawStringOperation that = (DrawStringOperation) obj;
        // The rectangle, font, format and text are compared by value through TypeUtils after the
        // parent check.
        return TypeUtils.valueEquals(this.bounds4, that.bounds4)
                && TypeUtils.valueEquals(this.font, that.font)
                && TypeUtils.valueEquals(this.format, that.format)
                && TypeUtils.valueEquals(this.text, that.text);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        // Fields are folded in the same order as in equals, each step multiplying by 397 and
        // XORing the next hash; a null font, format or text contributes 0.
        hash = 397 * (397 * (397 * hash ^ this.bounds4.hashCode()) ^ (this.font != null ? this.font.hashCode() : 0)) ^ (this.format != null ? this.format.hashCode() : 0);
        return 397 * hash ^ (this.text != null ? this.text.hashCode() : 0);
    }

    /**
     * Returns a zero rectangle for null or empty text. Otherwise it measures two character ranges,
     * the first and last character: (0,1) and (2,1) for "abc", or (0,1) twice for a single
     * character. It then expands the first result to cover the second and measures the combined
     * bounds on the canvas.
     */
    private static RectangleF2 measureText(String text, GdiFont font, float x, float y, GraphicsCanvas graphics)
    {
        if (StringFormatter.isNullOrEmpty(text))
        {
            return new RectangleF2(0, 0, 0, 0);
        }

        StringFormat2 format = new StringFormat2(16384);
        format.setMeasurableCharacterRanges(new CharacterRange[]
                {
                        new CharacterRange(0, 1), new CharacterRange(text.length() - 1, 1)
                });

        // The rectangle passed to measureGlyphs is built from 0, 0, x and y.
        FontData[] fonts = graphics.measureGlyphs(text, font, new RectangleF2(0, 0, x, y), format);
        fonts[0].expandTo(fonts[1]);

        return fonts[0].measure(graphics);
    }

    /**
     * Lays text out with DrawingHelper at the location of bounds within size ts, taking canvas
     * state from getTransformA before and setting it back after. When format flag bit 0x00000002
     * is set, width and height are swapped, and the matrix is rotated 90 degrees about the
     * top-left and then translated by the width. Bounds of 100 by 20 are then laid out as 20 by
     * 100. The format must be non-null, because its flags are read here.
     */
    @SuppressWarnings("UnusedParameters")
    private void drawRotatedText(String text, GdiFont font, TransformablePaint brush, RectangleF bounds, GraphicsCanvas graphics)
    {
        GraphicsState state = graphics.getTransformA();
        SizeF ts = bounds.getSize();
        if ((this.format.getFormatFlags() & 0x00000002) != 0)
        {
            // Swap width and height and rotate the layout by 90 degrees.
            ts = new SizeF(bounds.getHeight(), bounds.getWidth());
            Matrix matrix = graphics.getTransformR();
            matrix.rotateAt(90.0F, new FloatPoint(bounds.getX(), bounds.getY()));
            matrix.translate(bounds.getWidth(), 0, 1);
            graphics.setTransformR(matrix);
        }

        DrawingHelper.layoutText(graphics, text, font, bounds.getLocation(), ts, this.format, brush);
        graphics.setTransformA(state);
    }
}
