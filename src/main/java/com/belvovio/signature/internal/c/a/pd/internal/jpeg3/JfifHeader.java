/*
 * Reads and writes the JFIF APP0 segment: the version, density units, X and Y densities and an
 * optional uncompressed RGB thumbnail. read returns null when the identifier does not start with
 * the expected text. write checks the same thumbnail limits as setThumbnail before emitting
 * anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class JfifHeader {

    /**
     * The five identifier bytes that write emits, including the closing zero byte.
     */
    static final byte[] JFIF_IDENTIFIER = new byte[]{0x4A, 0x46, 0x49, 0x46, 0};

    private RasterImage3 thumbnail;
    private byte units;
    /**
     * Defaults to 0x102: major version 1 in the high byte and minor version 2 in the low byte.
     */
    private short version = 0x102;
    private short xDensity;
    private short yDensity;

    public JfifHeader() {
        this.thumbnail = null;
    }

    public byte getUnits() {
        return units;
    }

    public void setUnits(byte units) {
        this.units = units;
    }

    public RasterImage3 getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(RasterImage3 image) {

        if (image != null) {
            // Each dimension is stored in a single byte, so the limit is 255.
            if (image.getHeight() > 255 || image.getWidth() > 255) {
                throw new ImageException2("Thumbnail width or height cannot be over 255 pixels.");
            }

            int max = TypeConverter.toUInt16(Integer.valueOf(0xFFFF), 8);
            // The total segment of 16 fixed bytes plus 3 bytes per pixel must fit in 16 bits:
            // (65535 - 16) / 3 rounds down to the 21839 pixels in the message. 255 by 85 fits, 255
            // by 86 does not.
            if ((image.getWidth() * image.getHeight() * 3) + JfifHeader.JFIF_IDENTIFIER.length + 9 + 2 > max) {
                throw new ImageException2("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
            }
        }

        this.thumbnail = image;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getXDensity() {
        return xDensity;
    }

    public void setXDensity(short xDensity) {
        this.xDensity = xDensity;
    }

    public short getYDensity() {
        return yDensity;
    }

    public void setYDensity(short yDensity) {
        this.yDensity = yDensity;
    }

    /**
     * Expects the reader to be just past the marker. When the identifier does not match, only the
     * length word and the five identifier bytes have been consumed.
     */
    public static JfifHeader read(JpegStreamReader reader) {

        JfifHeader jfif = null;

        final int[] app0MarkLength = new int[1];
        reader.readWord(app0MarkLength);
        int length = app0MarkLength[0];

        final byte[] identifierBuff = new byte[JFIF_IDENTIFIER.length];
        reader.readBytes(identifierBuff, identifierBuff.length);
        String id = EncodingHelper.getUtf8().getString(identifierBuff, 0, identifierBuff.length);
        if (StringHelper.startsWith(id, "JFIF")) {
            jfif = new JfifHeader();

            int major = 0;
            int minor = 0;
            int xDensity = 0;
            int yDensity = 0;
            int thumbX = 0;
            int thumbY = 0;

            final int[] majorOut = {major};
            // The version's major and minor bytes are read together as one word, so 1.2 arrives as
            // 0x0102.
            reader.readWord(majorOut);
            major = majorOut[0];

            final int[] minorOut = {minor};
            // This byte is the density units.
            reader.readByte(minorOut);
            jfif.units = (byte) minorOut[0];

            final int[] xDensityOut = {xDensity};
            reader.readWord(xDensityOut);
            xDensity = xDensityOut[0];

            final int[] yDensityOut = {yDensity};
            reader.readWord(yDensityOut);
            yDensity = yDensityOut[0];

            jfif.xDensity = TypeConverter.toInt16(Integer.valueOf(xDensity), 9);
            jfif.yDensity = TypeConverter.toInt16(Integer.valueOf(yDensity), 9);

            final int[] thumbXOut = {thumbX};
            reader.readByte(thumbXOut);
            thumbX = thumbXOut[0];

            final int[] thumbYOut = {thumbY};
            reader.readByte(thumbYOut);
            thumbY = thumbYOut[0];

            // A zero width or height means there is no thumbnail data to read.
            if (!(thumbX == 0 || thumbY == 0)) {
                int r = 0;
                int g = 0;
                int b = 0;
                int thumbArgbSize = thumbX * thumbY;
                int[] thumbArgb = new int[thumbArgbSize];
                for (int i = 0; i < thumbArgbSize; i++) {
                    final int[] rOut = {0};
                    reader.readByte(rOut);
                    r = rOut[0];

                    final int[] gOut = {0};
                    reader.readByte(gOut);
                    g = gOut[0];

                    final int[] bOut = {0};
                    reader.readByte(bOut);
                    b = bOut[0];

                    // Packs each RGB triple as 0x00RRGGBB; the alpha bits are left at zero.
                    thumbArgb[i] = (r << 16) + (g << 8) + b;
                }

                jfif.thumbnail = new JpegImage2(thumbX, thumbY);
                jfif.thumbnail.writePixels(new Rectangle2(0, 0, thumbX, thumbY), thumbArgb);
            }

            jfif.version = TypeConverter.toInt16(Integer.valueOf(major), 9);
        }

        return jfif;
    }

    /**
     * Checks are made before any byte is written, so a too-large thumbnail leaves the stream
     * untouched.
     */
    public static void write(JfifHeader header, ByteStream stream) {
        if (header.thumbnail != null) {
            if (header.thumbnail.getHeight() > 255 || header.thumbnail.getWidth() > 255) {
                throw new ImageException2("Thumbnail width or height cannot be over 255 pixels.");
            }

            int max = TypeConverter.toUInt16(Integer.valueOf((int) 65535), 8);
            if ((header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3) + JfifHeader.JFIF_IDENTIFIER.length + 9 + 2 > max) {
                throw new ImageException2("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }

        stream.write((byte) 255);
        // These two bytes are the APP0 marker, 0xFF 0xE0.
        stream.write((byte) 224);

        // 16 is the length word, the five identifier bytes, two version bytes, units, two density
        // words and two thumbnail dimension bytes: 2 + 5 + 2 + 1 + 4 + 2. The thumbnail adds three
        // bytes per pixel.
        stream.write(TypeConverter.toUInt16(Integer.valueOf(16 + (header.thumbnail != null ? header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3 : 0)), 9));

        stream.write((byte) 0x4A);
        stream.write((byte) 0x46);
        stream.write((byte) 0x49);
        stream.write((byte) 0x46);
        stream.write((byte) 0);

        stream.write((byte) 0x1);
        stream.write((byte) 0x1);

        stream.write(header.units);

        stream.write(TypeConverter.toUInt16(Short.valueOf(header.xDensity), 7));
        stream.write(TypeConverter.toUInt16(Short.valueOf(header.yDensity), 7));

        if (header.thumbnail != null) {
            stream.write(TypeConverter.toByte(Integer.valueOf(header.thumbnail.getWidth()), 9));
            stream.write(TypeConverter.toByte(Integer.valueOf(header.thumbnail.getHeight()), 9));

            int[] pixels = header.getThumbnail().readPixels(new Rectangle2(0, 0, header.thumbnail.getWidth(), header.thumbnail.getHeight()));
            // Each pixel is written red, green, blue, the same order read expects.
            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];
                stream.write(TypeConverter.toByte(Integer.valueOf((pixel >> 16) & 0xFF), 9));
                stream.write(TypeConverter.toByte(Integer.valueOf((pixel >> 8) & 0xFF), 9));
                stream.write(TypeConverter.toByte(Integer.valueOf(pixel & 0xFF), 9));
            }
        } else {
            // A zero thumbnail width and height tell a reader that no pixel data follows.
            stream.write((byte) 0);
            stream.write((byte) 0);
        }
    }
}
