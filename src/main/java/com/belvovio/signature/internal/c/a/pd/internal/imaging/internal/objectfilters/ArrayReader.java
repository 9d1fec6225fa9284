/*
 * Replaces the first record in the array with an ArrayRecord whose items are filled from the
 * stream, four channels per item in red, green, blue, alpha order. Whether the record reports
 * itself compressed picks the layout: one byte per channel passed through TypeHelper.unpackBits
 * with 6, or one short per channel. The caller gets the result through records[0], and the method
 * always returns true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.ArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The array reader.
 */
public class ArrayReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        ArrayRecord array = new ArrayRecord(records[0]);
        DataReader r = new DataReader(stream);
        // The item count comes from the record's getCount, so the number of reads depends on that
        // field.
        ByteBuffer2[] items = (ByteBuffer2[])(ByteBuffer2[]) ArrayUtils.toArray(ArrayUtils.newArray(TypeHelper.typeOf(ByteBuffer2.class), array.getCount()));
        // For example, a count of 3 reads 12 bytes here, or 12 shorts in the other branch.
        if (array.isCompressed()) {
            for (int i = 0; i < items.length; i++) {
                // The four setters run in this order because each read moves the shared DataReader
                // forward.
                items[i].setRed(TypeHelper.unpackBits(r.readByte(), 6));
                items[i].setGreen(TypeHelper.unpackBits(r.readByte(), 6));
                items[i].setBlue(TypeHelper.unpackBits(r.readByte(), 6));
                items[i].setAlpha(TypeHelper.unpackBits(r.readByte(), 6));
            }
        } else {
            for (int i = 0; i < items.length; i++) {
                items[i].setRed(r.readShort());
                items[i].setGreen(r.readShort());
                items[i].setBlue(r.readShort());
                items[i].setAlpha(r.readShort());
            }
        }
        // The items are attached before the record is stored, so the caller's slot only ever gets
        // a filled record.
        array.setItems(items);
        records[0] = array;
        return true;
    }
}
