/*
 * Renders a text record. drawText resolves the font, the reference point and the string to draw.
 * It then applies clipping, background fills, rotation and alignment through abstract hooks.
 * Finally it draws the text either glyph by glyph, spaced by the record's advance buffer, or as a
 * single run. All hooks after saveState run before the matching restoreState at the end. Static
 * helpers reverse bracketed text and clone advance arrays, and accept declines every record.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Region2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class TextRenderer extends VisitorHandler {
    protected TextRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * pageMode 1 enables the mirrored-layout check below. As a side effect, the record's charset
     * id may be overwritten.
     */
    protected final void drawText(long pageMode, TextRecord record, RenderContext2 renderContext)
    {
        // Null when the selected object yields no LogFont token; every later use of logFont checks
        // for this.
        LogFont logFont = TypeHelper.toToken(renderContext.getFontFamilyStyle().getFamily(renderContext.getSelectedObject()), LogFont.class);

        TextFont font = renderContext.getFont();
        // Charset 1200 is kept as recorded, and so is any charset when no font is selected.
        // Otherwise the charset is replaced by the code page derived from the font's charset.
        if (logFont != null && record.getCharsetId() != 1200) {
            record.setCharsetId(mirrorCodePage(logFont.getCharSet()));
        }
        // Built from getColor, not the background color; this is the brush passed to each glyph
        // draw call below.
        SolidBrush2 backgroundBrush = new SolidBrush2(renderContext.getColor().toArgb());
        float xValue = record.getReference().getX();
        float yValue = record.getReference().getY();
        // When bit 0 of the color space cache is set, the text starts at the context's
        // getLineWidth point instead of the record reference, and the end of the method moves the
        // current point past the drawn text.
        if ((((int) (renderContext.getColorSpaceCache() & 0xFFFFFFFFL) & 1) & 0XFFFFFFFF) == 1) {
            xValue = renderContext.getLineWidth().getX();
            yValue = renderContext.getLineWidth().getY();
        }

        PointF2 point = new PointF2(xValue, yValue);
        Rectangle2 boundingBox = record.getRectangle();
        String text = record.getString();
        long textOptions = record.getOptions();

        // Paired with restoreState at the end of the method; every hook called in between runs
        // under this saved state.
        GraphicsState state = saveState(renderContext);

        // Option 4 passes the bounding rectangle, as a region, to applyObject with mode 1.
        if ((textOptions & 4) == 4) {
            applyObject(boundingBox.getBounds().toRegion(), 1, renderContext);
        }

        // Option 2 fills the bounding rectangle with the background color and also switches off
        // both later background fills, which test for this bit.
        if (((textOptions & 2L) == 2)) {
            drawTransformed(new SolidBrush2(renderContext.getBackgroundColor().toArgb()), RectangleF2.of(boundingBox.getBounds()).copy(), renderContext);
        }

        // Option 0x10 rebuilds the string from glyph indices. The glyph bytes are read as
        // little-endian 16-bit pairs, so bytes 0x24, 0x01 give index 0x0124. Each index is mapped
        // back to a character through the loaded font's character map. An odd trailing byte is
        // ignored.
        if (((textOptions & 0x10) == 0x10)) {
            TrueTypeFont trueTypeFont = FontManager.getInstance().loadFont(font.getFamily().getName(),
                    renderContext.getFont().getStyle(), null);
            int length = record.getGlyphBytes().length / 2;
            int[] correctCode = new int[length];
            char[] correctChar = new char[length];

            for (int i = 0; i < length; i++) {
                correctCode[i] = ((record.getGlyphBytes()[i * 2 + 1]& 0xFF &0xFF) << 8) |
                        (record.getGlyphBytes()[i * 2]& 0xFF &0xFF);
                correctChar[i] =
                        (char) trueTypeFont.getCharacterMap().getEntry(correctCode[i]).getCharCode();
            }

            text = StringHelper.newString(correctChar);
        }

        // Option 0x200 keeps bytes 0, 2, 4 and so on of the Unicode-encoded text, which halves the
        // byte count, and decodes those bytes with the default encoding.
        if ((textOptions & 0x200) == 0x200) {
            byte[] array = Encoding2.getUnicode().getBytes(text);
            byte[] actual = new byte[array.length / 2];
            for (int i = 0; i < actual.length; i++) {
                actual[i] = array[i << 1];
            }
            text = Encoding2.getDefault().getString(actual);
        }
        long[] dxBuffer = record.getDx();
        // Option 0x80 reverses the text and swaps paired brackets; the advance buffer is replaced
        // by a clone in the same order.
        if ((textOptions & 0x80) == 0x80) {
            text = mirrorBrackets(text);
            if (dxBuffer != null && dxBuffer.length > 0) {
                dxBuffer = cloneLongArray(dxBuffer);
            }
        }

        StringFormat2 stringFormat = new StringFormat2(StringFormat2.getGenericDefault());

        // If both 0x400 and 0x800 are set, the 0x800 call runs last and passes method 2.
        if ((textOptions & 0x400) == 0x400) {
            stringFormat.setDigitSubstitution(CultureInfo2.getCurrentCulture().getLcid(), 1);
        }

        if ((textOptions & 0x800) == 0x800) {
            stringFormat.setDigitSubstitution(CultureInfo2.getCurrentCulture().getLcid(), 2);
        }

        // The low 16 bits of the color space cache become layoutText's int argument; the returned
        // point is the drawing origin for every path below.
        PointF2 origin = layoutText(point.copy(), text, font, (int) (renderContext.getColorSpaceCache() & 0xFFFF),
                1, renderContext).copy();

        // Set only when page mode is 1, transform element 3 is negative and element 0 is positive.
        // It shifts the origin below and is passed to every draw call.
        boolean mirroredLayout = (pageMode == 1) && (renderContext.getCurrentTransform().getElements()[3] < 0) &&
                (renderContext.getCurrentTransform().getElements()[0] > 0);
        // Orientation takes precedence over escapement. Both are tenths of a degree and are
        // negated, so an orientation of 900 rotates by -90 about the reference point.
        if (logFont != null && logFont.getOrientation() != 0) {
            Matrix2 matrix = new Matrix2();
            matrix.rotateAt(-logFont.getOrientation() / 10f, point.copy());
            applyShape(matrix, renderContext);
        } else if (logFont != null && logFont.getEscapement() != 0) {
            Matrix2 matrix = new Matrix2();
            matrix.rotateAt(-logFont.getEscapement() / 10f, point.copy());
            applyShape(matrix, renderContext);
        }

        // Subtracts the reference y twice: an origin y of 50 with a reference y of 20 becomes 10.
        if (mirroredLayout) {
            origin.setY(origin.getY() - point.getY() - point.getY());
        }
        // Without a LogFont, quality defaults to 4, which gives alignment 3; a quality outside 1
        // to 5 applies no alignment.
        byte quality = logFont != null ? logFont.getQuality() : 4;
        switch (quality) {
            case 1:
            case 2:
                applyAlignment(5, renderContext);
                break;

            case 3:
                applyAlignment(1, renderContext);
                applyIndent(0, renderContext);
                break;

            case 4:
                applyAlignment(3, renderContext);
                break;

            case 5:
                applyAlignment(5, renderContext);
                break;
        }

        // Offsets accumulate as unsigned 32-bit values, and each addition is masked back to 32
        // bits.
        long xOffset = 0, yOffset = 0;
        if (dxBuffer != null && dxBuffer.length > 0) {
            // Fill the background behind the text
            if (renderContext.getRenderMode() == 2 && ((textOptions & 2) != 2)) {
                // The fill width adds the x advances of every character but the last, plus the
                // measured width of the last one. The fill height adds the y advances, present
                // when 0x2000 interleaves them, to the measured height of the whole text. For
                // "abc" with x advances 10 and 12, the width is 22 plus the width of c.
                float w = 0;
                float h = 0;
                int dxBufferPos = 0;

                SizeF2 measureFirst = measureGlyph(text, font, origin.copy(), stringFormat, renderContext).copy();
                SizeF2 measureLast = measureGlyph(CharHelper.charToString(text.charAt(text.length() - 1)), font, origin.copy(), stringFormat, renderContext).copy();
                for (int i = 0; i < text.length() - 1; i++) {
                    w += (float) (dxBuffer[dxBufferPos++] & 0xFFFFFFFFL);
                    if ((textOptions & 0x2000) == 0x2000) {
                        h += (float) (dxBuffer[dxBufferPos++] & 0xFFFFFFFFL);
                    }
                }
                w += measureLast.getWidth();
                h += measureFirst.getHeight();

                drawTransformed(new SolidBrush2(renderContext.getBackgroundColor().toArgb()), new RectangleF2(origin.copy(), new SizeF2(w, h)), renderContext);
            }

            int dxBufferPos = 0;
            // A buffer longer than the text is treated as one entry per encoded byte. Each
            // character skips its byte count minus one entries, so a two-byte character at
            // position 0 reads its advance from entry 1.
            boolean checkCodepairs = dxBuffer.length > text.length();
            for (int i = 0; i < text.length(); i++) {
                // Each glyph is drawn at the offsets accumulated before its own advance is added.
                PointF2 glyphOrigin = new PointF2(origin.getX() + (xOffset & 0xFFFFFFFFL), origin.getY() + (yOffset & 0xFFFFFFFFL));
                String codepage = CharHelper.charToString(text.charAt(i));

                // A high surrogate is joined with the next unit and drawn once. Its own advance is
                // added here and the low surrogate's advance is added by the common step below, so
                // the pair uses two entries.
                if (CharHelper.isHighSurrogate(text.charAt(i))) {
                    codepage = CharHelper.fromCodePoint(CharHelper.toCodePoint(text.charAt(i), text.charAt(i + 1)));
                    xOffset = (xOffset & 0xFFFFFFFFL) + (dxBuffer[dxBufferPos++] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    i++;
                }

                if (checkCodepairs) {
                    dxBufferPos += record.getEncoding().getByteCount(codepage) - 1;
                }

                drawGlyphsAt(codepage, font, backgroundBrush, glyphOrigin.copy(), stringFormat, quality, pageMode, renderContext, mirroredLayout);


                // With option 0x2000, entries alternate between the x and the y advance of each
                // character.
                xOffset = (xOffset & 0xFFFFFFFFL) + (dxBuffer[dxBufferPos++] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                if ((textOptions & 0x2000) == 0x2000) {
                    yOffset = (yOffset & 0xFFFFFFFFL) + (dxBuffer[dxBufferPos++] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                }
            }
        } else {
            // Without advances, the render-mode-2 background covers the measured size of the whole
            // text.
            if (renderContext.getRenderMode() == 2 && ((textOptions & 2) != 2)) {
                SizeF2 measureText = measureGlyph(text, font, origin.copy(), stringFormat, renderContext).copy();
                drawTransformed(new SolidBrush2(renderContext.getBackgroundColor().toArgb()), new RectangleF2(origin.copy(), measureText.copy()), renderContext);
            }

            // Option 0x100 draws from the computed origin; otherwise the text is laid out inside
            // the bounding rectangle.
            if ((textOptions & 0x100) == 0x100) {
                drawGlyphsAt(text, font, backgroundBrush, origin.copy(), stringFormat, quality, pageMode, renderContext, mirroredLayout);
            } else {
                drawGlyphs(text, font, backgroundBrush, RectangleF2.of(boundingBox.getBounds()).copy(), stringFormat, quality, pageMode, renderContext, mirroredLayout);
            }
        }

        // The new current point's x is the start x plus the total x advance, and its y is the
        // start y; without an advance buffer the offset stays 0.
        if ((((int) (renderContext.getColorSpaceCache() & 0xFFFFFFFFL) & 1) & 0XFFFFFFFF) == 1) {
            renderContext.setCurrentPoint(new Point3((int) ((renderContext.getLineWidth().getX() + (xOffset & 0xFFFFFFFFL)) & 0xFFFFFFFFL),
                    renderContext.getLineWidth().getY()));
        }

        restoreState(state, renderContext);
    }

    /**
     * Called only for option 4, with the bounding region and mode 1.
     */
    protected abstract void applyObject(Region2 region, int param, RenderContext2 context);

    /**
     * Called once, with the reference point; its result becomes the drawing origin.
     */
    protected abstract PointF2 layoutText(PointF2 origin, String text, TextFont font, int param, float param2, RenderContext2 context);

    /**
     * Used for all three background fills: the option 2 bounding box and the two measured-text
     * fills.
     */
    protected abstract void drawTransformed(SolidBrush2 brush, RectangleF2 rect, RenderContext2 context);

    protected abstract void applyShape(Matrix2 matrix, RenderContext2 context);

    protected abstract GraphicsState saveState(RenderContext2 context);

    protected abstract void restoreState(GraphicsState state, RenderContext2 context);

    /**
     * Receives 5, 1 or 3, chosen by the font quality.
     */
    protected abstract void applyAlignment(int param, RenderContext2 context);

    protected abstract void applyIndent(int param, RenderContext2 context);

    protected abstract SizeF2 measureGlyph(String text, TextFont font, PointF2 origin, StringFormat2 stringFormat, RenderContext2 context);

    protected abstract void drawGlyphs(String text, TextFont font, Brush2 brush, RectangleF2 rect, StringFormat2 stringFormat, byte quality, long pageMode, RenderContext2 context, boolean mirrored);

    protected abstract void drawGlyphsAt(String text, TextFont font, Brush2 brush, PointF2 origin, StringFormat2 stringFormat, byte quality, long pageMode, RenderContext2 context, boolean mirrored);

    /**
     * Reverses the string and swaps round, square and curly brackets, so "a(b]" becomes "[b)a".
     * Other characters only change position, and an empty string stays empty.
     */
    public static String mirrorBrackets(String text) {
        char[] chars = StringHelper.toCharArray(text);
        char[] mirrored = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            char chr = chars[i];
            switch (chr) {
                case ')':
                    chr = '(';
                    break;

                case '(':
                    chr = ')';
                    break;

                case ']':
                    chr = '[';
                    break;

                case '[':
                    chr = ']';
                    break;

                case '}':
                    chr = '{';
                    break;

                case '{':
                    chr = '}';
                    break;
            }
            mirrored[((chars.length - 1) - i)] = chr;
        }
        return StringHelper.newString(mirrored);
    }

    /**
     * Copies through SystemArray.wrap and deepClone, then casts the result back to long[].
     */
    public static long[] cloneLongArray(long[] source) {
        long[] result = TypeHelper.castTo(SystemArray.wrap(source).deepClone(), long[].class);
        return result;
    }

    // Maps a font character set to a code page.
    private int mirrorCodePage(byte code) {
        // The charset byte is read unsigned, so a signed -128 selects case 128. Both 1 and 129
        // give 1200, and unlisted values fall back to the Unicode encoding's code page.
        int codePage;
        switch (code & 0xFF) {
            case 0:
                codePage = 0;
                break;

            case 1:
                codePage = 1200;
                break;

            case 2:
                codePage = 858;
                break;

            case 77:
                codePage = 2;
                break;

            case 128:
                codePage = 932;
                break;

            case 129:
                codePage = 1200;
                break;

            case 130:
                codePage = 1361;
                break;

            case 134:
                codePage = 936;
                break;

            case 136:
                codePage = 950;
                break;

            case 161:
                codePage = 737;
                break;

            case 162:
                codePage = 857;
                break;

            case 163:
                codePage = 1258;
                break;

            case 177:
                codePage = 862;
                break;

            case 178:
                codePage = 864;
                break;

            case 186:
                codePage = 775;
                break;

            case 204:
                codePage = 866;
                break;

            case 222:
                codePage = 874;
                break;

            case 238:
                codePage = 852;
                break;

            case 255:
                codePage = 1;
                break;

            default:
                codePage = Encoding2.getUnicode().getCodePage();
                break;
        }

        return codePage;
    }

    /**
     * Always false, for every record and context.
     */
    @Override
    public boolean accept(RecordHeader record, RenderContext2 renderContext) {
        return false;
    }
}
