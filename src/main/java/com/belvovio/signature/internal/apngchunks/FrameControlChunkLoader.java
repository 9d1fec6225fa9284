/*
 * Decodes the body of an fcTL chunk into a FrameControlChunk. ChunkLoader.readChunk calls it after
 * the length and type fields have been consumed, and readChunk also checks the CRC.
 */
package com.belvovio.signature.internal.apngchunks;

import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

/// <summary>
/// Loader for Frame Control chunks
/// </summary>
public class FrameControlChunkLoader extends ChunkLoader
{
    @Override
    public int getChunkType()
    {
        return ChunkType.FCTL;
    }

    @Override
    protected PngChunk readChunkData(PngStream stream, int length)
    {
        FrameControlChunk chunk = new FrameControlChunk();
        chunk.setSequenceNumber(stream.readInt32());
        chunk.setWidth(stream.readInt32());
        chunk.setHeight(stream.readInt32());
        chunk.setXOffset(stream.readInt32());
        chunk.setYOffset(stream.readInt32());
        // The two delays are read as unsigned 16-bit values, and a stored denominator of 0 is
        // later reported as 100 by getDelayDen.
        chunk.setDelayNum(stream.readUInt16());
        chunk.setDelayDen(stream.readUInt16());
        chunk.setDisposeOp((byte) stream.readByte());
        chunk.setBlendOp((byte) stream.readByte());
        // Exactly 26 bytes are read whatever length says; readChunk then seeks to the declared
        // chunk end.
        return chunk;
    }
}
