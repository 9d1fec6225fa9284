/*
 * Serializes a list of integers as record type 23: a two-byte count field holding one third of the
 * list size, then each value as an unsigned 16-bit number, split over type-60 continue records
 * when the list is long.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class IntegerListRecord extends RecordBase {
    /**
     * Each element must be an Integer, because write casts every one.
     */
    ArrayList values;

    IntegerListRecord() {
        setRecordType(23);
        setInitialLength(2);
        values = new ArrayList();
    }

    @Override
    void write(DataWriter writer) throws Exception {
        // Two bytes for the count plus two per value, so 10 values give 22.
        int length = (short) (2 + values.size() * 2);
        setDataLength((short) length);
        // Lists of 4107 or more values are written over several continue records.

        if (values.size() >= 4107)

        {
            writer.writeShort(getRecordType());
            writer.writeShort((short) 8210);
            writer.writeUShort(values.size() / 3); // Cnt

            // 4104 values fill the first record, since 2 + 4104 * 2 = 8210.
            for (int i = 0; i < 4104; i++)
                writer.writeUShort(((Integer) values.get(i)).intValue());

            int totalBytesWritten = 4104;
            int remainingBytes = values.size() - totalBytesWritten;

            while (true) {
                // The type-60 header is written before the size check, so the final chunk also
                // sits under a continue record.
                writer.writeRecordType(60);
                if (remainingBytes > 4110) {
                    writer.writeShort((short) 8220);
                    for (int i = 0; i < 4110; i++)
                        writer.writeUShort(((Integer) values.get(totalBytesWritten + i)).intValue());

                    totalBytesWritten += 4110;
                    remainingBytes = values.size() - totalBytesWritten;
                } else
                    break;
            }

            // With 5000 values, 896 remain after the first record, so this continue record holds
            // 1792 bytes.
            writer.writeShort((short) (2 * remainingBytes));
            for (int i = 0; i < remainingBytes; i++)
                writer.writeUShort(((Integer) values.get(totalBytesWritten + i)).intValue());

        } else {
            writer.writeShort(getRecordType());
            writer.writeShort(getDataLength());
            writer.writeUShort(values.size() / 3);
            for (int i = 0; i < values.size(); i++)
                writer.writeUShort(((Integer) values.get(i)).intValue());
        }
    }
}
