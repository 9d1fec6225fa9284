package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for creating palette from file meta record.
 */
public class PaletteHandler extends RenderContext4 {
    /**
     * The palette version.
     */
    public static final int PALETTE_VERSION = 0x300;

    /**
     * Read data from file.
     *
     * @param obj    Object to read data.
     * @param reader The binary reader.
     * @param r      The record from reading.
     */
    @Override
     public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfCreatePalette createPalette = Operators.as(obj, WmfCreatePalette.class);
        if (createPalette == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        super.readRecord(obj, reader, r);
        int version = reader.readUInt16();
        if (version != PALETTE_VERSION) {
            throw new ImageLoadException("Palette start mast be 0x0300");
        }

        int numberOfEntries = reader.readUInt16();
        createPalette.getLogPalette().setPaletteArgb32Entries(reader.readInt32Array(numberOfEntries));
    }

    /**
     * Apply to record.
     *
     * @param obj       Object for writing.
     * @param wmfWriter The <see cref="WmfWriter"/> for writing data.
     */
    @Override
    public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfCreatePalette createPalette = Operators.as(obj, WmfCreatePalette.class);
        if (createPalette == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        wmfWriter.writeShort((short) PALETTE_VERSION);
        wmfWriter.writeWord(createPalette.getLogPalette().getPaletteArgb32Entries().length);
        wmfWriter.writeInts(createPalette.getLogPalette().getPaletteArgb32Entries());
    }
}
