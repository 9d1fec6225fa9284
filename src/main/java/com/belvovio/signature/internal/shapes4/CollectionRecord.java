/*
 * Builds a record with id 500 from a scenario collection: two 2-byte indexes at offsets 0 and 2,
 * then the cell-area list written from offset 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class CollectionRecord extends BiffRecord2
{
    CollectionRecord(ScenarioCollection collection)
    {
        (this.recordId) = 500;
        // The buffer is 8 bytes plus 16 per cell area, and a null list gives 8 bytes; for example,
        // three areas give 8 + 48 = 56 bytes.
        this.data = new byte[8 + ((collection.cellAreas == null) ? 0 : collection.cellAreas.size() * 16)];
        System.arraycopy(ByteConverter.getBytes(collection.activeIndex), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(collection.shownIndex), 0, this.data, 2, 2);
        UnicodeStringWriter.writeCellAreaList(collection.cellAreas, this.data, 4);
    }
}
