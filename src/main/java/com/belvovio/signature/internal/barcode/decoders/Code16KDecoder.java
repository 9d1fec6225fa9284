/*
 * Decodes stacked Code 16K symbols from rows that were first read as one-dimensional scans. Each
 * row goes through decode, which accepts a seven-code column only when its outer start codes map
 * through pairIndex to a row number. Segment then wraps that row with its centers, its longest
 * edge length and its mean weight. decodeAll links rows into chains through groupChains and
 * nextSegment, starting at row 1 and following rows 2, 3 and so on, and passes each chain to
 * decodeSymbol. buildResult joins the row texts into codewords, checks the row count and the
 * checksum they carry, runs the code-set state machine in decodeText and finally rewrites the
 * function-code markers.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The CODE 16K decoder.
 */
class Code16KDecoder extends Decoder {

    /**
     * Code set identifiers pushed onto the mode stack in decodeText; translateChar maps the same
     * codeword differently for each set.
     */
    protected static final int SET_A = 1;
    protected static final int SET_B = 2;
    protected static final int SET_C = 3;

    /**
     * Marker characters that decodeText emits for function codes; replaceFunctionCodes later
     * removes them or renames them.
     */
    protected static final char FNC1_CHAR = (char)0xCF;
    protected static final char FNC2_CHAR = (char)0xCA;
    protected static final char FNC3_CHAR = (char)0xC9;
    protected static final char FNC4_CHAR = (char)0xCD;

    /**
     * Codeword values that decodeText compares against; 'f' (102) always yields FNC1 and 'g' (103)
     * is skipped, whatever the current set.
     */
    protected static final char CHAR_F = 'f';
    protected static final char CHAR_A = 'a';
    protected static final char CHAR_BACKTICK = '`';
    protected static final char CHAR_G = 'g';

    /**
     * Computes the row index from the left and right start codes.
     * @param leftStartCode The left Start Code
     * @param rightStartCode The right Start Code
     * @return The one-based row index, or a value below 1 if the codes do not form a pair.
     */
    protected static int pairIndex(int leftStartCode, int rightStartCode)
    {
        // The candidate starts at -1, so an in-range pair that is neither equal nor one of the
        // listed cross pairs ends as 0 after the increment; callers reject 0 just as they reject
        // -1.
        int candidate = -1;
        int mappedLeftStartCode = leftStartCode - 220;
        int mappedRightStartCode = rightStartCode - 240;
        // Left codes are valid from 220 to 227 and right codes from 240 to 247; any code outside
        // these ranges returns -1 at once.
        if (mappedLeftStartCode >= 0 && 7 >= mappedLeftStartCode) {
            if (mappedRightStartCode >= 0 && 7 >= mappedRightStartCode) {
                // Equal offsets give rows 1 to 8 after the increment; e.g. 223 and 243 are both
                // offset 3, which gives row 4.
                if (mappedLeftStartCode == mappedRightStartCode) {
                    candidate = mappedLeftStartCode;
                }
                else {
                    // Offsets that differ by four give rows 9 to 16; e.g. left 222 and right 246
                    // are offsets 2 and 6, which gives candidate 10 and row 11.
                    if (0 == mappedLeftStartCode && 4 == mappedRightStartCode) {
                        candidate = 8;
                    }
                    if (1 == mappedLeftStartCode && 5 == mappedRightStartCode) {
                        candidate = 9;
                    }
                    if (2 == mappedLeftStartCode && 6 == mappedRightStartCode) {
                        candidate = 10;
                    }
                    if (3 == mappedLeftStartCode && 7 == mappedRightStartCode) {
                        candidate = 11;
                    }
                    if (4 == mappedLeftStartCode && 0 == mappedRightStartCode) {
                        candidate = 12;
                    }
                    if (5 == mappedLeftStartCode && 1 == mappedRightStartCode) {
                        candidate = 13;
                    }
                    if (6 == mappedLeftStartCode && 2 == mappedRightStartCode) {
                        candidate = 14;
                    }
                    if (7 == mappedLeftStartCode && 3 == mappedRightStartCode) {
                        candidate = 15;
                    }
                }
                // Turns the zero-based candidate into the one-based row number.
                candidate++;
            }
            else {
                return -1;
            }
        }
        else {
            return -1;
        }
        return candidate;
    }

