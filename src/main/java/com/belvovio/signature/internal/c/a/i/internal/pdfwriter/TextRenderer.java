/*
 * Turns text runs into PDF text-showing operators in a content stream. It keeps state across calls
 * so that consecutive runs share one BT/ET block and each move uses the shortest operator.
 * drawText chooses font flags and, when needed, a fallback font, gets a font resource from the
 * document, and then calls showFrom once or once per word. showFrom sets font, rise, position,
 * render mode and colors before writing the string. The fields inTextBlock, lastX/lastY,
 * lastMatrix and currentOperator carry this state, and endText must be called to close an open
 * block.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.WordEnumerator;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.ObjectMapUtils;

class TextRenderer {
    private final DocumentContext context;
    private final PdfStreamObject contentWriter;
    /**
     * True between the BT written by beginText and the ET written by endText.
     */
    private boolean inTextBlock;
    private float lastX;
    private float lastY;
    /**
     * Text matrix from the last positioning; positionText measures relative moves against it.
     */
    private Matrix2 lastMatrix;
    /**
     * Operator that ends the next string: "Tj" normally, or "'" when positionText chose a line
     * move. It is reset to "Tj" after each use.
     */
    private String currentOperator;
    /**
     * Written as the c entry of the text matrix for italic font resources.
     */
    private static final float ITALIC_SKEW = 0.34906584F;

    TextRenderer(DocumentContext context, PdfStreamObject contentWriter) {
        this.context = context;
        this.contentWriter = contentWriter;
    }

    void drawText(TextRun textRun) {
        String text = expandTabs(textRun.getText());
        PdfWriterOptions options = context.getVersion();
        int fontFlags;

        // Flags come from the registered resource for this family when one exists, and otherwise
        // from options.getPageLayout().
        if (options.getResources().containsFont(textRun.getFont().getFamilyName())) {
            fontFlags = options.getResources().getFontFlags(textRun.getFont().getFamilyName());
        } else {
            fontFlags = options.getPageLayout();
        }

        boolean isSimpleFont = true;

        // With flag 1 set, text containing any non-ASCII character is shown as non-simple.
        // ASCII-only text also gets flag 2, unless flag 4 or flag 2 is already present.
        if (ObjectMapUtils.hasFlag(fontFlags, 1)) {
            isSimpleFont = !IndexUtils.isNonAscii(text);
            if (isSimpleFont &&
                !ObjectMapUtils.hasFlag(fontFlags, 4) &&
                !ObjectMapUtils.hasFlag(fontFlags, 2)) {
                fontFlags |= 2;
            }
        }

        TextFont font = textRun.getFont();
        // Text containing even one character that maps to the font's default glyph switches to a
        // fallback chosen by chooseFont.
        if (!isFontUsable(font, text)) {
            font = chooseFont(font, text);
        }

        FontResource fontResource = context.getDocument().create(
            font,
            isSimpleFont,
            fontFlags);

        // Spacing mode 1 shows the whole string in one call. Otherwise each word or run of spaces
        // is shown separately, and spaces are normalized and scaled by getSpaceScale.
        if (textRun.getFont().getSpacingMode() == 1) {
            showFrom(text, fontResource, textRun.getLocation(), 1, isSimpleFont, textRun);
        } else {
            WordEnumerator wordEnumerator = new WordEnumerator(text);
            FloatPoint currentLocation = textRun.getLocation().copy();

            while (wordEnumerator.hasNext()) {
                WordEnumerator.Word word = wordEnumerator.next();
                if (!word.isSpace()) {
                    showFrom(word.getText(), fontResource, currentLocation, 1, isSimpleFont, textRun);
                } else {
                    showFrom(StringFormatter.normalize(word.getText()), fontResource, currentLocation,
                        textRun.getFont().getSpaceScale(), isSimpleFont, textRun);
                }

                // The advance is measured on the word's original text, not on the normalized text
                // that was shown.
                currentLocation.setX(currentLocation.getX() + textRun.getFont().getSpacing(word.getText()));
            }
        }
    }

    private void showFrom(String text, FontResource fontResource, FloatPoint location,
                          float scale, boolean simple, TextRun textRun) {
        // A block is opened only if none is open, so consecutive runs reuse the same BT.
        beginText();

        TextStateWriter stateWriter = context.getContext();
        TextFont font = textRun.getFont();

        stateWriter.writeFont(fontResource, font.getSize(), contentWriter);
        stateWriter.writeRise(textRun.getLineSpacing(), contentWriter);

        positionText(fontResource, location, scale);

        // Effects apply when a baseline color is set or the resource is bold. Render mode 2 fills
        // and strokes when an origin color exists, mode 1 only strokes, and mode 0 only fills.
        boolean hasTextEffects = Color2.isNotEqual(textRun.getBaseline(), Color2.Empty) || fontResource.isBold();

        if (hasTextEffects) {
            if (Color2.isNotEqual(textRun.getOrigin(), Color2.Empty)) {
                writeRenderMode(2);
                stateWriter.writeColor(textRun.getOrigin(), false, contentWriter);
            } else {
                writeRenderMode(1);
            }

            boolean noStrokeColor = textRun.getBaseline().isEmpty();

            if (fontResource.isBold() && noStrokeColor) {
                // simulated bold: outline the glyphs with a width relative to the font size
                float strokeWidth = font.getSize() / 30f;
                // For example, a 12-point font gives a line width of 0.4.
                contentWriter.writeOperandsLine("{0} w", PdfWriter2.formatFloat(strokeWidth));
                stateWriter.writeColor(
                    Color2.isNotEqual(textRun.getOrigin(), Color2.Empty) ? textRun.getOrigin() : textRun.getBaseline(),
                    true, contentWriter);
            } else if (!noStrokeColor && fontResource.isBold()) {
                contentWriter.writeOperandsLine("{0} w", PdfWriter2.formatFloat(textRun.getStrokeWidth()));
                stateWriter.writeColor(textRun.getBaseline(), true, contentWriter);
            } else if (!noStrokeColor) {
                contentWriter.writeOperandsLine("{0} w", PdfWriter2.formatFloat(textRun.getStrokeWidth()));
                stateWriter.writeColor(textRun.getBaseline(), true, contentWriter);
            }
        } else {
            writeRenderMode(0);
            stateWriter.writeColor(textRun.getOrigin(), false, contentWriter);
        }

        // Simple runs go through showTextTrueType. If the resource did not report positioning and
        // line spacing is 0, lastX advances by the run's offset width, so the next positionText
        // compares against the moved point.
        if (simple) {
            boolean isAppliedOffset = showTextTrueType(text, (FontResourceTrueType) fontResource);

            boolean noSpacing = textRun.getLineSpacing() == 0;

            if (!isAppliedOffset && noSpacing) {
                lastX += textRun.getOffset().getWidth();
            }
        } else {
            showTextSimple(text, (TrueTypeFont) fontResource);
        }
    }

    /**
     * lastMatrix and currentOperator are reset only when a new block opens, not on repeated calls.
     */
    void beginText() {
        if (inTextBlock) {
            return;
        }

        contentWriter.writeKeyword("BT");
        inTextBlock = true;

        currentOperator = "Tj";
        lastMatrix = new Matrix2();
    }

    void endText() {
        if (!inTextBlock) {
            return;
        }

        contentWriter.writeKeyword("ET");
        inTextBlock = false;
    }

    private void positionText(FontResource fontResource, FloatPoint location, float scale) {
        Matrix2 textMatrix = buildTextMatrix(fontResource, location);
        // The scale is applied before the comparison below, so the scaled matrix is the one that
        // is checked and stored.
        textMatrix.scale(scale, scale, 0);

        // with unskewed matrices a relative move is enough instead of a full Tm
        if (isIdentityMatrix(textMatrix) && isIdentityMatrix(lastMatrix)) {
            // Nothing is written when the target equals the last recorded point.
            boolean noPositionChange = textMatrix.getE() == lastX && textMatrix.getF() == lastY;
            if (noPositionChange) {
                return;
            }

            // The matrix has d = -1, so the Y delta is negated when written as an operand. Example
            // with leading 12 and a previous point of (10, 100): a move to (10, 112) writes
            // nothing and switches to the ' operator; a move to (30, 112) writes "20 -12 Td"; a
            // move to (30, 120) writes "20 -20 TD" and stores a leading of 20.
            float deltaX = textMatrix.getE() - lastMatrix.getE();
            float deltaY = textMatrix.getF() - lastMatrix.getF();

            if (deltaX == 0) {
                if (deltaY != context.getContext().getState().getLeading()) {
                    context.getContext().writeVerticalOffset(deltaY, contentWriter);
                }
                currentOperator = "'";
            } else if (deltaY == context.getContext().getState().getLeading()) {
                contentWriter.writeOperandsLine3(
                    "{0} {1} Td",
                    PdfWriter2.formatFloat(deltaX),
                    PdfWriter2.formatFloat(-deltaY));
            } else {
                contentWriter.writeOperandsLine3(
                    "{0} {1} TD",
                    PdfWriter2.formatFloat(deltaX),
                    PdfWriter2.formatFloat(-deltaY));
                // In PDF, TD also sets the leading, so the stored leading is updated to match for
                // later Td or ' moves.
                context.getContext().getState().setLeading(deltaY);
            }

            updateLastPosition(textMatrix);
            lastMatrix = textMatrix;
            return;
        }

        // Any matrix that fails isIdentityMatrix, such as an italic skew, gets an absolute Tm.
        setTextMatrix(textMatrix);
        updateLastPosition(textMatrix);
        lastMatrix = textMatrix;
    }

    private void setTextMatrix(Matrix2 matrix) {
        contentWriter.writeColorOperator(matrix, "Tm");
    }

    /**
     * True when a = 1, b = c = 0 and d = -1, which means unskewed and flipped vertically, whatever
     * the translation.
     */
    private static boolean isIdentityMatrix(Matrix2 matrix) {
        return matrix.getA() == 1 &&
               matrix.getB() == 0 &&
               matrix.getC() == 0 &&
               matrix.getD() == -1;
    }

    private static Matrix2 buildTextMatrix(FontResource fontResource, FloatPoint location) {
        float skew = fontResource.isItalic() ? ITALIC_SKEW : 0;
        return new Matrix2(1, 0, skew, -1, location.getX(), location.getY());
    }

    private void updateLastPosition(Matrix2 matrix) {
        lastX = matrix.getE();
        lastY = matrix.getF();
    }

    private void writeRenderMode(int renderMode) {
        context.getContext().writeRenderMode(renderMode, contentWriter);
    }

    /**
     * The font resource writes the encoded text between the parentheses and returns whether it
     * handled positioning itself. The string is then closed with the pending operator.
     */
    private boolean showTextTrueType(String text, FontResourceTrueType fontResource) {
        contentWriter.writeOperator("(");

        // combining vowel signs get a dotted circle appended for this font
        if (StringFormatter.indexOf(fontResource.getName(), "MicrosoftNewTaiLue") != -1) {
            text = StringFormatter.replace(text, "\u19b5", "\u19b5\u25cc");
            text = StringFormatter.replace(text, "\u19b6", "\u19b6\u25cc");
            text = StringFormatter.replace(text, "\u19b7", "\u19b7\u25cc");
            text = StringFormatter.replace(text, "\u19ba", "\u19ba\u25cc");
        }

        boolean isPositioned = fontResource.markUsedAndWrite(text, contentWriter.getWriter());
        contentWriter.writeKeyword(")");
        contentWriter.writeKeyword(currentOperator);
        currentOperator = "Tj";
        return isPositioned;
    }

    /**
     * Returns false as soon as any character maps to the default glyph; an empty string counts as
     * usable.
     */
    static boolean isFontUsable(TextFont textFont, String text) {
        int textLength = text.length();
        GlyphCollection glyphMap = textFont.getFont().getGlyphMap();

        for (int i = 0; i < textLength; i++) {
            char currentChar = text.charAt(i);
            if (glyphMap.getGlyph(currentChar).equals(glyphMap.getDefaultGlyph())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Candidates are created at the run's size and style; the optional first font is created only
     * when the catalog finds it. For the family compared below, the optional font wins if it
     * covers the text, and otherwise the fixed fallback is used. For other families the serif font
     * is tried first, then the optional one, and the fixed fallback is returned even if it covers
     * nothing.
     */
    public static TextFont chooseFont(TextFont font, String text) {
        TextFont arialUnicode = null;
        FontCatalog catalog = FontCatalog.getInstance();

        if (catalog.findFont("Arial Unicode MS", font.getStyle()) != null) {
            arialUnicode = catalog.createFont("Arial Unicode MS", font.getSize(), font.getStyle());
        }

        TextFont msGothic = catalog.createFont("MS Gothic", font.getSize(), font.getStyle());
        TextFont timesNewRoman = catalog.createFont("Times New Roman", font.getSize(), font.getStyle());

        if ("Arial".equals(font.getFamilyName())) {
            if (arialUnicode != null && isFontUsable(arialUnicode, text)) {
                return arialUnicode;
            } else {
                return msGothic;
            }
        } else if (isFontUsable(timesNewRoman, text)) {
            return timesNewRoman;
        } else if (arialUnicode != null && isFontUsable(arialUnicode, text)) {
            return arialUnicode;
        } else {
            return msGothic;
        }
    }

    /**
     * Non-simple path: characters are marked as used on the font, and the text is then written as
     * a literal string.
     */
    private void showTextSimple(String text, SimpleFont fontResource) {
        contentWriter.writeOperator("(");
        fontResource.markUsedChars(text);
        contentWriter.writeRaw(text);
        contentWriter.writeKeyword(")");
        contentWriter.writeKeyword(currentOperator);
        currentOperator = "Tj";
    }

    private String expandTabs(String text) {
        // Text without tabs is returned as the same string.
        if (StringFormatter.indexOf(text, '\t') == -1) {
            return text;
        }

        TextBuilder2 builder = new TextBuilder2();
        // The int is read as unsigned; for example, a value of 4 turns each tab into four spaces.
        long tabWidth = context.getVersion().getStreamLength() & 0xFFFFFFFFL;

        for (int i = 0; i < tabWidth; i++) {
            builder.append(' ');
        }

        String tabSubstitute = builder.toString();
        builder = new TextBuilder2();

        int textLength = text.length();
        for (int i = 0; i < textLength; i++) {
            char currentChar = text.charAt(i);
            if (currentChar == '\t') {
                builder.append(tabSubstitute);
            } else {
                builder.append(currentChar);
            }
        }

        return builder.toString();
    }
}
