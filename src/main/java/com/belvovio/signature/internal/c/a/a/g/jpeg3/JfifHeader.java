/*
 * Reads and writes the JFIF application segment: density units, X and Y densities, and an optional
 * uncompressed RGB thumbnail. read parses the segment after its marker and returns a filled header
 * only for a JFIF identifier; it skips the rest of a JFXX segment. write emits the marker, length
 * and fields, repeating the thumbnail size limits that setThumbnail enforces.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Rectangle;
import com.belvovio.signature.internal.c.a.a.exceptions.image.InvalidImageOperationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Represents JFIF header of the image.
 */
public final class JfifHeader {
    static final byte[] identifier = new byte[]{74, 70, 73, 70, 0};

    private byte densityUnits;

    /**
     * Stored as a short from an unsigned 16-bit read, so values above 32767 turn negative. For
     * example, 40000 becomes -25536, and write masks with 0xffff to emit 40000 again.
     */
    private short densityX;

    /**
     * Gets the density X units.
     *
     * @return Density X units.
     */

    public short getDensityX() {
        return this.densityX;
    }

    private short densityY;

    /**
     * Gets the density Y units.
     *
     * @return Density Y units.
     */

    public short getDensityY() {
        return this.densityY;
    }

    /**
     * Defaults to 0x0102 and is overwritten by read; write emits two constant version bytes
     * instead of this field.
     */
    private short version = 0x0102;
    private RasterImage thumbnail;

