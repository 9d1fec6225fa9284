package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Record holding a mode value and a size value, with two presets.
 */
public class ChartElement2 extends Record {
    private long mode;
    private int size;

    ChartElement2() {
        getHeader().setType(0x3FB);
        getHeader().setInstance((short) 0x07);
    }

    /**
     * Preset 0 gives mode 0 and size 2160. Preset 1 gives mode 1 and size 2880. Any other value
     * leaves both fields unchanged.
     */
    final void setPreset(int value) {
        switch (value) {
            case 0:
                mode = 0;
                size = 2160;
                break;
            case 1:
                mode = 1;
                size = 2880;
                break;
        }
    }

    /**
     * Loads the current record from the stream.
     *
     * @param reader Binary reader
     */
    @Override
    protected void readData(BinaryReader reader) {
        // An unsigned 32-bit mode, then a signed 32-bit size: 8 bytes, matching getDataLength.
        mode = reader.readUInt32();
        size = reader.readInt32();
    }

    /**
     * Writes record data
     *
     * @param writer Binary writer
     */
    @Override
    public void writeData(BinaryWriter writer) {
        writer.writeUInt32(mode);
        writer.writeInt32(size);

    }

    /**
     * Returns length of the record data
     */
    @Override
    public int getDataLength() {
        return 8;
    }
}
