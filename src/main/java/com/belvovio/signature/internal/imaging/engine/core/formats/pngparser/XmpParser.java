/*
 * Parses a chunk that is accepted only when it starts with the "XML:com.adobe.xmp" keyword. It
 * reads the compression flag and method and then the packet text, in the same layout XmpChunk
 * writes.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.XmpChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.TextStreamHelper;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Xmp data chunk parser.
 */
public class XmpParser extends ChunkParser {
    @Override
    public int getType() {
        return 1767135348;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        final TextStreamHelper helper = new TextStreamHelper(AsciiEncoding.getInstance());
        byte[] data = new byte[length];
        reader.read(data, 0, data.length);
        final MemoryStream2 stream = new MemoryStream2(data);
        try {
            // A different keyword gives null, so readChunk returns no chunk for other text of this
            // type.
            if (!"XML:com.adobe.xmp".equals(helper.readString(stream, "XML:com.adobe.xmp".length()))) {
                return null;
            }

            final XmpChunk chunk = new XmpChunk();
            // Skips the zero separator after the keyword.
            helper.readBytes(stream, 1);
            chunk.setCompressionFlag(helper.readBytes(stream, 1)[0]);
            chunk.setCompressionMethod(helper.readBytes(stream, 1)[0]);
            // Skips the two bytes between the method and the packet.
            helper.readBytes(stream, 2);
            // Whatever remains after the 17-byte keyword and the five single bytes is the packet;
            // length 30 leaves 8 bytes.
            chunk.setXmpPacket(helper.readString(stream, data.length - "XML:com.adobe.xmp".length() - 5));
            return chunk;
        } finally {
            // Disposed on both the null and the normal return.
            stream.dispose();
        }
    }
}
