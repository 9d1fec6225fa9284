package com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes;

import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBitConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Base for JP2 boxes. writeBox emits a 4-byte length and a 4-byte type, both big-endian, followed
 * by the box data.
 */
public abstract class Jp2Box {

    /**
     * Get box type
     *
     * @return box type
     */
    protected abstract int getType();

    protected abstract void setType(int value);

    /**
     * Gets the contents of the jp2 box
     *
     * @return box contents
     */
    protected abstract byte[] getData();

    /**
     * Writes box header + Box data to stream
     * If box data length > 0xFFFFFFFF, long XLBox will be written
     *
     * @param stream
     * Stream to write box
     * @param lastBox
     * Last box in file sign
     */
    public void writeBox(Stream stream, boolean lastBox) {
        /**
         * Read box data
         */
        byte[] data = getData();

        /**
         * XLBox if data length > 4Gb
         */
        if ((long) data.length + 8 <= (long)1 << 32) {
            /**
             * write LBox (data length + LBox length (4) + TBox length (4)
             */
            long lbox = lastBox
                    ? 0
                    : ((long) data.length + 8) & (((long) 1 << 32) - 1);
            // The length counts the 8 header bytes, so 100 data bytes give 108. A last box writes
            // 0, which in JPEG 2000 means the box runs to the end of the file.
            EndianBinaryWriter writer = new EndianBinaryWriter(
                    EndianBitConverter.getBigEndian(), stream, false);
            try {
                writer.writeUInt32(lbox & ((long) 1 << 32) - 1);

                /**
                 * write box type code
                 */
                writer.writeInt32(getType());
            } finally {
                // Disposed in finally so the writer is released even when a write fails.
                writer.dispose();
            }
        } else {
            /**
             * write long XLBox length (8 + BoxData.Length
             */
            long lbox = lastBox
                    ? 0
                    : ((long) data.length + 8) & (((long) 1 << 32) - 1);
            EndianBinaryWriter writer = new EndianBinaryWriter(
                    EndianBitConverter.getBigEndian(), stream, false);
            try {
                if (lastBox) {
                    writer.writeUInt32(lbox & ((long) 1 << 32) - 1);
                    writer.writeInt32(getType());
                } else {
                    writer.writeUInt32(1);
                    writer.writeInt32(getType());
                    writer.writeInt64(lbox);
                }
            } finally {
                writer.dispose();
            }
        }

        /**
         * write box data
         */
        stream.write(data, 0, data.length);
    }

}
