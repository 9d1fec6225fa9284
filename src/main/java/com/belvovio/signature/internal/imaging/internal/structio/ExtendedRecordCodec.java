/*
 * Reads and writes one extended header record as a HeaderInfoAlt. The record holds seven 32-bit
 * integer fields, with a color-space value between height and depth, followed by title bytes
 * decoded with the default encoding. read expects the caller to have already consumed 8 bytes of
 * the record. write emits the fields in the same order that read consumes them.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.binaryio.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.HeaderInfoAlt;

public final class ExtendedRecordCodec
{
    public static HeaderInfoAlt read(DataReader dataReader)
    {
        // Marks the point 8 bytes before where reading begins, so the caller must already have
        // consumed 8 bytes of this record.
        long position = dataReader.getBaseStream().getPosition() - 8L;
        HeaderInfoAlt headerInfo = new HeaderInfoAlt();
        headerInfo.setMagic(dataReader.readInt32());
        headerInfo.setBlockSize(dataReader.readInt32());
        headerInfo.setWidth(dataReader.readInt32());
        headerInfo.setHeight(dataReader.readInt32());
        // The color space sits between height and depth, so StreamWriter2 must consume exactly its
        // own bytes for the following fields to line up.
        headerInfo.setColorSpace(StreamWriter2.read(dataReader));
        headerInfo.setDepth(dataReader.readInt32());
        headerInfo.setStride(dataReader.readInt32());
        headerInfo.setOffset(dataReader.readInt32());

        // Counts the bytes from that mark to the current position: the 8 bytes before entry plus
        // every field just read. That many further bytes are then read as the title.
        int remaining = (int) (dataReader.getBaseStream().getPosition() - position);
        if (remaining > 0)
        {
            byte[] titleBytes = dataReader.readBytes(remaining);
            headerInfo.setTitle(Encoding2.getDefaultEncoding().convert(titleBytes));
        }
        return headerInfo;
    }

    public static void write(DataWriter dataWriter, HeaderInfoAlt headerInfo)
    {
        dataWriter.writeInt32(headerInfo.getMagic());
        dataWriter.writeInt32(headerInfo.getBlockSize());
        dataWriter.writeInt32(headerInfo.getWidth());
        dataWriter.writeInt32(headerInfo.getHeight());
        StreamWriter2.write(dataWriter, headerInfo.getColorSpace());
        dataWriter.writeInt32(headerInfo.getDepth());
        dataWriter.writeInt32(headerInfo.getStride());
        dataWriter.writeInt32(headerInfo.getOffset());
        // When the conversion yields null, nothing follows the fixed fields. Otherwise the title
        // bytes are written raw, with no length before them.
        byte[] bw = Encoding2.getDefaultEncoding().convert(headerInfo.getTitle());
        if (bw != null)
        {
            dataWriter.write(bw, 0, bw.length);
        }
    }

    /**
     * Static-only helper, so it cannot be instantiated.
     */
    private ExtendedRecordCodec()
    {
    }
}
