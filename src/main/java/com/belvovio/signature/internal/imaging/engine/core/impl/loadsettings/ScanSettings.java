/*
 * Load context holding two table arrays and a color space for a JPEG scan, plus a progressive flag
 * that has no setter and so stays false.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings;

import com.belvovio.signature.internal.c.a.a.e.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.QuantizationTable;

public class ScanSettings extends LoadContext {

    /**
     * Each accessor pair is typed by what it stores: the Huff accessors take QuantizationTable[]
     * and the Quant accessors take HuffmanTable[]. Arrays are kept by reference, so later edits by
     * the caller show through.
     */
    private QuantizationTable[] huffTables;
    private HuffmanTable[] quantTables;
    private ColorSpace2 colorModel;
    private boolean progressive;

    public HuffmanTable[] getQuantTables() {
        return this.quantTables;
    }

    public void setQuantTables(HuffmanTable[] quantTables) {
        this.quantTables = quantTables;
    }

    public QuantizationTable[] getHuffTables() {
        return this.huffTables;
    }

    public void setHuffTables(QuantizationTable[] huffTables) {
        this.huffTables = huffTables;
    }

    public ColorSpace2 getColorModel() {
        return this.colorModel;
    }

    public void setColorModel(ColorSpace2 colorModel) {
        this.colorModel = colorModel;
    }

    public final boolean isProgressive() {
        return this.progressive;
    }


}
