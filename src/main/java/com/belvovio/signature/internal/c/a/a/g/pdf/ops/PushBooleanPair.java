/*
 * Handles one record type by casting it to FloatRecord and passing its X and Y to the recorder's
 * device through setFlaggedPoint, with the flag given as 1 when set and 0 when clear. A record of
 * another type fails the cast with ClassCastException before the device is touched.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.FloatRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushBooleanPair implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        FloatRecord floatRecord = (FloatRecord) record;



        boolean flag = floatRecord.isFlagged();

        recorder.getDevice().setFlaggedPoint(floatRecord.getX(), floatRecord.getY(), flag?1:0);

    }



}
