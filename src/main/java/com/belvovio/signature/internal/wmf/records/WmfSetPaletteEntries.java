/*
 * Serializes a record kept on a LinkRecord: an unsigned 16-bit weight, an unsigned 16-bit entry
 * count, then that many 32-bit ints stored as the values of the LinkRecord's target. The count is
 * not kept on the record; on read it only sizes the array, and on write it is recomputed from the
 * array length. Both methods throw ArgumentException2 when no LinkRecord is found.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.LinkRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetPaletteEntries extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        LinkRecord paletteArgb32Entries = TypeUtils.findRecord(recordObject, LinkRecord.class);
        if (paletteArgb32Entries == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        paletteArgb32Entries.setWeight(reader.readUnsignedShort());
        // The count must be read before the entries because it tells readInts how many to take; a
        // count of 3 reads three ints, and a count of 0 yields no entries.
        int dwCount = reader.readUnsignedShort();
        paletteArgb32Entries.getTarget().setValues(reader.readInts(dwCount));
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {

        LinkRecord paletteArgb32Entries = TypeUtils.findRecord(recordObject, LinkRecord.class);
        if (paletteArgb32Entries == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // The array length feeds the count field below, so a null array is rejected with its own
        // message before anything is written.
        if (paletteArgb32Entries.getTarget().getValues() == null)
            throw new ArgumentException2("wmfSetPalentries PaletteArgb32Entries not be null");

        writer.writeUInt16(paletteArgb32Entries.getWeight());
        // Taking the count from the array keeps it equal to the number of ints written on the next
        // line.
        writer.writeUInt16(paletteArgb32Entries.getTarget().getValues().length);
        writer.writeInt32Array(paletteArgb32Entries.getTarget().getValues());

    }
}
