/*
 * Holds a table of signed 16-bit values. parse keeps the table bytes in rawData and decodes them
 * in pairs into values. getValue and setValue read and change entries of values within its length.
 * writeTable emits rawData when isTopLevel is set and otherwise leaves the writing to the base
 * class.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class CvtTable extends TableRecord2 {
    static final String TAG = "cvt";
    static final String TABLE_TAG = "cvt";
    byte[] rawData;
    private short[] values;

    CvtTable(OpenTypeFont font, TrueTypeFont ttf) {
        super(font, ttf);
    }

    CvtTable(FontSource3 source, long offset, long length, long uniqueId) {
        super(source, offset, length, uniqueId);
    }

    public static String getTableTag() {
        return "cvt";
    }

    public short[] getTag() {
        this.ensureLoaded();
        return this.values;
    }

    @Override
    void load(FontDataReader reader) {
        super.load(reader);
    }

    @Override
    void parse(FontDataReader reader) {
        super.parse(reader);
        reader.seek(this.getOffset() & 4294967295L);
        long tableLength = this.getLength() & 4294967295L;
        // A length that does not fit an int-sized byte array is rejected before any bytes are
        // read.
        if (tableLength > Integer.MAX_VALUE) {
            throw new FontFormatException3("Incorrect length (" + tableLength + ") for table of type cvt");
        }

        this.rawData = reader.readBytes((int)tableLength);
        FontDataReader internalReader = new FontDataReader(new ByteArrayStream(this.rawData));

        try {
            // An odd trailing byte is dropped. Seven bytes give 3 values, because the loop stops
            // once the position, 6, is no longer below 6.
            this.values = new short[this.rawData.length / 2];
            int i = 0;

            while(internalReader.getPosition() < this.rawData.length - 1) {
                this.values[i++] = internalReader.readInt16();
            }
        } finally {
            if (internalReader != null) {
                internalReader.dispose();
            }

        }

    }

    /**
     * An index at or past the end reads as 0. getTag calls ensureLoaded, so the first call loads
     * the table.
     */
    short getValue(int index) {
        return index < this.getTag().length ? this.getTag()[index] : 0;
    }

    /**
     * An index at or past the end is ignored; otherwise the change goes into the values array.
     */
    void setValue(int index, short value) {
        if (index < this.getTag().length) {
            this.getTag()[index] = value;
        }

    }

    @Override
    void writeTable(byte[][] bytes, long[] length, long[] checkSum) {
        if (this.isTopLevel()) {
            MemoryStream mem = new MemoryStream();

            try {
                FontDataWriter2 writer = new FontDataWriter2(mem, true);

                try {
                    // A table with no rawData writes an empty body.
                    if (this.rawData != null) {
                        writer.writeBytes(this.rawData);
                    }

                    this.writeTableData(writer, mem, bytes, length, checkSum);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (mem != null) {
                    mem.dispose();
                }

            }
        } else {
            super.writeTable(bytes, length, checkSum);
        }

    }
}
