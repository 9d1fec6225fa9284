package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import java.util.Arrays;

import com.belvovio.signature.internal.c.a.a.exceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.a.exceptions.StreamReadException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DeepCopier;
import com.belvovio.signature.internal.c.a.a.i.io.MemoryStream;
import com.belvovio.signature.internal.c.a.a.i.system.collections.ItemList;

/// <summary>
/// Represents physical Huffman table that is part of the JPEG dataflow.
/// </summary>
@Metadata
public class HuffmanTable {


    private byte tableInfo;

    /**
     * Gets table info
     *
     * @return Table info.
     */

    public int getTableInfo() {
        return this.tableInfo & 0xFF;
    }

    /// <summary>
    /// Gets table info.
    /// </summary>
    public byte getRawTableInfo() {
        return (this.tableInfo);
    }

    private byte[] bitCounts;

    // lookup properties
    private int[] huffCodes;
    private byte[] huffSizes;
    private int[] codeBySymbol = new int[256];

    /**
     * Gets symbol codes.
     *
     * @return The symbol codes.
     */

    public int[] getCodeBySymbol() {
        return this.codeBySymbol;
    }

    private int[] lengthBySymbol = new int[256];

    /**
     * Gets symbol lengths.
     *
     * @return The symbol lengths.
     */

    public int[] getLengthBySymbol() {
        return this.lengthBySymbol;
    }

    /**
     * Gets the Huffman code values.
     *
     * @return The array of Huffman codes.
     */

    public int[] getHuffCodes() {
        return this.huffCodes;
    }

    private byte[] symbols = new byte[256];

    /**
     * Gets symbols in a Huffman codes.
     *
     * @return The list of Huffman symbols.
     */

    public byte[] getSymbols() {
        return this.symbols;
    }

    private int codeCount;

    // lookup properties
    private int[] lookupLength = new int[256];

    /**
     * Lookup lengths
     *
     * @return Length for lookup.
     */

    public int[] getLookupLength() {
        return this.lookupLength;
    }

    private int[] lookupSymbol = new int[256];

    /**
     * Gets lookup symbol.
     *
     * @return Symbol for lookup.
     */

    public int[] getLookupSymbol() {
        return this.lookupSymbol;
    }

    private int[] maxCode;
    private short[] lookupShifts;

    /**
     * Gets maximum Huffman code of length.
     *
     * @return Reference to the array of maximum Huffman codes for length.
     */

    public int[] getMaxCode() {
        return this.maxCode;
    }

    private boolean written;

    /**
     * Gets whether the table has been written.
     *
     * @return True if is written.
     */

    public boolean isWritten() {
        return this.written;
    }

    /**
     * Gets table class.
     *
     * @return Table class.
     */

    public byte getTableClass() {
        return (byte) ((this.tableInfo & 0xFF) >> 4);
    }

    /**
     * Sets table class.
     *
     * @param value Table class.
     */

    public void setTableClass(byte value) {
        this.tableInfo = (byte) (this.tableInfo & 0xFF | ((value & 0xFF) << 4));
    }

    private int[] valueOffsets;

    /**
     * Gets Offsets of values.
     *
     * @return The array of integer offsets values.
     */

    public int[] getValueOffsets() {
        return this.valueOffsets;

    }

    /**
     * Deeps the copy.
     *
     * @return A deep copy of a JPEG Huffman table
     */
    public HuffmanTable copy() {
        return (HuffmanTable) DeepCopier.deepClone(this);
    }

    /**
     * Initializes a new instance of the HuffmanTable class.
     * Required to construct resulting object from table data.
     */
    public HuffmanTable() {
        this.bitCounts = new byte[17];
    }

    /**
     * Initializes a new instance of the HuffmanTable class.
     * Required to construct resulting object from table data.
     *
     * @param tableClass The table class.
     * @param id         The table ID.
     * @param bitCounts  The bit counts.
     * @param symbols    The symbols, that each bit represents.
     */
    public HuffmanTable(byte tableClass, byte id, byte[] bitCounts, byte[] symbols) {
        this.setId(id);
        this.setTableClass(tableClass);
        this.bitCounts = bitCounts;
        this.symbols = symbols;
        this.buildTables();
    }

    public void setBitCounts(byte[] value) {
        this.bitCounts = value;
    }

    public byte getId() {
        return (byte) (this.tableInfo & 0xFF & 0xF);
    }

    public void setId(byte value) {
        this.tableInfo = (byte) ((this.tableInfo & 0xFF & 0xF0) | (value & 0xFF));
    }



    /**
     * Builds the tables.
     */
    public void buildTables() {
        buildHuffSizes();
        buildHuffCodes();
        buildMaxCodes();
        buildSymbolMaps();
        buildLookup();
    }

