/*
 * Parses a named escape record after its header: three int32 fields, then a driver name and a
 * payload. The result replaces the generic record in result[0], and only reading is overridden
 * here.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfNamedEscape;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.encoding.Encoding2;

public class NamedEscapeHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfNamedEscape record = new EmfNamedEscape(result[0]);

        record.setIEscape(reader.readInt32());
        record.setCjDriver(reader.readInt32());
        record.setCjIn(reader.readInt32());

        // cjDriver gives the byte length of the name and cjIn the length of the payload. The name
        // bytes are turned into text by the shared Encoding2 instance.
        byte[] binary = reader.readBytes(record.getCjDriver());
        String driverName = Encoding2.getInstance().getString(binary);
        record.setDriverName(driverName);

        record.setData(reader.readBytes(record.getCjIn()));

        result[0] = record;
        return true;
    }
}
