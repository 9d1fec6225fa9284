/*
 * Mutable holder of colour data: three float arrays, a float gamma and five byte indices. The
 * accessors store and return values without validating or copying them.
 */
package com.belvovio.signature.internal.raw.decoder;

public class ColorProfile {
    /**
     * Each array starts as three zeros. Getters return the stored array and setters keep the
     * caller's reference, so a write through any holder is seen by all of them.
     */
    private float[] primaries = new float[3];
    private float[] whitePoint = new float[3];
    private float[] gammaCurve = new float[3];
    /**
     * Stays 0.0f until setGamma is called.
     */
    private float gamma;
    /**
     * The indices are signed bytes, ranging from -128 to 127, so an int above 127 cast to byte
     * wraps to a negative value.
     */
    private byte redIndex;
    private byte greenIndex;
    private byte blueIndex;
    private byte alphaIndex;
    private byte extraIndex;

    public float[] getPrimaries() {
        return this.primaries;
    }

    public void setPrimaries(float[] value) {
        this.primaries = value;
    }

    public float[] getWhitePoint() {
        return this.whitePoint;
    }

    public void setWhitePoint(float[] value) {
        this.whitePoint = value;
    }

    public float[] getGammaCurve() {
        return this.gammaCurve;
    }

    public void setGammaCurve(float[] value) {
        this.gammaCurve = value;
    }

    public float getGamma() {
        return this.gamma;
    }

    public void setGamma(float value) {
        this.gamma = value;
    }

    public byte getRedIndex() {
        return this.redIndex;
    }

    public void setRedIndex(byte value) {
        this.redIndex = value;
    }

    public byte getGreenIndex() {
        return this.greenIndex;
    }

    public void setGreenIndex(byte value) {
        this.greenIndex = value;
    }

    public byte getBlueIndex() {
        return this.blueIndex;
    }

    public void setBlueIndex(byte value) {
        this.blueIndex = value;
    }

    public byte getAlphaIndex() {
        return this.alphaIndex;
    }

    public void setAlphaIndex(byte value) {
        this.alphaIndex = value;
    }

    public byte getExtraIndex() {
        return this.extraIndex;
    }

    public void setExtraIndex(byte value) {
        this.extraIndex = value;
    }

}
