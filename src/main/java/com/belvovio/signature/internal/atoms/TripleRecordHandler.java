/*
 * Reads and writes a record made of a point, a color reference and an int, through PointIo,
 * ColorIo and the reader. read builds a BoundsRecord from place[0] and stores the three values
 * through copyBoundsTo, setWidth and setHeight. It then puts the record back into the slot and
 * returns true.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BoundsRecord;

public class TripleRecordHandler extends ResultHandler {
 
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        BoundsRecord record = new BoundsRecord(place[0]);
        record.copyBoundsTo(PointIo.readPoint(reader));
        record.setWidth(ColorIo.readColorRef(reader));
        record.setHeight(reader.readInt());
        place[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        BoundsRecord boundsRecord = TypeUtils.cast(record, BoundsRecord.class);
        // Fields go out in the order read takes them: the point, then the color reference, then
        // the int. Any other order would not read back the same.
        PointIo.writePoint(writer, boundsRecord.getBounds());
        ColorIo.writeColorRef(writer, boundsRecord.getWidth());
        writer.writeInt(boundsRecord.getHeight());
    }
}
