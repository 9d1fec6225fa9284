/*
 * Holds one JPEG Huffman table and derives the structures used to decode and encode with it.
 * readTables parses each table from a DHT segment into tableInfo, the sixteen per-length counts
 * and the symbol list. buildTables then runs five private steps in a fixed order: code sizes,
 * canonical codes, per-length offsets and maximum codes, symbol-to-code maps, and an 8-bit lookup
 * table. writeTables serializes tables back into one segment and flags each one as encoded. Tables
 * made with the two-array constructor or the setters hold no derived arrays until buildTables is
 * called.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Arrays;

/**
 * Huffman table for entropy coding.
 */
@SerializableAttribute
public class HuffmanTable implements DeepCloneable
{
    /**
     * Table class in the high nibble and table id in the low nibble, as read in one byte from the
     * segment.
     */
    private byte tableInfo;

    /**
     * Gets the table information unsigned.
     *
     * @return The table info.
     */
    public int getTableInfoUnsigned() {
        int tableInfoInt = tableInfo;
        // Widening the signed byte sign-extends it, so the mask is needed; for example, a stored
        // 0x91 widens to -111 and is masked back to 145.
        return tableInfoInt & 0xff;
    }

    /**
     * Gets the table information.
     *
     * @return The table info.
     */
    public byte getTableInfo() {
        return tableInfo;
    }

    /**
     * Number of codes of each code length.
     */
    private byte[] codeLengthCounts;
    /**
     * Indexed by symbol value; buildValueMaps replaces both with 257-entry arrays that map each
     * symbol to its code and code length.
     */
    private int[] codesByValue = new int[256];
    private int[] lengthsByValue = new int[256];
    /**
     * Canonical code of each symbol position, in the same order as codeValues and codeSizes.
     */
    private int[] huffmanCodes;

    /**
     * Code length of each symbol position, followed by a 0 that stops computeCodes.
     */
    private byte[] codeSizes;

    private byte[] codeValues = new byte[256];

    private int codeCount;

    /**
     * Fast decode table indexed by the next 8 input bits; a length of 0 means the code is longer
     * than 8 bits.
     */
    private int[] lookupLengths = new int[256];

    private int[] lookupValues = new int[256];

    /**
     * Largest code of each length 1 to 16, or -1 where a length has no codes. Index 17 holds
     * Integer.MAX_VALUE, so a search over lengths ends there.
     */
    private int[] maxCodes;

    private short[] shortCodes;

    private boolean encoded;
    /**
     * Per length, the value added to a received code to get its index into codeValues.
     */
    private int[] valueOffsets;

    public HuffmanTable()
    {
        // Index 0 is unused; the counts for lengths 1 to 16 go in indices 1 to 16.
        codeLengthCounts = new byte[17]; //1-index
    }

    /**
     * Derived tables are not built here; buildTables must run before the table is used for
     * decoding or passed to deepClone.
     */
    public HuffmanTable(byte[] codeLengthCounts, byte[] codeValues)
    {
        this.codeLengthCounts = codeLengthCounts;
        this.codeValues = codeValues;
    }

    public HuffmanTable(byte tableClass, byte tableId, byte[] codeLengthCounts, byte[] codeValues)
    {
        // tableInfo starts at zero here, so the two setters together give tableClass << 4 |
        // tableId.
        this.setTableId(tableId);
        this.setTableClass(tableClass);
        this.codeLengthCounts = codeLengthCounts;
        this.codeValues = codeValues;
        this.buildTables();
    }

    public byte[] getCodeLengthCounts() {
        return codeLengthCounts;
    }

    public void setCodeLengthCounts(byte[] value) {
        codeLengthCounts = value;
    }

    public byte getTableId() {
        int tableId = ((tableInfo) & 0xff) & 0xf;
        return (byte) tableId;
    }

    public void setTableId(byte value) {
        tableInfo = (byte) (((tableInfo) & 0xff) & 0xf0 | value & 0xff);
    }

    public int[] getCodesByValue() {
        return codesByValue;
    }

    public void setCodesByValue(int[] value) {
        codesByValue = value;
    }

    public int[] getLengthsByValue() {
        return lengthsByValue;
    }

    public void setLengthsByValue(int[] value) {
        lengthsByValue = value;
    }

    public int[] getHuffmanCodes() {
        return huffmanCodes;
    }

    public void setHuffmanCodes(int[] value) {
        huffmanCodes = value;
    }

    public byte[] getCodeSizes() {
        return codeSizes;
    }

    public void setCodeSizes(byte[] value) {
        codeSizes = value;
    }

    public byte[] getCodeValues() {
        return codeValues;
    }

    public void setCodeValues(byte[] value) {
        codeValues = value;
    }

    public int getCodeCount() {
        return codeCount;
    }

    public void setCodeCount(int value) {
        codeCount = value;
    }

