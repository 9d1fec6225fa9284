/*
 * Reads three consecutive ints into a PaletteHeader as version, flags and count; no writer is
 * present here.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.vendor.core.drawing.graphics.records.PaletteHeader;

public final class PaletteCodec {
    public static PaletteHeader readPaletteHeader(DataReader dataReader) {
        PaletteHeader PaletteHeader = new PaletteHeader();
        PaletteHeader.setVersion(dataReader.readInt());
        PaletteHeader.setFlags(dataReader.readInt());
        PaletteHeader.setCount(dataReader.readInt());
        return PaletteHeader;
    }
}
