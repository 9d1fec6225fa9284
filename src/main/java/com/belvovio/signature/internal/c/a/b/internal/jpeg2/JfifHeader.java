/*
 * Holds and serializes the JFIF APP0 header: density units, X/Y density, version and an optional
 * uncompressed RGB thumbnail. read parses the segment after its marker and returns null when the
 * identifier does not start with the expected text. writeJfif emits the marker, a length covering
 * 16 fixed bytes plus 3 bytes per thumbnail pixel, the fields in the same order, and then the
 * thumbnail pixels or two zero dimension bytes. The setter and writeJfif both reject thumbnails
 * that would not fit the one-byte dimensions or the 16-bit length.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.exceptions.RenderException;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.JpegSource;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// <summary>
/// Describes JFIF header
/// </summary>
public final class JfifHeader {
    /**
     * Five bytes including the trailing zero; read decodes them as text and compares only the
     * first four characters.
     */
    static final byte[] JFIF_SIGNATURE = new byte[] {0x4A, 0x46, 0x49, 0x46, 0x00}; // ASCII 'JFIF'
    private byte densityUnits;
    /**
     * Thumbnail data of JPEG. Null if no thumbnail is provided
     */
    private JpegSource thumbnail;
    private short version;
    private short xDensity;
    private short yDensity;

    /**
     * The default version 0x102 is major 1, minor 2, but writeJfif always writes 1 and 1
     * regardless of this field.
     */
    public JfifHeader() {
        this.version = 0x102;
        this.thumbnail = null;
    }

    public byte getDensityUnits() {
        return this.densityUnits;
    }

    public void setDensityUnits(byte value) {
        this.densityUnits = value;
    }

    public JpegSource getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Width and height must each fit in one byte (at most 255), and the 16 fixed bytes plus 3
     * bytes per pixel must not exceed the 16-bit maximum; the 21839 in the message is (65535 - 16)
     * / 3 rounded down. For example, a 100 by 100 thumbnail needs 30016 bytes and passes. Null is
     * accepted and clears the thumbnail.
     */
    public void setThumbnail(JpegSource value) {
        if (value != null) {
            if (value.getHeight() > 255 || value.getWidth() > 255)
                throw new RenderException("Thumbnail width or height cannot be over 255 pixels.");
            if ((value.getWidth() * value.getHeight() * 3) + 16 > TypeHelper.toUShort(65535, 8))

                throw new RenderException("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
        }

        this.thumbnail = value;
    }

    public short getVersion() {
        return this.version;
    }

    public void setVersion(short value) {
        this.version = value;
    }

    public short getXDensity() {
        return this.xDensity;
    }

    public void setXDensity(short value) {
        this.xDensity = (short) value;
    }

    public short getYDensity() {
        return this.yDensity;
    }

    public void setYDensity(short value) {
        this.yDensity = (short) value;
    }

    /**
     * Reads JFIF data from stream
     *
     * @param reader Stream to read JFIF data from
     * @return Structure containing JFIF data or null, if JFIF data is absent
     */
    public static JfifHeader read(JpegEntropyReader reader) {
        JfifHeader result = null;
        int[] length = new int[] {0};
        reader.readUint16(length);
        int len = length[0];
        byte[] buffer = new byte[(byte) JFIF_SIGNATURE.length];
        reader.readBytes(buffer, buffer.length);
        String signature = CharsetHolder.getUTF8().getString(buffer, 0, buffer.length);
        if (ErrorText.startsWith(signature, "JFIF")) {
            result = new JfifHeader();
            int versionMajor = 0;
            int versionMinor = 0;
            int version = 0;
            int[] densityUnits = new int[] {0};
            int xDensity = 0;
            int yDensity = 0;
            int[] xDensityInt = new int[] {0};
            int[] yDensityInt = new int[] {0};
            int[] thumbnailWidth = new int[] {0};
            int[] thumbnailHeight = new int[] {0};
            // Major and minor versions arrive as two bytes read as one big-endian word, e.g. 1 and
            // 2 give 0x0102.
            reader.readUint16(length);
            version = length[0];

            reader.readByte(densityUnits);

            result.densityUnits = (byte) densityUnits[0];
            reader.readUint16(xDensityInt);
            xDensity = xDensityInt[0];
            reader.readUint16(yDensityInt);
            yDensity = yDensityInt[0];

            result.xDensity = TypeHelper.toShort(xDensity, 9);
            result.yDensity = TypeHelper.toShort(yDensity, 9);
            reader.readByte(thumbnailWidth);
            int width = thumbnailWidth[0];
            reader.readByte(thumbnailHeight);
            int height = thumbnailHeight[0];
            // The thumbnail is built only when both dimensions are nonzero; each pixel is three
            // bytes packed as 0xRRGGBB, e.g. 0x12, 0x34, 0x56 give 0x123456. Assigning the field
            // directly bypasses setThumbnail's checks, which one-byte dimensions cannot exceed
            // anyway.
            if (height != 0 && width != 0) {
                int[] data = new int[width * height];
                int r, g, b;
                for (int i = 0, size = data.length; i < size; i++) {
                    r = 0;
                    g = 0;
                    b = 0;
                    int[] r2 = new int[] {0};
                    int[] g2 = new int[] {0};
                    int[] b2 = new int[] {0};
                    reader.readByte(r2);
                    r = r2[0];
                    reader.readByte(g2);
                    g = g2[0];
                    reader.readByte(b2);
                    b = b2[0];
                    data[i] = (r << 16) + (g << 8) + b;
                }

                result.thumbnail = new JpegImage2(width, height);
                result.thumbnail.setPixels(new Rectangle2(0, 0, width, height), data);
            }

            result.version = TypeHelper.toShort(version, 9);
        }

        return result;
    }

    /**
     * Writes JFIF data to stream
     *
     * @param jpegHeader Document JFIF info structure
     * @param writer     Stream to write JFIF to
     */
    public static void writeJfif(JfifHeader jpegHeader, JpegStreamWriter writer) {
        if (jpegHeader.thumbnail != null) {
            if (jpegHeader.thumbnail.getHeight() > 255 || jpegHeader.thumbnail.getWidth() > 255)
                throw new RenderException("Thumbnail width or height cannot be over 255 pixels.");
            if ((jpegHeader.thumbnail.getWidth() * jpegHeader.thumbnail.getHeight() * 3) + 16 > TypeHelper.toUShort(65535, 8))

                throw new RenderException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
        }

        // APP0 marker
        writer.writeByte((byte) -1);
        // The length 16 is 2 length bytes + 5 identifier bytes + 2 version bytes + 1 unit byte + 4
        // density bytes + 2 thumbnail dimension bytes.
        writer.writeByte((byte) -32);
        // Length (total length of buffer + this bytes) + thumbnail size
        writer.writeUint16(TypeHelper.toUShort(16 + (jpegHeader.thumbnail != null ? (jpegHeader.thumbnail.getWidth() * jpegHeader.thumbnail.getHeight() * 3) : 0), 9));
        // Identifier
        writer.writeByte(JFIF_SIGNATURE[0]);
        writer.writeByte(JFIF_SIGNATURE[1]);
        writer.writeByte(JFIF_SIGNATURE[2]);
        writer.writeByte(JFIF_SIGNATURE[3]);
        writer.writeByte(JFIF_SIGNATURE[4]);

        // Version major
        writer.writeByte((byte) 1);
        // Version minor
        writer.writeByte((byte) 1);

        writer.writeByte((byte) jpegHeader.densityUnits);
        writer.writeUint16(TypeHelper.toUShort(jpegHeader.xDensity, 7));
        writer.writeUint16(TypeHelper.toUShort(jpegHeader.yDensity, 7));

        // Write thumbnail data, if any
        if (jpegHeader.thumbnail != null) {
            writer.writeByte(TypeHelper.toByte(jpegHeader.thumbnail.getWidth(), 9));
            writer.writeByte(TypeHelper.toByte(jpegHeader.thumbnail.getHeight(), 9));
            // Each packed pixel is split back into red, green and blue bytes, the reverse of read;
            // any bits above the low 24 are dropped.
            int[] data = jpegHeader.getThumbnail().getPixels(new Rectangle2(0, 0, jpegHeader.thumbnail.getWidth(), jpegHeader.thumbnail.getHeight()));
            int i;
            int size = data.length;
            int r, g, b;
            for (i = 0; i < size; i++) {
                r = 0;
                g = 0;
                b = 0;
                r = (data[i] >> 16) & 0xff;
                g = (data[i] >> 8) & 0xff;
                b = data[i] & 0xff;
                writer.writeByte(TypeHelper.toByte(r, 9));
                writer.writeByte(TypeHelper.toByte(g, 9));
                writer.writeByte(TypeHelper.toByte(b, 9));
            }
        } else {
            // Thumbnail width, height – according to JFIF specification, if no thumbnails are present, width/height should be 0.
            writer.writeByte((byte) 0);
            writer.writeByte((byte) 0);
        }
    }
}
