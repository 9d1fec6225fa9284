/*
 * Reads and writes an extended logical brush: a 32-bit style, a color handled by ArgbColorIo, and
 * a 32-bit hatch, in the same order both ways.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;

public final class LogBrushExCodec {
    private LogBrushExCodec() {
    }


    public static EmfLogBrushEx readLogBrushEx(BinaryReader reader) {
        EmfLogBrushEx lb = new EmfLogBrushEx();
        lb.setBrushStyle(reader.readInt());
        // The color's byte layout is whatever ArgbColorIo reads and writes, so both directions
        // must keep using that helper.
        lb.setArgb32ColorRef(ArgbColorIo.readArgb(reader));
        lb.setBrushHatch(reader.readInt());
        return lb;
    }


    /**
     * Mirrors readLogBrushEx; the field order here must stay in step with it.
     */
    public static void writeLogBrushEx(BinaryWriter writer, EmfLogBrushEx lb) {
        writer.writeInt(lb.getBrushStyle());
        ArgbColorIo.writeArgb(writer, lb.getArgb32ColorRef());
        writer.writeInt(lb.getBrushHatch());
    }
}
