/*
 * Holds one JPEG Huffman table as per-length code counts and symbol values, and derives lookup
 * arrays from them. buildTables runs its steps in a fixed order: buildSizes gives each symbol a
 * length, buildCodes assigns canonical codes from those lengths, and the remaining steps read
 * both. readTables parses a segment into built tables, and writeTables writes tables after a
 * marker and a length.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwTableException;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents the Huffman table used for (de-)compressing Huffman.
 */
public class HuffmanTable {

    /**
     * Index 0 is unused; indices 1 to 16 hold how many codes have that bit length.
     */
    private byte[] bits;
    public byte tableInfo;
    private byte[] values = new byte[256];

    private int[] maxCodes;
    private int[] lookupValues = new int[256];
    private int[] huffCodes;
    private byte[] huffSizes;
    private int[] codes = new int[256];
    private int[] lengths = new int[256];
    private byte lastIndex;
    private int[] lookupBits = new int[256];

    private boolean ready;
    private int[] valPtr;

    private short[] shortTable;

    public HuffmanTable() {

        bits = new byte[17];

    }

    /**
     * bits and codes are stored as given, so bits needs at least 17 entries and codes needs at
     * least as many entries as the counts sum to.
     */
    public HuffmanTable(byte tableClass, byte id, byte[] bits, byte[] codes) {
        setId(id);
        setTableClass(tableClass);
        this.bits = bits;
        this.values = codes;
        buildTables();
    }

    public byte[] getBits() {
        return bits;
    }

    public byte getId() {
        return (byte) (tableInfo & 0xFF & 0x0F);
    }

    public void setId(byte id) {
        tableInfo = (byte) ((tableInfo & 0xFF & 0xF0) | ((int) id & 0xFF));
    }

    public int[] getCodes() {
        return codes;
    }

    public int[] getLengths() {
        return lengths;
    }

    public byte[] getValues() {
        return values;
    }

    public int[] getLookupBits() {
        return lookupBits;
    }

    public int[] getLookupValues() {
        return lookupValues;
    }

    public int[] getMaxCodes() {
        return maxCodes;
    }

    public boolean isReady() {
        return ready;
    }

    public byte getTableClass() {
        return (byte) ((tableInfo & 0xFF) >> 4);
    }

    public void setTableClass(byte tableClass) {
        // ORs the class in without clearing the old high nibble, so it only sets the class
        // correctly while that nibble is zero, as it is in the three-argument constructor.
        tableInfo = (byte) ((tableInfo & 0xFF) | (((int) tableClass & 0xFF) << 4));
    }

    public int[] getValPtr() {
        return valPtr;
    }

    /**
     * Builds the size, code and lookup tables from the bit counts and values.
     */
    public void buildTables() {
        buildSizes();
        buildCodes();
        buildMaxCodes();
        buildCodeLookup();
        buildLookup();
    }

    public static void writeTables(WordWriter w, HuffmanTable[] tables) {
        MemoryStream2 ms = new MemoryStream2();

        w.writeWord((byte)0xFF);
        w.writeWord((byte)0xC4);

        for (HuffmanTable huffmanTable : tables) {
            ms.writeByte(huffmanTable.tableInfo);

            int leng = 0;
            for (int j = 1; j <= 16; j++) {
                ms.writeByte(huffmanTable.bits[j]);
                leng += (int)(huffmanTable.bits[j] & 0xFF);
            }
            for (int j = 0; j < leng; j++) {
                ms.writeByte(huffmanTable.values[j]);
            }
            huffmanTable.ready = true;
        }

        // Buffering the body first lets its length, plus 2 for the length field itself, be written
        // before the body.
        w.writeWord((int)((ms.getLength() + 2) & 0xFFFF));
        w.writeBytes(ms.getBuffer(), 0, (int) ms.getLength());
    }

