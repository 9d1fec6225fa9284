/*
 * Encodes byte-sized indices as LZW codes and hands each code to the subclass through writeCode.
 * The dictionary is a trie in one int array: each string owns a row of endCode3 ints, with slot 0
 * holding its code and slot k+1 holding the distance to the child that adds byte k, or 0.
 * startEncoding must run first. encode can be called repeatedly because the open match survives in
 * prefixIndex, and flushCode emits it. When getInitialBits() returns 3 and maxDiff is nonzero,
 * encode may follow children whose palette colors are close to the input, so output can differ
 * from the input.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.core.internal.xmpexceptions.StreamException;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.drawing.callbacks.TileData;

abstract class LzwEncoderBase extends LzwCodec {
    private static final int MAX_CODES = 4095;
    private int[] codeTable;
    /**
     * Holds -1 until startEncoding; afterwards it counts the entries added since the last table
     * reset.
     */
    private int entryCount;
    /**
     * Array index where the next new string's row begins.
     */
    private int nextEntry;
    /**
     * Row of the string matched so far; it carries over between encode calls.
     */
    private int prefixIndex;
    private int clearCode3;
    private int endCode3;
    private boolean headerWritten;
    /**
     * Largest accepted color distance, stored as ten times the constructor argument.
     */
    private int maxDiff;
    private TileData palette;
    /**
     * Palette index treated as transparent; it stays -1 unless the constructor sets it.
     */
    private int transparentIndex;

    protected LzwEncoderBase(int initialBits, int direction) {
        super(initialBits, direction);
        this.transparentIndex = -1;
        this.entryCount = -1;
    }

    protected LzwEncoderBase(int initialBits, int direction, int maxDiff, TileData palette, int transparentIndex) {
        super(initialBits, direction);
        this.transparentIndex = -1;
        this.entryCount = -1;

        // A maxDiff of 50 passes and is stored as 500; values outside 0 to 1000 are rejected.
        if (maxDiff < 0 || maxDiff > 1000)
            throw new ArgumentException2("GifOptions.MaxDiff must be in range [0, 1000].");

        this.maxDiff = maxDiff * 10;
        this.palette = palette;
        this.transparentIndex = transparentIndex;
    }

    /**
     * Must run before encode. With a code size of 8, codes start 9 bits wide, the clear code is
     * 256, the end code is 257, and each trie row is 257 ints.
     */
    public final void startEncoding() {
        this.setCurrentBits(this.getCodeSize() + 1);
        this.clearCode3 = 1 << this.getCodeSize();
        this.endCode3 = this.clearCode3 + 1;

        this.resetTable();
        this.updateLimit();

        // The next encode writes a clear code again and restarts the match from its first byte.
        this.headerWritten = false;
    }

    /**
     * Writes the code of the open match; GifLzwEncoder follows this with the end code.
     */
    public void flushCode(int flushMode) {
        this.writeCode(this.codeTable[this.prefixIndex]);
    }

    protected abstract void writeCode(int code);

    public final void encode(byte[] indexBuffer, int length) {
        if (indexBuffer == null)
            throw new ArgumentNullException2("values");

        if (this.entryCount == -1)
            throw new StreamException("StartEncoding method was not called first.");

        if (length <= 0)
            return;

        int index = 0;
        // The first byte of a stream has no prefix yet, so it becomes the open match directly
        // after the clear code.
        if (!this.headerWritten) {
            this.writeCode(this.getClearCode());
            this.prefixIndex = (indexBuffer[0] & 255) * this.endCode3;
            index = 1;
            this.headerWritten = true;
        }

        int[] table = this.codeTable;
        // The loop works on locals and stores prefixIndex back at the end; resetTable clears
        // codeTable in place, so the table alias stays valid after a reset.
        int prefixIndex = this.prefixIndex;
        if (this.getInitialBits() == 3 && this.maxDiff > 0) {
            LzwEncoderBase.ColorOffset coff0 = new LzwEncoderBase.ColorOffset();
            coff0.red = (0);
            coff0.green = (0);
            coff0.blue = (0);

            // The search starts one past position, so position steps back to reach the next unread byte.
            int position = index - 1;
            while (true) {
                // Each search returns the row reached and the first input position it did not
                // match.
                LzwEncoderBase.SearchNode node = this.findBestPath(indexBuffer, length, position + 1, prefixIndex, TypeHelper.pack(0, 9), coff0.copy()).copy();
                position = node.position;
                // Input ran out inside the match, so the row stays open for the next call or for
                // flushCode.
                if (position >= length) {
                    prefixIndex = node.code;
                    break;
                }

                int k = indexBuffer[position] & 255;
                int tableIndex = node.code + k + 1;
                Debug2.assertTrueWithMessage(table[tableIndex] == 0, "The best lossy node has a descendant.");

                // Links a new row as the best row's child for the real input byte k, stores its
                // code, and moves nextEntry to the following row.
                table[tableIndex] = this.nextEntry - tableIndex;
                table[this.nextEntry] = this.getFirstCode() + this.entryCount++;
                this.nextEntry = (this.clearCode3 + this.entryCount) * this.endCode3;

                this.writeCode(table[node.code]);
                if (this.entryCount > this.getNextLimit())
                    this.growCodeSize();

                // Once codes are 12 bits wide and entryCount equals getNextLimit, a clear code is
                // written and both the width and the table restart.
                if (this.getCurrentBits() == 12 && this.entryCount == this.getNextLimit()) {
                    this.writeCode(this.getClearCode());
                    this.resetCodeSize();
                    this.resetTable();
                }

                prefixIndex = k * this.endCode3;
            }
        } else {
            // On the exact path with the match at byte 3's row and next byte 5, slot 3*257+6 is
            // checked. A nonzero distance moves to the child row. Otherwise a new entry is made,
            // the match's code is written, and byte 5 starts the next match.
            while (index < length) {
                int k = indexBuffer[index++] & 255;
                int tableIndex = prefixIndex + k + 1;
                if (table[tableIndex] != 0) {
                    prefixIndex = tableIndex + table[tableIndex];
                } else {
                    table[tableIndex] = this.nextEntry - tableIndex;
                    table[this.nextEntry] = this.getFirstCode() + this.entryCount++;
                    this.nextEntry = (this.clearCode3 + this.entryCount) * this.endCode3;
                    this.writeCode(table[prefixIndex]);
                    if (this.entryCount > this.getNextLimit()) {
                        this.growCodeSize();
                    }

                    if (this.getCurrentBits() == 12 && this.entryCount == this.getNextLimit()) {
                        this.writeCode(this.getClearCode());
                        this.resetCodeSize();
                        this.resetTable();
                    }

                    prefixIndex = k * this.endCode3;
                }
            }
        }

        this.prefixIndex = prefixIndex;
    }

    /**
     * Returns the squared color error including the carried offset, trying the full and half
     * offset and keeping the smaller. Red 100 against 90 with red offset 4 gives deltas 14 and 12,
     * so 144 if the other channels match. Mismatched transparency returns a fixed value above the
     * largest possible maxDiff of 10000, and two transparent colors cost nothing.
     */
    private static long colorDistance(int color1, int color2, boolean transp1, boolean transp2, ColorOffset badness) {
        if (transp1 != transp2) {
            return 33554432L;
        } else if (transp1) {
            return 0L;
        } else {
            int red = color1 >> 16 & 255;
            int green = color1 >> 8 & 255;
            int blue = color1 & 255;
            int redT = color2 >> 16 & 255;
            int greenT = color2 >> 8 & 255;
            int blueT = color2 & 255;
            int redDelta1 = red - redT + badness.red;
            int greenDelta1 = green - greenT + badness.green;
            int blueDelta1 = blue - blueT + badness.blue;
            int redDelta2 = red - redT + badness.red / 2;
            int greenDelta2 = green - greenT + badness.green / 2;
            int blueDelta2 = blue - blueT + badness.blue / 2;

            long dist1 = (long) ((redDelta1 * redDelta1) + (greenDelta1 * greenDelta1) + (blueDelta1 * blueDelta1)) & 4294967295L;
            long dist2 = (long) ((redDelta2 * redDelta2) + (greenDelta2 * greenDelta2) + (blueDelta2 * blueDelta2)) & 4294967295L;
            return (dist1 & 4294967295L) < (dist2 & 4294967295L) ? dist1 : dist2;
        }
    }

    /**
     * Carries error forward: each channel becomes this step's difference plus three quarters of
     * the previous offset, so a difference of 10 after an offset of 8 gives 16. Either color being
     * transparent resets the offset to zero.
     */
    private static LzwEncoderBase.ColorOffset adjustedColor(int color1, int color2, boolean transp1, boolean transp2, LzwEncoderBase.ColorOffset badness) {
        if (!transp1 && !transp2) {
            int red = color1 >> 16 & 255;
            int green = color1 >> 8 & 255;
            int blue = color1 & 255;
            int redT = color2 >> 16 & 255;
            int greenT = color2 >> 8 & 255;
            int blueT = color2 & 255;
            LzwEncoderBase.ColorOffset badnessDiff = new LzwEncoderBase.ColorOffset();
            badnessDiff.red = ((short) (red - redT + badness.red * 3 / 4));
            badnessDiff.green = ((short) (green - greenT + badness.green * 3 / 4));
            badnessDiff.blue = ((short) (blue - blueT + badness.blue * 3 / 4));
            return badnessDiff;
        } else {
            LzwEncoderBase.ColorOffset badnessDiff = new LzwEncoderBase.ColorOffset();
            badnessDiff.red = (0);
            badnessDiff.green = (0);
            badnessDiff.blue = (0);
            return badnessDiff;
        }
    }

    /**
     * The first call allocates 4095 rows, and later calls zero the same array. Rows 0 to
     * clearCode3-1 then get their own number as code, and new entries start at row clearCode3.
     */
    private void resetTable() {
        if (this.codeTable == null) {
            this.codeTable = new int[4095 * this.endCode3];
        } else {
            DotNetArray.clear(this.codeTable, 0, this.codeTable.length);
        }

        for (int i = 0; i < this.clearCode3; ++i) {
            this.codeTable[this.endCode3 * i] = i;
        }

        this.entryCount = 0;
        this.nextEntry = this.clearCode3 * this.endCode3;
    }

    // Recursively searches the longest table path whose colors stay within maxDiff, preferring lower cost on ties.
    private LzwEncoderBase.SearchNode findBestPath(byte[] buffer, int length, int index, int tableIndex, long cost, LzwEncoderBase.ColorOffset badness) {
        LzwEncoderBase.SearchNode res = new LzwEncoderBase.SearchNode();
        res.code = tableIndex;
        res.position = index;
        res.cost = cost;
        // At the input end the current row is the result, with position equal to length.
        if (index > length - 1) {
            return res;
        } else {
            int k = buffer[index] & 255;
            int color1 = this.palette.getValue(k);

            // Tries every existing child. Its byte i-1 counts as a match when it equals the input
            // byte or when its color distance, with the carried offset, is within maxDiff. Each
            // accepted child is searched one position further, with the distance added to the
            // cost.
            for (int i = 1; i < this.endCode3; ++i) {
                int neighborIndex = this.codeTable[tableIndex + i];
                if (neighborIndex != 0) {
                    neighborIndex += tableIndex + i;
                    int k2 = i - 1;
                    int color2 = this.palette.getValue(k2);
                    long dist = k == k2 ? 0L : colorDistance(color1, color2, k == this.transparentIndex, k2 == this.transparentIndex, badness.copy());
                    if ((dist & 4294967295L) <= this.maxDiff) {
                        LzwEncoderBase.ColorOffset newBadness = adjustedColor(color1, color2, k == this.transparentIndex, k2 == this.transparentIndex, badness.copy()).copy();
                        LzwEncoderBase.SearchNode best = this.findBestPath(buffer, length, index + 1, neighborIndex, cost + TypeHelper.pack(dist, 10), newBadness.copy()).copy();
                        if (best.position > res.position || best.position == res.position && best.cost < res.cost) {
                            best.copyTo(res);
                        }
                    }
                }
            }

            return res;
        }
    }

    /**
     * Per-channel color error carried along a search path, copied by value at each step.
     */
    static class ColorOffset extends CloneBase {
        public short red;
        public short green;
        public short blue;

        public void copyTo(ColorOffset dest) {
            if (dest == null) {
                dest = new ColorOffset();
            }

            dest.red = this.red;
            dest.green = this.green;
            dest.blue = this.blue;
        }

        public LzwEncoderBase.ColorOffset copy() {
            LzwEncoderBase.ColorOffset temp = new LzwEncoderBase.ColorOffset();
            this.copyTo(temp);
            return temp;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean equalsFields(LzwEncoderBase.ColorOffset other) {
            return other.red == this.red && other.green == this.green && other.blue == this.blue;
        }

        @Override
        public boolean equals(Object other) {
            if (TypeResolver.referenceEquals((Object) null, other)) {
                return false;
            } else if (TypeResolver.referenceEquals(this, other)) {
                return true;
            } else {
                return !(other instanceof LzwEncoderBase.ColorOffset) ? false : this.equalsFields((LzwEncoderBase.ColorOffset) other);
            }
        }

        public static boolean valuesEqual(LzwEncoderBase.ColorOffset left, LzwEncoderBase.ColorOffset right) {
            return left.equals(right);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object dest) {
            this.copyTo((LzwEncoderBase.ColorOffset) dest);
        }
    }

    /**
     * Result of a search: the trie row reached, the first unmatched input position and the
     * accumulated cost, compared and copied field by field.
     */
    static class SearchNode extends CloneBase {
        public int code;
        public int position;
        public long cost;

        public void copyTo(SearchNode dest) {
            if (dest == null) {
                dest = new SearchNode();
            }

            dest.code = this.code;
            dest.position = this.position;
            dest.cost = this.cost;
        }

        public LzwEncoderBase.SearchNode copy() {
            LzwEncoderBase.SearchNode temp = new LzwEncoderBase.SearchNode();
            this.copyTo(temp);
            return temp;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean equalsFields(LzwEncoderBase.SearchNode other) {
            return other.code == this.code && other.position == this.position && other.cost == this.cost;
        }

        @Override
        public boolean equals(Object other) {
            if (TypeResolver.referenceEquals((Object) null, other)) {
                return false;
            } else if (TypeResolver.referenceEquals(this, other)) {
                return true;
            } else {
                return !(other instanceof LzwEncoderBase.SearchNode) ? false : this.equalsFields((LzwEncoderBase.SearchNode) other);
            }
        }

        public static boolean valuesEqual(LzwEncoderBase.SearchNode left, LzwEncoderBase.SearchNode right) {
            return left.equals(right);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object dest) {
            this.copyTo((LzwEncoderBase.SearchNode) dest);
        }
    }
}
