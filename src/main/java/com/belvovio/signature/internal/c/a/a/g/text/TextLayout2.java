/*
 * Splits a string into lines that fit a box and exposes the font metrics and offsets a renderer
 * needs to place them. The constructor normalizes its arguments and derives ascent, descent,
 * leading and line height from the measuring font. It then builds a LineState, picks one of four
 * line breakers by tabs and wrapping, and reads every line eagerly into a list. readNextLine,
 * buildLine and fits share and mutate that LineState, whose lineCount is also the input of the
 * height formulas. nextLine then hands out the stored lines in order.
 */
package com.belvovio.signature.internal.c.a.a.g.text;

import com.belvovio.signature.internal.shared.lib.core.sys.Platform.PlatformFlags;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.shared.lib.core.sys.draw.FontDescriptor;
import com.belvovio.signature.internal.shared.lib.core.sys.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.shared.lib.core.sys.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.text.layout.AbstractBox;
import com.belvovio.signature.internal.text.layout.LineBox;
import com.belvovio.signature.internal.text.layout.TextBox2;
import com.belvovio.signature.internal.c.a.a.g.linebreak.CharLineBreaker;
import com.belvovio.signature.internal.c.a.a.g.linebreak.TabbedCharLineBreaker;
import com.belvovio.signature.internal.c.a.a.g.linebreak.TabbedWordLineBreaker;
import com.belvovio.signature.internal.c.a.a.g.linebreak.WordLineBreaker;
import com.belvovio.signature.internal.text.measure.CachedTextMeasurer;
import com.belvovio.signature.internal.text.measure.TextMeasurerAdapter;
import com.belvovio.signature.internal.text.measure.TextMeasuring;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.shared.lib.core.sys.tabs.TabUtils;
import com.belvovio.signature.internal.c.a.a.g.textrun.MeasuredTextRun;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class TextLayout2 {
    /**
     * When true, initMeasurer never creates textMeasurer, so segment runs receive a null
     * TextMeasurer.
     */
    private final boolean skipMeasure;
    private final float layoutWidth;
    private final float layoutHeight;
    /**
     * True only when no StringFormat2 was given; createLineState then takes tab stops from
     * TabUtils with offset 0 instead of from the format.
     */
    private final boolean defaultTabs;
    private final StringFormat2 textOptions;
    private final FontRenderContext renderContext;
    private final String text;
    protected final FontDescriptor font;
    protected final FontDescriptor overrideFont;
    protected final Graphics2 context;
    private LineState lineState;
    private LineBreaker lineBreaker;
    private TextMeasurer textMeasurer;
    private TextMeasuring measurerSource;
    private final boolean strict = false;
    /**
     * Filled completely during construction; lineIndex is the read cursor of nextLine.
     */
    private List<TextMetrics> lines = new ArrayList<>();
    private int lineIndex = 0;
    private float ascent;
    private float descent;
    private float leading;
    private float lineHeight;
    /**
     * Set once in the static block and copied into each LineState.
     */
    private static String lineSeparator;
    private static final AffineTransform rotateQuarter;

    public TextLayout2(Graphics2 context, String text, FontDescriptor font, FontRenderContext renderContext, StringFormat2 textOptions, float availableWidth, float availableHeight, boolean skipMeasure) {
        this(context, text, font, null, renderContext, textOptions, availableWidth, availableHeight, skipMeasure);
    }

    public TextLayout2(Graphics2 context, String text, FontDescriptor font, FontDescriptor overrideFont, FontRenderContext renderContext, StringFormat2 textOptions, float availableWidth, float availableHeight, boolean skipMeasure) {
        if (font == null) {
            throw new ArgumentNullException2("Value of 'font' cannot be null");
        } else {
            this.skipMeasure = skipMeasure;
            this.context = context;
            // Null text becomes empty, and each U+FFFF becomes U+FFFE, so the character iterators
            // built over the text never meet a character equal to CharacterIterator.DONE.
            this.text = text != null ? text.replaceAll("\uffff", "\ufffe") : "";
            this.font = font;
            this.overrideFont = overrideFont;
            this.renderContext = renderContext;
            this.defaultTabs = textOptions == null;
            this.textOptions = textOptions != null ? textOptions : new StringFormat2();
            this.layoutWidth = availableWidth;
            this.layoutHeight = availableHeight;
            this.initLayout();
        }
    }

    private void initLayout() {
        // Metrics come from overrideFont when present, so line height and leading follow the font
        // used for measuring, not the requested one.
        FontDescriptor font = this.getMeasureFont();
        int styleFlags = font.getStyleFlags();
        this.ascent = FontUtils.getAscent(font, styleFlags);
        this.descent = FontUtils.getDescent(font, styleFlags);
        this.leading = FontUtils.getExternalLeading(font, styleFlags);
        this.lineHeight = FontUtils.getLineHeight(font, styleFlags);
        // Empty text leaves measurerSource and textMeasurer null; readNextLine then stops at once
        // because lineEnd already equals the text length.
        if (this.text.length() > 0) {
            this.initMeasurer();
        }

        this.lineState = this.createLineState();
        // Tabbed breakers are used only when hasTabs holds. hasNoWrap selects the word breakers,
        // and its absence selects the character breakers.
        if (this.lineState.hasTabs) {
            this.lineBreaker = this.textOptions.hasNoWrap() ? new TabbedWordLineBreaker(this, this.lineState) : new TabbedCharLineBreaker(this, this.lineState);
        } else {
            this.lineBreaker = this.textOptions.hasNoWrap() ? new WordLineBreaker(this, this.lineState) : new CharLineBreaker(this, this.lineState);
        }

        TextMetrics line;

        // readNextLine returns null when the text is used up, the height is full or a line has no
        // segments, and that ends the loop.
        while((line = this.readNextLine()) != null) {
            this.lines.add(line);
        }

    }

    public float getLayoutWidth() {
        return this.layoutWidth;
    }

    public float getLayoutHeight() {
        return this.layoutHeight;
    }

    public StringFormat2 getTextOptions() {
        return this.textOptions;
    }

    /**
     * Read after construction: this is the end of the last line read, which stays below the text
     * length when height or segments cut the text short.
     */
    public int getTextEnd() {
        return this.lineState.lineEnd;
    }

    public int getLineCount() {
        return this.lineState.lineCount;
    }

    /**
     * Takes the largest getAscent value over all lines and adds getPaddedWidth of it. Example: a
     * maximum of 100 on one line with a base offset of 2 gives 100 + 0.03 * 100 + 2 * 2 = 107.
     */
    public float getMaxLineWidth() {
        float maxWidth = 0.0F;

        for (TextMetrics metrics : this.lines) {
            float width = metrics.getAscent();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return maxWidth + this.getPaddedWidth(maxWidth);
    }

    /**
     * Generic typographic formats use the plain per-line height from getFirstLineHeight; others
     * use getLinesHeight with its extra spacing.
     */
    public float getTextHeight() {
        boolean isGdi = this.textOptions.isGenericTypographic();
        return isGdi ? this.getFirstLineHeight() : this.getLinesHeight();
    }

    private boolean hasFontDifference() {
        return this.overrideFont != null && !this.font.getFamilyName().equals(this.overrideFont.getFamilyName());
    }

    private float getFirstLineHeight() {
        if (this.lineState.lineCount == 1) {
            // A single horizontal left-to-right line in the requested family omits the leading;
            // vertical, right-to-left or differing-family text keeps it.
            return !this.textOptions.isDirectionVertical() && !this.textOptions.isDirectionRightToLeft() && !this.hasFontDifference() ? this.lineHeight - this.leading : this.lineHeight;
        } else {
            // This branch also covers zero lines, which gives 0.
            return (float)this.lineState.lineCount * this.lineHeight;
        }
    }

    /**
     * Example, non-typographic, upright face, lineHeight 10, leading 1, three lines:
     * getLineSpacing gives 1.08 * 10 = 10.8, then 2 * 10 + 1 adds 21, for 31.8.
     */
    private float getLinesHeight() {
        float textHeight = this.getLineSpacing(this.lineHeight);
        if (this.lineState.lineCount > 1) {
            textHeight += (float)(this.lineState.lineCount - 1) * this.lineHeight + this.leading;
        }

        return textHeight;
    }

    /**
     * This method and getCharIndex delegate to measurerSource, which exists only for non-empty
     * text.
     */
    public float getCharOffset(int textOffset, int charIndex) {
        return this.measurerSource.getAdvanceBetween(textOffset, charIndex);
    }

    public int getCharIndex(int textOffset, float pointOffset) {
        return this.measurerSource.getLineBreakIndex(textOffset, pointOffset);
    }

    /**
     * Returns the stored lines in order and null once all have been handed out; the cursor is
     * never reset.
     */
    public TextMetrics nextLine() {
        return this.lineIndex < this.lines.size() ? this.lines.get(this.lineIndex++) : null;
    }

    private TextMetrics readNextLine() {
        // Stops when lineEnd has reached the end of the text or maxWidth is negative; a width of
        // zero or more goes on.
        if (this.lineState != null && this.lineState.lineEnd < this.lineState.text.length() && !(this.lineState.maxWidth < 0.0F)) {
            if (!this.hasMoreLines()) {
                return null;
            } else {
                // The new line starts where the previous one ended. The breaker's reset runs after
                // this move, and if lineEnd has not passed lineStart afterwards, no further line
                // is produced.
                this.lineState.lineStart = this.lineState.lineEnd;
                this.lineBreaker.reset();
                if (this.lineState.lineEnd <= this.lineState.lineStart) {
                    return null;
                } else {
                    // lineText is set before buildLine, which hands it to LineBox for
                    // multi-segment lines.
                    this.lineState.lineText = this.lineState.text.substring(this.lineState.lineStart, this.lineState.lineEnd);
                    return this.buildLine(this.lineState);
                }
            }
        } else {
            return null;
        }
    }

    private TextMetrics buildLine(LineState state) {
        // Vertical offset of this line: lineCount is still the number of lines already built, so
        // the first line gets 0 and the third gets 2 * lineHeight.
        float offScale = this.lineHeight * (float)state.lineCount;
        // A line without segments yields null, which also ends initLayout's loop, and lineCount is
        // not incremented.
        if (state.segments.isEmpty()) {
            return null;
        } else {
            AbstractBox lbox;
            // poll removes the lone segment. With several segments, each becomes a child of a
            // LineBox with its width, and the queue is cleared afterwards, so every path leaves
            // the queue empty.
            if (state.segments.size() == 1) {
                lbox = this.buildSegment(state.segments.poll(), offScale);
            } else {
                LineBox lineBox = new LineBox(this, state.lineStart, state.lineEnd, this.lineState.lineText);

                for (LineState.Segment seg : state.segments) {
                    TextBox2 tbox = this.buildSegment(seg, offScale);
                    lineBox.addChild(tbox, seg.width);
                }

                state.clearSegments();
                lbox = lineBox;
            }

            // The count rises only after the box is built, so offScale and the height checks used
            // the previous count.
            state.lineCount++;
            return lbox;
        }
    }

    private TextBox2 buildSegment(LineState.Segment seg, float offScale) {
        String textCached = this.text.substring(seg.start, seg.end);
        // The run and box receive absolute indices into the full text together with the shared
        // measurers; textCached holds the segment's own characters.
        MeasuredTextRun run = new MeasuredTextRun(this.measurerSource, this.textMeasurer, seg.start, seg.end);
        TextBox2 tbox = new TextBox2(this, run, this.measurerSource, seg.width, offScale, seg.start, seg.end, textCached);
        return tbox;
    }

    private boolean hasMoreLines() {
        return this.fits(false);
    }

    /**
     * Checks whether the text height for the current line count fits the available height, with
     * one more line counted when addLine is set. A height of 0 or less, or of at least about 2^31,
     * counts as unbounded and always fits. When line limit, no clip and fit black box are all set,
     * one more line is counted and equality is allowed. Example, typographic format, lineHeight
     * 10, available 30: two lines give 20 < 30 and fit, while three give 30 and fail the strict
     * test.
     */
    public boolean fits(boolean addLine) {
        float textHeight = this.getAvailableHeight();
        if (textHeight <= 0.0F) {
            return true;
        } else if (textHeight >= 2.14748365E9F) {
            return true;
        } else {
            boolean testBoxHeight = this.lineState.layoutOptions.hasLineLimit() && this.lineState.layoutOptions.hasNoClip() && this.lineState.layoutOptions.hasFitBlackBox();
            int linesToAdd = 0;
            if (testBoxHeight) {
                ++linesToAdd;
            }

            if (addLine) {
                ++linesToAdd;
            }

            // The line count is raised only while the resulting height is measured.
            try {
                // The finally block restores lineCount even if getTextHeight throws.
                this.lineState.lineCount += linesToAdd;
                // A count of 0 means a height of 0, which fits any bounded height.
                float lineHeight = this.lineState.lineCount == 0 ? 0.0F : this.getTextHeight();
                return testBoxHeight ? lineHeight <= textHeight : lineHeight < textHeight;
            } finally {
                this.lineState.lineCount -= linesToAdd;
            }
        }
    }

    public float getLineHeight() {
        return this.lineHeight;
    }

    public float getAscent() {
        return this.ascent;
    }

    public float getDescent() {
        return this.descent;
    }

    public float getLeading() {
        return this.leading;
    }

    /**
     * The override font, when given, is the one measured; font stays the requested one.
     */
    private FontDescriptor getMeasureFont() {
        return this.overrideFont != null ? this.overrideFont : this.font;
    }

    private LineState createLineState() {
        LineState info = new LineState();
        info.text = this.text;
        info.fontSpec = this.font;
        info.layoutOptions = this.textOptions;
        // Vertical text swaps the box: the breaker's maxWidth is the layout height and its
        // maxHeight the layout width.
        if (this.textOptions.isDirectionVertical()) {
            info.maxHeight = this.layoutWidth;
            info.maxWidth = this.layoutHeight;
        } else {
            info.maxWidth = this.layoutWidth;
            info.maxHeight = this.layoutHeight;
        }

        if (this.defaultTabs) {
            info.tabOffset = 0.0F;
            info.tabStops = TabUtils.getTabStops(this.context, this.font);
        } else {
            // getTabStops writes the tab offset into this one-element array, which is then read
            // back into tabOffset; the array starts from info.tabOffset, which is still 0.
            float[] fp = new float[]{info.tabOffset};
            info.tabStops = this.textOptions.getTabStops(fp);
            info.tabOffset = fp[0];
        }

        // Tabs count only when the text has a tab character and the stops are more than a single
        // 0, so no stops or one stop of 0 leaves tab handling off.
        info.hasTabs = this.text.contains("\t") && (info.tabStops.length > 1 || info.tabStops.length == 1 && info.tabStops[0] != 0.0F);
        info.lineSeparator = lineSeparator;
        info.lineStart = 0;
        info.lineEnd = 0;
        return info;
    }

    private void initMeasurer() {
        FontDescriptor fallback = null;
        // A fallback is used only when the override font's family differs; an override of the same
        // family changes the metrics but not which font styles each character.
        if (this.hasFontDifference()) {
            fallback = this.overrideFont;
        }

        TextMeasurerFactory factory = new TextMeasurerFactory(this.text, this.font, fallback, this.renderContext);
        // measurerSource is built whatever skipMeasure says; only textMeasurer depends on it.
        if (!this.skipMeasure) {
            this.textMeasurer = factory.createMeasurer();
        }

        // Complex layout uses a tracking-free measurer with antialiasing and fractional metrics;
        // otherwise a cached measurer of the text with the same fallback is used.
        if (this.needsComplexLayout(this.font, this.text)) {
            this.measurerSource = new TextMeasurerAdapter(factory.createTrackedMeasurer());
        } else {
            this.measurerSource = new CachedTextMeasurer(this.text, this.font, fallback);
        }

    }

    /**
     * True when either font's family has no font data for its style, or when the text contains
     * something FontUtils.isPrintable rejects and is longer than one char; for a single such char,
     * two platform flags decide.
     */
    private boolean needsComplexLayout(FontDescriptor font, String text) {
        if (this.overrideFont != null && this.overrideFont.getFontFamily().getFontData(this.overrideFont.getStyleFlags()) == null) {
            return true;
        } else if (font.getFontFamily().getFontData(font.getStyleFlags()) == null) {
            return true;
        } else if (!FontUtils.isPrintable(font, text)) {
            if (text.length() > 1) {
                return true;
            } else {
                return PlatformFlags.strictLayoutA || PlatformFlags.strictLayoutB;
            }
        } else {
            return false;
        }
    }

    public float getAvailableHeight() {
        // Vertical text measures its height along the layout width, matching the swap in
        // createLineState.
        float textHeight = this.textOptions.isDirectionVertical() ? this.getLayoutWidth() : this.getLayoutHeight();
        boolean isGdi = this.textOptions.isGenericTypographic();
        if (!isGdi) {
        }

        return textHeight;
    }

    /**
     * The first line gets only the base offset; later lines, through getOffset, also add
     * getSpacing of listScale.
     */
    public float getFirstOffset(float listScale) {
        return getBaseOffset(this.context, this.textOptions, this.font);
    }

    public float getOffset(float listScale) {
        return getBaseOffset(this.context, this.textOptions, this.font) + this.getSpacing(listScale);
    }

    /**
     * Horizontal padding: spacing scaled by listScale plus the base offset on each side.
     */
    public float getPaddedWidth(float listScale) {
        float spacing = this.getSpacing(listScale);
        float padding = 2.0F * getBaseOffset(this.context, this.textOptions, this.font);
        return spacing + padding;
    }

    /**
     * Inverse of getPaddedWidth, using the multiline factor. Example: width 104.3 with base offset
     * 2 gives (104.3 - 4) / 1.003 = 100, and adding back 0.003 * 100 + 4 returns 104.3.
     */
    public float getFittedWidth(float width) {
        float factor = this.getSpacingFactor(true);
        float padding = 2.0F * getBaseOffset(this.context, this.textOptions, this.font);
        return (width - padding) / (1.0F + factor);
    }

    private float getSpacing(float width) {
        return this.getSpacingFactor(this.lineState.lineCount > 1) * width;
    }

    /**
     * Typographic formats get no spacing; otherwise multiline text uses 0.003 and single-line text
     * 0.03 of the width.
     */
    private float getSpacingFactor(boolean isMultiline) {
        if (this.textOptions.isGenericTypographic()) {
            return 0.0F;
        } else {
            return isMultiline ? 0.003F : 0.03F;
        }
    }

    /**
     * One sixth of the em size converted to scaled points, or 0 for typographic formats; an em of
     * 12 scaled points gives 2.
     */
    private static float getBaseOffset(Graphics2 context, StringFormat2 textOptions, FontDescriptor font) {
        if (textOptions.isGenericTypographic()) {
            return 0.0F;
        } else {
            float f = 1.0F / 6.0F;
            return FontUtils.toScaledPoints(font.getEmSize(), font.getUnit(), context) * f;
        }
    }

    /**
     * Typographic formats return the height unchanged. Otherwise, no lines, or one vertical or
     * right-to-left line, gives 1.11 times the height. Beyond that, an italic face gives 1.11
     * times the height minus leading, and an upright face gives 1.08 times with non-zero leading
     * or 1.11 times without. Example: lineHeight 10, leading 1, italic, two lines gives 1.11 * 9 =
     * 9.99.
     */
    public float getLineSpacing(float currentLineHeight) {
        if (this.getTextOptions().isGenericTypographic()) {
            return currentLineHeight;
        } else if (this.lineState.lineCount == 0) {
            return 1.11F * currentLineHeight;
        } else if (this.lineState.lineCount == 1 && (this.getTextOptions().isDirectionVertical() || this.getTextOptions().isDirectionRightToLeft())) {
            return 1.11F * currentLineHeight;
        } else if (this.isItalic()) {
            return 1.11F * (currentLineHeight - this.leading);
        } else {
            return this.leading == 0.0F ? 1.11F * currentLineHeight : 1.08F * currentLineHeight;
        }
    }

    private boolean isItalic() {
        // deriveFont(0) gives the plain style, so this asks whether the face itself slants, not
        // whether the italic style flag is set.
        return this.getMeasureFont().getFont().deriveFont(0).getItalicAngle() != 0.0F;
    }

    /**
     * Vertical text is drawn through a quarter-turn rotation; other text uses the identity.
     */
    public AffineTransform getRotation() {
        return this.getTextOptions().isDirectionVertical() ? rotateQuarter : Matrix2.IDENTITY.getTransform();
    }

    public AffineTransform getShift() {
        // Alignment 0 means no shift.
        if (this.getTextOptions().getLineAlignment() == 0) {
            return null;
        } else {
            float textHeight = this.getAvailableHeight();
            // A NaN height is treated as 0, the unbounded case.
            if (FloatHelper.isNaN(textHeight)) {
                textHeight = 0.0F;
            }

            float offset = textHeight - this.getLinesHeight();
            // A bounded box with no spare room gets no shift; with a height of 0 or less this
            // check is skipped and an offset of 0 or below is applied.
            if (textHeight > 0.0F && offset <= 0.0F) {
                return null;
            } else {
                // Alignment 1 halves the spare room, so 50 available and 30 of lines shift by 10.
                // Other values use the full room, except for vertical right-to-left text, which
                // gets no shift.
                if (this.getTextOptions().getLineAlignment() == 1) {
                    offset /= 2.0F;
                } else if (this.textOptions.isDirectionVertical() && this.textOptions.isDirectionRightToLeft()) {
                    return null;
                }

                // Vertical text shifts along x, horizontal text along y.
                return this.textOptions.isDirectionVertical() ? AffineTransform.getTranslateInstance((double)offset, 0.0) : AffineTransform.getTranslateInstance(0.0, (double)offset);
            }
        }
    }

    static {
        // A separator that is missing or ends with a newline is replaced by a plain "\n".
        String ls = UserDirs.homeDir;
        if (ls == null || ls.length() == 0 || ls.charAt(ls.length() - 1) == '\n') {
            ls = "\n";
        }

        lineSeparator = ls;
        // Java rotates positive angles from the x axis toward the y axis, so this is a quarter
        // turn in that direction.
        rotateQuarter = AffineTransform.getRotateInstance(1.5707963267948966);
    }
}
