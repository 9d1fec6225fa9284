/*
 * Turns the children of an SVG text element into positioned text leaves added to the render
 * context's current group. layout opens a group and applies the element's clip path, transform and
 * x/dx/y/dy through beginElement, then walks the children: text nodes are whitespace-normalized
 * and laid out as strings, tspan children recurse through the same steps, and other child kinds
 * only raise a warning. Each string is cut into font-fallback spans and bidi runs, measured with a
 * shaper when one is supplied, and stored as a LeafNode at the current pen position. Every leaf is
 * also kept as a LayoutChunk so text-anchor can slide earlier leaves back to the last chunk start.
 * The pen, chunk list and deferred space are shared by all these steps until layout clears them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BidiRun;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BorderStyleMapper;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.render.layout.svg.internal.SvgPaint;
import com.belvovio.signature.internal.document.layout.internal.TextEnumerator;
import com.belvovio.signature.internal.document.layout.internal.TextSegmenter;
import com.belvovio.signature.internal.render.layout.svg.internal.TransformMatrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Fields below carry state across the nested calls of one layout pass; layout resets the pen,
 * anchor and chunk list once the pass ends.
 */
final class TextLayoutEngine
{
    /**
     * Leaves laid out so far in the current pass, in creation order; shiftRuns walks it backwards,
     * and normalizeWhitespace reads the last entry's text to decide whether a leading space is
     * needed.
     */
    private ArrayList<LayoutChunk> _layoutChunks = new ArrayList<>();
    /**
     * Pen position for the next leaf; each leaf's width advances it, and x/dx/y/dy and text-anchor
     * move it.
     */
    private float currentX;
    private float currentY;
    private HtmlRenderContext context;
    private FontManager fontManager;
    private ITextShaperFactory shaperFactory;
    /**
     * Anchor applied to the previous chunk, reused for chunks that are not a chunk start; null
     * means start.
     */
    private String _previousAnchor;
    /**
     * Shared zero-length result of getPositionList when an attribute gives fewer than two numbers.
     */
    private static float[] emptyFloats = new float[0];
    /**
     * Element whose single space is being held back; that space is drawn only if later text
     * arrives that does not begin with a space.
     */
    private SvgElement pendingSpace;
    /**
     * Pen position at the moment the space was deferred, which is where flushPendingSpace draws
     * it.
     */
    private float savedX;
    private float savedY;
    /**
     * Element last passed to updatePosition; restoreLastPosition reapplies its coordinates after a
     * deferred space is drawn.
     */
    private SvgElement lastElement;
    // Index 0 is the text node name; 6 and 13 are the "middle" and "end" anchors.
    private static final KeywordTable keywords = new KeywordTable("", "tref", "tspan", "a", "altGlyph", "textPath", "middle", "central", "mathematical", "hanging", "alphabetic", "ideographic", "text-top", "end", "start");

    TextLayoutEngine(HtmlRenderContext context, FontManager fontManager, ITextShaperFactory shaperFactory)
    {
        this.context = context;
        this.fontManager = fontManager;
        this.shaperFactory = shaperFactory;
    }

    /**
     * Uses 12.0 both when font-size is absent and as the default handed to getLengthValue.
     */
    static double getFontSize(SvgElement svgElement, HtmlRenderContext htmlRenderContext)
    {
        if (svgElement.getStyle().getProperty("font-size") != null)
        {
            return SvgStyleParser.getLengthValue(htmlRenderContext, svgElement, "font-size", 12.0);
        }
        return 12.0;
    }

    /**
     * The size is narrowed to float, and the style bits come from getFontStyleFlags; e.g. italic
     * with underline gives 2 | 4 = 6.
     */
    static FontMetrics2 createFontMetrics(SvgElement svgElement, double d, FontSource fontSource)
    {
        return fontSource.createFont(svgElement.getStyle().getFontFamily(fontSource), (float)d, getFontStyleFlags(svgElement));
    }

