/*
 * Recognizes a block by its key, peeks at the two-byte version at the start of the body, then
 * rewinds and reads the whole body. Version 2 builds a FixedLabColorSpace, version 3 builds a
 * FloatLabColorSpace, and any other version throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.FixedLabColorSpace;
import com.belvovio.signature.internal.c.a.a.g.linkdata.FloatLabColorSpace;
import com.belvovio.signature.internal.c.a.a.g.linkdata.OpacityEffect;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class VersionedResourceLoader implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "phfl" key
            output = signature == 943868237 && 1885890156 == type;
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        stream.seek(8L, 0);
        int length = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        long position = stream.getPosition();
        // This is only a peek; the version is read again as part of bytes.
        short version = ByteConverter.readShort(TiffStrings.readBytes(stream, 2L), 0);
        // Rewinding makes the bytes passed to either constructor start with the version field.
        stream.seek(position, 0);
        // Exactly length bytes are read, which leaves the stream at the end of the body.
        byte[] bytes = TiffStrings.readBytes(stream, length);
        OpacityEffect headValue = null;
        switch (version) {
            case 2: 
                headValue = new FixedLabColorSpace(bytes);
                break;
            case 3: 
                headValue = new FloatLabColorSpace(bytes);
                break;
            default: 
                // Any other version, for example 1 or 4, stops parsing here.
                throw new NotSupportedException("Version of PhflResource is not supported");
        }
        return headValue;
    }
}
