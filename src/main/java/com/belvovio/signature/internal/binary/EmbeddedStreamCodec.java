/*
 * Wraps path points in a length-prefixed block. Reading takes the int length, hands it to
 * PathPointsCodec as the bound, then fails if more bytes were consumed than the length allows.
 * Writing first serializes the points into a memory stream so the exact byte count is known before
 * the prefix is written. Only then does it copy the bytes to the real writer.
 */
package com.belvovio.signature.internal.binary;

/**
 * 
 * Provides methods to work with embedded streams.
 */
public final class EmbeddedStreamCodec
{
    
    /**
     * Reads a embedded stream.
     * 
     * @param reader The reader.
     * 
     * @return The embedded stream object.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Shadow readEmbedded(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Shadow emb = new com.belvovio.signature.internal.c.a.a.g.records4.Shadow();
        int len = reader.readInt();
        long pos = reader.getStream().getPosition();
        emb.setTarget(PathPointsCodec.readPathPoints(reader, true, len));
        // Reading fewer bytes than len passes this check; only reading past the declared block
        // fails.
        if ((int)(reader.getStream().getPosition() - pos) > len)
            throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Stream position is out of object bounds.");
        
        return emb;
    }
    
    /**
     * Writes a embedded stream.
     * 
     * @param emb The embedded stream object.
     * @param writer The writer.
     */
    public static void writeEmbedded(com.belvovio.signature.internal.c.a.a.g.records4.Shadow emb, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        byte[] edata;
        // The points go to a memory buffer because the length prefix must come before the data and
        // is not known until serialization finishes.
        com.belvovio.signature.internal.io2.MemoryStream2 ms = new com.belvovio.signature.internal.io2.MemoryStream2();
        try
        {
            com.belvovio.signature.internal.io.BinaryWriter mwriter = new com.belvovio.signature.internal.io.BinaryWriter(ms);
            try
            {
                PathPointsCodec.writePathPoints(emb.getTarget(), mwriter, true);
            }
            finally
            {
                // The inner writer is disposed before toArray, and the memory stream is disposed
                // afterwards, in nested finally blocks so both are released even if writing
                // throws.
                mwriter.dispose();
            }
            edata = ms.toArray();
        }
        finally
        {
            ms.dispose();
        }
        
        writer.writeInt(edata.length);
        writer.writeBytes(edata, 0, edata.length);
    }
}
