/*
 * Models the JFIF APP0 segment: density units, horizontal and vertical density, a version and an
 * optional RGB thumbnail. read parses a segment once its marker is consumed, and write emits the
 * whole segment with the marker. Thumbnails are limited to 255 pixels per side and to a data size
 * that fits the 16-bit segment length. setThumbnail checks these limits, and write checks them
 * again.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class JfifHeader {
    static final byte[] jfifMarker = { 0x4A, 0x46, 0x49, 0x46, 0x0 }; //JFIF

    private byte densityUnits;

    private RasterImageBase thumbnail = null;

    private short version = 0x0102;

    private short xDensity;

    private short yDensity;

    public final byte getDensityUnits() {
        return densityUnits;
    }

    public final void setDensityUnits(byte value) {
        densityUnits = value;
    }

    public final RasterImageBase getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(RasterImageBase value) {
        // A previous thumbnail that is Releasable is released first, before the new value is
        // checked.
        Releasable releaseableThumbnail = TypeHelper.asType(thumbnail, Releasable.class);
        if (releaseableThumbnail != null) {
            releaseableThumbnail.release();
        }

        if (value != null) {
            // Width and height are stored as single bytes, hence the limit of 255.
            if (value.getHeight() > 255 || value.getWidth() > 255) {
                throw new com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2("Thumbnail width or height cannot be over 255 pixels.");
            }

            // Three bytes per pixel plus the 16 fixed bytes must fit the 16-bit length. 21839
            // pixels give 65533; one more pixel gives 65536, which is rejected.
            if (value.getWidth() * value.getHeight() * 3 + 16 > 65535) {
                throw new com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
            }
        }
        thumbnail = value;
    }

    public final short getVersion() {
        return version;
    }

    public final void setVersion(short value) {
        version = value;
    }

    public final short getXDensity() {
        return xDensity;
    }

    public final void setXDensity(short value) {
        xDensity = value;
    }

    public final short getYDensity() {
        return yDensity;
    }

    public final void setYDensity(short value) {
        yDensity = value;
    }

    public static JfifHeader read(BufferedByteReader reader) {
        JfifHeader result = null;

        // Values come back through one-element arrays used as out-parameters.
        int[] refSegmentLength = new int[] { 0 };
        reader.readUInt16(refSegmentLength);
        int segmentLength = refSegmentLength[0];
        byte[] buffer = new byte[5];
        reader.readBytes(buffer, 0, 5);
        // The five identifier bytes are matched by prefix, so the terminating zero plays no part.
        String fileFormatIdentifier = CharsetHolder.getUTF8().getString(buffer, 0, buffer.length);

        if (StringHelper.startsWith(fileFormatIdentifier, "JFIF")) {
            result = new JfifHeader();
            int id, locMajor = 0, locMinor = 0;
            int densityUnits, xDensity = 0, yDensity = 0, width = 0, height = 0;

            int[] refVersion = new int[] { 0 };
            reader.readUInt16(refVersion);
            int version = refVersion[0];
            int[] refDensityUnits = new int[] { 0 };
            reader.readByte(refDensityUnits);
            densityUnits = refDensityUnits[0];
            int[] refXDensity = new int[] { 0 };
            reader.readUInt16(refXDensity);
            xDensity = refXDensity[0];
            int[] refYDensity = new int[] { 0 };
            reader.readUInt16(refYDensity);
            yDensity = refYDensity[0];

            // Narrowed to the field types. A density above 32767 turns negative in the short, and
            // write masks it back to 16 bits.
            result.densityUnits = (byte) densityUnits;
            result.xDensity = (short) xDensity;
            result.yDensity = (short) yDensity;

            int[] refWidth = new int[] { 0 };
            reader.readByte(refWidth);
            width = refWidth[0];
            int[] refHeight = new int[] { 0 };
            reader.readByte(refHeight);
            height = refHeight[0];

            // A zero width or height means there is no thumbnail, and thumbnail stays null.
            if (height != 0 && width != 0) {
                int count = height * width;
                int[] tmp = new int[count];

                for (int i = 0; i < count; i++) {
                    int red = 0, green = 0, blue = 0;
                    int[] refRed = new int[] { 0 };
                    reader.readByte(refRed);
                    red = refRed[0];
                    int[] refGreen = new int[] { 0 };
                    reader.readByte(refGreen);
                    green = refGreen[0];
                    int[] refBlue = new int[] { 0 };
                    reader.readByte(refBlue);
                    blue = refBlue[0];
                    // Each pixel is packed as 0xRRGGBB with zero in the top byte, the layout that
                    // write unpacks.
                    tmp[i] = (red << 16) + (green << 8) + blue;
                }

                // Assigned directly, so setThumbnail's size checks are not applied here.
                result.thumbnail = new JpegImage2(width, height);
                result.thumbnail.apply(new Rect2(0, 0, width, height), tmp);
            }

            result.version = (short) version;
        } else if (StringHelper.startsWith(fileFormatIdentifier, "JFXX")) {
            // The length counts its own two bytes, so segmentLength - 7 bytes remain after the
            // identifier. JFXX and unknown identifiers both yield null, and only JFXX has its body
            // skipped.
            reader.skipBytes(segmentLength - 7);
        }

        return result;
    }

    public static void write(JfifHeader jfifHeader, WordWriter wordWriter) {
        // The checks are repeated here because read assigns thumbnail without the setter's checks.
        if (jfifHeader.thumbnail != null) {
            if (jfifHeader.thumbnail.getHeight() > 255 || jfifHeader.thumbnail.getWidth() > 255) {
                throw new com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2("Thumbnail width or height cannot be over 255 pixels.");
            }

            if (jfifHeader.thumbnail.getWidth() * jfifHeader.thumbnail.getHeight() * 3 + 16 > 65535) {
                throw new com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }

        wordWriter.writeByte((byte) 0xFF); //APP0 marker
        wordWriter.writeByte((byte) 0xE0);
        // The 16 covers length, identifier, version, units, both densities and the two thumbnail
        // size bytes: 2 + 5 + 2 + 1 + 4 + 2. A 10 by 10 thumbnail adds 300.
        wordWriter.writeShort(16 + (jfifHeader.thumbnail != null ? jfifHeader.thumbnail.getWidth() * jfifHeader.thumbnail.getHeight() * 3 : 0) & 0xffff);
        wordWriter.writeByte((byte) 0x4A); //JFIF
        wordWriter.writeByte((byte) 0x46);
        wordWriter.writeByte((byte) 0x49);
        wordWriter.writeByte((byte) 0x46);
        wordWriter.writeByte((byte) 0x0);
        wordWriter.writeByte((byte) 0x1); //Major version (1)
        wordWriter.writeByte((byte) 0x1); //Minor version (1)
        wordWriter.writeByte(jfifHeader.densityUnits);
        wordWriter.writeShort(jfifHeader.xDensity & 0xffff);
        wordWriter.writeShort(jfifHeader.yDensity & 0xffff);

        if (jfifHeader.thumbnail != null) {
            wordWriter.writeByte((byte) jfifHeader.thumbnail.getWidth());
            wordWriter.writeByte((byte) jfifHeader.thumbnail.getHeight());
            // Pixels go out as red, green and blue bytes taken from the packed ints, the order
            // that read expects.
            int[] data = jfifHeader.getThumbnail().readRegionInts(new Rect2(0, 0, jfifHeader.thumbnail.getWidth(), jfifHeader.thumbnail.getHeight()));

            for (int i = 0; i < data.length; i++) {
                int tmp = data[i];
                wordWriter.writeByte((byte) ((tmp >> 16) & 0xFF));
                wordWriter.writeByte((byte) ((tmp >> 8) & 0xFF));
                wordWriter.writeByte((byte) (tmp & 0xFF));
            }
        } else {
            // A zero thumbnail width and height, which read takes to mean no thumbnail.
            wordWriter.writeByte((byte) 0);
            wordWriter.writeByte((byte) 0);
        }
    }
}