    /**
     * Iterates through supplied input stream and returns all present
     * Huffman tables.
     *
     * @param jpegStream Input stream to seek for tables.
     * @return All Huffman tables read from the stream.
     */
    public static HuffmanTable[] readTables(BufferedJpegInput jpegStream) {
        ItemList<HuffmanTable> result = new ItemList<HuffmanTable>();
        int length = 2;
        int[] readVal = new int[1];
        jpegStream.readUInt16(readVal);
        int sectionLength = readVal[0];

        // length that has been read so far.
        while (length < sectionLength) {
            // create new table and read necessary info
            HuffmanTable table = new HuffmanTable();
            int totalSymbolsCount = 0;
            readVal = new int[1];
            jpegStream.readByte(readVal);
            table.tableInfo = (byte) readVal[0];
            length++;

            // read all 16 bit counts
            for (int i = 1; i <= 16; ++i) {
                readVal = new int[1];
                jpegStream.readByte(readVal);
                table.bitCounts[i] = (byte) readVal[0];
                totalSymbolsCount += ((int) table.bitCounts[i] & 0xFF);
            }
            length += 16;

            if (totalSymbolsCount > table.symbols.length) {
                throw new ImageLoadException("Cannot parse file.",
                        new StreamReadException("Invalid Huffman table."));
            }

            // read bit values
            for (int i = 0; i < totalSymbolsCount; i++) {
                readVal = new int[1];
                jpegStream.readByte(readVal);
                table.symbols[i] = (byte) readVal[0];
            }
            length += totalSymbolsCount;

            table.buildTables();

            // store newly read table
            result.addItem(table);
        }

        return (HuffmanTable[]) result.toArray(new HuffmanTable[0]);
    }

    /**
     * Writes all informations to output stream.
     *
     * @param output Output.
     * @param tables Collection of tables to be written.
     */
    public static void writeTables(JpegOutputStream output, HuffmanTable[] tables) {
        MemoryStream systemStream = new MemoryStream();
        try {
            output.writeByte((byte) 0xFF);
            output.writeByte((byte) 0xC4);
            for (HuffmanTable table : tables) {
                int totalSymbolsCount = 0;

                // write table header info
                systemStream.writeByte(table.tableInfo);

                // write 16 bit symbol count
                for (int i = 1; i <= 16; ++i) {
                    systemStream.writeByte(table.bitCounts[i]);
                    totalSymbolsCount += ((int) table.bitCounts[i] & 0xFF);
                }

                // write huffman symbols
                for (int i = 0; i < totalSymbolsCount; i++) {
                    systemStream.writeByte(table.symbols[i]);
                }

                table.written = true;
            }

            output.writeShort((int) (systemStream.getLength() + 2));
            output.write(systemStream.toArray());
        } finally {
            systemStream.dispose();
        }
    }

    /**
     * Builds the Huffman codes.
     */
    private void buildHuffCodes() {
        huffCodes = new int[257];

        int v = 0;
        int si = huffSizes[0] & 0xFF;
        int p = 0;

        byte[] huffSizes = this.huffSizes;
        int[] huffCodes = this.getHuffCodes();

        while (huffSizes[p] != 0) {
            while (((int) huffSizes[p] & 0xFF) == si) {
                huffCodes[p++] = v;
                v++;
            }

            if (v > (1 << si)) {
                throw new ImageLoadException("Cannot parse file.",
                        new StreamReadException("Invalid Huffman table."));
            }

            v <<= 1;
            si++;
        }
    }

    /**
     * Fills lookup tables.
     */
    private void buildLookup() {
        Arrays.fill(lookupLength, 0);
        int k = 0;
        int[] codes = this.huffCodes;
        int[] pSize = this.lookupLength;
        int[] pValue = this.lookupSymbol;
        byte[] valueArray = this.symbols;

        for (int i = 1; i <= 8; ++i) {
            int numberOfCodes = ((int) bitCounts[i]) & 0xFF;
            for (int j = 1; j <= numberOfCodes; ++j) {
                int code = codes[k] << (8 - i);
                int lim = 1 << (8 - i);

                for (int n = lim; n > 0; --n) {
                    pSize[code] = (short) i;
                    pValue[code] = valueArray[k] & 0xFF;
                    code++;
                }

                k++;
            }
        }
    }

    /**
     * Builds the list of Huffman code sizes.
     */
    private void buildHuffSizes() {
        byte[] huffSizes = new byte[257];
        int p = 0;
        int i, l;

        byte[] codeLengths = bitCounts;
        for (i = 1; i <= 16; ++i) {
            l = ((int) codeLengths[i]) & 0xFF;
            while (l != 0) {
                huffSizes[p++] = (byte) i;
                l--;
            }
        }

        huffSizes[p] = 0;
        this.codeCount = p;
        this.huffSizes = huffSizes;
    }

    private void buildMaxCodes() {
        lookupShifts = new short[18];
        int[] maxCode = new int[18];
        int[] valueOffsets = new int[18];
        int[] pDecodeCodes = this.huffCodes;
        byte[] bits = this.bitCounts;

        for (int i = 1, j = 0; i <= 16; ++i) {
            if (bits[i] == (byte) 0) {
                maxCode[i] = -1;
            } else {
                valueOffsets[i] = j - pDecodeCodes[j];
                j += ((int) bits[i]) & 0xFF;
                maxCode[i] = pDecodeCodes[j - 1];
            }
        }

        maxCode[17] = Integer.MAX_VALUE;
        this.maxCode = maxCode;
        this.valueOffsets = valueOffsets;
    }

    private void buildSymbolMaps() {
        codeBySymbol = new int[257];
        lengthBySymbol = new int[257];

        for (int i = 0; i < this.codeCount; ++i) {
            int ii = ((int) symbols[i]) & 0xFF;
            codeBySymbol[ii] = huffCodes[i];
            lengthBySymbol[ii] = ((int) huffSizes[i]) & 0xFF;
        }
    }
}
