/*
 * A mutable record of seven int positioning values, all zero after construction, with
 * package-private setters. LayoutUtils accumulates placement and advance values into it, and
 * GlyphPositioner writes the three device fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class PositioningValues {

    PositioningValues() {
        setYAdvance(0);
        setXAdvance(0);
        setYPlacement(0);
        setXPlacement(0);
        setXAdvDevice(0);
        setYPlaDevice(0);
        setXPlaDevice(0);
    }

    public int getXPlaDevice() {
        return xPlaDevice;
    }

    void setXPlaDevice(int xPlaDevice) {
        this.xPlaDevice = xPlaDevice;
    }

    public int getYPlaDevice() {
        return yPlaDevice;
    }

    void setYPlaDevice(int yPlaDevice) {
        this.yPlaDevice = yPlaDevice;
    }

    public int getXAdvDevice() {
        return xAdvDevice;
    }

    void setXAdvDevice(int xAdvDevice) {
        this.xAdvDevice = xAdvDevice;
    }

    /**
     * Only these three device fields have public getters. GlyphPositioner adds the placement and
     * advance values into them, so they work as running totals.
     */
    private int xPlaDevice;
    private int yPlaDevice;
    private int xAdvDevice;

    int getXPlacement() {
        return xPlacement;
    }

    void setXPlacement(int xPlacement) {
        this.xPlacement = xPlacement;
    }

    int getYPlacement() {
        return yPlacement;
    }

    void setYPlacement(int yPlacement) {
        this.yPlacement = yPlacement;
    }

    int getXAdvance() {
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

    private int xPlacement;
    private int yPlacement;
    private int xAdvance;
    private int yAdvance;
}
