/*
 * Draws a path on the canvas using two objects looked up from the renderer: one becomes the pen
 * and the other the path geometry.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.ImageDataConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.ComponentRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.core.graphics.support.internal.records.ObjectPairRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ObjectPairDrawHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        ObjectPairRecord pair = (ObjectPairRecord)record;
        // The range index gets no byte mask and is converted to int through Long.intValue, which
        // keeps only its low 32 bits; the stored object must be a RangeRecord.
        RangeRecord range = (RangeRecord)renderer.getObject((new Long(pair.getRangeIndex())).intValue());
        // The component index, in contrast, is masked to 0..255, so a stored -1 looks up object
        // 255.
        ComponentRecord component = (ComponentRecord)renderer.getObject(pair.getComponentIndex() & 255);
        // Both lookups happen before either conversion, so a wrong object type fails at its cast
        // before any pen or path is built.
        Pen2 pen = PenConverter.convertPen(range);
        GraphicsPath2 path = ImageDataConverter.convertImageData(component);
        renderer.getCanvas().drawPath(pen, path);
    }
}
