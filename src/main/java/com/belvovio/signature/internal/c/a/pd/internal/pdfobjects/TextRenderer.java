package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.FontBase;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SingleByteFont;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.Type0Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ISolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.DictionaryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Writes text operators into one content stream. It tracks the BT/ET state and the last text
 * matrix so that a move can be written as a relative Td, TD or ' instead of a full Tm.
 */
public class TextRenderer
{
    /**
     * Italics slant, 20 degrees in radians.
     */
    private static final float ITALIC_ANGLE = 0.34906584F;

    private final PdfDocument context;
    private final StreamObject contentStream;
    private boolean inText;
    private float lastX;
    private float lastY;
    private AffineMatrix lastMatrix;
    private String pendingOperator;

    public TextRenderer(PdfDocument context, StreamObject contentStream)
    {
        this.context = context;
        this.contentStream = contentStream;
    }

    /**
     * True only for exactly a=1, b=0, c=0, d=-1. A slanted italic matrix never matches, so italic
     * text is always positioned with Tm.
     */
    private static boolean isFlippedMatrix(AffineMatrix taw)
    {
        if (taw.getA() == 1 &&
                taw.getB() == 0 &&
                taw.getC() == 0 &&
                taw.getD() == -1)
        {
            return true;
        }

        return false;
    }

    private static AffineMatrix createTextMatrix(SimpleFont font, FloatPoint textPosition)
    {
        // d = -1 flips the y axis. c carries ITALIC_ANGLE as the shear term for italic fonts and
        // is 0 otherwise.
        return new AffineMatrix(
                1, 0, font.isItalic() ? ITALIC_ANGLE : 0,
                -1, textPosition.getX(), textPosition.getY());
    }

    /**
     * Returns whether or not a particular font contains glyphs for all characters of the supplied text.
     * @param metrics FontMetrics wrapper.
     * @param text Text.
     * @return true if font contains all glyphs for the text, otherwise false.
     */
    public static boolean hasGlyphs(FontMetrics2 metrics, String text)
    {
        // Empty text returns true. A single character mapped to the missing glyph fails the whole
        // string.
        for (int ich = 0; ich < text.length(); ich++)
        {
            char ch = text.charAt(ich);
            if (metrics.getFont().getCharMap().getGlyph(ch).equals(metrics.getFont().getCharMap().getMissingGlyph()))
            {
                // missing glyph, so can't do it
                return false;
            }
        }

        return true;
    }

    /**
     * Chooses a fallback font if a font has no glyphs for the text.
     * Uses Arial Unicode MS or MS Gothic for Arial, otherwise Times New Roman, Arial Unicode MS or MS Gothic.
     * @param metrics FontMetrics wrapper.
     * @param text Text.
     * @return Fallback font for the text.
     */
    public static FontMetrics2 chooseFallbackFont(FontMetrics2 metrics, String text)
    {
        // Arial Unicode MS is created only when it is found. MS Gothic is the last resort and is
        // returned without checking its glyphs.
        FontMetrics2 arialUnicodeFont = null;

        if (FontFinder.getInstance().findFontByName("Arial Unicode MS", metrics.getStyle()) != null)
        {
            arialUnicodeFont = FontFinder.getInstance().createFont("Arial Unicode MS", metrics.getSize(), metrics.getStyle());
        }

        FontMetrics2 msGothicFont = FontFinder.getInstance().createFont("MS Gothic", metrics.getSize(), metrics.getStyle());
        FontMetrics2 timesNewRomanFont = FontFinder.getInstance().createFont("Times New Roman", metrics.getSize(), metrics.getStyle());

        // The Arial family never falls back to Times New Roman.
        if ("Arial".equals(metrics.getFamilyName()))
        {
            // Arial Unicode MS fallback for Arial, if exists
            if (arialUnicodeFont != null && hasGlyphs(arialUnicodeFont, text))
            {
                return arialUnicodeFont;
            }
            else
            {
                return msGothicFont;
            }
        }
        else
        {
            // Times New Roman, Arial Unicode MS, or MS Gothic
            if (hasGlyphs(timesNewRomanFont, text))
            {
                return timesNewRomanFont;
            }
            else if (arialUnicodeFont != null && hasGlyphs(arialUnicodeFont, text))
            {
                return arialUnicodeFont;
            }
            else
            {
                return msGothicFont;
            }
        }
    }

