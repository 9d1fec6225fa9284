package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.EmptyResource;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;

/**
 * Matches one tagged block and keeps its length-prefixed payload as raw bytes inside an
 * EmptyResource. canDecode consumes eight bytes to compare the two leading ints.
 * readEmbeddedResource seeks to offset 8 on its own and reads the length, then the data.
 */
public class RawBlockParser2 implements Decoder
{
    @Override
    public final boolean canDecode(StreamSlice stream, int headerSize)
    {
        boolean result = false;
        byte[] buffer = new byte[8];
        // Fewer than 8 bytes available means no match.
        if (stream.read(buffer) == 8)
        {
            int type = ByteConverter.readInt(buffer, 0);
            int version = ByteConverter.readInt(buffer, 4);
            // "8BIM" signature with the "nvrt" key
            result = (943868237 == type) && (1853256308 == version);
        }

        return result;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int headerSize)
    {
        // The payload length is the 4-byte int at offset 8; headerSize does not widen it.
        stream.seek(8L, 0);
        byte[] buffer = TiffStrings.readBytes(stream, 4);
        int dataSize = ByteConverter.readInt(buffer, 0);
        byte[] data = TiffStrings.readBytes(stream, dataSize);
        return new EmptyResource(data);
    }
}
