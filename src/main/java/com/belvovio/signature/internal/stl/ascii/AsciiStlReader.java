/*
 * Reads facets one at a time from a text-format triangle mesh and turns each into a StyleSettings.
 * bind stores a RandomAccessReader and a BufferDecoder. Each fill call pulls units from the
 * reader, decodes them into text until the text ends with "endfacet", and parses the normal and
 * three vertex lines from it. The shared lineIndex keeps the read position between calls, so
 * successive fill calls return successive facets until reading or parsing fails. indexOf scores
 * header text as a guess at whether this reader fits it.
 */
package com.belvovio.signature.internal.stl.ascii;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.Dimensions;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.FlagSettings;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.Position2;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.bundled.lib.engine.runtime.regex.PatternMatcher;
import com.belvovio.signature.internal.bundled.lib.engine.runtime.regex.RegexMatch;

public class AsciiStlReader implements Stream2 {
    /**
     * Converts each raw unit fetched from vertexSource into text. fill refuses to run without it.
     */
    private BufferDecoder normalSource;
    private RandomAccessReader vertexSource;
    /**
     * Position passed to readChunk. It grows by one per decoded unit and is kept across fill
     * calls, so each call resumes just after the previous "endfacet". Only bind resets it to zero.
     */
    private int lineIndex;

    @Override
    public final int getCount() {
        // Equals the highest score indexOf can return: one point each for the two header tests.
        return 2;
    }

    public final String[] getVertexKeywords() {
        // Separator used to cut the loop body into its three coordinate lines.
        return new String[] {"vertex"};
    }

    private BufferDecoder getNormalSource() {
        return normalSource;
    }

    private void setNormalSource(final BufferDecoder value) {
        normalSource = value;
    }

    private RandomAccessReader getVertexSource() {
        return vertexSource;
    }

    private void setVertexSource(final RandomAccessReader value) {
        vertexSource = value;
    }

    private int getLineIndex() {
        return lineIndex;
    }

    private void setLineIndex(final int value) {
        lineIndex = value;
    }

    @Override
    public final int indexOf(final String headerText) {
        // Scores 0, 1 or 2. A header like "solid cube facet normal" gets 2, and "solid cube" alone
        // gets 1.
        int count = 0;
        if (isSolidHeader(headerText)) {
            count++;
        }
        if (containsFacetKeyword(headerText)) {
            count++;
        }
        return count;
    }

    @Override
    public final void bind(final RandomAccessReader vertexSource, final BufferDecoder normalSource) {
        // Rebinding restarts reading at position 0 on the new reader.
        setLineIndex(0);
        setVertexSource(vertexSource);
        setNormalSource(normalSource);
    }

    @Override
    public final boolean fill(final StyleSettings[] facetSettings) {
        // Both sources must be bound. Without them readFacetLines would have nothing to read or
        // decode.
        if (getVertexSource() == null) {
            facetSettings[0] = null;
            return false;
        }
        if (getNormalSource() == null) {
            facetSettings[0] = null;
            return false;
        }
        // Each helper writes its result into element 0 and returns whether it succeeded. The first
        // failure leaves facetSettings[0] null and returns false.
        final String[] facetText = {null};
        if (!readFacetLines(facetText)) {
            facetSettings[0] = null;
            return false;
        }

        final String[][] nlArray = {null};
        if (!extractNormalLine(facetText[0], nlArray)) {
            facetSettings[0] = null;
            return false;
        }
        final String[] normalTokens = nlArray[0];

        final Dimensions[] normalRef = {null};
        if (!parseNormalTokens(normalTokens, normalRef)) {
            facetSettings[0] = null;
            return false;
        }
        final Dimensions normal = normalRef[0];

        final String[][] loopContent = {null};
        if (!extractOuterLoop(facetText[0], loopContent)) {
            facetSettings[0] = null;
            return false;
        }
        final String[] loopLines = loopContent[0];

        // A facet must give exactly three parsed vertices. One bad line rejects the whole facet.
        final Position2[] vertices = new Position2[3];
        for (int i = 0; i < 3; i++) {
            final Position2[] valRef = {vertices[i]};
            if (!parseVertexLine(loopLines[i], valRef)) {
                facetSettings[0] = null;
                return false;
            }
            vertices[i] = valRef[0];
        }
        // The normal goes into the dimensions, and vertices 0, 1 and 2 go into position, offset
        // and margin, in that order.
        facetSettings[0] = new StyleSettings();
        facetSettings[0].setDimensions(normal);
        facetSettings[0].setPosition(vertices[0]);
        facetSettings[0].setOffset(vertices[1]);
        facetSettings[0].setMargin(vertices[2]);
        final FlagSettings flags = new FlagSettings();
        // Text facets carry no attribute word, so the flags are always built disabled.
        flags.setEnabled(false);
        facetSettings[0].setFlags(flags);
        return true;
    }

