/*
 * Reads a metafile payload: an unsigned type, a 32-bit data size, and then exactly that many
 * bytes, refusing any size larger than what the stream still holds.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.EmfMetafileRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;

public class BitmapRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        EmfMetafileRecord obj = new EmfMetafileRecord();
        obj.setType(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setDataSize(reader.readUInt32());
        // The size is masked to unsigned before the check; for example, with length 1000, position
        // 950 and size 100, remaining is 50 and the read throws.
        long dataSize = obj.getDataSize() & 0xFFFFFFFFL;
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        if (dataSize > remaining) {
            throw new WmfStrictException("Metafile data size is out of stream bounds.");
        }
        obj.setData(reader.readBytes((int) obj.getDataSize()));
        return obj;
    }
}