    public static HuffmanTable[] readTables(HuffmanReader r) {
        ItemList2<HuffmanTable> huffmanTables = new ItemList2<>();
        int readed = 0;
        int[] lengthOut = {0};
        r.readWord(lengthOut);
        int leng = lengthOut[0];
        readed += 2;
        // The length counts its own 2 bytes; each table then adds 1 info byte, 16 counts and its
        // values until the length is reached.
        while (readed < leng) {
            HuffmanTable huffmanTable = new HuffmanTable();

            int[] infoOut = {0};
            r.readByte(infoOut);
            huffmanTable.tableInfo = (byte) infoOut[0];
            readed++;

            int total = 0;
            for (int j = 1; j <= 16; j++) {
                int[] sizeOut = {0};
                r.readByte(sizeOut);
                int huffsize = sizeOut[0];
                huffmanTable.bits[j] = (byte) huffsize;
                total += huffmanTable.bits[j] & 0xFF;
            }

            readed += 16;

            // A table with more values than the 256-entry array is rejected before any value is
            // read.
            if (total > huffmanTable.values.length) {
                throw new LzwException("Cannot parse file.", new LzwTableException("Invalid Huffman table."));
            }

            for (int j = 0; j < total; j++) {
                int[] valueOut = {0};
                r.readByte(valueOut);
                int currentValue = valueOut[0];
                huffmanTable.values[j] = (byte) currentValue;
            }

            readed += total;
            huffmanTable.buildTables();
            huffmanTables.addItem(huffmanTable);
        }

        return huffmanTables.toArray(new HuffmanTable[0]);
    }

    private void buildCodes() {
        huffCodes = new int[257];

        int k;
        int code;

        k = 0;
        code = 0;
        int si = huffSizes[0] & 0xFF;
        // Codes are canonical: each new length continues from the previous code shifted left. With
        // bits[2]=2 and bits[3]=1, sizes are 2,2,3 and codes are 00, 01 and 100.
        while ((huffSizes[k] & 0xFF) != 0) {
            while (((huffSizes[k] & 0xFF)) == si) {
                huffCodes[k++] = code;
                code++;
            }
            // Throws if a length exceeds 16 or a length has more codes than its bit count can
            // hold.
            if (si > 16 || code > (1 << si)) {
                throw new LzwException("Cannot parse file.", new LzwTableException("Invalid Huffman table."));
            }
            code <<= 1;
            si++;
        }
    }

    private void buildLookup() {
        // Entries left at zero bits mark 8-bit prefixes that belong to codes longer than 8 bits;
        // lookupValues is not cleared and is only written alongside lookupBits.
        ArrayUtils.clearInts(getLookupBits(), 0, getLookupBits().length);

        int index = 0;
        for (int i = 1; i <= 8; i++) {
            for (int j = 1; j <= (bits[i] & 0xFF); j++) {
                int code = huffCodes[index] << (8 - i);
                // A code of length i covers every 8-bit value that starts with it: code 01 of
                // length 2 fills the 64 entries 0x40 to 0x7F.
                for (int x = 1 << (8 - i); x > 0; x--) {
                    lookupBits[code] = (short) i;
                    lookupValues[code] = (int) values[index] & 0xFF;
                    code++;
                }
                index++;
            }
        }
    }

    private void buildSizes() {
        huffSizes = new byte[257];

        int idx = 0;
        for (byte i = 1; (i & 0xFF) <= 16; i++) {
            for (int j = 1; j <= ((int) bits[i & 0xFF] & 0xFF); j++) {
                huffSizes[idx++ & 0xFF] = i;
            }
        }
        // A zero size ends the list that buildCodes walks, and lastIndex records how many symbols
        // there are.
        huffSizes[idx & 0xFF] = 0;

        lastIndex = (byte) idx;
    }

    private void buildMaxCodes() {
        shortTable = new short[18];
        maxCodes = new int[18];
        valPtr = new int[18];

        int index = 0;
        for (int i = 1; i <= 16; i++) {
            // maxCodes[i] is the largest code of length i, or -1 when there is none; index 17 gets
            // Integer.MAX_VALUE, which is above any real code.
            if ((bits[i] & 0xFF) != 0) {
                // valPtr turns a code into a value index: for length 3 in the example above,
                // valPtr is 2-4 = -2, so code 100 (4) maps to index 2.
                valPtr[i] = index - (int) huffCodes[index];
                index += bits[i] & 0xFF;
                maxCodes[i] = huffCodes[index - 1];
            } else {
                maxCodes[i] = -1;
            }
        }

        maxCodes[17] = Integer.MAX_VALUE;
    }

    private void buildCodeLookup() {
        codes = new int[257];
        lengths = new int[257];

        for (int k = 0; k < (lastIndex & 0xFF); k++) {
            int index = values[k] & 0xFF;
            // Indexed by symbol value rather than by position, so codes[v] and lengths[v] give the
            // code and length of symbol v.
            codes[index] = huffCodes[k];
            lengths[index] = huffSizes[k] & 0xFF;
        }
    }
}
