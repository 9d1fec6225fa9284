/*
 * Compresses bytes into LZW codes using a trie stored in a flat int array, and hands each code to
 * the subclass through emitCode. startEncoding must run first: it sets the width to tableBits + 1,
 * sizes the alphabet and clears the trie. encode may then be called repeatedly, carrying the
 * partly matched string in currentNode between calls, and flushCode writes that pending string's
 * code at the end. The first encode call with data writes a clear code, and a clear code plus a
 * fresh table follow whenever the 12-bit code space fills. In mode 3 with a positive maxError,
 * matching is lossy and follows branches whose mapped colors are close enough.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.SignatureFormatException;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

abstract class LzwEncoder extends LzwCodeTable {
    /**
     * Upper bound on colorDistance for a lossy match; zero or less keeps matching exact.
     */
    private int maxError;
    /**
     * Maps a byte value to the packed color whose channels colorDistance and blendColors read.
     */
    private PathData colorMapper;
    /**
     * Byte value treated as translucent in the lossy comparisons; -1 matches no byte, since bytes
     * are read as 0 to 255.
     */
    private int transparentIndex = -1;
    /**
     * -1 until startEncoding runs, which encode checks; afterwards it is the count of codes added
     * since the last reset, so the newest code is getFirstCode() + nextCode - 1.
     */
    private int nextCode = -1;
    private int alphabetSize;
    /**
     * Slots per trie node: slot 0 holds the node's code and slot k holds the offset to the child
     * for byte value k - 1, where 0 means no child.
     */
    private int nodeStride;
    private int[] trie;
    /**
     * Index where the next new node starts; node n begins at n * nodeStride, and the first
     * alphabetSize nodes are the single-byte roots.
     */
    private int trieLimit;
    private boolean started;
    /**
     * Trie node of the string matched so far, kept across encode calls until flushCode writes it.
     */
    private int currentNode;

    protected LzwEncoder(int bitsPerCodeValue, int encodingMode) {
        super(bitsPerCodeValue, encodingMode);
    }

    /**
     * Calling it again also clears the table and re-arms the opening clear code.
     */
    public final void startEncoding() {
        this.setCodeSize(this.getTableBits() + 1);
        this.alphabetSize = 1 << this.getTableBits();
        this.nodeStride = this.alphabetSize + 1;
        this.resetTable();
        this.updateMaxCode();
        this.started = false;
    }

    /**
     * Writes the code of the string still pending from the last encode call; it writes no end code
     * itself.
     */
    public void flushCode(int error) {
        this.emitCode(this.trie[this.currentNode]);
    }

    public final void encode(byte[] inBuffer, int count) {
        if (inBuffer == null) {
            throw new ArgumentNullException("values");
        }

        if (this.nextCode == -1) {
            throw new SignatureFormatException("StartEncoding method was not called first.");
        }

        if (count > 0) {
            int pos = 0;
            if (!this.started) {
                this.emitCode(this.getClearCode());
                // The first byte becomes the current string with no code written yet, since every
                // LZW match starts from one symbol.
                this.currentNode = (inBuffer[pos++] & 255) * this.nodeStride;
                this.started = true;
            }

            int[] localTrie = this.trie;
            int node = this.currentNode;
            if (this.getMode() == 3 && this.maxError > 0) {
                SearchState sstate;
                // The search starts one past pos, so pos steps back to reach the next unread byte.
                --pos;
                ColorTriple error = new ColorTriple();
                error.channelA = error.channelB = error.channelC = 0;

                do {
                    // Finds the deepest node reachable from the current one within maxError; the
                    // returned position is the first input index it could not match.
                    sstate = this.findBestPath(inBuffer, count, pos + 1, node, TypeHelper.shiftedValue(Integer.valueOf(0), 9), error.duplicate()).duplicate();
                    pos = sstate.position;
                    // The rest of the input matched, so that match stays pending for the next call
                    // or for flushCode.
                    if (pos >= count) {
                        node = sstate.nodeIndex;
                        break;
                    }

                    int symbol = inBuffer[pos] & 255;
                    int prev = sstate.nodeIndex + symbol + 1;
                    // An exact child would cost 0 and extend the search, so the best node can have
                    // no child for the unmatched byte.
                    Debug2.assertTrue(localTrie[prev] == 0, "The best lossy node has a descendant.");
                    // Links a new child for the unmatched byte under the best node, gives it the
                    // next code, then writes the best node's code.
                    localTrie[prev] = this.trieLimit - prev;
                    localTrie[this.trieLimit] = this.getFirstCode() + this.nextCode++;
                    this.trieLimit = (this.alphabetSize + this.nextCode) * this.nodeStride;
                    this.emitCode(localTrie[sstate.nodeIndex]);
                    if (this.nextCode > this.getMaxCode()) {
                        this.growCodeSize();
                    }

                    if (this.getCodeSize() == 12 && this.nextCode == this.getMaxCode()) {
                        this.emitCode(this.getClearCode());
                        this.resetCodeSize();
                        this.resetTable();
                    }

                    // The unmatched byte starts the next string, and the next search begins just
                    // after it.
                    node = symbol * this.nodeStride;
                } while (true);
            } else {
                for (; pos < count; ++pos) {
                    int next = inBuffer[pos] & 255;
                    // slot is the child entry for this byte inside the current node; a non-zero
                    // value there is the offset from the slot to the child node.
                    int slot = node + next + 1;
                    int child = localTrie[slot];
                    if (child != 0) {
                        node = slot + child;
                    } else {
                        // Adds the current string plus this byte as a new node at trieLimit, then
                        // writes the code of the current string, which excludes this byte.
                        this.trie[slot] = this.trieLimit - slot;
                        localTrie[this.trieLimit] = this.getFirstCode() + this.nextCode++;
                        this.trieLimit = (this.alphabetSize + this.nextCode) * this.nodeStride;
                        this.emitCode(localTrie[node]);
                        // With 8 table bits at width 9 the limit is 254; when nextCode reaches 255
                        // the newest code is 512, which needs 10 bits, so the width grows before
                        // the next write.
                        if (this.nextCode > this.getMaxCode()) {
                            this.growCodeSize();
                        }

                        // With 8 table bits the 12-bit limit is 4096 - 258 = 3838, so the table is
                        // cleared once 3838 codes have been added.
                        if (this.getCodeSize() == 12 && this.nextCode == this.getMaxCode()) {
                            this.emitCode(this.getClearCode());
                            this.resetCodeSize();
                            this.resetTable();
                        }

                        // The byte that broke the match starts the next string from its root node.
                        node = next * this.nodeStride;
                    }
                }
            }

            // Saved so the next encode call continues the same match instead of restarting it.
            this.currentNode = node;
        }
    }

    protected abstract void emitCode(int code);

    private void resetTable() {
        if (this.trie == null) {
            // Allocated once on the first reset and cleared in place on later resets.
            this.trie = new int[4095 * this.nodeStride];
        } else {
            SystemArray.clearRange(this.trie, 0, this.trie.length);
        }

        for (int i = 0; i < this.alphabetSize; ++i) {
            // Each root node's code is its byte value, so single bytes use codes 0 to alphabetSize
            // - 1.
            this.trie[this.nodeStride * i] = i;
        }

        this.trieLimit = this.alphabetSize * this.nodeStride;
        this.nextCode = 0;
    }

    // Squared RGB distance with the carried error added in full or halved, whichever is smaller
    @SuppressWarnings({"WeakerAccess"})
    private static long colorDistance(int aArgb, int bArgb, boolean aTranslucent, boolean bTranslucent, ColorTriple error) {
        // A translucent byte and an opaque one get a large fixed distance of 2^25, and two
        // translucent ones count as equal.
        if (aTranslucent != bTranslucent) {
            return 1L << 25;
        }
        if (aTranslucent) {
            return 0L;
        }
        int aR = aArgb >> 16 & 255;
        int aG = aArgb >> 8 & 255;
        int aB = aArgb & 255;
        int bR = bArgb >> 16 & 255;
        int bG = bArgb >> 8 & 255;
        int bB = bArgb & 255;
        int fullR = aR - bR + error.channelA;
        int fullG = aG - bG + error.channelB;
        int fullB = aB - bB + error.channelC;
        int halfR = aR - bR + error.channelA / 2;
        int halfG = aG - bG + error.channelB / 2;
        int halfB = aB - bB + error.channelC / 2;
        // For reds 100 and 90 with a carried red error of -8, the full form gives 2 squared = 4
        // and the halved form 6 squared = 36, so 4 is returned.
        long fullDistance = fullR * fullR + fullG * fullG + fullB * fullB & 0xffffffffL;
        long halfDistance = halfR * halfR + halfG * halfG + halfB * halfB & 0xffffffffL;
        return (fullDistance & 0xffffffffL) < (halfDistance & 0xffffffffL) ? fullDistance : halfDistance;
    }

    private static ColorTriple blendColors(int aArgb, int bArgb, boolean aTranslucent, boolean bTranslucent, ColorTriple error) {
        if (!aTranslucent && !bTranslucent) {
            ColorTriple blendedError = new ColorTriple();
            int blended = aArgb >> 16 & 255;
            int bB = aArgb >> 8 & 255;
            int cB = aArgb & 255;
            blended -= bArgb >> 16 & 255;
            bB -= bArgb >> 8 & 255;
            cB -= bArgb & 255;
            // The new error is this step's difference plus three quarters of the carried error, so
            // a difference of 10 with error -8 gives 10 + (-6) = 4.
            blended += error.channelA * 3 / 4;
            bB += error.channelB * 3 / 4;
            cB += error.channelC * 3 / 4;
            blendedError.channelA = (short) blended;
            blendedError.channelB = (short) bB;
            blendedError.channelC = (short) cB;
            return blendedError;
        } else {
            // When either side is translucent, the carried error is dropped to zero.
            ColorTriple blendedError = new ColorTriple();
            blendedError.channelA = blendedError.channelB = blendedError.channelC = 0;
            return blendedError;
        }
    }

    private SearchState findBestPath(byte[] inBuffer, int count, int startPos, int parentNode, long curError, ColorTriple colorError) {
        SearchState result = new SearchState();
        result.nodeIndex = parentNode;
        result.position = startPos;
        result.cost = curError;
        // Past the end of the input the parent node is the best match, at cost curError.
        if (startPos > count - 1) {
            return result;
        } else {
            int aValue = inBuffer[startPos] & 255;
            int noValue = this.colorMapper.getIndexAt(aValue);

            for (int nodeIdx = 1; nodeIdx < this.nodeStride; ++nodeIdx) {
                int childOffset = this.trie[parentNode + nodeIdx];
                if (childOffset != 0) {
                    int nodeIndex = parentNode + nodeIdx + childOffset;
                    int value = nodeIdx - 1;
                    int valColor = this.colorMapper.getIndexAt(value);
                    // An exact byte match costs nothing; any other child costs its color distance
                    // from the input byte's color, including the carried error.
                    long delta = aValue == value ? 0L : colorDistance(noValue, valColor, aValue == this.transparentIndex, value == this.transparentIndex, colorError.duplicate());
                    if ((delta & 0xffffffffL) <= this.maxError) {
                        ColorTriple blendedError = blendColors(noValue, valColor, aValue == this.transparentIndex, value == this.transparentIndex, colorError.duplicate()).duplicate();
                        SearchState searchedState = this.findBestPath(inBuffer, count, startPos + 1, nodeIndex, curError + TypeHelper.shiftedValue(Long.valueOf(delta), 10), blendedError.duplicate()).duplicate();
                        // A deeper match wins, and between equally deep matches the lower
                        // accumulated cost wins.
                        if (searchedState.position > result.position || searchedState.position == result.position && searchedState.cost < result.cost) {
                            searchedState.copyTo(result);
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Per-channel color error carried between steps of the lossy search; each call passes a
     * duplicate, so a callee does not change the caller's triple.
     */
    static class ColorTriple extends CloneableBase {
        public short channelA;
        public short channelB;
        public short channelC;

        public ColorTriple() {

        }

        public void copyTo(ColorTriple tripple) {
            if (tripple == null) {
                tripple = new ColorTriple();
            }

            tripple.channelA = this.channelA;
            tripple.channelB = this.channelB;
            tripple.channelC = this.channelC;
        }

        public ColorTriple duplicate() {
            ColorTriple tripple = new ColorTriple();
            this.copyTo(tripple);
            return tripple;
        }

        @Override
        public Object clone() {
            return this.duplicate();
        }

        private boolean valuesEqual(ColorTriple other) {
            return other.channelA == this.channelA && other.channelB == this.channelB && other.channelC == this.channelC;
        }

        @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "RedundantIfStatement"})
        public boolean equals(Object other) {
            if (ObjectUtils.referenceEquals((Object) null, other)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof ColorTriple)) {
                return false;
            }
            return this.valuesEqual((ColorTriple) other);
        }


        @Override
        public Object Clone() {
            return duplicate();
        }


        @Override
        public void CloneTo(Object target) {
            copyTo((ColorTriple) target);
        }
    }

    /**
     * Outcome of findBestPath: the deepest trie node matched, the input index just past that
     * match, and its accumulated cost.
     */
    static class SearchState extends CloneableBase {
        public int nodeIndex;
        public int position;
        public long cost;

        public SearchState() {
        }

        public void copyTo(SearchState state) {
            if (state == null) {
                state = new SearchState();
            }

            state.nodeIndex = this.nodeIndex;
            state.position = this.position;
            state.cost = this.cost;
        }

        public SearchState duplicate() {
            SearchState state = new SearchState();
            this.copyTo(state);
            return state;
        }

        @Override
        public Object clone() {
            return this.duplicate();
        }

        private boolean valuesEqual(SearchState other) {
            return other.nodeIndex == this.nodeIndex && other.position == this.position && other.cost == this.cost;
        }

        @SuppressWarnings({"RedundantIfStatement"})
        public boolean equals(Object other) {
            if (ObjectUtils.referenceEquals((Object) null, other)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof SearchState)) {
                return false;
            }
            return this.valuesEqual((SearchState) other);
        }

        @Override
        public Object Clone() {
            return duplicate();
        }


        @Override
        public void CloneTo(Object target) {
            copyTo((SearchState) target);
        }
    }
}
