package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.ByteConverter;

/**
 * Builds a top/bottom 10 auto-filter record.
 */
class Top10FilterRecord extends BiffRecord2
{

    /**
     * Creates a new instance of this record type.
     */
    Top10FilterRecord() {

        recordId = 0x00AA;
    }

    /**
     * Writes the top 10 filter details into the record.
     */
    void writeTop10(final Top10Filter item) {
        // We only have a simple record.
        data = new byte[17];
        
        // Write out the settings byte.
        byte value = 0;
        if (item.isTop())
            value |= (byte) 0x01;
        if (item.isPercent())
            value |= (byte) 0x02;
        // Flag 0x04 marks the criteria field as present; otherwise bytes 9 to 16 stay zero.
        if (item.getCriteria() != null)
            value |= (byte) 0x04;

        data[0] = value;

        // Write out the item count.
        double count = (double) item.getItems();
        System.arraycopy(ByteConverter.toBytes(count), 0, data, 1, 8);

        // Write out the criteria (if supplied).
        if (item.getCriteria() != null) {
            // The criteria must be a Double, or the cast throws ClassCastException.
            double filter = (Double) item.getCriteria();
            System.arraycopy(ByteConverter.toBytes(filter), 0, data, 9, 8);
        }
    }
}