    public int[] getLookupLengths() {
        return lookupLengths;
    }

    public void setLookupLengths(int[] value) {
        lookupLengths = value;
    }

    public int[] getLookupValues() {
        return lookupValues;
    }

    public void setLookupValues(int[] value) {
        lookupValues = value;
    }

    public int[] getMaxCodes() {
        return maxCodes;
    }

    public void setMaxCodes(int[] value) {
        maxCodes = value;
    }

    public short[] getShortCodes() {
        return shortCodes;
    }

    public void setShortCodes(short[] value) {
        shortCodes = value;
    }

    public boolean isEncoded() {
        return encoded;
    }

    public void setEncoded(boolean value) {
        encoded = value;
    }

    /**
     * Gets the table class.
     *
     * @return The table class.
     */
    public byte getTableClass() {
        int tableClass = ((tableInfo) & 0xff) >> 4;
        return (byte) tableClass;
    }

    public void setTableClass(byte value) {
        tableInfo = (byte) ((tableInfo) & 0xff | (value & 0xff) << 4);
    }

    public int[] getValueOffsets() {
        return valueOffsets;
    }

    public void setValueOffsets(int[] value) {
        valueOffsets = value;
    }

    @Override
    public Object deepClone() {
        // Needs buildTables to have run first, because the derived arrays are null until then and
        // each one is cloned without a check. Every array is copied, so the clone shares none with
        // this table.
        HuffmanTable temp = new HuffmanTable();
        temp.tableInfo = this.tableInfo;
        temp.codeCount = this.codeCount;
        temp.encoded = this.encoded;
        temp.codeLengthCounts = (byte[]) this.codeLengthCounts.clone();
        temp.codesByValue = (int[]) this.codesByValue.clone();
        temp.lengthsByValue = (int[]) this.lengthsByValue.clone();
        temp.huffmanCodes = (int[]) this.huffmanCodes.clone();
        temp.codeSizes = (byte[]) this.codeSizes.clone();
        temp.codeValues = (byte[]) this.codeValues.clone();
        temp.lookupLengths = (int[]) this.lookupLengths.clone();
        temp.lookupValues = (int[]) this.lookupValues.clone();
        temp.maxCodes = (int[]) this.maxCodes.clone();
        temp.shortCodes = (short[]) this.shortCodes.clone();
        temp.valueOffsets = (int[]) this.valueOffsets.clone();
        return temp;
    }

    /**
     * Builds the tables.
     */
    public void buildTables() {
        // Each step reads what the earlier steps produced. codeSizes and codeCount feed
        // computeCodes, and huffmanCodes feeds computeOffsets, buildValueMaps and buildLookup, so
        // the order must stay as it is.
        buildCodeSizes();
        computeCodes();
        computeOffsets();
        buildValueMaps();
        buildLookup();
    }

    /**
     * Reads a list of Huffman table definitions.
     *
     * @param marker The marker used to read.
     * @return Tables collection.
     */
    public static HuffmanTable[] readTables(JpegMarkerReader marker)
    {
        List lst = new List();

        // The two length bytes count as already read.
        int total = 2;
        // The reader returns values through one-element arrays.
        int[] tempVar = {0};
        marker.readUInt16(tempVar);
        int length = tempVar[0];

        // Each pass reads one table: one info byte, sixteen counts, then the counted symbols. For
        // a 31-byte segment holding one table of 12 symbols, total goes 2, 3, 19, 31 and the loop
        // ends.
        while (total < length) {
            HuffmanTable table = new HuffmanTable();

            int count = 0;
            int[] tempVar2 = {0};
            marker.readUInt8(tempVar2);
            count = tempVar2[0];
            table.tableInfo = (byte) count;

            total++;

            int valueCount = 0;
            for (int i = 1; i <= 16; i++) {
                int[] temp = {0};
                marker.readUInt8(temp);
                count = temp[0];
                table.codeLengthCounts[i] = (byte) count;

                // A count above 127 is negative as a byte, so it is masked before it is added.
                count = (((int) table.codeLengthCounts[i]) & 0xff);
                valueCount += count;
            }

            total += 16;

            // The symbol count must fit the 256-entry codeValues array and must not run past the
            // segment length; otherwise parsing stops with an exception.
            if (valueCount > table.codeValues.length || total + valueCount > length) {
                throw new FrameworkException("Cannot parse file.", new ImageLoadException("Invalid Huffman table definition."));
            }

            for (int i = 0; i < valueCount; i++) {
                int[] temp = {0};
                marker.readUInt8(temp);
                count = temp[0];
                table.codeValues[i] = (byte) count;
            }

            total += valueCount;

            table.buildTables();

            lst.addItem(table);
        }

        return (HuffmanTable[]) (lst.toArray(new HuffmanTable[0]));
    }

