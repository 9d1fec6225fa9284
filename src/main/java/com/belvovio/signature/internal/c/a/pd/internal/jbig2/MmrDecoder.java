/*
 * Decodes an MMR-coded bitmap region row by row, reading mode codes and run-length codes from the
 * CCITT code tables. Bits are pulled from the stream through a buffer of at most 32 bits by
 * peekBits and skipBits, and lookupCode matches codes against the tables. decode keeps two arrays
 * of changing-element positions: the previous row's array is the reference, while the current
 * row's array is filled by the mode handlers and then painted by writeRow. Each SegmentReader
 * holds a single decoder instance, so decode resets the buffer and counters before each region.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.ccitt.CodeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ccitt.CodeTables;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5if;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Enum;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class MmrDecoder {
    private Stream stream;
    private long bitBuffer;
    private int bitCount;
    private int bytesRead = 0;
    /**
     * Byte limit for the current region; -1 means no limit. Once bytesRead reaches the limit,
     * peekBits returns the 0xFFFFFFFF sentinel.
     */
    int dataLength = -1;

    public MmrDecoder(Stream stream) {
        this.stream = stream;
    }

    /**
     * The values match the codes returned by readModeCode, and UNKNOWN matches the -1 that
     * lookupCode returns when no code fits.
     */
    static final class MmrMode extends Enum {
        static {
            Enum.register(new Enum.lb(MmrMode.class, Integer.class) {{
                lI("Pass", 0L);
                lI("Horizontal", 1L);
                lI("Vertical_0", 2L);
                lI("Vertical_R1", 3L);
                lI("Vertical_L1", 4L);
                lI("Vertical_R2", 5L);
                lI("Vertical_L2", 6L);
                lI("Vertical_R3", 7L);
                lI("Vertical_L3", 8L);
                lI("Unkonwn", -1L);
            }});
        }

        public static final int PASS = 0;
        public static final int HORIZONTAL = 1;
        public static final int VERTICAL_0 = 2;
        public static final int VERTICAL_R1 = 3;
        public static final int VERTICAL_L1 = 4;
        public static final int VERTICAL_R2 = 5;
        public static final int VERTICAL_L2 = 6;
        public static final int VERTICAL_R3 = 7;
        public static final int VERTICAL_L3 = 8;
        public static final int UNKNOWN = -1;

        private MmrMode() {
        }
    }

    // Returns the next bits without consuming them, or 0xFFFFFFFF when the data limit is reached
    long peekBits(int bitsToRead) {
        // Bits stay right-aligned in bitBuffer and skipBits only lowers bitCount, so the shift and
        // mask select the next unread bits. Example: with 0xAB buffered and bitCount 8,
        // peekBits(3) gives 0b101 = 5; after skipBits(3), peekBits(2) gives 0b01 = 1.
        while (this.bitCount < bitsToRead) {
            // The buffer never holds more than 32 bits, so a peek that would need more throws
            // instead of dropping older bits.
            if (this.bitCount + 8 > 32)
                throw new l5if("Buffer overflow");
            if (this.dataLength != -1 && this.dataLength <= this.bytesRead)
                return 0xFFFFFFFFL;
            long newValue = readStreamByte();
            this.bitBuffer = ((this.bitBuffer << 8) & 0xFFFFFFFFL) | ((newValue) & 0xFFFFFFFFL);
            this.bitCount += 8;
        }
        return (((this.bitBuffer & 0xFFFFFFFFL) >> (this.bitCount - bitsToRead)) & ((((1 << (bitsToRead)) & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL));
    }

    void skipBits(int bitsToSkip) {
        if (this.bitCount < bitsToSkip)
            throw new l5if("Buffer underflow");
        this.bitCount -= bitsToSkip;
    }

    /**
     * Counts each byte it reads. When the limit is reached or the stream ends it throws instead of
     * returning -1.
     */
    private long readStreamByte() {
        int b = -1;
        if (this.dataLength == -1 || this.dataLength > this.bytesRead)
            b = this.stream.readByte();

        if (b == -1)
            throw new l5if("End of stream");

        this.bytesRead++;
        return ((byte) b) & 0xFF;
    }

    /**
     * dataLength is left unchanged here; decode sets it right after this call.
     */
    public void reset() {
        this.bitBuffer = 0;
        this.bitCount = 0;
        this.bytesRead = 0;
    }

    public int readModeCode() {
        return lookupCode(CodeTables.MODE, 7, 1, 7, 0);
    }

    private CodeEntry buildCodeEntry(short[][] arr, long j) {
        CodeEntry ce = new CodeEntry();
        ce.setBitLength(arr[(int) j][0]);
        ce.setCode(arr[(int) j][1]);
        return ce;
    }

    // The table holds pairs of (code length, value) indexed by code minus typeCode
    private int lookupCode(short[] table, int maxBits, int minBits, int typeBits, long typeCode) {
        int result = -1;
        long val;
        long mask = ((1 << (typeBits)) - 1);
        // Code lengths are tried from shortest to longest. Each peeked code is left-aligned to
        // maxBits and reduced by typeCode to give the table index. Example: with maxBits 7, the
        // 1-bit code 1 becomes index 64 and matches only if that entry records length 1.
        for (int i = minBits; i <= maxBits; i++) {
            val = peekBits(i);
            if ((val & 0xFFFFFFFFL) == 0xFFFFFFFFL)
                return -1;

            val = (val << ((maxBits - i) & 0x1F)) & 0xFFFFFFFFL;

            if ((val & 0xFFFFFFFFL) < (typeCode & 0xFFFFFFFFL))
                break;

            val = (val & 0xFFFFFFFFL) - (typeCode & 0xFFFFFFFFL);
            // An index outside the typeBits range means this table cannot hold the code, so the
            // caller moves on to its next table.
            if ((val & (~(mask & 0xFFFFFFFFL))) != 0)
                break;

            // Checking the recorded length stops a short peek from matching the slot of a longer
            // code; the bits are consumed only on a match.
            if (table[(int) val * 2] == i) {
                skipBits(table[(int) val * 2]);
                result = table[(int) val * 2 + 1];
                break;
            }
        }
        return result;
    }

    public int readBlackCode() {
        // Make-up codes are left-aligned to 12 bits and reduced by 0x40 before indexing; extended
        // make-up codes are tried last.
        int result = lookupCode(CodeTables.BLACK_TERMINATING, 6, 2, 6, 0);
        if (result == -1)
            result = lookupCode(CodeTables.BLACK_MAKEUP, 12, 7, 8, 0x40);
        if (result == -1)
            result = lookupCode(CodeTables.BLACK_EXTENDED_MAKEUP, 13, 10, 7, 0);
        return result;
    }

    public int readWhiteCode() {
        int result = lookupCode(CodeTables.WHITE_TERMINATING, 9, 1, 9, 0);
        if (result == -1)
            result = lookupCode(CodeTables.WHITE_MAKEUP, 12, 11, 5, 0);
        return result;
    }

    /**
     * Reads bytes straight from the stream, bypassing the bit buffer, until count bytes of the
     * region have been consumed.
     */
    public void skipToOffset(int count) {
        while (this.bytesRead < count) {
            readStreamByte();
        }
    }

    // Sums make-up codes until a terminating code (below 64) is read
    private int readRunLength(boolean readWhiteCode) {
        int runLength = 0, runLengthPart = -1;
        do {
            if (readWhiteCode)
                runLengthPart = readWhiteCode();
            else
                runLengthPart = readBlackCode();

            // Example: a make-up code worth 128 followed by a terminating code worth 5 gives a run
            // length of 133.
            runLength += runLengthPart;
        } while (runLengthPart >= 64);
        return runLength;
    }

    /**
     * Uses the reader's one shared decoder, so every region decoded through a reader reads from
     * that reader's stream.
     */
    static Bitmap2 decodeMmrRegion(SegmentReader reader, int width, int height, int dataLength) {
        return reader.getMmrDecoder().decode(width, height, dataLength);
    }

    /**
     * Positions in a row where the pixel value changes. Pairs start at even indexes, and entries
     * equal to width end the list.
     */
    private int referenceChanges[];
    private int refIndex;
    private int codingPosition;
    private int currentChanges[];
    private int changeCount;
    private int rowIndex;
    private int width;
    private Bitmap2 bitmap;

    /**
     * Steps past reference changes at or before the coding position two at a time, so refIndex
     * keeps its parity; it stops at the width sentinel.
     */
    private void advanceRefIndex() {
        while ((referenceChanges[refIndex] <= codingPosition) && (referenceChanges[refIndex] < width))
            refIndex += 2;
    }

    /**
     * Stepping refIndex back by one lets the following advance land on the next reference change
     * of the opposite parity.
     */
    private void addVerticalLeft(int difference) {
        codingPosition = referenceChanges[refIndex] - difference;
        currentChanges[changeCount++] = codingPosition;
        if (refIndex > 0)
            refIndex--;
        else
            refIndex++;
        advanceRefIndex();
    }

    private void addVerticalRight(int difference) {
        codingPosition = referenceChanges[refIndex] + difference;
        currentChanges[changeCount++] = codingPosition;
        // refIndex moves on only while the reference change is not the width sentinel.
        if (referenceChanges[refIndex] < width) {
            refIndex++;
            advanceRefIndex();
        }
    }

    private void addHorizontal() {
        // An even changeCount means the row is inside a run that writeRow leaves unset, so the
        // first run is read with the white tables. If both lengths are zero, nothing is added.
        boolean isOdd = (changeCount & 1) != 0;
        int lengthA = readRunLength(!isOdd);
        int lengthB = readRunLength(isOdd);
        if (lengthA > 0 || lengthB > 0) {
            this.codingPosition += lengthA;
            currentChanges[changeCount++] = codingPosition;
            codingPosition += lengthB;
            currentChanges[changeCount++] = codingPosition;
            advanceRefIndex();
        }
    }

    // Sets the pixels between each pair of changing elements of the current row
    private void writeRow() {
        // Storing width after the last change ends the loop, and changeCount is then reused as the
        // read index. Example: changes 3 and 7 with width 10 set pixels 3 to 6.
        currentChanges[changeCount] = width;
        changeCount = 0;
        while (currentChanges[changeCount] < width) {
            for (int i = currentChanges[changeCount]; i < currentChanges[changeCount + 1]; i++)
                bitmap.setPixel(i, rowIndex, true);
            changeCount += 2;
        }
    }

    Bitmap2 decode(int width, int height, int dataLength) {
        this.width = width;
        this.bitmap = new Bitmap2(width, height);
        this.reset();
        this.dataLength = dataLength;

        referenceChanges = new int[width + 2];
        currentChanges = new int[width + 2];
        // Filling both end pairs with width gives the first row an empty reference row.
        currentChanges[0] = width;
        currentChanges[1] = width;
        currentChanges[width] = width;
        currentChanges[width + 1] = width;

        codingPosition = 0;
        rowIndex = 0;
        while (rowIndex < height) {
            int k = 0;
            // Copies at least one entry and stops at the first sentinel; two sentinels then close
            // the reference list.
            do {
                referenceChanges[k] = currentChanges[k];
                k++;
            } while (currentChanges[k] < width);

            referenceChanges[k] = width;
            referenceChanges[k + 1] = width;
            codingPosition = 0;
            refIndex = 0;
            changeCount = 0;
            int mmrMode;
            do {
                mmrMode = readModeCode();

                switch (mmrMode) {
                    case MmrMode.PASS:
                        // Pass mode jumps to the end of the next reference pair and adds no change
                        // to the current row.
                        if (referenceChanges[refIndex] < width) {
                            this.codingPosition = referenceChanges[refIndex + 1];
                            refIndex += 2;
                        }
                        break;
                    case MmrMode.VERTICAL_0:
                        this.codingPosition = referenceChanges[refIndex];
                        currentChanges[changeCount++] = codingPosition;
                        if (referenceChanges[refIndex] < width)
                            refIndex++;
                        break;
                    case MmrMode.VERTICAL_L1:
                        addVerticalLeft(1);
                        break;
                    case MmrMode.VERTICAL_L2:
                        addVerticalLeft(2);
                        break;
                    case MmrMode.VERTICAL_L3:
                        addVerticalLeft(3);
                        break;
                    case MmrMode.VERTICAL_R1:
                        addVerticalRight(1);
                        break;
                    case MmrMode.VERTICAL_R2:
                        addVerticalRight(2);
                        break;
                    case MmrMode.VERTICAL_R3:
                        addVerticalRight(3);
                        break;
                    case MmrMode.HORIZONTAL:
                        addHorizontal();
                        break;
                    default:
                        break;
                }
            } while (codingPosition < width && mmrMode != -1);
            writeRow();
            rowIndex++;
        }
        // A known data length leaves the stream exactly at the end of the region.
        if (dataLength > 0)
            skipToOffset(dataLength);
        else if ((peekBits(24) & 0xFFFFFFFFL) != 0x1001) {

        }
        return bitmap;
    }


}
