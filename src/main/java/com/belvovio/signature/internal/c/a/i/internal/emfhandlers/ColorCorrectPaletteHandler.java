/*
 * Reads and writes the palette color-correction record as four consecutive 32-bit integers: the
 * palette index, the first entry, the entry count and a flags field. Parse keeps only the first
 * three, and serialize writes them in the same order followed by a zero where the flags go.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfColorCorrectPalette;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;

public class ColorCorrectPaletteHandler extends RecordHandler
{

    @Override
    public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions)
    {
        EmfColorCorrectPalette ar = new EmfColorCorrectPalette(emfRecord[0]);

        ar.setIhPalette(binaryReader.readInt32()); // ihPalette (4 bytes)
        ar.setNFirstEntry(binaryReader.readInt32()); // nFirstEntry (4 bytes)
        ar.setNPalEntries(binaryReader.readInt32()); // nPalEntries (4 bytes)
        // The flags are read only to move the stream past them, so a later serialize writes 0
        // rather than the original flags.
        binaryReader.readInt32(); // nFlags (4 bytes)

        emfRecord[0] = ar;
        return true;
    }

    @Override
    public void serialize(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions)
    {
        // This is a plain cast, so passing any other record type throws ClassCastException.
        EmfColorCorrectPalette ar = (EmfColorCorrectPalette) emfRecord;
        binaryWriter.writeInt32(ar.getIhPalette());
        binaryWriter.writeInt32(ar.getNFirstEntry());
        binaryWriter.writeInt32(ar.getNPalEntries());
        binaryWriter.writeInt32(0); // unused
    }
}
