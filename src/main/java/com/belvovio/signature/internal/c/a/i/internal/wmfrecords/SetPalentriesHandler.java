/*
 * Moves a run of palette entries between the stream and a WmfSetPalentries object. read takes a
 * 16-bit start index, then a 16-bit count, then that many 32-bit entries, and stores the entries
 * on the object's log palette. write rebuilds the same layout, deriving the count from the array
 * it holds. The count is not kept as a field of its own, so on output the entry array's length is
 * its only source.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPalentries;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetPalentriesHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfSetPalentries wmfSetPalentries = TypeHelper.tryCast(wmfObject, WmfSetPalentries.class);
        if (wmfSetPalentries == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // Start must precede the count, and the count must be read before the array because it
            // fixes how many Int32 values follow. For example, a count of 3 consumes 12 more
            // bytes.
            wmfSetPalentries.setStart(reader.readUInt16());
            int count = reader.readUInt16();
            wmfSetPalentries.getLogPalette().setPaletteArgb32Entries(reader.readInt32Array(count));
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetPalentries wmfSetPalentries = TypeHelper.tryCast(wmfObject, WmfSetPalentries.class);
        if (wmfSetPalentries == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else if (wmfSetPalentries.getLogPalette().getPaletteArgb32Entries() == null) {
            throw new ArgumentException("wmfSetPalentries PaletteArgb32Entries not be null");
        } else {
            writer.writeWord(wmfSetPalentries.getStart());
            // The count written is the array length: five entries give a count of 5 followed by
            // five ints. This is the count-then-entries order that read expects.
            writer.writeWord(wmfSetPalentries.getLogPalette().getPaletteArgb32Entries().length);
            writer.writeInts(wmfSetPalentries.getLogPalette().getPaletteArgb32Entries());
        }
    }
}
