/*
 * Reads and writes a BufferedRecord that holds a single point. matchAll reads the point through
 * PointIo, stores it as the record's buffer and replaces the generic record in slot 0 with the
 * typed one. process writes that buffer back with PointIo.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BufferedRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class LinkTargetCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        BufferedRecord record = new BufferedRecord(arr[0]);
        record.copyBufferInto(PointIo.readPoint(reader));
        arr[0] = record;
        return true;
    }

    /**
     * The write mirrors matchAll's single point read, so a record round-trips unchanged.
     */
    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        BufferedRecord record = TypeUtils.cast(genericRecord, BufferedRecord.class);
        PointIo.writePoint(writer, record.getBuffer());
    }
}
