/*
 * Converts pixels whose three YCbCr bytes come from a TileCodec, not straight from the buffer,
 * into opaque packed ARGB ints, using the fixed-point table built by YCbCrDecoderBase. convertRun
 * asks the codec for one sample per pixel and lets the codec move the source offset. beginRow
 * flushes the codec and fillRun hands skipped runs to it, so the codec's position stays in step
 * with the runs the base class walks.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff5.TiffFrameInfo;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;

public class DelegatingYCbCrDecoder extends YCbCrDecoderBase {
    /**
     * Supplies each decoded sample; how many source bytes a sample takes is decided by this codec,
     * not by bitsPerPixel.
     */
    private final TileCodec codec;
    
    public DelegatingYCbCrDecoder(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, TiffFrameInfo iTiffFrameAccessInfo, TileCodec iBaseline12BitInterleavedRowReader) {
        super(bitsPerPixel, width, height, rectangle2.copy(), iTiffFrameAccessInfo);
        this.codec = iBaseline12BitInterleavedRowReader;
    }

    @Override
    protected void convertRun(Object output, int[] outputOffset, ByteBuffer2 src, int srcOffset, int defInc, int count) {
        int[] pixels;
        int nRow;
        byte r = 0, g = 0, b = 0;
        pixels = TypeUtils.cast(output, int[].class);
        int[] conversionTableRef = this.conversionTable;
        byte[] decoderOutput;
      
        for (nRow = 0; nRow < count; ++nRow) {
            // The offset goes in a one-element array so readSample can move it by however many
            // bytes it consumed; copying it back means the next sample starts where this one
            // ended.
            int[] tempFromIndex = new int[] { srcOffset };
            decoderOutput = this.codec.readSample(src, tempFromIndex);
            srcOffset = tempFromIndex[0];
            r = decoderOutput[0];
            g = decoderOutput[1];
            b = decoderOutput[2];
            // Same lookups as YCbCrDecoder: the first byte indexes the Y slots and the third the
            // 768 slot for red, and the sum is shifted down out of 16.16 fixed point.
            int red = conversionTableRef[(r & 0xFF) + 0] + conversionTableRef[(b & 0xFF) + 768] >> 16;
            int green = conversionTableRef[(r & 0xFF) + 256] + conversionTableRef[(g & 0xFF) + 1024] + conversionTableRef[(b & 0xFF) + 1280] >> 16;
            int blue = conversionTableRef[(r & 0xFF) + 512] + conversionTableRef[(g & 0xFF) + 1536] >> 16;
            red = red < 0 ? 0 : red > 255 ? 255 : red;
            green = green < 0 ? 0 : green > 255 ? 255 : green;
            blue = blue < 0 ? 0 : blue > 255 ? 255 : blue;
            // Alpha is forced to 0xFF; the channels were clamped to 0..255 first, so no shifted
            // value spills into a neighbouring channel.
            pixels[outputOffset[0]++] = 0xFF000000 | red << 16 | green << 8 | blue;
        }
    }

    @Override
    protected void beginRow() {
        this.codec.flush();
    }

    @Override
    protected void fillRun(ByteBuffer2 src, int srcOffset, int defInc, int count) {
        this.codec.skipRun(src, srcOffset, defInc, count);
    }
}
