/*
 * Breaks a string into laid-out lines for a font, an optional fallback font, a string format and a
 * layout box, and supplies the metrics and offsets that lines and wrappers query. The constructor
 * normalises its inputs and builds every line at once. It reads font metrics, creates the glyph
 * measurer, fills a LayoutState, picks one of four wrapping callbacks and runs it repeatedly,
 * turning each batch of queued break segments into a RunLayout or LineLayout. nextLine then hands
 * the lines out in order. Height and fit checks read state.lineCount, which grows as lines are
 * built, so their results change during construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.FontHelper2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.layout4.LineLayout;
import com.belvovio.signature.internal.layout4.RunLayout;
import com.belvovio.signature.internal.c.a.s.internal.rendering.RenderingFlags;
import com.belvovio.signature.internal.c.a.s.internal.text.TextGlyphRun;
import com.belvovio.signature.internal.c.a.s.internal.textmeasure.TextLayoutMetrics;
import com.belvovio.signature.internal.c.a.s.internal.textmeasure.TextMeasurerAdapter;
import com.belvovio.signature.internal.c.a.s.internal.textmeasure.TextRunMetrics;
import com.belvovio.signature.internal.text.wrap.CharWrapper;
import com.belvovio.signature.internal.text.wrap.TabCharWrapper;
import com.belvovio.signature.internal.text.wrap.TabWordWrapper;
import com.belvovio.signature.internal.text.wrap.WordWrapper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/// Perfoms word and character wrapping.
public final class TextLayoutEngine
{
    /**
     * Separator copied into every LayoutState; set once in the static initializer.
     */
    private static String lineBreak;
    private final boolean vertical;

    private final float maxWidth;
    private final float maxHeight;
    private final boolean defaultStyle;
    private final StringFormat2 style;

    private final FontRenderContext renderContext;
    private final String text;
    protected final TextFont font;
    protected final TextFont fallbackFont;
    protected final GraphicsContext fontProvider;
    private LayoutState state;
    private LayoutCallback lineBuilder;

    /**
     * Null for vertical text and for empty text; glyph runs then receive null.
     */
    private TextMeasurer measurer;
    /**
     * Advance and break-index source used by measureAdvance, getBreakOffset and every glyph run;
     * null when the text is empty.
     */
    private TextLayoutMetrics glyphs;

    private final boolean fallbackEnabled = false;

    /**
     * Filled completely by the constructor; lineIndex is the read cursor used by nextLine.
     */
    private List<TextLine> lines = new ArrayList<TextLine>();
    private int lineIndex = 0;

    private float ascent;
    private float descent;
    private float leading;
    private float lineHeight;

    static
    {
        // Fall back to "\n" when the system separator is missing or ends with a newline
        String systemLineBreak = SystemInfo.lineSeparator;

        if ((systemLineBreak == null || systemLineBreak.length() == 0) ||
            (systemLineBreak.charAt(systemLineBreak.length() - 1) == '\n'))
            systemLineBreak = "\n";

        // For example, a carriage return followed by a newline becomes a lone newline, while a
        // lone carriage return is kept as is.
        lineBreak = systemLineBreak;
    }

    /// Initializes a new instance of the TextLayoutEngine class
    /// for the specified text, font, and layout area.
    public TextLayoutEngine(GraphicsContext fontProvider, String text, TextFont font, TextFont fallbackFont,
        FontRenderContext renderContext, StringFormat2 style, float width, float height, boolean vertical)
    {
        if (font == null)
            throw new ArgumentNullException("Value of 'font' cannot be null");

        this.vertical = vertical;
        this.fontProvider = fontProvider;

        // U+FFFF equals CharacterIterator.DONE, so it is replaced by U+FFFE to keep attributed
        // iterators from stopping early on it. Null text becomes empty, which yields no lines.
        this.text = text != null ? text.replaceAll("\uFFFF", "\uFFFE") : "";

        this.font = font;
        this.fallbackFont = fallbackFont;
        this.renderContext = renderContext;
        // Remembers whether the caller gave no format, because createState then uses measured
        // space widths as tab stops.
        this.defaultStyle = (style == null);
        this.style = style != null ? style : new StringFormat2();
        this.maxWidth = width;
        this.maxHeight = height;

        initialize();
    }

    private void initialize()
    {
        // Vertical metrics come from the fallback font when one is set, not from the main font.
        TextFont displayFont =
            getEffectiveFont();

        int style = displayFont.getStyle();

        this.ascent = FontUtil.getAscent(displayFont, style);
        this.descent = FontUtil.getDescent(displayFont, style);
        this.leading = FontUtil.getLeading(displayFont, style);
        this.lineHeight = FontUtil.getLineHeight(displayFont, style);

        // Empty text skips measurer creation; buildNextLine returns null at once for it, so no
        // measurer is ever used.
        if (text.length() > 0)
            initMeasurer();

        state = createState();

        // No-wrap formats get the word wrappers and others the char wrappers; the tab variants
        // apply when createState found tabs with usable tab stops.
        if (state.hasTabs)
            lineBuilder = this.style.isNoWrap() ? new TabWordWrapper(this, state) : (LayoutCallback)new TabCharWrapper(this, state);
        else
            lineBuilder = this.style.isNoWrap() ? new WordWrapper(this, state) : (LayoutCallback)new CharWrapper(this, state);

        TextLine line = null;

        // Builds lines until buildNextLine reports no progress, no room or no queued segments.
        while ((line = buildNextLine()) != null)
            lines.add(line);
    }

    /// Gets max layout width.
    public float getMaxWidth()
    {
        return this.maxWidth;
    }

    /// Gets max layout height.
    public float getMaxHeight()
    {
        return this.maxHeight;
    }

    /// Gets layout engine style.
    public StringFormat2 getStayle()
    {
        return this.style;
    }

    /// Input text offset processed by layout engine.
    public int getTextOffset()
    {
        return this.state.position;
    }

    /// Gets breaked line count.
    public int getLineCount()
    {
        return this.state.lineCount;
    }

    public float getMaxLineWidth()
    {
        float maxLineWidth = 0;

        for (TextLine line : this.lines)
        {
            float width = line.getWidth();

            if (width > maxLineWidth)
                maxLineWidth = width;
        }

        // The widest line plus the padding from getTotalOffset for that width; with no lines this
        // is only the padding.
        return maxLineWidth + getTotalOffset(maxLineWidth);
    }

    /**
     * Generic typographic formats use the unpadded height from getFirstLineHeight; others use
     * computeLineHeight, which applies padding factors.
     */
    public float getLineSpacing()
    {
        return getStayle().getGenericTypographic()
            ? getFirstLineHeight()
            : computeLineHeight();
    }

    private boolean isFontDifferent()
    {
        return this.fallbackFont != null && !this.font.getName().equals(this.fallbackFont.getName());
    }

    /**
     * A single line uses the full line height for vertical, right-to-left or differing-fallback
     * text, or for one specifically named font, and drops the leading otherwise. Any other count,
     * including zero, gives count times line height.
     */
    private float getFirstLineHeight()
    {
        if (this.state.lineCount == 1)
        {
            return style.isDirectionVertical() || style.isDirectionRightToLeft() || (isFontDifferent() || state.font.getName().equals("Gulim"))
                ? lineHeight
                : lineHeight - leading;
        }
        else
        {
            return state.lineCount * lineHeight;
        }
    }

    /**
     * Example with line height 10, leading 2 and three lines of non-italic text: the first line is
     * 1.08 × 10 = 10.8, the rest add 2 × 10 + 2 = 22, giving 32.8.
     */
    private float computeLineHeight()
    {
        float height = getAdjustedHeight(lineHeight);

        if (state.lineCount > 1)
            height += (state.lineCount - 1) * lineHeight + leading;

        return height;
    }

    /// Returns element of measurement.
    /// @param startIndex The character index of the first character to be measured.
    /// @param length The number of characters to be measured.
    public float measureAdvance(int startIndex, int length)
    {
        return glyphs.getAdvance(startIndex, length);
    }

    /// Returns breaking element offset.
    public int getBreakOffset(int index, float widthLimit)
    {
        return glyphs.getLineBreakIndex(index, widthLimit);
    }

    public TextLine nextLine()
    {
        return lineIndex < lines.size() ? lines.get(lineIndex++) : null;
    }

    private TextLine buildNextLine()
    {
        // Stops when the text is consumed or the available width is negative.
        if (this.state == null || this.state.position >= this.state.text.length() || this.state.availableWidth < 0)
            return null;

        if (!canFitNext())
            return null;

        this.state.segmentStart = this.state.position;
        this.lineBuilder.execute();

        // A callback that does not advance the position ends layout here, which keeps the
        // constructor's loop from running forever.
        if (this.state.position <= this.state.segmentStart)
            return null;

        this.state.segmentText = this.state.text.substring(this.state.segmentStart, this.state.position);

        return createLine(this.state);
    }

    private TextLine createLine(LayoutState state)
    {
        // Uses the count of lines already built, so the first line is created with height 0.
        float height = lineHeight * state.lineCount;

        // No queued segment means no line, which also ends the build loop even if text remains.
        if (state.pendingBreaks.isEmpty())
            return null;

        TextLine line = null;

        // One segment becomes a plain run and is removed by poll. Several are grouped in a
        // LineLayout, and the queue is cleared afterwards because iterating does not remove them.
        if (state.pendingBreaks.size() == 1)
        {
            line = createSegment(state.pendingBreaks.poll(), height);
        }
        else
        {
            LineLayout layout = new LineLayout(this, state.segmentStart, state.position, this.state.segmentText);

            for (LayoutState.Segment breaking : state.pendingBreaks)
                layout.addRun(createSegment(breaking, height), breaking.width);

            state.clearBreaks();
            line = layout;
        }

        state.lineCount++;

        return line;
    }

    private RunLayout createSegment(LayoutState.Segment breaking, float height)
    {
        // Segment indices refer to the whole text, not to segmentText.
        String segmentText = this.text.substring(breaking.start, breaking.end);

        return new RunLayout(this, new TextGlyphRun(glyphs, measurer, breaking.start, breaking.end),
            this.glyphs, breaking.width, height, breaking.start, breaking.end, segmentText);
    }

    private boolean canFitNext()
    {
        return fitsInLine(false);
    }

    public boolean fitsInLine(boolean nextLine)
    {
        float available = getAvailableWidth();

        // A zero, negative or huge extent is treated as unbounded, so every line fits.
        if (available <= 0 || available >= Integer.MAX_VALUE)
            return true;

        boolean lineLimit = state.style.isLineLimit();
        boolean noClip = state.style.isNoClip();
        boolean fitBlock = state.style.isFitBlackBox();

        // With line limit, no clip and fit-black-box all set, one extra line is counted and an
        // exact fit is allowed; nextLine also counts the line after the current one.
        boolean adjustLineCount = lineLimit && noClip && fitBlock;

        int lineAdjust = 0;

        if (adjustLineCount) lineAdjust++;
        if (nextLine) lineAdjust++;

        try
        {
            // The count is raised only for the spacing calculation and restored in finally, so
            // state is unchanged even if getLineSpacing throws. With no lines yet and no extra
            // count, required is 0, so the first line fits whenever the extent is positive.
            state.lineCount += lineAdjust;

            float required = state.lineCount == 0 ? 0 : getLineSpacing();

            return (adjustLineCount ? required <= available : required < available);
        }
        finally
        {
            state.lineCount -= lineAdjust;
        }
    }

    /// Returns font ascent.
    public float getAscent()
    {
        return this.ascent;
    }

    /// Returns font descent.
    public float getDescent()
    {
        return this.descent;
    }

    /// Returns font leading.
    public float getLeading()
    {
        return this.leading;
    }

    /// Returns font height.
    public float getLineHeight()
    {
        return this.lineHeight;
    }

    private TextFont getEffectiveFont()
    {
        return (this.fallbackFont != null
            ? this.fallbackFont
            : this.font);
    }

    private LayoutState createState()
    {
        LayoutState state = new LayoutState();

        state.text = this.text;
        state.font = this.font;
        state.style = this.style;

        if (this.style.isDirectionVertical())
        {
            // Vertical text swaps the box so that availableWidth always runs along the line.
            state.availableHeight = this.maxWidth;
            state.availableWidth = this.maxHeight;
        }
        else
        {
            state.availableWidth = this.maxWidth;
            state.availableHeight = this.maxHeight;
        }

        if (this.defaultStyle)
        {
            state.startOffset = 0;
            state.tabStops = FontHelper2.measureSpaceWidth(fontProvider, this.font);
        }
        else
        {
            // One-element array that receives the first tab offset from getTabStops.
            float[] firstTabOffsetRef = new float[]{0};
            state.tabStops = this.style.getTabStops(firstTabOffsetRef);
            state.startOffset = firstTabOffsetRef[0];
        }

        // Tabs only count when the text contains one and the stops define a step: more than one
        // stop, or a single non-zero stop.
        state.hasTabs = text.indexOf('\t') >= 0 && (state.tabStops.length > 1 ||
            (state.tabStops.length == 1 && state.tabStops[0] != 0));

        state.lineSeparator = lineBreak;

        state.segmentStart = 0;
        state.position = 0;

        return state;
    }

    private void initMeasurer()
    {
        TextFont drawingFallback = null;

        // The fallback is passed to the measurer only when its name differs from the main font's.
        if (isFontDifferent())
            drawingFallback = this.fallbackFont;

        AttributedTextMeasurer attributedMeasurer =
            new AttributedTextMeasurer(
                this.text, this.font, drawingFallback, this.renderContext);

        if (!vertical)
            measurer = attributedMeasurer.createMeasurer();

        // The transformed TextMeasurer is used when requiresGlyphFallback says so; otherwise
        // TextRunMetrics measures the text directly.
        if (requiresGlyphFallback(font, text))
            glyphs = new TextMeasurerAdapter(attributedMeasurer.createTransformedMeasurer());
        else
            glyphs = new TextRunMetrics(text, font, drawingFallback);
    }

    /**
     * True when either font's family has no face for its style, or when FontUtil reports the text
     * as not plain and it has more than one char. For a single non-plain char the result depends
     * on the global rendering flags.
     */
    private boolean requiresGlyphFallback(TextFont font, String text)
    {
        if (fallbackFont != null &&
            fallbackFont.getFamily().getFontForStyle(fallbackFont.getStyle()) == null)
        {
            return true;
        }

        if (font.getFamily().getFontForStyle(font.getStyle()) == null)
        {
            return true;
        }

        if (!FontUtil.isPlainText(font, text))
        {
            if (text.length() > 1)
                return true;
            else
                return
                    RenderingFlags.useLayoutMeasurer ||
                    RenderingFlags.forceLayoutMeasurer;
        }

        return false;
    }

    public float getAvailableWidth()
    {
        float maxWidth = this.style.isDirectionVertical() ? this.getMaxWidth() : this.getMaxHeight();

        if (!this.style.getGenericTypographic())
        {
        }

        return maxWidth;
    }

    public float getBaseOffset(float referenceDimension)
    {
        // Returns only the edge offset, without spacing.
        return computeOffset(this.fontProvider, this.style, this.font);
    }

    public float getOffsetWithSpacing(float referenceDimension)
    {
        return computeOffset(this.fontProvider, this.style, this.font) + this.getSpacingFor(referenceDimension);
    }

    /**
     * Example: a font size that converts to 12 gives an offset of 2. With one line and a reference
     * of 100, spacing is 0.030 × 100 = 3, so the total is 2 × 2 + 3 = 7.
     */
    public float getTotalOffset(float referenceDimension)
    {
        float spacing = this.getSpacingFor(referenceDimension);
        float offset = computeOffset(this.fontProvider, this.style, this.font);
        return 2 * offset + spacing;
    }

    /**
     * Inverts the padding for a given reference size: it removes both edge offsets and divides by
     * 1 plus the multi-line factor 0.003.
     */
    public float getInnerSize(float referenceDimension)
    {
        float spacingFactor = this.getSpacingFactor(true);
        float offset = computeOffset(this.fontProvider, this.style, this.font);

        return (referenceDimension - 2 * offset) / (1 + spacingFactor);
    }

    private float getSpacingFor(float referenceDimension)
    {
        return this.getSpacingFactor(state.lineCount > 1) * referenceDimension;
    }

    /**
     * Generic typographic formats get no spacing; otherwise multi-line text uses 0.003 and
     * single-line text 0.030 of the reference size.
     */
    private float getSpacingFactor(boolean hasTextNeighbours)
    {
        if (style.getGenericTypographic())
            return 0.0f;
        else
            return hasTextNeighbours ? 0.003f : 0.030f;
    }

    /**
     * One sixth of the font size converted to the context's units; zero for generic typographic
     * formats.
     */
    private static float computeOffset(GraphicsContext context, StringFormat2 style, TextFont font)
    {
        if (style.getGenericTypographic())
            return 0.0f;

        float fPtFactor = 1.0f / 6.0f;

        return FontUtil.convertUnits(font.getSize(), font.getUnit(), context) * fPtFactor;
    }

    /// Returns the line height adjusted for the line count, direction, italic style and leading.
    public float getAdjustedHeight(float height)
    {
        if (getStayle().getGenericTypographic())
            return height;

        float fixStep = 0.11f;

        // Each branch scales by 1.11 except the last, which uses 1.08, and the italic branch
        // subtracts the leading first. Branches are tried in order, so with no lines yet the 1.11
        // factor applies even to italic fonts.
        if (state.lineCount == 0)
        {
            height = (1 + fixStep) * height;
        }
        else if (state.lineCount == 1 && (getStayle().isDirectionVertical() || getStayle().isDirectionRightToLeft()))
        {
            height = (1 + fixStep) * height;
        }
        else if (isItalic())
        {
            height = (1 + fixStep) * (height - leading);
        }
        else if (leading == 0)
        {
            height = (1 + fixStep) * height;
        }
        else
        {
            height = (1 + 0.08f) * height;
        }

        return height;
    }

    private boolean isItalic()
    {
        // Checks the italic angle of the effective font's native font after deriving it with the
        // plain style.
        return getEffectiveFont()
            .getNativeFont()
            .deriveFont(Font.PLAIN)
            .getItalicAngle() != 0;
    }

    public AffineTransform getTransform()
    {
        if (this.getStayle().isDirectionVertical())
        {
            // The same static quarter-turn instance is returned every time, so callers must not
            // modify it.
            return rotation;
        }
        else
        {
            return Matrix2.IDENTITY.getTransform();
        }
    }

    public AffineTransform getDecorationTransform()
    {
        // Line alignment 0 needs no shift.
        if (this.getStayle().getLineAlignment() == 0)
            return null;

        float available = this.getAvailableWidth();

        // An infinite extent is treated as 0, which makes offset negative and shifts the text back
        // by the block height.
        if (SingleUtils.isPositiveInfinity(available))
            available = 0.0f;

        float offset = available - this.computeLineHeight();

        // With a positive extent, the shift applies only when the block leaves room.
        if (available > 0 && offset <= 0)
        {
            return null;
        }

        // Alignment 1 shifts by half the free space and other alignments by all of it, except that
        // vertical right-to-left text gets none. Example: an extent of 100 and a block height of
        // 32.8 with alignment 1 give a shift of 33.6.
        if (this.getStayle().getLineAlignment() == 1)
        {
            offset /= 2;
        }
        else if (this.getStayle().isDirectionVertical() && this.getStayle().isDirectionRightToLeft())
        {
            return null;
        }

        // The shift goes along x for vertical text and along y otherwise.
        return this.getStayle().isDirectionVertical() ? AffineTransform.getTranslateInstance(offset, 0.0) :
            AffineTransform.getTranslateInstance(0.0, offset);
    }

    private static final AffineTransform rotation = AffineTransform.getRotateInstance(Math.PI / 2);
}
