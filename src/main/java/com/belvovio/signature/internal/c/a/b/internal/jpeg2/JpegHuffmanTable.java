/*
 * Holds one Huffman table as code counts per length (bits[1] to bits[16]) and symbol values, and
 * derives decoding and lookup arrays from them. buildTables must run after bits and values are
 * set. Its steps run in order because each reads what earlier ones produced: sizes feed codes, and
 * codes feed the max-code, reverse-index and fast-lookup arrays. readHuffmanTables parses and
 * builds every table in one table segment, while writeHuffmanTables writes a list of tables under
 * a single marker.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

public class JpegHuffmanTable {
    /**
     * Type in the high four bits and identifier in the low four; for example type 1 with id 2
     * gives 0x12.
     */
    public byte typeAndId;
    /**
     * Index 0 is unused; entries 1 to 16 count the codes of each length.
     */
    private byte[] bits;
    private byte[] values = new byte[256];
    private int[] codes;
    private short[] lookupTable;

    // fast lookup
    private int[] lookupSize = new int[256];
    private int[] lookupValue = new int[256];

    private int[] lookupCode = new int[256];
    private int[] lookupLength = new int[256];

    // standard decoding
    private byte[] sizes;
    private byte valueCount;
    private int[] maxCode;
    private int[] valPtrs;
    private boolean defined;

    public JpegHuffmanTable() {
        this.bits = new byte[17];
    }

    /**
     * Stores the arrays as given without building the derived tables; buildTables has to be called
     * before those are used.
     */
    public JpegHuffmanTable(byte[] bits, byte[] values) {
        this.bits = bits;
        this.values = values;
    }

    public JpegHuffmanTable(byte type,
                            byte identifier,
                            byte[] bits,
                            byte[] values) {
        this.setId(identifier);
        this.setType(type);
        this.bits = bits;
        this.values = values;
        this.buildTables();
    }

    public byte[] getBits() {
        return this.bits;
    }

    public void setBits(byte[] value) {
        this.bits = value;
    }

    public byte getId() {
        return (byte) (this.typeAndId & 0xFF & 0x0F);
    }

    public void setId(byte value) {
        this.typeAndId = (byte) (this.typeAndId & 0xFF & 0xF0 | value & 0xFF);
    }

    public int[] getLookupCode() {
        return this.lookupCode;
    }

    public void setLookupCode(int[] value) {
        this.lookupCode = value;
    }

    public int[] getLookupLength() {
        return this.lookupLength;
    }

    public void setLookupLength(int[] value) {
        this.lookupLength = value;
    }

    public int[] getCodes() {
        return this.codes;
    }

    public void setCodes(int[] value) {
        this.codes = value;
    }

    public byte[] getSizes() {
        return this.sizes;
    }

    public void setSizes(byte[] value) {
        this.sizes = value;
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

    public int[] getLookupSize() {
        return this.lookupSize;
    }

    public void setLookupSize(int[] value) {
        this.lookupSize = value;
    }

    public int[] getLookupValue() {
        return this.lookupValue;
    }

    public void setLookupValue(int[] value) {
        this.lookupValue = value;
    }

    public int[] getMaxCode() {
        return this.maxCode;
    }

    public void setMaxCode(int[] value) {
        this.maxCode = value;
    }

    public short[] getLookupTable() {
        return this.lookupTable;
    }

    public void setLookupTable(short[] value) {
        this.lookupTable = value;
    }

    public boolean isDefined() {
        return this.defined;
    }

    public void setDefined(boolean value) {
        this.defined = value;
    }

    public byte getType() {
        return (byte) ((this.typeAndId & 0xFF) >> 4);
    }

    public void setType(byte value) {
        this.typeAndId = (byte) (this.typeAndId & 0xFF | (value & 0xFF) << 4);
    }

    public int[] getValPtrs() {
        return this.valPtrs;
    }

    public void setValPtrs(int[] value) {
        this.valPtrs = value;
    }

    public void buildTables() {
        this.buildSizes();
        this.buildCodes();
        this.buildMaxCodes();
        this.buildLookupIndex();
        this.buildFastLookup();
    }

    /**
     * Reads the segment length, then reads tables until the bytes consumed reach it; totalSize
     * starts at 2 for the length field and grows by 1 + 16 + symbol count per table. Example:
     * length 31 holds one table with 12 symbols, since 2 + 1 + 16 + 12 = 31.
     */
    public static JpegHuffmanTable[] readHuffmanTables(JpegEntropyReader source) {
        GenericList<JpegHuffmanTable> tables = new GenericList<JpegHuffmanTable>();
        long totalSize = 2;
        int huffmanTableLength = 0;
        int sz = 0;

        int huffmanAlphabetLength = 0;
        byte typeAndId = 0;

        int x = 0;
        int y = 0;
        int[] o = new int[] { x };
        o[0] = sz;
        source.readUint16(o);
        sz = o[0];
        huffmanTableLength = sz;

        while (totalSize < huffmanTableLength) {
            JpegHuffmanTable huffmanTable = new JpegHuffmanTable();
            typeAndId = 0;
            o[0] = typeAndId;
            source.readByte(o);
            typeAndId = (byte) o[0];
            huffmanTable.typeAndId = typeAndId;

            totalSize++;
            huffmanAlphabetLength = 0;
            for (int i = 1; i <= 16; i++) {
                x = 0;
                o[0] = x;
                source.readByte(o);
                x = o[0];
                huffmanTable.bits[i] = (byte) x;
                huffmanAlphabetLength += (int) (huffmanTable.bits[i] & 0xFF);
            }

            totalSize += 16;

            // Rejects a table whose symbol total exceeds the 256-entry values array, or whose
            // counts overflow the code space, by throwing ParseException2.
            if (huffmanAlphabetLength > huffmanTable.values.length || !fitsCodeSpace(huffmanTable.bits)) {
                throw new ParseException2(StringHelper.empty, new NullMatrixException(
                        "Corrupted Jpeg huffman table definition. Cannot load image."));
            }

            for (int i = 0; i < huffmanAlphabetLength; i++) {
                y = 0;
                o[0] = y;
                source.readByte(o);
                y = o[0];
                huffmanTable.values[i] = (byte) y;
            }

            totalSize += huffmanAlphabetLength;

            huffmanTable.buildTables();
            tables.append(huffmanTable);
        }

        return ((JpegHuffmanTable[]) tables.toArray(
                (JpegHuffmanTable[]) new JpegHuffmanTable[0]));
    }

    /**
     * Table bodies go to a buffer first so the length can be written before them: one table with
     * 12 symbols is 29 bytes, written with length 31. Every written table is marked defined.
     */
    public static void writeHuffmanTables(JpegStreamWriter writer, JpegHuffmanTable[] tables) {
        int i = 0;
        int huffmanLen = 0;

        ByteBuffer2 buf = new ByteBuffer2();

        writer.writeByte((byte) 0xff);
        writer.writeByte((byte) 0xc4);

        for (JpegHuffmanTable t : tables) {
            buf.writeByte(t.typeAndId);
            huffmanLen = 0;
            for (i = 1; i <= 16; i++) {
                buf.writeByte(t.bits[i]);
                huffmanLen += t.bits[i] & 0xFF;
            }

            for (i = 0; i < huffmanLen; i++) {
                buf.writeByte(t.values[i]);
            }

            t.defined = true;
        }

        writer.writeUint16((int) (buf.getLength() + 2L & 0xFFFFL));
        writer.writeBytes(buf.toArray());
    }

    /**
     * Checks that each length has room for its codes: the running count is doubled per length and
     * may not exceed 2 to the power i. Example: bits[1] = 2 fills the 1-bit space, so any 2-bit
     * code then gives 5 > 4 and fails.
     */
    private static boolean fitsCodeSpace(byte[] bits) {
        int code = 0;
        for (int i = 1; i <= 16; i++) {
            code += bits[i] & 0xFF;
            if (code > (1 << i)) {
                return false;
            }
            code <<= 1;
        }
        return true;
    }

    /**
     * Assigns canonical codes: consecutive values within one length, shifting left once per length
     * step. With sizes 2, 3, 3 the codes are 0 (00), 2 (010) and 3 (011). An empty table leaves
     * every code 0.
     */
    private void buildCodes() {
        this.codes = new int[257];

        int code = 0;
        int si = this.sizes[0] & 0xFF;
        int index = 0;

        while ((this.sizes[index] & 0xFF) != 0) {
            while ((this.sizes[index] & 0xFF) == si) {
                this.codes[index++] = code;
                code++;
            }

            code <<= 1;
            si++;
        }
    }

    /**
     * Only lookupSize is cleared, so an entry whose size stays 0 marks an 8-bit prefix that no
     * code of up to 8 bits covers. A 3-bit code 010 starts at 010 shifted left by 5, which is 64,
     * and fills the 32 entries 64 to 95 with size 3 and its symbol.
     */
    private void buildFastLookup() {
        DotNetArray.clear(this.getLookupSize(), 0, this.getLookupSize().length);

        // every code of up to 8 bits fills all 8-bit entries that start with it
        int ofs = 0;
        for (int i = 1; i <= 8; i++) {
            for (int count = 1; count <= ((int) this.bits[i] & 0xFF); count++) {
                int m = this.codes[ofs] << (8 - i);

                for (int fill = 1 << (8 - i); fill > 0; fill--) {
                    this.lookupSize[m] = (short) i;
                    this.lookupValue[m] = ((int) this.values[ofs] & 0xFF);

                    m++;
                }

                ofs++;
            }
        }
    }

    /**
     * Lists the code length of each symbol in order and ends the list with 0; bits[2] = 1 and
     * bits[3] = 2 give 2, 3, 3, 0 and valueCount 3.
     */
    private void buildSizes() {
        this.sizes = new byte[257];

        byte p = 0;
        for (byte length = 1; (length & 0xFF) <= 16; length++) {
            for (int i = 1; i <= (this.bits[length & 0xFF] & 0xFF); i++) {
                this.sizes[p & 0xFF] = length;
                p++;
            }
        }

        this.sizes[p & 0xFF] = 0;
        this.valueCount = p;
    }

    /**
     * valPtrs[l] turns a code of length l into a symbol index by addition, and maxCode[l] is the
     * largest code of that length, or -1 when there is none; maxCode[17] is a sentinel above every
     * code. With code 0 of length 2 and codes 2 and 3 of length 3, valPtrs[3] = 1 - 2 = -1, so
     * code 3 maps to index 2. lookupTable is only allocated here.
     */
    private void buildMaxCodes() {
        int p = 0;

        this.lookupTable = new short[18];
        this.maxCode = new int[18];
        this.valPtrs = new int[18];

        for (int l = 1; l <= 16; l++) {
            if (((int) this.bits[l] & 0xFF) != 0) {
                this.valPtrs[l] = p - this.codes[p];

                p += ((int) this.bits[l] & 0xFF);

                this.maxCode[l] = this.codes[p - 1];
            } else {
                this.maxCode[l] = -1;
            }
        }

        this.maxCode[17] = Integer.MAX_VALUE;
    }

    /**
     * Reverse map from symbol value to its code and code length; if a value appears twice, the
     * later position wins.
     */
    private void buildLookupIndex() {
        this.lookupCode = new int[257];
        this.lookupLength = new int[257];

        for (int pos = 0; pos < ((int) this.valueCount & 0xFF); pos++) {
            int index = (int) this.values[pos] & 0xFF;

            this.lookupCode[index] = this.codes[pos];
            this.lookupLength[index] = (int) this.sizes[pos] & 0xFF;
        }
    }
}
