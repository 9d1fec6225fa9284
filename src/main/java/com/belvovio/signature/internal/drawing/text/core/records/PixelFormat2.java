/*
 * Pixel-format description record. It holds a size and version header and an int flag word. Byte
 * fields cover pixel type, color depths and shifts, accumulation, depth, stencil and auxiliary
 * buffers, layer type and a reserved byte, and three int masks follow. setVersion is the only
 * setter that validates; every other setter stores its argument as given. A fresh instance has
 * every field at zero, including version, a value setVersion itself would reject.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.drawing.text.core.errors.ArgumentOutOfRangeException2;

public final class PixelFormat2 extends Record {
    private short size;
    private short version;
    private int flags;
    /**
     * All byte fields are signed: a bit count or shift above 127 reads back negative, e.g. (byte)
     * 200 is -56, so read them with & 0xFF.
     */
    private byte pixelType;
    private byte colorBits;
    /**
     * Each color channel has a bits field and a shift field; these are independent, and nothing
     * here checks that they fit inside colorBits.
     */
    private byte redBits;
    private byte redShift;
    private byte greenBits;
    private byte greenShift;
    private byte blueBits;
    private byte blueShift;
    private byte alphaBits;
    private byte alphaShift;
    /**
     * accumBits and the four per-channel accumulation counts are separate fields, and no code here
     * keeps them consistent.
     */
    private byte accumBits;
    private byte accumRedBits;
    private byte accumGreenBits;
    private byte accumBlueBits;
    private byte accumAlphaBits;
    private byte depthBits;
    private byte stencilBits;
    private byte auxBuffers;
    private byte layerType;
    private byte reserved;
    /**
     * The three masks are full 32-bit ints, so a negative value means bit 31 is set.
     */
    private int visibleMask;
    private int layerMask;
    private int transparentMask;

    public short getSize() {
        return size;
    }

    /**
     * size is a short, so values above 32767 must be narrowed by the caller and read back
     * negative.
     */
    public void setSize(short value) {
        size = value;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        // Only 1 is accepted; any other value throws ArgumentOutOfRangeException2, and the stored
        // version stays as it was.
        if (value != 0x0001) {
            throw new ArgumentOutOfRangeException2("value");
        }
        version = value;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * The flag word is a full int stored unchanged, with no check of individual bits.
     */
    public void setFlags(int value) {
        flags = value;
    }

    public byte getPixelType() {
        return pixelType;
    }

    public void setPixelType(byte value) {
        pixelType = value;
    }

    public byte getColorBits() {
        return colorBits;
    }

    public void setColorBits(byte value) {
        colorBits = value;
    }

    public byte getRedBits() {
        return redBits;
    }

    public void setRedBits(byte value) {
        redBits = value;
    }

    public byte getRedShift() {
        return redShift;
    }

    public void setRedShift(byte value) {
        redShift = value;
    }

    public byte getGreenBits() {
        return greenBits;
    }

    public void setGreenBits(byte value) {
        greenBits = value;
    }

    public byte getGreenShift() {
        return greenShift;
    }

    public void setGreenShift(byte value) {
        greenShift = value;
    }

    public byte getBlueBits() {
        return blueBits;
    }

    public void setBlueBits(byte value) {
        blueBits = value;
    }

    public byte getBlueShift() {
        return blueShift;
    }

    public void setBlueShift(byte value) {
        blueShift = value;
    }

    public byte getAlphaBits() {
        return alphaBits;
    }

    public void setAlphaBits(byte value) {
        alphaBits = value;
    }

    public byte getAlphaShift() {
        return alphaShift;
    }

    public void setAlphaShift(byte value) {
        alphaShift = value;
    }

    public byte getAccumBits() {
        return accumBits;
    }

    public void setAccumBits(byte value) {
        accumBits = value;
    }

    public byte getAccumRedBits() {
        return accumRedBits;
    }

    public void setAccumRedBits(byte value) {
        accumRedBits = value;
    }

    public byte getAccumGreenBits() {
        return accumGreenBits;
    }

    public void setAccumGreenBits(byte value) {
        accumGreenBits = value;
    }

    public byte getAccumBlueBits() {
        return accumBlueBits;
    }

    public void setAccumBlueBits(byte value) {
        accumBlueBits = value;
    }

    public byte getAccumAlphaBits() {
        return accumAlphaBits;
    }

    public void setAccumAlphaBits(byte value) {
        accumAlphaBits = value;
    }

    public byte getDepthBits() {
        return depthBits;
    }

    public void setDepthBits(byte value) {
        depthBits = value;
    }

    public byte getStencilBits() {
        return stencilBits;
    }

    public void setStencilBits(byte value) {
        stencilBits = value;
    }

    public byte getAuxBuffers() {
        return auxBuffers;
    }

    public void setAuxBuffers(byte value) {
        auxBuffers = value;
    }

    public byte getLayerType() {
        return layerType;
    }

    public void setLayerType(byte value) {
        layerType = value;
    }

    public byte getReserved() {
        return reserved;
    }

    public void setReserved(byte value) {
        reserved = value;
    }

    public int getVisibleMask() {
        return visibleMask;
    }

    public void setVisibleMask(int value) {
        visibleMask = value;
    }

    public int getLayerMask() {
        return layerMask;
    }

    public void setLayerMask(int value) {
        layerMask = value;
    }

    public int getTransparentMask() {
        return transparentMask;
    }

    public void setTransparentMask(int value) {
        transparentMask = value;
    }
}
