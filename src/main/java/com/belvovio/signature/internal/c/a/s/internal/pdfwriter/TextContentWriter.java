/*
 * Turns positioned text elements into PDF text operators on a page content stream. writeText
 * prepares the string and font: it expands tabs, picks font flags, reloads some font bytes and
 * falls back to another font for missing glyphs. It then splits the text into segments for
 * writeSegment, which opens a BT block if needed and sets the font, horizontal scale, position,
 * rendering mode and colours. The text itself is shown through either the Type0 path or the
 * TrueType path. Text-block state (BT open, last matrix and position, pending show operator)
 * carries over between calls, so consecutive segments share one BT block; callers must call
 * endText to close it.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.internal.font2.FontData;
import com.belvovio.signature.internal.font2.DocumentLoader;
import com.belvovio.signature.internal.font2.ByteSource;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.text2.TextRunEnumerator;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.c.a.s.internal.fonts.SimpleFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts.Type0Font;
import com.belvovio.signature.internal.c.a.s.internal.fonts.TrueTypeFont;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.common.DictionaryHelper;

/**
 * A class for writing text to a stream of a PDF page.
 */
public class TextContentWriter
{

    // This is the page object on which the texts are to be drawn.
    private final ExportContext page;

    // This is the writer to use to write operators into the content stream of the page.
    private final PdfStream writer;

    // This flags shows whether a BT operator was already writen or not. This way we can avoid writing BT operators several times in a row.
    private boolean inTextBlock;

    // If we write next text portion at the same y coordinate as the previous one we use Td operator (not TD) to avoid setting TL (text leading) to the same value it already has.
    private float lastX;

    // If we write next text portion at the same y coordinate as the previous one we use Td operator (not TD) to avoid setting TL (text leading) to the same value it already has.
    private float lastY;

    // The current text matrix used in BT ... ET block (text operators).
    private Matrix2 textMatrix;

    // The operator to use for 'showing' text, i.e. 'Tj' or '''.
    private String showOperator;

    /**
     * Initializes a new instance of the <see cref="pdfwriter.TextContentWriter"/> class.
     */
    public TextContentWriter(ExportContext page, PdfStream writer)
    {
        this.page = page;
        this.writer = writer;
    }

