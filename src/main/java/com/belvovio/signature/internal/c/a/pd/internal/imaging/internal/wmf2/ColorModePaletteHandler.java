/*
 * Reads a palette-style block into a ColorModeData record and writes it back out. Read lets the
 * base handler go first, then requires a 16-bit marker equal to PALETTE_START, then takes a 16-bit
 * count and that many 32-bit integers as the pixel data. Write emits the marker, the array length
 * as the count, and the pixel array, in the order read expects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.PaletteFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.model.ColorModeData;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class ColorModePaletteHandler extends UnsupportedWriteRecordHandler {
    /**
     * Marker that every palette block must start with; read rejects any other value with
     * PaletteFormatException.
     */
    public static final int PALETTE_START = 0x0300;

    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        ColorModeData obj = TypeHelper.tryCast(record, ColorModeData.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        // The base handler's read runs before this class consumes anything, so the marker is taken
        // from wherever the base class leaves the stream.
        super.read(record, stream, header);
        int paletteStart = stream.readUInt16();
        if (paletteStart != PALETTE_START) {
            throw new PaletteFormatException("Palette start mast be 0x0300");
        }

        // The count is in 32-bit entries, not bytes: a count of 4 consumes 16 bytes of stream.
        int dataSize = stream.readUInt16();
        obj.getPixelData().setPixels(stream.readInt32Array(dataSize));
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        ColorModeData obj = TypeHelper.tryCast(record, ColorModeData.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }
        stream.writeInt16((short) PALETTE_START);
        stream.writeUInt16(obj.getPixelData().getPixels().length);
        stream.writeBytes(obj.getPixelData().getPixels());
    }
}
