package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.dwg.objects.field.FieldObject;
import com.belvovio.signature.internal.dwg.objects.field.FieldValue;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

/**
 * Adds the value header, extra and label data that PointRecord leaves empty.
 */
public class PointRecordExt extends PointRecord {
    public PointRecordExt(BitBuffer val, FieldObject f, Document2 owner) {
        super(val, f, owner);
    }

    /**
     Override this block if label data are included.

     @param village Entity.
     */
    @Override
    protected void writeValueHeader(FieldValue village) {
        Integer v = village.getAttribute93();
        // A missing attribute 93 is written as 0.
        writeInt(null == v ? 0 : v);
    }

    /**
     Override this block if label data is included.

     @param master Entity.
     */
    @Override
    protected void writeExtra(FieldValue master) {
        // A missing attribute 94 is written as 0, followed by texts 300 and 302.
        Integer v = master.getAttribute94();
        writeInt(null == v ? 0 : v);

        writeText(master.getAttribute300());
        writeText(master.getAttribute302());
    }

    /**
     Override this block if label data is included.

     @param data Entity Text.
     */
    @Override
    protected void writeLabel(String data) {
        byte[] raw = ByteUtils.encodeDefault(data, owner.getProperties());

        // The length prefix counts the encoded bytes plus the two-byte zero terminator, so 5
        // encoded bytes give 7.
        writeShort((short)(raw.length + 2));

        for (byte r : raw) {
            writeByte(r);
        }

        // END Word
        writeByte((byte)0);
        writeByte((byte)0);
    }
}
