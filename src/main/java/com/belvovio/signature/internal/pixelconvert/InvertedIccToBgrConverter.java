/*
 * Turns four-channel pixels into three color bytes: each byte is inverted and scaled to 0..1, the
 * four values go through the pixel transform that CachedColorConverter supplies, and the three
 * results are scaled back by 255. convertLine walks interleaved rows, while interleavePlanes reads
 * the same four channels from separate planes inside a rectangle. Both write B, G, R when the
 * destination color model is Bgr and R, G, B otherwise.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Actions;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Converts inverted four-channel pixels through the cached pixel transform into RGB or BGR bytes.
 */
public class InvertedIccToBgrConverter extends CachedColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int srcIndexStart;
        int dstIndexStart;
        // The in and out buffers are allocated once per call and reused for every pixel of every
        // row.
        final double[] in = new double[4];
        final double[] out = new double[3];

        // Channel counts set only the per-pixel step: four source bytes are read and three
        // destination bytes written per pixel, so with a four-channel destination the fourth byte
        // of each pixel is left as it was.
        final int srcChannelCnt = sourceFormat.getChannelCount();
        final int dstChannelCnt = destFormat.getChannelCount();
        dstIndexStart = dstOffset;
        srcIndexStart = srcOffset;

        boolean isRgba = destFormat.getColorModel() == ColorModel2.Bgr;

        // Source rows advance by the inherited srcLineSize rather than the srcStride argument,
        // while destination rows advance by dstStride.
        final int srcLineSize = this.srcLineSize;
        int srcIndexSaved = srcIndexStart;
        int dstIndexSaved = dstIndexStart;

        // Fetched once before the loops, so every pixel goes through the same transform.
        Actions.Action2 pixelTransform = getPixelTransform();

        for (int row = 0; row < height; ++row) {
            int srcIndex = srcIndexSaved;
            int dstIndex = dstIndexSaved;

            for (int col = 0; col < width; col++) {
                final int src_ = srcIndex;
                // pixel transform goes here
                in[0] = (255 - (src[src_ + 0] & 0xff)) / 255.0;
                in[1] = (255 - (src[src_ + 1] & 0xff)) / 255.0;
                in[2] = (255 - (src[src_ + 2] & 0xff)) / 255.0;
                in[3] = (255 - (src[src_ + 3] & 0xff)) / 255.0;


                pixelTransform.invoke(in, out);

                final int dst_ = dstIndex;
                // With a Bgr destination out[2] is written first, so out is read as R, G, B.
                if (isRgba) {
                    // swap R and B for BGR
                    dst[dst_ + 0] = TypeUtils.toByte(out[2] * 255);
                    dst[dst_ + 1] = TypeUtils.toByte(out[1] * 255);
                    dst[dst_ + 2] = TypeUtils.toByte(out[0] * 255);
                } else {
                    dst[dst_ + 0] = TypeUtils.toByte(out[0] * 255);
                    dst[dst_ + 1] = TypeUtils.toByte(out[1] * 255);
                    dst[dst_ + 2] = TypeUtils.toByte(out[2] * 255);
                }

                dstIndex += dstChannelCnt;
                srcIndex += srcChannelCnt;
            }

            srcIndexSaved += srcLineSize;
            dstIndexSaved += dstStride;
        } // row
    }

    @Override
    protected void interleavePlanes(Rectangle2 rect, byte[][] planes, int srcStart, int srcPad, int width, int height,
                                    byte[] dst, int dstOffset, int dstStride, int dstPad) {
        final double[] in = new double[4];
        final double[] out = new double[3];
        // Source rows start at rect's top row, each dstPad bytes long in every plane; top 2 with
        // dstPad 100 starts at srcStart + 200.
        int srcIndex = srcStart + rect.getTop() * dstPad;
        int dstIndex;
        int dstIndexStart = dstOffset;

        final boolean isRgba = destFormat.getColorModel() == ColorModel2.Bgr;
        final int x2 = rect.getRight();

        Actions.Action2 pixelTransform = getPixelTransform();

        for (int row = 0; row < height; row++) {
            dstIndex = dstIndexStart;

            // Columns run from rect's left edge up to its right edge, reading all four planes at
            // the same offset, and destination pixels are packed three bytes apart from the row
            // start.
            for (int col = rect.getLeft(); col < x2; col++) {
                final int src_ = srcIndex + col;
                // pixel transform goes here
                in[0] = (255 - (planes[0][src_] & 0xff)) / 255.0;
                in[1] = (255 - (planes[1][src_] & 0xff)) / 255.0;
                in[2] = (255 - (planes[2][src_] & 0xff)) / 255.0;
                in[3] = (255 - (planes[3][src_] & 0xff)) / 255.0;

                pixelTransform.invoke(in, out);

                if (isRgba) {
                    // swap R and B for BGR
                    dst[dstIndex] = TypeUtils.toByte(out[2] * 255);
                    dst[dstIndex + 1] = TypeUtils.toByte(out[1] * 255);
                    dst[dstIndex + 2] = TypeUtils.toByte(out[0] * 255);
                } else {
                    dst[dstIndex] = TypeUtils.toByte(out[0] * 255);
                    dst[dstIndex + 1] = TypeUtils.toByte(out[1] * 255);
                    dst[dstIndex + 2] = TypeUtils.toByte(out[2] * 255);
                }

                dstIndex += 3;
            }// width

            // The source moves down one plane row of dstPad bytes and the destination by
            // dstStride; height, not rect's bottom, bounds the rows.
            srcIndex += dstPad;
            dstIndexStart += dstStride;
        } // row
    }
}
