/*
 * Decodes a SequenceStyle record from the stream in a fixed field order: four byte flags, three
 * 16-bit offsets, two more byte flags, a rectangle and then, only for an active record, a layer
 * table read by LayerReader. The decoded record replaces message_data[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.LayerReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RecordReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.SequenceStyle;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ByteSequenceFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        SequenceStyle elem = new SequenceStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);
        // Each flag byte is boxed and passed to TypeHelper.convert with the same second argument;
        // the reads must keep this order because the reader advances one byte per call.
        elem.setFlagA(TypeHelper.convert(Byte.valueOf(bin.readByte()), 6));
        elem.setFlagB(TypeHelper.convert(Byte.valueOf(bin.readByte()), 6));
        elem.setFlagC(TypeHelper.convert(Byte.valueOf(bin.readByte()), 6));
        elem.setFlagD(TypeHelper.convert(Byte.valueOf(bin.readByte()), 6));
        elem.setOffsetX(bin.readInt16());
        elem.setOffsetY(bin.readInt16());
        elem.setOffsetZ(bin.readInt16());
        elem.setFlagE(TypeHelper.convert(Byte.valueOf(bin.readByte()), 6));
        elem.setFlagF(TypeHelper.convert(Byte.valueOf(bin.readByte()), 6));
        elem.setBounds(RecordReader.readRect(bin));
        // isActive is checked only after every field above is set; when it returns false, no table
        // bytes are read from the stream.
        if (elem.isActive())
            elem.setTable(LayerReader.readLayer(bin));
        message_data[0] = elem;
        return true;
    }
}
