/*
 * Packs booleans into 32-bit int words behind one abstract API. The static factories pick a
 * single-int SmallBitArray for up to 32 bits and an int[]-backed LargeBitArray beyond that. Bit i
 * lives in word i >> 5 at bit i & 31, counting from the least significant bit. copyTo moves bit
 * ranges between the two kinds by clearing the target bits and OR-ing in shifted source bits, with
 * shiftBits doing moves within a word, and resize converts between kinds when capacity crosses 32.
 * setAll also changes bits past length, so any and hasZero mask the tail word.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.core.util.ArrayUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.StringUtil;

/**
 * Compact bit array stored in 32-bit words.
 */
abstract class BitArray2 extends BitSet2 {

    /**
     * Largest length held in the single int of a SmallBitArray; the masks below also assume 32-bit
     * words.
     */
    private static final int THRESHOLD = 32;

    /**
     * Memory-optimizing concrete classes factory
     */
    public static BitArray2 create2(int length) {
        // Length 32 still gets a SmallBitArray, while 33 gets a LargeBitArray with two words.
        if (length <= THRESHOLD) {
            return new SmallBitArray(length);
        } else {
            return new LargeBitArray(length);
        }
    }

    /**
     * Memory-optimizing concrete classes factory
     */
    public static BitArray2 createFromBooleans(boolean[] bools) {
        // Uses the same size split as create2, and packs the booleans from index 0 so bools[i]
        // becomes bit i.
        if (bools.length <= THRESHOLD) {
            return new SmallBitArray(bools, 0, bools.length);
        } else {
            return new LargeBitArray(bools, 0, bools.length);
        }
    }

    /**
     * Always throws CellsException with code 6, so clearRange cannot be used on these arrays.
     */
    @Override
    public void clearRange(int start, int length) {
        throw new CellsException(6, "Invalid data model/operation used, bool array should not be reset");
    }

    /**
     * getFlag and setBit route to the subclass accessors getBit2 and setBit10.
     */
    @Override
    public boolean getFlag(int index) {
        return getBit2(index);
    }

    @Override
    public void setBit(int index, boolean value) {
        setBit10(index, value);
    }

    @Override
    public boolean getBit(int index) {
        return true;
    }

    public abstract boolean getBit2(int index);

    public abstract void setBit10(int index, boolean bit);
  
    /**
     * Copies count bits starting at index into array starting at offset.
     */
    public abstract void copyTo(int index, BitArray2 array, int offset, int count);

    /**
     * any looks for a set bit within length, and anyInRange looks within count bits starting at
     * index.
     */
    public abstract boolean any();
    public abstract boolean anyInRange(int index, int count);

    /**
     * @return true if any of the bits in this BitSet are not set to 1
     */
    public abstract boolean hasZero();

    /**
     * Virtual analogue of capacity in {@link java.util.ArrayList}.
     */
    abstract int capacity();

    /**
     * Returns a new array of the kind that suits newCapacity (a LargeBitArray above 32) and
     * carries over the low bits, so callers must use the returned object.
     */
    abstract  BitArray2 resize(int newCapacity);

    /**
     * Moves the bits of a word from one bit offset to another; right shifts do not extend the sign.
     */
    static int shiftBits(int word, int zeroBased, int originWordRelated) {
        // Moves bits from offset zeroBased to offset originWordRelated. When the target is higher
        // it shifts left by the difference. When the target is lower it does a logical right
        // shift: one signed shift by 1 with the sign bit cleared, then the remaining distance, so
        // no ones are pulled in. For example 0x80000000 moved from 31 to 0 gives 0x40000000 >> 30
        // = 1. Equal offsets return word unchanged.
        if (zeroBased < originWordRelated) {
            return word << originWordRelated - zeroBased;
        }
        if (zeroBased > originWordRelated) {
            return (word >> 1 & 0x7FFFFFFF) >> zeroBased - originWordRelated - 1;
        }
        return word;
    }

    /**
     * Holds length bits in ceil(length / 32) words. Other code in this file reads and writes words
     * directly.
     */
    private static class LargeBitArray extends BitArray2 {
        final int[] words;
        private final int length;

        public LargeBitArray(int length) {
            this.length = length;
            // (length + 31) >> 5 rounds up: length 40 needs 2 words, and length 64 needs exactly
            // 2.
            words = new int[(length + 31) >>5];
        }

