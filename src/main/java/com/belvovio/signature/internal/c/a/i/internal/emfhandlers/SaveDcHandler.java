/*
 * Handles the save-DC record, which has no body: read swaps the generic record for an EmfSaveDc
 * without consuming any bytes, and write emits nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfSaveDc;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;

public class SaveDcHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        // No bytes are taken from the reader; the typed record is built from the generic one in
        // parts[0] and stored back into the same slot.
        EmfSaveDc record = new EmfSaveDc(parts[0]);
        parts[0] = record;
        return true;
    }

    /**
     * Writing nothing matches read, which consumes nothing, so the record round-trips with an
     * empty body.
     */
    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        // Empty.
    }
}