    static boolean isRightToLeft(SvgElement svgElement)
    {
        return svgElement.getStyle().hasStringValue("direction", "rtl");
    }

    void layout(SvgElement svgElement) throws Exception
    {
        // The group is pushed before beginElement so the clip path and transform it sets land on
        // this text's group; after popping, the pen, anchor and chunk list are cleared so the next
        // text element starts fresh.
        context.pushGroup(true);
        beginElement(svgElement);
        layoutChildren(svgElement);
        context.popGroup();
        resetPosition();
        _previousAnchor = null;
        _layoutChunks.clear();
    }

    /**
     * Dispatches on each child's prefix via keywords: the empty prefix is a text node, tref is
     * skipped without a warning, and tspan recurses. Every other prefix, including a, altGlyph and
     * textPath, only reports a warning.
     */
    private void layoutChildren(SvgElement svgElement) throws Exception {
        for (SvgElement svgElement2 : svgElement.getChildren()) {
            switch (keywords.indexOf(svgElement2.getPrefix())) {
                case 0: {
                    // When the parent carries multi-value x/dx/y/dy lists, its first text child is
                    // split per character instead; later text children fall through to normal
                    // layout.
                    if (hasPositionAttributes(svgElement) && svgElement2 == svgElement.getChildren().get(0)) {
                        splitCharacters(svgElement);
                        break;
                    }
                    layoutTextNode(svgElement2);
                    break;
                }
                case 1: {
                    break;
                }
                case 2: {
                    layoutChildElement(svgElement2);
                    break;
                }
                default: {
                    this.context.reportWarning(1, StringUtil.format("'{0}' element is not supported.", svgElement2.getPrefix()));
                    break;
                }
            }
        }
    }

    /**
     * Returns an offset that layoutString subtracts from the pen's y. Length values are used
     * directly, and sub and super are derived from the font's ascent, descent and baseline data.
     * The remaining handled value type is divided by 100 and scaled by ascent, e.g. 50 with ascent
     * 10 gives 5; anything else gives 0.
     */
    private float getBaselineShift(SvgElement svgElement, FontMetrics2 fontMetrics2) {
        Declaration declaration;
        if ((declaration = svgElement.getStyle().getProperty("baseline-shift")) == null) {
            return 0.0f;
        }
        if (declaration.hasValueType(4) || declaration.hasValueType(3)) {
            double d;
            return (float) (d = SvgStyleParser.getLengthValue(this.context, svgElement, "baseline-shift", 0.0));
        }
        if (declaration.getValue().first().sameAs(CssValue.sub)) {
            return -(fontMetrics2.getAscentPoints() - fontMetrics2.getDescentPoints() / 2.0f - fontMetrics2.getFontInfo().computeBaseline(fontMetrics2.getFontInfo().getAscentKey(), fontMetrics2.getLineSpacingPoints()));
        }
        if (declaration.getValue().first().sameAs(CssValue.superScript)) {
            return fontMetrics2.getAscentPoints() + fontMetrics2.getDescentPoints() / 2.0f - fontMetrics2.getFontInfo().computeBaseline(fontMetrics2.getFontInfo().getDescentKey(), fontMetrics2.getAscentPoints());
        }
        if (declaration.hasValueType(5)) {
            double d2;
            return (float) (d2 = svgElement.getStyle().getRatioProperty("baseline-shift")) / 100.0f * fontMetrics2.getAscentPoints();
        }
        return 0.0f;
    }

    /**
     * Only attributes holding a list are parsed: the text must contain separators or a comma, and
     * at least two numbers must result. So "10 20" gives [10, 20], while "10" gives an empty array
     * and is left for updatePosition to read as a single length.
     */
    private static float[] getPositionList(SvgElement svgElement, final String s) {
        final String attribute = svgElement.getAttribute(s);
        float[] numberList = null;
        if (StringUtil2.hasText(attribute) && (StringUtil2.hasSeparators(attribute) || attribute.contains(","))) {
            numberList = TableUtil.parseNumberList(attribute, false);
        }
        if (numberList != null && numberList.length >= 2) {
            return numberList;
        }
        return emptyFloats;
    }

