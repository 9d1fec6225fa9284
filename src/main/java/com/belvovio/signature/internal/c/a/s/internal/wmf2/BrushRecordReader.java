/*
 * Rebuilds the incoming record as an ObjectRef whose target is a region parsed by WmfRegionReader.
 * result is an in/out slot: index 0 is read and then overwritten, and success is always reported.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.wmfrecords.WmfRegionReader;

public class BrushRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ObjectRef r = new ObjectRef(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // A parse failure surfaces as an exception, not as a false return.
        r.setTarget((RegionRecord) new WmfRegionReader().read(reader));
        result[0] = r;
        return true;
    }
}