        /**
         * Packs length booleans starting at bools[startIndex]. Full 32-bit groups come first, each
         * entry j setting mask k = 1 << j, then the remaining length % 32 entries go into the last
         * word. For length 40 that is one full word and 8 bits in words[1]. startIndex keeps
         * advancing across both loops, so bools must hold at least startIndex + length entries.
         */
        public LargeBitArray(boolean[] bools, int startIndex, int length) {
            this(length);
            int i3;
            for (i3 = 0; i3 < this.length >> 5; i3++) {
                int word = 0;
                for (int j = 0, k = 1; j < 32; j++, k <<= 1, startIndex++)
                    if (bools[startIndex])
                        word |= k;
                words[i3] = word;
            }
            //SUPPRESS CHECKSTYLE MagicNumber
            if (this.length % 32 != 0) {
                int word = 0;
                for (int j = 0, k = 1; j < this.length % 32; j++, k <<= 1, startIndex++)
                    if (bools[startIndex])
                        word |= k;
                words[this.length >> 5] = word;
            }
        }

        @Override
        public int length() {
            return length;
        }

        @Override
        public boolean getBit2(int index) {
            // Index 37 reads word 1, bit 5. There is no check against length, so bits past length
            // up to capacity can be read.
            return (words[index >> 5] & (1 << (index & 0x1f))) != 0;
        }

        @Override
        public void setBit10(int index, boolean value) {
            // Sets or clears one bit, with an OR or with an AND of the inverted mask, leaving the
            // word's other bits alone.
            if (value)  
				words[index >> 5] |= 1 << (index & 0x1f);
            else        words[index >> 5] &= ~(1 << (index & 0x1f));
        }

        @Override
        public void setAll(boolean value) {
            // Fills whole words, so bits past length up to capacity change too; any and hasZero
            // mask them out.
            ArrayUtil.fill(words, 0, words.length, value ? -1 : 0);
        }

        @Override
        public void setRange(int start, int endExclusive, boolean value) {
             // endExclusive must exceed start. endWord is the word of the last bit in the range,
             // not the word of endExclusive.
             int startWord = start     >> 5;
             int endWord   = (endExclusive - 1) >> 5;
            if (startWord == endWord) {
                // Single-word case: 0xffffffff >>> (32 - n) gives n low ones, where n =
                // endExclusive - start, including n = 32 where the shift is 0. For start 3 and end
                // 8, n is 5 and the mask is 0x1F << 3 = 0xF8.
                if (value)  
					words[startWord] |= (0xffffffff >>> (32 - (endExclusive - start))) << (start & 0x1f);
                else        words[startWord] &= ~((0xffffffff >>> (32 - (endExclusive - start))) << (start & 0x1f));

                return;
            }
            // Multi-word case: the first word takes bits from start & 31 upward, the words
            // strictly between are filled whole, and the last word takes bits 0 through
            // (endExclusive - 1) & 31. For start 30 and end 70, word 0 gets bits 30 and 31, word 1
            // is filled, and word 2 gets mask 0x3F.
            if (value)
                words[startWord] |= 0xffffffff << (start & 0x1f);
            else
                words[startWord] &= ~(0xffffffff << (start & 0x1f));
            // The pre-increment skips the first word, which was already handled. fill's end bound
            // is exclusive, so endWord is left for the masked step below.
            if (++startWord < endWord)
                ArrayUtil.fill(words, startWord, endWord, value ? -1 : 0);
            // Last word: the bits up to and including bit (endExclusive - 1) & 31.
            if (value)
                words[endWord] |= 0xffffffff >>> (31 - ((endExclusive - 1) & 0x1f));
            else
                words[endWord] &= ~(0xffffffff >>> (31 - ((endExclusive - 1) & 0x1f)));
        }