    /**
     * True when any of x, dx, y or dy is a list of two or more numbers.
     */
    private static boolean hasPositionAttributes(final SvgElement svgElement) {
        return getPositionList(svgElement, "x").length > 0 || getPositionList(svgElement, "dx").length > 0 || getPositionList(svgElement, "y").length > 0 || getPositionList(svgElement, "dy").length > 0;
    }

    // Lays out each character as its own copy of the first child, with its own x/dx/y/dy.
    private void splitCharacters(SvgElement svgElement) throws Exception {
        // The copy count is the longest of the four lists, capped by the normalized text length.
        // E.g. x="0 10" and dx="1 2 3" over "abcd" give 3 copies, "a", "b" and "cd", and each copy
        // takes the i-th value of every list long enough to have one.
        final SvgElement svgElement2 = svgElement.getChildren().get(0);
        final float[] positionList = getPositionList(svgElement, "x");
        final float[] positionList2 = getPositionList(svgElement, "dx");
        final float[] positionList3 = getPositionList(svgElement, "y");
        final float[] positionList4 = getPositionList(svgElement, "dy");
        final int max = Math.max(Math.max(positionList.length, positionList2.length), Math.max(positionList3.length, positionList4.length));
        final String normalizeWhitespace = this.normalizeWhitespace(svgElement2.getValue());
        final int min = Math.min(max, normalizeWhitespace.length());
        for (int i = 0; i < min; ++i) {
            final SvgElement copy;
            (copy = svgElement2.copy(svgElement)).setStyle(svgElement2.getStyle());
            // The last copy takes the whole remainder, so characters beyond the lists still render
            // after it.
            copy.setValue((i < min - 1) ? StringUtil.repeat(normalizeWhitespace.charAt(i), 1) : normalizeWhitespace.substring(min - 1));
            if (i < positionList.length) {
                copy.setAttribute("x", NumberParser.formatNumber(positionList[i]));
            }
            if (i < positionList2.length) {
                copy.setAttribute("dx", NumberParser.formatNumber(positionList2[i]));
            }
            if (i < positionList3.length) {
                copy.setAttribute("y", NumberParser.formatNumber(positionList3[i]));
            }
            if (i < positionList4.length) {
                copy.setAttribute("dy", NumberParser.formatNumber(positionList4[i]));
            }
            // Coordinates are applied before each copy is laid out, so every copy starts from its
            // own list values.
            this.updatePosition(copy);
            this.layoutTextNode(copy);
        }
    }

    /**
     * savedX and savedY are not touched here; they are only read while pendingSpace is set.
     */
    private void resetPosition() {
        this.currentX = 0.0f;
        this.currentY = 0.0f;
        this.pendingSpace = null;
        this.lastElement = null;
    }

    /**
     * Applies the element's clip path and transform to the current group, then moves the pen by
     * its x/dx/y/dy.
     */
    private void beginElement(SvgElement svgElement) throws Exception {
        final String linkProperty = svgElement.getStyle().getLinkProperty("clip-path");
        ClipPathRef font = null;
        if (StringUtil2.hasText(linkProperty)) {
            // The clip-path link is resolved through context.getFont; an unresolved link leaves
            // the group without a clip path.
            font = this.context.getFont(linkProperty);
        }
        if (font != null) {
            this.context.getCurrentGroup().setClipPath(font);
        }
        final TransformMatrix transform;
        if ((transform = SvgStyleParser.getTransform(this.context, svgElement, null)) != null && !transform.isIdentity()) {
            this.context.getCurrentGroup().setTransform(transform);
        }
        // Any transform, even an identity one, restarts the pen at 0,0 before the element's own
        // coordinates are read.
        if (transform != null) {
            this.resetPosition();
        }
        this.updatePosition(svgElement);
    }

