/*
 * Packs pane settings from a PaneCollection into a 10-byte record body whose record type is set to
 * 65 at construction. writeCorners and updateCorners fill the same layout: four 2-byte values from
 * the collection at offsets 0, 2, 4 and 6, the active pane in byte 8, and byte 9 left zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class CellBorderRecord extends RecordBase {
    void writeCorners(PaneCollection collection) {
        this.setDataLength(10);
        this.data = new byte[10];
        // Only the first two bytes that ByteConverter.getBytes returns are copied, so each value
        // must fit in 16 bits to survive.
        System.arraycopy(ByteConverter.getBytes(collection.getHorizontalSplit()), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(collection.getVerticalSplit()), 0, this.data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(collection.getTopRow()), 0, this.data, 4, 2);
        System.arraycopy(ByteConverter.getBytes(collection.getLeftColumn()), 0, this.data, 6, 2);
        this.data[8] = collection.getActivePane();
    }

    CellBorderRecord() {
        this.setRecordType(65);
    }

    void updateCorners(PaneCollection collection) {
        this.setDataLength(10);
        this.data = new byte[10];
        System.arraycopy(ByteConverter.getBytes(collection.getHorizontalSplit()), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(collection.getVerticalSplit()), 0, this.data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(collection.getTopRow()), 0, this.data, 4, 2);
        System.arraycopy(ByteConverter.getBytes(collection.getLeftColumn()), 0, this.data, 6, 2);
        this.data[8] = collection.getActivePane();
    }
}
