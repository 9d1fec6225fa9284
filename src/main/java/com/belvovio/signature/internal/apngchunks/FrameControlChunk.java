package com.belvovio.signature.internal.apngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

/// <summary>
/// The Frame Control chunk (fcTL)
/// </summary>
public class FrameControlChunk extends PngChunk
{
    /**
     * The denominator used when the stored one is zero. A delay of 5/0 then plays as 5/100 of a
     * second.
     */
    private static final int DEFAULT_DELAY_DEN = 100;

    private int sequenceNumber;
    private int width;
    private int height;
    private int xOffset;
    private int yOffset;
    private int delayNum;
    private int delayDen;
    /**
     * Holds one of the DisposeOp byte values.
     */
    private byte disposeOp;
    /**
     * Holds one of the BlendOp byte values. BlendingPixelLoader rejects any other value.
     */
    private byte blendOp;

    /// <summary>
    /// Gets the sequence number of the animation chunk.
    /// </summary>
    public final int getSequenceNumber()
    {
        return sequenceNumber;
    }

    public final void setSequenceNumber(int value)
    {
        sequenceNumber = value;
    }

    /// <summary>
    /// Width of the frame.
    /// </summary>
    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    /// <summary>
    /// Height of the frame.
    /// </summary>
    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    /// <summary>
    /// X position at which to render the frame.
    /// </summary>
    public final int getXOffset()
    {
        return xOffset;
    }

    public final void setXOffset(int value)
    {
        xOffset = value;
    }

    /// <summary>
    /// Y position at which to render the frame.
    /// </summary>
    public final int getYOffset()
    {
        return yOffset;
    }

    public final void setYOffset(int value)
    {
        yOffset = value;
    }

    /// <summary>
    /// Frame delay fraction numerator.
    /// </summary>
    public final int getDelayNum()
    {
        return delayNum;
    }

    public final void setDelayNum(int value)
    {
        delayNum = value;
    }

    /// <summary>
    /// Frame delay fraction denominator; 100 when the stored value is 0.
    /// </summary>
    public final int getDelayDen()
    {
        // Only the low 16 bits are tested. A stored 0x10000 therefore also yields 100.
        return (delayDen & 0xffff) > 0 ? delayDen : DEFAULT_DELAY_DEN;
    }

    public final void setDelayDen(int value)
    {
        delayDen = value;
    }

    /// <summary>
    /// Dispose operation of this frame.
    /// </summary>
    public final byte getDisposeOp()
    {
        return disposeOp;
    }

    public final void setDisposeOp(byte value)
    {
        disposeOp = value;
    }

    /// <summary>
    /// Blend operation of this frame.
    /// </summary>
    public final byte getBlendOp()
    {
        return blendOp;
    }

    public final void setBlendOp(byte value)
    {
        blendOp = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // Layout: type at 0, sequence number, width, height, x and y offsets at 4 to 20, delay
        // numerator at 24, denominator at 26, dispose op at 28, blend op at 29. That is 30 bytes
        // in all.
        byte[] data = new byte[30];
        BitConverter2.writeLowInt(ChunkType.FCTL, data, 0);
        BitConverter2.writeLowInt(this.sequenceNumber & 0xffffffffL, data, 4);
        BitConverter2.writeLowInt(this.width & 0xffffffffL, data, 8);
        BitConverter2.writeLowInt(this.height & 0xffffffffL, data, 12);
        BitConverter2.writeLowInt(this.xOffset & 0xffffffffL, data, 16);
        BitConverter2.writeLowInt(this.yOffset & 0xffffffffL, data, 20);
        BitConverter2.writeShortValue(this.delayNum, data, 24);
        // Uses the getter, so a stored zero is written out as 100.
        BitConverter2.writeShortValue(getDelayDen(), data, 26);
        data[28] = this.disposeOp;
        data[29] = this.blendOp;
        return data;
    }
}