    /**
     * x and y replace the pen coordinate, with the current one passed as the fallback, and dx and
     * dy are added on top with 0 as the fallback. E.g. pen x 30 with only dx=5 becomes 35, while
     * x=100 with dx=5 gives 105.
     */
    private void updatePosition(SvgElement lastElement) {
        this.currentX = SvgStyleParser.getFloatLength(this.context, lastElement, "x", this.currentX) + SvgStyleParser.getFloatLength(this.context, lastElement, "dx", 0.0f);
        this.currentY = SvgStyleParser.getFloatLength(this.context, lastElement, "y", this.currentY) + SvgStyleParser.getFloatLength(this.context, lastElement, "dy", 0.0f);
        this.lastElement = lastElement;
    }

    /**
     * Reads text-anchor only for the first chunk of the pass or for a chunk flagged as a chunk
     * start; later chunks reuse the previous anchor. The offset comes from this chunk's width
     * alone, but it is applied to every chunk since the last chunk start, so repeated calls keep
     * the whole run anchored. With end, a 40-wide leaf placed at x 100 moves to 60, and the pen
     * returns to 100.
     */
    private void applyTextAnchor(SvgElement svgElement, final LayoutChunk layoutChunk) {
        svgElement.getParentElement();
        svgElement.hasNameAndValue();
        if (svgElement.getParentElement() == null) {
            return;
        }
        String s = (this._previousAnchor == null) ? "start" : this._previousAnchor;
        if (this._layoutChunks.size() == 1 || layoutChunk.isChunkStart()) {
            s = svgElement.getStyle().getStringProperty("text-anchor");
        }
        if (StringUtil.isNullOrEmpty(s)) {
            return;
        }
        final float offset;
        // With middle, leaves of width 40 and then 20 starting at 100 end up spanning 70 to 130,
        // centred on 100.
        if (!MathUtils.isZero(offset = getAnchorOffset(s, layoutChunk.getLeaf().getMetrics().getWidth()))) {
            this.shiftRuns(offset);
            this.currentX -= offset;
        }
        this._previousAnchor = s;
    }

    /**
     * Moves leaves left by n, from the newest back to and including the nearest chunk flagged as a
     * chunk start, or through all leaves when none is flagged.
     */
    private void shiftRuns(final float n) {
        if (this._layoutChunks.size() == 0) {
            return;
        }
        for (int i = this._layoutChunks.size() - 1; i >= 0; --i) {
            final LayoutChunk layoutChunk = this._layoutChunks.get(i);
            // The packed position holds x as float bits in its low 32 bits; only x changes, and y
            // is repacked unchanged.
            layoutChunk.getLeaf().setPosition(FloatBits.pack(Float.intBitsToFloat((int)layoutChunk.getLeaf().getPosition()) - n, FloatBits.getY(layoutChunk.getLeaf().getPosition())));
            if (this._layoutChunks.get(i).isChunkStart()) {
                break;
            }
        }
    }

    /**
     * Spaces at the edges of a text node are deferred rather than drawn. A node that normalizes to
     * a lone space becomes the pending space, and a trailing space is stripped and held the same
     * way, so the space appears only when more text follows that does not itself start with a
     * space.
     */
    private void layoutTextNode(SvgElement svgElement) throws Exception {
        svgElement.hasNameAndValue();
        String s;
        if (!StringUtil2.hasText(s = this.normalizeWhitespace(svgElement.getValue()))) {
            return;
        }
        if (" ".equals(s)) {
            this.setPendingSpace(svgElement);
            return;
        }
        // A held space is drawn before text that lacks its own leading space; if the new text
        // starts with a space, that space is laid out with it and the held one is not drawn here.
        if (this.pendingSpace != null && !StringUtil.startsWith(s, " ", StringComparison.ORDINAL)) {
            this.flushPendingSpace();
        }
        final boolean endsWith = StringUtil.endsWith(s, " ", StringComparison.ORDINAL);
        if (endsWith) {
            s = s.substring(0, s.length() - 1);
        }
        this.layoutString(svgElement, s);
        if (endsWith) {
            this.setPendingSpace(svgElement);
        }
    }

