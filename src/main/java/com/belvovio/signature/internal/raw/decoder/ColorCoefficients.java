package com.belvovio.signature.internal.raw.decoder;

/**
 * Plain holder with no constructor logic; scale and every channel start at 0 until set.
 */
public class ColorCoefficients {
    private float scale;
    /**
     * Channels are signed bytes, so 255 reads back as -1. Mask with 0xFF to recover 0..255.
     */
    private byte channelA;
    private byte channelB;
    private byte channelC;
    private byte channelD;

    /**
     * Returns the value of scale property.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Sets new value of scale property.
     */
    public void setScale(float value) {
        scale = value;
    }

    /**
     * Returns the value of channelA property.
     */
    public byte getChannelA() {
        return channelA;
    }

    /**
     * Sets new value of channelA property.
     */
    public void setChannelA(byte value) {
        channelA = value;
    }

    /**
     * Returns the value of channelB property.
     */
    public byte getChannelB() {
        return channelB;
    }

    /**
     * Sets new value of channelB property.
     */
    public void setChannelB(byte value) {
        channelB = value;
    }

    /**
     * Returns the value of channelC property.
     */
    public byte getChannelC() {
        return channelC;
    }

    /**
     * Sets new value of channelC property.
     */
    public void setChannelC(byte value) {
        channelC = value;
    }

    /**
     * Returns the value of channelD property.
     */
    public byte getChannelD() {
        return channelD;
    }

    /**
     * Sets new value of channelD property.
     */
    public void setChannelD(byte value) {
        channelD = value;
    }
}
