/*
 * Reads and writes a logical pen in the same order both ways: a 32-bit style, a width stored as a
 * point through IntPointIo, and a color through ArgbColorIo.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;
import com.belvovio.signature.internal.wmf.io.IntPointIo;

public final class LogPenCodec {
    private LogPenCodec() {
    }


    public static EmfLogPen readLogPen(BinaryReader reader) {
        EmfLogPen lp = new EmfLogPen();
        lp.setPenStyle(reader.readInt());
        // The width is a point, not a single int. Its byte size is whatever IntPointIo reads, so
        // writeLogPen must use the same helper.
        lp.setWidth(IntPointIo.readPoint(reader));
        lp.setArgb32ColorRef(ArgbColorIo.readArgb(reader));
        return lp;
    }


    public static void writeLogPen(BinaryWriter writer, EmfLogPen lp) {
        writer.writeInt(lp.getPenStyle());
        IntPointIo.writePoint(writer, lp.getWidth());
        ArgbColorIo.writeArgb(writer, lp.getArgb32ColorRef());
    }
}
