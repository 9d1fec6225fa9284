/*
 * Fills a BorderStyle2 from the first record with four consecutive 32-bit integers, sixteen bytes
 * in all, going to a new packed pattern's magic number, the layer, the width and the dash, in that
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.records7.BorderStyle2;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedValue;

/**
 * Represents the Paragraph loader.
 */
public final class ParagraphLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        BorderStyle2 table = new BorderStyle2(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // A fresh PackedValue is installed first so that the following getPattern call returns
        // this new object rather than any earlier pattern.
        table.setPattern(new PackedValue());
        table.getPattern().setMagicNumber(reader.readInt32());
        table.setLayer(reader.readInt32());
        table.setWidth(reader.readInt32());
        table.setDash(reader.readInt32());
        records[0] = table;
        return true;
    }
}