    /**
     * Writes a text.
     */
    public final void writeText(TextElement2 element)
    {
        // Tabs are expanded first, so every later step, including font checks, run splitting and
        // measuring, sees the space-expanded string.
        String text = expandTabs(element.getText());

        int fontRef;

        // The font index comes from the source's per-name map; when the font name is absent, the
        // default index is used instead.
        if (page.getSource().getFontIndexMap().containsKey(element.getFont().getFontName()))
        {
            fontRef = page.getSource().getFontIndexMap().get(element.getFont().getFontName());
        }
        else
        {
            fontRef = page.getSource().getDefaultFontIndex();
        }

        TextMeasurer2 font = element.getFont();

        // The whole font program is read into memory only for a ByteSource font or a linearized
        // page. The finally blocks dispose of both streams even when the copy fails.
        if (TypeHelper.isInstanceOf(font.getFont().getSource(), ByteSource.class) || page.isLinearized())
        {
            Stream2 stream = font.getFont().getSource().getStream();
            byte[] fontData;
            try
            {
                MemoryStream2 memory = new MemoryStream2();
                try
                {
                    StreamUtils.copyTo(stream, memory);
                    fontData = memory.toArray();
                }
                finally
                {
                    memory.dispose();
                }
            }
            finally
            {
                if (stream != null)
                {
                    stream.dispose();
                }
            }
            // Fonts with an "OTTO" signature are unwrapped and reloaded.
            if ("OTTO".equals(Encoding2.getAscii().getString(fontData, 0, 4)))
            {
                byte[] unwrapped = FontUtils.unwrapBytes(fontData);
                FontData fontStruct = new DocumentLoader().load(unwrapped, font.getFontName());
                font = new TextMeasurer2(font.getSize(), font.getStyle(), fontStruct);
            }
        }

        // isTtfss selects the Type0 showing path when true and the TrueType encoded-string path
        // when false; it stays true unless a branch below clears it.
        boolean isTtfss = true;

        // Example: with fontRef 1 and left-to-right text, isTtfss stays true and bit 2 is added,
        // giving 3. Right-to-left text leaves fontRef at 1 and makes isTtfss false.
        if (DictionaryHelper.hasFlag(fontRef, 1))
        {
            isTtfss = !GeometryConverter.containsRightToLeft(text);
            if (isTtfss && !DictionaryHelper.hasFlag(fontRef, 4) && !DictionaryHelper.hasFlag(fontRef, 2))
            {
                fontRef |= 2;
            }
        }
        else if (DictionaryHelper.hasFlag(fontRef, 4) && font.getFont().hasEncoding())
        {
            // This replaces the whole value with 2 rather than setting a bit, so any other flag
            // bits are dropped.
            fontRef = 2;
        }
        else if (fontRef == 2 && !font.getFont().hasEncoding() && !font.getFont().isBold())
        {
            // This branch applies only when the value is exactly 2; combined flags such as 3 do
            // not reach it.
            isTtfss = !GeometryConverter.containsRightToLeft(text);
        }

        // A single unmapped character is enough to switch the entire string to a fallback font.
        if (!hasGlyphs(font, text))
        {
            font = pickFont(font, text);
        }

        FontBase pdfFont = page.getDocument().createFont(font, isTtfss, fontRef);

        // Mode 1 writes the text without splitting it into runs.
        if (element.getFont().getMode() == 1)
        {
            writeGlyphRun(text, pdfFont, (float) 1, isTtfss, element);
        }
        else
        {
            // Other modes split the text into runs; symbol runs are decoded and drawn at the
            // element font's scale, while plain runs use scale 1.
            TextRunEnumerator runEnumerator = new TextRunEnumerator(text);
            PointF2 position = element.getPosition().copy();

            while (runEnumerator.hasNext())
            {
                if (!runEnumerator.getCurrent().isSymbol())
                {
                    // Each segment receives a copy of the position, so the loop alone controls how
                    // x advances.
                    writeSegment(runEnumerator.getCurrent().getText(), pdfFont, position.copy(), (float) 1, isTtfss, element);
                }
                else
                {
                    writeSegment(StringHelper.decodeSymbols(runEnumerator.getCurrent().getText()), pdfFont, position.copy(), element.getFont().getScale(), isTtfss, element);
                }

                // The advance measures the run's raw text with the element's original font, not
                // the decoded symbols or a fallback font. For example, runs "ab" and then a symbol
                // run start at x0 and at x0 plus the width of "ab".
                position.setX(position.getX() + element.getFont().measureText(runEnumerator.getCurrent().getText()));
            }
        }
    }

    private void writeGlyphRun(String text, FontBase pdfFont, float scale,
                               boolean isTtfss, TextElement2 element)
    {
        // Without glyph widths, the whole string is written at the element position with scale 1,
        // and the scale argument is not used.
        if (element.getGlyphWidths() == null)
        {
            writeSegment(text, pdfFont, element.getPosition().copy(), 1f, isTtfss, element);
        }
        else
        {
            // Each character becomes its own segment, using the glyph-width entry at the same
            // index as its x and the element's y. The array must therefore have at least as many
            // entries as the text has characters.
            for (int i = 0; i < text.length(); i++)
            {
                String ch = CharHelper.charToString(text.charAt(i));
                float wc = element.getGlyphWidths()[i];
                writeSegment(ch, pdfFont, new PointF2(wc, element.getPosition().getY()).copy(), scale, isTtfss, element);
            }
        }
    }

