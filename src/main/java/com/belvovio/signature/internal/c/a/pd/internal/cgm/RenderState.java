/*
 * Holds the mutable settings that CGM elements change as they are read and that parameter readers
 * such as RealValue consult. The constructor fills every field but edgeFlag with a default.
 * RenderStateUpdater gives other modules write access to seven of the fields, and its writes land
 * in this same object, so each reader sees them on its next call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

/**
 * Container for storing state of the rendering.
 * State is set continuously by different commands.
 */
public final class RenderState {
    private int integerPrecision;
    private int realPrecision;
    private int colorPrecision;
    /**
     * Also serves RealValue as its mode switch: 0 selects integer reads and 1 selects fixed or
     * floating reads.
     */
    private int textHorizontalAlignment;
    private int textVerticalAlignment;
    private int lineJoinType;
    /**
     * RealValue takes this as the bit width of integer-mode reals and divides it by 8 for the byte
     * count, so any remainder is dropped.
     */
    private int markerSizeLimit;
    /**
     * Chooses between fixed and floating reads of 32 or 64 bits when RealValue is in mode 1.
     */
    private int characterSetType;
    private int lineType;
    private int edgeWidth;
    private int colorValueExtent;
    /**
     * The color arrays are stored and returned by reference, so editing a returned array changes
     * the state itself.
     */
    private int[] backgroundColor;
    private int[] foregroundColor;
    private int colorSelectionMode;
    private int fillStyle;
    /**
     * Not set by the constructor, so it starts at Java's default 0.
     */
    private int edgeFlag;
    private int transparency;
    private int edgeVisibility;

    /**
     * Creates and initializes structure with predefined values
     */
    public RenderState() {
        setIntegerPrecision(16);
        setRealPrecision(8);
        setColorPrecision(16);
        // Mode 0, so by default RealValue reads reals as 16-bit integers taking 2 bytes each.
        setTextHorizontalAlignment(NumberFormat2.FLOATING_32);
        setTextVerticalAlignment(2);
        setLineJoinType(0);
        setMarkerSizeLimit(16);
        // Consulted by RealValue only once the mode is switched to 1, where EXTENDED_7_BIT selects
        // a 4-byte fixed read.
        setCharacterSetType(CharacterSet.EXTENDED_7_BIT);
        setLineType(0);
        setEdgeWidth(8);
        // Three components each, matching what getColorComponentCount returns for the default
        // selection mode 1.
        setBackgroundColor(new int[]{0, 0, 0});
        setForegroundColor(new int[]{255, 255, 255});
        setColorSelectionMode(1);
        setFillStyle(FillStyle.HOLLOW);
        setTransparency(0);
        setEdgeVisibility(0);
        setColorValueExtent(16);
    }

    /**
     * Creates an updater of this state to give to other modules
     */
    public RenderStateUpdater createStateUpdater() {
        // Each call makes a new updater bound to this same object rather than to a copy.
        return new RenderStateUpdater(this);
    }

    public int getIntegerPrecision() {
        return integerPrecision;
    }

    public void setIntegerPrecision(int value) {
        this.integerPrecision = value;
    }

    public int getRealPrecision() {
        return realPrecision;
    }

    public void setRealPrecision(int value) {
        this.realPrecision = value;
    }

    public int getColorPrecision() {
        return colorPrecision;
    }

    public void setColorPrecision(int value) {
        this.colorPrecision = value;
    }

    public int getTextHorizontalAlignment() {
        return textHorizontalAlignment;
    }

    public void setTextHorizontalAlignment(int value) {
        this.textHorizontalAlignment = value;
    }

    public int getTextVerticalAlignment() {
        return textVerticalAlignment;
    }

    public void setTextVerticalAlignment(int value) {
        this.textVerticalAlignment = value;
    }

    public int getLineJoinType() {
        return lineJoinType;
    }

    public void setLineJoinType(int value) {
        this.lineJoinType = value;
    }

    public int getMarkerSizeLimit() {
        return markerSizeLimit;
    }

    public void setMarkerSizeLimit(int value) {
        this.markerSizeLimit = value;
    }

    public int getCharacterSetType() {
        return characterSetType;
    }

    public void setCharacterSetType(int value) {
        this.characterSetType = value;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int value) {
        this.lineType = value;
    }

    public int getEdgeWidth() {
        return edgeWidth;
    }

    public void setEdgeWidth(int value) {
        this.edgeWidth = value;
    }

    public int getColorValueExtent() {
        return colorValueExtent;
    }

    public void setColorValueExtent(int value) {
        this.colorValueExtent = value;
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int[] value) {
        this.backgroundColor = value;
    }

    public int[] getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int[] value) {
        this.foregroundColor = value;
    }

    public int getColorSelectionMode() {
        return colorSelectionMode;
    }

    public void setColorSelectionMode(int value) {
        this.colorSelectionMode = value;
    }

    /**
     * Returns count of color components depending on current {@link #colorSelectionMode},
     * -1 for other modes
     */
    public int getColorComponentCount() {
        // 1 and 4 match ColorModel2.RGB and CMYK; a caller that sizes an array from the result
        // must check for -1 first, since new int[-1] throws.
        if (1 == getColorSelectionMode()) {
            return 3;
        } else if (4 == getColorSelectionMode()) {
            return 4;
        }

        return -1;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(int value) {
        this.fillStyle = value;
    }

    public int getEdgeFlag() {
        return edgeFlag;
    }

    public void setEdgeFlag(int value) {
        this.edgeFlag = value;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int value) {
        this.transparency = value;
    }

    public int getEdgeVisibility() {
        return edgeVisibility;
    }

    public void setEdgeVisibility(int value) {
        this.edgeVisibility = value;
    }
}
