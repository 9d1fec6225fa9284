/*
 * Casts the record to MaskRecord12 and hands its mask value to the device's applyPendingClip,
 * changing only device state. A record of another type throws ClassCastException at the cast,
 * before anything is applied.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.MaskRecord12;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushInt implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        MaskRecord12 item = (MaskRecord12)record;

        recorder.getDevice().applyPendingClip(item.getMask12());

    }



}