    /**
     * Draws the held space at the pen position saved when it was deferred, then reapplies the last
     * positioned element's coordinates to the pen for the text that follows.
     */
    private void flushPendingSpace() throws Exception {
        this.currentX = this.savedX;
        this.currentY = this.savedY;
        this.layoutString(this.pendingSpace, " ");
        this.restoreLastPosition();
        this.pendingSpace = null;
    }

    private void setPendingSpace(final SvgElement pendingSpace) {
        this.pendingSpace = pendingSpace;
        this.savedX = this.currentX;
        this.savedY = this.currentY;
    }

    /**
     * Clearing lastElement stops a later flush from applying the same coordinates again.
     */
    private void restoreLastPosition() {
        if (this.lastElement == null) {
            return;
        }
        this.updatePosition(this.lastElement);
        this.lastElement = null;
    }

    /**
     * A tspan without children is skipped entirely, so its x/dx/y/dy never move the pen.
     */
    private void layoutChildElement(SvgElement svgElement) throws Exception {
        if (svgElement.getChildren().size() == 0) {
            return;
        }
        // When a transformation attribute or a clip-path is present, a group is pushed so the clip
        // path and transform set by beginElement belong to that group.
        final boolean b = svgElement.hasAttribute("transformation") || StringUtil2.hasText(svgElement.getStyle().getLinkProperty("clip-path"));
        if (b) {
            this.context.pushGroup(true);
        }
        this.beginElement(svgElement);
        this.layoutChildren(svgElement);
        if (b) {
            this.context.popGroup();
        }
    }

    /**
     * A missing property, normal, and values that convert to NaN all yield 0; anything else goes
     * through CssValues.fontSizeOfValue.
     */
    private static double getLetterSpacing(final CssStyle cssStyle) {
        final Declaration property;
        if ((property = cssStyle.getProperty("letter-spacing")) == null) {
            return 0.0;
        }
        final CssValue first = property.getValue().first();
        final double n = first.sameAs(CssValue.normal) ? 0.0 : CssValues.fontSizeOfValue(first);
        if (MathUtils.isNaN(n)) {
            return 0.0;
        }
        return n;
    }