    private boolean parseVertexLine(final String line, final Position2[] vertex) {
        // Collapses runs of whitespace to one space so the split gives one token per number. For
        // example, "  1.5\t-2   0 " becomes "1.5 -2 0", then ["1.5","-2","0"].
        final String mangled = PatternMatcher.replace(StringUtils.trim(line), "\\s+", " ");
        final String[] segments = StringUtils.split(mangled, ValueConverter.stringToChar(" "));
        // Fewer or more than three tokens, or any token that fails to parse, rejects the vertex.
        if (segments.length != 3) {
            vertex[0] = null;
            return false;
        }

        final float[] xarray = {0f};
        if (!FloatHelper.tryParse(segments[0], 167, Culture.getParseCulture(), xarray)) {
            vertex[0] = null;
            return false;
        }
        float x = xarray[0];

        final float[] yarray = {0f};
        if (!FloatHelper.tryParse(segments[1], 167, Culture.getParseCulture(), yarray)) {
            vertex[0] = null;
            return false;
        }
        float y = yarray[0];

        final float[] zarray = {0f};
        if (!FloatHelper.tryParse(segments[2], 167, Culture.getParseCulture(), zarray)) {
            vertex[0] = null;
            return false;
        }
        float z = zarray[0];
        vertex[0] = new Position2();
        vertex[0].setX(x);
        vertex[0].setY(y);
        vertex[0].setZ(z);
        return true;
    }

    private boolean extractOuterLoop(final String facet, final String[][] loopContent) {
        // The pattern allows any whitespace, including none, between the words. Because the match
        // takes in the first "vertex", the text after it starts at the first coordinate.
        final RegexMatch vertexMatch = PatternMatcher.match(facet, "outer\\s*loop\\s*vertex", 66);
        if (!vertexMatch.isSuccess()) {
            loopContent[0] = null;
            return false;
        }
        int position = vertexMatch.getIndex();
        if (position == -1) {
            loopContent[0] = null;
            return false;
        }

        // Moves position past the matched keywords to the start of the coordinate text.
        position += vertexMatch.getLength();
        final int endLoop = StringUtils.indexOf(facet, "endloop", (short) 5);
        if (endLoop == -1) {
            loopContent[0] = null;
            return false;
        }

        // "endloop" must come after the loop header, or the substring length below would be zero
        // or negative.
        if (endLoop <= position) {
            loopContent[0] = null;
            return false;
        }

        // The third argument is a length, not an end index. For "outer loop vertex 0 0 0 vertex 1
        // 0 0 vertex 0 1 0 endloop", the trimmed text is "0 0 0 vertex 1 0 0 vertex 0 1 0". The
        // split on "vertex" then gives three pieces.
        final String vertices = StringUtils.trim(StringUtils.substring(facet, position, endLoop - position));
        loopContent[0] = StringUtils.splitByStrings(vertices, getVertexKeywords(), 1);

        // Any count other than three vertex pieces rejects the facet.
        if (loopContent[0].length != 3) {
            loopContent[0] = null;
            return false;
        }
        return true;
    }

    private boolean parseNormalTokens(final String[] normalTokens, final Dimensions[] normal) {
        if (normalTokens.length != 3) {
            normal[0] = null;
            return false;
        }
        final float[] harray = {0f};
        if (!FloatHelper.tryParse(normalTokens[0], 167, Culture.getParseCulture(), harray)) {
            normal[0] = null;
            return false;
        }
        float w = harray[0];

        final float[] warray = {0f};
        if (!FloatHelper.tryParse(normalTokens[1], 167, Culture.getParseCulture(), warray)) {
            normal[0] = null;
            return false;
        }
        float h = warray[0];

        final float[] farray = {0f};
        if (!FloatHelper.tryParse(normalTokens[2], 167, Culture.getParseCulture(), farray)) {
            normal[0] = null;
            return false;
        }
        float d = farray[0];
        normal[0] = new Dimensions();
        normal[0].setWidth(w);
        normal[0].setHeight(h);
        normal[0].setDepth(d);
        return true;
    }

