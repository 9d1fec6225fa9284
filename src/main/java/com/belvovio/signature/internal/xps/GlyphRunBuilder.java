/*
 * Turns a glyph run's Unicode string and its per-position glyph indices into a list of positioned
 * TextRun items. When the layout is neither fixed nor plain text, layout gives each glyph a
 * character code in the font through findGlyphIndex. Otherwise it renders glyph outlines into
 * ApsPath objects through getGlyph and the inner PathBuilder. Every glyph or character passes
 * through addGlyph, addText or addTextAt, which open a new run when the direction or offsets
 * change. layout ends with adjustPositions and then finalizePositions, and font programs, outlines
 * and assigned codes are shared through the GlyphCache singleton.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.RtlCharacters;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.Collections.Generic.GenericDictionary;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix3;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphCodeMapper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LineElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.PathTransformRenderer;
import com.belvovio.signature.internal.shaded.lib.pd.internal.opentype.PathVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GlyphRunBuilder
{
    private final String unicodeString;
    private final TextStyle textState;
    /**
     * Keyed by glyph position; a position with no key stands for a plain character of the Unicode
     * string.
     */
    private final GenericDictionary<Integer, GlyphIndex> indices;

    private final FloatPoint origin = FloatPoint.ORIGIN.copy();
    private final boolean rightToLeft;
    private final boolean fixedLayout;
    private final boolean vertical;
    private final boolean plainText;
    List<TextRun> getItems()
    {
        return items;
    }
    private List<TextRun> items;

    GlyphRunBuilder(String unicodeString, GenericDictionary<Integer, GlyphIndex> indices, FloatPoint orign, TextStyle textState, boolean vertical, boolean rtl, boolean plainText, boolean fixedLayout)
    {
        items = new ArrayList<TextRun>();
        this.unicodeString = unicodeString;
        this.indices = indices;
        orign.copyTo(this.origin);
        this.textState = textState;
        this.vertical = vertical;
        this.rightToLeft = rtl;
        this.plainText = plainText;
        this.fixedLayout = fixedLayout;
    }

    void layout()
    {
        // True only for plain text in an embedded font. Positions without glyph data then still
        // get outlines, found through the font's character mapping.
        boolean processFreeChars = plainText && textState.getFont().isEmbedded();
        int charIndex = 0;
        int ligChars = 0;
        int ligGlyphs = 0;
        int ligIndex = 0;

        boolean isRtl = rightToLeft;

        // Character-code branch: each glyph is mapped to a code in the font instead of being drawn
        // as an outline.
        if (!fixedLayout && !plainText)
        {
            // Reserve the 0xFFFFFFFF entry once for an embedded font
            if (textState.getFont().isEmbedded() && (GlyphCache.getInstance().get(textState.getFont(), 0xFFFFFFFFL) == null))
            {
                GlyphCache.getInstance().put(textState.getFont(), 0xFFFFFFFFL, 0, 0);
            }

            // Runs from 0 through the key in the last slot of the key list; positions with no key
            // are filled from the string.
            for (int idx = 0; ((indices != null) && (indices.size() > 0)) && (idx <= indices.getKeys().get_Item(indices.getKeys().size() - 1)); idx++)
            {
                if (!indices.containsKey(idx))
                {
                    if (!StringHelper.isNullOrEmpty(unicodeString))
                    {
                        addTextAt(CharUtil.charToString(unicodeString.charAt(charIndex)), GlyphIndex.UNSET, textState.getCharWidth(unicodeString.charAt(charIndex)), RtlCharacters.isRtl(unicodeString.charAt(charIndex)));
                    }
                    charIndex++;
                }
                else
                {
                    ClusterMap cluster = (indices.containsKey(idx)) ? indices.get_Item(idx).getCluster() : null;
                    int charCount = (cluster != null) ? cluster.getCharCount() : 1;
                    int glyphCount = (cluster != null) ? cluster.getGlyphCount() : 1;
                    int glyphIndex = (cluster != null) ? cluster.getGlyphIndex() : -1;

                    // Stored values count in hundredths of the font size: an advance of 60 at size
                    // 12 becomes 60 * 12 / 100 = 7.2. UNSET is kept so that later steps can tell
                    // that no advance was given.
                    float advance = FloatUtil.isEqual(indices.get_Item(idx).getAdvance(), GlyphIndex.UNSET) ? GlyphIndex.UNSET : ((indices.get_Item(idx).getAdvance() * textState.getSize()) / 100f);
                    float uOffset = (indices.get_Item(idx).getUOffset() * textState.getSize()) / 100f;
                    float vOffset = (indices.get_Item(idx).getVOffset() * textState.getSize()) / 100f;

                    // Without a glyph index, the entry must map one character to one glyph and a
                    // character must remain; otherwise the attributes are rejected.
                    if (glyphIndex == -1)
                    {
                        if ((charCount > 1) || (glyphCount > 1) || (charIndex >= unicodeString.length()))
                        {
                            throwInvalidAttributes();
                        }
                        // The character width is passed only when no advance was given, so an
                        // explicit advance takes precedence.
                        addGlyph(1, 1, -1, advance, FloatUtil.isEqual(advance, GlyphIndex.UNSET) ? textState.getCharWidth(unicodeString.charAt(charIndex)) : GlyphIndex.UNSET, uOffset, vOffset, null, isRtl);
                        addText(CharUtil.charToString(unicodeString.charAt(charIndex)), isRtl);
                        charIndex++;
                    }
                    else
                    {
                        float[] width = {GlyphIndex.UNSET};
                        // The current character is offered as the preferred code only when the
                        // cluster maps a single character. The text appended is the returned code,
                        // which may differ from the source character.
                        long charCode = findGlyphIndex(((charCount == 1) && (unicodeString != null)) && (charIndex < unicodeString.length()) ? unicodeString.charAt(charIndex) : 0, glyphIndex, width);

                        addGlyph(1, 1, -1, advance, width[0], uOffset, vOffset, null, isRtl);
                        addText(CharUtil.charToString((char) charCode), isRtl);
                        // The whole cluster's characters are consumed here, and its further glyphs
                        // consume none.
                        charIndex += charCount;

                        // Each further glyph of the cluster takes the next position, so idx is
                        // advanced here and the outer loop skips those positions. A position with
                        // no key gets an UNSET advance and zero offsets.
                        for (int j = 1; j < glyphCount; j++)
                        {
                            idx++;
                            advance = !indices.containsKey(idx) || FloatUtil.isEqual(indices.get_Item(idx).getAdvance(), GlyphIndex.UNSET) ? GlyphIndex.UNSET : ((indices.get_Item(idx).getAdvance() * textState.getSize()) / 100f);
                            uOffset = indices.containsKey(idx) ? ((indices.get_Item(idx).getUOffset() * textState.getSize()) / 100f) : 0;
                            vOffset = indices.containsKey(idx) ? ((indices.get_Item(idx).getVOffset() * textState.getSize()) / 100f) : 0;
                            width[0] = GlyphIndex.UNSET;
                            charCode = findGlyphIndex(((charCount == 1) && (unicodeString != null)) && (charIndex < unicodeString.length()) ? unicodeString.charAt(charIndex) : 0, glyphIndex, width);
                            addGlyph(1, 1, -1, advance, !FloatUtil.isEqual(advance, GlyphIndex.UNSET) ? GlyphIndex.UNSET : width[0], uOffset, vOffset, null, isRtl);
                            addText(CharUtil.charToString((char) charCode), isRtl);
                        }
                    }
                }
            }
            // Characters after the last index become plain text with their own widths.
            while ((unicodeString != null) && (charIndex < unicodeString.length()))
            {
                char curChar = unicodeString.charAt(charIndex);
                addTextAt(CharUtil.charToString(curChar), GlyphIndex.UNSET, textState.getCharWidth(curChar), RtlCharacters.isRtl(curChar));
                charIndex++;
            }
        }
        else
        {
            // Outline branch, used for fixed layout or plain text.
            for (int idx = 0; ((indices != null) && (indices.size() > 0)) && (idx <= indices.getKeys().get_Item(indices.getKeys().size() - 1)); idx++)
            {
                if (!indices.containsKey(idx) && !processFreeChars)
                {
                    // A missing position while ligGlyphs is above zero means that a cluster
                    // announced more glyphs than were given.
                    if ((ligGlyphs > 0))
                    {
                        throwInvalidAttributes();
                    }

                    isRtl = false;
                    if (!StringHelper.isNullOrEmpty(unicodeString))
                    {
                        isRtl = RtlCharacters.isRtl(unicodeString.charAt(charIndex));
                        addTextAt(CharUtil.charToString(unicodeString.charAt(charIndex)), GlyphIndex.UNSET, textState.getCharWidth(unicodeString.charAt(charIndex)), isRtl);
                    }
                    charIndex++;
                }
                else
                {
                    int currentCharsExpected = 0;
                    boolean resetRtl = false;

                    // resetRtl marks the first glyph of a cluster. Only then is the direction read
                    // from the current character and the cluster's characters consumed below;
                    // continuation glyphs reuse both.
                    if ((unicodeString.length() > 0) && (ligGlyphs == 0))
                    {
                        resetRtl = true;
                        isRtl = RtlCharacters.isRtl(unicodeString.charAt(charIndex));
                    }

                    // Continuation glyphs need their own cluster map unless free characters are
                    // processed. A position with no key reaches this branch only with
                    // processFreeChars set, so that check stops before the lookup.
                    if ((ligGlyphs > 0) && !processFreeChars && (indices.get_Item(idx).getCluster() == null))
                    {
                        throwInvalidAttributes();
                    }

                    if (ligGlyphs > 0)
                    {
                        ligGlyphs--;
                    }

                    float advance = indices.containsKey(idx) && !FloatUtil.isEqual(indices.get_Item(idx).getAdvance(), GlyphIndex.UNSET) ? ((indices.get_Item(idx).getAdvance() * textState.getSize()) / 100f) : GlyphIndex.UNSET;
                    float uOffset = indices.containsKey(idx) ? ((indices.get_Item(idx).getUOffset() * textState.getSize()) / 100f) : 0;
                    float vOffset = indices.containsKey(idx) ? ((indices.get_Item(idx).getVOffset() * textState.getSize()) / 100f) : 0;
                    ClusterMap cluster = indices.containsKey(idx) ? indices.get_Item(idx).getCluster() : null;
                    int charCount = (cluster != null) ? cluster.getCharCount() : 1;
                    int glyphCount = (cluster != null) ? cluster.getGlyphCount() : 1;
                    int glyphIndex = (cluster != null) ? cluster.getGlyphIndex() : -1;

                    // With free-character processing, a missing glyph index comes from the font's
                    // character mapping for the current character.
                    if ((glyphIndex == -1) && processFreeChars && (unicodeString.length() > 0))
                    {
                        glyphIndex = textState.getFont().getCharacterMapping().lookup(unicodeString.charAt(charIndex)).getIndex();
                    }

                    float width = GlyphIndex.UNSET;
                    float[] fwidth = {GlyphIndex.UNSET};
                    // No outline is fetched for an entry without a cluster map unless free
                    // characters are processed; getGlyph fills fwidth with the glyph's scaled
                    // width.
                    ApsPath path = ((!processFreeChars) && (cluster == null)) ? null : getGlyph(glyphIndex, fwidth);
                    width = fwidth[0];
                    if ((path == null) && !processFreeChars && (cluster != null))
                    {
                        throwInvalidAttributes();
                    }

                    if (path == null && resetRtl)
                    {
                        width = textState.getCharWidth(unicodeString.charAt(charIndex));
                    }
                    // With an outline and no explicit advance, the glyph width serves as the
                    // advance. The width argument is UNSET whenever an explicit advance exists, so
                    // only one of the two drives spacing.
                    addGlyph(charCount, glyphCount, glyphIndex, ((path != null) && FloatUtil.isEqual(advance, GlyphIndex.UNSET)) ? width : advance, !FloatUtil.isEqual(advance, GlyphIndex.UNSET) ? GlyphIndex.UNSET : width, uOffset, vOffset, path, isRtl);

                    // Example: charCount 2 with glyphCount 3 consumes two characters and sets
                    // ligGlyphs to 2, so the next two positions are continuations that each lower
                    // it by one.
                    currentCharsExpected += charCount - 1;
                    ligGlyphs += glyphCount - 1;

                    while (resetRtl && (currentCharsExpected >= 0))
                    {
                        addText(CharUtil.charToString(unicodeString.charAt(charIndex)), isRtl);
                        currentCharsExpected--;
                        charIndex++;
                    }
                }
            }
            // With free-character processing, the remaining characters become outline glyphs
            // followed by their text; otherwise they become plain text.
            while (charIndex < unicodeString.length())
            {
                char currentChar = unicodeString.charAt(charIndex);
                isRtl = RtlCharacters.isRtl(currentChar);
                float charWidth = textState.getCharWidth(currentChar);
                if (!processFreeChars)
                {
                    addTextAt(CharUtil.charToString(currentChar), GlyphIndex.UNSET, charWidth, isRtl);
                }
                else
                {
                    int glyphIndex = textState.getFont().getCharacterMapping().lookup(currentChar).getIndex();
                    addGlyph(1, 1, glyphIndex, charWidth, GlyphIndex.UNSET, 0, 0, getGlyph(glyphIndex, new float[]{GlyphIndex.UNSET}), isRtl);
                    addText(CharUtil.charToString(currentChar), isRtl);
                }
                charIndex++;
            }
        }

        // The vertical branch of finalizePositions replaces the origins set by adjustPositions,
        // and the other branches build on them, so the two calls must keep this order.
        adjustPositions();
        finalizePositions();
    }

    private void throwInvalidAttributes()
    {
        throw new IllegalArgumentException("Invalid Glyphs element attributes. UnicodeString = \"" + unicodeString + "\", Indices = \"" + indices + "\"");
    }

    /**
     * Returns the cached program for the font. Otherwise it reads the whole font stream, parses it
     * as TrueType and stores it for later calls.
     */
    private FontProgram loadFontProgram()
    {
        FontProgram[] fprogram = {null};

        if (GlyphCache.getInstance().findFont(textState.getFont(), fprogram))
        {
            return fprogram[0];
        }

        Stream fontData = textState.getFont().getFontSource().getStream();
        fprogram[0] = FontProgram.load(new FontDefinition(FontFormat.TTF, new FontDataSource(new BinaryReader(fontData).readBytes((int)fontData.getLength()))));

        GlyphCache.getInstance().storeFont(textState.getFont(), fprogram[0]);
        return fprogram[0];
    }

    /**
     * Builds and caches the outline per font program and glyph index on first use. It writes the
     * glyph's width, scaled to the text size, into advance[0] on every call, whether the outline
     * was cached or not.
     */
    private ApsPath getGlyph(int index, float[] advance)
    {
        ApsPath[] path = {null};

        FontProgram fontProgram = loadFontProgram();

        if (!GlyphCache.getInstance().findPath(fontProgram, index, path))
        {
            path[0] = new ApsPath();
            path[0].setFillMode(1);
            GlyphRunBuilder.PathBuilder pathBuilder = this.new PathBuilder(path[0]);
            // The matrix scales by ten times the font scale, flips y with the negative factor and
            // shifts y by (ascent - scale) * 10.
            new PathTransformRenderer(pathBuilder).renderGlyph(fontProgram, index, new AffineMatrix2(new double[]{textState.getFont().getScale() * 10, 0, 0, -textState.getFont().getScale() * 10, 0, (textState.getFont().getAscent() - textState.getFont().getScale()) * 10}));
            GlyphCache.getInstance().storePath(fontProgram, index, path[0]);
        }

        // Example: getThickness 1000, size 12 and font scale 2048 give 1000 * 12 / 2048 ≈ 5.86.
        advance[0] = (float) ((fontProgram.getGlyph(new LongObject(index)).getThickness() * textState.getSize()) / textState.getFont().getScale());
        return path[0];
    }

    /**
     * Picks the code that stands for glyphIndex in the output text and writes the scaled width
     * into advance[0]. A code already stored for this font and glyph comes first. Next, among
     * codes the cache knows for the glyph, charCode is returned if present and otherwise the first
     * of them. Only when neither exists is a new code allocated.
     */
    private long findGlyphIndex(long charCode, int glyphIndex, float[] advance)
    {
        GlyphCache.GlyphEntry metrics = GlyphCache.getInstance().findEntry(textState.getFont(), glyphIndex);
        if (metrics != null)
        {
            advance[0] = (float) ((metrics.advance * textState.getSize()) / textState.getFont().getScale());
            return metrics.index;
        }

        FontProgram fontProgram = loadFontProgram();
        GraphicsElement glyph = fontProgram.getGlyph(new LongObject(glyphIndex));

        List<Long> codes = GlyphCache.getInstance().findCodes(textState.getFont(), new LongObject(glyphIndex));
        if (codes != null)
        {
            advance[0] = (float) ((glyph.getThickness() * textState.getSize()) / textState.getFont().getScale());
            for (long code : codes)
            {
                if (code == charCode)
                {
                    return charCode;
                }
            }
            return codes.get(0);
        }

        long freeCode = GlyphCache.getInstance().getNextCharCode(textState.getFont());
        // Zero means no code has been allocated for this font yet, so the search starts at 256.
        if (freeCode == 0)
        {
            freeCode = 256;
        }

        // Skip character codes that the font already maps to a glyph
        GlyphCodeMapper codeMapper = TypeConverter.convert(fontProgram.getCodeMapper(), GlyphCodeMapper.class);
        LongObject codeIndex;
        // Codes that the font maps to a nonzero glyph are skipped; the loop stops at a code that
        // maps to 0 or to nothing, leaving freeCode one past it. Example: 256 maps to glyph 5 and
        // 257 to 0, so freeCode ends at 258 and 257 is returned.
        do
        {
            codeIndex = TypeConverter.convert(codeMapper.encodeChar(freeCode++), LongObject.class);
        }
        while ((codeIndex != null) && (codeIndex.getValue() != 0));

        GlyphCache.getInstance().setNextCharCode(textState.getFont(), freeCode);
        GlyphCache.getInstance().putEntry(textState.getFont(), glyphIndex, freeCode - 1, glyph.getThickness());

        advance[0] = (float) ((glyph.getThickness() * textState.getSize()) / textState.getFont().getScale());
        return freeCode - 1;
    }

    /**
     * Vertical text gives each glyph its own run. The size check also keeps directionChanged from
     * indexing an empty list in addGlyph and addTextAt.
     */
    private boolean needsNewItem(float uOffset, float vOffset, ApsPath path)
    {
        return vertical || (items.size() == 0) || !items.get(items.size() - 1).canExtend(uOffset, vOffset, path);
    }

    private boolean directionChanged(boolean isRtl)
    {
        return items.get(items.size() - 1).isRightToLeft() != isRtl;
    }

    private void addGlyph(int charCount, int glyphCount, int glyph, float advance, float width, float uOffset, float vOffset, ApsPath path, boolean rtl)
    {
        if (needsNewItem(uOffset, vOffset, path) || directionChanged(rtl))
        {
            // A new run takes the builder's overall direction; the per-glyph direction is passed
            // with the glyph.
            items.add(new TextRun(textState, rightToLeft));
        }

        items.get(items.size() - 1).addGlyph(charCount, glyphCount, glyph, advance, width, uOffset, vOffset, path, rtl);
    }

    private void addText(String text, boolean rtl)
    {
        // In layout, addText always follows addGlyph, so a run exists here, and the text joins the
        // glyphs just added unless the direction changed.
        if (directionChanged(rtl))
        {
            items.add(new TextRun(textState, rightToLeft));
        }

        items.get(items.size() - 1).appendText(text, rtl);
    }

    private void addTextAt(String text, float advance, float width, boolean rtl)
    {
        if (needsNewItem(0, 0, null) || directionChanged(rtl))
        {
            items.add(new TextRun(textState, rightToLeft));
        }

        items.get(items.size() - 1).appendTextAt(text, advance, width, rtl);
    }

    /**
     * Places the runs end to end from the origin. Example: origin x 100 with lengths 20 and 30
     * gives origins 100 and 120, or 100 and 80 when the text runs right to left.
     */
    private void adjustPositions()
    {
        float baseOffset = origin.getX();
        float realDirection = rightToLeft ? -1f : 1f;

        for (int idx = 0; idx < items.size(); idx++)
        {
            TextRun run = items.get(idx);
            run.setOrigin(new FloatPoint(baseOffset, origin.getY()));
            baseOffset += realDirection * run.getLength();
        }
    }

    private void finalizePositions()
    {
        if (vertical)
        {
            FontProgram program = loadFontProgram();
            // Vertical runs start one scaled ascent in; each run's first glyph offsets and spacing
            // are folded into its origin.
            float baseOffset = (float) program.getMetrics().getScaledAscent(textState.getSize());

            for (int idx = 0; idx < items.size(); idx++)
            {
                TextRun run = items.get(idx);

                // An UNSET first advance falls back to the first character's width. Example:
                // advance 10, vOffset 2 and no trailing space put y at 10 / 2 - 2 = 3.
                float advance = FloatUtil.isEqual(run.getAdvances().get(0), GlyphIndex.UNSET) ? textState.getCharWidth(run.getFirstChar()) : run.getAdvances().get(0);
                run.setOrigin(new FloatPoint(baseOffset + run.getUOffsets().get(0) + run.getLeadingSpace(), advance / 2 - run.getVOffsets().get(0) - run.getTrailingSpace()));
                baseOffset += !run.isVertical() ? textState.getSize() : run.getWidths().get(0);
                // The first glyph's metrics are zeroed after being moved into the origin, so they
                // are not applied twice.
                run.getAdvances().set(0, 0f);
                run.getWidths().set(0, 0f);
                run.setLeadingSpace(0f);
                run.setTrailingSpace(0f);
                run.getUOffsets().set(0, 0f);
                run.getVOffsets().set(0, 0f);
            }
        }
        else if (rightToLeft)
        {
            // Right-to-left runs keep their origins from adjustPositions and only have their order
            // reversed.
            Collections.reverse(items);
        }
        else
        {
            for (int idx = 0; idx < items.size(); idx++)
            {
                TextRun run = items.get(idx);
                // Leading space shifts x and trailing space shifts y; both are then cleared so
                // that they are not applied again.
                run.setOrigin(new FloatPoint(run.getOrigin().getX() + (rightToLeft ? -1 : 1) * run.getLeadingSpace(), run.getOrigin().getY() - run.getTrailingSpace()));
                run.setTrailingSpace(0f);
                run.setLeadingSpace(0f);
            }
        }
    }

    /**
     * Turns outline callbacks from the renderer into closed PathFigure children of the target. It
     * keeps the current point between calls so that each segment starts where the last one ended.
     */
    private class PathBuilder implements PathVisitor
    {
        private FloatPoint currentPoint = FloatPoint.ORIGIN.copy();

        private ApsPath target;
        private PathFigure currentPath = null;

        public PathBuilder(ApsPath target)
        {
            this.target = target;
        }

        @Override
        public void onMoveTo(LineSegment2 lineElement)
        {
            currentPath = startPath();
            currentPoint = new FloatPoint((float) lineElement.getX(), (float) lineElement.getY());
        }

        @Override
        public void onLineTo(LineElement lineElement)
        {
            // A line or curve with no preceding move starts a figure lazily at the current point.
            currentPath = (currentPath != null) ? currentPath : startPath();
            FloatPoint nextPoint = new FloatPoint((float) lineElement.getX(), (float) lineElement.getY());

            currentPath.addLine(currentPoint, nextPoint);
            currentPoint = nextPoint.copy();
        }

        @Override
        public void onCurveTo(AffineMatrix3 curveElement)
        {
            currentPath = (currentPath != null) ? currentPath : startPath();

            FloatPoint controlPoint1 = new FloatPoint((float) curveElement.getX0(), (float) curveElement.getY0());
            FloatPoint controlPoint2 = new FloatPoint((float) curveElement.getX1(), (float) curveElement.getY1());
            FloatPoint end = new FloatPoint((float) curveElement.getX2(), (float) curveElement.getY2());

            // Cubic segment from the current point, through both control points, to the end point.
            currentPath.addSegment(new BezierSegment2(currentPoint, controlPoint1, controlPoint2, end));
            currentPoint = end.copy();
        }

        @Override
        public void onClose()
        {
            // Closing starts a fresh figure so that later segments do not extend the closed one.
            if (currentPath != null)
            {
                currentPath = startPath();
            }
        }

        private PathFigure startPath()
        {
            PathFigure path = new PathFigure();
            // Each figure is attached to the target when it is created, so segments added to it
            // later still reach the target.
            path.setClosed(true);
            target.addChild((ApsNode) path);
            return path;
        }
    }
}