    /**
     * Draws text string at the specified location.
     * @param text Text string.
     * @param location Text start coordinates.
     */
    public void showText(String text, FloatPoint location)
    {
        // Convert tabs to spaces.
        text = expandTabs(text);

        // Resolve font flags.
        int flags;
        if (context.getConfig().getFontMap().containsFamily(context.getGraphicsState().getFont().getFamilyName()))
        {
            flags = context.getConfig().getFontMap().getFontId(context.getGraphicsState().getFont().getFamilyName());
        }
        else
        {
            flags = context.getConfig().getDefaultFontId();
        }

        // Setup encoding.
        boolean useCidEncoding = true;
        // With flag 1, pure ASCII text is written single-byte. Non-ASCII text switches to CID
        // encoding and sets flag 2 unless flag 4 or 2 is already set. Without flag 1, CID encoding
        // is always used.
        if (DictionaryUtils.hasFlag(flags, 1))
        {
            // Use CID encoding only if the string contains non-ASCII characters.
            useCidEncoding = !CommonUtils.isPureAscii(text);
            if (useCidEncoding && !DictionaryUtils.hasFlag(flags, 4) && !DictionaryUtils.hasFlag(flags, 2))
            {
                flags |= 2;
            }
        }

        // Create and draw text.
        TrueTypeFont font = (TrueTypeFont)context.getGraphicsState().getFont();
        SimpleFont simpleFont = context.getFontProvider().createSimpleFont(font, context.getGraphicsState().getFontStyle(), useCidEncoding, flags);
        drawText(text, simpleFont, location.copy(), 1, useCidEncoding);
    }

    private void drawText(String text, SimpleFont font, FloatPoint location, float finalScale, boolean useCidEncoding)
    {
        // BT
        beginText();

        // Tf
        context.getGraphicsState().setFont(font);

        // Reset the graphics state.
        context.getGraphicsState().reset();

        // Td/Tm
        positionText(font, location.copy(), finalScale);

        // Render mode and bold outline.
        if (!font.isBold())
        {
            // Render mode 0 only fills. Bold text uses 2 (fill then stroke) whatever its colour.
            context.getGraphicsState().setRenderMode(0);
        }
        else
        {
            // Bold text requires the fill brush to be an ISolidBrush; any other brush makes this
            // cast throw.
            Color3 c = ((ISolidBrush) context.getGraphicsState().getFillBrush()).getColor().toRgb();

            // Set color/width
            context.getGraphicsState().setRenderMode(2);

            if (font.isBold())
            {
                // Set bold width.
                float width = context.getGraphicsState().getFontSize() / 30;
                contentStream.writeEntry("{0} w", PdfContentWriter.formatReal(width));
                // Set bold color.
                context.getGraphicsState().setStrokeColor(c.toRgb(), true);
            }
        }

        // Tj
        if (useCidEncoding)
        {
            // Write UTF16 text.
            boolean hasSetCharacterWidthAnomaly = writeTextRun(text, (Type0Font2)font);

            // Only when the encoder reports no anomaly and character spacing is 0 is lastX
            // advanced by the measured run width.
            boolean possibleSetCharacterWidthAnomaly =
                    !hasSetCharacterWidthAnomaly && context.getGraphicsState().getCharacterSpacing() == 0;

            if (possibleSetCharacterWidthAnomaly)
            {
                // calculate the width of the text run
                float baseX = ((TrueTypeFont)context.getGraphicsState().getFont()).measureString(text, context.getGraphicsState().getFontSize());
                lastX += baseX;
            }
        }
        else
        {
            // Write Ascii.
            writeTextRaw(text, (SingleByteFont)font);
        }

        // ET
        endText();
    }

    /**
     * Begin text section (only if not already in text section)
     */
    public void beginText()
    {
        // Repeated calls are ignored, so each text section gets a single BT.
        if (inText)
        {
            return;
        }

        contentStream.writeLiteral("BT");
        inText = true;
        // PDF resets the text matrix at BT, so the tracked matrix returns to identity and the
        // operator returns to Tj.
        pendingOperator = "Tj";
        lastMatrix = new AffineMatrix(); // reset the last text matrix
    }

    /**
     * End text section (only if in text section)
     */
    public void endText()
    {
        // Calling this outside a text section writes nothing.
        if (!inText)
        {
            return;
        }

        contentStream.writeLiteral("ET");
        inText = false;
    }

