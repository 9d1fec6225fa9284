/*
 * Breaks a string into lines for a font, a box size and a string format, and answers measurement
 * and placement questions about the result. The constructor reads the font metrics, builds the
 * measurers, creates a TextLineState and picks one of four LineBuilder variants depending on
 * whether tab stops apply and whether wrapping is off. It then pulls lines from createNextLine
 * until none is left and stores them. The builders call back into canFitLine, findBreakIndex and
 * getRangeWidth while they fill the shared state, whose lineIndex counts the built lines and
 * drives the height formulas. nextLine then hands the stored lines out in order.
 */
package com.belvovio.signature.internal.c.a.i.internal.text4;

import com.belvovio.signature.internal.lib.drawing.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.array.Environment;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.fontmetrics.FontCheck;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.hatch2.Matrices;
import com.belvovio.signature.internal.text.layout3.TextLayoutRun;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.linebreak.NoWrapLineBuilder;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.linebreak.TabbedLineBuilder;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.linebreak.TabbedNoWrapLineBuilder;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.linebreak.WrapLineBuilder;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.metrics.RunMeasurer;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.metrics.TextMeasurerMetrics;
import com.belvovio.signature.internal.text.metrics.TextRunMetrics;
import com.belvovio.signature.internal.text.nodes.AbstractTextNode;
import com.belvovio.signature.internal.text.nodes.LineBox;
import com.belvovio.signature.internal.text.nodes.TextRun;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.settings.EnvironmentFlags;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.tabs.DefaultTabStops;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class LineLayout {
    private static final float LINE_HEIGHT_NORMAL = 1.08f;
    private static final float LINE_HEIGHT_ADJUSTED = 1.11f;
    private static final float LINE_HEIGHT_SPACED = 1.11f;
    private static final float SPACING_LARGE = 0.03f;
    private static final float SPACING_SMALL = 0.003f;
    private static String defaultNewline;

    static {
        // A line separator ending in a line feed is reduced to a single '\n'.
        String newline = Environment.empty;
        if (newline == null || newline.length() == 0 || newline.charAt(newline.length() - 1) == '\n') {
            newline = "\n";
        }
        defaultNewline = newline;
    }

    protected final GdiFont font;
    /**
     * Optional second font. When it is present it supplies the metrics, and if its name differs
     * from font it is also used for the runs it can display.
     */
    protected final GdiFont fallbackFont;
    protected final GraphicsCanvas canvas;

    private final boolean fixedLayout = false;
    private final boolean skipMeasure;
    /**
     * Filled once during construction. nextLine walks it with lineCursor, which is never reset.
     */
    private final List<TextLine> lines = new ArrayList<>();
    private final String text;
    private final FontRenderContext renderContext;
    private final StringFormat2 options;
    private final float maxWidth;
    private final float maxHeight;
    private final boolean noWrap;
    private int lineCursor = 0;
    private float ascent;
    private float descent;
    private float leading;
    private float fontHeight;
    private TextMeasurer measurer;
    private RunMeasurer runMeasurer;
    /**
     * Shared with the line builder, which advances endIndex and fills the range queue. After
     * layout, lineIndex holds the number of lines built, and the height and spacing methods read
     * it.
     */
    private TextLineState currentState;
    private LineBuilder lineBuilder;

    public LineLayout(GraphicsCanvas canvas, String value, GdiFont font, FontRenderContext context, StringFormat2 options,
                      float maxWidth, float maxHeight, boolean skipMeasure) {
        this(canvas, value, font, null, context, options, maxWidth, maxHeight, skipMeasure);
    }

    public LineLayout(GraphicsCanvas canvas, String value, GdiFont font, GdiFont fallbackFont, FontRenderContext context,
                      StringFormat2 options, float maxWidth, float maxHeight, boolean skipMeasure) {
        if (font == null) {
            throw new ArgumentNullException("Value of 'font' cannot be null");
        }
        this.skipMeasure = skipMeasure;
        this.canvas = canvas;
        // Null text becomes empty. Every U+FFFF is replaced with U+FFFE before measuring.
        this.text = value != null ? value.replaceAll("\uffff", "\ufffe") : "";
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.renderContext = context;
        // A null format means no wrapping and default tab stops taken from the font. A default
        // StringFormat2 is still stored, so option queries never see null.
        this.noWrap = options == null;
        this.options = options != null ? options : new StringFormat2();
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        initLayout();
    }

    private void initLayout() {
        // Metrics come from the fallback font when one is given, and from font otherwise.
        GdiFont layoutFont = getPrimaryFont();
        int style = layoutFont.getStyle();
        ascent = FontCheck.getAscent(layoutFont, style);
        descent = FontCheck.getDescent(layoutFont, style);
        leading = FontCheck.getLeading(layoutFont, style);
        fontHeight = FontCheck.getLineSpacing(layoutFont, style);

        // Measurers are built only for non-empty text. With empty text createNextLine stops at
        // once, because endIndex 0 is not below length 0, so runMeasurer is never needed.
        if (text.length() > 0) {
            initMeasurers();
        }

        currentState = createLineState();
        // hasTabs is true only when the text contains a tab and a non-zero tab stop exists. The
        // no-wrap choice here comes from the format's own flag, not from the noWrap field.
        if (currentState.hasTabs) {
            lineBuilder = options.isNoWrap()
                    ? new TabbedNoWrapLineBuilder(this, currentState)
                    : new TabbedLineBuilder(this, currentState);
        } else {
            lineBuilder = options.isNoWrap()
                    ? new NoWrapLineBuilder(this, currentState)
                    : new WrapLineBuilder(this, currentState);
        }

        // Lines are built eagerly, and the builder chosen above must already share currentState.
        TextLine node;
        while ((node = createNextLine()) != null) {
            lines.add(node);
        }
    }

    public int getSpacingCount() {
        return canvas == null ? 0 : canvas.getCompositeRule();
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public StringFormat2 getLayoutOptions() {
        return options;
    }

    public int getEndIndex() {
        return currentState.endIndex;
    }

    public int getLineIndex() {
        return currentState.lineIndex;
    }

    /**
     * Adds the side indents and spacing of getTotalIndent to the widest line. For example, with a
     * widest line of 100, a font that measures 12 pixels (indent 2), a non-typographic format and
     * two lines, the result is 100 + 4 + 0.003 × 100 = 104.3.
     */
    public float measureTextWidth() {
        float widest = 0f;
        for (TextLine node : lines) {
            float width = node.getWidth();
            if (width > widest) {
                widest = width;
            }
        }
        return widest + getTotalIndent(widest);
    }

    public float getTotalHeight() {
        return options.getGenericTypographic() ? getSingleLineHeight() : getMultiLineHeight();
    }

    private boolean hasFallbackFont() {
        return fallbackFont != null && !font.getName().equals(fallbackFont.getName());
    }

    /**
     * Used for generic typographic formats. A single horizontal, left-to-right line without a
     * distinct fallback drops the leading: with fontHeight 20 and leading 2 this gives 18, while
     * three lines give 60 and no lines give 0.
     */
    private float getSingleLineHeight() {
        if (currentState.lineIndex == 1) {
            if (!options.isDirectionVertical() && !options.isDirectionRightToLeft() && !hasFallbackFont()) {
                return fontHeight - leading;
            }
            return fontHeight;
        }
        return currentState.lineIndex * fontHeight;
    }

    /**
     * The first line is sized by getLineHeightFor, and each further line adds fontHeight, with the
     * leading added once. For example, with fontHeight 20, leading 2, a non-italic font and three
     * lines: 1.08 × 20 = 21.6, plus 2 × 20 + 2 = 42, giving 63.6.
     */
    private float getMultiLineHeight() {
        float lineHeight = getLineHeightFor(fontHeight);
        if (currentState.lineIndex > 1) {
            lineHeight += (currentState.lineIndex - 1) * fontHeight + leading;
        }
        return lineHeight;
    }

    public float getRangeWidth(int start, int end) {
        return runMeasurer.getWidth(start, end);
    }

    public int findBreakIndex(int startIndex, float width) {
        return runMeasurer.getBreakIndex(startIndex, width);
    }

    public TextLine nextLine() {
        if (lineCursor < lines.size()) {
            return lines.get(lineCursor++);
        }
        return null;
    }

    /**
     * Stops when the text is used up, when state.ascent (taken from maxWidth or maxHeight) is
     * negative, or when canFitLine refuses another line. The builder advances endIndex from the
     * previous end, and a builder that makes no progress ends layout instead of looping.
     */
    private TextLine createNextLine() {
        if (currentState == null || currentState.endIndex >= currentState.text.length() || currentState.ascent < 0f) {
            return null;
        }
        if (!advanceLayout()) {
            return null;
        }
        currentState.startIndex = currentState.endIndex;
        lineBuilder.layoutNextLine();
        if (currentState.endIndex <= currentState.startIndex) {
            return null;
        }
        currentState.currentText = currentState.text.substring(currentState.startIndex, currentState.endIndex);
        return buildLine(currentState);
    }

    /**
     * Each run receives fontHeight times the number of lines already built, so the third line
     * (lineIndex 2) at fontHeight 20 receives 40. A single range becomes one TextRun, and several
     * ranges become a LineBox holding weighted runs. Either way the queue is emptied before the
     * next line. An empty queue returns null without advancing lineIndex, which ends layout.
     */
    private TextLine buildLine(TextLineState lineState) {
        float lineHeight = fontHeight * lineState.lineIndex;
        if (lineState.ranges.isEmpty()) {
            return null;
        }

        AbstractTextNode node;
        if (lineState.ranges.size() == 1) {
            node = buildRunSegment(lineState.ranges.poll(), lineHeight);
        } else {
            LineBox lineBox = new LineBox(this, lineState.startIndex, lineState.endIndex, currentState.currentText);
            for (TextLineState.TextRange range : lineState.ranges) {
                lineBox.addSegment(buildRunSegment(range, lineHeight), range.weight);
            }
            lineState.clearRanges();
            node = lineBox;
        }

        lineState.lineIndex++;
        return node;
    }

    private TextRun buildRunSegment(TextLineState.TextRange range, float lineHeight) {
        // Range bounds are absolute indices into the full text, not offsets within the line.
        String segment = text.substring(range.start, range.end);
        return new TextRun(this, new TextLayoutRun(runMeasurer, measurer, range.start, range.end),
                runMeasurer, range.weight, lineHeight, range.start, range.end, segment);
    }

    private boolean advanceLayout() {
        return canFitLine(false);
    }

    /**
     * Checks whether the text height, counted with any extra lines, still fits within the wrap
     * width. A width of zero or less, or at least 2.1474836E9, counts as unbounded. When line
     * limit, no clip and fit black box are all set, one extra line is counted and the height may
     * equal the width; otherwise it must stay below it. With fontHeight 20, leading 2, a
     * non-italic font, lineIndex 2 and width 70, the height is 21.6 + 22 = 43.6, which is below
     * 70, so another line is allowed.
     */
    public boolean canFitLine(boolean extraSpacing) {
        float wrapWidth = getWrapWidth();
        if (wrapWidth <= 0f || wrapWidth >= 2.1474836E9f) {
            return true;
        }

        boolean strictFit = currentState.layoutOptions.isLineLimit()
                && currentState.layoutOptions.isNoClip()
                && currentState.layoutOptions.isFitBlackBox();

        int extraLines = 0;
        if (strictFit) {
            extraLines++;
        }
        if (extraSpacing) {
            extraLines++;
        }

        // lineIndex is raised only for this measurement and is restored in finally, even if
        // getTotalHeight throws. At lineIndex 0 the height is 0, so the first line fits in any
        // positive width.
        try {
            currentState.lineIndex += extraLines;
            float height = currentState.lineIndex == 0 ? 0f : getTotalHeight();
            return strictFit ? height <= wrapWidth : height < wrapWidth;
        } finally {
            currentState.lineIndex -= extraLines;
        }
    }

    public float getAscent() {
        return ascent;
    }

    public float getDescent() {
        return descent;
    }

    public float getLeading() {
        return leading;
    }

    public float getFontHeight() {
        return fontHeight;
    }

    private GdiFont getPrimaryFont() {
        return fallbackFont != null ? fallbackFont : font;
    }

    private TextLineState createLineState() {
        TextLineState state = new TextLineState();
        state.text = text;
        state.font = font;
        state.layoutOptions = options;

        // For vertical text the two bounds are swapped between state.ascent and state.descent.
        if (options.isDirectionVertical()) {
            state.descent = maxWidth;
            state.ascent = maxHeight;
        } else {
            state.ascent = maxWidth;
            state.descent = maxHeight;
        }

        if (noWrap) {
            state.leftIndent = 0f;
            state.tabStops = DefaultTabStops.forFont(canvas, font);
        } else {
            float[] tabs = new float[]{0f};
            state.tabStops = options.getTabStops(tabs);
            state.leftIndent = tabs[0];
        }

        // For example, stops {0} give no tab handling, while {40} or {0, 40} do, provided the text
        // contains a tab.
        state.hasTabs = text.indexOf("\t") > -1
                && (state.tabStops.length > 1
                    || state.tabStops.length == 1 && state.tabStops[0] != 0f);

        state.newline = defaultNewline;
        state.startIndex = 0;
        state.endIndex = 0;
        return state;
    }

    /**
     * The fallback is passed on only when its name differs from font's. Bit 0x1 of the format
     * flags is passed as the right-to-left switch. The plain measurer is skipped when skipMeasure
     * is set, leaving it null, but the run metrics are always built: from a tracked measurer when
     * needsFallback is true, and from TextRunMetrics otherwise.
     */
    private void initMeasurers() {
        GdiFont fallback = null;
        if (hasFallbackFont()) {
            fallback = fallbackFont;
        }

        TextRunBuilder builder = new TextRunBuilder(text, font, fallback, renderContext,
                (options.getFormatFlags() & 0x1) != 0);
        if (!skipMeasure) {
            measurer = builder.createMeasurer();
        }

        if (needsFallback(font, text)) {
            runMeasurer = new TextMeasurerMetrics(builder.createTrackedMeasurer());
        } else {
            runMeasurer = new TextRunMetrics(text, font, fallback);
        }
    }

    /**
     * True when either font's family has no face for its style, or when the candidate cannot
     * display the text and the text is longer than one character or either EnvironmentFlags switch
     * is on. A single character that cannot be displayed, with both switches off, still gives
     * false.
     */
    private boolean needsFallback(GdiFont candidate, String value) {
        if (fallbackFont != null && fallbackFont.getFamily().getFace(fallbackFont.getStyle()) == null) {
            return true;
        }
        if (candidate.getFamily().getFace(candidate.getStyle()) == null) {
            return true;
        }
        if (!FontCheck.canDisplay(candidate, value)) {
            if (value.length() > 1) {
                return true;
            }
            if (EnvironmentFlags.measureWithLayout || EnvironmentFlags.measureWithLayoutFallback) {
                return true;
            }
        }
        return false;
    }

    public float getWrapWidth() {
        // Vertical text is limited by maxWidth and other text by maxHeight. canFitLine and
        // getBaselineShift compare line heights against this value.
        float wrapWidth = options.isDirectionVertical() ? getMaxWidth() : getMaxHeight();
        if (!options.getGenericTypographic()) {
        }
        return wrapWidth;
    }

    public float getStartIndent(float width) {
        return measureIndent(canvas, options, font);
    }

    /**
     * Adds the spacing share of the width to the side indent.
     */
    public float getTrailingIndent(float width) {
        return measureIndent(canvas, options, font) + getSpacing(width);
    }

    public float getTotalIndent(float width) {
        float spacing = getSpacing(width);
        return 2.0f * measureIndent(canvas, options, font) + spacing;
    }

    /**
     * Undoes getTotalIndent: it removes both side indents and divides by 1 plus the small spacing
     * factor. For example, width 104 with indent 2 gives 100 / 1.003 ≈ 99.70. A generic
     * typographic format returns the width unchanged.
     */
    public float getAvailableWidth(float width) {
        float spacingFactor = getSpacingFactor(true);
        return (width - 2.0f * measureIndent(canvas, options, font)) / (1.0f + spacingFactor);
    }

    /**
     * A generic typographic format keeps the height as it is. Otherwise, before any line exists,
     * or on the first vertical or right-to-left line, the height is multiplied by 1.11, so 20
     * becomes 22.2. An italic face uses 1.11 × (height − leading), so 20 with leading 2 gives
     * 19.98. A zero leading uses 1.11, and any other case uses 1.08, giving 21.6.
     */
    public float getLineHeightFor(float height) {
        if (getLayoutOptions().getGenericTypographic()) {
            return height;
        }
        if (currentState.lineIndex == 0) {
            return LINE_HEIGHT_ADJUSTED * height;
        }
        if (currentState.lineIndex == 1 && (getLayoutOptions().isDirectionVertical() || getLayoutOptions().isDirectionRightToLeft())) {
            return LINE_HEIGHT_ADJUSTED * height;
        }
        if (isItalic()) {
            return LINE_HEIGHT_ADJUSTED * (height - leading);
        }
        if (leading == 0f) {
            return LINE_HEIGHT_ADJUSTED * height;
        }
        return LINE_HEIGHT_NORMAL * height;
    }

    /**
     * For width 100, this is 3 while at most one line exists and 0.3 once there are more, and 0
     * for a generic typographic format.
     */
    private float getSpacing(float width) {
        return getSpacingFactor(currentState.lineIndex > 1) * width;
    }

    private float getSpacingFactor(boolean extraSpacing) {
        if (options.getGenericTypographic()) {
            return 0f;
        }
        return extraSpacing ? SPACING_SMALL : SPACING_LARGE;
    }

    /**
     * One sixth of the font size converted to pixels, so a font that measures 12 pixels gives 2. A
     * generic typographic format gives 0.
     */
    private static float measureIndent(GraphicsCanvas canvas, StringFormat2 options, GdiFont font) {
        if (options.getGenericTypographic()) {
            return 0f;
        }
        float ratio = 1f / 6f;
        return FontCheck.toPixels(font.getSize(), font.getUnit(), canvas) * ratio;
    }

    public static float computeIndent(GraphicsCanvas canvas, StringFormat2 options, GdiFont font, float width) {
        return measureIndent(canvas, options, font);
    }

    /**
     * Reads the italic angle of the plain-style derivation of the primary native font, so it
     * reacts to a face that is slanted in itself rather than to a requested italic style.
     */
    private boolean isItalic() {
        return getPrimaryFont().getNativeFont().deriveFont(0).getItalicAngle() != 0f;
    }

    /**
     * Vertical text is turned a quarter turn by the shared rotate90 transform, and other text gets
     * the identity.
     */
    public AffineTransform getTransform() {
        return getLayoutOptions().isDirectionVertical() ? rotate90 : Matrices.identity.toAffineTransform();
    }

    /**
     * Returns null for line alignment 0. The free space is the wrap width minus the multi-line
     * height, with an infinite width counted as 0, which makes the shift the negative height. A
     * bounded box that the text already fills gives null. Alignment 1 halves the space. Other
     * alignments keep the whole space, except vertical right-to-left text, which gets null. For
     * example, width 100, height 43.6 and alignment 1 give a shift of 28.2 along y for horizontal
     * text.
     */
    public AffineTransform getBaselineShift() {
        if (getLayoutOptions().getLineAlignment() == 0) {
            return null;
        }

        float wrap = getWrapWidth();
        if (SingleHelper.isPositiveInfinity(wrap)) {
            wrap = 0f;
        }

        float shift = wrap - getMultiLineHeight();
        if (wrap > 0f && shift <= 0f) {
            return null;
        }

        if (getLayoutOptions().getLineAlignment() == 1) {
            shift /= 2f;
        } else if (getLayoutOptions().isDirectionVertical() && getLayoutOptions().isDirectionRightToLeft()) {
            return null;
        }

        return getLayoutOptions().isDirectionVertical()
                ? AffineTransform.getTranslateInstance(shift, 0.0)
                : AffineTransform.getTranslateInstance(0.0, shift);
    }

    private static final AffineTransform rotate90 = AffineTransform.getRotateInstance(Math.PI / 2f);
}
