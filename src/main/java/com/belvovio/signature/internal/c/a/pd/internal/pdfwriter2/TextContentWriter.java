/*
 * Turns glyph runs into PDF text operators on a content stream, and keeps text-object state
 * between runs so that several runs can share one BT block. writeText chooses font options and a
 * font that covers the text, then calls writeGlyphs either once for the whole run or once per text
 * element when capitals are scaled. writeGlyphs opens text with beginText, then sets the font,
 * scale, position, render mode and colors, and shows the text through a composite-font string or
 * array or through a literal string. writePosition compares the new text matrix with lineMatrix
 * and lastX/lastY to choose between a full Tm, a relative Td or TD, and the ' operator. endText
 * closes the block and is left to the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.FlagUtils;
import com.belvovio.signature.internal.c.a.pd.internal.font3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font3.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextElementEnumerator;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.SpanWidths;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class TextContentWriter {
    private final PdfContext context;
    private final ContentStream output;

    /**
     * True between the BT written by beginText and the ET written by endText, so repeated
     * beginText calls emit BT only once.
     */
    private boolean textOpen;
    /**
     * Offset of the last text matrix that was positioned, possibly pushed forward by a run width;
     * when a new run starts exactly here, writePosition emits no move.
     */
    private float lastX;
    private float lastY;
    /**
     * Text matrix of the current line; relative moves are measured from its offset, not from
     * lastX/lastY.
     */
    private Matrix2 lineMatrix;
    /**
     * Operator for the next show, normally Tj or TJ; writePosition can set it to ' for a single
     * show, and each show method resets it afterwards.
     */
    private String showOperator;

    /**
     * Placed in the m21 slot of the text matrix for italic fonts.
     */
    private static final float ITALIC_ANGLE = 0.34906584F;

    public TextContentWriter(PdfContext context, ContentStream output) {
        this.context = context;
        this.output = output;
    }

    public void writeText(GlyphRun run) {
        String expandedText = this.expandTabs(run.getText());
        int flags;
        // Per-font options keyed by font name take precedence, and the settings' default options
        // apply otherwise.
        if (this.context.getSettings().getFontOptions().containsKey(run.getFont().getName())) {
            flags = this.context.getSettings().getFontOptions().get(run.getFont().getName());
        } else {
            flags = this.context.getSettings().getDefaultFontOptions();
        }

        boolean embedded = true;
        // With flag 1, text is embedded only when it is not all single-byte; embedded text then
        // also gets flag 2 unless flag 4 or flag 2 is already set.
        if (FlagUtils.hasFlag(flags, 1)) {
            embedded = !BitTest.isSingleByteText(expandedText);
            if (embedded && !FlagUtils.hasFlag(flags, 4) && !FlagUtils.hasFlag(flags, 2)) {
                flags |= 2;
            }
        }

        // Falls back to another font only when some character maps to the missing glyph in the
        // requested face.
        TextStyle selectedFont = run.getFont();
        if (!this.supportsText(selectedFont, expandedText)) {
            selectedFont = selectFont(selectedFont, expandedText);
        }

        PdfFont font = this.context.getFonts().getFont(selectedFont, embedded, flags);
        // Capitalization 1 writes the whole run once at scale 1; otherwise each text element is
        // written on its own, and lowercase elements are uppercased and scaled by the small-caps
        // factor.
        if (run.getFont().getCapitalization() == 1) {
            this.writeGlyphs(expandedText, font, run.getLocation().copy(), 1, embedded, run);
        } else {
            TextElementEnumerator textElementEnumerator = new TextElementEnumerator(expandedText);
            FloatPoint currentLocation = run.getLocation().copy();
            while (textElementEnumerator.hasNext()) {
                if (!textElementEnumerator.current().isLowerCase()) {
                    this.writeGlyphs(textElementEnumerator.current().getText(), font, currentLocation.copy(), 1, embedded, run);
                } else {
                    this.writeGlyphs(StringHelper.toUpper(textElementEnumerator.current().getText()), font, currentLocation.copy(), run.getFont().getSmallCapsScale(), embedded, run);
                }

                // The x advance uses the width of the element's original text rather than the
                // uppercased text, and each writeGlyphs call gets a copy so currentLocation is
                // changed only here.
                currentLocation.setX(currentLocation.getX() + run.getFont().getStringWidth(textElementEnumerator.current().getText()));
            }
        }
    }

    /**
     * Emits one show operation; it calls beginText but never endText, so the text object stays
     * open for the next run.
     */
    private void writeGlyphs(String text, PdfFont font, FloatPoint position, float scale, boolean embedded, GlyphRun run) {
        this.beginText();
        this.context.getCatalog().setFont(font, run.getFont().getEmSize(), this.output);
        this.context.getCatalog().setScale(run.getScale(), this.output);
        this.writePosition(font, position.copy(), scale);

        // drawOutline is false only when the outline color is empty and the font is not bold, so
        // an outline color or a bold font both lead to a stroking render mode.
        boolean drawOutline = (!DrColor.op_Inequality(run.getOutlineColor(), DrColor.EMPTY)) && !font.isBold() ? false : true;
        if (!drawOutline) {
            // just fill
            writeRenderMode(0);
            this.context.getCatalog().setColor(run.getFillColor(), false, this.output);
        } else {
            if (DrColor.op_Inequality(run.getFillColor(), DrColor.EMPTY)) {
                // fill and then stroke
                writeRenderMode(2);
                this.context.getCatalog().setColor(run.getFillColor(), false, this.output);
            } else {
                // stroke only
                writeRenderMode(1);
            }

            if (font.isBold() && run.getOutlineColor().isEmpty()) {
                // stroke the text to make it bold if no outline color set
                float bolding = run.getFont().getEmSize() / 30.0F;
                this.output.writeOperatorPair("{0} w", PdfWriter2.formatFloat(bolding));
                // The stroke color is the fill color when one is set, so the synthetic bold
                // matches the fill.
                DrColor outlineColor = DrColor.op_Inequality(run.getFillColor(), DrColor.EMPTY) ? run.getFillColor() : run.getOutlineColor();
                this.context.getCatalog().setColor(outlineColor, true, this.output);
            } else if (!run.getOutlineColor().isEmpty() && font.isBold()) {
                this.output.writeOperatorPair("{0} w", PdfWriter2.formatFloat(run.getFontSize()));
                this.context.getCatalog().setColor(run.getOutlineColor(), true, this.output);
            } else if (!run.getOutlineColor().isEmpty()) {
                this.output.writeOperatorPair("{0} w", PdfWriter2.formatFloat(run.getFontSize()));
                this.context.getCatalog().setColor(run.getOutlineColor(), true, this.output);
            }
        }

        // The embedded path casts the font to CompositeFont and the literal path casts it to
        // TrueTypeFont, so getFont must return the matching kind for each flag.
        if (embedded) {
            boolean hasKerning = false;
            if (this.context.getSettings().isTextArrayMode()) {
                int[] widths = computeWidths(run, font.isBold());
                hasKerning = this.writeShowTextArray(text, widths, (CompositeFont)font);
            } else {
                hasKerning = this.writeShowText(text, (CompositeFont)font);
            }

            // When the font reports no kerning and the run scale is 0, lastX moves to the end of
            // the run, so a following run that starts exactly there needs no positioning operator.
            boolean addLastX = !hasKerning && run.getScale() == 0;
            if (addLastX) {
                this.lastX += run.getSize().getWidth();
            }
        } else {
            this.writeLiteral(text, (TrueTypeFont)font);
        }
    }

    // Widths for the TJ array; Integer.MIN_VALUE marks a glyph without a known width.
    private static int[] computeWidths(GlyphRun run, boolean isBold) {
        // With no spans and no bold there is nothing to pass, and null goes to
        // writeStringWithWidths.
        if (run.getSpans() == null && !isBold) {
            return null;
        }

        // A span width of -1 means unknown; a bold run replaces it with the character width, and
        // any -1 that remains becomes Integer.MIN_VALUE.
        SpanWidths spans = run.getSpans() == null ? null : new SpanWidths(run.getSpans(), run.getText().length());
        int spanCount = run.getSpans() == null ? 0 : spans.getPointCount();
        // The array covers both the spans and the text, and slots beyond the spans stay 0 unless
        // the run is bold.
        int[] widths = new int[Math.max(spanCount, run.getText().length())];
        for (int i = 0; i < spanCount; ++i) {
            float width = spans.getX(i);
            if (FloatUtil.areEqual(width, -1.0F) && isBold) {
                width = run.getFont().getCharWidth(run.getText().charAt(i));
            }

            // Converts page width to font units as width * unitsPerEm / emSize, truncated; for
            // example 6 * 2048 / 12 = 1024, and bold adds 2% to give 1044.
            widths[i] = FloatUtil.areEqual(width, -1.0F) ? Integer.MIN_VALUE : (int)(((float)(isBold ? 1.02F : 1.0F) * width * (float)run.getFont().getFontFace().getUnitsPerEm()) / run.getFont().getEmSize());
        }

        if (!isBold) {
            return widths;
        } else {
            // For bold runs, characters beyond the span data get their own character width with
            // the same 2% widening.
            for (int i = spanCount; i < run.getText().length(); ++i) {
                widths[i] = (int)((float)(1.02F * run.getFont().getCharWidth(run.getText().charAt(i))) * (float)run.getFont().getFontFace().getUnitsPerEm() / run.getFont().getEmSize());
            }

            return widths;
        }
    }

    public void beginText() {
        if (!this.textOpen) {
            this.output.writeOperator("BT");
            this.textOpen = true;
            // The show operator and line matrix are reset only when a new text object starts, so
            // state from an earlier BT block is not carried over.
            this.showOperator = this.context.getSettings().isTextArrayMode() ? "TJ" : "Tj";
            this.lineMatrix = new Matrix2();
        }
    }

    public void endText() {
        if (this.textOpen) {
            this.output.writeOperator("ET");
            this.textOpen = false;
        }
    }

    /**
     * The text matrix carries the glyph scale, so scaled small caps differ from the plain form and
     * force a full Tm.
     */
    private void writePosition(PdfFont font, FloatPoint position, float scale) {
        Matrix2 textMatrix = textMatrix(font, position.copy());
        textMatrix.scale((float)scale, (float)scale, 0);
        // A full Tm is written whenever the new or the current line matrix has shear, scale or
        // another form than 1, 0, 0, -1, because Td and TD can only translate.
        if (!isUnflipped(textMatrix) || !isUnflipped(this.lineMatrix)) {
            this.writeTextMatrix(textMatrix);
            this.rememberPosition(textMatrix);
            this.lineMatrix = textMatrix;
        } else if (textMatrix.getOffsetX() != this.lastX || textMatrix.getOffsetY() != this.lastY) {
            float dx = textMatrix.getOffsetX() - this.lineMatrix.getOffsetX();
            float dy = textMatrix.getOffsetY() - this.lineMatrix.getOffsetY();
            // Moves are measured from lineMatrix, and y is negated because the text matrix flips
            // the y axis: a move from (100, 200) to (100, 214) gives dx 0 and dy 14, written as 0
            // -14.
            if (dx == 0.0F) {
                // Updating the leading first lets the ' operator advance by exactly dy.
                if (dy != this.context.getCatalog().getTextState().getLeading()) {
                    this.context.getCatalog().writeLeading(dy, this.output);
                }

                // Outside array mode, a pure vertical move uses the ' operator, which advances by
                // the leading and shows in one step. The leading is updated first if it differs.
                if (this.context.getSettings().isTextArrayMode()) {
                    this.output.writeOperatorTriple("{0} {1} Td", PdfWriter2.formatFloat(dx), PdfWriter2.formatFloat(-dy));
                } else {
                    this.showOperator = "'";
                }
            } else if (dy == this.context.getCatalog().getTextState().getLeading()) {
                this.output.writeOperatorTriple("{0} {1} Td", PdfWriter2.formatFloat(dx), PdfWriter2.formatFloat(-dy));
            } else {
                // TD moves and also sets the leading in PDF, so the catalog's text state is
                // updated to the same dy to stay in step with the viewer.
                this.output.writeOperatorTriple("{0} {1} TD", PdfWriter2.formatFloat(dx), PdfWriter2.formatFloat(-dy));
                this.context.getCatalog().getTextState().setLeading(dy);
            }

            // Both the remembered offset and the line matrix move to the new position, so the next
            // run is measured from here.
            this.rememberPosition(textMatrix);
            this.lineMatrix = textMatrix;
        }
    }

    private void writeTextMatrix(Matrix2 matrix) {
        this.output.writeMatrix(matrix, "Tm");
    }

    private static boolean isUnflipped(Matrix2 matrix) {
        return matrix.getM11() == 1.0F && matrix.getM12() == 0.0F && matrix.getM21() == 0.0F && matrix.getM22() == -1.0F;
    }

    /**
     * Builds the matrix from page coordinates with m22 of -1, adding ITALIC_ANGLE as shear only
     * for italic fonts.
     */
    private static Matrix2 textMatrix(PdfFont font, FloatPoint position) {
        return new Matrix2(1.0F, 0.0F, font.isItalic() ? ITALIC_ANGLE : 0.0F, -1.0F, position.getX(), position.getY());
    }

    private void rememberPosition(Matrix2 textMatrix) {
        this.lastX = textMatrix.getOffsetX();
        this.lastY = textMatrix.getOffsetY();
    }

    private void writeRenderMode(int mode) {
        this.context.getCatalog().setRenderMode(mode, this.output);
    }

    /**
     * Wraps the composite font's encoded bytes in parentheses, and the return value reports
     * whether the font wrote kerning.
     */
    private boolean writeShowText(String text, CompositeFont font) {
        this.output.writeText("(");
        // The dotted-circle insertion applies only when the font name contains this substring.
        if (StringHelper.indexOf(font.getFontName(), "MicrosoftNewTaiLue") != -1) {
            // Follow each of these marks with a dotted circle
            text = StringHelper.replace(text, "\u19B5", "\u19B5\u25CC");
            text = StringHelper.replace(text, "\u19B6", "\u19B6\u25CC");
            text = StringHelper.replace(text, "\u19B7", "\u19B7\u25CC");
            text = StringHelper.replace(text, "\u19BA", "\u19BA\u25CC");
        }

        boolean hasKerning = font.writeString(text, this.output.byteRange());
        this.output.writeOperator(")");
        this.output.writeOperator(this.showOperator);
        // Going back to Tj means a ' chosen by writePosition applies to this one show only.
        this.showOperator = "Tj";
        return hasKerning;
    }

    private boolean writeShowTextArray(String text, int[] widths, CompositeFont font) {
        this.output.writeText("[");
        if (StringHelper.indexOf(font.getFontName(), "MicrosoftNewTaiLue") != -1) {
            // Follow each of these marks with a dotted circle
            text = StringHelper.replace(text, "\u19B5", "\u19B5\u25CC");
            text = StringHelper.replace(text, "\u19B6", "\u19B6\u25CC");
            text = StringHelper.replace(text, "\u19B7", "\u19B7\u25CC");
            text = StringHelper.replace(text, "\u19BA", "\u19BA\u25CC");
        }

        boolean hasKerning = font.writeStringWithWidths(text, widths, this.output);
        this.output.writeOperator("]");
        this.output.writeOperator(this.showOperator);
        this.showOperator = "TJ";
        return hasKerning;
    }

    /**
     * Returns false at the first character that maps to the face's missing glyph; empty text is
     * always supported.
     */
    public static boolean supportsText(TextStyle style, String text) {
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (style.getFontFace().getGlyphMap().getGlyph(ch).equals(style.getFontFace().getGlyphMap().getMissingGlyph())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fallback order: for an Arial style, the Unicode face if it is installed and covers the text,
     * and otherwise the Gothic face; for any other style, the serif face if it covers the text,
     * then the Unicode face, then the Gothic face.
     */
    public static TextStyle selectFont(TextStyle style, String text) {
        TextStyle arialUnicodeMs = null;
        if (SystemFontMapper.getInstance().findFontByName("Arial Unicode MS", style.getStyle()) != null) {
            arialUnicodeMs = SystemFontMapper.getInstance().createFont("Arial Unicode MS", style.getEmSize(), style.getStyle());
        }

        TextStyle msGothic = SystemFontMapper.getInstance().createFont("MS Gothic", style.getEmSize(), style.getStyle());
        TextStyle timesNewRoman = SystemFontMapper.getInstance().createFont("Times New Roman", style.getEmSize(), style.getStyle());
        // The Gothic face is returned without a coverage check whenever the earlier choices fail.
        if ("Arial".equals(style.getName())) {
            if (arialUnicodeMs != null && supportsText(arialUnicodeMs, text)) {
                return arialUnicodeMs;
            } else {
                return msGothic;
            }
        }

        if (supportsText(timesNewRoman, text)) {
            return timesNewRoman;
        } else if (!(arialUnicodeMs != null && supportsText(arialUnicodeMs, text))) {
            return msGothic;
        } else {
            return arialUnicodeMs;
        }
    }

    /**
     * Array mode wraps the literal in brackets so that TJ receives an array operand.
     */
    private void writeLiteral(String escaped, StringEncoder encoder) {
        if (this.context.getSettings().isTextArrayMode()) {
            this.output.writeText("[");
        }

        this.output.writeText("(");
        encoder.encode(escaped);
        this.output.writeRawText(escaped);
        this.output.writeOperator(")");
        if (this.context.getSettings().isTextArrayMode()) {
            this.output.writeText("]");
        }

        this.output.writeOperator(this.showOperator);
        // Resets to the mode's default operator, so a ' chosen by writePosition is used only once.
        this.showOperator = this.context.getSettings().isTextArrayMode() ? "TJ" : "Tj";
    }

    /**
     * Text without tabs is returned as it is; otherwise each tab becomes tabSize spaces, so "a\tb"
     * with tabSize 4 gives "a    b".
     */
    private String expandTabs(String value) {
        if (StringHelper.indexOfChar(value, '\t') == -1) {
            return value;
        } else {
            TextBuilder2 tsb = new TextBuilder2();

            // The mask reads the tab size as an unsigned 32-bit count.
            for (int tabPos = 0; (long)tabPos < (this.context.getSettings().getTabSize() & 4294967295L); ++tabPos) {
                tsb.appendChar(' ');
            }

            String tab = tsb.toString();
            tsb = new TextBuilder2();

            for (int i = 0; i < value.length(); ++i) {
                char ch = value.charAt(i);
                if (ch == '\t') {
                    tsb.append(tab);
                } else {
                    tsb.appendChar(ch);
                }
            }

            return tsb.toString();
        }
    }
}
