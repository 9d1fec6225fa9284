/*
 * Compresses a byte array into an LZ-style token stream that LzDecompressor's BaseDecoder reads
 * back. The stream holds runs of literal bytes preceded by a length code, each run followed by a
 * match opcode with a backward offset, and it ends with a 0x11 marker. compress drives
 * encodeStream, which scans the input and asks findMatch and findBestMatch for the longest earlier
 * copy of the bytes at the current position. encodeStream then emits literals and matches into
 * tokens. outIndex and lastLiteralIndex record where the next literal length must be inserted or
 * patched, so that length is written only once the literal bytes are known. tokens is never
 * cleared, so each further compress call on an instance appends to the earlier output.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.lib.engine.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.lib.engine.core.formats.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.payload.PayloadHolder;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class LzCompressor {
    /**
     * Opcode that ends the stream; the decoder's loop stops when it reads 0x11 as an opcode.
     */
    private final int endMarker = 0x11;
    private final int minMatch = 4;
    /**
     * Output bytes in order. Literal length codes are inserted into this list at outIndex after
     * the literal bytes themselves have been appended.
     */
    private ItemList2<Byte> tokens;
    private byte[] data;
    /**
     * Index in tokens just after the last emitted match, which is where the next literal run's
     * length code belongs. It starts at 0, so the first run's code leads the output, as the
     * decoder expects.
     */
    private int outIndex;
    /**
     * Index of the token byte whose low two bits carry a literal count of 1 to 3 after the last
     * match. That byte is the opcode in the short form and the first offset byte in the longer
     * forms; -1 means there is none.
     */
    private int lastLiteralIndex = -1;
    private Dictionary2<Integer, ItemList2<Integer>> matchTable;

    protected final ItemList2<Byte> getTokens() {
        return tokens;
    }

    protected final void setTokens(ItemList2<Byte> value) {
        tokens = value;
    }

    protected final byte[] getData() {
        return data;
    }

    protected final void setData(byte[] value) {
        data = value;
    }

    protected final int getOutIndex() {
        return outIndex;
    }

    protected final void setOutIndex(int value) {
        outIndex = value;
    }

    /**
     * Built lazily and rebuilt whenever empty. For each start i from 0 to length-5, it lists the
     * candidate lengths from 4 up to length-i. For 6 bytes, start 0 gets [4, 5, 6] and start 1
     * gets [4, 5]. Inputs of 4 bytes or fewer leave it empty, so it is rebuilt on every call, and
     * its size grows with the square of the input length.
     */
    protected final Dictionary2<Integer, ItemList2<Integer>> getMatchTable() {
        if (matchTable == null || matchTable.size() == 0) {
            matchTable = new Dictionary2<Integer, ItemList2<Integer>>();
            for (int i = 0; i < getData().length - 4; i++) {
                ItemList2<Integer> value = new ItemList2<Integer>();
                for (int i2 = 4 + i; i2 <= getData().length; i2++) {
                    value.addItem(i2 - i);
                }

                matchTable.addItem(i, value);
            }
        }

        return matchTable;
    }

    public LzCompressor(byte[] data) {
        setData(data);
        setTokens(new ItemList2<Byte>());
    }

    public final byte[] compress() {
        encodeStream();
        return ArrayUtils.toByteArray(getTokens());
    }

    /**
     * Scans positions from 4 up to length-20. The first four bytes count as pending literals
     * (matchLen starts at 4), so the first literal length is at least 4 and takes the
     * inserted-byte form, because no earlier match byte exists to patch. The last 19 positions are
     * never tried as match starts.
     */
    protected final void encodeStream() {
        int i = 4;
        int matchLen = 4;
        for (; i < getData().length - 19; i++) {
            PayloadHolder payloadHolder = new PayloadHolder();
            // findMatch returns 1 when no 4-byte match exists, which grows the pending literal
            // count, and 0 once a match has filled payloadHolder.
            matchLen += findMatch(payloadHolder, i);
            if (payloadHolder.isReady()) {
                // skipLiterals is called for its effect on the payload: a match of 34 to 255 bytes
                // is cut to 33, so emitMatch's single-opcode form 0x21..0x3F can encode it. For
                // example, a 40-byte match gives a skip of -7 and keeps its first 33 bytes.
                int nSkip = skipLiterals(payloadHolder, i);
                nSkip = 0;
                // Appends the pending literal bytes that come before this match; their length code
                // is then inserted at outIndex, in front of them.
                for (int j = i - matchLen; j < i; j++) {
                    getTokens().addItem(getData()[j]);
                }

                emitLiteralLength(matchLen);
                // The payload size is the match length, and count holds the backward distance that
                // findBestMatch found.
                emitMatch(payloadHolder.getPayload().size(), payloadHolder.getCount());
                setOutIndex(getTokens().size());
                matchLen = 0;
                // Moves past the matched bytes; with the loop's increment, i lands on the first
                // byte after the match.
                i += payloadHolder.getPayload().size() - 1;
                if (nSkip + i + 1 >= getData().length) {
                    i = (nSkip / 255) * 255 - 1;
                    break;
                }
            }
        }

        // Flushes the literals still pending after the last match, then the bytes the scan never
        // reached. The j2 > 0 test stops the tail copy when i is not positive.
        for (int j = i - matchLen; j < i; j++) {
            getTokens().addItem(getData()[j]);
        }

        int nSkip = matchLen;
        int j2 = i;
        for (; j2 < getData().length && j2 > 0; j2++) {
            getTokens().addItem(getData()[j2]);
            nSkip++;
        }

        // A single length code covers both the pending and the trailing literals; the end marker
        // and two zero bytes follow it.
        emitLiteralLength(nSkip);
        getTokens().addItem((byte) endMarker);
        getTokens().addItem((byte) 0);
        getTokens().addItem((byte) 0);
    }

    /**
     * Tries lengths 4, 5, 6 and so on at position i, copies each successful result into
     * payloadHolder, and stops at the first length that fails, so the holder keeps the longest
     * match. For example, if lengths 4 to 7 match and 8 does not, the holder ends with 7 bytes and
     * 0 is returned.
     */
    private int findMatch(PayloadHolder payloadHolder, int i) {
        int nSkip = 0;
        int nMatchLen = 4;
        boolean isFoundAtLeastOne = false;
        while (true) {
            PayloadHolder savePayloadHolder = findBestMatch(i, nMatchLen);
            if (!savePayloadHolder.isReady() && !isFoundAtLeastOne) {
                nSkip++;
                return nSkip;
            }
            if (!savePayloadHolder.isReady() && isFoundAtLeastOne) {
                break;
            }
            nMatchLen++;
            isFoundAtLeastOne = true;

            payloadHolder.getPayload().clear();
            payloadHolder.getPayload().addRange(savePayloadHolder.getPayload());
            payloadHolder.setCount(savePayloadHolder.getCount());
            payloadHolder.setActive(savePayloadHolder.isReady());
        }

        return nSkip;
    }

    /**
     * Searches backwards from the nearest start, cur = i-1-size, so a candidate ends at least one
     * byte before i and never overlaps the bytes being matched. The search goes down to 0x401D
     * positions further back, clamped at 0. The first equal window wins, which gives the smallest
     * offset. For example, i = 20 with length 4 starts at cur 15, and a hit there gives offset 5.
     */
    private PayloadHolder findBestMatch(int i, final int length) {
        PayloadHolder res = new PayloadHolder();
        boolean isFound = false;
        int off = 0;
        ItemList2<Byte> bytes = extractBytes(i, length);
        int cur = i - 1 - bytes.size();
        // Missing keys include negative starts, which occur when i is near the beginning of the
        // data.
        if (!getMatchTable().containsKey(cur)) {
            // If we don't have any matches in the table, then literal length should increase
            return res;

        }

        int mn = cur - 0x401D;
        if (mn < 0) {
            mn = 0;
        }

        for (; cur >= mn; cur--) {
            if (sequencesEqual(bytes, sliceData(cur, getMatchTable().get_Item(cur).find(new AnnotationFilter<Integer>() {
                @Override
                public boolean matches(Integer integer) {
                    return integer == length;
                }
            })))) {
                off = i - cur;
                isFound = true;
                break;
            }
        }

        if (!isFound) {
            return res;
        }

        res.setPayload(bytes);
        res.setCount(off);
        res.setActive(true);
        return res;
    }

    /**
     * Stops at the end of data, so near the end the result can be shorter than length.
     */
    private ItemList2<Byte> extractBytes(int i, int length) {
        ItemList2<Byte> bytes = new ItemList2<Byte>();
        for (int j = i; j < i + length && j < getData().length; j++) {
            bytes.addItem(getData()[j]);
        }

        return bytes;
    }

    /**
     * Picks the first encoding whose limits fit and records lastLiteralIndex, so that a following
     * literal count of 1 to 3 can be folded in. The short form packs length and offset into two
     * bytes. For example, length 4 and offset 6 give 0x54 then 0x01, which the decoder reads as
     * length 4 and distance 5+1.
     */
    protected final void emitMatch(int length, int offset) {
        if (offset < 0xF && length < 0xF) {
            lastLiteralIndex = getTokens().size();
            int b2 = (byte) ((length + 1) << 4) & 0xFF;
            byte b3 = (byte) ((offset - 1) << 2 & 0xC);
            b2 += b3;
            int b1 = offset == 1 ? offset : ((offset - 1) >> 2);
            getTokens().addItem((byte) b2);
            getTokens().addItem((byte) b1);
        } else {
            // Lengths from 3 to 33 become one opcode, 0x21..0x3F (the decoder subtracts 30),
            // followed by the offset minus one in two bytes. For example, length 10 gives 0x28.
            if (offset < 0x411C && length + 0x1E >= 0x21 && length + 0x1E <= 0x3F) {
                getTokens().addItem((byte) (length + 0x1E));
                lastLiteralIndex = getTokens().size();
                offset--;
                emitOffset(offset);
                return;
            }

            // Lengths over 255 use opcode 0x20 and an extended length of length-33, which matches
            // the decoder's readExtendedLength()+33. For example, 300 gives 0x20, 0x00, 0x0C.
            if (offset > 0 && offset <= 0x411C && length > 0xFF) {
                getTokens().addItem((byte) 0x20);
                emitLength(length - 0x21);
                lastLiteralIndex = getTokens().size();
                offset--;
                emitOffset(offset);
                return;
            }

            if (offset - 0x411C > 0 && offset - 0x411C <= 0xFF && length - 2 <= 0x14) {
                getTokens().addItem((byte) (length - 2));
                lastLiteralIndex = getTokens().size();
                offset--;
                offset -= 0x411C;
                emitOffset(offset);
                return;
            }

            if (offset - 0x411C > 0 && offset - 0x411C <= 0xFF && length - 9 > 0xFF) {
                getTokens().addItem((byte) 0x10);
                emitLength(length - 9);
                lastLiteralIndex = getTokens().size();
                offset--;
                offset -= 0x411C;
                emitOffset(offset);
                return;
            }

            // Any combination no branch accepts is rejected here. Lengths from 34 to 255 with
            // offsets below 0x411C and no short form land here, which is why encodeStream cuts
            // such matches to 33 first.
            throw new PclInvalidCharException("Incorrect arguments to compress the bytes");
        }
    }

    /**
     * Resizes the payload by the amount computeLiteralSkip returns. A negative skip drops that
     * many bytes from the end of the payload, and a positive one would append the following data
     * bytes. The returned position moves by the same amount.
     */
    private int skipLiterals(PayloadHolder payloadHolder, int i) {
        int skip = computeLiteralSkip(payloadHolder.getPayload().size());
        if (skip == 0) {
            return i;
        }

        ItemList2<Byte> save = new ItemList2<Byte>();
        if (skip < 0) {
            int temp = payloadHolder.getPayload().size() + skip;
            for (int j = 0; j < temp; j++) {
                save.addItem(payloadHolder.getPayload().get_Item(j));
            }

            payloadHolder.getPayload().clear();
            payloadHolder.getPayload().addRange(save);
            i = i + skip;
        } else {
            for (int j = 0; j < skip; j++) {
                payloadHolder.getPayload().addItem(getData()[i++]);
            }
        }

        return i;
    }

    /**
     * Returns how far a match size lies from the 3..33 range of the 0x21..0x3F opcode, checking
     * only sizes 15 to 255; 0 means no change. Because those sizes are at least 15, only the upper
     * bound ever applies, so 50 gives -17.
     */
    protected final int computeLiteralSkip(int nSize) {
        int skip = 0;
        if (nSize <= 0xFF && nSize >= 0xF) {
            if (nSize + 0x1E > 0x3F) {
                skip = 0x3F - (nSize + 0x1E);
            } else if (nSize + 0x1E < 0x21) {
                skip = (nSize + 0x1E) - 0x21;
            }
        }

        return skip;
    }

    /**
     * Writes a literal count in the form that readLengthCode and the match opcodes decode. A count
     * of 1 to 3 is added to the low two bits of the byte at lastLiteralIndex. A larger count is
     * stored as count-3 in one byte when that is at most 15, so 10 gives 7. Otherwise it becomes a
     * zero byte then count-18, so 50 gives 0, 32. From 258 on it becomes zeros worth 255 each plus
     * a remainder, so 300 gives 0, 0, 27.
     */
    private void emitLiteralLength(int matchLen) {
        if (matchLen == 0) {
            return;
        }
        if (matchLen >= 0 && matchLen <= 3) {
            getTokens().set_Item(lastLiteralIndex, (byte) ((getTokens().get_Item(lastLiteralIndex) & 0xFF) + ((byte) matchLen & 0xFF)));
            lastLiteralIndex = -1;
        } else {
            matchLen -= 3;
            if (matchLen <= 0xF) {
                getTokens().insertItem(getOutIndex(), (byte) matchLen);
            } else if (matchLen < 0xFF) {
                int tmpIndex = getOutIndex();
                setOutIndex(tmpIndex + 1);
                getTokens().insertItem(tmpIndex, (byte) 0);
                getTokens().insertItem(getOutIndex(), (byte) (matchLen - 0xF));
            } else if (matchLen >= 0xFF) {
                matchLen -= 0xF;
                int tmpIndex = getOutIndex();
                setOutIndex(tmpIndex + 1);
                getTokens().insertItem(tmpIndex, (byte) 0);
                int iterations = matchLen / 0xFF;
                for (int j = 0; j < iterations; j++) {
                    tmpIndex = getOutIndex();
                    setOutIndex(tmpIndex + 1);
                    getTokens().insertItem(tmpIndex, (byte) 0);
                }

                tmpIndex = getOutIndex();
                setOutIndex(tmpIndex + 1);
                getTokens().insertItem(tmpIndex, (byte) (matchLen - iterations * 0xFF));
            } else {
                throw new ArgumentException2("Literal length not set");
            }
        }
    }

    /**
     * Writes one zero byte per full 255 and then the remainder, the inverse of readExtendedLength;
     * 267 gives 0x00, 0x0C.
     */
    private void emitLength(int length) {
        int n = length / 0xFF;
        for (int i = 0; i < n; i++) {
            getTokens().addItem((byte) 0);
        }

        getTokens().addItem((byte) (length - n * 0xFF));
    }

    /**
     * Splits the offset so that readDistance gets it back. Bits 0-5 go into the high six bits of
     * the first byte, leaving its low two bits free for a literal count, and bits 6-13 form the
     * second byte. For example, 99 gives 0x8C, 0x01.
     */
    private void emitOffset(int off) {
        getTokens().addItem((byte) (off << 2));
        getTokens().addItem((byte) (off >> 6));
    }

    /**
     * Compares the bytes as unsigned values; lists of different sizes are never equal.
     */
    private boolean sequencesEqual(ItemList2<Byte> s1, ItemList2<Byte> s2) {
        if (s1.size() != s2.size()) {
            return false;
        }
        for (int i = 0; i < s1.size(); i++) {
            if ((s1.get_Item(i) & 0xFF) != (s2.get_Item(i) & 0xFF)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies data[cur] through data[cur+length-1] into a new list.
     */
    private ItemList2<Byte> sliceData(int cur, int length) {
        ItemList2<Byte> slice = new ItemList2<Byte>();
        for (int i = cur; i < cur + length; i++) {
            slice.addItem(getData()[i]);
        }

        return slice;
    }
}
