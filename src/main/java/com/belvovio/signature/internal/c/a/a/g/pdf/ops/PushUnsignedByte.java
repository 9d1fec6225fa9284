/*
 * Restores a saved device state: the record, cast to LevelRecord, gives a level that is passed to
 * the device's restoreState.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.LevelRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushUnsignedByte implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        // The 0xFF mask reads the level as unsigned, so a stored byte of -1 becomes 255 and the
        // count passed on always lies in 0..255.
        int count = (0xFF & ((LevelRecord)record).getLevel());

        recorder.getDevice().restoreState(count);

    }



}
