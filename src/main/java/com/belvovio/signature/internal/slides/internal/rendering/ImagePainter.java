/*
 * Configures the render context from an EMF header record: a clip the size of the device, per-axis
 * scales of device size over millimetre size, and both size formats as colours.
 */
package com.belvovio.signature.internal.slides.internal.rendering;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetaFile;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.AbstractNodeHandler;

public class ImagePainter extends AbstractNodeHandler {

    @Override
    protected void handle(RecordHeader node, RenderContext2 context) {
        // The node must be an EmfHeaderRecord; any other record type fails here with a
        // ClassCastException.
        MetaFile metaFile = ((EmfHeaderRecord) node).getHeader();
        context.setClip(new Rectangle2(0, 0, (int) metaFile.getDevice().getWidth(), (int) metaFile.getDevice().getHeight()));
        context.setFillMode(context.getTextAlign().getValue());

        // Sizes are masked as unsigned 32-bit values before float division, so 1024 device units
        // over 320 millimetres gives 3.2; a zero millimetre size gives Infinity rather than an
        // exception.
        context.setScaleX((float) (metaFile.getDevice().getWidth() & 0xFFFFFFFFL) / (float) (metaFile.getMillimeters().getWidth() & 0xFFFFFFFFL));
        context.setScaleY((float) (metaFile.getDevice().getHeight() & 0xFFFFFFFFL) / (float) (metaFile.getMillimeters().getHeight() & 0xFFFFFFFFL));
        context.setPrimaryColor(metaFile.getDevice().getFormat().getValue());
        context.setSecondaryColor(metaFile.getMillimeters().getFormat().getValue());
    }
}
