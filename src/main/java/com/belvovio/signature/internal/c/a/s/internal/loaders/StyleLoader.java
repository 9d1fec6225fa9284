/*
 * Reads a brush-creation record: a 32-bit brush handle, then a brush object read through
 * FontReader. Both are stored on a CreateBrushRecord, which replaces element[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.BrushObject;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CreateBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.FontReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class StyleLoader {
    public static boolean load(RecordHeader[] element, Stream2 stream) {
        CreateBrushRecord record = new CreateBrushRecord(element[0]);
        BinaryReader reader = new BinaryReader(stream);

        // The handle comes before the brush body in the stream, so these two reads must stay in
        // this order.
        record.setIhBrush(reader.readUInt32());


        record.setLogBrush((BrushObject) new FontReader().read(reader));

        element[0] = record;
        // Always reports success once both reads return.
        return true;
    }
}
