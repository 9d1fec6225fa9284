/*
 * Reads and writes an ImageBlockRecord whose whole payload is one rectangle. Both directions hand
 * the bytes to RectCodec, so the layout and byte count of the rectangle are set there and not
 * here.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.binary.RectCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ImageBlockRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ImageBlockHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        ImageBlockRecord record = new ImageBlockRecord(recordHolder[0]);
        // The rectangle is read straight after the base record's data; however many bytes
        // RectCodec takes are the whole payload.
        record.setImage(RectCodec.readRect(reader));
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        ImageBlockRecord record = TypeUtils.cast(recordHolder, ImageBlockRecord.class);
        // The payload is written by the same codec that read it, so a round trip keeps the same
        // layout.
        RectCodec.writeRect(record.getImage(), writer);
    }
}
