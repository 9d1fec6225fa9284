/*
 * Applies one record to the rendering device. The record is cast to ByteBitRecord, and its nibble
 * value, masked to 0 to 255, is passed to the device's setStrokeStyle.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ByteBitRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class AlphaHandler implements RecordHandler {
    public AlphaHandler() {
    }

    @Override
    public void apply(Register register, RecordStream s, Metafile metafile) throws FormatException2 {
        ByteBitRecord sb = (ByteBitRecord) register;
        // The & 255 keeps only the low 8 bits, so -1 becomes 255 and 300 becomes 44.
        int transparency = sb.getNibble() & 255;
        s.getDevice().setStrokeStyle(transparency);
    }
}
