/*
 * Reads and writes a record listing universal font ids: a count, that many ids through
 * UniversalFontIdIo, then 8 padding bytes. Reading checks the count against the record size before
 * allocating. Writing takes the count from the array and emits zero padding where read skips
 * bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfUniversalFontId;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetLinkedUfis;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfio.UniversalFontIdIo;

public class SetLinkedUfisHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfSetLinkedUfis record = new EmfSetLinkedUfis(result[0]);

        int numLinkedUfis = reader.readInt32();
        // A valid count is non-negative and fits the space after 12 bytes of header and count, at
        // 8 bytes per id. Size is widened to long so the subtraction cannot wrap. A size of 44
        // allows at most 4 ids, and a bad count throws before any array is allocated.
        if (numLinkedUfis < 0 || numLinkedUfis > ((long)record.getSize() - 12) / 8)
        {
            throw new IllegalArgumentException("Invalid number of linked UFIs: " + numLinkedUfis);
        }
        EmfUniversalFontId[] ufis = new EmfUniversalFontId[numLinkedUfis];
        for (int i = 0; i < ufis.length; i++)
        {
            ufis[i] = UniversalFontIdIo.readUniversalFontId(reader);
        }
        record.setUfis(ufis);

        // These 8 bytes match the 8 zero bytes that write emits after the ids.
        reader.getBaseStream().seek(8, 1); // Skip Pad

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        final EmfSetLinkedUfis emfSetLinkedUfis = TypeHelper.<EmfSetLinkedUfis>cast(record, EmfSetLinkedUfis.class);

        writer.writeInt32(emfSetLinkedUfis.getUfis().length);
        for (EmfUniversalFontId emfUniversalFontId : emfSetLinkedUfis.getUfis())
        {
            UniversalFontIdIo.writeUniversalFontId(writer, emfUniversalFontId);
        }

        // Zero-filled padding takes the place of the 8 bytes that read skips, so a written record
        // can be read back.
        writer.write(new byte[8]);
    }
}
