/*
 * Turns a string of digits into the bar-and-space pattern of a GS1 DataBar Omnidirectional symbol,
 * returned as a string of '0' and '1' characters. encodeSymbol reduces the input to 13 digits,
 * sets the check digit text, and splits the numeric value into four data character values.
 * buildSubset turns each value into eight element widths through RangeTables and
 * generateCombination. combineSegments weighs those widths into a checksum that selects two finder
 * patterns. The six width groups are then ordered and flattened by toAlternatingString.
 * RangeTables and ChecksumTables are each created once, on first use, and then shared by every
 * call.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.modules.BitStream;
import com.belvovio.signature.internal.c.a.b.internal.modules.IntList;
import com.belvovio.signature.internal.c.a.b.internal.options.SimpleBarcodeOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

import java.util.Iterator;

/// <summary>
/// GS1 DataBar OmniDirectional Symbology Encoder
/// </summary>
public class DataBarOmniEncoder extends BaseEncoder {

    /**
     * When the 15-character result of the first encodeFixed pass starts with these two characters,
     * they are cut off before the 13-character pass.
     */
    private static final String GTIN_AI_PREFIX = "01";
    /**
     * Used only by toAlternatingString, as the fixed text written before the first element and
     * again after the last one.
     */
    private static final String GTIN_AI_CODE = "01";

    /**
     * When set, 10^13 is added to the symbol value before it is split, so the leading data
     * characters receive larger values.
     */
    protected boolean isSecondHalf = false;
    /**
     * When set, an input that differs from the valid text is rejected even if text display is
     * switched off.
     */
    protected boolean strictMode = false;

    public DataBarOmniEncoder(SimpleBarcodeOptions barcodeOptions) {
        super(barcodeOptions);

        // Both flags are read once, here, from the options' auto-size and show-border settings.
        isSecondHalf = barcodeOptions.isAutoSize();
        strictMode = barcodeOptions.isShowBorder();
    }

    @Override
    public String encode(String data) {
        return toAlternatingString(encodeSymbol(data));
    }

    /**
     * Builds the six width groups in left-to-right order: outer, finder and inner for the left
     * half, then inner, finder and outer for the right half.
     */
    BitStream encodeSymbol(String data) {
        // preprocess input data
        String gtin = EanEncoder.encodeFixed(data, EanEncoder.digits, 15);
        // remove Global Trade Item Number AI
        if (ErrorText.startsWith(gtin, GTIN_AI_PREFIX)) {
            // removeRange drops the prefix length (two characters) from position 0, so the
            // 13-character pass below sees only the digits that follow.
            gtin = ErrorText.removeRange(gtin, 0, GTIN_AI_PREFIX.length());
        }
        gtin = EanEncoder.encodeFixed(gtin, EanEncoder.digits, 13);

        // add checksum digit
        setChecksumText("0");
        // With any other checksum mode the text stays "0"; a checksum result that is null or not
        // exactly one character long also leaves it at "0".
        if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES) {
            Checksum checksum = new ChecksumFactory().createEncoder(getSettings().getEncodeType(), gtin);
            if (checksum != null) {
                String checksumText = checksum.computeChecksum();
                if (checksumText != null && checksumText.length() == 1) {
                    setChecksumText(checksumText);
                }
            }
        }
        // The text form is "(01)", the 13 digits, and the one-character check text.
        setEncodedData(ErrorText.concat(new String[]{"(01)", gtin, getChecksumText()}));

        // The check only runs when text is shown or strictMode is on; otherwise a mismatched input
        // is encoded without an error.
        if (!getValidText().equals(data) && (getSettings().isShowText() || strictMode)) {
            throw new BarCodeException(getInvalidCodeMessage());
        }

        // convert the digits to the symbol value
        long weightedSum = TypeConverter.toInt64(gtin);
        long checkSymbolWidth = 10000000000000L;
        if (isSecondHalf) {
            weightedSum += checkSymbolWidth;
        }

        // 4537077 equals 1597 * 2841, so width0 yields g1 in 0..2840 and g0 in 0..1596, the same
        // ranges that the outer (true) and inner (false) table entries cover.
        int dataVal = 4537077;
        int groupWidth = 1597;

        // width1 stays near 4.4 million even at the largest sum, so the int cast keeps its value.
        int width1 = (int) (weightedSum / dataVal);
        int width0 = (int) (weightedSum % dataVal);

        // Example: weightedSum 4537078 gives width1 = 1 and width0 = 1, so g3 = 0, g2 = 1, g1 = 0
        // and g0 = 1.
        int g3 = width1 / groupWidth;
        int g2 = width1 % groupWidth;
        int g1 = width0 / groupWidth;
        int g0 = width0 % groupWidth;

        // Outer characters use the true entries of RangeTables and inner characters use the false
        // entries.
        IntList leftOuter = buildSubset(g3, true);
        IntList leftInner = buildSubset(g2, false);
        IntList rightOuter = buildSubset(g1, true);
        IntList rightInner = buildSubset(g0, false);

        // buildSubset returns null only when no table entry covers the value, for example a g3
        // above 2840.
        if (leftOuter == null || leftInner == null || rightOuter == null || rightInner == null) {
            throw new BarCodeException("Databar OmniDirectional - unable to encode symbol.");
        }

        // compose both left and right parts
        BitStream checksumEncoded = combineSegments(leftOuter, leftInner, rightOuter, rightInner);
        IntList leftFinder = checksumEncoded.getItem(0);
        IntList rightFinder = checksumEncoded.getItem(1);

        // reverse the element order of the right-to-left parts
        leftInner.reverse();
        rightOuter.reverse();
        rightFinder.reverse();

        // join all parts into one stream
        BitStream encoded = new BitStream();
        encoded.addItem(leftOuter);
        encoded.addItem(leftFinder);
        encoded.addItem(leftInner);
        encoded.addItem(rightInner);
        encoded.addItem(rightFinder);
        encoded.addItem(rightOuter);
        return encoded;
    }

    /// <summary>
    /// Converts specified bit groups collection to corresponding bit string, using groups order to construct alternating on/off pattern
    /// </summary>
    /// <param name="segments">The source segments.</param>
    /// <returns>Bit string</returns>
    static String toAlternatingString(BitGroupList<IntList> segments) {
        // Flattens every group's widths into one list in stream order, and releases the iterator
        // afterwards if it is Releasable.
        IntList groups = new IntList();
        Iterator<IntList> iterator = segments.getEnumerator();
        try {
            while (iterator.hasNext()) {
                IntList group = iterator.next();
                for (int count : group) {
                    groups.addItem(count);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Releasable.class))
                ((Releasable) iterator).release();
        }

        // The first width is written with '0', the next with '1', and so on. For example, widths
        // [2, 1, 3] give "01" + "00" + "1" + "000" + "01" = "0100100001".
        String result = GTIN_AI_CODE;
        char offChar = '0';
        char onChar = '1';
        char bit = offChar;
        for (int groupSize : groups) {
            result = ErrorText.padRight(result, result.length() + groupSize, bit);
            bit = bit == offChar ? onChar : offChar;
        }

        return ErrorText.concat(new String[]{result, GTIN_AI_CODE});
    }

    /// <summary>
    /// Builds the symbol subset.
    /// </summary>
    /// <param name="codeValue">The code value.</param>
    /// <param name="lastEven">if set to <c>true</c> [last even].</param>
    /// <returns></returns>
    private static IntList buildSubset(int codeValue, boolean lastEven) {
        // obtain range for this symbol piece
        RangeEntry range = RangeTables.getInstance().findEntry(lastEven, codeValue);
        // Returns null when no entry of the requested kind covers codeValue; encodeSymbol then
        // throws.
        if (range == null) {
            return null;
        }

        // The entry splits the value into two sub-values, one for each width sequence.
        int valA = range.getValueA(codeValue);
        int valB = range.getValueB(codeValue);

        // Both sequences are four elements long; only one of the two uses finder type 0, and which
        // one depends on lastEven.
        IntList modulesA = generateCombination(
                valA,
                range.widthA,
                4,
                range.maxA,
                lastEven ? 1 : 0);

        IntList modulesB = generateCombination(
                valB,
                range.widthB,
                4,
                range.maxB,
                lastEven ? 0 : 1);

        // merge all sub modules for each piece
        IntList result = new IntList();
        // Interleaves the two sequences as a0, b0, a1, b1 and so on, giving the eight widths that
        // calculateChecksum weighs by position.
        for (int i = 0; i < modulesA.size(); i++) {
            result.addItem(modulesA.getItem(i));
            result.addItem(modulesB.getItem(i));
        }

        return result;
    }

    /// <summary>
    /// Combines all 4 segments into two pieces, also adds checksum into left segment
    /// </summary>
    /// <param name="leftOuter">The left outer data character.</param>
    /// <param name="leftInner">The left inner data character.</param>
    /// <param name="rightOuter">The right outer data character.</param>
    /// <param name="rightInner">The right inner data character.</param>
    /// <returns>Bit streams combining left and right pieces and the rest of modules</returns>
    private static BitStream combineSegments(IntList leftOuter, IntList leftInner, IntList rightOuter, IntList rightInner) {
        // calculate check sum
        int chk = ChecksumTables.calculateChecksum(leftOuter, 1)
                + ChecksumTables.calculateChecksum(leftInner, 2)
                + ChecksumTables.calculateChecksum(rightOuter, 3)
                + ChecksumTables.calculateChecksum(rightInner, 4);

        // Sums each data character's widths times its position weights, reduces modulo 79, and
        // maps the result onto a pair of finder rows.
        chk %= 79;
        // shift the checksum value past 8 and 72
        if (chk >= 8) {
            chk++;
        }

        if (chk >= 72) {
            chk++;
        }

        // Build the bit pattern for the finder and checksum.
        int leftRow = chk / 9;
        int rightRow = chk % 9;

        // lookup pattern for each row
        IntList leftPattern = ChecksumTables.getInstance().getPattern(leftRow);
        IntList rightPattern = ChecksumTables.getInstance().getPattern(rightRow);

        // Item 0 is the left finder and item 1 is the right finder; encodeSymbol reads them in
        // that order.
        BitStream result = new BitStream();
        result.addItem(leftPattern);
        result.addItem(rightPattern);
        return result;
    }

    /// <summary>
    /// Generates the combination which forms required width symbol in specified amount of modules
    /// </summary>
    /// <param name="val">The value.</param>
    /// <param name="width">The width.</param>
    /// <param name="modules">The modules.</param>
    /// <param name="maxWidth">The maximum element width.</param>
    /// <param name="finderType">Type of the finder.</param>
    /// <returns></returns>
    public static IntList generateCombination(int val, int width, int modules, int maxWidth, int finderType) {
        // Picks the val-th sequence, in order, of `modules` element widths that add up to `width`.
        // Each element is tried from width 1 upward, and val is reduced by the number of
        // completions skipped, until val falls inside the current count.
        int narrowMask = 0; // bit set while the element at that position is still narrow
        int last = 0; // width of the current element
        int totalDepth = width;
        // Only the first `modules` slots are filled; every later slot stays 0.
        int[] sizes = new int[100];

        int bar = 0;
        for (; bar < modules - 1; bar++) {
            last = 1;
            narrowMask |= (1 << bar);

            while (true) {
                // get number of combinations with the current element being wide
                int combinations = binomialCoefficient(totalDepth - last - 1, modules - bar - 2);

                // With finder type 0 and no narrow element so far, completions in which every
                // remaining element is at least two wide are removed, so the result keeps at least
                // one width-1 element.
                if (finderType == 0 && narrowMask == 0) {
                    if (totalDepth - last - (modules - bar - 1) >= modules - bar - 1) {
                        combinations -= binomialCoefficient(totalDepth - last - (modules - bar), modules - bar - 2);
                    }
                }

                // Removes completions in which a remaining element would be wider than maxWidth;
                // for the final pair, only the last element can exceed it.
                if (modules - bar - 1 > 1) {
                    int lessVal = 0;
                    for (int mxwElement = totalDepth - last - (modules - bar - 2); mxwElement > maxWidth; mxwElement--) {
                        lessVal += binomialCoefficient(totalDepth - last - mxwElement - 1, modules - bar - 3);
                    }
                    combinations -= lessVal * (modules - 1 - bar);
                } else if (totalDepth - last > maxWidth) {
                    combinations--;
                }

                // check whether value falls in current range and return
                if (val - combinations < 0) {
                    break;
                }

                // else subtract the number of combinations from val
                val -= combinations;
                last++;
                narrowMask &= ~(1 << bar);
            }

            // reduce the value for elementWidth and elements count
            totalDepth -= last;
            sizes[bar] = last;
        }

        // The last element takes whatever width is left.
        sizes[bar] = totalDepth;
        IntList results = new IntList();
        // Scans back from the end of the buffer and skips zero slots until it reaches a non-zero
        // width, then reverses so the widths come back in element order.
        for (int i = sizes.length - 1; i >= 0; i--) {
            if (sizes[i] != 0 || results.size() != 0) {
                results.addItem(sizes[i]);
            }
        }

        results.reverse();
        return results;
    }

    /// <summary>
    /// Computes the binomial coefficient using a multiplicative formula
    /// </summary>
    /// <returns>Binomial coefficient</returns>
    private static int binomialCoefficient(int n, int k) {
        // Computes C(n, k) by multiplying the larger half of the factors and dividing by 1, 2, 3
        // and so on as it goes. Each partial quotient is a whole binomial, so the division is
        // exact. For example, C(5, 2) runs 5, 20/2 = 10.
        int localK, localN;
        if (n - k > k) {
            localK = k;
            localN = n - k;
        } else {
            localK = n - k;
            localN = k;
        }
        int r = 1;
        int d = 1;
        for (int i = n; i > localN; i--) {
            r *= i;
            if (d <= localK) {
                r /= d;
                d += 1;
            }
        }
        // Completes any divisions that the first loop did not perform.
        for (; d <= localK; d++) {
            r /= d;
        }
        return r;
    }

    /// <summary>
    /// GS1 DataBar Data Character Tables
    /// </summary>
    private static class RangeTables {
        /**
         * Holds the value ranges for the four-element-pair data characters. Entries marked true
         * cover 0..2840 and entries marked false cover 0..1596.
         */
        private final GenericList<RangeEntry> entries = new GenericList<RangeEntry>();
        private static RangeTables instance;

        private RangeTables() {
            // The last two arguments are divisorEven and then divisorOdd, in that order.
            entries.append(new RangeEntry(true, 1, 0, 160, 0, 12, 4, 8, 1, 161, 1));
            entries.append(new RangeEntry(true, 2, 161, 960, 161, 10, 6, 6, 3, 80, 10));
            entries.append(new RangeEntry(true, 3, 961, 2014, 961, 8, 8, 4, 5, 31, 34));
            entries.append(new RangeEntry(true, 4, 2015, 2714, 2015, 6, 10, 3, 6, 10, 70));
            entries.append(new RangeEntry(true, 5, 2715, 2840, 2715, 4, 12, 1, 8, 1, 126));
            entries.append(new RangeEntry(false, 1, 0, 335, 0, 5, 10, 2, 7, 4, 84));
            entries.append(new RangeEntry(false, 2, 336, 1035, 336, 7, 8, 4, 5, 20, 35));
            entries.append(new RangeEntry(false, 3, 1036, 1515, 1036, 9, 6, 6, 3, 48, 10));
            entries.append(new RangeEntry(false, 4, 1516, 1596, 1516, 11, 4, 8, 1, 81, 1));
        }

        /**
         * The instance is built lazily on the first call and reused by every later call.
         */
        public static RangeTables getInstance() {
            if (instance == null) {
                instance = new RangeTables();
            }

            return instance;
        }

        /**
         * Returns the first entry that matches both the flag and the inclusive range, or null if
         * none does.
         */
        public RangeEntry findEntry(boolean odd, int value) {
            Iterator<RangeEntry> iterator = entries.getListEnumerator();
            try {
                RangeEntry entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry.odd == odd && entry.minValue <= value && entry.maxValue >= value) {
                        return entry;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Releasable.class))
                    ((Releasable) iterator).release();
            }

            return null;
        }
    }

    /// <summary>
    /// GS1 DataBar Data Character Table Entry
    /// </summary>
    private static class RangeEntry {
        /**
         * An entry marked true divides by divisorOdd and one marked false divides by divisorEven,
         * and the two kinds swap quotient and remainder between A and B.
         */
        private int group;
        private int offset;
        private int divisorOdd;
        private int divisorEven;

        public boolean odd;
        public int minValue;
        public int maxValue;
        public int widthA;
        public int widthB;
        public int maxA;
        public int maxB;

        public RangeEntry(boolean odd, int group, int minValue, int maxValue, int offset, int widthA, int widthB, int maxA, int maxB, int divisorEven, int divisorOdd) {
            this.odd = odd;
            this.group = group;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.offset = offset;
            this.widthA = widthA;
            this.widthB = widthB;
            this.maxA = maxA;
            this.maxB = maxB;

            this.divisorEven = divisorEven;
            this.divisorOdd = divisorOdd;
        }

        /**
         * Example: the true entry with offset 961 gives value 1000 → 39 / 34 = 1 for A and 39 % 34
         * = 5 for B.
         */
        public int getValueA(int value) {
            int valA = (value - offset);
            if (odd) {
                valA = valA / divisorOdd;
            } else {
                valA = valA % divisorEven;
            }

            return valA;
        }

        public int getValueB(int value) {
            int valB = (value - offset);
            if (odd) {
                valB = valB % divisorOdd;
            } else {
                valB = valB / divisorEven;
            }

            return valB;
        }
    }

    /// <summary>
    /// GS1 DataBar Checksum Tables
    /// </summary>
    private static class ChecksumTables {
        /**
         * Weights are looked up by data character index (1 to 4) and element position (1 to 8).
         * The nine finder rows are indexed 0 to 8.
         */
        private final GenericList<ChecksumWeight> weights = new GenericList<ChecksumWeight>();
        private final GenericList<RowPattern> patterns;
        private static ChecksumTables instance;

        private ChecksumTables() {
            // weights by data character index (1-4) and element position (1-8)
            weights.append(new ChecksumWeight(1, 1, 1));
            weights.append(new ChecksumWeight(1, 2, 3));
            weights.append(new ChecksumWeight(1, 3, 9));
            weights.append(new ChecksumWeight(1, 4, 27));
            weights.append(new ChecksumWeight(1, 5, 2));
            weights.append(new ChecksumWeight(1, 6, 6));
            weights.append(new ChecksumWeight(1, 7, 18));
            weights.append(new ChecksumWeight(1, 8, 54));
            weights.append(new ChecksumWeight(2, 1, 4));
            weights.append(new ChecksumWeight(2, 2, 12));
            weights.append(new ChecksumWeight(2, 3, 36));
            weights.append(new ChecksumWeight(2, 4, 29));
            weights.append(new ChecksumWeight(2, 5, 8));
            weights.append(new ChecksumWeight(2, 6, 24));
            weights.append(new ChecksumWeight(2, 7, 72));
            weights.append(new ChecksumWeight(2, 8, 58));
            weights.append(new ChecksumWeight(3, 1, 16));
            weights.append(new ChecksumWeight(3, 2, 48));
            weights.append(new ChecksumWeight(3, 3, 65));
            weights.append(new ChecksumWeight(3, 4, 37));
            weights.append(new ChecksumWeight(3, 5, 32));
            weights.append(new ChecksumWeight(3, 6, 17));
            weights.append(new ChecksumWeight(3, 7, 51));
            weights.append(new ChecksumWeight(3, 8, 74));
            weights.append(new ChecksumWeight(4, 1, 64));
            weights.append(new ChecksumWeight(4, 2, 34));
            weights.append(new ChecksumWeight(4, 3, 23));
            weights.append(new ChecksumWeight(4, 4, 69));
            weights.append(new ChecksumWeight(4, 5, 49));
            weights.append(new ChecksumWeight(4, 6, 68));
            weights.append(new ChecksumWeight(4, 7, 46));
            weights.append(new ChecksumWeight(4, 8, 59));

            // patterns set
            patterns = new GenericList<RowPattern>();
            // Each row holds five element widths, and every row adds up to 15.
            patterns.append(new RowPattern(0, new int[]{3, 8, 2, 1, 1}));
            patterns.append(new RowPattern(1, new int[]{3, 5, 5, 1, 1}));
            patterns.append(new RowPattern(2, new int[]{3, 3, 7, 1, 1}));
            patterns.append(new RowPattern(3, new int[]{3, 1, 9, 1, 1}));
            patterns.append(new RowPattern(4, new int[]{2, 7, 4, 1, 1}));
            patterns.append(new RowPattern(5, new int[]{2, 5, 6, 1, 1}));
            patterns.append(new RowPattern(6, new int[]{2, 3, 8, 1, 1}));
            patterns.append(new RowPattern(7, new int[]{1, 5, 7, 1, 1}));
            patterns.append(new RowPattern(8, new int[]{1, 3, 9, 1, 1}));
        }

        /**
         * The instance is created lazily on the first call and then shared.
         */
        public static ChecksumTables getInstance() {
            if (instance == null) {
                instance = new ChecksumTables();
            }

            return instance;
        }

        /**
         * Returns -1 for any index or position without a stored weight, such as a ninth element.
         */
        public int findWeight(int index, int position) {
            Iterator<ChecksumWeight> iterator = weights.getListEnumerator();
            try {
                ChecksumWeight weight;
                while (iterator.hasNext()) {
                    weight = iterator.next();
                    if (weight.index == index && weight.position == position) {
                        return weight.weight;
                    }
                }

            } finally {
                if (TypeHelper.isInstanceOf(iterator, Releasable.class))
                    ((Releasable) iterator).release();
            }

            return -1;
        }

        /**
         * toModules copies the widths into a new list on each call, so callers may change the
         * result.
         */
        public IntList getPattern(int value) {
            Iterator<RowPattern> iterator = patterns.getListEnumerator();
            try {
                RowPattern pattern;
                while (iterator.hasNext()) {
                    pattern = iterator.next();
                    if (pattern.value == value) {
                        return pattern.toModules();
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Releasable.class))
                    ((Releasable) iterator).release();
            }

            return null;
        }

        /// <summary>
        /// Calculates the checksum.
        /// </summary>
        /// <param name="modules">The element widths of the data character.</param>
        /// <param name="hsIndex">Index of the data character.</param>
        /// <returns></returns>
        public static int calculateChecksum(IntList modules, int hsIndex) {
            // Each width is multiplied by its weight and the products are summed. A list with more
            // than eight widths reaches a missing weight and throws.
            ChecksumTables tables = ChecksumTables.getInstance();
            int result = 0;
            for (int i = 0; i < modules.size(); i++) {
                // calculate weight value
                int weight = tables.findWeight(hsIndex, i + 1);
                if (weight == -1) {
                    throw new BarCodeException(ErrorText.format("Unable to calculate checksum for {0} symbology.", new Object[]{EncodeTypes.DATABAR_OMNI_DIRECTIONAL}));
                }

                result += modules.getItem(i) * weight;
            }
            return result;
        }

        /**
         * One weight for a data character index and element position.
         */
        private static class ChecksumWeight {
            public int index;

            public int position;

            public int weight;

            public ChecksumWeight(int index, int position, int weight) {
                this.index = index;
                this.position = position;
                this.weight = weight;
            }
        }

        /**
         * One finder row: its index and its element widths.
         */
        private static class RowPattern {
            public int value;

            public int[] widths;

            public RowPattern(int value, int[] widths) {
                this.value = value;
                this.widths = widths;
            }

            /**
             * Copies the widths into a fresh IntList, which leaves the stored array unchanged.
             */
            public IntList toModules() {
                IntList result = new IntList();
                for (int width : widths) {
                    result.addItem(width);
                }

                return result;
            }
        }
    }
}
