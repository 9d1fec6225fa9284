/*
 * Looks up a stored object by the record's component index, converts it into a graphics path and
 * hands that path, with a masked high byte, to the canvas color state.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.ImageDataConverter;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.ComponentRecord;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.HighByteAccessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ColorStateHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        HighByteAccessor accessor = (HighByteAccessor)record;
        // The object must already be registered in the renderer under that index and be a
        // ComponentRecord, otherwise the cast throws; the index is masked so it lies in 0..255.
        GraphicsPath2 path = ImageDataConverter.convertImageData((ComponentRecord)renderer.getObject(accessor.getComponentIndex() & 255));
        // Masked the same way, so a high byte of -1 is passed as 255.
        int highByte = accessor.getHighByte() & 255;
        renderer.getCanvas().setColorState(path, highByte);
    }
}
