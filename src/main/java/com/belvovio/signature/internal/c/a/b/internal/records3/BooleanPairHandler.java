/*
 * Forwards a FloatPointRecord's X and Y offsets to the device's setDashPhase, together with its
 * flag 13 turned into an integer.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.FloatPointRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class BooleanPairHandler implements RecordHandler {
    public BooleanPairHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        FloatPointRecord pair = (FloatPointRecord) register;
        boolean condition = pair.isFlag13();
        // The device takes the flag as an int, so true becomes 1 and false becomes 0; no other
        // value can reach setDashPhase from this flag.
        int flagValue = condition ? 1 : 0;
        recordStream.getDevice().setDashPhase(pair.getOffsetX(), pair.getOffsetY(), flagValue);
    }
}
