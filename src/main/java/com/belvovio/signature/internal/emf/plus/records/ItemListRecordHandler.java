/*
 * Builds an ItemListRecord from the record in slot zero and fills an array of ColorModel3 items,
 * each read as X, Y, width and height in that order. The record's existing index sets the item
 * count, and its visible flag picks the width of each component.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ItemListRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ItemListRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        ItemListRecord record = new ItemListRecord(resultRecord[0]);
        DataReader reader = new DataReader(data);
        // The length comes from the index on the newly built record before any item bytes are
        // read; an index of zero gives an empty array and no reads at all.
        ColorModel3[] values = (ColorModel3[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(ColorModel3.class), record.getIndex()));
        // Visible items store each component as a single byte, the others as 16-bit values
        if (record.isVisible())
        {
            for (int i = 0; i < values.length; i++) {
                values[i].setX(TypeUtils.castToInt16(Byte.valueOf(reader.readByte()), 6));
                values[i].setY(TypeUtils.castToInt16(Byte.valueOf(reader.readByte()), 6));
                values[i].setWidth(TypeUtils.castToInt16(Byte.valueOf(reader.readByte()), 6));
                values[i].setHeight(TypeUtils.castToInt16(Byte.valueOf(reader.readByte()), 6));
            }
        }
        else
        {
            // Each item takes eight bytes here against four in the byte branch; for an index of 3
            // that is 24 bytes instead of 12.
            for (int i = 0; i < values.length; i++) {
                values[i].setX(reader.readInt16());
                values[i].setY(reader.readInt16());
                values[i].setWidth(reader.readInt16());
                values[i].setHeight(reader.readInt16());
            }
        }
        record.setItems(values);

        resultRecord[0] = record;
        return true;
    }
}
