/*
 * Reads the same extended header layout as ExtendedRecordCodec, but into a HeaderInfo, and decodes
 * the trailing title with the alternate encoding; it has no write counterpart.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.HeaderInfo;

public final class ExtendedRecordReader
{
    public static HeaderInfo read(DataReader dataReader)
    {
        // Uses the same 8-byte back-offset as the codec, so the caller must have read 8 bytes of
        // the record first.
        long position = dataReader.getBaseStream().getPosition() - 8L;
        HeaderInfo headerInfo = new HeaderInfo();
        headerInfo.setMagic(dataReader.readInt32());
        headerInfo.setBlockSize(dataReader.readInt32());
        headerInfo.setWidth(dataReader.readInt32());
        headerInfo.setHeight(dataReader.readInt32());
        headerInfo.setColorSpace(StreamWriter2.read(dataReader));
        headerInfo.setDepth(dataReader.readInt32());
        headerInfo.setStride(dataReader.readInt32());
        headerInfo.setOffset(dataReader.readInt32());

        // Spans the 8 bytes before entry plus all fields read, and that many further bytes become
        // the title.
        int remaining = (int) (dataReader.getBaseStream().getPosition() - position);
        if (remaining > 0)
        {
            byte[] titleBytes = dataReader.readBytes(remaining);
            // The alternate encoding here is the only difference from ExtendedRecordCodec.read.
            headerInfo.setTitle(Encoding2.getAlternateEncoding().convert(titleBytes));
        }
        return headerInfo;
    }

    private ExtendedRecordReader()
    {
    }
}