    /**
     * Writes a text segment.
     */
    private void writeSegment(String text, FontBase pdfFont, PointF2 position, float scale,
                              boolean isTtfss, TextElement2 element)
    {
        // This is a no-op when a block is already open, so consecutive segments share one BT ...
        // ET block.
        beginText();

        page.getStreamHelper().writeFont(pdfFont, element.getFont().getSize(), writer);

        page.getStreamHelper().writeHorizontalScale(element.getWidth(), writer);

        moveTextPosition(pdfFont, position.copy(), scale);

        boolean renderBold;
        // The text is treated as bold when the fallback colour is not transparent or when the PDF
        // font itself is bold.
        boolean isBold = ArgbColor.opInequality(element.getFallbackFamily(), ArgbColor.TRANSPARENT) || pdfFont.isBold();
        renderBold = isBold;

        // Not bold: rendering mode 0 fills the glyphs with the getFontFamily colour.
        if (renderBold == false)
        {
            setRenderingMode(0);
            page.getStreamHelper().writeColor(element.getFontFamily(), false, writer);
        }
        else
        {

            // Bold with a visible getFontFamily colour uses mode 2, fill then stroke; otherwise
            // mode 1 strokes only.
            if (ArgbColor.opInequality(element.getFontFamily(), ArgbColor.TRANSPARENT))
            {
                setRenderingMode(2);
                page.getStreamHelper().writeColor(element.getFontFamily(), false, writer);
            }
            else
            {
                setRenderingMode(1);
            }

            if (pdfFont.isBold() && element.getFallbackFamily().isTransparent())
            {
                // The stroke width scales with the font size; for example, 12 pt gives 12 / 30 =
                // 0.4.
                float lineWidth = (float) ((element.getFont().getSize() / 30f));
                writer.writeNamedPair("{0} w", PdfWriter2.toPdfNumber(lineWidth));
                ArgbColor strokeColor = ArgbColor.opInequality(element.getFontFamily(), ArgbColor.TRANSPARENT) ? element.getFontFamily() : element.getFallbackFamily();
                page.getStreamHelper().writeColor(strokeColor, true, writer);
            }
            else if (element.getFallbackFamily().isTransparent() == false && pdfFont.isBold())
            {
                // Whenever the fallback colour is visible, the stroke uses that colour and a width
                // of getBaselineRatio, whether or not the font is bold.
                writer.writeNamedPair("{0} w", PdfWriter2.toPdfNumber(element.getBaselineRatio()));
                page.getStreamHelper().writeColor(element.getFallbackFamily(), true, writer);

            }
            else if (element.getFallbackFamily().isTransparent() == false)
            {
                writer.writeNamedPair("{0} w", PdfWriter2.toPdfNumber(element.getBaselineRatio()));
                page.getStreamHelper().writeColor(element.getFallbackFamily(), true, writer);
            }
        }


        // Both casts depend on createFont returning a Type0Font when isTtfss is true and a
        // TrueTypeFont when it is false; any other type throws ClassCastException.
        if (isTtfss)
        {
            boolean showTextWorkAround = showText(element, text, (Type0Font) pdfFont);

            // When showText returns false for an element of zero width, the padding value is added
            // to lastX.
            if (!showTextWorkAround && element.getWidth() == 0)
            {
                this.lastX += element.getPadding().getValue();
            }
        }
        else
        {
            writeEncodedString(text, (TrueTypeFont) pdfFont, element.isReady());
        }
    }

    /**
     * Begins a text block.
     */
    public final void beginText()
    {
        // Only the text matrix and the show operator are reset when a block opens; lastX and lastY
        // carry over from earlier blocks.
        if (inTextBlock)
        {
            return;
        }

        writer.writeOperator("BT");

        inTextBlock = true;
        showOperator = "Tj";
        textMatrix = new Matrix2();
    }

    /**
     * Ends a text block.
     */
    public final void endText()
    {
        // ET is written only when a block is open, so extra calls do nothing.
        if (!inTextBlock)
        {
            return;
        }

        writer.writeOperator("ET");

        inTextBlock = false;
    }

