/*
 * Serializes a box as a big-endian header followed by its payload. writeBox gets the payload from
 * the subclass's getBoxData and the type from its getBoxType, writes the header, and then copies
 * the payload bytes to the stream. Subclasses only need to supply the type and the payload.
 */
package com.belvovio.signature.internal.jp2.box;

import com.belvovio.signature.internal.c.a.a.g.binaryio.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.binaryio.EndianBinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class Box {
    
    protected abstract int getBoxType();

    public void writeBox(ColorSpace2 stream, boolean fastWrite) {
        byte[] boxData = getBoxData();

        final long maxInt = 0x100000000L;
        // The 8 added bytes are the 4-byte length and the 4-byte type of the header, so a 10-byte
        // payload gives a length of 18.
        long boxLength = boxData.length + 8;
        if (boxLength <= maxInt)
        {
            // With fastWrite the length field is written as 0 instead of the real size.
            long length = fastWrite ? 0 : boxLength & 0xFFFFFFFFL;

            EndianBinaryWriter ebw = new EndianBinaryWriter(BitConverter2.getBigEndianConverter(), stream, false);
            try
            {
                ebw.writeUInt(length & 0xFFFFFFFFL);
                ebw.writeInt(getBoxType());
            }
            finally
            {
                ebw.dispose();
            }
        }
        else
        {
            long length = fastWrite ? 0 : boxLength & 0xFFFFFFFFL;
            EndianBinaryWriter ebw = new EndianBinaryWriter(BitConverter2.getBigEndianConverter(), stream, false);
            try
            {
                // In fast-write mode the length is written as zero; otherwise length 1 signals the extended length that follows
                if (fastWrite)
                {
                    ebw.writeUInt(length & 0xFFFFFFFFL);
                    ebw.writeInt(getBoxType());
                }
                else
                {
                    ebw.writeUInt(1);
                    ebw.writeInt(getBoxType());
                    // In this branch the header grows to 16 bytes: length 1, then the type, then
                    // an 8-byte length field.
                    ebw.writeLong(length);
                }
            }
            finally
            {
                ebw.dispose();
            }
        }

        // Finally write contents of box itself
        stream.write(boxData, 0, boxData.length);    
    }

    // And each derived object implements this method to get raw box data
    protected abstract byte[] getBoxData();
    
}
