/*
 * Builds the bytes for a chunk that carries an XMP packet. It writes a four-character type string,
 * then the "XML:com.adobe.xmp" keyword, a zero byte, the compression flag, the compression method,
 * two more zero bytes and finally the packet text, all as ASCII into a memory stream. The stream
 * is closed in the finally block even if a write fails. XmpParser reads back the same layout.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.TextStreamHelper;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Represents and XMP packet in an image.
 */
public class XmpChunk extends PngChunk {
    private String xmpPacket;
    /**
     * Stored and written exactly as given, with no compression applied to the packet; XmpParser
     * fills it from the byte after the keyword separator.
     */
    private byte compressionFlag;
    private byte compressionMethod;

    /**
     * Gets an XMP packet.
     */
    public String getXmpPacket() {
        return xmpPacket;
    }

    /**
     * Sets an XMP packet.
     */
    public void setXmpPacket(String value) {
        xmpPacket = value;
    }

	public void setCompressionFlag(byte value) {
		this.compressionFlag = value;
	}

	public void setCompressionMethod(byte value) {
		this.compressionMethod = value;
	}

    /**
     * Converts this image data object to an array of bytes that can be written to a data stream.
     */
    @Override
    protected byte[] getChunkData() {
	    Object closeable = null;
        byte[] data = AsciiEncoding.getInstance().getBytes(xmpPacket);
        int length = "iTXt".length()
	        + "XML:com.adobe.xmp".length() + 3 + 2 + data.length;
        MemoryStream2 stream = new MemoryStream2();
        try {
            TextStreamHelper helper = new TextStreamHelper(AsciiEncoding.getInstance());
            helper.writeString(stream, "iTXt");
            helper.writeString(stream, "XML:com.adobe.xmp");
	        // These five single bytes sit between the keyword and the packet; XmpParser skips the
	        // first, reads the next two as flag and method, then skips the last two.
	        stream.writeByte((byte) 0);
	        stream.writeByte(compressionFlag);
	        stream.writeByte(compressionMethod);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            helper.writeString(stream, xmpPacket);
            return stream.toArray();
        } finally {
        	stream.close();
        }
    }
}
