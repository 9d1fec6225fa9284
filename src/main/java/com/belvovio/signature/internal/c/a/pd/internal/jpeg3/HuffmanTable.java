/*
 * Holds one JPEG Huffman table and the tables derived from it for encoding and decoding. read
 * parses every table in a DHT segment and write emits a set of tables as one DHT segment. build
 * turns the per-length code counts and symbol values into canonical codes, per-symbol code and
 * size lookups, max-code limits and an 8-bit lookahead table. build has to run after codeLengths
 * and values are set and before any derived array is used. The five steps must run in build's
 * order, because each step reads arrays filled by the steps before it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseCause;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class HuffmanTable {
    /**
     * Packs the class into the high nibble and the destination id into the low nibble; for
     * example, class 1 with destination 2 is 0x12.
     */
    public byte tableInfo;
    /**
     * Indexed 1 to 16 by code bit length; each entry is how many codes have that length, and index
     * 0 is not used.
     */
    private byte[] codeLengths;
    private int[] codeByValue = new int[256];
    private int[] sizeByValue = new int[256];
    private int[] codes;
    private byte[] huffSizes;
    /**
     * Symbols in code order; its 256-entry size is the limit that read enforces.
     */
    private byte[] values = new byte[256];
    /**
     * Set by buildHuffSizes to the total number of codes and read as unsigned.
     */
    private byte valueCount;
    /**
     * Indexed by the next 8 input bits. Each entry is the length of the code those bits start
     * with, or 0 when the code is longer than 8 bits.
     */
    private int[] lookaheadSizes = new int[256];
    private int[] lookaheadValues = new int[256];
    /**
     * For each length 1 to 16, the largest code of that length, or -1 when there is none. Index 17
     * is a sentinel that any code fits under.
     */
    private int[] maxCodes;
    private short[] valuePointers;
    private boolean written;
    /**
     * Added to a code of a given length to get the index of its symbol in values.
     */
    private int[] valueOffsets;

    public HuffmanTable() {
        this.codeLengths = new byte[17];
    }

    /**
     * Derived arrays are not computed here; build must be called before they are used.
     */
    public HuffmanTable(byte[] codeLengths, byte[] values) {
        this.codeLengths = codeLengths;
        this.values = values;
    }

    public HuffmanTable(byte classId, byte destinationId, byte[] codeLengths, byte[] values) {
        // The destination goes in first and setClassId then ORs the class into the upper nibble of
        // tableInfo.
        setDestinationId(destinationId);
        setClassId(classId);
        this.codeLengths = codeLengths;
        this.values = values;
        build();
    }

    public byte[] getCodeLengths() {
        return this.codeLengths;
    }

    public void setCodeLengths(byte[] value) {
        this.codeLengths = value;
    }

    public byte getDestinationId() {
        return (byte) (((this.tableInfo & 255) & 15) & 255);
    }

    public void setDestinationId(byte value) {
        // Keeps the class nibble and ORs in the new destination id.
        this.tableInfo = (byte) ((this.tableInfo & 255 & 240) | ((value & 255) & 255));
    }

    public int[] getCodeByValue() {
        return this.codeByValue;
    }

    public void setCodeByValue(int[] value) {
        this.codeByValue = value;
    }

    public int[] getSizeByValue() {
        return this.sizeByValue;
    }

    public void setSizeByValue(int[] value) {
        this.sizeByValue = value;
    }

    public int[] getCodes() {
        return this.codes;
    }

    public void setCodes(int[] value) {
        this.codes = value;
    }

    public byte[] getHuffSizes() {
        return this.huffSizes;
    }

    public void setHuffSizes(byte[] value) {
        this.huffSizes = value;
    }

    public byte[] getValues() {
        return this.values;
    }

    public void setValues(byte[] value) {
        this.values = value;
    }

    public byte getValueCount() {
        return this.valueCount;
    }

    public void setValueCount(byte value) {
        this.valueCount = value;
    }

    public int[] getLookaheadSizes() {
        return this.lookaheadSizes;
    }

    public void setLookaheadSizes(int[] value) {
        this.lookaheadSizes = value;
    }

    public int[] getLookaheadValues() {
        return this.lookaheadValues;
    }

    public void setLookaheadValues(int[] value) {
        this.lookaheadValues = value;
    }

    public int[] getMaxCodes() {
        return this.maxCodes;
    }

    public void setMaxCodes(int[] value) {
        this.maxCodes = value;
    }

    public short[] getValuePointers() {
        return this.valuePointers;
    }

    public void setValuePointers(short[] value) {
        this.valuePointers = value;
    }

    public boolean isWritten() {
        return this.written;
    }

    public void setWritten(boolean value) {
        this.written = value;
    }

    public byte getClassId() {
        return (byte) (((this.tableInfo & 255) >> 4) & 255);
    }

    public void setClassId(byte value) {
        // ORs the class, shifted four bits left, into tableInfo.
        this.tableInfo = (byte) ((this.tableInfo & 255) | ((value & 255) << 4));
    }

    public int[] getValueOffsets() {
        return this.valueOffsets;
    }

    public void setValueOffsets(int[] value) {
        this.valueOffsets = value;
    }

    public void build() {
        buildHuffSizes();
        buildCodes();
        buildMaxCodes();
        buildLookup();
        buildLookahead();
    }

    /**
     * The segment length word counts its own two bytes, which is why markerLength starts at 2.
     * Each table adds 1 + 16 + its value count. For one table with 12 values that is 2 + 1 + 16 +
     * 12 = 31, equal to the segment length, so the loop stops.
     */
    public static HuffmanTable[] read(JpegStreamReader reader) {
        GenericList<HuffmanTable> output = new GenericList<>();
        int i = 0;
        int markerLength = 2;
        int[] outMarkerLength = {0};
        reader.readWord(outMarkerLength);
        int segmentLength = outMarkerLength[0];
        while (markerLength < segmentLength) {
            HuffmanTable huffmanTable = new HuffmanTable();
            int result = 0;
            int[] outResult = {0};
            reader.readByte(outResult);
            huffmanTable.tableInfo = (byte) outResult[0];
            markerLength++;
            int valueCount = 0;
            for (int i2 = 1; i2 <= 16; i2++) {
                int codeLength = 0;
                int[] outCodeLength = {0};
                reader.readByte(outCodeLength);
                int readCodeLength = outCodeLength[0];
                huffmanTable.codeLengths[i2] = (byte) readCodeLength;
                valueCount += huffmanTable.codeLengths[i2] & 255;
            }
            markerLength += 16;
            // More values than the 256-slot values array can hold makes the segment invalid.
            if (valueCount > huffmanTable.values.length) {
                throw new ParseException2("Cannot parse file.", new ParseCause("Invalid Huffman table."));
            }
            for (int i3 = 0; i3 < valueCount; i3++) {
                int value = 0;
                int[] outValue = {0};
                reader.readByte(outValue);
                int readValue = outValue[0];
                huffmanTable.values[i3] = (byte) readValue;
            }
            markerLength += valueCount;
            huffmanTable.build();
            output.addItem(huffmanTable);
        }
        return (HuffmanTable[]) output.toArray(new HuffmanTable[0]);
    }

    /**
     * All given tables go into one segment, 0xFF 0xC4. The body is buffered first because its
     * length must be written before it. Each table is marked as written.
     */
    public static void write(ByteStream writer, HuffmanTable[] tables) {
        MemoryStream2 memoryStream = new MemoryStream2();
        writer.write((byte) -1);
        writer.write((byte) -60);
        for (HuffmanTable ecTable : tables) {
            memoryStream.writeByte(ecTable.tableInfo);
            int valueCounts = 0;
            for (int i2 = 1; i2 <= 16; i2++) {
                memoryStream.writeByte(ecTable.codeLengths[i2]);
                valueCounts += ecTable.codeLengths[i2] & 255;
            }
            for (int i3 = 0; i3 < valueCounts; i3++) {
                memoryStream.writeByte(ecTable.values[i3]);
            }
            ecTable.written = true;
        }
        // The length covers the body plus the two length bytes and is kept to 16 bits.
        writer.write((int) ((((memoryStream.getLength() + 2) + 0) & 65535) & 65535));
        writer.write(memoryStream.toArray());
    }

    /**
     * Assigns canonical codes: codes of the same length are consecutive, and the code is doubled
     * whenever the length grows. For sizes [2, 2, 3] the codes are 0, 1 and 4. The zero after the
     * last size ends the outer loop.
     */
    private void buildCodes() {
        this.codes = new int[257];
        int k = 0;
        int code = 0;
        int si = this.huffSizes[0] & 255;
        while ((this.huffSizes[k] & 255) != 0) {
            while ((this.huffSizes[k] & 255) == si) {
                int i = k;
                k++;
                this.codes[i] = code;
                code++;
            }
            code <<= 1;
            si++;
        }
    }

    /**
     * Each code of 8 bits or fewer fills every 8-bit pattern it is a prefix of. Code 4 with length
     * 3 starts at 4 << 5 = 128 and fills entries 128 to 159 with size 3 and its symbol. Sizes are
     * cleared first so stale entries read as 0.
     */
    private void buildLookahead() {
        ArrayUtil.clear(getLookaheadSizes(), 0, getLookaheadSizes().length);
        int k = 0;
        for (int l = 1; l <= 8; l++) {
            for (int i = 1; i <= (this.codeLengths[l] & 255); i++) {
                int lookbits = this.codes[k] << (8 - l);
                for (int ctr = 1 << (8 - l); ctr > 0; ctr--) {
                    this.lookaheadSizes[lookbits] = (short) l;
                    this.lookaheadValues[lookbits] = this.values[k] & 255;
                    lookbits++;
                }
                k++;
            }
        }
    }

    /**
     * Writes each code's bit length in code order. Counts of 0, 2 and 1 for lengths 1 to 3 give
     * [2, 2, 3] followed by a closing 0, and valueCount becomes 3.
     */
    private void buildHuffSizes() {
        this.huffSizes = new byte[257];
        byte k = 0;
        for (byte l = 1; (l & 255) <= 16; l = (byte) (l + 1)) {
            for (int i = 1; i <= (this.codeLengths[l & 255] & 255); i++) {
                byte[] sizes = this.huffSizes;
                byte index = k;
                k = (byte) (k + 1);
                sizes[index & 255] = l;
            }
        }
        // buildCodes stops at this terminating zero.
        this.huffSizes[k & 255] = 0;
        this.valueCount = k;
    }

    /**
     * Reverse mapping used when encoding: for each symbol, the code and bit length that represent
     * it.
     */
    private void buildLookup() {
        this.codeByValue = new int[257];
        this.sizeByValue = new int[257];
        for (int i = 0; i < (this.valueCount & 255); i++) {
            int val = this.values[i] & 255;
            this.codeByValue[val] = this.codes[i];
            this.sizeByValue[val] = this.huffSizes[i] & 255;
        }
    }

    /**
     * For each length it records the largest code and the offset from a code to its symbol index.
     * With codes [0, 1, 4] of lengths [2, 2, 3], length 3 gets offset 2 - 4 = -2, so code 4 maps
     * to index 2.
     */
    private void buildMaxCodes() {
        this.valuePointers = new short['\u0012'];
        this.maxCodes = new int['\u0012'];
        this.valueOffsets = new int['\u0012'];
        int p = 0;
        for (int l = 1; l <= 16; l++) {
            if ((this.codeLengths[l] & 255) != 0) {
                this.valueOffsets[l] = p - this.codes[p];
                p += this.codeLengths[l] & 255;
                this.maxCodes[l] = this.codes[p - 1];
            } else {
                this.maxCodes[l] = -1;
            }
        }
        // No code reaches this value, so a length search always stops by index 17.
        this.maxCodes[17] = Integer.MAX_VALUE;
    }
}
