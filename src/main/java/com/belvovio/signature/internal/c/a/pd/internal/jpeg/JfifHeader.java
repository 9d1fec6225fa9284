package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

import com.belvovio.signature.internal.c.a.pd.internal.core.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.core.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BinaryStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextEncoding;

/**
 * Holds the fields of a JFIF APP0 segment and reads or writes it. Densities are kept as signed
 * shorts, and write masks them back to 16 unsigned bits.
 */
public final class JfifHeader {
    /**
     * The five identifier bytes "JFIF" plus a terminating zero that follow the segment length.
     */
    static final byte[] JFIF_SIGNATURE = new byte[] {0x4A, 0x46, 0x49, 0x46, 0x00};

    private byte units;
    private short xDensity;
    private short yDensity;

    /**
     * Major version in the high byte, minor in the low byte. write emits the fixed bytes 1 and 1
     * and does not consult this field.
     */
    private short version = 0x0102;
    private RasterImage thumbnail = null;

    public JfifHeader() {
    }

    public byte getUnits() {
        return units;
    }

    public void setUnits(byte value) {
        this.units = value;
    }

    public RasterImage getThumbnail() {
        return this.thumbnail;
    }

    /**
     * The current thumbnail is disposed and cleared before the new one is checked, so a rejected
     * value leaves the header with no thumbnail. Null is accepted and just clears it.
     */
    public void setThumbnail(RasterImage value) {
        if (this.thumbnail != null) {
            this.thumbnail.dispose();
            this.thumbnail = null;
        }

        if (value != null) {
            if (value.getHeight() > 255 || value.getWidth() > 255) {
                throw new ImageException("Thumbnail width or height cannot be over 255 pixels.");
            }

            // The segment length is a 16-bit count of 16 fixed bytes plus 3 bytes per pixel, so at
            // most 21839 pixels fit: 21839 * 3 + 16 = 65533, while 21840 gives 65536.
            if ((value.getWidth() * value.getHeight()) * 3 + 16 > 65535) {
                throw new ImageException("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
            }
        }
        this.thumbnail = value;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        this.version = value;
    }

    public short getXDensity() {
        return xDensity;
    }

    public void setXDensity(short value) {
        this.xDensity = value;
    }

    public short getYDensity() {
        return yDensity;
    }

    public void setYDensity(short value) {
        this.yDensity = value;
    }

    /**
     * Reads an APP0 body after its marker, starting at the length field. Returns null unless the
     * identifier matches JFIF. A JFXX segment is skipped, and any other identifier is left just
     * after its five bytes.
     */
    public static JfifHeader read(BinaryStreamReader stream) {
        JfifHeader result = null;

        final int[] length = new int[] {0};
        stream.readUInt16(length);
        final byte[] JFIF_SIG = new byte[5];
        stream.readBytes(JFIF_SIG, 0, JFIF_SIG.length);
        String id = TextEncoding.getAscii().getString(JFIF_SIG, 0, JFIF_SIG.length);
        if (StringHelper.areEqual(id, "JFIF\u0000")) {
            result = new JfifHeader();

            int xThumbnail = 0;
            int yThumbnail = 0;
            int xDensity = 0;
            int yDensity = 0;
            int thumbnailWidth = 0;
            int thumbnailHeight = 0;

            final int[] version = new int[] {0};
            // Read here but stored last, after any thumbnail pixels.
            stream.readUInt16(version);

            // 5. Units for the following pixel size and density fields
            // 0 = no units, 1 = pixels per inch, 2 = pixels per cm
            final int[] units = new int[] {0};
            stream.readByte(units);
            result.units = (byte) units[0];

            // 6. Horizontal pixel density
            final int[] xDensityValues = new int[] {0};
            stream.readUInt16(xDensityValues);
            xDensity = xDensityValues[0];

            // 7. Vertical pixel density
            final int[] yDensityValues = new int[] {0};
            stream.readUInt16(yDensityValues);
            yDensity = yDensityValues[0];
            // End set pixel density

            result.xDensity = (short) xDensity;
            result.yDensity = (short) yDensity;

            // 8. Thumbnail horizontal pixel count
            final int[] xThumbBytes = new int[] {0};
            stream.readByte(xThumbBytes);
            xThumbnail = xThumbBytes[0];

            // 9. Thumbnail vertical pixel count
            final int[] yThumbBytes = new int[] {0};
            stream.readByte(yThumbBytes);
            yThumbnail = yThumbBytes[0];
            // End set thumbnail pixel count

            if ((yThumbnail != 0) && (xThumbnail != 0)) {
                int imageLength = xThumbnail * yThumbnail;
                int[] imageBuffer = new int[imageLength];

                int r;
                int g;
                int b;

                for (int i = 0; i < imageLength; i++) {
                    r = 0;
                    g = 0;
                    b = 0;
                    final int[] rBytes = new int[] {0};
                    stream.readByte(rBytes);
                    r = rBytes[0];
                    final int[] gBytes = new int[] {0};
                    stream.readByte(gBytes);
                    g = gBytes[0];
                    final int[] bBytes = new int[] {0};
                    stream.readByte(bBytes);
                    b = bBytes[0];

                    // Packs each pixel as 0x00RRGGBB; the alpha byte stays zero.
                    int color = (r << 16) + (g << 8) + b;
                    imageBuffer[i] = color;
                }

                result.thumbnail = new ThumbnailImage(xThumbnail, yThumbnail);
                result.thumbnail.saveArgb32Pixels(new Rectangle(0, 0, xThumbnail, yThumbnail), imageBuffer);
            }

            result.version = (short) version[0];
        } else if (id.startsWith("JFXX")) {
            // This part of  segment is a JFXX extension header
            // Simply skip segment by its length
            stream.skip(length[0] - 7);
        }
        return result;
    }

    /**
     * Repeats the setter's limits because read assigns the thumbnail field directly, bypassing
     * those checks.
     */
    static void write(JfifHeader header, BinaryStreamWriter stream) {
        if (header.thumbnail != null) {
            if (header.thumbnail.getHeight() > 255 || header.thumbnail.getWidth() > 255) {
                throw new ImageException("Thumbnail width or height cannot be over 255 pixels.");
            }

            if ((header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3) + 16 > 0xFFFF) {
                throw new ImageException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }

        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xE0);
        // 16 counts the length field itself (2), identifier (5), version (2), units (1), densities
        // (4) and thumbnail size (2). A 10x10 thumbnail gives 16 + 300 = 316.
        stream.writeUInt16((short) (
                16 + (
                        (header.thumbnail != null)
                                ? (header.thumbnail.getWidth() * header.thumbnail.getHeight() * 3)
                                : 0)) & 0xFFFF);
        stream.writeByte((byte) 0x4A); // J
        stream.writeByte((byte) 0x46); // F
        stream.writeByte((byte) 0x49); // I
        stream.writeByte((byte) 0x46); // F
        stream.writeByte((byte) 0x00); // 0

        // Major version number
        stream.writeByte((byte) 0x01);

        // Minor version number
        stream.writeByte((byte) 0x01);

        // Density units: 0 = no units, 1 = pixels per inch, 2 = pixels per cm
        stream.writeByte(header.units);

        // Horizontal pixel density
        stream.writeUInt16(header.xDensity & 0xFFFF);

        // Vertical pixel density
        stream.writeUInt16(header.yDensity & 0xFFFF);

        // Thumbnail horizontal pixels count
        // Thumbnail vertical pixels count
        if (header.thumbnail != null) {
            // These casts keep the full size because sizes above 255 were rejected above.
            stream.writeByte((byte) header.thumbnail.getWidth());
            stream.writeByte((byte) header.thumbnail.getHeight());

            // thumbnail data as (24 bit RGB = 3 * Xthumbnail * Ythumbnail bytes)
            int[] thumbnailPixels = header.thumbnail.loadArgb32Pixels(new Rectangle(0, 0, header.thumbnail.getWidth(), header.thumbnail.getHeight()));
            // Alpha is dropped; only the low 24 bits go out, as R, G, B.
            for (int pixel : thumbnailPixels) {
                stream.writeByte((byte) ((pixel >> 16) & 0xff));
                stream.writeByte((byte) ((pixel >> 8) & 0xff));
                stream.writeByte((byte) (pixel & 0xff));
            }
        } else {
            stream.writeByte((byte) 0x00); // Thumbnail horizontal pixels count
            stream.writeByte((byte) 0x00); // Thumbnail vertical pixels count
        }
    }
}
