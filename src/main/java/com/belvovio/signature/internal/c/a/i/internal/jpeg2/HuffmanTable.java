/*
 * Holds one JPEG Huffman table and derives, from its sixteen code-length counts and its symbol
 * list, the tables a decoder and an encoder need. readTables parses every table in one segment and
 * builds each, while writeTables emits one marker segment holding all given tables. build runs
 * five derivation steps whose order matters: sizes feed codes, and codes feed maxCodes, the value
 * maps and the 8-bit lookup. codeLengths is indexed 1 to 16 with index 0 unused; values holds
 * symbols in code order.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.ImageException;

public class HuffmanTable {
    /**
     * High nibble is the table class, low nibble the table id; for example 0x11 means class 1, id
     * 1.
     */
    public byte tableClassAndId;
    private byte[] codeLengths;
    private int[] codeByValue = new int[256];
    private int[] lengthByValue = new int[256];

    private int[] codes;

    private byte[] sizes;
    private byte[] values = new byte[256];
    private byte lastIndex;
    /**
     * lookupBits and lookupValues are indexed by the next 8 input bits; a zero in lookupBits means
     * the code is longer than 8 bits.
     */
    private int[] lookupBits = new int[256];


    private int[] lookupValues = new int[256];
    private int[] maxCodes;
    private short[] codeBuffer;
    private boolean encoded;
    private int[] valOffsets;

    public HuffmanTable() {

        // Seventeen entries so counts can be indexed by bit length 1 to 16 directly; values keeps
        // its 256-entry default, which the size check in readTables relies on.
        codeLengths = new byte[17];
    }

    public HuffmanTable(byte[] codeLengths, byte[] values) {
        this.codeLengths = codeLengths;
        this.values = values;
    }

    public HuffmanTable(byte tableClass, byte tableId, byte[] codeLengths, byte[] values) {
        this.setTableId(tableId);
        this.setTableClass(tableClass);
        this.codeLengths = codeLengths;
        this.values = values;
        this.build();
    }

    public byte[] getCodeLengths() {
        return this.codeLengths;
    }

    public void setCodeLengths(byte[] value) {
        this.codeLengths = value;
    }

    public byte getTableId() {
        return (byte) (((this.tableClassAndId & 0xff) & (byte) 15) & 0xFF);
    }

    public void setTableId(byte value) {
        this.tableClassAndId = (byte) (((this.tableClassAndId & 0xff) & (byte) 240) | (value & 0xff));
    }

    public int[] getCodeByValue() {
        return codeByValue;
    }

    public void setCodeByValue(int[] value) {
        this.codeByValue = value;
    }

    public int[] getLengthByValue() {
        return lengthByValue;
    }

    public void setLengthByValue(int[] value) {
        this.lengthByValue = value;
    }

    public int[] getCodes() {
        return codes;
    }

    public void setCodes(int[] value) {
        this.codes = value;
    }

    public byte[] getSizes() {
        return sizes;
    }

    public void setSizes(byte[] value) {
        this.sizes = value;
    }

    public byte[] getValues() {
        return values;
    }

    public void setValues(byte[] value) {
        this.values = value;
    }

    public byte getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(byte value) {
        this.lastIndex = value;
    }

    public int[] getLookupBits() {
        return lookupBits;
    }

    public void setLookupBits(int[] value) {
        this.lookupBits = value;
    }

    public int[] getLookupValues() {
        return lookupValues;
    }

    public void setLookupValues(int[] value) {
        this.lookupValues = value;
    }

    public int[] getMaxCodes() {
        return maxCodes;
    }

    public void setMaxCodes(int[] value) {
        this.maxCodes = value;
    }

    public short[] getCodeBuffer() {
        return codeBuffer;
    }

    public void setCodeBuffer(short[] value) {
        this.codeBuffer = value;
    }

    public boolean isEncoded() {
        return encoded;
    }

    public void setEncoded(boolean value) {
        this.encoded = value;
    }

    public byte getTableClass() {
        return (byte) ((this.tableClassAndId & 0xff) >> 4);
    }

    public void setTableClass(byte value) {
        this.tableClassAndId = (byte) (((this.tableClassAndId & 0xff) & (byte) 0xFF) | ((value & 0xff) << 4));
    }

    public int[] getValOffsets() {
        return valOffsets;
    }

    public void setValOffsets(int[] value) {
        this.valOffsets = value;
    }

    public void build() {
        this.buildSizes();
        this.buildCodes();
        this.buildMaxCodes();
        this.buildValueMaps();
        this.buildLookup();
    }

    public static HuffmanTable[] readTables(BitReader reader) {
        List list = new List<HuffmanTable>();
        {
            int codeLength;
            int total;
            // The segment length includes its own two bytes, so btotBytes starts at 2 and tables
            // are read until the counted bytes reach that length; each table costs 1 + 16 + total
            // bytes.
            int[] tstored = {0};
            reader.readUInt16(tstored);
            int totBytes = tstored[0];
            int btotBytes = 2;
            while (btotBytes < totBytes) {
                HuffmanTable table = new HuffmanTable();
                int[] tstored0 = {0};
                reader.readByte(tstored0);
                int pid = tstored0[0];
                table.tableClassAndId = (byte) pid;
                ++btotBytes;
                total = 0;
                for (codeLength = 1; codeLength <= 16; ++codeLength) {
                    int[] tstored1 = {0};
                    reader.readByte(tstored1);
                    int b = tstored1[0];
                    table.codeLengths[codeLength] = (byte) b;
                    total += table.codeLengths[codeLength] & 0xFF;
                }
                btotBytes += 16;
                // Rejects counts above values.length, 256 for a fresh table, before any symbol is
                // read.
                if (total > table.values.length) {
                    throw new ImageException("Invalid Huffman table: too many code values.");
                }
                for (codeLength = 0; codeLength < total; ++codeLength) {
                    int[] tstored2 = {0};
                    reader.readByte(tstored2);
                    int b = tstored2[0];
                    table.values[codeLength] = (byte) b;
                }
                btotBytes += total;
                table.build();
                list.addItem(table);
            }
        }
        return (HuffmanTable[]) list.toArray(new HuffmanTable[0]);
    }

    public static void writeTables(JpegWriter writer, HuffmanTable[] tables) {
        // Tables are gathered in a memory stream first because the segment length, written after
        // the DHT marker bytes, must come before the table data; it is the payload size plus 2,
        // kept to 16 bits.
        MemoryStream ms = new MemoryStream();
        writer.writeByte((byte) 255);
        writer.writeByte((byte) 196);
        for (HuffmanTable table : tables) {
            ms.writeByte(table.tableClassAndId);
            int total = 0;
            for (int i = 1; i <= 16; ++i) {
                ms.writeByte(table.codeLengths[i]);
                total += table.codeLengths[i] & 0xFF;
            }
            for (int i = 0; i < total; ++i) {
                ms.writeByte(table.values[i]);
            }
            table.encoded = true;
        }
        writer.writeUInt16((int) ((ms.getLength() + 2L) & 65535L));
        writer.writeBytes(ms.getBuffer(), 0, (int) ms.getLength());
    }

    /**
     * Assigns canonical codes: codes of one length are consecutive, and moving to the next length
     * shifts left by one. With one 2-bit and two 3-bit codes, sizes is 2,3,3,0 and the codes
     * become 0 (00), 2 (010) and 3 (011). The zero terminator in sizes ends the loop.
     */
    private void buildCodes() {
        this.codes = new int[257];
        int code = 0;
        int si = this.sizes[0] & 0xFF;
        int p = 0;
        while ((this.sizes[p] & 0xFF) != 0) {
            while ((this.sizes[p] & 0xFF) == si) {
                this.codes[p++] = code;
                ++code;
            }
            code <<= 1;
            ++si;
        }
    }

    /**
     * Fills a 256-entry table for codes up to 8 bits: each code is left-aligned in 8 bits, and
     * every entry sharing that prefix gets its length and symbol. The 3-bit code 010 starts at 2
     * << 5 = 64 and fills 32 entries, 64 to 95. Entries are cleared first so longer codes leave
     * zero.
     */
    private void buildLookup() {
        int code;
        int i;
        int p;
        com.belvovio.signature.internal.core.graphics.imaging.internal.buffers.BufferUtil.clear(this.getLookupBits(), 0, ((int[]) this.getLookupBits()).length);
        p = 0;
        for (i = 1; i <= 8; ++i) {
            for (code = 1; code <= (this.codeLengths[i] & 0xFF); ++code, ++p) {
                // A code that does not fit in i bits would index outside the 256 entries, so the
                // table is rejected.
                if (this.codes[p] < 0 || this.codes[p] >= (1 << i)) {
                    throw new ImageException("Invalid Huffman table: code out of range.");
                }
                int starti = this.codes[p] << 8 - i;
                for (int j = 1 << 8 - i; j > 0; --j) {
                    this.lookupBits[starti] = (short) i;
                    this.lookupValues[starti] = this.values[p] & 0xFF;
                    ++starti;
                }
            }
        }
    }

    /**
     * Expands the counts into one size per code in code order, then a 0 terminator, and stores the
     * code count in lastIndex. Counts of 0,1,2 for lengths 1 to 3 give sizes 2,3,3,0 and lastIndex
     * 3.
     */
    private void buildSizes() {
        int k;
        this.sizes = new byte[257];
        byte i = 0;
        byte j = 1;
        while ((j & 0xFF) <= 16) {
            for (k = 1; k <= (this.codeLengths[j & 0xFF] & 0xFF); ++k, i = (byte) (i + 1)) {
                this.sizes[i & 0xFF] = j;
            }
            j = (byte) (j + 1);
        }
        this.sizes[i & 0xFF] = 0;
        this.lastIndex = i;
    }

    /**
     * For each length, maxCodes holds the largest code of that length, or -1 if there is none, and
     * valOffsets maps a code to its index in values by addition. In the 2,3,3 example,
     * valOffsets[3] = 1 - 2 = -1, so code 3 gives index 2; maxCodes[17] is a sentinel above any
     * code.
     */
    private void buildMaxCodes() {
        int i;
        this.codeBuffer = new short[18];
        this.maxCodes = new int[18];
        this.valOffsets = new int[18];
        int bufferOffset = 0;
        for (i = 1; i <= 16; ++i) {
            if ((this.codeLengths[i] & 0xFF) != 0) {
                this.valOffsets[i] = bufferOffset - this.codes[bufferOffset];
                bufferOffset += (this.codeLengths[i] & 0xFF);
                this.maxCodes[i] = this.codes[bufferOffset - 1];
                continue;
            }
            this.maxCodes[i] = -1;
        }
        this.maxCodes[17] = Integer.MAX_VALUE;
    }

    /**
     * Inverse maps for encoding, indexed by symbol: its code and its bit length; if a symbol
     * appears twice, the later entry wins.
     */
    private void buildValueMaps() {
        this.codeByValue = new int[257];
        this.lengthByValue = new int[257];
        for (int i = 0; i < (this.lastIndex & 0xFF); ++i) {
            int val = this.values[i] & 0xFF;
            this.codeByValue[val] = this.codes[i];
            this.lengthByValue[val] = this.sizes[i] & 0xFF;
        }
    }
}
