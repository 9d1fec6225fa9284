/*
 * Holds one laid-out run of text: its style, source text, bounds, caret position, line data and
 * neighbouring value nodes, all taken from the constructor's arguments. Bounds, validated text and
 * render state are copied into instances the portion owns; the other references are shared with
 * the caller. The constructor builds a PortionLayout, then takes the escapement from the style and
 * sets the ratio from the layout. distributeCharacters spaces the characters across the width of
 * the bounds and stores their start positions in the style. It gets the per-character widths from
 * measureCharWidths, which caches them in a static map keyed by style and character that all
 * instances share.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.cache.CacheDictionary;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CharClassifier;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class TextPortion {
    private final PortionStyle style;
    private final Hyperlink hyperlink;
    /**
     * Owned instance that the constructor fills through copyTo, so later changes to the caller's
     * object do not reach this portion.
     */
    private final ValidatedString validatedText = new ValidatedString();
    private final boolean startOfLine;
    private final boolean endOfLine;
    private final LineBox lineBox;
    private final FillBrush fillBrush;
    private final byte alignment;
    private final TextLineSegment lineSegment;
    private final ILineFormatEffectiveData lineFormat;
    /**
     * Filled through copyTo in the constructor, like validatedText and bounds.
     */
    private final RenderState renderState = new RenderState();
    private final IFillFormatEffectiveData effectiveFill;
    private final byte baseline;
    private final EffectivePortionFormat2 portionFormat;
    private final float ascent;
    private final byte kerning;
    private final PortionLayout layout;
    private String displayText;
    private RectangleF2 bounds = new RectangleF2();
    private float caretPosition;
    private float height;

    public TextPortion(NamedPortion portion, RectangleF2 clientRect, Hyperlink hyperlink,
                       PortionStyle actualStyle, ValidatedString newText, ValueNode startNode,
                       ValueNode endNode, boolean startOfLine, boolean endOfLine,
                       ValueNode previousNode, LineBox lineBox, FillBrush fillBrush,
                       byte alignment, TextLineSegment lineSegment, ILineFormatEffectiveData lineFormat,
                       RenderState renderState, IFillFormatEffectiveData effectiveFill,
                       byte baseline, EffectivePortionFormat2 portionFormat, ValueNode nextNode,
                       int boxLength, float scale, String displayText, float height,
                       float lineWidth, byte kerning, float ascent, String sourceText) {
        this.portion = portion;
        // Copied rather than stored by reference, so updatePosition and scale change only this
        // portion's rectangle.
        clientRect.copyTo(this.bounds);
        this.style = actualStyle;
        this.hyperlink = hyperlink;
        newText.copyTo(this.validatedText);
        this.nextNode = nextNode;
        this.startNode = startNode;
        this.endNode = endNode;
        this.startOfLine = startOfLine;
        this.endOfLine = endOfLine;
        this.previousNode = previousNode;
        this.lineBox = lineBox;
        this.fillBrush = fillBrush;
        this.alignment = alignment;
        this.lineSegment = lineSegment;
        this.lineFormat = lineFormat;
        renderState.copyTo(this.renderState);
        this.effectiveFill = effectiveFill;
        this.baseline = baseline;
        this.portionFormat = portionFormat;
        this.displayText = displayText;
        this.height = height;
        this.lineWidth = lineWidth;
        this.kerning = kerning;
        this.ascent = ascent;
        this.originalText = sourceText;

        // Null or empty source text gets a layout built from a count of 1 and the source metrics.
        // Any other text gets a layout built from this half-built object, so the fields assigned
        // above must already be set at this point.
        if (StringHelper.isNullOrEmpty(this.originalText)) {
            this.layout = new PortionLayout(1, portion.source.getMetrics());
        } else {
            this.layout = new PortionLayout(this, boxLength, scale);
        }

        this.setEscapement(actualStyle.getEscapement());
        // Has to run after the layout is assigned, because the ratio is the layout's scaled length
        // divided by its unscaled length.
        this.setRatio(this.getLayout().getScaledLength() / this.getLayout().getLength());
    }

    public final NamedPortion portion;

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.appendFormat("Text: {0}, CurPos: {1}, Rect: {2}", new Object[]{this.originalText, Float.valueOf(this.caretPosition), this.bounds.toDisplayString()});

        // ", first" is appended only when DisabledFeatures holds true, and ", last" below only
        // when EnabledFeatures holds true; a null or false value appends nothing.
        if (Nullable.nullableNotEquals(this.getStyle().getDisabledFeatures(), null) && Nullable.nullableEquals(this.getStyle().getDisabledFeatures(), new Nullable(true))) {
            sb.append(", first");
        }

        if (Nullable.nullableNotEquals(this.getStyle().getEnabledFeatures(), null) && Nullable.nullableEquals(this.getStyle().getEnabledFeatures(), new Nullable(true))) {
            sb.append(", last");
        }

        return sb.toString();
    }

    public final RectangleF2 getBounds() {
        return this.bounds;
    }

    public final PortionStyle getStyle() {
        return this.style;
    }

    public final Hyperlink getHyperlink() {
        return this.hyperlink;
    }

    public final ValidatedString getValidatedText() {
        return this.validatedText;
    }

    public final boolean isStartOfLine() {
        return this.startOfLine;
    }

    public final boolean isEndOfLine() {
        return this.endOfLine;
    }

    public final LineBox getLineBox() {
        return this.lineBox;
    }

    public final FillBrush getFillBrush() {
        return this.fillBrush;
    }

    public final byte getAlignment() {
        return this.alignment;
    }

    public final TextLineSegment getLineSegment() {
        return this.lineSegment;
    }

    public final ILineFormatEffectiveData getLineFormat() {
        return this.lineFormat;
    }

    public final RenderState getRenderState() {
        return this.renderState;
    }

    public final IFillFormatEffectiveData getEffectiveFill() {
        return this.effectiveFill;
    }

    public final byte getBaseline() {
        return this.baseline;
    }

    public final String getDisplayText() {
        return this.displayText;
    }

    public final void setDisplayText(String value) {
        this.displayText = value;
    }

    public final float getCaretPosition() {
        return this.caretPosition;
    }

    public final float getHeight() {
        return this.height;
    }

    private float escapement;

    public final float getEscapement() {
        return this.escapement;
    }

    public final void setEscapement(float value) {
        this.escapement = value;
    }

    public final ValueNode startNode;
    public final ValueNode endNode;
    private float ratio;

    public final float getRatio() {
        return this.ratio;
    }

    public final void setRatio(float value) {
        this.ratio = value;
    }

    public final ValueNode previousNode;

    private final float lineWidth;

    public final float getLineWidth() {
        return this.lineWidth;
    }

    public final byte getKerning() {
        return this.kerning;
    }

    public final float getAscent() {
        return this.ascent;
    }

    public final ValueNode nextNode;
    private final String originalText;

    public final PortionLayout getLayout() {
        return this.layout;
    }

    public final void updatePosition(RenderState rs) {
        // Only the location moves to the render state's coordinates; width and height are kept.
        this.bounds.setLocation(new PointF2(rs.coordX, rs.coordY));
    }

    public final void setCaretPosition(float value) {
        this.caretPosition = value;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    public final String getOriginalText() {
        return originalText;
    }

    public final boolean isWhitespaceOnly()
    {
        // True when trimming leaves an empty string, e.g. for "   ".
        return StringHelper.areEqual(StringHelper.trim(this.originalText), StringHelper.EMPTY);
    }

    public final boolean isSingleSymbol()
    {
        // Only one-character text counts, and only when CharClassifier reports that character as a
        // symbol; null text throws on length().
        return this.originalText.length() == 1 && CharClassifier.isSymbol(this.originalText.charAt(0));
    }

    /**
     * Scales the caret position, the width and the x coordinate only; y and height are unchanged,
     * e.g. scale 0.5 turns x 40 and width 100 into x 20 and width 50.
     */
    public final void scale(float scale)
    {
        this.caretPosition *= scale;
        this.bounds.setWidth(this.bounds.getWidth() * scale);
        this.bounds.setLocation(new PointF2(this.bounds.getLocation().getX() * scale, this.bounds.getLocation().getY()));
    }

    /**
     * Static, so every portion shares it; measureCharWidths creates it lazily, and clearWidthCache
     * empties it only after it has been created.
     */
    private static CacheDictionary<KeyValuePair<PortionStyle, String>, Float> widthCache;

    public static void clearWidthCache()
    {
        if (widthCache != null) {
            widthCache.clear();
        }
    }

    public final void distributeCharacters(TextLayoutEngine engine)
    {
        // Null or empty text returns early, leaving the style's positions untouched and never
        // calling measureCharWidths, which would throw.
        if (StringHelper.isNullOrEmpty(this.getOriginalText()))
        {
            return;
        }

        int length = this.getOriginalText().length();

        // collect char lengths
        float[] charPositions = new float[length];
        float[] charLengths = this.measureCharWidths(engine);

        // compute total
        float[] totalLen = {0.0f};
        for (int i = 0; i < charLengths.length; i++)
        {
            totalLen[0] += charLengths[i];
        }

        float remainingWidth = this.bounds.getWidth() - totalLen[0];
        // Example: width 100, four characters totalling 70 gives a remaining width of 30, then 30
        // / 3 = 10, and (30 + 10) / 4 = 10 per gap.
        float charDist = (remainingWidth + (remainingWidth / (length - 1))) / length;

        float curPos = this.caretPosition;

        // With caret 5 and widths 20, 15, 20, 15 and gap 10, the positions are 5, 35, 60 and 90.
        for (int i = 0; i < charPositions.length; i++)
        {
            charPositions[i] = curPos;

            curPos += charDist + charLengths[i];
        }

        // The style is the reference passed to the constructor, so any other holder of that style
        // sees these positions.
        this.style.setMatrixValues(charPositions);
    }

    private float[] measureCharWidths(TextLayoutEngine engine)
    {
        // the portion must contain text
        if (StringHelper.isNullOrEmpty(this.getOriginalText()))
        {
            throw new InvalidOperationException("It's not allowed to call GetCharLengths for an empty string");
        }

        // let's create a dictionary cache, if it is not initialized yet
        if (widthCache == null) {
            // Built on first use with a capacity of 1024 and a KeyValuePairComparer, so keys match
            // by style and character.
            widthCache = new CacheDictionary<>(KeyValuePair.class, Float.class, 1024, new KeyValuePairComparer());
        }

        float[] lengths = new float[this.getOriginalText().length()];

        for (int i = 0; i < this.getOriginalText().length(); i++)
        {
            // calculate length for a single char
            char c = this.getOriginalText().charAt(i);

            // look the symbol up in the cache
            KeyValuePair<PortionStyle, String> cacheKey = new KeyValuePair<>(this.style, CharHelper.charToString(c));
            // A one-element array serves as the out parameter that tryGetValue fills on a hit.
            Float[] keyValue = {0f};

            boolean containsKey = widthCache.tryGetValue(cacheKey.Clone(), keyValue);
            float len = keyValue[0];

            // symbol parameters were found in cache, so we just return it from cache
            if (containsKey)
            {
                lengths[i] = len;
            }
            else
            {
                // get actual width for the single symbol
                len = engine.measureTextDefault(CharHelper.charToString(c), this.style).getSize().getWidth();
                lengths[i] = len;
                widthCache.add(cacheKey.Clone(), len);
                if (widthCache.getCount() == 1024)
                {
                    // nothing is done when the cache reaches this size
                }
            }
        }

        return lengths;
    }

}
