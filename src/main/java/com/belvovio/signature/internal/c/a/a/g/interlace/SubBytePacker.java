/*
 * Packs one-byte samples into bitDepth-bit fields, most significant bits first, and pads each row
 * to a whole byte. The packed rows then go to a PredictiveFilterWriter. Each writeRegion starts a
 * fresh bit stream, so packing state never carries over between calls.
 */
package com.belvovio.signature.internal.c.a.a.g.interlace;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.lib.core.base.graphics.png.ImageHeaderInfo;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.pngfilters.PredictiveFilterWriter;
import com.belvovio.signature.internal.lib.core.base.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

class SubBytePacker implements MaskReader {

    private final int maxIndex;
    private final double scale;
    private final PredictiveFilterWriter encoder;
    private final ImageHeaderInfo imageInfo;
    private int bitBuffer;
    private int bitCount;
    private MemoryStream2 bitStream;

    public SubBytePacker(ImageHeaderInfo imageInfo, PredictiveFilterWriter encoder) {
        this.imageInfo = imageInfo;
        this.encoder = encoder;
        this.bitCount = 0;
        this.bitBuffer = 0;
        
        // scale is the largest bitDepth-bit value, e.g. 3 for depth 2.
        this.scale = (1 << (imageInfo.getBitDepth() & 0xFF)) - 1;

        // Palette indices are kept as they are, and other samples are scaled against
        // 255.
        if (this.imageInfo.getColorType() == 3) {
            this.maxIndex = (1 << (imageInfo.getBitDepth() & 0xFF)) - 1;
        } else {
            this.maxIndex = 255;
        }
    }


    /**
     * bitStream is only created in writeRegion, so this needs a prior writeRegion.
     */
    public void writeByte(byte value) {
        this.bitStream.writeByte(value);
    }

    @Override
    public void writeRegion(ColorModel3 rect, byte[] pixelData, Point2 sourceOffset,Point2 destOffset) {
        //we rewrite the bitstream
    	this.bitStream = new MemoryStream2();
    	this.bitCount = 0;
    	this.bitBuffer = 0;

        //here we compress any number of bits < 8
        //into one byte stream

        ColorModel3 newRect = new ColorModel3(rect.getX(),rect.getY(), this.imageInfo.pixelsToBytes(rect.getWidth()),rect.getHeight());
        // The rect passed on keeps the pixel height but uses pixelsToBytes of the width, which is
        // the byte length of a packed row.
        byte[] scaledData = this.encodeRows(rect.copy(), pixelData);
        this.encoder.writeRegion(newRect, scaledData, sourceOffset.duplicate(), destOffset.duplicate());
    }

    /**
     * At depth 2 for a non-palette image, sample 200 gives floor(200 * 3 / 255 + 0.5) =
     * floor(2.85) = 2, and sample 255 gives 3.
     */
    private int scaleSample(int sample) {
        return (int) MathHelper.floor(sample * this.scale / maxIndex + 0.5);
    }

    /**
     * Appends the low length bits of data; a length of 0 throws PclInvalidCharException.
     */
    private void writeBits(int data, int length) {
        if (length == 0)
            throw new PclInvalidCharException("Attempt to write 0 bits");

        // pending bits are kept left-aligned below bit 24; each full byte is taken from bits 16..23
        int bc = this.bitCount;
        data &= (1 << length) - 1;
        // Trace at depth 2 from an empty buffer: value 3 goes to bits 22 and 23. After four such
        // writes bc reaches 8, and bits 16 to 23 are written out as one byte.
        data = data << (24 - (bc + length)) | this.bitBuffer;
        bc += length;

        while (bc >= 8) {
            byte newData = (byte) ((data >> 16) & 0xFF);
            writeByte(newData);
            data = data << 8;
            bc -= 8;
        }

        this.bitBuffer = data;
        this.bitCount = bc;
    }

    private void alignToByte() {
        // Seven zero bits flush any partial byte. With 1 to 7 bits pending, exactly one padded
        // byte is written; with none pending, nothing is written. Either way the leftover is then
        // dropped.
        writeBits(0, 7);
        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    private byte[] encodeRows(ColorModel3 interlaceRect, byte[] rows) {
        for (int i = 0; i < interlaceRect.getHeight(); i++) {
            // Reads one source byte per pixel, with rows back to back from index 0. For example,
            // width 5 at depth 2 packs 10 bits per row into 2 bytes.
            int srcIndex = i * interlaceRect.getWidth();

            for (int k = 0; k < interlaceRect.getWidth(); k++) {
                writeBits(scaleSample(rows[srcIndex + k] & 0xFF), this.imageInfo.getBitDepth() & 0xFF);
            }

            alignToByte();
        }

        return this.bitStream.toArray();


    }
}