    /**
     * Creates an instance of the decoder.
     * @return An instance of the decoder.
     */
    @Override
    public Decoder newInstance()
    {
        return new Code16KDecoder();
    }

    /**
     * Decodes the specified column.
     * @param column The array of the column widths.
     * @param baseType The base decode type.
     * @param options The decoding options.
     * @return The result decoding.
     */
    @Override
    public DecodeResult decode(Integer[] column, BaseDecodeType baseType, DetectionOptions options)
    {
        DecodeResult result;
        result = new DecodeResult(DecodeType.CODE_16_K, column);
        // A row column must hold exactly seven codes: the left start code at index 0, the right
        // start code at index 6 and the codes between them.
        if (7 != column.length) {
            return null;
        }
        // The row text is built from the codes that follow the left start code; buildResult later
        // turns each character of it back into its code value.
        String tmpText = IntegerArrayUtils.rangeToString(column, 1, column.length - 2);
        int pairIndex = pairIndex(column[0], column[column.length - 1]);
        // Rejects both -1 (a code out of range) and 0 (an unpaired combination).
        if (1 > pairIndex) {
            return null;
        }
        result.text = tmpText;
        return result;
    }

    /**
     * Runs the whole symbol pipeline: groups the row segments into chains and returns one symbol
     * for each chain that decodes, so an empty list means no chain passed the checks.
     */
    public List<DecodedSymbol> decodeAll(List<Segment> segments, DetectionOptions options, AbortCheck checker)
    {
        List<DecodedSymbol> symbols = new ArrayList<DecodedSymbol>();
        List<List<Segment>> chains = groupChains(segments, checker);
        for (int i = 0; i < chains.size(); i++) {
            DecodedSymbol symbol = decodeSymbol(chains.get(i), options);
            if (null != symbol) {
                symbols.add(symbol);
            }
        }
        return symbols;
    }

    /**
     * Computes the decoded symbol out of the given 1D symbol candidate segments search result.
     * @param segments 1D segments.
     * @param options Decoding options.
     * @return The decoded symbol.
     */
    protected DecodedSymbol decodeSymbol(List<Segment> segments, DetectionOptions options)
    {
        // A chain whose codewords fail the row-count, checksum or mode checks gives no symbol.
        Decoder.DecodeResult decoded = buildResult(segments, options);
        if (null == decoded) {
            return null;
        }

        DecodedSymbol symbol = new DecodedSymbol(decoded);
        Quad bounds = boundingQuad(segments);
        // The score field holds the angle that BarcodeGeometry.segmentAngle computes from the
        // bounding quad.
        double angle = BarcodeGeometry.segmentAngle(bounds);
        double weightSum = 0;
        double indexSum = 0;
        double total = 0;
        // The minimum is seeded with the first candidate's weight, so the first row must have
        // candidates; an empty chain never gets here, because its joined text is shorter than
        // three codes and buildResult returns null.
        double minDeviation = segments.get(0).candidates.get(0).weight;
        for (int i = 0; i < segments.size(); i++) {
            for (int j = 0; j < segments.get(i).candidates.size(); j++) {
                double deviation = segments.get(i).candidates.get(j).weight;
                weightSum += deviation;
                indexSum += segments.get(i).candidates.get(j).index;
                minDeviation = MathUtil.min(minDeviation, deviation);
                total += 1;
            }
        }
        // Averages over every candidate of every row, not per row; e.g. weights 0.9, 0.7 and 0.8
        // give a width of 0.8 and a height of 0.7.
        double deviation = weightSum / total;
        double index = indexSum / total;
        symbol.bounds = bounds;
        symbol.score = angle;
        symbol.width = (float)deviation;
        symbol.height = (float)minDeviation;
        symbol.rotation = (float)index;
        return symbol;
    }

