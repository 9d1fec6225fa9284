package com.belvovio.signature.internal.c.a.s.internal.jpeg5;

import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.jpeg2.RasterBase;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class JpegReader {
    /**
     * Reads the body of an APP0 segment: a 16-bit length, then a 5-byte identifier. Returns a
     * header only for "JFIF"; for "JFXX" or any other identifier it returns null.
     */
    public static JfifHeader readJpeg(BufferedStreamReader reader) {
        JfifHeader result = null;
        
        // The reader hands back each value through a one-element array
        int[] lengthHolder = new int[]{0};
        reader.readUInt16(lengthHolder);
        int length = lengthHolder[0];
        
        byte[] buffer = new byte[5];
        reader.readBytes(buffer, 0, 5);
        String appName = Encoding2.getAscii().getString(buffer, 0, buffer.length);
        if (StringHelper.equals(appName, "JFIF\u0000")) {
            result = new JfifHeader();

            int[] versionHolder = new int[]{0};
            reader.readUInt16(versionHolder);
            int version = versionHolder[0];
            int[] unitsHolder = new int[]{0};
            reader.readUInt8(unitsHolder);
            result.setDensityUnits((byte) unitsHolder[0]);
            int[] xDensityHolder = new int[]{0};
            reader.readUInt16(xDensityHolder);
            int xDensity = xDensityHolder[0];
            int[] yDensityHolder = new int[]{0};
            reader.readUInt16(yDensityHolder);
            int yDensity = yDensityHolder[0];
            // The densities are unsigned 16-bit values, so after the cast to short anything above
            // 32767 becomes negative.
            result.setXDensity((short) xDensity);
            result.setYDensity((short) yDensity);
            int[] widthHolder = new int[]{0};
            reader.readUInt8(widthHolder);
            int width = widthHolder[0];
            int[] heightHolder = new int[]{0};
            reader.readUInt8(heightHolder);
            int height = heightHolder[0];

            // The thumbnail is width*height RGB triples at 3 bytes per pixel, e.g. 16x8 reads 384
            // bytes. If either dimension is zero, no pixel bytes are read.
            if (height != 0 && width != 0) {
                int count = height * width;
                int[] rgbs = new int[count];
                for (int i1 = 0; i1 < count; i1++) {
                    int[] red = new int[]{0};
                    reader.readUInt8(red);
                    int[] green = new int[]{0};
                    reader.readUInt8(green);
                    int[] blue = new int[]{0};
                    reader.readUInt8(blue);
                    // Packs the bytes as 0xRRGGBB with no alpha, e.g. (1, 2, 3) gives 0x010203.
                    rgbs[i1] = (red[0] << 16) + (green[0] << 8) + blue[0];
                }

                result.setThumbnail(new RasterBase(width, height));
                result.getThumbnail().setPixels(new Rectangle2(0, 0, width, height), rgbs);
            }

            result.setVersion((short) version);
        } else if (StringHelper.equals(appName, "JFXX\u0000")) {
            // The length counts its own 2 bytes plus the 5 identifier bytes already read, so
            // length - 7 bytes of the segment remain to skip.
            if (length > 7) {
                reader.skip(length - 7);
            }
        }
        return result;
    }
}