    private boolean extractNormalLine(final String trimedLine, final String[][] normalTokens) {
        // Uses the first occurrence of "normal" in the facet text.
        final int normalKeywordPosition = StringUtils.indexOf(trimedLine, "normal", (short) 5);
        if (normalKeywordPosition == -1) {
            normalTokens[0] = null;
            return false;
        }
        final int normalStart = normalKeywordPosition + "normal".length();

        final RegexMatch loopMatch = PatternMatcher.match(trimedLine, "outer\\s*loop", 66);
        if (!loopMatch.isSuccess()) {
            normalTokens[0] = null;
            return false;
        }

        final int loopPosition = loopMatch.getIndex();
        if (loopPosition == -1) {
            normalTokens[0] = null;
            return false;
        }

        // The normal values must lie between "normal" and "outer loop". If the order is reversed
        // or they touch, the facet is rejected.
        if (loopPosition <= normalStart) {
            normalTokens[0] = null;
            return false;
        }

        // For "facet normal 0 0 1 outer loop", this cuts out "0 0 1". After whitespace is
        // collapsed, that splits into ["0","0","1"].
        final String raw = StringUtils.trim(StringUtils.substring(trimedLine, normalStart, loopPosition - normalStart));
        final String mangled = PatternMatcher.replace(raw, "\\s+", " ");
        normalTokens[0] = StringUtils.split(mangled, ValueConverter.stringToChar(" "));

        if (normalTokens[0].length != 3) {
            normalTokens[0] = null;
            return false;
        }
        return true;
    }

    // Reads byte by byte until the collected text ends a facet, then cuts it to start at "facet".
    private boolean readFacetLines(final String[] facetText) {
        // Collects decoded text across loop passes. The end test works on this accumulated string,
        // not on single units.
        final CharBuffer buffer = new CharBuffer();
        long length;
        {
            long initial = 0L;
            final long[] longarray = {initial};
            // Failing to get the stream length rejects the read before any unit is consumed.
            if (!getVertexSource().readLength(longarray)) {
                facetText[0] = StringUtils.EMPTY;
                return false;
            }
            length = longarray[0];
        }
        // Stops once the text ends with "endfacet", when the reader returns anything other than
        // one unit, or when decoding fails.
        while (!StringUtils.endsWith(buffer.toString(), "endfacet")) {
            byte[] lineData;
            {

                final byte[][] bArray = {null};
                // Asks for one unit at the current lineIndex. Any count other than 1 ends the
                // loop.
                final int readLength = getVertexSource().readChunk(getLineIndex(), 1, bArray);
                if (readLength != 1) {
                    break;
                }
                lineData = bArray[0];
            }

            final String[] line = {null};
            if (!getNormalSource().decode(lineData, line)) {
                break;
            }

            buffer.append(line[0]);
            // Advances only after a successful decode, so a failed decode leaves the position on
            // that unit.
            setLineIndex(getLineIndex() + 1);
        }
        facetText[0] = buffer.toString();
        // Text cut off before "endfacet" gives false. Units already decoded stay consumed because
        // lineIndex has moved on.
        if (!StringUtils.endsWith(facetText[0], "endfacet")) {
            facetText[0] = StringUtils.EMPTY;
            return false;
        }
        // Drops anything before the first "facet", such as a leading "solid name" line, so the
        // helpers work on text from "facet" to "endfacet".
        final int position = StringUtils.indexOf(facetText[0], "facet", (short) 5);
        if (position == -1) {
            facetText[0] = StringUtils.EMPTY;
            return false;
        }
        facetText[0] = StringUtils.substring(facetText[0], position, facetText[0].length() - position);
        return true;
    }

    private boolean isSolidHeader(final String headerText) {
        // A match counts only at index 0, so leading whitespace is allowed but other text before
        // "solid" is not.
        final RegexMatch headerMatch = PatternMatcher.match(headerText, "\\s*solid", 66);
        return headerMatch.isSuccess() && headerMatch.getIndex() == 0;
    }

    private boolean containsFacetKeyword(final String headerText) {
        // Passes only when the header text contains "facet".
        return StringUtils.contains(headerText, "facet", (short) 5);
    }
}
