/*
 * Writes a THUMBNAILIMAGE section from the drawing's page setup: the data size under group 90,
 * then the data bytes when there are any, between SECTION and ENDSEC. A null page setup writes
 * nothing.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.shaded.vendor.core.output.dxf.ascii.tags.sinks.DxfTagSink;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;

public class ThumbnailSectionWriter implements SectionWriter {
    @Override
    public final void writeSection(Drawing drawing, DxfTagSink writer) {
        if (drawing.getPageSetup() != null) {
            writer.writeString(0, "SECTION");
            writer.writeString(2, "THUMBNAILIMAGE");
            writer.writeInt(90, drawing.getPageSetup().getDataSize());
            if (drawing.getPageSetup().getData().length > 0) {
                writer.writeBytes(drawing.getPageSetup().getData());
            }
            writer.writeString(0, "ENDSEC");
        }
    }
}