    /**
     * Gets the jpeg image thumbnail
     *
     * @return The thumbnail image.
     */
    public RasterImage getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Sets the jpeg image thumbnail
     *
     * @param value Jpeg image thumbnail.
     */
    public void setThumbnail(RasterImage value) {
        // The current thumbnail is disposed before the new value is validated, so a rejected value
        // leaves no thumbnail set.
        if (this.thumbnail != null) {
            this.thumbnail.dispose();
            this.thumbnail = null;
        }

        if (value != null) {
            // Width and height are written as single bytes, so each must fit in 0 to 255.
            if (value.getHeight() > 255 || value.getWidth() > 255) {
                throw new InvalidImageOperationException("Thumbnail width or height cannot be over 255 pixels.");
            }


            // The 16-bit segment length covers 16 fixed bytes plus 3 bytes per pixel. For example,
            // 150x150 gives 67516 and is rejected, while 128x128 gives 49168 and passes.
            if ((value.getWidth() * value.getHeight() * 3) + 16 > 65535) {
                throw new InvalidImageOperationException("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
            }
        }

        this.thumbnail = value;
    }

    /**
     * Initializes a new instance of the <see cref="JfifHeader"/> class.
     */
    public JfifHeader() {
        this.thumbnail = null;
    }

    /**
     * Reads the JFIF header data from jpeg stream.
     *
     * @param jpegStream The jpeg stream to read header from.
     * @return The JFIF header if present or null.
     */
    public static JfifHeader read(BufferedJpegInput jpegStream) {
        JfifHeader jfifHeader = null;
        int length = 0;
        int[] readVal = new int[1];
        // The segment length counts its own two bytes; it is used only to skip a JFXX segment.
        jpegStream.readUInt16(readVal);
        length = readVal[0];

        byte[] buff = new byte[5];
        jpegStream.read(buff, 0, 5);
        String jfif_header = AsciiEncoding.getDefault().getString(buff, 0, buff.length);

        // Only the start is compared, so the fifth identifier byte is not checked.
        if (StringUtils.startsWith(jfif_header, "JFIF")) {
            jfifHeader = new JfifHeader();

            int thumbnailWidth, thumbnailHeight;

            readVal = new int[1];
            jpegStream.readUInt16(readVal);
            int version = readVal[0];

            readVal = new int[1];
            jpegStream.readByte(readVal);
            jfifHeader.densityUnits = (byte) readVal[0];

            readVal = new int[1];
            jpegStream.readUInt16(readVal);
            int densityX = readVal[0];
            readVal = new int[1];
            jpegStream.readUInt16(readVal);
            int densityY = readVal[0];
            jfifHeader.densityX = (short) densityX;
            jfifHeader.densityY = (short) densityY;

            readVal = new int[1];
            jpegStream.readByte(readVal);
            thumbnailWidth = readVal[0];
            readVal = new int[1];
            jpegStream.readByte(readVal);
            thumbnailHeight = readVal[0];

            if ((thumbnailHeight != 0) && (thumbnailWidth != 0)) {
                // Each dimension is a single byte, so this holds at most 255 × 255 = 65025 pixels,
                // each read as three bytes R, G, B.
                int[] thumbnailData = new int[thumbnailWidth * thumbnailHeight];

                for (int i = 0; i < thumbnailData.length; i++) {
                    int r, g, b;
                    readVal = new int[1];
                    jpegStream.readByte(readVal);
                    r = readVal[0];
                    readVal = new int[1];
                    jpegStream.readByte(readVal);
                    g = readVal[0];
                    readVal = new int[1];
                    jpegStream.readByte(readVal);
                    b = readVal[0];

                    // Packs the bytes as 0xRRGGBB with no alpha bits, the same layout write
                    // unpacks.
                    thumbnailData[i] = (r << 16) + (g << 8) + b;
                }

                jfifHeader.thumbnail = new JpegImage(thumbnailWidth, thumbnailHeight);
                jfifHeader.thumbnail.writePixels(new Rectangle(0, 0, thumbnailWidth, thumbnailHeight), thumbnailData);
            }

            jfifHeader.version = (short) version;
        } else if (jfif_header.startsWith("JFXX")) {
            // Skips the remainder of the segment, since its 2 length bytes and 5 identifier bytes
            // are already consumed.
            jpegStream.skip(length - 7);
        }


        // Null for every identifier other than JFIF, including JFXX.
        return jfifHeader;
    }

    /**
     * Writes all informations about JFIF header to output stream.
     *
     * @param header Header.
     * @param output Output.
     */
    static void write(JfifHeader header, JpegOutputStream output) {
        // Repeats the setter's checks, because read assigns the thumbnail field directly without
        // them.
        if (header.thumbnail != null) {
            if (header.thumbnail.getHeight() > 255 || header.thumbnail.getWidth() > 255) {
                throw new InvalidImageOperationException("Thumbnail width or height cannot be over 255 pixels.");
            }


            if ((header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3) + 16 > 65535) {
                throw new InvalidImageOperationException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }


        output.writeByte((byte) 0xFF);
        output.writeByte((byte) 0xE0);
        // The length is 16 fixed bytes (this field 2, identifier 5, version 2, units 1, densities
        // 4, thumbnail size 2) plus 3 bytes per thumbnail pixel.
        output.writeShort((short) ((16 + ((header.thumbnail != null) ? ((header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3)) : 0)) & 0xffff));

        output.writeByte((byte) 0x4a);
        output.writeByte((byte) 0x46);
        output.writeByte((byte) 0x49);
        output.writeByte((byte) 0x46);
        output.writeByte((byte) 0);

        output.writeByte((byte) 1);
        output.writeByte((byte) 1);

        output.writeByte(header.densityUnits);

        output.writeShort((int) (header.densityX & 0xffff));
        output.writeShort((int) (header.densityY & 0xffff));

        // optional thumbnail
        if (header.thumbnail != null) {
            output.writeByte((byte) header.thumbnail.getWidth());
            output.writeByte((byte) header.thumbnail.getHeight());

            // Pixels come back as packed ints, and each is split into R, G and B bytes, dropping
            // any higher bits.
            int[] scanline = header.getThumbnail().readPixels(new Rectangle(0, 0, header.thumbnail.getWidth(), header.thumbnail.getHeight()));
            for (int i = 0; i < scanline.length; i++) {
                int data = scanline[i];
                output.writeByte((byte) (((data) >> 16) & 0xFF));
                output.writeByte((byte) (((data) >> 8) & 0xFF));
                output.writeByte((byte) ((data) & 0xFF));
            }
        } else {
            // A zero width and height mean no thumbnail; read treats the thumbnail as absent
            // unless both values are nonzero.
            output.writeByte((byte) 0);
            output.writeByte((byte) 0);
        }
    }
}
