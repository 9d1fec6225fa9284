/*
 * Breaks a string into lines that fit a layout box, returning one LineLayout per nextLine call
 * until it returns null. nextLine cuts the text into separator-ended paragraphs held in
 * currentLine and builds a styled TextMeasurer over each one. layoutNextLine then picks the break
 * inside that paragraph, backs it off over trailing spaces and hyphens, and adds the line's height
 * to usedHeight. charOffset marks where currentLine starts in text, while lineStart and lineEnd
 * are positions inside currentLine; all three form the shared cursor. getTranslation reads
 * usedHeight, so it reflects only the lines laid out so far. Outside generic-typographic mode, the
 * static helpers apply the same correction constants 1.028, 0.463 and 1.08864.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public final class TextLineLayout {

    /**
     * layoutNextLine reads this through getRawAscent as the width available to a horizontal line.
     * A value of 0 or POSITIVE_INFINITY removes the wrap limit.
     */
    float ascent;
    /**
     * Through getDescent, this bounds the total height of horizontal lines, and a value of 0 or
     * less removes that limit. For vertical text, getRawDescent supplies the wrap width instead.
     */
    float descent;
    StringFormat2 options;

    private TextMeasurer textMeasurer;
    private TextMeasurer ligatureMeasurer;
    /**
     * Index in text where currentLine begins. When layout stops for lack of height, lineStart is
     * added so it points at the first character not laid out.
     */
    private int charOffset = 0;
    private int lineStart = 0;
    /**
     * Length of currentLine. lineStart runs from 0 up to this value as lines are consumed.
     */
    private int lineEnd = 0;

    /**
     * Sum of the scaled heights of the lines produced so far, checked against getDescent before
     * and after each line.
     */
    private float usedHeight = 0;

    boolean vertical = false;

    String text;
    String currentLine;
    GdiFont font;

    FontRenderContext fontRenderContext;

    float scaledSize;

    GraphicsContext measurer;

    int startIndex;

    static String lineSeparator;

    static {
        String NL = Environment2.newLine;
        // a platform newline ending in '\n' (such as "\r\n") is reduced to a bare "\n"
        if (NL == null || NL.length() == 0 || NL.charAt(NL.length() - 1) == '\n')
            NL = "\n";
        lineSeparator = NL;
    }

    /**
     * A quarter turn returned by getTransform for vertical text. It is one static object shared by
     * every instance, so changing the returned transform would affect all vertical layouts.
     */
    static AffineTransform rotation = AffineTransform.getRotateInstance(Math.PI / 2);

    public TextLineLayout(GraphicsContext gr, String text, GdiFont f, FontRenderContext frc, StringFormat2 options, float ascent, float descent) {
        this(gr, text, f, f != null ? f.getUnit() : 0, frc, options, ascent, descent, false, 0);
    }

    public TextLineLayout(GraphicsContext gr, String text, GdiFont f, int startIndex, FontRenderContext frc, StringFormat2 options, float ascent, float descent) {
        this(gr, text, f, startIndex, frc, options, ascent, descent, false, 0);
    }

    public TextLineLayout(GraphicsContext gr, String text, GdiFont f, FontRenderContext frc, StringFormat2 options, float ascent, float descent, boolean vertical) {
        this(gr, text, f, f != null ? f.getUnit() : 0, frc, options, ascent, descent, false, 0);
    }

    public TextLineLayout(GraphicsContext gr, String text, GdiFont f, FontRenderContext frc, StringFormat2 options, float ascent, float descent, int direction) {
        this(gr, text, f, f != null ? f.getUnit() : 0, frc, options, ascent, descent, false, direction);
    }


    public TextLineLayout(GraphicsContext gr, String text, GdiFont f, int startIndex, FontRenderContext frc, StringFormat2 options, float ascent, float descent, boolean vertical) {
        this(gr, text, f, startIndex, frc, options, ascent, descent, vertical, 0);
    }

    public TextLineLayout(GraphicsContext gr, String text, GdiFont f, int startIndex, FontRenderContext frc, StringFormat2 options, float ascent, float descent, boolean vertical, int direction) {
        if (f == null)
            throw new ArgumentNullException2("Value of 'font' cannot be null");
        this.options = options == null ? new StringFormat2() : options;
        this.vertical = vertical;
        font = f;
        this.text = (text != null) ? text.replaceAll("\uFFFF", "\uFFFE") : "";
        fontRenderContext = frc;

        FontFamily family = f.getFamily2();
        // Font size scaled by the family's cell ascent over its em height. For example, size 10,
        // cell ascent 1600 and em height 2000 give 8.
        scaledSize = f.getSize() * family.getCellAscent(f.getStyleFlags()) / family.getEmHeight(f.getStyleFlags());
        this.ascent = ascent;
        this.descent = descent;
        measurer = gr;
        this.startIndex = startIndex;
        this.direction = direction;
    }


    public float getAscent() {
        // Vertical text uses the raw descent. Outside generic-typographic mode the value is
        // corrected, so raw 100 at font size 20 becomes (100 - 9.26) / 1.028 ≈ 88.27.
        float res = options.isDirectionVertical() ? getRawDescent() : getRawAscent();
        if (!options.isGenericTypographic())
            res = ((options.isDirectionVertical() ? getRawDescent() : getRawAscent()) - 0.463f * getFontSize()) / 1.028f;
        return res;
    }

    /**
     * Static form of getAscent taking explicit metrics, where null options behave as a default
     * StringFormat2.
     */
    public static float computeAscent(StringFormat2 options, GdiFont f, float rawAscent, float rawDescent) {
        if (options == null)
            options = new StringFormat2();

        float res = options.isDirectionVertical() ? rawDescent : rawAscent;
        if (!options.isGenericTypographic())
            res = ((options.isDirectionVertical() ? rawDescent : rawAscent) - 0.463f * fontSizeOf(f)) / 1.028f;
        return res;
    }


    public float getDescent() {
        // Vertical text swaps in the raw ascent. Outside generic-typographic mode the value is
        // divided by 1.08864, so 108.864 becomes 100; scaleFontSize applies the inverse.
        float res = options.isDirectionVertical() ? getRawAscent() : getRawDescent();
        if (!options.isGenericTypographic())
            res = (options.isDirectionVertical() ? getRawAscent() : getRawDescent()) / 1.08864f;
        return res;
    }

    float getRawAscent() {
        return ascent;
    }

    float getRawDescent() {
        return descent;
    }

    StringFormat2 getOptions() {
        return options;
    }

    boolean isVertical() {
        return vertical;
    }

    public static float computeSpacing(StringFormat2 options, double fontSize, double lineHeight) {
        float space = 0;

        if (options.isGenericTypographic())
            return 0;

        // Spacing is fontSize × (0.19 − ln(fontSize)^0.25 / 100), with the log term dropped when
        // ln(fontSize) ≤ 1. Size 20 gives 20 × (0.19 − 0.0132) ≈ 3.54, and size 2 gives 0.38.
        space = (float) (fontSize * (0.19 - (Math.log(fontSize) > 1 ? Math.pow(Math.log(fontSize), (1.0f / 4)) / 100 : 0)));

        return space;
    }

    float adjustSize(float fontSize) {
        return computeSpacing(getOptions(), getFontSize(), fontSize);
    }

    public static float computeDescentOffset(StringFormat2 options, FontRenderContext frc, GdiFont gdiFont, double fontDescent) {
        final float GDI2JAVA_RENDERING_RATIO = 1.028f;
        double gdiDec;
        if (!options.isGenericTypographic())
            gdiDec = fontDescent * GDI2JAVA_RENDERING_RATIO + 0.463f * gdiFont.getSize();
        else
            gdiDec = fontDescent;

        // Half the gap between the corrected and the raw descent, which is 0 in
        // generic-typographic mode. Descent 10 at size 20 gives (0.28 + 9.26) / 2 = 4.77.
        return (float) (gdiDec - fontDescent) / 2.0f;
    }

    /**
     * measure 'char' character.
     */
    public static float measureChar(StringFormat2 options, char c, FontRenderContext frc, GdiFont font, double factor) {
        double maxAscent = GdiFont.getFontOf(font).getMaxCharBounds(frc).getWidth();

        double ascent2 = GdiFont.getFontOf(font).getStringBounds(new char[]{c}, 0, 1, frc).getWidth();

        // Uses the same font-size term as computeSpacing, which dominates the result through its
        // 41.2 weight.
        double c1Width = (0.19 - (Math.log(font.getSize()) > 1 ? Math.pow(Math.log(font.getSize()), (1.0f / 4)) / 100 : 0));
        double c2Width = (0.15 - (Math.log(maxAscent) > 1 ? Math.pow(Math.log(maxAscent), (1.0f / 4)) / 100 : 0));
        // factor for CommonMeasurer
        double commonFactor = 0.0536;

        return (float) (commonFactor * 0.25 * ascent2 + c2Width * (commonFactor * 0.0) + c1Width * (commonFactor * 41.2) + factor * (commonFactor * 0.15));
    }


    public int getCharOffset() {
        return charOffset;
    }

    int getLineEnd() {
        return lineEnd;
    }

    public int getLineStart() {
        return lineStart;
    }

    public float getUsedHeight() {
        return usedHeight;
    }


    float computeAscentOffset(float expectedGDIHeight) {
        return computeDescentOffset(getOptions(), fontRenderContext, font, expectedGDIHeight);
    }


    float scaleLineHeight(float lineHeight) {
        if (getOptions().isGenericTypographic())
            return lineHeight;

        // Inverse of getAscent's correction, so 88.27 at font size 20 maps back to 100.
        float ch = (float) (lineHeight * 1.028f + getFontSize() * 0.463f);
        return ch;
    }


    float scaleLine(float lineHeight) {
        return scaleLineHeight(lineHeight);
    }


    float scaleFontSize(float lineHeight) {
        if (getOptions().isGenericTypographic())
            return lineHeight;

        float ch = (float) (lineHeight * 1.08864f);
        return ch;
    }


    float getFontSize() {

        // Uses the AWT font's point size, not scaledSize.
        return font.getFont().getSize2D();
    }


    static float fontSizeOf(GdiFont font) {

        return font.getFont().getSize2D();
    }


    public float getAdvanceBetween(int startGlyph, int endGlyph) {
        // textMeasurer exists only after the first nextLine call, so an earlier call throws
        // NullPointerException.
        return textMeasurer.getAdvanceBetween(startGlyph, endGlyph);
    }


    public AffineTransform getTransform() {
        return getOptions().isDirectionVertical() ? rotation : Matrix2.identity.getTransform();
    }


    // fallback line break based on per-glyph advances
    private int findGlyphBreak(float width) {
        // Builds glyphs for the whole text and assumes one glyph per character. The result is a
        // count measured from lineStart.
        GlyphVector glyphVector = GdiFont.getFontOf(font).createGlyphVector(fontRenderContext, text);
        float totalWidth = 0;
        for (int i = this.lineStart; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                return i - this.lineStart;
            }
            GlyphMetrics metrics = glyphVector.getGlyphMetrics(i);
            float w = metrics.getAdvanceX();
            totalWidth += w;
            // Stops at the first glyph whose own advance exceeds width, not at the point where the
            // running total does.
            if (w > width) {
                return i - this.lineStart < 0 ? 0 : i - this.lineStart;
            }
        }
        // If every glyph has zero advance, 0 is returned, which makes layoutNextLine end the
        // layout.
        return totalWidth == 0 ? 0 : text.length() - this.lineStart;
    }

    public int findLineBreak(int from, float width) {
        return findLineBreakIn(text, from, width);
    }

    private int direction = 0;

    public int findLineBreakIn(String txt, int from, float width) {
        // Measuring growing substrings is used only for generic-typographic text without tabs that
        // has a measurer and a direction. Every other case uses the TextMeasurer's own break.
        if (measurer != null && !isDirectionNone() && options != null && options.isGenericTypographic() && !txt.contains("\t")) {
            int maxLength = txt.length();
            String str = null;

            for (int i = from; i < txt.length(); i++) {
                if (txt.charAt(i) == '\n') {
                    maxLength = i + 1;
                    break;
                }
                String s = txt.substring(from, i + 1);
                // Each step re-measures txt from `from` to i, so the cost grows with the square of
                // the line length. The returned value is an index into txt, not a length.
                if (measurer.measureStringAt(s, font, Integer.MAX_VALUE, options).getBounds().getWidth() > width) {
                    maxLength = i;
                    // A first character that is already too wide is still taken, so the break
                    // always advances by at least one.
                    if (i == from) {
                        maxLength++;
                    }
                    break;
                }
            }
            return maxLength;
        } else
            return textMeasurer.getLineBreakIndex(from, width);
    }

    boolean isCalibriSpaceEnd() {
        // Reads currentLine and lineEnd, so it is meaningful only after nextLine has set them for
        // the current paragraph.
        return font.getName18().equalsIgnoreCase("Calibri") && options != null && options.isMeasureTrailingSpaces() && options.isGenericTypographic() && (getLineEnd() > 1 && currentLine.endsWith(" "));
    }

    boolean isDirectionNone() {
        return direction == NONE;
    }

    private LineLayout layoutNextLine() {
        // Layout stops once the used height reaches a positive height limit.
        if (usedHeight >= getDescent() && getDescent() > 0) {
            charOffset = this.charOffset + lineStart;
            return null;
        }

        float widthLeft = getRawAscent();
        if (widthLeft != Float.POSITIVE_INFINITY) {
            if (options == null || !options.isDirectionVertical())
                widthLeft -= computeSpacing(options == null ? new StringFormat2() : options, font.getSize(), getAscent());
        }

        int lineBreak = this.lineEnd;
        if (options != null && options.isDirectionVertical()) {
            float nWidth = (getDescent() == 0f || widthLeft == Float.POSITIVE_INFINITY) ? Integer.MAX_VALUE : getRawDescent();

            try {
                // A width at or above infiniteWidth (999999) means no wrapping, so only the
                // measurer's own break applies.
                if (nWidth >= infiniteWidth)
                    lineBreak = textMeasurer.getLineBreakIndex(lineStart, nWidth);
                else {
                    lineBreak = findLineBreakIn(currentLine, lineStart, nWidth);
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                lineBreak = findGlyphBreak(nWidth);
            }
        } else {
            float nWidth = (getRawAscent() == 0f || widthLeft == Float.POSITIVE_INFINITY) ? Integer.MAX_VALUE : widthLeft;
            try {
                if (nWidth >= infiniteWidth) {
                    // Without a width limit, horizontal lines break only at a newline. Otherwise
                    // lineBreak keeps lineEnd and the rest of the paragraph forms one line.
                    int eolnPosition = currentLine.indexOf("\n");
                    if (eolnPosition >= 0)
                        lineBreak = eolnPosition;
                } else {
                    lineBreak = findLineBreakIn(currentLine, lineStart, nWidth);
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                lineBreak = findGlyphBreak(nWidth);
            }
        }


        // a wrapped line backs off over trailing spaces, hyphens and soft breaks
        int lb = lineBreak;
        // lb indexes text through charOffset. The break moves only if lb stays beyond lineStart,
        // so a line made only of spaces, hyphens or soft breaks keeps its original break.
        if (lb < lineEnd) {
            while (lb >= lineStart && (CharUtil.isSpace(text, charOffset + lb) || CharUtil.isHyphen(text, charOffset + lb) || CharUtil.isSoftBreak(text, charOffset + lb)))
                lb--;
            if (lb > lineStart) {
                lineBreak = lb + ((text.charAt(charOffset + lb) == ' ') ? 1 : 0);
            }
        }

        TextLayout array = null;
        TextLayout ligature = null;
        LineLayout lineLayout;
        try {
            // An empty range ends the layout.
            if (lineStart >= lineBreak) {
                return null;
            }

            array = textMeasurer.getLayout(lineStart, lineBreak);

            if (isCalibriSpaceEnd()) {
                // ligatureMeasurer covers the paragraph minus its last character, so at the
                // paragraph's end the range is shortened by one.
                ligature = ligatureMeasurer.getLayout(lineStart, lineBreak == lineEnd ? lineBreak - 1 : lineBreak);
            }
        } catch (NullPointerException ex) {
            return null;
        } catch (IllegalArgumentException ex) {
            return null;
        }

        lineLayout = new LineLayout(array, ligature, this, usedHeight);

        // Line height is converted by scaleFontSize into the same units as getDescent, so it can
        // be added to usedHeight.
        float height = scaleFontSize(isCalibriSpaceEnd() ? (ligature.getAscent() + ligature.getDescent()) : (lineLayout.getAscent() + lineLayout.getDescent()));
        // With LineLimit and NoClip, a line that would overflow the height is dropped rather than
        // emitted, and charOffset is left pointing at it.
        if (getOptions().isLineLimit() && getOptions().isNoClip() && usedHeight + height > getDescent() && getDescent() > 0) {
            charOffset += lineStart;
            return null;
        }

        usedHeight += height;

        lineStart = lineBreak;
        // The next line starts past any skippable characters after the break.
        while (lineStart < lineEnd && CharUtil.isSkippable(text, charOffset + lineStart))
            lineStart++;
        return lineLayout;
    }

    public static final int NONE = 0;
    public static final int FIRST = 1;
    private static int infiniteWidth = 999999;

    /**
     * Built once from the font on the first non-empty line and reused for every later line.
     */
    Map<TextAttribute, Object> attributes = null;


    private AttributedString buildAttributedString(String text) {
        AttributedString as = new AttributedString(text);

        // AttributedString rejects a non-empty attribute set on a zero-length range, so empty text
        // is returned bare.
        if (text.length() == 0)
            return as;

        if (attributes != null) {
            as.addAttributes(attributes, 0, text.length());
            return as;
        }

        attributes = new HashMap<TextAttribute, Object>();

        attributes.put(TextAttribute.FONT, this.font.getFont());
        // style flag 4: underline
        if ((this.font.getStyleFlags() & 4) != 0)
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        // style flag 8: strikeout
        if ((this.font.getStyleFlags() & 8) != 0)
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        if ((this.font.getStyleFlags() & java.awt.Font.ITALIC) != 0) {
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        } else {
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        if ((this.font.getStyleFlags() & java.awt.Font.BOLD) != 0) {
            attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }


        attributes.put(TextAttribute.CHAR_REPLACEMENT, null);

        attributes.put(TextAttribute.FAMILY, GdiFont.getFontOf(this.font).getFamily());
        attributes.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);

        attributes.put(TextAttribute.SIZE, GdiFont.getFontOf(this.font).getSize());
        attributes.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);

        attributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);

        as.addAttributes(attributes, 0, text.length());
        return as;
    }

    public LineLayout nextLine() {
        // Starts the next paragraph once the current one is used up. With NoWrap every call starts
        // a new paragraph, so each paragraph yields at most one line.
        if (lineStart >= lineEnd || getOptions().isNoWrap()) {
            charOffset += lineEnd;
            if (charOffset >= text.length())
                return null;

            int eolnAt = text.indexOf(lineSeparator, charOffset);
            if (eolnAt >= 0) {
                // The separator stays in currentLine. For "ab\ncd", the first paragraph is "ab\n"
                // with lineEnd 3, and the next starts at charOffset 3 as "cd".
                currentLine = text.substring(charOffset, charOffset + (eolnAt - charOffset + lineSeparator.length()));
            } else
                currentLine = text.substring(charOffset);
            lineEnd = currentLine.length();
            lineStart = 0;
            AttributedString attributedLine = buildAttributedString(currentLine);
            AttributedString attributedLineCalibri = null;
            // Must follow the assignments above, because isCalibriSpaceEnd reads currentLine and
            // lineEnd.
            if (isCalibriSpaceEnd()) {
                attributedLineCalibri = buildAttributedString(currentLine.substring(0, currentLine.length() - 1));
                ligatureMeasurer = new TextMeasurer(attributedLineCalibri.getIterator(), fontRenderContext);
            }
            textMeasurer = new TextMeasurer(attributedLine.getIterator(), fontRenderContext);
        }
        LineLayout layout = layoutNextLine();
        return layout;
    }

    public AffineTransform getTranslation() {
        if (getOptions().getLineAlignment() == 0)
            return null;

        // A NaN height is treated as no limit, that is 0.
        float available = getDescent();
        if (FloatUtil.isNaN(available))
            available = 0;
        float beyond = available - getUsedHeight();

        // A positive height that the lines already fill leaves nothing to shift.
        if (available > 0 && beyond <= 0)
            return null;

        // Alignment 1 centres the block by taking half the leftover height, while other values
        // take all of it. With no limit, beyond is minus usedHeight, so for example 60 becomes -30
        // when centred.
        if (getOptions().getLineAlignment() == 1)
            beyond = beyond / 2;
        else if (getOptions().isDirectionVertical() && getOptions().isDirectionRightToLeft())
            return null;


        // Vertical text shifts along x, horizontal text along y.
        return getOptions().isDirectionVertical() ? AffineTransform.getTranslateInstance(beyond, 0) : AffineTransform.getTranslateInstance(0, beyond);
    }


}
