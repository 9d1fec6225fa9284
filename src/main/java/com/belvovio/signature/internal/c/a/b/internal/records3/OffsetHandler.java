/*
 * Moves the device's current position to the X and Y offsets of an OffsetRecord.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.OffsetRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class OffsetHandler implements RecordHandler {
    public OffsetHandler() {
    }

    @Override
    public void apply(Register register, RecordStream s, Metafile metafile) throws FormatException2 {
        OffsetRecord offsetRecord = (OffsetRecord) register;
        // The offsets are wrapped in an IntPoint, so the device gets whole-number coordinates,
        // with no transform or scaling applied in this handler.
        s.getDevice().setPositionTo(new IntPoint(offsetRecord.getOffsetX(), offsetRecord.getOffsetY()));
    }
}
