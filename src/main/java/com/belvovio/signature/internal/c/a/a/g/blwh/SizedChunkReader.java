/*
 * Reads a generic signed chunk into a RawRecord. If the first 4 bytes match neither of two
 * accepted signatures, it returns null and rewinds the slice. canDecode returns false for every
 * input, so signature probing never selects this reader.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RawRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class SizedChunkReader implements Decoder {

    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        return false;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        RawRecord rawRecord;
        long position = streamSlice.getPosition();
        int readInt = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        // The size field is 8 bytes only for a known id with i equal to 2, otherwise 4. The 8-byte
        // value is narrowed to int before use.
        if (readInt == 943868237 || readInt == 943863348) {
            int readInt2 = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
            rawRecord = new RawRecord(readInt, readInt2);
            readInt = (!SignatureRecord.isKnownId(readInt2) || i != 2) ? ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0) : (int) ByteConverter.readLong(TiffStrings.readBytes(streamSlice, 8L), 0);
            rawRecord.setData(TiffStrings.readBytes(streamSlice, readInt));
            return rawRecord;
        }
        // Returns to the starting position, so a rejected chunk leaves the slice where it was
        // before the call.
        streamSlice.seek(position, 0);
        rawRecord = null;
        return rawRecord;
    }
}
