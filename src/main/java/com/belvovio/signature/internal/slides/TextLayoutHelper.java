/*
 * Turns text into glyph outlines on a GraphicsPath2 and supplies bitmap, brush and bounds helpers
 * for text rendering. layoutText may reverse Arabic or Hebrew text, then lays it out as one run or
 * splits it into runs of one direction, advancing x by each run's measured width. layoutRun places
 * one run: it lifts y by the ascent and escapement, draws per-glyph or per-chunk, and on
 * SlideCanvas stretches the path to OriginalWidth. The pixel helpers lock the whole bitmap, edit a
 * byte copy of its buffer, copy it back and unlock. The brush helpers read or write transforms
 * across three brush types, and applyEffects folds effect bounds into a rectangle.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.StringInfo;
import com.belvovio.signature.internal.c.a.s.internal.calendars.TextElementEnumerator;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.FontData;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.TransformableBrush;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.linebreak.LineBreakRules;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class TextLayoutHelper
{
    /**
     * Returns a new path holding the text's outlines; location itself is never changed because
     * only copies are passed on.
     */
    public static GraphicsPath2 layoutText(String text, GraphicsRendererBase renderer, PortionStyle style,
        PointF2 location, StringFormat2 stringFormat, float OriginalWidth)
    {
        GraphicsPath2 graphicsPath = new GraphicsPath2(1);
        // Null or empty text gives an empty path.
        if (StringHelper.isNullOrEmpty(text)) return graphicsPath;

        boolean reverseString = false;
        // Reversal needs a language id, a SlideShapeRenderer, an Arab or Hebr script code and zero
        // spacing; otherwise the text keeps its order.
        if (style.textFormat != null && style.textFormat.getLanguageId() != null &&
            TypeHelper.isInstance(renderer, SlideShapeRenderer.class))
        {
            String SS_ScriptCode = Fonts.getScriptCode(style.textFormat.getLanguageId());

            if (("Arab".equals(SS_ScriptCode) || "Hebr".equals(SS_ScriptCode)) && style.getSpacing() == 0)
            {
                reverseString = true;
            }
        }

        if (reverseString)
        {
            TextBuilder2 infos = new TextBuilder2();
            // Reverses by text element rather than by char, so a base letter and its combining
            // marks stay together; each element is inserted at the front, so elements A, B, C
            // become C, B, A.
            TextElementEnumerator enumerator = StringInfo.getTextElementEnumerator(text);

            while (enumerator.hasNext())
            {
                infos.insert(0, enumerator.getTextElement());
            }

            text = infos.toString();
        }

        TextFont textFont = style.getFont();

        // Any layout mode other than 1 draws the whole string as one run with the caller's style.
        if (style.getLayoutMode() != 1)
        {
            layoutRun(graphicsPath, text, renderer, style, textFont, location.copy(), stringFormat, OriginalWidth);
        }
        else
        {
            PortionStyle style_New;
            // The scaled style is used only for right-to-left runs; with size 20 and line height
            // 1.2 those runs use size 24, and a NaN line height keeps the size unchanged.
            if (!SingleUtils.isNaN(textFont.getLineHeight()))
            {
                style_New = style.withFontSize(style.getFontSize() * textFont.getLineHeight());
            }
            else
            {
                style_New = style.copy();
            }

            TextFont textFont_New = style_New.getFont();
            TextBuilder2 buff = new TextBuilder2(text.length());
            // Runs are placed one after another, starting from a private copy of location.
            location = location.copy();

            // mode is the direction of the run's first character and is compared against each
            // following one.
            boolean mode = GraphicsRendererBase.isRtlAt(text, 0);

            int i = 0;
            while (i < text.length())
            {
                // The do-while always takes at least one char, so i advances on each pass; it
                // collects the longest stretch with the same direction. For example, two Latin
                // letters, two Hebrew letters and one Latin letter give three runs.
                mode = GraphicsRendererBase.isRtlAt(text, i);
                do
                {
                    buff.append(text.charAt(i++));
                }
                while (i < text.length() && mode == GraphicsRendererBase.isRtlAt(text, i));

                String textSlice;
                PortionStyle runStyle;
                TextFont runFont;
                if (mode)
                {
                    // Right-to-left runs are reversed char by char and drawn with the
                    // line-height-scaled style and font.
                    textSlice = StringHelper.reverseString(buff.toString());
                    runStyle = style_New;
                    runFont = textFont_New;
                }
                else
                {
                    textSlice = buff.toString();
                    runStyle = style;
                    runFont = textFont;
                }
                // layoutRun shifts the point it is given, so each run receives its own copy of
                // location; location then moves past the run.
                layoutRun(graphicsPath, textSlice, renderer, runStyle, runFont, location.copy(), stringFormat, OriginalWidth);
                // The advance uses the same style the run was drawn with, so scaled RTL runs move
                // x by their scaled width.
                location.setX(location.getX() + renderer.measureString(textSlice, runStyle).getWidth());
                buff.remove(0, buff.length());
            }
        }

        return graphicsPath;
    }

    /**
     * Draws one run into graphicsPath, moving its own copy of location; results build up in the
     * shared path.
     */
    private static void layoutRun(GraphicsPath2 graphicsPath, String text, GraphicsRendererBase renderer,
        PortionStyle style, TextFont textFont, PointF2 location, StringFormat2 stringFormat, float OriginalWidth)
    {
        // strip ZWJ (0x200D) and LRO/RLO/PDF marks, then reverse the text elements
        if (text.length() > 2 && text.charAt(0) == 0x202D && text.charAt(text.length() - 1) == 0x202C)
        {
            TextBuilder2 t = new TextBuilder2();

            for (int i = 0; i < text.length(); i++)
            {
                // The input starts with 0x202D, so this fires at i = 0, rebuilds the whole string
                // without any of the four marks, and breaks out.
                if ((text.charAt(i) == 0x200D) || (text.charAt(i) == 0x202D) || (text.charAt(i) == 0x202E) || (text.charAt(i) == 0x202C))
                {
                    for (int j = 0; j < text.length(); j++)
                    {
                        if ((text.charAt(j) != 0x200D) && (text.charAt(j) != 0x202D) && (text.charAt(j) != 0x202E) && (text.charAt(j) != 0x202C)) t.append(text.charAt(j));
                    }

                    text = t.toString();
                    break;
                }
            }

            // Reverses the stripped text by text element, as layoutText does.
            t = new TextBuilder2();
            TextElementEnumerator enumerator = StringInfo.getTextElementEnumerator(text);

            while (enumerator.hasNext())
            {
                t.insert(0, enumerator.getTextElement());
            }

            text = t.toString();
        }

        FontData fontData = textFont.getFontData();
        int style_GDI = fontData.getStyle();

        FontFamily nativeFontFamily = fontData.getFamily();
        float fontSize = style.getFontSize();
        // Ascent in graphics units is the cell ascent over the em height times the font height:
        // 1638 / 2048 × 20 gives about 16.
        float lineAscent = (float)nativeFontFamily.getCellAscent(style_GDI) / nativeFontFamily.getEmHeight(style_GDI) *
                            fontData.getHeightInGraphics(renderer.getGraphics());

        // y moves up by the ascent plus the escapement share of the full size; size 20 with
        // escapement 30 adds 6, so y drops by 22 when the ascent is 16.
        location.setY(location.getY() - (lineAscent + fontSize * style.getEscapement() / 100.0f));
        // The size shrinks only after the shift above, which used the full size: 20 becomes 13.2.
        fontSize = (style.getEscapement() != 0) ? fontSize * 0.66f : fontSize;

        float[] positions = style.getMatrixValues();

        // On SlideCanvas with a nonzero OriginalWidth, per-glyph positions are dropped, because
        // the finished path is stretched at the end instead.
        if (TypeHelper.isInstance(renderer, SlideCanvas.class) && style.getMatrixValues() != null && OriginalWidth != 0)
            positions = null;

        // Chunked drawing is used when the spacing magnitude exceeds 0.005 or a baseline is set;
        // otherwise the run is drawn in one call.
        if (text.length() > 0 && (MathUtil.abs(style.getSpacing()) > 0.005 || !SingleUtils.isNaN(style.getBaseline())))
        {
            TextBuilder2 stringBuilder = new TextBuilder2();
            int offset = 0;

            int startIndex = 0;
            int endIndex = 0;
            int[] startIndex_Ref = new int[] { startIndex };
            int[] endIndex_Ref = new int[] { endIndex };

            // One-element arrays act as out parameters for the start and end indexes.
            findMarkBounds(text, startIndex_Ref, endIndex_Ref);
            startIndex = startIndex_Ref[0];
            endIndex = endIndex_Ref[0];

            int i = startIndex;

            String lastNonWhiteSpaceText = null;

            // Each chunk is one char plus any break spaces that follow it; a chunk is flushed when
            // the next char is not a break space or at endIndex. "ab c" gives "a", "b " and "c",
            // and the loop ends once a flush leaves the builder empty.
            do
            {
                if (!(i != endIndex && LineBreakRules.isBreakSpace(text.charAt(i))) && (stringBuilder.length() > 0))
                {
                    String regionText = stringBuilder.toString();
                    stringBuilder.remove(0, stringBuilder.length());

                    if (positions != null)
                    {
                        float[] partialPositions = new float[regionText.length()];
                        SystemArray.copyFastPath(SystemArray.wrap(positions), offset, SystemArray.wrap(partialPositions), 0, regionText.length());
                        // Takes this chunk's slice of positions starting at offset; offset grows
                        // by each chunk's length, so slices follow one another.
                        drawGlyphs(graphicsPath, regionText, nativeFontFamily, style_GDI, fontSize, style, location.copy(), partialPositions, stringFormat);
                        offset += regionText.length();
                    }
                    else
                    {
                        // Adds the kerning between the previous chunk and this one: separate
                        // widths 10 + 8 = 18 against a joined width of 17 moves x back by 1.
                        if (!StringHelper.isNullOrEmpty(lastNonWhiteSpaceText))
                        {
                            float separateWidth =
                                renderer.measureString(lastNonWhiteSpaceText, style).getWidth() +
                                    renderer.measureString(regionText, style).getWidth();
                            float joinedWidth = renderer.measureString(
                                StringHelper.concat(new String[] { lastNonWhiteSpaceText, regionText }), style).getWidth();
                            location.setX(location.getX() + (joinedWidth - separateWidth));
                        }

                        drawGlyphRun(graphicsPath, regionText, nativeFontFamily, style_GDI, fontSize, style, location.copy(), stringFormat);
                        // x moves past the chunk by its own measured width, and the chunk is kept
                        // for the next kerning step.
                        location.setX(location.getX() + renderer.measureString(regionText, style).getWidth());
                        lastNonWhiteSpaceText = regionText;
                    }
                }

                if (i < endIndex)
                {
                    // Chars of break class 4 are wrapped in zero-width joiners on both sides
                    // before drawing.
                    if (LineBreakRules.getBreakClass(text.charAt(i)) == 4)
                    {
                        stringBuilder.append((char)0x200D);
                        stringBuilder.append(text.charAt(i++));
                        stringBuilder.append((char)0x200D);
                    }
                    else
                    {
                        stringBuilder.append(text.charAt(i++));
                    }
                }
            }
            while (stringBuilder.length() > 0);
        }
        else
        {
            // Without spacing or baseline, the whole run is drawn at once, per glyph when
            // positions are present.
            drawGlyphs(graphicsPath, text, nativeFontFamily, style_GDI, fontSize, style, location.copy(), positions, stringFormat);
        }

        // Stretches the whole path in x by OriginalWidth over its current bounds width, with
        // translations by the bounds' top-left around the scale; bounds width 80 and OriginalWidth
        // 100 give a factor of 1.25.
        if (TypeHelper.isInstance(renderer, SlideCanvas.class) && style.getMatrixValues() != null && OriginalWidth != 0)
        {
            Matrix2 m = new Matrix2();

            RectangleF2 bounds = graphicsPath.getBounds28().getBounds();

            float left = bounds.getX();
            float top = bounds.getY();
            m.translate9(left, top);

            m.scale(OriginalWidth / bounds.getWidth(), 1.0f);

            m.translate9(-left, -top);

            graphicsPath.transform(m);
        }
    }


    /**
     * Gives the half-open range [start, end) without a leading 0x202D and a trailing 0x202C: a
     * length-5 string with both gives 1 to 4. The text must be non-empty, as charAt(0) is read.
     */
    public static void findMarkBounds(String text, int[] startIndex, int[] endIndex)
    {
        startIndex[0] = 0;
        endIndex[0] = text.length();

        if (text.charAt(0) == 0x202D)
        {
            startIndex[0]++;
        }

        if (text.charAt(text.length() - 1) == 0x202C)
        {
            endIndex[0]--;
        }
    }


    /**
     * Without positions the text is added in one addString call. With positions each char is added
     * alone at its own x and the shared y.
     */
    public static void drawGlyphs(GraphicsPath2 graphicsPath, String text, FontFamily nativeFontFamily,
        int style_GDI, float emSize, PortionStyle style, PointF2 location, float[] positions,
        StringFormat2 stringFormat)
    {
        if (positions == null)
        {
            graphicsPath.addString(text, nativeFontFamily, style_GDI, emSize, location.copy(), stringFormat);
        }
        else
        {
            // Each char needs exactly one position.
            if (text.length() != positions.length) throw new InvalidOperationException();

            for (int i = 0; i < positions.length; i++)
            {
                graphicsPath.addString(CharHelper.charToString(text.charAt(i)), nativeFontFamily, style_GDI,
                    emSize, new PointF2(positions[i], location.getY()).copy(), stringFormat);
            }
        }
    }

    /**
     * Same as drawGlyphs with no positions: the string is added as a whole at location.
     */
    static void drawGlyphRun(GraphicsPath2 graphicsPath, String text, FontFamily nativeFontFamily, int style_GDI,
        float emSize, PortionStyle style, PointF2 location, StringFormat2 stringFormat)
    {
        drawGlyphs(graphicsPath, text, nativeFontFamily, style_GDI, emSize, style, location.copy(), null, stringFormat);
    }

    /**
     * The result is the smaller alpha times the larger over 255, applied to the fill's RGB: alphas
     * 200 and 100 give 100 − 100 × 55 / 255 ≈ 78.
     */
    static ColorValue blendAlphaChannel(ColorValue fillColor, byte effectAlpha)
    {
        int ea = effectAlpha & 0xFF;
        int fca = fillColor.getAlpha() & 0xFF;
        int al = fca > ea ? fca : ea;
        int au = fca + ea - al;
        // Converted to an int and then clamped to 0..255.
        int resAlpha = TypeHelper.convert(Float.valueOf(au - au * ((255 - al) / 255.0f)), 13);
        resAlpha = resAlpha > 255 ? 255 : resAlpha < 0 ? 0 : resAlpha;

        return ColorValue.fromArgb(resAlpha, fillColor.getRgbPart());
    }

    /**
     * Returns true and recolours only when the pixel format matches; other formats leave the
     * bitmap untouched and return false.
     */
    static boolean fillTransparentPixels(Bitmap2 bitmap, ColorValue color)
    {
        byte red = color.getRed();
        byte green = color.getGreen();
        byte blue = color.getBlue();

        if (bitmap.getPixelFormat() == 2498570)
        {
            BitmapData bmpData = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                3, bitmap.getPixelFormat());

            byte[] array = (byte[]) bmpData.getPixelData().getBuffer().getArray();
            int count = MathUtil.abs(bmpData.getStride()) * bitmap.getHeight();
            byte[] arrayCopy = new byte[count];
            System.arraycopy(array, 0, arrayCopy, 0, count);

            // Bytes are read 4 per pixel as blue, green, red, alpha. Fully transparent pixels get
            // the colour's RGB while their alpha stays 0.
            for (int i = 0; i < arrayCopy.length; i += 4)
            {
                if ((arrayCopy[i + 3] & 0xFF) == 0)
                {
                    arrayCopy[i] = blue;
                    arrayCopy[i + 1] = green;
                    arrayCopy[i + 2] = red;
                }
            }

            // The edited copy is written back before unlocking, so the change reaches the bitmap.
            System.arraycopy(arrayCopy, 0, array, 0, count);

            bitmap.unlockRegion(bmpData);

            return true;
        }

        return false;
    }

    /**
     * Sets the alpha byte of every pixel within width pixels of any edge; other formats are left
     * untouched.
     */
    static void setBorderAlpha(Bitmap2 bitmap, byte borderAlpha, int width)
    {
        if (bitmap.getPixelFormat() == 2498570)
        {
            byte[] empty = new byte[width];

            BitmapData bmpData = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                3, bitmap.getPixelFormat());

            byte[] array = (byte[]) bmpData.getPixelData().getBuffer().getArray();
            int count = MathUtil.abs(bmpData.getStride()) * bitmap.getHeight();
            byte[] arrayCopy = new byte[count];
            System.arraycopy(array, 0, arrayCopy, 0, count);

            // Rows are indexed by width × 4 bytes, not by the locked stride.
            int rowLen = bitmap.getWidth() * 4;   // 4 bytes per pixel
            int defaultZero = 0;

            int colCount = bitmap.getHeight() * 4;

            int endRowIndex = bitmap.getHeight() - width;
            int endColIndex = width * 4;

            for (int y = defaultZero; y < bitmap.getHeight(); y++)
            {
                // With width 2 on a 10 × 10 bitmap, rows 0, 1, 8 and 9 are set in full, and the
                // other rows only at pixels 0, 1, 8 and 9.
                int rowStartIndex = y * rowLen;
                // top and bottom border rows
                if (y < width || y >= endRowIndex)
                {
                    for (int mu1 = 3; mu1 < rowLen; mu1 += 4)
                    {
                        arrayCopy[rowStartIndex + mu1] = borderAlpha;
                    }
                }
                else
                {
                    // rows between the top and bottom borders
                    if (y >= width && y < endRowIndex)
                    {
                        //Left column
                        for (int mu2 = 3; mu2 <= width * 4; mu2 += 4)
                        {
                            // The bound of width × 4 inclusive reaches alpha byte 4w − 1, so
                            // exactly the first width pixels are set.
                            arrayCopy[rowStartIndex + mu2] = borderAlpha;
                        }

                        //Right column
                        for (int mu2 = rowLen - endColIndex + 3; mu2 < rowLen; mu2 += 4)
                        {
                            arrayCopy[rowStartIndex + mu2] = borderAlpha;
                        }
                    }
                }
            }

            System.arraycopy(arrayCopy, 0, array, 0, count);

            bitmap.unlockRegion(bmpData);
        }
    }


    /**
     * Returns a fresh copy of |stride| × height bytes, so edits to it do not reach the bitmap
     * until writePixelBytes.
     */
    static byte[] readPixelBytes(Bitmap2 bitmap)
    {
        BitmapData bmpData = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()).copy(),
            3, bitmap.getPixelFormat());

        byte[] array = (byte[]) bmpData.getPixelData().getBuffer().getArray();
        int count = MathUtil.abs(bmpData.getStride()) * bitmap.getHeight();
        byte[] result = new byte[count];
        System.arraycopy(array, 0, result, 0, count);

        bitmap.unlockRegion(bmpData);

        return result;
    }


    /**
     * Copies all of bytes into the start of the locked buffer, so bytes must not be longer than
     * that buffer; a result of readPixelBytes fits.
     */
    static void writePixelBytes(Bitmap2 bitmap, byte[] bytes)
    {
        BitmapData bmpData = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()).copy(),
            3, bitmap.getPixelFormat());

        byte[] array = (byte[]) bmpData.getPixelData().getBuffer().getArray();
        System.arraycopy(bytes, 0, array, 0, bytes.length);

        bitmap.unlockRegion(bmpData);
    }

    /**
     * Starts from the identity matrix, which non-matching brushes get. The checks run in order and
     * a later match overwrites an earlier one.
     */
    static Matrix2 getTransform(Brush2 brush)
    {
        Matrix2 transform = new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);

        if (TypeHelper.isInstance(brush, TextureBrush2.class))
        {
            transform = ((TextureBrush2) brush).getTransform13();
        }
        if (TypeHelper.isInstance(brush, TransformableBrush.class))
        {
            transform = ((TransformableBrush) brush).getTransform();
        }
        if (TypeHelper.isInstance(brush, PathGradientBrush2.class))
        {
            transform = ((PathGradientBrush2) brush).getTransform11();
        }

        return transform;
    }

    /**
     * Sets the transform through every brush type that matches; other brushes are left unchanged.
     */
    static void setTransform(Brush2 brush, Matrix2 transform)
    {
        if (TypeHelper.isInstance(brush, TextureBrush2.class))
        {
            ((TextureBrush2) brush).setTransform22(transform);
        }
        if (TypeHelper.isInstance(brush, TransformableBrush.class))
        {
            ((TransformableBrush) brush).setTransform(transform);
        }
        if (TypeHelper.isInstance(brush, PathGradientBrush2.class))
        {
            ((PathGradientBrush2) brush).setTransform21(transform);
        }
    }

    /**
     * Creates a context drawing into result and copies rendering hint, interpolation, compositing,
     * stroke, clip and composite from the renderer's graphics.
     */
    static GraphicsContext copyTextStyle(Bitmap2 result, GraphicsRendererBase renderer)
    {
        GraphicsContext graphics = GraphicsContext.create(result);

        GraphicsContext graphic = renderer.getGraphics();

        // With no source graphics, the new context keeps its defaults.
        if (graphic != null)
        {
            graphics.setRenderingHint(graphic.getRenderingHint());
            graphics.setInterpolation(graphic.getInterpolation());
            graphics.setCompositing(graphic.getCompositing());
            graphics.setStroke(graphic.getStroke());
            graphics.setClip(graphic.getClip());
            graphics.setComposite(graphic.getComposite());
        }

        return graphics;
    }

    /**
     * Returns bounds itself when there are no effects; otherwise it returns a rectangle built from
     * bounds.
     */
    static RectangleF2 applyEffects(IEffectFormatEffectiveData e, RectangleF2 bounds)
    {
        if (e.isNoEffects()) return bounds;

        GraphicsPath2 path = new GraphicsPath2();
        // The effect renderers measure a rectangle path built from the input bounds.
        path.addRectangle(bounds.getBounds());
        final RectangleF2 RestrictionBounds = bounds.getBounds();

        if (e.getOuterShadowEffect() != null)
        {
            RectangleF2 resultBounds = new OuterShadowRenderer2(e.getOuterShadowEffect()).getShadowBounds(path, null).getBounds();
            RectangleF2.union(RestrictionBounds.getBounds(), resultBounds.getBounds()).adjustTo(RestrictionBounds);
        }

        if (e.getReflectionEffect() != null)
        {
            RectangleF2 resultBounds = new ReflectionRenderer(e.getReflectionEffect()).getTransformedBounds(path, (GraphicsRendererBase) null).getBounds();
            RectangleF2.union(RestrictionBounds.getBounds(), resultBounds.getBounds()).adjustTo(RestrictionBounds);
        }

        if (e.getGlowEffect() != null)
        {
            RectangleF2 resultBounds = new GlowRenderer2(e.getGlowEffect()).getBounds(path).getBounds();
            RectangleF2.union(RestrictionBounds.getBounds(), resultBounds.getBounds()).adjustTo(RestrictionBounds);
        }

        // Each effect that is present has its bounds combined with RestrictionBounds by union and
        // adjustTo before this return.
        return RestrictionBounds;
    }
}
