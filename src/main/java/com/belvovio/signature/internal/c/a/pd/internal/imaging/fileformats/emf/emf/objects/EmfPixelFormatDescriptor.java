package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * An EMF structure, which describes the requested pixel format.
 */
public final class EmfPixelFormatDescriptor extends EmfObject {

    /**
     * Gets the n size.
     * @return The n size
     */
    public short getNSize() {
        return nSize;
    }

    /**
     * Sets the n size.
     * @param value The value
     */
    public void setNSize(short value) {
        // nSize is stored as given with no check, unlike nVersion.
        this.nSize = value;
    }

    /**
     * The n size.
     */
    private short nSize;

    /**
     * Gets the n version.
     * @return The n version
     */
    public short getNVersion() {
        return nVersion;
    }

    /**
     * Sets the n version.
     * @param value The value
     */
    public void setNVersion(short value) {
        // Only 1 is accepted. Other values throw ArgumentOutOfRangeException and keep the old
        // value, which is 0 until a valid version is set.
        if (value != 1) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.nVersion = value;
    }

    /**
     * The n version.
     */
    private short nVersion;

    /**
     * Gets the DW flags.
     * @return The flags
     */
    public int getDwFlags() {
        // Flags and the three masks are signed Java ints. A value with the top bit set reads back
        // negative, so test bits with masks rather than comparing magnitudes.
        return dwFlags;
    }

    /**
     * Sets the DW flags.
     * @param value The value
     */
    public void setDwFlags(int value) {
        // Any flag combination is stored, with no check against the other fields.
        dwFlags = value;
    }

    /**
     * The flags.
     */
    private int dwFlags;

    /**
     * Gets the i type of the pixel.
     * @return The type of the pixel
     */
    public byte getIPixelType() {
        // The byte fields are signed. A count or shift above 127 reads back negative, so use &
        // 0xFF to read it as 0 to 255.
        return iPixelType;
    }

    /**
     * Sets the i type of the pixel.
     * @param value The value
     */
    public void setIPixelType(byte value) {
        iPixelType = value;
    }

    /**
     * The type of the pixel.
     */
    private byte iPixelType;

    /**
     * Gets the c color bits.
     * @return The color bits
     */
    public byte getCColorBits() {
        return cColorBits;
    }

    /**
     * Sets the c color bits.
     * @param value The value
     */
    public void setCColorBits(byte value) {
        // No check ties the color bit count to the red, green and blue counts, or the shifts to
        // the counts. Inconsistent values are stored as given.
        cColorBits = value;
    }

    /**
     * The color bits.
     */
    private byte cColorBits;

    /**
     * Gets the c red bits.
     * @return The red bits
     */
    public byte getCRedBits() {
        return cRedBits;
    }

    /**
     * Sets the c red bits.
     * @param value The value
     */
    public void setCRedBits(byte value) {
        cRedBits = value;
    }

    /**
     * The red bits.
     */
    private byte cRedBits;

    /**
     * Gets the c red shift.
     * @return The red shift
     */
    public byte getCRedShift() {
        return cRedShift;
    }

    /**
     * Sets the c red shift.
     * @param value The value
     */
    public void setCRedShift(byte value) {
        cRedShift = value;
    }

    /**
     * The red shift.
     */
    private byte cRedShift;

    /**
     * Gets the c green bits.
     * @return The green bits
     */
    public byte getCGreenBits() {
        return cGreenBits;
    }

    /**
     * Sets the c green bits.
     * @param value The value
     */
    public void setCGreenBits(byte value) {
        cGreenBits = value;
    }

    /**
     * The green bits.
     */
    private byte cGreenBits;

    /**
     * Gets the c green shift.
     * @return The green shift
     */
    public byte getCGreenShift() {
        return cGreenShift;
    }

    /**
     * Sets the c green shift.
     * @param value The value
     */
    public void setCGreenShift(byte value) {
        cGreenShift = value;
    }

    /**
     * The green shift.
     */
    private byte cGreenShift;

    /**
     * Gets the c blue bits.
     * @return The blue bits
     */
    public byte getCBlueBits() {
        return cBlueBits;
    }

    /**
     * Sets the c blue bits.
     * @param value The value
     */
    public void setCBlueBits(byte value) {
        cBlueBits = value;
    }

    /**
     * The blue bits.
     */
    private byte cBlueBits;

    /**
     * Gets the c blue shift.
     * @return The blue shift
     */
    public byte getCBlueShift() {
        return cBlueShift;
    }

    /**
     * Sets the c blue shift.
     * @param value The value
     */
    public void setCBlueShift(byte value) {
        cBlueShift = value;
    }

    /**
     * The blue shift.
     */
    private byte cBlueShift;

    /**
     * Gets the c alpha bits.
     * @return The alpha bits
     */
    public byte getCAlphaBits() {
        return cAlphaBits;
    }

    /**
     * Sets the c alpha bits.
     * @param value The value
     */
    public void setCAlphaBits(byte value) {
        cAlphaBits = value;
    }

    /**
     * The alpha bits.
     */
    private byte cAlphaBits;

    /**
     * Gets the c alpha shift.
     * @return The alpha shift
     */
    public byte getCAlphaShift() {
        return cAlphaShift;
    }

    /**
     * Sets the c alpha shift.
     * @param value The value
     */
    public void setCAlphaShift(byte value) {
        cAlphaShift = value;
    }

