/*
 * Bundles an array of HuffmanTable objects, an array of QuantizationTable objects and an integer
 * mode into an OptionsSource subclass. The setters store the passed references as they are, with
 * no copying or null checks, so the caller and this object share the same arrays.
 */
package com.belvovio.signature.internal.c.a.s.internal.huffman;

import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.pixels2.OptionsSource;

public class TableSet extends OptionsSource {
    private HuffmanTable[] literalTables;
    private QuantizationTable[] distanceTables;
    private int mode;

    public final HuffmanTable[] getLiteralTables() {
        return this.literalTables;
    }

    public final void setLiteralTables(HuffmanTable[] value) {
        this.literalTables = value;
    }

    public final QuantizationTable[] getDistanceTables() {
        return this.distanceTables;
    }

    public final void setDistanceTables(QuantizationTable[] value) {
        this.distanceTables = value;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }
}
