/*
 * Decodes a record body into an array of rectangles and puts the typed record in slot zero of the
 * caller's array, in place of the generic one. The compressed flag picks the entry size: a
 * compressed rectangle is four unsigned bytes and an uncompressed one is four signed 16-bit
 * values, so they take 4 and 8 bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ArrayRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ArrayRecordFilter extends RecordHandler {

    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        ArrayRecord arrayRecord = new ArrayRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        // The array length is the identifier from the record header, so an identifier of 3 reads
        // three rectangles in order.
        Rectangle2[] arr = (Rectangle2[]) SystemArray.wrap(SystemArray.createInstance(
                                                                                     TypeHelper.toRuntimeType(Rectangle2.class), arrayRecord.getIdentifier()));
        if (arrayRecord.isCompressed()) {
            for (int i = 0; i < arr.length; i++) {
                // Masking with 0xFF turns a byte such as 0xC8 into 200 rather than -56.
                arr[i].setX(br.readByte() & 0xFF);
                arr[i].setY(br.readByte() & 0xFF);
                arr[i].setWidth(br.readByte() & 0xFF);
                arr[i].setHeight(br.readByte() & 0xFF);
            }
        } else {
            for (int i = 0; i < arr.length; i++) {
                arr[i].setX(br.readInt16());
                arr[i].setY(br.readInt16());
                arr[i].setWidth(br.readInt16());
                arr[i].setHeight(br.readInt16());
            }
        }

        arrayRecord.setElements(arr);
        // Writing slot zero is how the decoded record gets back to the caller.
        record[0] = arrayRecord;
        return true;
    }
}
