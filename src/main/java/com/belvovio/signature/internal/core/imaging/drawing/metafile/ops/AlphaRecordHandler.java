/*
 * Reads and writes an alpha record, whose only payload is a float opacity that is present only
 * when the record size is positive. readRecord wraps record[0] in an AlphaRecord and writeRecord
 * applies the same size test, so both sides agree on whether the float is there.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.AlphaRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class AlphaRecordHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        AlphaRecord alphaRecord = new AlphaRecord(record[0]);
        // A size of zero means no float follows, so no input is consumed and the opacity keeps
        // whatever value the new AlphaRecord starts with.
        if (alphaRecord.getSize() > 0) {
            alphaRecord.setOpacity(input.readFloat());
        }
        record[0] = alphaRecord;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter infoOut) {
        AlphaRecord alpha = TypeUtils.cast(record, AlphaRecord.class);
        if (alpha.getSize() > 0) {
            output.writeFloat(alpha.getOpacity());
        }
    }
}
