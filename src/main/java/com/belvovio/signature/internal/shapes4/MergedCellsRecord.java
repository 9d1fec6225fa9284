/*
 * Serialises a MergedAreaGroup as a record of type 239. The record holds the group's index and
 * flags, an area count, and then eight bytes per area giving start row, end row, start column and
 * end column. When the areas overflow one buffer, the filled part is written, and the remaining
 * areas continue in records of type 60 that reuse the same buffer.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.ByteConverter;

class MergedCellsRecord extends RecordBase {

    MergedCellsRecord() {
        setRecordType(239);
    }

    void writeCellAreas(MergedAreaGroup collector, RecordWriter stream) throws Exception {
        // The payload is 6 bytes plus 8 per area, so 3 areas give 30 bytes, buffered with 4 more
        // for the record header. Above 8224, a fixed 8228-byte buffer is used instead.
        int num = 6 + collector.areas.size() * 8;
        if (num > 8224) {
            data = new byte[8228];
        } else {
            setDataLength((short) num);
            data = new byte[num + 4];
        }

        data[0] = (byte) getRecordType();
        System.arraycopy(ByteConverter.toBytes(collector.index), 0, data, 4, 2);
        data[6] = collector.flags;

        int index = 4 + 4;
        System.arraycopy(ByteConverter.toBytes(collector.areas.size()), 0, data, index, 2);
        index += 2;
        for (int i = 0; i < collector.areas.size(); i++) {
            // areas that no longer fit are written on in a follow-up record of type 60
            if (index + 8 > data.length) {
                // Bytes 2 and 3 receive this chunk's length, excluding the 4-byte header, before
                // the chunk is written.
                System.arraycopy(ByteConverter.toBytes(index - 4), 0, data, 2,
                        2);
                stream.write(data, index);
                data[0] = (byte) 60;
                int r = 0;
                index = r + 4;
            }

            CellArea mc = (CellArea) collector.areas.get(i);
            System.arraycopy(ByteConverter.toBytes(mc.StartRow), 0, data, index, 2);
            System.arraycopy(ByteConverter.toBytes(mc.EndRow), 0, data, index + 2, 2);
            System.arraycopy(ByteConverter.toBytes(mc.StartColumn), 0, data,
                    index + 4, 2);
            System
                    .arraycopy(ByteConverter.toBytes(mc.EndColumn), 0, data, index + 6,
                            2);
            index += 8;
        }

        // The final chunk's length is patched in the same way before it is written.
        System.arraycopy(ByteConverter.toBytes(index - 4), 0, data, 2, 2);
        stream.write(data, index);
    }

}
