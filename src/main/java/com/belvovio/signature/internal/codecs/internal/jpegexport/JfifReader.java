/*
 * Parses the body of a JFIF application segment from a BufferedByteReader into a JfifHeader.
 * readJfif reads the two-byte segment length and a five-byte identifier, then branches on the
 * identifier. A JFIF identifier yields a header with version, density units, X and Y density and
 * an optional RGB thumbnail. A JFXX identifier has the rest of its segment skipped and yields
 * null, and so does any other identifier. The reader is expected to sit on the segment's length
 * field when the call starts.
 */
package com.belvovio.signature.internal.codecs.internal.jpegexport;

import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.codecs.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.codecs.internal.text.ErrorText;

public class JfifReader {
    public static JfifHeader readJfif(BufferedByteReader reader) {
        JfifHeader info = null;
        int units = 0;
        int segmentLength = 0;
        // readUInt16 and readByte hand back their values through one-element int arrays, so each
        // read copies a local into a holder and back out again.
        int[] ref_segmentLength = new int[1];
        ref_segmentLength[0] = segmentLength;
        reader.readUInt16(ref_segmentLength);
        segmentLength = ref_segmentLength[0];
        byte[] identifier = new byte[5];
        reader.readBytes(identifier, 0, 5);
        // The test below checks only the prefix, so the fifth identifier byte is read but does not
        // affect the match.
        String id = Encoding.getUTF8().getString(identifier, 0, identifier.length);

        if (ErrorText.startsWith(id, "JFIF")) {
            info = new JfifHeader();

            int xTn = 0, yTn = 0, xDens = 0, yDens = 0, ver = 0, unit = 0;

            int[] _xDens = new int[1];
            int[] _yDens = new int[1];
            int[] _xTn = new int[1];
            int[] _yTn = new int[1];
            int[] _unit = new int[1];
            int[] _ver = new int[1];

            _ver[0] = ver;
            reader.readUInt16(_ver);
            ver = _ver[0];

            _unit[0] = unit;
            reader.readByte(_unit);
            unit = _unit[0];
            // Units are narrowed to a byte and both densities to short, the types the header
            // setters take.
            info.setDensityUnits((byte) unit);

            _xDens[0] = xDens;
            reader.readUInt16(_xDens);
            xDens = _xDens[0];

            _yDens[0] = yDens;
            reader.readUInt16(_yDens);
            yDens = _yDens[0];

            info.setXDensity((short) xDens);
            info.setYDensity((short) yDens);

            _xTn[0] = xTn;
            reader.readByte(_xTn);
            xTn = _xTn[0];

            _yTn[0] = yTn;
            reader.readByte(_yTn);
            yTn = _yTn[0];

            // A thumbnail is built only when both dimensions are nonzero; for example 16 by 8
            // reads 128 pixels, which is 384 bytes.
            if (yTn != 0 && xTn != 0) {
                int pixels = xTn * yTn;
                int[] data = new int[pixels];
                // Thumbnail pixels are stored as RGB byte triplets
                for (int i = 0; i < pixels; i++) {
                    int b = 0;
                    int r = 0;
                    int g = 0;

                    int[] _r = new int[1];
                    int[] _g = new int[1];
                    int[] _b = new int[1];

                    _r[0] = r;
                    reader.readByte(_r);
                    r = _r[0];
                    _g[0] = g;
                    reader.readByte(_g);
                    g = _g[0];
                    _b[0] = b;
                    reader.readByte(_b);
                    b = _b[0];

                    // Packs the three bytes as 0xRRGGBB with no alpha byte, so r=0x12, g=0x34,
                    // b=0x56 gives 0x123456.
                    data[i] = (r << 16) + (g << 8) + b;
                }
                info.setThumbnail(new JpegImage2(xTn, yTn));
                info.getThumbnail().apply(new Rect2(0, 0, xTn, yTn), data);
            }
            info.setVersion((short) ver);
        } else if (ErrorText.startsWith(id, "JFXX")) {
            // The segment length counts its own two bytes plus the five identifier bytes already
            // consumed, hence minus 7; a length of 16 skips the remaining 9 bytes.
            reader.skipBytes(segmentLength - 7);
        }
        return info;
    }
}
