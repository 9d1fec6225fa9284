/*
 * Reads a record of flags, a name length and a data length, followed by one byte block covering
 * both lengths. Writing emits no body and only sets writeContext.status to 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetIcmProfileA;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;

public class SetIcmProfileAHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfSetIcmProfileA record = new EmfSetIcmProfileA(result[0]);

        record.setDwFlags(reader.readInt32());
        record.setCbName(reader.readInt32());
        record.setCbData(reader.readInt32());
        {
            // Name and data are read as a single array of cbName + cbData bytes and are not split
            // here. For example, 10 and 100 read 110 bytes.
            int count = record.getCbName() + record.getCbData();
            // When the total is 0 or less, nothing is read and data stays unset, so a non-positive
            // count never reaches readBytes.
            if (count > 0)
            {
                record.setData(reader.readBytes(count));
            }
        }

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        // No bytes are written for this record; setting status is the only effect.
        writeContext.status = 2;
    }
}