    /**
     * Changes the current text position.
     */
    private void moveTextPosition(FontBase pdfFont, PointF2 position, float factor)
    {
        // The new matrix holds the absolute position; it is scaled by factor before the
        // comparison, so any Tm written includes the scale.
        Matrix2 matrix = createTextMatrix(pdfFont, position.copy());

        matrix.scale(factor, factor, 0);

        // Relative moves are used only when both the new and the current matrix pass
        // isIdentityMatrix. Italic text has a non-zero c, so it always falls through to an
        // explicit Tm.
        if (isIdentityMatrix(matrix) && isIdentityMatrix(this.textMatrix))
        {
            // The same position as the last write emits nothing, and the pending show operator
            // stays as it is.
            if (matrix.getX() == this.lastX && matrix.getY() == this.lastY)
            {
                return;
            }

            // The offsets are taken from the current text matrix, not from lastX and lastY.
            float dx = matrix.getX() - this.textMatrix.getX();
            float dy = matrix.getY() - this.textMatrix.getY();

            // A purely vertical move is not written as Td. The rise is written only when it
            // changes, and the "'" operator is queued, which applies the move when the text is
            // shown.
            if (dx == 0)
            {
                if (dy != page.getStreamHelper().getTextState().getRise())
                {
                    page.getStreamHelper().writeRise(dy, writer);
                }

                showOperator = "'";
            }
            else
            {
                // The y offset is negated because the text matrix has d = -1. For example, going
                // from (10, 100) to (50, 100) with a stored rise of 0 gives dx 40 and dy 0, which
                // writes "40 0 Td".
                if (dy == page.getStreamHelper().getTextState().getRise())
                {
                    writer.writeNamedTriple("{0} {1} Td", PdfWriter2
                            .toPdfNumber(dx), PdfWriter2.toPdfNumber(
                            -dy
                    ));
                }
                else
                {
                    // TD also sets the leading, so the text state's rise is updated to dy to keep
                    // later comparisons in step.
                    writer.writeNamedTriple("{0} {1} TD", PdfWriter2
                            .toPdfNumber(dx), PdfWriter2.toPdfNumber(
                            -dy
                    ));

                    page.getStreamHelper().getTextState()
                            .setRise(dy);
                }
            }

            updateLastPosition(matrix);

            this.textMatrix = matrix;
        }
        else
        {
            // Any matrix that fails the check is written in full with Tm.
            setTextMatrix(matrix);
            updateLastPosition(matrix);
            this.textMatrix = matrix;
        }
    }

    private void setTextMatrix(Matrix2 value)
    {
        writer.writeNamedObject(value, "Tm");
    }

    private static boolean isIdentityMatrix(Matrix2 m)
    {
        // This is true only for a = 1, b = c = 0 and d = -1, which is the y-flipped form that
        // createTextMatrix builds for non-italic text.
        return m.getA() == 1 && m.getB() == 0 && m.getC() == 0 &&
                m.getD() == -1;
    }

    private static Matrix2 createTextMatrix(FontBase pdfFont, PointF2 position)
    {
        // Italic text is slanted by a fixed shear.
        return new Matrix2(1, 0, pdfFont.isItalic() ? 0.34906584F : 0, -1,
                position.getX(), position.getY());
    }

    private void updateLastPosition(Matrix2 value)
    {
        this.lastX = value.getX();
        this.lastY = value.getY();
    }

    private void setRenderingMode(int value)
    {
        page.getStreamHelper().writeRenderingMode(value, writer);
    }

    private boolean showText(TextElement2 element, String text,
                             Type0Font pdfFont)
    {
        // For a base font name containing this family, four specific code points each get U+25CC
        // appended after them before the text is shown.
        if (StringHelper.indexOf(pdfFont.getBaseFontName(), "MicrosoftNewTaiLue") != -1)
        {
            text = StringHelper.replace(text, "\u19B5", "\u19B5\u25CC");
            text = StringHelper.replace(text, "\u19B6", "\u19B6\u25CC");
            text = StringHelper.replace(text, "\u19B7", "\u19B7\u25CC");
            text = StringHelper.replace(text, "\u19BA", "\u19BA\u25CC");
        }

        boolean showTextWorkAround;

        // Without a tag, the font writes the text run itself. With a tag, the tag is cast to an
        // int[] of glyphs and written inside a TJ array.
        if (element.getTag() == null)
        {
            showTextWorkAround = pdfFont.writeTextRun(element, text, writer.getWriter());
        }
        else
        {
            writer.writeRaw("[");
            writer.writeRaw("(");
            showTextWorkAround = pdfFont.writeGlyphs(TypeHelper.cast(element.getTag(), int[].class), writer.getWriter());
            writer.writeOperator(")");
            writer.writeOperator("]");
            writer.writeOperator("TJ");
        }

        // Neither branch uses the pending show operator; it is reset so that a queued "'" does not
        // carry over to a later segment.
        this.showOperator = "Tj";

        return showTextWorkAround;
    }