    private void positionText(SimpleFont font, FloatPoint location, float scaling)
    {
        AffineMatrix taw = createTextMatrix(font, location.copy());

        taw.setScale(scaling, scaling, 0);

        // use Td/TD for flipped text matrices
        boolean tdOK = isFlippedMatrix(taw) && isFlippedMatrix(lastMatrix);
        if (tdOK)
        {
            // no need to update if same position
            if (taw.getE() == lastX &&
                    taw.getF() == lastY)
            {
                return;
            }

            // The deltas are measured from the last matrix origin, not from lastX/lastY.
            float deltaX = taw.getE() - lastMatrix.getE();
            float deltaY = taw.getF() - lastMatrix.getF();

            // Same x means the next string is shown with ', which moves down by the leading, so
            // the leading is first set to deltaY.
            if (deltaX == 0)
            {
                // same x: update leading if needed and show the text with '
                if (deltaY != context.getGraphicsState().getLeading())
                {
                    context.getGraphicsState().setLeading(deltaY);
                }
                pendingOperator = "'";
            }
            else
            {
                // The y operand is negated because d = -1 flips text space. TD also sets the
                // leading in PDF, which setLeadingForMove records.
                if (deltaY == context.getGraphicsState().getLeading())
                {
                    // Use Td
                    contentStream.writeEntry("{0} {1} Td", PdfContentWriter.formatReal(deltaX), PdfContentWriter.formatReal(-deltaY));
                }
                else
                {
                    // Use TD
                    contentStream.writeEntry("{0} {1} TD", PdfContentWriter.formatReal(deltaX), PdfContentWriter.formatReal(-deltaY));
                    context.getGraphicsState().setLeadingForMove(deltaY);
                }
            }

            // remember the new text position
            rememberPosition(taw);
            lastMatrix = taw;
        }
        else
        {
            // set via Tm
            setTextMatrix(taw);

            rememberPosition(taw);
            lastMatrix = taw;
        }
    }

    private void setTextMatrix(AffineMatrix taw)
    {
        contentStream.writeMatrixOperator(taw, "Tm");
    }

    private void rememberPosition( AffineMatrix textMatrix)
    {
        lastX = textMatrix.getE();
        lastY = textMatrix.getF();
    }

    private boolean writeTextRun(String text, Type0Font2 font)
    {
        // Write start of string.
        contentStream.writeString("(");

        if (StringExtensions.indexOf(font.getBaseName(), "MicrosoftNewTaiLue") != -1)
        {
            // Append a dotted circle to these Tai Lue characters.
            text = StringExtensions.replace(
                    StringExtensions.replace(
                            StringExtensions.replace(
                                    StringExtensions.replace(text, "\u19B5", "\u19B5\u25CC"),
                                    "\u19B6", "\u19B6\u25CC"),
                            "\u19B7", "\u19B7\u25CC"),
                    "\u19BA", "\u19BA\u25CC");
        }

        // Write encoded text.
        boolean hasSetCharacterWidthAnomaly = font.encode(text, contentStream.getWriter());

        // Write end of string.
        contentStream.writeLiteral(")");
        // pendingOperator is Tj or the ' chosen by positionText. Resetting it after use limits a '
        // to a single string.
        contentStream.writeLiteral(pendingOperator);

        // reset to Tj after displaying the text
        pendingOperator = "Tj";

        return hasSetCharacterWidthAnomaly;
    }

    private void writeTextRaw(String text, FontBase font)
    {
        // Write start of string.
        contentStream.writeString("(");

        font.encode(text);

        // Write escaped text.
        contentStream.writeEscapedString(text);

        // Write end of string.
        contentStream.writeLiteral(")");
        contentStream.writeLiteral(pendingOperator);

        // reset to Tj after displaying the text
        pendingOperator = "Tj";
    }

    /**
     * Each tab becomes tabWidth spaces regardless of column, so with width 4, "a\tb" becomes "a
     * b". Text without tabs is returned as is.
     */
    private String expandTabs(String text)
    {
        if (StringExtensions.indexOf(text, '\t') == -1)
        {
            return text;
        }

        TextBuilder2 spaces = new TextBuilder2();
        // The tab width is read as an unsigned 32-bit value.
        for (int i = 0; i < ((context.getConfig().getTabWidth()) & 0xFF_FF_FF_FFL); i++)
        {
            spaces.append(' ');
        }
        String spacesString = spaces.toString();

        TextBuilder2 b2 = new TextBuilder2();
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if (ch == '\t')
            {
                b2.append(spacesString);
            }
            else
            {
                b2.append(ch);
            }
        }

        return b2.toString();
    }
}
