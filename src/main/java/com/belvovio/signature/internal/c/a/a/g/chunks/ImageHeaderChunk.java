/*
 * Builds the IHDR chunk body from an ImageHeaderInfo, copying width, height, bit depth, color type
 * and interlace method and fixing compression and filter method at 0.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.lib.core.base.graphics.png.ImageHeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class ImageHeaderChunk extends PngChunk {

    private byte bitDepth;
    private int colorType;
    private byte compressionMethod;
    private byte filterMethod;
    private long height;
    private long width;
    private byte interlaceMethod;

    public ImageHeaderChunk(ImageHeaderInfo imageHeader) {
        this.bitDepth = imageHeader.getBitDepth();
        this.colorType = imageHeader.getColorType();
        // 0 is the only compression method and the only filter method the PNG standard defines, so
        // the header's own values for these are not read.
        this.compressionMethod = 0;
        this.filterMethod = 0;
        this.height = imageHeader.getHeight();
        this.width = imageHeader.getWidth();
        this.interlaceMethod = imageHeader.getInterlaceMethod();
    }


    /**
     * All fields stay zero, so getBody writes a 0 by 0 header.
     */
    public ImageHeaderChunk() {

    }

    @Override
    protected byte[] getBody() {
        int type = 0x49484452; //IHDR
        // Seventeen bytes: the tag, width and height take four bytes each, followed by five single
        // bytes. colorType keeps only its low byte.
        byte[] body = new byte[17];
        ByteConverter.writeLong(type, body, 0);
        ByteConverter.writeLong(this.width, body, 4);
        ByteConverter.writeLong(this.height, body, 8);
        body[12] = this.bitDepth;
        body[13] = (byte) this.colorType;
        body[14] = this.compressionMethod;
        body[15] = this.filterMethod;
        body[16] = this.interlaceMethod;

        return body;
    }
}
