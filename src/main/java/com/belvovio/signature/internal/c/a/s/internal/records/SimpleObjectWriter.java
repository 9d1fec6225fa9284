/*
 * Serializes a StyleRef2 body by handing its style to a new PointSerializer over a BinaryWriter on
 * the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef2;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;

public class SimpleObjectWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        StyleRef2 record = (StyleRef2) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The style is the only content of the body. The method returns true whatever
        // PointSerializer writes.
        new PointSerializer().write(binaryWriter, record.getStyle());
        return true;
    }
}
