/*
 * Recognises one tagged block and stores its payload in a StringResource, first padding the byte
 * array with zeros to a multiple of 4. Detection reads and compares only the first two ints.
 * Reading seeks back to offset 8 and takes a 4-byte length, then that many payload bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.linkdata.StringResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;

public class PaddedBytesParser implements Decoder
{
    @Override
    public boolean canDecode(StreamSlice stream, int headerSize)
    {
        boolean result = false;
        byte[] buffer = new byte[8];
        if (stream.read(buffer) == 8)
        {
            int type = ByteConverter.readInt(buffer, 0);
            int version = ByteConverter.readInt(buffer, 4);
            // "8BIM" signature with the "luni" key
            result = (943868237 == type) && (1819635305 == version);
        }

        return result;
    }

    @Override
    public SignatureRecord readEmbeddedResource(StreamSlice stream, int headerSize)
    {
        // headerSize is ignored; the length field here is always 4 bytes wide.
        stream.seek(8L, 0);
        byte[] buffer = TiffStrings.readBytes(stream, 4);
        int totalSize = ByteConverter.readInt(buffer, 0);
        byte[] data = TiffStrings.readBytes(stream, totalSize);
        // Example: a totalSize of 10 gives 10 % 4 = 2, so buf has 10 + (4 - 2) = 12 bytes, and the
        // last two stay zero because a new Java array starts zeroed. A totalSize of 8 is kept as
        // read.
        if ((totalSize % 4) != 0)
        {
            byte[] buf = new byte[totalSize + (4 - (totalSize % 4))];
            SystemArray.copyRaw(data, 0, buf, 0, totalSize);
            data = buf;
        }

        StringResource resource = new StringResource();
        resource.setData(data);
        return resource;
    }
}
