/*
 * Passes the low 12-bit field of a TwelveBitField record straight to the device's setTextBaseline,
 * with no mapping or range check.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.TwelveBitField;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class FlagHandler implements RecordHandler {
    public FlagHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        TwelveBitField par = (TwelveBitField) register;
        // Only getLow12 is read, so any other bits the record carries never reach the device.
        int low = par.getLow12();
        recordStream.getDevice().setTextBaseline(low);
    }
}
