/*
 * Rebuilds record[0] as an ImageRecord whose image is whatever BoundsReader.readBounds returns
 * from the stream. No flag is checked, so every record routed here is read with the same layout,
 * and the swap is reported by returning true.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.BoundsReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ImageRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class LookupFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        ImageRecord rec = new ImageRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setImage(BoundsReader.readBounds(reader));
        record[0] = rec;
        return true;
    }
}
