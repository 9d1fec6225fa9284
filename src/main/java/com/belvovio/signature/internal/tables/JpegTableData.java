package com.belvovio.signature.internal.tables;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;

/**
 * Jpeg table data
 */
public class JpegTableData extends ColorScheme {

    private HuffmanTable[] huffmanTables;

    private QuantizationTable[] quantTables;

    /**
     * The JPEG parser reads this instead of detecting the color type. 0 gives grayscale, 1 YCbCr,
     * 2 CMYK, 3 YCCK, and 4 or any other value RGB.
     */
    private int precision;

    /**
     * Gets the huffman tables.
     */
    public HuffmanTable[] getHuffmanTables() {
        return huffmanTables;
    }

    /**
     * Sets the huffman tables.
     */
    public void setHuffmanTables(HuffmanTable[] value) {
        // This keeps the caller's array itself, so later changes to that array are seen here.
        this.huffmanTables = value;
    }

    /**
     * Gets the quantization tables.
     */
    public QuantizationTable[] getQuantTables() {
        return quantTables;
    }

    /**
     * Sets the quantization tables.
     */
    public void setQuantTables(QuantizationTable[] value) {
        this.quantTables = value;
    }

    /**
     * Gets the precision.
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * Sets the precision.
     */
    public void setPrecision(int value) {
        precision = value;
    }
}