    /**
     * Builds the outline from the left edge of each row's first candidate and the right edge of
     * its last candidate; the extreme points on each side are then aligned into one quad.
     */
    protected Quad boundingQuad(List<Segment> segments)
    {
        List<IntPoint> leftPoints = new ArrayList<IntPoint>();
        List<IntPoint> rightPoints = new ArrayList<IntPoint>();
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            leftPoints.add(segment.candidates.get(0).startSegment.first.copy());
            leftPoints.add(segment.candidates.get(0).startSegment.second.copy());
            rightPoints.add(segment.candidates.get(segment.candidates.size() - 1).endSegment.first.copy());
            rightPoints.add(segment.candidates.get(segment.candidates.size() - 1).endSegment.second.copy());
        }
        return GeometryHelper.alignSegments(GeometryHelper.findExtremePoints(leftPoints), GeometryHelper.findExtremePoints(rightPoints));
    }

    /**
     * Concatenates the row texts in chain order into one codeword string, then validates it step
     * by step; any failed step returns null.
     */
    protected Decoder.DecodeResult buildResult(List<Segment> segments, DetectionOptions options)
    {
        Decoder.DecodeResult result = new Decoder.DecodeResult();
        result.decodeType = DecodeType.CODE_16_K;
        StringBuilderHelper text = new StringBuilderHelper();
        for (int i = 0; i < segments.size(); i++) {
            text.append(segments.get(i).result.text);
        }
        String tmpText = text.toString();
        // At least three codes are needed: the leading mode codeword and the two checksum codes.
        if (3 > tmpText.length()) {
            return null;
        }
        Integer[] codes = new Integer[tmpText.length()];
        for (int i = 0; i < tmpText.length(); i++) {
            codes[i] = (int)tmpText.charAt(i);
        }
        result.codes = codes;
        // The first codeword carries both the row count and the start mode: rows = code / 7 + 2
        // and mode = code % 7; e.g. code 15 means four rows starting in set B, so a chain of any
        // other length is rejected.
        if (expectedSegmentCount(codes[0]) != segments.size()) {
            return null;
        }
        // The checksum is checked over the full codeword string, the first codeword included; on
        // success, data holds everything except the two checksum codes.
        Decoder.ChecksumResult testcase = parseChecksum(tmpText);
        if (null == testcase) {
            return null;
        }
        result.checksum = testcase.checksum;
        String responseText = decodeText(testcase.data);
        if (null == responseText) {
            return null;
        }
        // strictMode decides whether the function-code markers are dropped or written out as
        // readable names.
        result.text = replaceFunctionCodes(options.strictMode, responseText);
        return result;
    }

    protected int expectedSegmentCount(int codewordCount)
    {
        // Uses integer division; e.g. codewords 0 to 6 mean two rows and 7 to 13 mean three rows.
        return (codewordCount / 7) + 2;
    }

    /**
     * Removes the function codes in strict mode, otherwise replaces them with readable markers.
     */
    protected String replaceFunctionCodes(boolean strict, String text)
    {
        // Strict mode removes the markers entirely, so FNC1 followed by "123" becomes "123";
        // otherwise it becomes "<FNC1>123".
        if (strict) {
            text = StringHelper.replace(text, CharUtil.charToString(FNC4_CHAR), "");
            text = StringHelper.replace(text, CharUtil.charToString(FNC3_CHAR), "");
            text = StringHelper.replace(text, CharUtil.charToString(FNC2_CHAR), "");
            return StringHelper.replace(text, CharUtil.charToString(FNC1_CHAR), "");
        }
        text = StringHelper.replace(text, CharUtil.charToString(FNC4_CHAR), "<FNC4>");
        text = StringHelper.replace(text, CharUtil.charToString(FNC3_CHAR), "<FNC3>");
        text = StringHelper.replace(text, CharUtil.charToString(FNC2_CHAR), "<FNC2>");
        return StringHelper.replace(text, CharUtil.charToString(FNC1_CHAR), "<FNC1>");
    }

    /**
     * Decodes the data codewords; the first codeword selects the initial code set.
     */
    protected String decodeText(String text)
    {
        // A null result here makes buildResult reject the whole symbol.
        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }
        if (1 > text.length()) {
            return null;
        }
        // The first codeword picks the start mode by its remainder modulo 7; the characters
        // processed after it come from StringHelper.substring starting at index 1.
        char c = text.charAt(0);
        char[] characters = StringHelper.toCharArray(StringHelper.substring(text, 1, text.length() - 1));
        StringBuilderHelper sb = new StringBuilderHelper();
        // modes works as a stack: the last entry is the set used for the next codeword, and
        // entries above the first are one-shot shifts that are popped as they are used.
        List<Integer> modes = new ArrayList<Integer>();
        switch (c % 7) {
            case 0:
                modes.add(SET_A);
                break;
            case 1:
                modes.add(SET_B);
                break;
            case 2:
                modes.add(SET_C);
                break;
            // Remainders 3 and 4 also start the text with an FNC1 marker.
            case 3:
                modes.add(SET_B);
                sb.append(FNC1_CHAR);
                break;
            case 4:
                modes.add(SET_C);
                sb.append(FNC1_CHAR);
                break;
            // Remainders 5 and 6 start in set C but push one or two set B entries on top, so the
            // first one or two data codewords decode in set B before falling back to C.
            case 5:
                modes.add(SET_C);
                appendRepeated(modes, SET_B, 1);
                break;
            case 6:
                modes.add(SET_C);
                appendRepeated(modes, SET_B, 2);
                break;
            default:
                return null;
        }
        for (int i = 0; i < characters.length; i++) {
            char expected = characters[i];
            // Reads the current set and pops it unless it is the only entry, so a shift lasts one
            // codeword while the base set stays; shifts pushed while handling this codeword apply
            // to the ones that follow.
            int mode = modes.get(modes.size() - 1);
            if (1 < modes.size()) {
                modes.remove(modes.size() - 1);
            }
            // These checks run after the pop, so an 'f' or a 'g' still uses up a pending shift.
            if (expected == CHAR_F) {
                sb.append(FNC1_CHAR);
                continue;
            }
            if (expected == CHAR_G) {
                continue;
            }
            switch (mode) {
                case SET_A:
                    // Values below 96 become characters through translateChar; the letters checked
                    // next are control codewords, and any other value adds nothing.
                    if (expected < CHAR_BACKTICK) {
                        sb.append(translateChar(expected, SET_A));
                    }
                    if (expected == CHAR_A) {
                        sb.append(FNC2_CHAR);
                    }
                    if (expected == CHAR_BACKTICK) {
                        sb.append(FNC3_CHAR);
                    }
                    if (expected == 'e') {
                        sb.append(FNC4_CHAR);
                    }
                    // 'c' and 'd' latch: resetTo drops pending shifts and makes C or B the base
                    // set; 'b' shifts one codeword to B, while 'h', 'i' and 'j' push two B, two C
                    // or three C entries.
                    if ('c' == expected) {
                        resetTo(modes, SET_C);
                    }
                    if ('d' == expected) {
                        resetTo(modes, SET_B);
                    }
                    if ('b' == expected) {
                        modes.add(SET_B);
                    }
                    if ('h' == expected) {
                        appendRepeated(modes, SET_B, 2);
                    }
                    if ('i' == expected) {
                        appendRepeated(modes, SET_C, 2);
                    }
                    if ('j' == expected) {
                        appendRepeated(modes, SET_C, 3);
                    }
                    break;
                case SET_B:
                    // Same layout as set A, except that here 'd' is FNC4, 'e' latches to set A and
                    // 'b' and 'h' shift to set A.
                    if (expected < CHAR_BACKTICK) {
                        sb.append(translateChar(expected, SET_B));
                    }
                    if (expected == CHAR_A) {
                        sb.append(FNC2_CHAR);
                    }
                    if (expected == CHAR_BACKTICK) {
                        sb.append(FNC3_CHAR);
                    }
                    if (expected == 'd') {
                        sb.append(FNC4_CHAR);
                    }
                    if ('c' == expected) {
                        resetTo(modes, SET_C);
                    }
                    if ('e' == expected) {
                        resetTo(modes, SET_A);
                    }
                    if ('b' == expected) {
                        modes.add(SET_A);
                    }
                    if ('h' == expected) {
                        appendRepeated(modes, SET_A, 2);
                    }
                    if ('i' == expected) {
                        appendRepeated(modes, SET_C, 2);
                    }
                    if ('j' == expected) {
                        appendRepeated(modes, SET_C, 3);
                    }
                    break;
                case SET_C:
                    // In set C every value below 100 is a digit pair; 'd' and 'e' latch to B and
                    // A, and 'h', 'i' and 'j' push one A, two B or three B entries.
                    if (expected < 'd') {
                        sb.append(translateChar(expected, SET_C));
                    }
                    if ('d' == expected) {
                        resetTo(modes, SET_B);
                    }
                    if ('e' == expected) {
                        resetTo(modes, SET_A);
                    }
                    if ('h' == expected) {
                        appendRepeated(modes, SET_A, 1);
                    }
                    if ('i' == expected) {
                        appendRepeated(modes, SET_B, 2);
                    }
                    if ('j' == expected) {
                        appendRepeated(modes, SET_B, 3);
                    }
                    break;
                default:
                    return null;
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the whole stack, so pending shifts are discarded and value becomes the new base
     * set.
     */
    protected void resetTo(List<Integer> modes, int value)
    {
        modes.clear();
        modes.add(value);
    }

    /**
     * Pushes count copies, giving a shift that lasts count codewords; a count of zero changes
     * nothing.
     */
    protected void appendRepeated(List<Integer> modes, int value, int count)
    {
        for (int i = 0; i < count; i++) {
            modes.add(value);
        }
    }

    /**
     * Set A maps 0 to 63 onto 32 to 95 and 64 to 95 onto 0 to 31, e.g. 33 to 'A' and 65 to value
     * 1; set B adds 32 throughout, e.g. 65 to 'a'; set C writes the value as two decimal digits,
     * e.g. 7 as "07"; an unknown set gives an empty string.
     */
    private String translateChar(char code, int targetSet) {
        switch (targetSet) {
            case SET_A:
                if (code <= 63) {
                    return CharUtil.charToString((char)(code + 32));
                }
                else {
                    return CharUtil.charToString((char)(code - 64));
                }
            case SET_B:
                return CharUtil.charToString((char)(code + 32));
            case SET_C:
                char result = code;
                if (result < 10) {
                    return StringHelper.concat(new String[]{"0", Int32.toString(result)});
                }
                else {
                    return Int32.toString(result);
                }
            default:
                return "";
        }
    }

    /**
     * Splits off the last two codes as the check pair and recomputes the checksum from the rest;
     * returns null when the text is shorter than three codes, when no checksum can be produced, or
     * when the two differ.
     */
    protected Decoder.ChecksumResult parseChecksum(String text)
    {
        Decoder.ChecksumResult result = new Decoder.ChecksumResult();
        if (3 > text.length()) {
            return null;
        }
        String c = StringHelper.substring(text, 0, text.length() - 2);
        // The expected form is both codes in decimal joined by ';', e.g. codes 12 and 87 give
        // "12;87"; the computed checksum must equal this string exactly.
        String t = StringHelper.concat(new String[]{Int32.toString((int)text.charAt(text.length() - 2)), ";",
                                                Int32.toString((int)text.charAt(text.length() - 1))});
        String sum = null;
        Checksum ck = new ChecksumFactory().createDecoder(DecodeType.CODE_16_K, c);
        if (null != ck) {
            String s = ck.computeChecksum();
            if (null != s) {
                sum = s;
            }
        }
        if (null == sum) {
            return null;
        }
        if (!StringHelper.isEqual(sum, t)) {
            return null;
        }
        result.checksum = t;
        result.data = c;
        return result;
    }

    /**
     * Groups the given segments into sequences of rows of a Code 16K barcode.
     * @param segments The search result.
     * @param checker The abort checker.
     * @return The sequences of Code 16K barcode segments.
     */
    protected List<List<Segment>> groupChains(List<Segment> segments, AbortCheck checker)
    {
        List<List<Segment>> chains = new ArrayList<List<Segment>>();
        // The checker is polled once before the starts are collected and again for each chain.
        checker.shouldAbort(true);
        List<Segment> starts = new ArrayList<Segment>();
        for (int i = 0; i < segments.size(); i++) {
            // Only row-1 segments start chains, so the row numbers in each chain run 1, 2, 3 and
            // so on without gaps.
            if (1 == segments.get(i).row) {
                starts.add(segments.get(i));
            }
        }
        for (int i = 0; i < starts.size(); i++) {
            checker.shouldAbort(true);
            List<Segment> chain = new ArrayList<Segment>();
            Segment current = starts.get(i);
            chain.add(current);
            // Each step looks for row + 1, and rows from pairIndex never exceed 16, so with such
            // rows a chain stops growing by row 16; a one-row chain is still kept, and buildResult
            // rejects it because any expected row count is at least two.
            while (null != current) {
                current = nextSegment(current, segments);
                if (null != current) {
                    chain.add(current);
                }
            }
            chains.add(chain);
        }
        return chains;
    }

    /**
     * Among the segments of the next row, picks the best-weighted one that lies on the left-turn
     * side of the line from the previous row's center to its end center; it must also be close
     * enough by the distance test below; returns null when none qualifies.
     */
    public Segment nextSegment(Segment prevSegment, List<Segment> segments)
    {
        Segment result = null;
        int targetIndex = prevSegment.row + 1;
        for (int i = 0; i < segments.size(); i++) {
            Segment current = segments.get(i);
            if (current.row == targetIndex) {
                if (GeometryUtils.isLeftTurnInt(prevSegment.center, prevSegment.endCenter, current.center)) {
                    double distance = GeometryUtils.distanceInt(prevSegment.center, current.center);
                    // angle holds a row's longest start or end edge (see Segment.init), so edges
                    // of 12 and 15 allow a center distance of up to 30.
                    if (2.0 * MathUtil.max(prevSegment.angle, current.angle) < distance) {
                        continue;
                    }
                    if (null == result) {
                        result = segments.get(i);
                    }
                    // The strict comparison keeps the earliest segment when weights tie.
                    if (result.averageWeight < current.averageWeight) {
                        result = segments.get(i);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The CODE 16K decoder row segment.
     */
    static class Segment
    {
        /**
         * Stays -1 until init runs; after that it holds the row from pairIndex, which is 0 or -1
         * when the start codes do not pair.
         */
        public int row = -1;
        public IntPoint startCenter = new IntPoint();
        public IntPoint endCenter = new IntPoint();
        public IntPoint center = new IntPoint();
        /**
         * Holds the longest start or end edge length among the candidates; nextSegment uses it as
         * its distance limit.
         */
        public double angle;
        public List<Candidate> candidates;
        public Decoder.DecodeResult result;
        /**
         * Mean candidate weight, used by nextSegment to choose among rival segments for the same
         * row.
         */
        public float averageWeight;

        /**
         * Initializes a new instance of the Segment class.
         * @param segmentCandidates The search candidates.
         * @param decodingResult The result of decoding.
         */
        public Segment(List<Candidate> segmentCandidates, Decoder.DecodeResult decodingResult)
        {
            super();
            // init reads candidates, so they must be assigned first, and the list must not be
            // empty.
            candidates = segmentCandidates;
            result = decodingResult;
            init();
        }

        /**
         * Retrieves the middle point of the line, given by the given points.
         * @param p1 The first point.
         * @param p2 The second point.
         * @return The middle point.
         */
        protected static IntPoint midpoint(IntPoint p1, IntPoint p2)
        {
            return new IntPoint((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
        }

        /**
         * Computes the row index, the centers and the metrics of the segment.
         */
        protected void init()
        {
            int firstStart = candidates.get(0).code;
            int lastStart = candidates.get(candidates.size() - 1).code;
            // The row number comes from the codes of the first and last candidates, the two start
            // codes of the row.
            row = pairIndex(candidates.get(0).code, candidates.get(candidates.size() - 1).code);
            PointPair2 left = candidates.get(0).startSegment;
            // Integer halving truncates; e.g. edge points (3, 4) and (6, 9) give (4, 6).
            startCenter = new IntPoint((left.first.getX() + left.second.getX()) / 2, (left.first.getY() + left.second.getY()) / 2);
            PointPair2 right = candidates.get(candidates.size() - 1).endSegment;
            endCenter = new IntPoint((right.first.getX() + right.second.getX()) / 2, (right.first.getY() + right.second.getY()) / 2);
            // nextSegment measures the distance between rows and tests the turn direction from
            // this center.
            center = new IntPoint((startCenter.getX() + endCenter.getX()) / 2, (startCenter.getY() + endCenter.getY()) / 2);
            angle = 0.0;
            float deviationSum = 0.0f;
            for (int i = 0; i < candidates.size(); i++) {
                Candidate c = candidates.get(i);
                angle = MathUtil.max(angle, GeometryUtils.distanceInt(c.startSegment.first, c.startSegment.second));
                angle = MathUtil.max(angle, GeometryUtils.distanceInt(c.endSegment.first, c.endSegment.second));
                deviationSum += c.weight;
            }
            averageWeight = deviationSum / (float)candidates.size();
        }
    }
}
