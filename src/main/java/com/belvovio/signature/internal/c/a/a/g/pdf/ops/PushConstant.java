/*
 * Casts the record to TargetRecord, converts its target with GraphicsConverter.convertRectangle
 * and adds the result to the recorder's resources, leaving the device unchanged. A record of
 * another type throws ClassCastException at the cast.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.TargetRecord;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushConstant implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        TargetRecord TargetRecord = (TargetRecord) record;

        recorder.addResource(GraphicsConverter.convertRectangle(TargetRecord.getTarget()));

    }



}
