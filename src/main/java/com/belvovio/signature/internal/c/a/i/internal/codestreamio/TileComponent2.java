package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.vendor.imaging.core.internal.jp2codec.ICloneable;

/**
 * A component of a tile.
 */
public class TileComponent2 implements ICloneable {

    private long originX, originY;
    private long sizeX, sizeY;
    private long offsetX, offsetY;
    private long stepX, stepY;
    private long quantizationStep, guardBits, precision;
    private IntBuffer samples;
    private int flags;

    /**
     * @return X origin.
     */
    public long getOriginX() {
        return originX;
    }

    /**
     * @param originX X origin.
     */
    public void setOriginX(long originX) {
        this.originX = originX;
    }

    /**
     * @return Y origin.
     */
    public long getOriginY() {
        return originY;
    }

    /**
     * @param originY Y origin.
     */
    public void setOriginY(long originY) {
        this.originY = originY;
    }

    /**
     * @return Width of the component.
     */
    public long getSizeX() {
        return sizeX;
    }

    /**
     * @param sizeX Width of the component.
     */
    public void setSizeX(long sizeX) {
        this.sizeX = sizeX;
    }

    /**
     * @return Height of the component.
     */
    public long getSizeY() {
        return sizeY;
    }

    /**
     * @param sizeY Height of the component.
     */
    public void setSizeY(long sizeY) {
        this.sizeY = sizeY;
    }

    /**
     * @return Horizontal offset of the component.
     */
    public long getOffsetX() {
        return offsetX;
    }

    /**
     * @param offsetX Horizontal offset of the component.
     */
    public void setOffsetX(long offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * @return Vertical offset of the component.
     */
    public long getOffsetY() {
        return offsetY;
    }

    /**
     * @param offsetY Vertical offset of the component.
     */
    public void setOffsetY(long offsetY) {
        this.offsetY = offsetY;
    }

    public long getStepX() {
        return stepX;
    }

    public void setStepX(long stepX) {
        this.stepX = stepX;
    }

    public long getStepY() {
        return stepY;
    }

    public void setStepY(long stepY) {
        this.stepY = stepY;
    }

    public long getQuantizationStep() {
        return quantizationStep;
    }

    public void setQuantizationStep(long quantizationStep) {
        this.quantizationStep = quantizationStep;
    }

    public long getGuardBits() {
        return guardBits;
    }

    public void setGuardBits(long guardBits) {
        this.guardBits = guardBits;
    }

    public long getPrecision() {
        return precision;
    }

    public void setPrecision(long precision) {
        this.precision = precision;
    }

    /**
     * @return Sample values.
     */
    public IntBuffer getSamples() {
        return samples;
    }

    /**
     * @param samples Sample values.
     */
    public void setSamples(IntBuffer samples) {
        this.samples = samples;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Creates a copy of this component.
     *
     * @return Returns a copy of this component.
     */
    @Override
    public Object copy() {
        return cloneComponent();
    }

    /**
     * Creates a field-by-field copy of this component; the sample buffer is shared.
     *
     * @return Returns a copy of this component.
     */
    protected Object cloneComponent() {
        TileComponent2 component = new TileComponent2();
        component.flags = this.flags;
        component.stepY = this.stepY;
        component.samples = this.samples;
        component.originX = this.originX;
        component.originY = this.originY;
        component.guardBits = this.guardBits;
        component.sizeX = this.sizeX;
        component.offsetY = this.offsetY;
        component.stepX = this.stepX;
        component.quantizationStep = this.quantizationStep;
        component.precision = this.precision;
        component.sizeY = this.sizeY;
        component.offsetX = this.offsetX;
        return component;
    }
}
