/*
 * Holds seven int adjustments for one glyph, all zero after construction. Setters are
 * package-private, so only code in this package changes them, and only xPlacement, yPlacement and
 * xAdvance have public getters.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Holds placement and advance values of a glyph.
 */
public class ValueRecord {
    private int xPlacement;
    private int yPlacement;
    private int xAdvance;
    /**
     * LookupHelper.addValueRecord adds ValueFormat values into yAdvance and the three device
     * fields. GlyphPositioner.accumulateOffsets then adds yPlacementDevice to xPlacement, adds
     * yAdvance to yPlacement and subtracts xPlacementDevice from xAdvance.
     */
    private int yAdvance;
    private int xPlacementDevice;
    private int yPlacementDevice;
    private int xAdvanceDevice;


    /**
     * Java already zeroes these fields; the calls make the starting state explicit.
     */
    ValueRecord() {
        setXAdvanceDevice(0);
        setYPlacementDevice(0);
        setXPlacementDevice(0);
        setYAdvance(0);
        setXAdvance(0);
        setYPlacement(0);
        setXPlacement(0);
    }



    public int getXPlacement() {
        return xPlacement;
    }

    void setXPlacement(int xPlacement) {
        this.xPlacement = xPlacement;
    }

    public int getYPlacement() {
        return yPlacement;
    }

    void setYPlacement(int yPlacement) {
        this.yPlacement = yPlacement;
    }

    public int getXAdvance() {
        return xAdvance;
    }

    void setXAdvance(int xAdvance) {
        this.xAdvance = xAdvance;
    }

    int getYAdvance() {
        return yAdvance;
    }

    void setYAdvance(int yAdvance) {
        this.yAdvance = yAdvance;
    }

    int getXPlacementDevice() {
        return xPlacementDevice;
    }

    void setXPlacementDevice(int xPlacementDevice) {
        this.xPlacementDevice = xPlacementDevice;
    }

    int getYPlacementDevice() {
        return yPlacementDevice;
    }

    void setYPlacementDevice(int yPlacementDevice) {
        this.yPlacementDevice = yPlacementDevice;
    }

    int getXAdvanceDevice() {
        return xAdvanceDevice;
    }

    void setXAdvanceDevice(int xAdvanceDevice) {
        this.xAdvanceDevice = xAdvanceDevice;
    }


}
