/*
 * Reads an international-text chunk and keeps it only when it starts with the XMP key. Other
 * chunks of this type become an empty TextChunk. All data is first copied into a MemoryStream, so
 * parsing never reads the PNG stream past dataLength, and the memory stream is disposed on every
 * exit.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.internal.binarystream.BinaryStreamHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.ItxtChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;
import com.belvovio.signature.internal.pngchunks.TextChunk;

public class XmpChunkReader extends ChunkReader {

    private static final String XMP_HEADER_KEY = "XML:com.adobe.xmp";

    @Override
    public int getChunkType() {
        return 0x69545874;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        BinaryStreamHelper binaryStreamHelper = new BinaryStreamHelper(Encoding2.getDefault());
        byte[] xmpData = new byte[dataLength];
        input.read(xmpData, 0, xmpData.length);
        MemoryStream memoryStream = new MemoryStream(xmpData);

        try {
            String key = binaryStreamHelper.readString(memoryStream, XMP_HEADER_KEY.length());
            // The fields after the key are one skipped byte, the compression flag, the compression
            // method, and then two more skipped bytes. Those five bytes are the 5 subtracted
            // below.
            if (XMP_HEADER_KEY.equals(key)) {
                ItxtChunk result = new ItxtChunk();
                BinaryStreamHelper.readByte(memoryStream);
                result.setCompressionFlag(BinaryStreamHelper.readByte(memoryStream));
                result.setCompressionMethod(BinaryStreamHelper.readByte(memoryStream));
                BinaryStreamHelper.readByte(memoryStream);
                BinaryStreamHelper.readByte(memoryStream);

                // The remaining bytes are read as one string and stored as the keyword. For
                // example, 40 data bytes give 40 - 17 - 5 = 18 bytes.
                result.setKeyword(binaryStreamHelper.readString(memoryStream, xmpData.length - XMP_HEADER_KEY.length() - 5));
                return result;
            } else {
                return new TextChunk();
            }
        }
        finally {
            memoryStream.dispose();
        }
    }
}
