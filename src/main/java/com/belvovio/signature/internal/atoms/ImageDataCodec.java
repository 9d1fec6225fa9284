/*
 * Reads and writes a ReferenceSetRecord whose only content is a structure handled by FontCodec.
 * matchAll reads that structure into the record's target, and process writes the target back. Both
 * directions leave the byte layout entirely to FontCodec, so layout changes belong there.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.FontCodec;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ReferenceSetRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class ImageDataCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        ReferenceSetRecord record = new ReferenceSetRecord(arr[0]);
        record.setTarget(FontCodec.readFont(reader));
        // The typed record replaces the generic one in slot 0 for the caller.
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        ReferenceSetRecord record = TypeUtils.cast(genericRecord, ReferenceSetRecord.class);
        FontCodec.writeFont(writer, record.getTarget());
    }
}
