package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderInputException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.images.RasterImage;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Represents the JFIF header
 */
public final class JfifHeader {

    static final byte[] identifier = new byte[]{0x4A, 0x46, 0x49, 0x46, 0x00};

    private byte version;
    private RasterImage thumbnail;
    private short formatVersion = 0x102;
    private short xDensity;
    private short yDensity;

    public JfifHeader() {
        thumbnail = null;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public RasterImage getThumbnail() {
        return thumbnail;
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

    public static JfifHeader readJfif(HuffmanReader r) {
        int[] lengthOut = {0};
        r.readWord(lengthOut);
        int length = lengthOut[0];

        byte[] buffer = new byte[5];
        r.readBytes(buffer, 5);

        String s = AsciiEncoding.getAscii().getString(buffer, 0, buffer.length);
        JfifHeader h = null;
        if (StringUtils.isEqual(s, "JFIF\u0000")) {
            h = new JfifHeader();

            int[] versionOut = {0};
            r.readWord(versionOut);
            int version = versionOut[0];
            int[] unitsOut = {0};
            r.readByte(unitsOut);
            h.version = (byte) unitsOut[0];
            int[] xDensityOut = {0};
            r.readWord(xDensityOut);
            int xDensity = xDensityOut[0];
            int[] yDensityOut = {0};
            r.readWord(yDensityOut);
            int yDensity = yDensityOut[0];

            h.xDensity = (short) xDensity;
            h.yDensity = (short) yDensity;

            int[] widthOut = {0};
            r.readByte(widthOut);
            int width = widthOut[0];
            int[] heightOut = {0};
            r.readByte(heightOut);
            int height = heightOut[0];
            if (height != 0 && width != 0) {
                int[] thumbnail = new int[width * height];

                for (int i = 0; i < thumbnail.length; i++) {
                    int[] redOut = {0};
                    r.readByte(redOut);
                    int red = redOut[0];
                    int[] greenOut = {0};
                    r.readByte(greenOut);
                    int green = greenOut[0];
                    int[] blueOut = {0};
                    r.readByte(blueOut);
                    int blue = blueOut[0];
                    thumbnail[i] = (red << 16) + (green << 8) + blue;
                }

                h.thumbnail = new JpegImage2(width, height);
                h.thumbnail.setPixels(new ColorModel3(0, 0, width, height), thumbnail);
            }

            h.formatVersion = (short) version;
        }

        return h;
    }

    public static void writeJfif(JfifHeader h, WordWriter w) {
        if (h.thumbnail != null) {
            if (h.thumbnail.getHeight() > 255 || h.thumbnail.getWidth() > 255) {
                throw new EncoderInputException("Thumbnail width or height cannot be over 255 pixels.");
            }

            if (h.thumbnail.getWidth() * h.thumbnail.getHeight() * 3 + 16 > TypeUtils.toWord(0xFFFF, 8)) {
                throw new EncoderInputException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }

        w.writeWord((byte) 0xFF);
        w.writeWord((byte) 0xE0);
        w.writeWord(TypeUtils.toWord((16 + (h.thumbnail != null ? h.thumbnail.getWidth() * h.thumbnail.getHeight() * 3 : 0)), 9));

        w.writeWord((byte) 0x4A);
        w.writeWord((byte) 0x46);
        w.writeWord((byte) 0x49);
        w.writeWord((byte) 0x46);
        w.writeWord((byte) 0);

        w.writeWord((byte) 1);
        w.writeWord((byte) 1);

        w.writeWord(h.version);

        w.writeWord(TypeUtils.toWord(h.xDensity, 7));
        w.writeWord(TypeUtils.toWord(h.yDensity, 7));

        if (h.thumbnail != null) {
            w.writeWord(TypeUtils.toByte(h.thumbnail.getWidth(), 9));
            w.writeWord(TypeUtils.toByte(h.thumbnail.getHeight(), 9));

            int[] pixels = h.getThumbnail().getPixels(new ColorModel3(0, 0, h.thumbnail.getWidth(), h.thumbnail.getHeight()));
            for (int i = 0; i < pixels.length; i++) {
                int temp = pixels[i];
                w.writeWord(TypeUtils.toByte((int) ((temp >> 16) & 0xFF), 9));
                w.writeWord(TypeUtils.toByte((int) ((temp >> 8) & 0xFF), 9));
                w.writeWord(TypeUtils.toByte((int) (temp & 0xFF), 9));
            }
        } else {
            w.writeWord((byte) 0);
            w.writeWord((byte) 0);
        }
    }
}