    /**
     * The alpha shift.
     */
    private byte cAlphaShift;

    /**
     * Gets the c accum bits.
     * @return The accum bits
     */
    public byte getCAccumBits() {
        return cAccumBits;
    }

    /**
     * Sets the c accum bits.
     * @param value The value
     */
    public void setCAccumBits(byte value) {
        // No check ties cAccumBits to the four per-channel accumulation counts that follow.
        cAccumBits = value;
    }

    /**
     * The accum bits.
     */
    private byte cAccumBits;

    /**
     * Gets the c accum red bits.
     * @return The accum red bits
     */
    public byte getCAccumRedBits() {
        return cAccumRedBits;
    }

    /**
     * Sets the c accum red bits.
     * @param value The value
     */
    public void setCAccumRedBits(byte value) {
        cAccumRedBits = value;
    }

    /**
     * The accum red bits.
     */
    private byte cAccumRedBits;

    /**
     * Gets the c accum green bits.
     * @return The accum green bits
     */
    public byte getCAccumGreenBits() {
        return cAccumGreenBits;
    }

    /**
     * Sets the c accum green bits.
     * @param value The value
     */
    public void setCAccumGreenBits(byte value) {
        cAccumGreenBits = value;
    }

    /**
     * The accum green bits.
     */
    private byte cAccumGreenBits;

    /**
     * Gets the c accum blue bits.
     * @return The accum blue bits
     */
    public byte getCAccumBlueBits() {
        return cAccumBlueBits;
    }

    /**
     * Sets the c accum blue bits.
     * @param value The value
     */
    public void setCAccumBlueBits(byte value) {
        cAccumBlueBits = value;
    }

    /**
     * The accum blue bits.
     */
    private byte cAccumBlueBits;

    /**
     * Gets the c accum alpha bits.
     * @return The accum alpha bits
     */
    public byte getCAccumAlphaBits() {
        return cAccumAlphaBits;
    }

    /**
     * Sets the c accum alpha bits.
     * @param value The value
     */
    public void setCAccumAlphaBits(byte value) {
        cAccumAlphaBits = value;
    }

    /**
     * The accum alpha bits.
     */
    private byte cAccumAlphaBits;

    /**
     * Gets the c depth bits.
     * @return The depth bits
     */
    public byte getCDepthBits() {
        return cDepthBits;
    }

    /**
     * Sets the c depth bits.
     * @param value The value
     */
    public void setCDepthBits(byte value) {
        cDepthBits = value;
    }

    /**
     * The depth bits.
     */
    private byte cDepthBits;

    /**
     * Gets the c stencil bits.
     * @return The stencil bits
     */
    public byte getCStencilBits() {
        return cStencilBits;
    }

    /**
     * Sets the c stencil bits.
     * @param value The value
     */
    public void setCStencilBits(byte value) {
        cStencilBits = value;
    }

    /**
     * The stencil bits.
     */
    private byte cStencilBits;

    /**
     * Gets the c aux buffers.
     * @return The aux buffers
     */
    public byte getCAuxBuffers() {
        return cAuxBuffers;
    }

    /**
     * Sets the c aux buffers.
     * @param value The value
     */
    public void setCAuxBuffers(byte value) {
        cAuxBuffers = value;
    }

    /**
     * The aux buffers.
     */
    private byte cAuxBuffers;

    /**
     * Gets the i type of the layer.
     * @return The type of the layer
     */
    public byte getILayerType() {
        return iLayerType;
    }

    /**
     * Sets the i type of the layer.
     * @param value The value
     */
    public void setILayerType(byte value) {
        iLayerType = value;
    }

    /**
     * The type of the layer.
     */
    private byte iLayerType;

    /**
     * Gets the b reserved.
     * @return The reserved
     */
    public byte getBReserved() {
        return bReserved;
    }

    /**
     * Sets the b reserved.
     * @param value The value
     */
    public void setBReserved(byte value) {
        // The reserved byte is stored as given and is not forced to 0.
        bReserved = value;
    }

    /**
     * The reserved.
     */
    private byte bReserved;

    /**
     * Gets the DW layer mask.
     * @return The layer mask
     */
    public int getDwLayerMask() {
        return dwLayerMask;
    }

    /**
     * Sets the DW layer mask.
     * @param value The value
     */
    public void setDwLayerMask(int value) {
        // The mask is stored as given. No relation to the layer type is checked.
        dwLayerMask = value;
    }

    /**
     * The layer mask.
     */
    private int dwLayerMask;

    /**
     * Gets the DW visible mask.
     * @return The visible mask
     */
    public int getDwVisibleMask() {
        return dwVisibleMask;
    }

    /**
     * Sets the DW visible mask.
     * @param value The value
     */
    public void setDwVisibleMask(int value) {
        dwVisibleMask = value;
    }

    /**
     * The visible mask.
     */
    private int dwVisibleMask;

    /**
     * Gets the DW damage mask.
     * @return The damage mask
     */
    public int getDwDamageMask() {
        return dwDamageMask;
    }

    /**
     * Sets the DW damage mask.
     * @param value The value
     */
    public void setDwDamageMask(int value) {
        dwDamageMask = value;
    }

    /**
     * The damage mask.
     */
    private int dwDamageMask;

}
