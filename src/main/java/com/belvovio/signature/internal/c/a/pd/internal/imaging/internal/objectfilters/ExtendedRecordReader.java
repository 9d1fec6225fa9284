/*
 * Reads an extended record's payload in a fixed order through one DataReader. It reads four bytes,
 * each passed through TypeHelper.readBits with 6, then width, height and depth as shorts, then two
 * more such bytes, then a block through BlockReader. A second block is read through
 * ExtraBlockReader only when the record reports hasExtra. The result replaces records[0], and the
 * method always returns true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.BlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.ExtraBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.ExtendedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The extended reader.
 */
public class ExtendedRecordReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        ExtendedRecord extended = new ExtendedRecord(records[0]);
        DataReader r = new DataReader(stream);
        // Each setter consumes the next value from the same reader, so reordering these lines
        // would shift every later field.
        extended.setFirstBits(TypeHelper.readBits(r.readByte(), 6));
        extended.setSecondBits(TypeHelper.readBits(r.readByte(), 6));
        extended.setThirdBits(TypeHelper.readBits(r.readByte(), 6));
        extended.setFourthBits(TypeHelper.readBits(r.readByte(), 6));
        extended.setWidth(r.readShort());
        extended.setHeight(r.readShort());
        extended.setDepth(r.readShort());
        extended.setFifthBits(TypeHelper.readBits(r.readByte(), 6));
        extended.setSixthBits(TypeHelper.readBits(r.readByte(), 6));
        // The block starts right after the sixth bit field, once all the fixed-size values have
        // been consumed.
        extended.setBlock(BlockReader.read(r));
        // hasExtra is only checked after every field above is set. When it is false, no more bytes
        // are read, and the stream stays just past the block.
        if (extended.hasExtra()) {
            extended.setExtra(ExtraBlockReader.read(r));
        }
        // The record is stored only after every read has finished.
        records[0] = extended;
        return true;
    }
}
