package com.belvovio.signature.internal.apngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

/// <summary>
/// The Animation Control chunk (acTL)
/// </summary>
public class AnimationControlChunk extends PngChunk
{
    private int frameCount;
    private int playCount;

    /// <summary>
    /// Get the number of frames described by the APNG.
    /// </summary>
    public final int getFrameCount()
    {
        return frameCount;
    }

    public final void setFrameCount(int value)
    {
        frameCount = value;
    }

    /// <summary>
    /// Get the number of times to loop this APNG.
    /// </summary>
    public final int getPlayCount()
    {
        return playCount;
    }

    public final void setPlayCount(int value)
    {
        playCount = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // The 12 bytes are the 4-byte chunk type, then frame count and play count at 4 bytes each.
        // Masking widens each int to an unsigned long, so all 32 bits survive even when the int is
        // negative.
        byte[] data = new byte[12];
        BitConverter2.writeLowInt(ChunkType.ACTL, data, 0);
        BitConverter2.writeLowInt(this.frameCount & 0xffffffffL, data, 4);
        BitConverter2.writeLowInt(this.playCount & 0xffffffffL, data, 8);
        return data;
    }
}