    /**
     * Collapses every whitespace run to one space. Leading whitespace is kept as a single space
     * only if a leaf already exists whose text does not end with a space, and trailing whitespace
     * after a visible character becomes one space. E.g. "  a \n b  " gives " a b " after a leaf
     * "x" and "a b " with no leaves, while whitespace-only input gives " " or "".
     */
    private String normalizeWhitespace(final String s) {
        if (!WordStyleMapper.containsWhitespace(s)) {
            return s;
        }
        final StringBuilder sb = new StringBuilder(s.length());
        int i;
        for (i = 0; i < s.length() && WordStyleMapper.isWhitespace(s.charAt(i)); ++i) {}
        if (i > 0 && this._layoutChunks.size() > 0 && !StringUtil.endsWith(this._layoutChunks.get(this._layoutChunks.size() - 1).getLeaf().getText(), " ", StringComparison.ORDINAL)) {
            sb.append(' ');
        }
        boolean pendingSpace = false;
        for (int j = i; j < s.length(); ++j) {
            final char char1;
            if (WordStyleMapper.isWhitespace(char1 = s.charAt(j))) {
                pendingSpace = true;
            }
            else {
                if (pendingSpace) {
                    sb.append(' ');
                    pendingSpace = false;
                }
                sb.append(char1);
            }
        }
        if (pendingSpace) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Builds one LeafNode per glyph entry, all sharing this element's paints and letter spacing.
     * The pen advances by each measured width before text-anchor is applied to that leaf.
     */
    private void layoutString(SvgElement svgElement, final String s) throws Exception {
        svgElement.hasNameAndValue();
        final FontMetrics2 fontMetrics2 = createFontMetrics(svgElement, getFontSize(svgElement, context), context.getFontSource());
        // The first leaf starts a new anchor chunk only when the parent is a tspan with its own x
        // attribute and this is its only child.
        final boolean b = "tspan".equals(svgElement.getParentElement().getPrefix()) && svgElement.getParentElement().hasAttribute("x") && svgElement.getParentElement().getChildren().size() == 1;
        final boolean rightToLeft = isRightToLeft(svgElement);
        final SvgPaint paintAttribute = getPaintAttribute(svgElement, "fill", SvgPaint.DEFAULT_FILL);
        final SvgPaint paintAttribute2 = getPaintAttribute(svgElement, "stroke", SvgPaint.DEFAULT_STROKE);
        final double letterSpacing = getLetterSpacing(svgElement.getStyle());
        int n = 0;
        for (final GlyphEntry glyphEntry : this.createGlyphEntries(s, fontMetrics2, rightToLeft)) {
            final BidiRun bidiRun = (BidiRun)glyphEntry.getRun();
            final FontMetrics2 metrics2 = (FontMetrics2)glyphEntry.getFontMetrics();
            String s2 = bidiRun.getText();
            Cluster[] array = null;
            float n2;
            // With a shaper, right-to-left runs are shaped and their clusters reversed; without
            // one, the run's text is reversed by reverseText and measured directly.
            if (this.shaperFactory != null) {
                array = ShaperHelper.shapeString(s2, metrics2, bidiRun.isRightToLeft(), this.shaperFactory);
                if (bidiRun.isRightToLeft()) {
                    ArrayUtil2.reverseRange(array, 0, array.length);
                }
                n2 = ClusterWidthCache.measureClusters(metrics2, array);
            }
            else {
                if (bidiRun.isRightToLeft()) {
                    s2 = reverseText(s2);
                }
                n2 = metrics2.measureWidth(s2);
            }
            // Baseline shift and dominant-baseline offset are both subtracted from the leaf's y
            // only; the pen keeps its own y.
            final long bits = FloatBits.pack(this.currentX, this.currentY - (this.getBaselineShift(svgElement, metrics2) + getDominantBaselineOffset(svgElement, metrics2)));
            final long pack = BitConverter2.pack(n2, metrics2.getHeightPoints());
            final LeafNode leafNode = new LeafNode(metrics2, paintAttribute, paintAttribute2, bits, s2, pack, (float)letterSpacing, bidiRun.isRightToLeft(), array);
            this.context.addToCurrentGroup(leafNode);
            final LayoutChunk layoutChunk = new LayoutChunk(leafNode, n == 0 && b);
            ListUtil.add(this._layoutChunks, layoutChunk);
            ++n;
            // Advances by the float held in the low 32 bits of the packed size.
            this.currentX += Float.intBitsToFloat((int)pack);
            this.applyTextAnchor(svgElement, layoutChunk);
        }
    }

    /**
     * Splits the text into font spans, then each span into bidi runs, and reorders the entries so
     * each stretch of consecutive right-to-left runs appears reversed. E.g. runs L1, R1, R2, L2
     * come out as L1, R2, R1, L2. The stretch start n survives across spans, so a right-to-left
     * stretch can cross a font change.
     */
    private ArrayList<GlyphEntry> createGlyphEntries(final String s, final FontMetrics2 fontMetrics2, boolean b) throws Exception {
        final ArrayList<GlyphEntry> list = new ArrayList<>();
        int n = -1;
        for (final TextSpan2 textSpan : this.splitIntoSpans(s, fontMetrics2)) {
            final String text = textSpan.getText();
            final FontMetrics2 metrics2 = textSpan.getMetrics();
            final BidiRun[] splitRuns;
            final BidiRun[] array = splitRuns = TextSegmenter.splitRuns(text, b);
            for (final BidiRun bidiRun : splitRuns) {
                ListUtil.add(list, new GlyphEntry(bidiRun, metrics2));
                if (bidiRun.isRightToLeft() && n == -1) {
                    n = list.size() - 1;
                }
                if (!bidiRun.isRightToLeft() && n != -1) {
                    // The sublist ends before the left-to-right run just added, so only the
                    // right-to-left stretch is flipped.
                    Collections.reverse(list.subList(n, list.size() - 1));
                    n = -1;
                }
            }
            // The next span's bidi split starts from the direction of this span's last run instead
            // of the element's direction.
            b = array[array.length - 1].isRightToLeft();
        }
        // A right-to-left stretch still open at the end is reversed through the last entry.
        if (n != -1) {
            Collections.reverse(list.subList(n, list.size()));
        }
        return list;
    }

    /**
     * Builds the result by prepending each item that BorderStyleMapper yields, converted with
     * ListUtil.codePointToString. The order of items is reversed, while each converted item keeps
     * its own character order.
     */
    private static String reverseText(final String s) {
        final StringBuilder sb = new StringBuilder(s.length());
        final Iterator<Integer> iterator = new BorderStyleMapper(s).iterator();
        while (iterator.hasNext()) {
            sb.insert(0, ListUtil.codePointToString(iterator.next()));
        }
        return sb.toString();
    }

    /**
     * Pieces from TextEnumerator get fallback metrics when needed. A piece joins the previous span
     * when sameFace matches their families; otherwise it opens a new span, so only neighbouring
     * pieces merge.
     */
    private ArrayList<TextSpan2> splitIntoSpans(final String s, final FontMetrics2 fontMetrics2) throws Exception {
        final TextEnumerator textEnumerator = new TextEnumerator(s, fontMetrics2);
        final ArrayList<TextSpan2> list = new ArrayList<>();
        TextSpan2 element = null;
        while (textEnumerator.moveNext()) {
            final String text = textEnumerator.getText();
            final FontMetrics2 metrics2 = textEnumerator.needsFallbackFont() ? this.resolveFallbackMetrics(fontMetrics2, text) : fontMetrics2;
            if (element == null) {
                element = new TextSpan2(text, metrics2);
                ListUtil.add(list, element);
            }
            else if (StringUtil.sameFace(element.getMetrics().getFamily(), metrics2.getFamily())) {
                element.appendText(text);
            }
            else {
                ListUtil.add(list, element = new TextSpan2(text, metrics2));
            }
        }
        return list;
    }

    /**
     * The fallback is chosen from the value ObjectUtil.codePointAt returns at index 0 alone. When
     * no fallback is found, the original metrics are kept; otherwise new metrics combine the
     * original's ascent and line-gap values with the fallback source.
     */
    private FontMetrics2 resolveFallbackMetrics(final FontMetrics2 fontMetrics2, final String s) {
        final CMapSource fallback;
        if ((fallback = this.fontManager.findFallback(fontMetrics2.getFontInfo(), ObjectUtil.codePointAt(s, 0), true)) == null) {
            return fontMetrics2;
        }
        return new FontMetrics2(fontMetrics2.getAscentPoints(), fontMetrics2.getLineGap(), fallback);
    }

    /**
     * Maps dominant-baseline through keywords: middle, central, mathematical and hanging get
     * offsets from ascent, descent or height, while alphabetic, ideographic, text-top and unknown
     * values give 0. With middle, ascent 10 and descent 2 give -(5 - 2) = -3; layoutString
     * subtracts this, which adds 3 to the leaf's y.
     */
    private static float getDominantBaselineOffset(final SvgElement svgElement, final FontMetrics2 fontMetrics2) {
        final String stringProperty;
        if (!StringUtil2.hasText(stringProperty = svgElement.getStyle().getStringProperty("dominant-baseline"))) {
            return 0.0f;
        }
        switch (keywords.indexOf(stringProperty)) {
            case 6: {
                return -(fontMetrics2.getAscentPoints() / 2.0f - fontMetrics2.getDescentPoints());
            }
            case 7: {
                return -(fontMetrics2.getHeightPoints() / 2.0f - fontMetrics2.getDescentPoints());
            }
            case 8: {
                return -fontMetrics2.getAscentPoints() / 2.0f;
            }
            case 9: {
                return -fontMetrics2.getAscentPoints() + fontMetrics2.getDescentPoints();
            }
            default: {
                return 0.0f;
            }
        }
    }

    /**
     * Uses the element's paint for the property when it is set and not only none; otherwise it
     * uses defaultPaint.
     */
    private static SvgPaint getPaintAttribute(final SvgElement svgElement, final String s, final SvgPaint defaultPaint) {
        SvgPaint paintProperty = null;
        ItemSet value;
        if (svgElement.getStyle().getProperty(s) != null && !(value = svgElement.getStyle().getProperty(s).getValue()).containsOnly(CssValue.none)) {
            paintProperty = svgElement.getStyle().getPaintProperty(s);
        }
        if (paintProperty == null) {
            paintProperty = defaultPaint;
        }
        if (!paintProperty.isEmpty()) {
            final double opacity;
            // A non-empty paint gets an alpha of opacity times 255, truncated, when the opacity
            // value is in [0, 1), e.g. 0.5 gives 127; a value of 1 leaves the paint unchanged.
            if ((opacity = SvgStyleParser.getOpacity(svgElement, s + "-opacity")) >= 0.0 && opacity < 1.0) {
                paintProperty = new SvgPaint((int)(opacity * 255.0), paintProperty);
            }
        }
        return paintProperty;
    }

    /**
     * Combines style bits: 2 for italic, 1 from getFontWeightFlags, 4 for underline and 8 for
     * line-through; e.g. bold italic underlined text gives 7.
     */
    private static int getFontStyleFlags(final SvgElement svgElement) {
        int n = 0;
        if (svgElement.getStyle().hasStringValue("font-style", "italic")) {
            n = 2;
        }
        int fontWeightFlags = getFontWeightFlags(svgElement, n);
        final Declaration property;
        if ((property = svgElement.getStyle().getProperty("text-decoration")) != null) {
            if (property.getValue().contains(CssValue.underline)) {
                fontWeightFlags |= 0x4;
            }
            if (property.getValue().contains(CssValue.lineThrough)) {
                fontWeightFlags |= 0x8;
            }
        }
        return fontWeightFlags;
    }

    /**
     * Adds bit 1 to n for the bold or bolder keywords, or, for the other handled value type, a
     * getDoubleValue of at least 600; e.g. 700 sets it and 500 does not. Any other value leaves n
     * unchanged.
     */
    private static int getFontWeightFlags(final SvgElement svgElement, int n) {
        final Declaration property;
        if ((property = svgElement.getStyle().getProperty("font-weight")) == null) {
            return n;
        }
        final ItemSet value = property.getValue();
        value.getCount();
        final CssValue first = value.first();
        switch (first.getValueType()) {
            case 0: {
                if (first.sameAs(CssValue.bold) || first.sameAs(CssValue.bolder)) {
                    n |= 0x1;
                    break;
                }
                break;
            }
            case 3: {
                if (first.getDoubleValue() >= 600.0) {
                    n |= 0x1;
                    break;
                }
                break;
            }
        }
        return n;
    }

    /**
     * middle shifts by half the width, end by the full width, and start or any other keyword by
     * nothing; e.g. width 40 gives 20, 40 or 0.
     */
    private static float getAnchorOffset(final String s, final float n) {
        switch (keywords.indexOf(s)) {
            case 6: {
                return n / 2.0f;
            }
            case 13: {
                return n;
            }
            default: {
                return 0.0f;
            }
        }
    }
}
