/*
 * Parses a payload of an image attributes id, a source unit, a source rectangle and a destination
 * rectangle into a record, which replaces the caller's record in record[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusResourceColorRecord;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads two header values, a source rectangle and a destination rectangle,
 * the latter compressed or not depending on the record flags.
 */
public class ResourceColorSpaceResolver extends EmfPlusRecordHandler {

    /**
     * Returns true whenever no reader throws.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusResourceColorRecord r = new EmfPlusResourceColorRecord(record[0]);
        DataReader reader = new DataReader(stream);

        r.setImageAttributesId(reader.readInt32());
        r.setSourceUnit(reader.readInt32());
        // The source rectangle is read in float form whatever the flags say; only the
        // destination's encoding follows the compressed flag.
        r.setSourceRect(RectFReader.read(reader).deepClone());

        // Compressed selects the integer rectangle reader; both results are deep-cloned before
        // being stored.
        if (r.isCompressed()) {
            r.setDestRect(RectReader.read(reader).deepClone());
        } else {
            r.setDestRect(RectFReader.read(reader).deepClone());
        }

        record[0] = r;

        return true;
    }
}