    public static boolean hasGlyphs(TextMeasurer2 font, String text)
    {
        // An empty string counts as fully covered; any character that maps to the charmap's
        // missing glyph makes the result false.
        for (int ss = 0; ss < text.length(); ss++)
        {
            char ch = text.charAt(ss);
            if (font.getFont().getCharMap().getGlyph(ch).equals(font.getFont().getCharMap().getMissingGlyph()))
            {
                return false;
            }
        }
        return true;
    }

    public static TextMeasurer2 pickFont(TextMeasurer2 font, String text)
    {
        TextMeasurer2 arial = null;
        TextMeasurer2 mincho = null;
        TextMeasurer2 t = null;

        // The first candidate is loaded only if a probe load with the same style succeeds; the
        // other two are always loaded at the requested size and style.
        if (FontManager.getInstance().loadFont("Arial Unicode MS", font.getStyle()) != null)
        {
            arial = FontManager.getInstance().loadFont("Arial Unicode MS", font.getSize(), font.getStyle());
        }
        mincho = FontManager.getInstance().loadFont("MS Gothic", font.getSize(), font.getStyle());
        t = FontManager.getInstance().loadFont("Times New Roman", font.getSize(), font.getStyle());

        // For this exact name, the first candidate is used when it covers the text; otherwise the
        // second is returned without a coverage check.
        if ("Arial".equals(font.getFontName()))
        {
            if (arial != null && hasGlyphs(arial, text))
            {
                return arial;
            }
            else
            {
                return mincho;
            }
        }
        else
        {
            // For other names, the third candidate is tried, then the first, and the second is the
            // last resort, even if it also lacks some glyphs.
            if (hasGlyphs(t, text))
            {
                return t;
            }
            if (arial != null && hasGlyphs(arial, text))
            {
                return arial;
            }
            return mincho;
        }
    }

    private void writeEncodedString(String text, SimpleFont pdfFont, boolean isReady)
    {
        // A ready string is written by the font inside a TJ array; otherwise it is written as an
        // escaped literal string followed by the pending show operator (Tj or "'").
        if (isReady)
        {
            writer.writeRaw("[");
            writer.writeRaw("(");
            pdfFont.markUsedChars(text);
            pdfFont.writeText(text, writer.getWriter());
            writer.writeOperator(")");
            writer.writeOperator("]");
            writer.writeOperator("TJ");
        }
        else
        {
            writer.writeRaw("(");
            pdfFont.markUsedChars(text);
            writer.writeEscapedString(text);
            writer.writeOperator(")");
            writer.writeOperator(showOperator);
        }

        // The reset keeps a "'" from applying to more than one string.
        showOperator = "Tj";
    }

    private String expandTabs(String text)
    {
        // Text without tabs is returned as the same instance, so nothing is allocated.
        if (StringHelper.indexOf(text, '\t') == -1)
        {
            return text;
        }

        TextBuilder2 tab = new TextBuilder2();
        // The tab width is read as an unsigned 32-bit value. Each tab becomes a fixed run of that
        // many spaces, not a jump to the next column; for example, width 4 turns "a\tb" into "a
        // b".
        for (int ss = 0; ss < (page.getSource().getTabWidth() & 0xFFFFFFFFL); ss++)
        {
            tab.append(' ');
        }

        String spaces = tab.toString();
        TextBuilder2 sb = new TextBuilder2();
        for (int xx = 0; xx < text.length(); xx++)
        {
            char ch = text.charAt(xx);
            if (ch == '\t')
            {
                sb.append(spaces);
            }
            else
            {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
