/*
 * Reads a NamedBlobRecord made of three ints, then an ASCII label whose byte length is the second
 * int (kind), then a blob whose length is the third int (count). This class implements only
 * reading.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.NamedBlobRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class EmbeddedDataCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        NamedBlobRecord record = new NamedBlobRecord(arr[0]);
        record.setFlags(reader.readInt());
        record.setKind(reader.readInt());
        record.setCount(reader.readInt());
        byte[] buf = reader.readBytes(record.getKind());
        record.setLabel(AsciiEncoding.getInstance().decode(buf));
        record.setBlob(reader.readBytes(record.getCount()));
        // Slot 0 is replaced so the caller sees the typed record instead of the generic one.
        arr[0] = record;
        return true;
    }
}
