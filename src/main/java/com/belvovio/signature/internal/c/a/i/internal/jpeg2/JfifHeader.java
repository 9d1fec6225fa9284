/*
 * Models the JFIF APP0 header: a density unit and x/y densities, a version, and an optional RGB
 * thumbnail. readHeader parses a segment after its marker and returns null when the identifier
 * does not begin with JFIF. writeHeader validates the thumbnail and emits the marker, the length,
 * the identifier and fixed bytes, the density fields, and the thumbnail dimensions and pixels. The
 * thumbnail limits are checked in both setThumbnail and writeHeader, since readHeader can also
 * fill the field.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.raster.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public final class JfifHeader {
    static final byte[] jfifIdentifier = new byte[]{0x4A, 0x46, 0x49, 0x46, 0x00};

    private byte densityUnits;
    private RasterImage2 thumbnail;
    private short version;
    /**
     * Densities are unsigned 16-bit in the stream but stored as short, so a read value of 40000
     * comes back from the getter as -25536.
     */
    private short xDensity;
    private short yDensity;

    public JfifHeader() {
        version = 0x102;
        thumbnail = null;
    }

    public byte getDensityUnits() {
        return densityUnits;
    }

    public void setDensityUnits(byte value) {
        densityUnits = value;
    }

    public RasterImage2 getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(RasterImage2 value) {
        // A null value clears the thumbnail; otherwise both sides must be at most 255, since the
        // header stores each as one byte.
        RasterImage2 thumbnail = value;
        if (null != thumbnail) {
            if (thumbnail.getHeight() > 255 || thumbnail.getWidth() > 255) {
                throw new ImageException("Thumbnail width or height cannot be over 255 pixels.");
            }

            if (((thumbnail.getWidth() * thumbnail.getHeight()) * 3) + 16 > TypeHelper.toUInt16(65535, 8)) {
                throw new ImageException("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
            }
        }

        this.thumbnail = value;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        version = value;
    }

    public short getXDensity() {
        return xDensity;
    }

    public void setXDensity(short value) {
        xDensity = value;
    }

    public short getYDensity() {
        return yDensity;
    }

    public void setYDensity(short value) {
        yDensity = value;
    }

    public static JfifHeader readHeader(BitReader reader) {
        JfifHeader result = null;
        int[] tstored0 = {0};
        reader.readUInt16(tstored0);
        int headerSize = tstored0[0];
        int index;
        byte[] header = new byte[5];
        reader.readBytes(header, 5);
        // When this check fails, null is returned after only the length and these five bytes, and
        // the rest of the segment is left in the reader for the caller.
        String headerName = Encoding2.getDefault().getString(header, 0, header.length);
        if (StringFormatter.startsWith(headerName, "JFIF")) {
            result = new JfifHeader();
            int[] tstored = {0};
            reader.readUInt16(tstored);
            int version = tstored[0];
            int[] tstored1 = {0};
            reader.readByte(tstored1);
            result.densityUnits = (byte) tstored1[0];
            int[] tstored2 = {0};
            reader.readUInt16(tstored2);
            int xdensity = tstored2[0];
            int[] tstored3 = {0};
            reader.readUInt16(tstored3);
            int ydensity = tstored3[0];
            result.xDensity = (short) xdensity;
            result.yDensity = (short) ydensity;
            int[] tstored4 = {0};
            reader.readByte(tstored4);
            int twidth = tstored4[0];
            int[] tstored5 = {0};
            reader.readByte(tstored5);
            int theight = tstored5[0];
            // A thumbnail is built only when both dimensions are nonzero; its width*height pixels
            // follow as three bytes each.
            if (theight != 0 && twidth != 0) {
                index = 0;
                int btwidth = twidth;
                int bthewight = theight;
                int bred;
                int bgreen;
                int bblue;
                int[] resultThumb = new int[btwidth * bthewight];
                while (index < resultThumb.length) {
                    bred = 0;
                    bgreen = 0;
                    bblue = 0;
                    int[] tstored6 = {0};
                    reader.readByte(tstored6);
                    bred = tstored6[0];
                    int[] tstored7 = {0};
                    reader.readByte(tstored7);
                    bgreen = tstored7[0];
                    int[] tstored8 = {0};
                    reader.readByte(tstored8);
                    bblue = tstored8[0];
                    // Packs the bytes as 0xRRGGBB with no alpha, so red 0x12, green 0x34 and blue
                    // 0x56 give 0x123456.
                    bred = (bred << 16) + (bgreen << 8) + bblue;
                    resultThumb[index] = bred;
                    index++;
                }

                result.thumbnail = new JpegImage2(btwidth, bthewight);
                result.thumbnail.savePixels(new Rectangle2(0, 0, btwidth, bthewight), resultThumb);
            }

            result.version = (short) version;
        }

        return result;
    }

    public static void writeHeader(JfifHeader header, JpegWriter jpegWriter) {
        if (header.thumbnail != null) {
            if (header.thumbnail.getHeight() > 0xFF || header.thumbnail.getWidth() > 0xFF) {
                throw new ImageException("Thumbnail width or height cannot be over 255 pixels.");
            }

            if (16 + (3 * header.thumbnail.getWidth() * header.thumbnail.getHeight()) > TypeHelper.toUInt16(65535, 8)) {
                throw new ImageException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }

        jpegWriter.writeByte((byte) 0xFF);
        jpegWriter.writeByte((byte) 0xE0);
        // The length counts its own two bytes, five identifier bytes, two fixed bytes, the unit
        // byte, two 16-bit densities and two size bytes, 16 in all, plus three bytes per thumbnail
        // pixel, so a 10 by 10 thumbnail gives 316.
        jpegWriter.writeUInt16(TypeHelper.toUInt16(16 + (header.thumbnail != null ? 3 * header.thumbnail.getWidth() * header.thumbnail.getHeight() : 0), 9));
        jpegWriter.writeByte((byte) 0x4A);
        jpegWriter.writeByte((byte) 0x46);
        jpegWriter.writeByte((byte) 0x49);
        jpegWriter.writeByte((byte) 0x46);
        jpegWriter.writeByte((byte) 0x00);
        jpegWriter.writeByte((byte) 0x01);
        jpegWriter.writeByte((byte) 0x01);
        jpegWriter.writeByte(header.densityUnits);
        jpegWriter.writeUInt16(TypeHelper.toUInt16(header.xDensity, 7));
        jpegWriter.writeUInt16(TypeHelper.toUInt16(header.yDensity, 7));
        int index, pixel;
        if (header.thumbnail != null) {
            jpegWriter.writeByte(TypeHelper.toByte(header.thumbnail.getWidth(), 9));
            jpegWriter.writeByte(TypeHelper.toByte(header.thumbnail.getHeight(), 9));
            int[] data = header.getThumbnail().loadPixels(new Rectangle2(0, 0, header.thumbnail.getWidth(), header.thumbnail.getHeight()));
            // Pixels go out as red, green and blue from the low 24 bits of each value, the reverse
            // of the packing in readHeader.
            for (index = 0; index < data.length; index++) {
                pixel = data[index];
                int red = (pixel >> 16) & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int blue = (pixel) & 0xFF;
                jpegWriter.writeByte(TypeHelper.toByte(red, 9));
                jpegWriter.writeByte(TypeHelper.toByte(green, 9));
                jpegWriter.writeByte(TypeHelper.toByte(blue, 9));
            }
        } else {
            // A missing thumbnail is encoded as width and height of zero, which readHeader treats
            // as absent.
            jpegWriter.writeByte((byte) 0x00);
            jpegWriter.writeByte((byte) 0x00);
        }
    }
}
