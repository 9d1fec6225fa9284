package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

/**
 * Recognises its tag through the first two ints and leaves parsing to EmbeddedResourceFactory,
 * constructed with 32. Apart from that value and the key it checks, it matches
 * VersionedHeaderParser.
 */
public class WideHeaderParser extends EmbeddedResourceFactory implements Decoder
{
    public WideHeaderParser()
    {
        super(32);
    }

    @Override
    public boolean canDecode(StreamSlice stream, int headerSize)
    {
        boolean result = false;
        byte[] buffer = new byte[8];
        // An incomplete 8-byte read yields false.
        if (stream.read(buffer) == 8)
        {
            int type = ByteConverter.readInt(buffer, 0);
            int version = ByteConverter.readInt(buffer, 4);
            // "8BIM" signature with the "Lr32" key
            result = (943868237 == type) && (1282552626 == version);
        }

        return result;
    }

    @Override
    public SignatureRecord readEmbeddedResource(StreamSlice stream, int headerSize)
    {
        // Delegates unchanged to EmbeddedResourceFactory, configured by the 32 passed in the
        // constructor.
        return super.readEmbeddedResource(stream, headerSize);
    }
}
