/*
 * Reads and writes the single signed 16-bit layout mode of a WmfSetLayout record. read checks that
 * the target is a WmfSetLayout, then takes one Int16 from the stream. write performs the same
 * check and emits the value back as one short. The record size passed to read is not consulted, so
 * exactly one word is consumed whatever size the record declares.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetLayout;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetLayoutHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // A null from tryCast means the object is of another type. The exception names this
        // handler and the object's class, and nothing is read before it is thrown.
        WmfSetLayout wmfSetLayout = TypeHelper.tryCast(wmfObject, WmfSetLayout.class);
        if (wmfSetLayout == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        }

        wmfSetLayout.setLayoutMode(reader.readInt16());
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetLayout wmfSetLayout = TypeHelper.tryCast(wmfObject, WmfSetLayout.class);
        if (wmfSetLayout == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // The cast keeps only the low 16 bits of the stored mode. A value that came from read,
            // being a 16-bit field, round-trips unchanged.
            writer.writeShort((short) wmfSetLayout.getLayoutMode());
        }
    }
}
