package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;

/**
 * Describes the structural properties of a frame: dimensions, precision,
 * component count, sampling factors and the per-component sizes
 * derived from them.
 */
public class JpegFrameInfo {
    /** @return image width in pixels */
    public final int getWidth() { return width; }

    /** @param value image width in pixels */
    public final void setWidth(int value) { width = value; }

    private int width;

    /** @return image height in pixels */
    public final int getHeight() { return height; }

    /** @param value image height in pixels */
    public final void setHeight(int value) { height = value; }

    private int height;

    /** @return sample bit depth */
    public final int getPrecision() { return precision; }

    /** @param value sample bit depth */
    public final void setPrecision(int value) { precision = value; }

    private int precision;

    /** @return bytes per scan line */
    public final int getComponentCount() { return componentCount; }

    /** @param value bytes per scan line */
    public final void setComponentCount(int value) { componentCount = value; }

    private int componentCount;

    /** @return number of components in the frame */
    public final int getSpectralStart() { return spectralStart; }

    /** @param value number of components in the frame */
    public final void setSpectralStart(int value) { spectralStart = value; }

    private int spectralStart;

    /** @return value read from the scan header before the scan mode */
    public final int getSpectralEnd() { return spectralEnd; }

    /** @param value value read from the scan header before the scan mode */
    public final void setSpectralEnd(int value) { spectralEnd = value; }

    private int spectralEnd;

    /** @return scan operation mode */
    public final int getScanMode() { return scanMode; }

    /** @param value scan operation mode */
    public final void setScanMode(int value) { scanMode = value; }

    private int scanMode;

    /** @return LSE parameters */
    public final Thresholds getLseParams() { return lseParams; }

    /** @param value LSE parameters */
    public final void setLseParams(Thresholds value) { lseParams = value; }

    private Thresholds lseParams;

    /** @return restart interval */
    public final int getRestartInterval() { return restartInterval; }

    private int restartInterval = 0;

    /** @return per-component horizontal sampling factors */
    public final byte[] getHorizontalSampling() { return horizontalSampling; }

    /** @param value per-component horizontal sampling factors */
    public final void setHorizontalSampling(byte[] value) { horizontalSampling = value; }

    private byte[] horizontalSampling;

    /** @return per-component vertical sampling factors */
    public final byte[] getVerticalSampling() { return verticalSampling; }

    /** @param value per-component vertical sampling factors */
    public final void setVerticalSampling(byte[] value) { verticalSampling = value; }

    private byte[] verticalSampling;

    /** @return maximum horizontal sampling factor across all components */
    public final byte getMaxHorizontalFactor() { return maxHorizontalFactor; }

    /** @param value maximum horizontal sampling factor */
    public final void setMaxHorizontalFactor(byte value) { maxHorizontalFactor = value; }

    private byte maxHorizontalFactor;

    /** @return maximum vertical sampling factor across all components */
    public final byte getMaxVerticalFactor() { return maxVerticalFactor; }

    /** @param value maximum vertical sampling factor */
    public final void setMaxVerticalFactor(byte value) { maxVerticalFactor = value; }

    public byte maxVerticalFactor;

    /** @return per-component width scaled relative to max sampling */
    public final int[] getHorizontalScales() { return horizontalScales; }

    /** @param value per-component width scale factors */
    public final void setHorizontalScales(int[] value) { horizontalScales = value; }

    private int[] horizontalScales;

    /** @return per-component height scaled relative to max sampling */
    public final int[] getVerticalScales() { return verticalScales; }

    /** @param value per-component height scale factors */
    public final void setVerticalScales(int[] value) { verticalScales = value; }

    private int[] verticalScales;

    /**
     * Computes per-component scaled widths and heights based on
     * the sampling factors relative to their maximums.
     */
    public final void computeScaleTables() {
        int hMax = 0;
        int vMax = 0;
        for (int c = 0; c < getSpectralStart(); c++) {
            if ((getHorizontalSampling()[c] & 0xFF) > hMax) hMax = getHorizontalSampling()[c] & 0xFF;
            if ((getVerticalSampling()[c] & 0xFF) > vMax) vMax = getVerticalSampling()[c] & 0xFF;
        }

        setMaxHorizontalFactor((byte)hMax);
        setMaxVerticalFactor((byte)vMax);

        setHorizontalScales(new int[getSpectralStart()]);
        setVerticalScales(new int[getSpectralStart()]);
        for (int c = 0; c < getSpectralStart(); c++) {
            getHorizontalScales()[c] = IntMath.ceilDiv(
                    (getHorizontalSampling()[c] & 0xFF) * getWidth(), hMax);
            getVerticalScales()[c] = IntMath.ceilDiv(
                    (getVerticalSampling()[c] & 0xFF) * getHeight(), vMax);
        }
    }
}
