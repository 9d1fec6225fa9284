/*
 * Builds an international text chunk for XMP in a MemoryStream. It writes the chunk name, the
 * fixed XMP keyword, separator and flag bytes, and finally the string held in keyword. Strings go
 * through helper.a.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ItxtChunk extends PngChunk
{
    private static final String CHUNK_NAME = "iTXt";
    private static final String XMP_KEYWORD = "XML:com.adobe.xmp";

    private String keyword;
    private byte compressionFlag;
    private byte compressionMethod;

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String value)
    {
        this.keyword = value;
    }

    public byte getCompressionFlag()
    {
        return compressionFlag;
    }

    public void setCompressionFlag(byte value)
    {
        this.compressionFlag = value;
    }

    public byte getCompressionMethod()
    {
        return compressionMethod;
    }

    public void setCompressionMethod(byte value)
    {
        this.compressionMethod = value;
    }

    @Override
    protected byte[] toBytes()
    {
        MemoryStream stream = new MemoryStream();
        try
        {
            com.belvovio.signature.internal.c.a.i.internal.jT.a helper = new com.belvovio.signature.internal.c.a.i.internal.jT.a(com.belvovio.signature.internal.c.a.i.internal.mp.l.x());

            helper.a(stream, CHUNK_NAME);
            helper.a(stream, XMP_KEYWORD);

            // A zero byte after the XMP keyword, then the compression flag and method, then two
            // zero bytes that in iTXt layout leave the language tag and translated keyword empty.
            stream.writeByte((byte)0);
            stream.writeByte(compressionFlag);
            stream.writeByte(compressionMethod);
            stream.writeByte((byte)0);
            stream.writeByte((byte)0);

            helper.a(stream, keyword);

            // The array is taken before the finally block closes the stream, which runs whether or
            // not a write throws.
            return stream.toArray();
        }
        finally
        {
            stream.close();
        }
    }
}