        /**
         * Copies count bits of the current array starting from startSourceIndex
         * into dest starting from startDestIndex
         */
        @Override
        public void copyTo(int startSourceIndex, BitArray2 dest, int startDestIndex, int count) {
            // Clears the count destination bits first and then ORs in the source bits, so dest
            // bits outside the range keep their values. A SmallBitArray dest is handled only when
            // the whole target lies in its 32 bits; every other dest is cast to LargeBitArray.
            // Masks special-case count == 32 because Java uses only the low 5 bits of a shift
            // count: 0xffffffff << 32 stays 0xffffffff, so its inverse would be 0 instead of all
            // ones.
            int sourceOffset = startSourceIndex & 0x1f;
            //if all the destination bits belong to a SmallBitArray
            if (startDestIndex + count <= 32 && dest instanceof SmallBitArray) {
                SmallBitArray destSmall = (SmallBitArray)dest;
                //reset target before copying
                destSmall.value &= ~((count == 32 ? 0xffffffff : ~(0xffffffff << count)) << startDestIndex);
                //all the source bits belong to one word
                if (sourceOffset + count <= 32) {
                    // Source bits lie in one word: mask count bits at sourceOffset and move them
                    // to startDestIndex with shiftBits.
                    destSmall.value |= shiftBits(words[startSourceIndex >> 5] & (count == 32 ? 0xffffffff : ~(0xffffffff << count)) << sourceOffset, sourceOffset, startDestIndex);
                }
                //source bits cross the int's borders
                else {
                    // Source crosses a word boundary. The upper 32 - sourceOffset bits of the
                    // first word go to startDestIndex, then the low count - firstPartBits bits of
                    // the next word are placed right after them. For sourceOffset 28 and count 10,
                    // 4 bits come from the first word and 6 from the next, placed at
                    // startDestIndex + 4.
                    int sourceStartWord = startSourceIndex >> 5;
                    destSmall.value |= shiftBits(words[sourceStartWord] & 0xffffffff << sourceOffset, sourceOffset, startDestIndex);
                    //process second part in the next word
                    int firstPartBits = (32 - sourceOffset);
                    destSmall.value |= (words[sourceStartWord + 1] & ~(0xffffffff << (count - firstPartBits))) << (startDestIndex + firstPartBits);
                }
            }
            //LargeBitArray to LargeBitArray - destination offset is 0-31
            else {
                // destOffset and sourceOffset are bit positions inside their start words; equal
                // offsets let words be copied without shifting.
                int destOffset = startDestIndex & 0x1f;
                int destStartWord = startDestIndex >> 5;
                int sourceStartWord = startSourceIndex >> 5;
                LargeBitArray destLarge = (LargeBitArray)dest;
                //simplest case - copy without intra-word bit shift
                if (sourceOffset == destOffset) {
                    //all source bits are in same word
                    if (sourceOffset + count <= 32) {
                        // Mask of count bits at the shared offset; bits of the dest word outside
                        // it are kept.
                        int storedDestPart = (count == 32 ? 0xffffffff : ~(0xffffffff << count)) << sourceOffset;
                        //reset
                        destLarge.words[destStartWord] &= ~storedDestPart;
                        //copy
                        destLarge.words[destStartWord] |= words[sourceStartWord] & storedDestPart;
                    }
                    //source bits are spread to different words
                    else {
                        // The range runs from sourceOffset to the top of the first word, then
                        // continues in later words at the same positions on both sides.
                        int storedDestPart = 0xffffffff << sourceOffset;
                        //reset
                        destLarge.words[destStartWord] &= ~storedDestPart;
                        //copy
                        destLarge.words[destStartWord] |= words[sourceStartWord] & storedDestPart;
                        destStartWord++;
                        sourceStartWord++;
                        // remainBits is what is left after the first partial word. It is at least
                        // 1 here, since a range ending exactly at the word's top took the branch
                        // above.
                        int remainBits = count - (32 - sourceOffset);
                        //now full 32 bits assignment
                        if (remainBits >= 32) {
                            while (true) {
                                destLarge.words[destStartWord++] = words[sourceStartWord++];
                                remainBits -= 32;
                                if (remainBits >= 32) continue;
                                // A range that ends on a word boundary returns here, so no word
                                // after the range is read or written.
                                if (remainBits == 0) return;
                                break;
                            }
                        }
                        // Last partial word: dest bits from remainBits upward are kept and the low
                        // remainBits source bits are taken; remainBits is 1 to 31 here.
                        destLarge.words[destStartWord] &= 0xffffffff << remainBits;
                        destLarge.words[destStartWord] |= words[sourceStartWord] & ~(0xffffffff << remainBits);
                    }
                }
                //Have to shift bits.
                else {
                    //destination bits belong to one word
                    if (destOffset + count <= 32) {
                        // The offsets differ and the target fits in one dest word: clear the
                        // target, then merge source bits from one or two source words.
                        int storedDestPart = (count == 32 ? 0xffffffff : ~(0xffffffff << count)) << destOffset;
                        destLarge.words[destStartWord] &= ~storedDestPart;
                        //source bits belong to one word
                        if (sourceOffset + count <= 32) {
                            destLarge.words[destStartWord] |= shiftBits(words[sourceStartWord] & (count == 32 ? 0xffffffff : ~(0xffffffff << count)) << sourceOffset, sourceOffset, destOffset);
                        }
                        else {
                            // Source spans two words: the upper part of the first word is shifted
                            // down to destOffset, and the low bits of the next word go above it at
                            // destOffset + firstPartBits.
                            destLarge.words[destStartWord] |= shiftBits(words[sourceStartWord] & 0xffffffff << sourceOffset, sourceOffset, destOffset);
                            //add other part of source int
                            int firstPartBits = (32 - sourceOffset);
                            destLarge.words[destStartWord] |= (words[sourceStartWord+1] & ~(0xffffffff << (count - firstPartBits))) << (destOffset + firstPartBits);
                        }
                    }
                    //bits are spread to different destination words
                    else {
                        //keep the bits below destOffset, reset the rest
                        destLarge.words[destStartWord] &= ~(0xffffffff << destOffset);

                        //all source bits belong to one word
                        if (sourceOffset + count <= 32) {
                            //add first (lower) part
                            int sourceBitsMask = (destOffset == 0 ? 0xffffffff : ~(0xffffffff << (32 - destOffset))) << sourceOffset;
                            // Here sourceOffset + count <= 32 < destOffset + count, so destOffset
                            // exceeds sourceOffset. The left shift by destOffset therefore pushes
                            // out any sign bits the arithmetic right shift brought in. Only the 32
                            // - destOffset bits that fit go into the first dest word.
                            destLarge.words[destStartWord] |= (words[sourceStartWord] & sourceBitsMask) >> sourceOffset << destOffset;

                            //add second (upper) part into the next destination word
                            int firstPartBits = (32 - destOffset);
                            // Advance to the next dest word and move sourceOffset past the bits
                            // already copied; count becomes the number of bits still to copy,
                            // placed from bit 0.
                            destStartWord++;
                            //sourceStartWord isn't changed
                            sourceOffset += firstPartBits;
                            count -= firstPartBits;
                            // Dest bits from count upward are kept.
                            int targetBitsMask = 0xffffffff << count;
                            //remove last bits
                            destLarge.words[destStartWord] &= targetBitsMask;
                            //ONLY LOW PART
                            destLarge.words[destStartWord] |= shiftBits(words[sourceStartWord] & (~(0xffffffff << count) << sourceOffset), sourceOffset, 0);
                        }
                        //Else - just set/reset bits from source in for-cycle one by one
                        else {
                            // Both ranges cross word boundaries at different offsets, so bits are
                            // copied one at a time through getBit2 and setBit10.
                            for (int i = 0; i < count; i++) {
                                dest.setBit10(startDestIndex + i, getBit2(startSourceIndex+i));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean any() {
            // Full words are checked from the top down. The last partial word is masked to its
            // length % 32 valid bits, for example 0xFF for length 40.
            for (int i = (length >> 5) - 1; i > -1; i--)
                if (words[i] != 0)
                    return true;
            return length % 32 != 0 && (words[length >> 5] & ~(0xffffffff << (length % 32))) != 0; //SUPPRESS CHECKSTYLE MagicNumber
        }

        @Override
        public boolean anyInRange(int startIndex, int count) {
            //SUPPRESS CHECKSTYLE MagicNumber
            int startIntegerOffset = (startIndex & 0x1f);
            // The range lies within one word. A count of 32 needs its own branch because the mask
            // shift would wrap to 0; it can only occur here with offset 0.
            if (startIntegerOffset + count <= 32) {
                if (count == 32)
                    return words[startIndex >> 5] != 0;
                return (words[startIndex >> 5] & ~(0xffffffff << count) << startIntegerOffset) != 0;
            }
            // First partial word: an offset of 0 means the whole word is in range.
            if (startIntegerOffset == 0) {
                if (words[startIndex >> 5] != 0)
                    return true;
            } else if ((words[startIndex >> 5] & ~(0xffffffff << (32 - startIntegerOffset)) << startIntegerOffset) != 0) {
                return true;
            }
            // Next come the whole middle words, then the low remainBits of the last word. A range
            // ending on a word boundary returns false without reading the word after it.
            int remainBits = count - (32 - startIntegerOffset);
            int wordIndex = (startIndex >> 5) + 1;
            if (remainBits >= 32) {
                do {
                    if (words[wordIndex++] != 0)
                        return true;
                    remainBits -= 32;
                } while (remainBits >= 32);
                if (remainBits == 0)
                    return false;
            }
            return (words[wordIndex] & ~(0xffffffff << remainBits)) != 0;
        }

        @Override
        public boolean hasZero() {
            // Any full word that is not all ones has a zero. Otherwise only the length % 32 valid
            // bits of the last word are compared with an all-ones mask, for example 0xFF for
            // length 40.
            for (int i = (length >> 5) - 1; i > -1; i--)
                if (words[i] != 0xFFFFFFFF)
                    return true;
            if (length % 32 == 0)
                return false;
            int mask = ~(0xffffffff << (length % 32));
            return (words[length >> 5] & mask) != mask;
        }

        @Override
        int capacity() {
            // Number of bits available without resizing, always a multiple of 32; length 40 gives
            // 64.
            return words.length << 5;
        }

        @Override
        BitArray2 resize(int newCapacity) {
            //SUPPRESS CHECKSTYLE MagicNumber
            if (newCapacity > 32) {
                // Copies the words holding the first min(length, newCapacity) bits, rounded up to
                // whole words.
                LargeBitArray res = new LargeBitArray(newCapacity);
                //SUPPRESS CHECKSTYLE MagicNumber
                System.arraycopy(words, 0, res.words, 0, (Math.min(length, newCapacity) + 31) >> 5);
                return res;
            }
            // Shrinking to 32 or fewer bits keeps only words[0].
            SmallBitArray res = new SmallBitArray(newCapacity);
            res.value = words[0];
            return res;
        }

        @Override
        public String toString() {
            // Produces the length followed by each word in braces, each word formatted with
            // DateFormatter.format; the trailing comma is then overwritten by '}'.
            StringBuilder res = new StringBuilder(32);
            res.append(length).append(":{");
            //SUPPRESS CHECKSTYLE MagicNumber
            for (int i = 0; i < (length + 31) >> 5; i++)
                res.append(DateFormatter.format(words[i])).append(',');

            res.setCharAt(res.length() - 1, '}');
            return StringUtil.valueOf(res);
        }
    }

    /**
     * Single-int variant for lengths up to 32; value holds bit i at 1 << i.
     */
    private static class SmallBitArray extends BitArray2 {
        private final int length;
        //accessed directly by LargeBitArray
        int value;

        public SmallBitArray(int length) {
            this.length = length;
        }

        public SmallBitArray(boolean[] bools, int startIndex, int length) {
            // length is capped at 32, and bools[startIndex + j] becomes bit j.
            this.length = Math.min(length, 32);
            int k = 1;
            for (int endIndex = startIndex + length; startIndex < endIndex; startIndex++, k <<= 1)
                if (bools[startIndex])
                    value |= k;
        }

        @Override
        public int length() {
            return length;
        }

        @Override
        public boolean getBit2(int index) {
            // index must be 0 to 31, because Java takes a larger shift count modulo 32.
            return (value & (1 << index)) != 0;
        }

        @Override
        public void setBit10(int index, boolean value) {
            if (value)  
				this.value |= 1 << index;
            else        this.value &= ~(1 << index);
        }

        @Override
        public void setAll(boolean value) {
            // All 32 bits change, including those past length.
            this.value = value ? 0xffffffff : 0;
        }

        @Override
        public void setRange(int start, int endExclusive, boolean value) {
            // A range covering the whole array assigns value outright. For a span of 32 the mask
            // below becomes 0, since shift counts use only 5 bits, and would change nothing. For
            // shorter ranges the mask has endExclusive - start ones at start: start 2 and end 5
            // give 0x1C.
            if (start == 0 && endExclusive >= this.length)
                this.value = value ? 0xffffffff : 0;

            if (value)
                this.value |= (~(0xffffffff << (endExclusive - start)) << start);
            else
                this.value &= ~(~(0xffffffff << (endExclusive - start)) << start);
        }

        /**
         * Copies count bits of the current array starting from startSourceIndex
         * into dest starting from startDestIndex
         */
        @Override
        public void copyTo(int startSourceIndex, BitArray2 dest, int startDestIndex, int count) {
            //if all the destination bits belong to the same int
            if ((startDestIndex & 0x1f) + count <= 32) {
                // init holds count low ones, or all ones for count 32. When the target fits in one
                // word, a SmallBitArray dest is used while startDestIndex < 32; any other dest
                // must be a LargeBitArray.
                int init = count == 32 ? 0xffffffff : ~(0xffffffff << count);
                //and look for SmallBitArray or LargeBitArray
                if (startDestIndex < 32 && dest instanceof SmallBitArray) {
                    SmallBitArray destSmall = (SmallBitArray) dest;
                    //reset bits in destination
                    destSmall.value &= ~(init << startDestIndex);
                    //copying fetched bits
                    destSmall.value |= shiftBits(value & init << startSourceIndex, startSourceIndex, startDestIndex);
                }
                else {
                    LargeBitArray destSmall = (LargeBitArray) dest;
                    //destIndex may lie beyond the first word
                    int destBitsCopy = (destSmall.words[startDestIndex >> 5] & ~(init << (startDestIndex & 0x1f)));
                    // The dest word is rebuilt from its bits outside the target plus the source
                    // bits moved from startSourceIndex to the in-word offset, then stored back in
                    // one write.
                    destBitsCopy |= shiftBits(value & init << startSourceIndex, startSourceIndex, startDestIndex & 0x1f);
                    destSmall.words[startDestIndex >> 5] = destBitsCopy;
                }
                // The code below handles a target that crosses a word boundary, where dest must be
                // a LargeBitArray. The low 32 - (startDestIndex & 31) source bits fill the top of
                // the first dest word and the rest fill the bottom of the next, while dest bits
                // outside the range are kept.
                return;
            }
            //destination bits span two words of a LargeBitArray
            LargeBitArray destLarge = (LargeBitArray) dest;
            //number of bits that fit into the first destination word
            int firstPartBits = (32 - (startDestIndex & 0x1f));
            //keep lowest bits from dest int
            int destBits = destLarge.words[startDestIndex >> 5] & ~(0xffffffff << (startDestIndex & 0x1f));
            //add source's lowest bits
            int sourceBits = (value & ~(0xffffffff << firstPartBits) << startSourceIndex) >> startSourceIndex << (startDestIndex & 0x1f);
            //summarize
            destLarge.words[startDestIndex >> 5] = destBits | sourceBits;

            //keep dest bits above the copied ones
            destBits = destLarge.words[(startDestIndex >> 5) + 1] & (0xffffffff << (count - firstPartBits));
            //copy the rest of the source bits
            sourceBits = shiftBits(value & ~(0xffffffff << (count - firstPartBits)) << (startSourceIndex + firstPartBits), startSourceIndex + firstPartBits, 0);
            //summarize
            destLarge.words[(startDestIndex >> 5) + 1] = destBits | sourceBits;
        }

        @Override
        int capacity() {
            // Fixed at one int, whatever length is.
            return 32;
        }

        @Override
        BitArray2 resize(int newCapacity) {
            //SUPPRESS CHECKSTYLE MagicNumber
            if (newCapacity > 32) {
                // Growing past 32 bits puts value in the first word of a new LargeBitArray; the
                // other words start at 0.
                LargeBitArray res = new LargeBitArray(newCapacity);
                res.words[0] = value;
                return res;
            }
            // All 32 bits of value are copied, even if the new length is shorter.
            SmallBitArray res = new SmallBitArray(newCapacity);
            res.value = value;
            return res;
        }

        @Override
        public boolean any() {
            // Length 32 needs its own test because a shift by 32 would leave a mask with no ones.
            // Otherwise only bits below length count, so length 5 masks with 0x1F.
            if (length == 32) return value != 0;
            return (value & ~(0xffffffff << length)) != 0;
        }

        @Override
        public boolean anyInRange(int index, int count) {
            // A count of 32 tests the whole value, for the same shift reason; otherwise count bits
            // at index are tested.
            return ((count == 32) ? value : (value & (~(0xffffffff << count) << index))) != 0;
        }

        @Override
        public boolean hasZero() {
            // Same masking as any, but tests that every valid bit is 1.
            if (length == 32) return value != 0xFFFFFFFF;
            int mask = ~(0xffffffff << length);
            return (value & mask) != mask;
        }
    }
}
