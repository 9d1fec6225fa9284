/*
 * Lays a string out into lines inside a width and height box and serves the finished lines in
 * order. Construction derives font metrics, builds the measurers, fills a LayoutState and picks a
 * wrapper by tab use and no-wrap. It then eagerly builds every line: each wrapper call moves
 * state.lineEnd and queues segments, which buildLine turns into a single-run or composite line.
 * Height checks, line advances, indents and alignment offsets all read state.lineCount, so their
 * results depend on how many lines have been built so far.
 */
package com.belvovio.signature.internal.text.layout2;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.textwrap.FullLineWrapper;
import com.belvovio.signature.internal.c.a.b.internal.textwrap.ProportionalWrapper;
import com.belvovio.signature.internal.c.a.b.internal.textwrap.SimpleWrapper;
import com.belvovio.signature.internal.c.a.b.internal.textwrap.TabAwareWrapper;
import com.belvovio.signature.internal.core.api.backend.internal.platform.Grouper;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.core.api.backend.internal.fonts.FontUtils;
import com.belvovio.signature.internal.core.api.backend.internal.lines.AbstractTextLine;
import com.belvovio.signature.internal.core.api.backend.internal.lines.CompositeTextLine;
import com.belvovio.signature.internal.core.api.backend.internal.lines.SingleRunLine;
import com.belvovio.signature.internal.core.api.backend.internal.measure.GlyphMeasurer;
import com.belvovio.signature.internal.text.measure2.Measurer;
import com.belvovio.signature.internal.text.measure2.TextMeasurerAdapter;
import com.belvovio.signature.internal.core.api.backend.internal.runs.TextRun;
import com.belvovio.signature.internal.core.api.backend.internal.tabs.TabStopUtil;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class TextLayout2 {
    /**
     * Line-advance multipliers used by computeLineAdvance; the compact one applies to later lines
     * of upright fonts with nonzero leading.
     */
    private static final float compactLineFactor = 1.08F;
    private static final float normalLineFactor = 1.11F;
    private static final float defaultLineFactor = 1.11F;
    private static final float letterSpacingFactor = 0.03F;
    private static final float tightSpacingFactor = 0.003F;
    /**
     * Set once by the static initializer and copied into each LayoutState.
     */
    private static String lineSeparator;
    /**
     * Quarter turn (pi/2 radians) returned by getRotation for vertical formats.
     */
    private static final AffineTransform rotateQuarter = AffineTransform.getRotateInstance(1.5707963267948966D);
    private final boolean createMeasurer;
    private final float maxWidth;
    private final float maxHeight;
    /**
     * True when no format was passed; createState then uses default tab stops instead of the
     * format's own.
     */
    private final boolean usesDefaultFormat;
    private final StringFormat2 format;
    private final FontRenderContext renderContext;
    private final String text;
    protected final GraphicsFont font;
    protected final GraphicsFont fallbackFont;
    protected final RenderContext2 graphics;
    private LayoutState state;
    private LineBreaker lineBreaker;
    private TextMeasurer measurer;
    /**
     * Width and break-index source behind getRangeWidth and findFitIndex. It stays null for empty
     * text, where no line is ever built because lineEnd 0 already reaches length 0.
     */
    private Measurer measure;
    private final boolean allowOverflow = false;
    /**
     * Filled completely during construction; lineIndex is the read cursor used by nextLine.
     */
    private List<TextLine> lines = new ArrayList<>();
    private int lineIndex = 0;
    private float ascent;
    private float descent;
    private float leading;
    private float lineHeight;

    public TextLayout2(RenderContext2 renderContext, String text, GraphicsFont font, FontRenderContext fontRenderContext, StringFormat2 format, float width, float height, boolean createMeasurer) {
        this(renderContext, text, font, null, fontRenderContext, format, width, height, createMeasurer);
    }

    /**
     * Only font is required: null text becomes the empty string and a null format becomes a new
     * StringFormat2, so getFormat never returns null.
     */
    public TextLayout2(RenderContext2 renderContext, String text, GraphicsFont font, GraphicsFont fallbackFont, FontRenderContext fontRenderContext, StringFormat2 format, float width, float height, boolean createMeasurer) {
        if (font == null) {
            throw new ArgumentNullException2("Value of 'font' cannot be null");
        }
        this.createMeasurer = createMeasurer;
        this.graphics = renderContext;
        this.text = ((text == null) ? "" : text.replaceAll("\uffff", "\ufffe"));
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.renderContext = fontRenderContext;
        this.usesDefaultFormat = (format == null);
        this.format = (format != null) ? format : new StringFormat2();
        this.maxWidth = width;
        this.maxHeight = height;
        init();
    }

    /**
     * Metrics come from the fallback font when one is given, otherwise from the main font. The
     * build loop ends at the first null from buildNextLine. That covers end of text, no height
     * left, a wrapper that makes no progress, or a line with no segments.
     */
    private void init() {
        GraphicsFont measureFont = getMeasureFont();
        int styleIndex = measureFont.getStyle();
        this.ascent = FontUtils.getAscent(measureFont, styleIndex);
        this.descent = FontUtils.getDescent(measureFont, styleIndex);
        this.leading = FontUtils.getLeading(measureFont, styleIndex);
        this.lineHeight = FontUtils.getLineSpacing(measureFont, styleIndex);
        if (this.text.length() > 0)
            initMeasurer();
        this.state = createState();
        // Tab-aware wrappers are chosen only when createState found a tab character and usable tab
        // stops; no-wrap selects ProportionalWrapper or FullLineWrapper in each pair.
        if (this.state.hasTabs) {
            this.lineBreaker = getFormat().isNoWrap() ? new ProportionalWrapper(this, this.state) : new TabAwareWrapper(this, this.state);
        } else {
            this.lineBreaker = getFormat().isNoWrap() ? new FullLineWrapper(this, this.state) : new SimpleWrapper(this, this.state);
        }
        TextLine line = null;
        while ((line = buildNextLine()) != null) {
            this.lines.add(line);
        }
    }

    public int getGlyphCount() {
        return (this.graphics == null) ? 0 : this.graphics.getStrokeStyle();
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    public float getMaxHeight() {
        return this.maxHeight;
    }

    public StringFormat2 getFormat() {
        return this.format;
    }

    public int getEndIndex() {
        return this.state.lineEnd;
    }

    public int getLineCount() {
        return this.state.lineCount;
    }

    /**
     * Returns the widest built line plus getTotalIndent, called with that width; with no lines the
     * width part is 0.
     */
    public float getMaxLineWidth() {
        float maxWidth = 0.0F;
        for (TextLine line : this.lines) {
            float lineWidth = line.getWidth();
            if (lineWidth > maxWidth)
                maxWidth = lineWidth;
        }
        maxWidth += getTotalIndent(maxWidth);
        return maxWidth;
    }

    public float getLineAdvance() {
        return getFormat().isGenericDefault() ? getSingleLineAdvance() : getMultiLineAdvance();
    }

    private boolean hasFallbackFont() {
        return (this.fallbackFont != null && !this.font.getName().equals(this.fallbackFont.getName()));
    }

    /**
     * Used for generic-default formats. Example: lineHeight 14, leading 2. One line gives 12, or
     * 14 when the text is vertical or right-to-left, a differently named fallback font is set, or
     * the font is named Gulim. Three lines give 42 and zero lines give 0.
     */
    private float getSingleLineAdvance() {
        if (this.state.lineCount == 1) {
            if (getFormat().isDirectionVertical() || getFormat().isDirectionRightToLeft() || hasFallbackFont() || this.state.font.getName().equals("Gulim"))
                return this.lineHeight;
            return this.lineHeight - this.leading;
        }
        return this.state.lineCount * this.lineHeight;
    }

    /**
     * The first line uses computeLineAdvance, and later lines add full lineHeight plus one
     * leading. Example: lineHeight 14, leading 2, upright font, three lines: 1.08*14 = 15.12, plus
     * 2*14 + 2 = 30, for a total of 45.12.
     */
    private float getMultiLineAdvance() {
        float lineAdvance = computeLineAdvance(this.lineHeight);
        if (this.state.lineCount > 1)
            lineAdvance += (this.state.lineCount - 1) * this.lineHeight + this.leading;
        return lineAdvance;
    }

    public float getRangeWidth(int lineStart, int index) {
        return this.measure.getAdvance(lineStart, index);
    }

    public int findFitIndex(int lineStart, float width) {
        return this.measure.getBreakIndex(lineStart, width);
    }

    /**
     * Returns built lines one by one and then null; this class never resets the cursor.
     */
    public TextLine nextLine() {
        if (this.lineIndex < this.lines.size()) {
            return this.lines.get(this.lineIndex++);
        }
        return null;
    }

    /**
     * Produces one line, or null to stop the build loop in init.
     */
    private TextLine buildNextLine() {
        // A negative box width stops layout before any line is built.
        if (this.state == null || this.state.lineEnd >= this.state.text.length() || this.state.width < 0.0F)
            return null;
        if (!canAdvance())
            return null;
        // Each line starts where the previous one ended; the wrapper must then move lineEnd
        // forward and queue the line's segments.
        this.state.lineStart = this.state.lineEnd;
        this.lineBreaker.findLineEnd();
        // Stops when the wrapper makes no progress, which would otherwise repeat the same empty
        // line forever.
        if (this.state.lineEnd <= this.state.lineStart)
            return null;
        this.state.lineText = this.state.text.substring(this.state.lineStart, this.state.lineEnd);
        return buildLine(this.state);
    }

    private TextLine buildLine(LayoutState state) {
        // y is taken before lineCount is incremented, so the first line sits at 0, the second at
        // lineHeight, and so on.
        float y = this.lineHeight * state.lineCount;
        // No queued segments ends layout even if text remains, and lineCount is left unchanged.
        if (state.segments.isEmpty())
            return null;
        AbstractTextLine line = null;
        if (state.segments.size() == 1) {
            // poll removes the only segment, so the queue is empty for the next line.
            line = createSegment(state.segments.poll(), y);
        } else {
            CompositeTextLine multiLine = new CompositeTextLine(this, state.lineStart, state.lineEnd, this.state.lineText);
            for (LayoutState.Segment segment : state.segments) {
                multiLine.addElement(createSegment(segment, y), segment.width);
            }
            // Iterating does not consume the queue, so it is cleared here before the next wrapper
            // call.
            state.clearSegments();
            line = multiLine;
        }
        // Only produced lines are counted; getLineCount and all advance calculations depend on
        // this count.
        state.lineCount++;
        return line;
    }

    private SingleRunLine createSegment(LayoutState.Segment segment, float y) {
        String runText = this.text.substring(segment.start, segment.end);
        TextRun textRun = new TextRun(this.measure, this.measurer, segment.start, segment.end);
        return new SingleRunLine(this, textRun, this.measure, segment.width, y, segment.start, segment.end, runText);
    }

    private boolean canAdvance() {
        return fitsWithinHeight(false);
    }

    /**
     * Tests whether the lines built so far, plus any extra lines counted here, still fit along the
     * stacking direction.
     */
    public boolean fitsWithinHeight(boolean includeLastLine) {
        float wrapWidth = getWrapWidth();
        // A non-positive or huge limit, including positive infinity, is treated as unbounded.
        if (wrapWidth <= 0.0F || wrapWidth >= 2.14748365E9F)  // Integer.MAX_VALUE as float
            return true;
        // When line limit, no clip and no-fit-black-box are all set, one extra line must fit and
        // equality counts as fitting. Otherwise the advance must stay strictly below the limit.
        boolean strict = (this.state.format.isLineLimit() && this.state.format.isNoClip() && this.state.format.isNoFitBlackBox());
        int extraLines = 0;
        if (strict)
            extraLines++;
        if (includeLastLine)
            extraLines++;
        try {
            // lineCount is raised temporarily so getLineAdvance sees the hypothetical count, and
            // finally restores it even if measuring throws. Example: two built lines,
            // includeLastLine true, not strict: the advance for three lines must be below the
            // limit.
            this.state.lineCount += extraLines;
            float advance = (this.state.lineCount == 0) ? 0.0F : getLineAdvance();
            return strict ? (advance <= wrapWidth) : (advance < wrapWidth);
        } finally {
            this.state.lineCount -= extraLines;
        }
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

    public float getLineHeight() {
        return this.lineHeight;
    }

    private GraphicsFont getMeasureFont() {
        return (this.fallbackFont != null) ? this.fallbackFont : this.font;
    }

    private LayoutState createState() {
        LayoutState state = new LayoutState();
        state.text = this.text;
        state.font = this.font;
        state.format = this.format;
        // Vertical text swaps the box so state.width is always the extent along a line.
        if (getFormat().isDirectionVertical()) {
            state.height = this.maxWidth;
            state.width = this.maxHeight;
        } else {
            state.width = this.maxWidth;
            state.height = this.maxHeight;
        }
        // format.getTabStops reports its offset through the one-element array.
        if (this.usesDefaultFormat) {
            state.tabOffset = 0.0F;
            state.tabStops = TabStopUtil.getDefaultTabStops(this.graphics, this.font);
        } else {
            float[] tabOffset = new float[1];
            state.tabStops = this.format.getTabStops(tabOffset);
            state.tabOffset = tabOffset[0];
        }
        // Tabs are honored only when the text has a tab and the stops are more than a single zero
        // value; an empty stop array counts as no tabs.
        state.hasTabs = (this.text.contains("\t") && (state.tabStops.length > 1 || (state.tabStops.length == 1 && state.tabStops[0] != 0.0F)));
        state.lineSeparator = TextLayout2.lineSeparator;
        state.lineStart = 0;
        state.lineEnd = 0;
        return state;
    }

    /**
     * A fallback font is passed on only when its name differs from the main font's.
     */
    private void initMeasurer() {
        GraphicsFont fallbackFont = null;
        if (hasFallbackFont()) {
            fallbackFont = this.fallbackFont;
        }
        TextMeasurerBuilder builder = new TextMeasurerBuilder(this.text, this.font, fallbackFont, this.renderContext);
        // The AWT TextMeasurer is built only when createMeasurer is false; otherwise measurer
        // stays null.
        if (!this.createMeasurer) {
            this.measurer = builder.createMeasurer();
        }
        // Chooses between an adapter over a TextMeasurer built without tracking and a
        // GlyphMeasurer over the text and fonts.
        if (needsSimpleMeasure(this.font, this.text)) {
            this.measure = new TextMeasurerAdapter(builder.createMeasurerWithoutTracking());
        } else {
            this.measure = new GlyphMeasurer(this.text, this.font, fallbackFont);
        }
    }

    /**
     * Returns true when either font's family has no font for the requested style.
     */
    private boolean needsSimpleMeasure(GraphicsFont font, String text) {
        if (this.fallbackFont != null) {
            if (this.fallbackFont.getFamily().getFontForStyle(this.fallbackFont.getStyle()) == null) {
                return true;
            }
        }
        if (font.getFamily().getFontForStyle(font.getStyle()) == null) {
            return true;
        }
        // Otherwise, text the font cannot fully support needs it when it is longer than one char.
        // A single char needs it only when either Grouper flag is set. Fully supported text
        // returns false.
        boolean isSimple = !FontUtils.isFullySupported(font, text);
        if (isSimple) {
            boolean needs = (text.length() > 1);
            if (!needs)
                needs = (Grouper.preferLayoutMeasure || Grouper.forceLayoutMeasure);
            return needs;
        }
        return false;
    }

    /**
     * Gives the limit along the direction lines stack: the box height for horizontal text and the
     * box width for vertical text.
     */
    public float getWrapWidth() {
        float width = getFormat().isDirectionVertical() ? getMaxWidth() : getMaxHeight();
        if (!getFormat().isGenericDefault()) {
        }
        return width;
    }

    public static float computeIndent(RenderContext2 graphics, StringFormat2 format, GraphicsFont font, float fontSize) {
        return computeBaseIndent(graphics, format, font);
    }

    public float getBaseIndent(float fontSize) {
        return computeBaseIndent(this.graphics, this.format, this.font);
    }

    public float getLeadingIndent(float fontSize) {
        return computeBaseIndent(this.graphics, this.format, this.font) + getSpacingPadding(fontSize);
    }

    /**
     * Twice the base indent, one per side, plus the spacing padding for the given size.
     */
    public float getTotalIndent(float fontSize) {
        float spacingPadding = getSpacingPadding(fontSize);
        return 2.0F * computeBaseIndent(this.graphics, this.format, this.font) + spacingPadding;
    }

    /**
     * Removes both side indents and divides by 1 plus the multi-line spacing factor. Example:
     * width 100, base indent 2, non-default format: 96 / 1.003 ≈ 95.71.
     */
    public float getAvailableWidth(float width) {
        float factor = getSpacingFactor(true);
        return (width - 2.0F * computeBaseIndent(this.graphics, this.format, this.font)) / (1.0F + factor);
    }

    /**
     * Uses the tight factor once more than one line is built, otherwise the wider single-line
     * factor.
     */
    private float getSpacingPadding(float fontSize) {
        return getSpacingFactor((this.state.lineCount > 1)) * fontSize;
    }

    /**
     * Returns 0 for generic-default formats, otherwise 0.003 for multi-line and 0.03 for
     * single-line.
     */
    private float getSpacingFactor(boolean isMultiLine) {
        return getFormat().isGenericDefault() ? 0.0F : (isMultiLine ? 0.003F : 0.03F);
    }

    /**
     * One sixth of the font size after FontUtils conversion, or 0 for generic-default formats.
     * Example: a converted size of 12 gives an indent of 2.
     */
    private static float computeBaseIndent(RenderContext2 graphics, StringFormat2 format, GraphicsFont font) {
        if (format.isGenericDefault()) {
            return 0.0F;
        }
        float indentRatio = 0.166666672F;
        float indentPoints = FontUtils.convertFontSize(font.getSize(), font.getUnits(), graphics);
        return 0.16666667F * indentPoints;
    }

    /**
     * Checks run in order. Generic default gives lineHeight unchanged. No built lines, or exactly
     * one vertical or right-to-left line, give 1.11 times lineHeight. Italic fonts give 1.11 times
     * lineHeight minus leading, zero leading gives 1.11 times, and anything else gives 1.08 times.
     * Example: lineHeight 10, leading 1, italic: 1.11*9 = 9.99.
     */
    public float computeLineAdvance(float lineHeight) {
        if (getFormat().isGenericDefault())
            return lineHeight;
        if (this.state.lineCount == 0)
            return normalLineFactor * lineHeight;
        if (this.state.lineCount == 1 && (getFormat().isDirectionVertical() || getFormat().isDirectionRightToLeft()))
            return normalLineFactor * lineHeight;
        boolean italic = isItalic();
        if (italic)
            return normalLineFactor * (lineHeight - this.leading);
        if (this.leading == 0.0F)
            return normalLineFactor * lineHeight;
        return compactLineFactor * lineHeight;
    }

    /**
     * Derives the plain style first, so only a slant in the face itself counts.
     */
    private boolean isItalic() {
        return (getMeasureFont().getFont().deriveFont(0).getItalicAngle() != 0.0F);
    }

    public AffineTransform getRotation() {
        return getFormat().isDirectionVertical() ? rotateQuarter : AffineMatrix.identity.getTransform();
    }

    /**
     * Returns null for line alignment 0. Otherwise it returns a shift of half the spare room for
     * alignment 1 and the full spare room for other values.
     */
    public AffineTransform getOffsetTransform() {
        if (getFormat().getLineAlignment() == 0)
            return null;
        float maxHeight = getWrapWidth();
        // An unbounded limit is treated as 0, so adjust becomes minus the advance and the block
        // shifts back by its own size, or half of it when centered.
        if (FloatUtil.isPositiveInfinity(maxHeight)) {
            maxHeight = 0.0F;
        }
        // Example: limit 100, advance 40 gives adjust 60, or 30 when centered. With a positive
        // limit and no spare room, no shift is applied.
        float adjust = maxHeight - getMultiLineAdvance();
        if (maxHeight > 0.0F && adjust <= 0.0F)
            return null;
        if (getFormat().getLineAlignment() == 1) {
            adjust /= 2.0F;
        } else if (getFormat().isDirectionVertical() && getFormat().isDirectionRightToLeft()) {
            // Vertical right-to-left text gets no shift unless it is centered.
            return null;
        }
        // Vertical layouts shift along x, horizontal ones along y.
        return getFormat().isDirectionVertical() ? AffineTransform.getTranslateInstance(adjust, 0.0D) : AffineTransform.getTranslateInstance(0.0D, adjust);
    }

    static {
        String lineSeparator = Environment2.lineSeparator;
        // An empty or missing system separator, or one ending in a line feed such as CRLF, becomes
        // a single line feed; other separators are kept.
        if (lineSeparator == null || lineSeparator.length() == 0 || lineSeparator.charAt(lineSeparator.length() - 1) == '\n')
            lineSeparator = "\n";
        TextLayout2.lineSeparator = lineSeparator;
    }
}
