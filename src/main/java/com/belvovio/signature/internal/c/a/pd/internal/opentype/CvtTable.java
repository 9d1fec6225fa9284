/*
 * Holds the font's control value table as an array of 16-bit values decoded from the table's raw
 * bytes on first access. getValue and setValue work on that array and ignore indices past its end,
 * and saveData, once the table is modified, writes the values back over a copy of the raw bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class CvtTable extends FontTable2 {

    static final String TAG_NAME = "cvt";

    static final String TAG = "cvt";
    private short[] values;
    byte[] rawData;

    CvtTable(FontTables fontTables, TrueTypeFontProgram font) {
        super(fontTables, font);
    }

    CvtTable(LookupContext context, long offset, long length, long checkSum) {
        super(context, offset, length, checkSum);
    }

    public static String getTag() {
        return TAG;
    }

    public short[] getValues() {
        ensureLoaded();
        return values;
    }

    @Override
    void read(FontDataReader reader) {
        super.read(reader);
    }

    @Override
    void readData(FontDataReader reader) {
        super.readData(reader);
        reader.seek(getOffset() & 0xFFFFFFFFL);
        rawData = reader.readBytes((int) (getLength() & 0xFFFFFFFFL));
        FontDataReader localReader = new FontDataReader(new FontDataSource(rawData));
        try {
            // The array has one slot per whole pair of bytes and the loop stops once fewer than
            // two bytes remain, so a 7-byte table yields 3 values and the last byte stays
            // undecoded.
            values = new short[rawData.length / 2];
            int i = 0;
            while (localReader.getPosition() < rawData.length - 1) {
                values[i++] = localReader.readShort();
            }
        } finally {
            if (localReader != null) {
                localReader.dispose();
            }
        }
    }

    short getValue(int index) {
        if (index < getValues().length) {
            return getValues()[index];
        }
        // Indices past the end read as 0 rather than failing.
        return 0;
    }

    void setValue(int index, short value) {
        if (index < getValues().length) {
            getValues()[index] = value;
        }
    }

    @Override
    void saveData(byte[][] buffer, long[] position, long[] length) {
        if (isModified()) {
            MemoryStream2 memoryStream = new MemoryStream2();
            try {
                FontDataWriter writer = new FontDataWriter(memoryStream, true);
                try {

                    if (rawData != null) {
                        // Starting from a copy of the raw bytes keeps any trailing odd byte; each
                        // value then overwrites its pair high byte first, so 0x0102 becomes bytes
                        // 1 and 2.
                        byte[] data = rawData.clone();
                        for (int i = 0; values != null && i < values.length; i++) {
                            data[2 * i] = (byte) (values[i] >> 8);
                            data[2 * i + 1] = (byte) values[i];
                        }
                        writer.writeBytes(data);
                    }
                    writeData(writer, memoryStream, buffer, position, length);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (memoryStream != null) {
                    memoryStream.dispose();
                }
            }
        } else {
            super.saveData(buffer, position, length);
        }
    }
}