    /**
     * Writes a list of Huffman table definitions to a stream.
     *
     * @param writer Writer used to write table definitions.
     * @param tables Tables to write.
     */
    public static void writeTables(DataWriter writer, HuffmanTable[] tables)
    {
        MemoryStream stream = new MemoryStream();
        try
        {
            // DHT marker
            writer.writeByte((byte) 0xff);
            writer.writeByte((byte) 0xc4);

            for (HuffmanTable table : tables)
            {
                stream.writeByte(table.tableInfo);
                int total = 0;
                for (int i = 1; i <= 16; i++)
                {
                    stream.writeByte(table.codeLengthCounts[i]);
                    total += (table.codeLengthCounts[i] & 0xff);
                }

                for (int i = 0; i < total; i++)
                {
                    stream.writeByte(table.codeValues[i]);
                }

                table.encoded = true;
            }

            // The length field counts its own two bytes.
            writer.writeLength((int) (stream.getLength() + 2));
            writer.write(stream.toArray());
        }
        finally
        {
            stream.dispose();
        }
    }

    private void computeCodes() {
        // Codes of one length are consecutive, and moving up one length doubles the next free
        // code. For one code of length 2 and five codes of length 3, this gives 0, then 2, 3, 4, 5
        // and 6. With no codes at all, the first size is the 0 terminator and no code is assigned.
        huffmanCodes = new int[257];

        int code = 0;
        int si = (codeSizes[0] & 0xff);

        int pos = 0;

        byte[] sizes = codeSizes;
        int[] codes = getHuffmanCodes();

        while (sizes[pos] != 0) {
            // When the size changes, the outer loop raises si one step at a time, which skips
            // lengths that have no codes.
            while ((sizes[pos] & 0xff) == si) {
                codes[pos++] = code;
                code++;
            }

            code <<= 1;
            si++;
        }
    }

    private void buildLookup() {
        // Only the lengths are reset. A zero length marks an entry that no code of 8 bits or fewer
        // reaches, so old lookupValues entries there are not read.
        Arrays.fill(lookupLengths, 0);

        int pos = 0;
        int[] codes = huffmanCodes;
        int[] lengths = lookupLengths;
        int[] values = lookupValues;
        byte[] vals = codeValues;
        for (int i = 1; i <= 8; i++) {
            for (int j = 1; j <= (codeLengthCounts[i] & 0xff); j++) {
                // A code of length i fills the 2^(8-i) entries whose top i bits equal it. For
                // example, code 2 of length 3 starts at 2 << 5 = 64 and fills entries 64 to 95.
                int lookupCode = codes[pos] << 8 - i;

                for (int k = 1 << 8 - i; k > 0; k--) {
                    lengths[lookupCode] = (short) i;
                    values[lookupCode] = vals[pos] & 0xff;
                    lookupCode++;
                }

                pos++;
            }
        }
    }

    private void buildCodeSizes() {
        // One length entry per code, then a 0 terminator; 257 slots hold 256 codes plus the
        // terminator. Counts of one code at length 2 and five at length 3 give 2, 3, 3, 3, 3, 3,
        // 0.
        byte[] temp = new byte[257];

        int position = 0;

        for (int len = 1; len <= 16; len++) {
            int total = (codeLengthCounts[len] & 0xff);
            for (int cnt = 1; cnt <= total; cnt++) {
                temp[position++] = (byte) len;
            }
        }

        temp[position] = 0;

        codeCount = position;

        codeSizes = temp;
    }

    private void computeOffsets() {
        shortCodes = new short[18];
        int[] temp = new int[18];
        int[] offsets = new int[18];

        int[] codes = huffmanCodes;
        byte[] codeLengths = codeLengthCounts;
        int position = 0;

        for (int i = 1; i <= 16; i++) {
            if (codeLengths[i] != 0) {
                // position is the index of the first code of length i, so a received code c of
                // that length maps to symbol index c + offsets[i]. In the example above, length 3
                // starts at index 1 with code 2, giving offset -1, so code 4 selects
                // codeValues[3].
                offsets[i] = position - codes[position];
                position += (codeLengths[i] & 0xff);
                // After advancing, position - 1 is the last and largest code of this length.
                temp[i] = codes[position - 1];
            } else {
                temp[i] = -1;
            }
        }

        temp[17] = Integer.MAX_VALUE;

        maxCodes = temp;
        valueOffsets = offsets;
    }

    private void buildValueMaps() {
        // Inverts the table for encoding, from symbol value to code and length. Symbols not in the
        // table keep length 0, and a repeated symbol keeps the code of its last position.
        codesByValue = new int[257];
        lengthsByValue = new int[257];

        for (int i = 0; i < codeCount; i++) {
            int value = codeValues[i] & 0xff;
            codesByValue[value] = huffmanCodes[i];
            lengthsByValue[value] = codeSizes[i] & 0xff;
        }
    }
}
