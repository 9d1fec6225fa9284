/*
 * Reads and writes the record that creates a pattern brush from a device-independent bitmap. Parse
 * reads the brush index and usage, then four integers: the bitmap header offset, the bits offset,
 * the bits size and a padding mode. DibRecord uses these with the record start and size to read
 * the bitmap. Serialize writes the index and usage, gets the four layout values for the stored
 * bitmap from DibRecord.computeLayout, writes them, and then writes the bitmap.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCreateDibPatternBrushPt;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DibRecord;

public class CreateDibPatternBrushHandler extends RecordHandler
{
    @Override
    public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions)
    {
        // The record type and size (8 bytes) were read before this call, so this is where the
        // record starts, and the bitmap offsets count from here.
        long pos = binaryReader.getStream().getPosition() - 8L;
        EmfCreateDibPatternBrushPt createDibPatternBrushPt = new EmfCreateDibPatternBrushPt(emfRecord[0]);
        createDibPatternBrushPt.setIhBrush(binaryReader.readInt32());
        createDibPatternBrushPt.setUsage(binaryReader.readInt32());
        int offBmi = binaryReader.readInt32();
        int offBits = binaryReader.readInt32();
        int cbBits = binaryReader.readInt32();
        // These values are used only to locate the bitmap and are not kept; serialize derives new
        // ones.
        int paddMode = binaryReader.readInt32();
        createDibPatternBrushPt.setBitmapBuffer(new DibRecord(pos, createDibPatternBrushPt.getSize(), offBmi, offBits, cbBits, paddMode, createDibPatternBrushPt.getUsage())
            .readBitmap(binaryReader));

        emfRecord[0] = createDibPatternBrushPt;
        return true;
    }

    @Override
    public void serialize(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions)
    {
        EmfCreateDibPatternBrushPt createDibPatternBrushPt = TypeHelper.cast(emfRecord, EmfCreateDibPatternBrushPt.class);
        binaryWriter.writeInt32(createDibPatternBrushPt.getIhBrush()); // ihBrush
        binaryWriter.writeInt32(createDibPatternBrushPt.getUsage()); // usage

        int offBmi = 0;
        int offBits = 0;
        int cbBits = 0;
        int paddMode = 0;

        // Adds the 8 header bytes that parse subtracts and the 16 bytes of the four layout
        // integers written next. At stream position 8, the layout therefore starts at offset 32.
        int offset = 8 + (int)binaryWriter.getStream().getPosition() + 16;
        int[] offBmiRef = new int[] {offBmi};
        int[] offBitsRef = new int[] {offBits};
        int[] cbBitsRef = new int[] {cbBits};
        int[] paddModeRef = new int[] {paddMode};
        DibRecord.computeLayout(offset, createDibPatternBrushPt.getBitmapBuffer(), offBmiRef, offBitsRef, cbBitsRef, paddModeRef);
        offBmi = offBmiRef[0];
        offBits = offBitsRef[0];
        cbBits = cbBitsRef[0];
        paddMode = paddModeRef[0];

        binaryWriter.writeInt32(offBmi);
        binaryWriter.writeInt32(offBits);
        binaryWriter.writeInt32(cbBits);
        binaryWriter.writeInt32(paddMode);

        // The bitmap must be written right after the layout integers, because computeLayout placed
        // it at the offset derived above.
        DibRecord.writeBitmap(binaryWriter, createDibPatternBrushPt.getBitmapBuffer(), offBmi, cbBits);
    }
}
