/*
 * Handles the text-only EPS variant, whose optional preview is stored as hex digits in
 * %%BeginPreview comment lines. parsePreview decodes those lines into a byte buffer and reduces it
 * to a one-bit-per-pixel bitmap. toHexCommentLines turns that bitmap back into hex comment lines,
 * and toRasterImage renders it as a black and white TIFF image. readImage reruns the shared header
 * parser from position 0.
 */
package com.belvovio.signature.internal.eps;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsBinaryImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsInterchangeImage;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.vendor.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.eps.DscComments;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.collections6.BitReader;
import com.belvovio.signature.internal.vendor.graphics.imaging.sources.StreamSource;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

/**
 * Class provides EPS interchange specific logic
 */
public class EpsInterchangeFormat extends EpsFormat {
    @Override
    public byte[] getSignature() {
        return DscComments.PERCENT_BANG;
    }

    /**
     * Renders the preview bitmap as black and white ARGB pixels and stores them in a new in-memory
     * TIFF image.
     */
    public static RasterImage toRasterImage(EpsInterchangeImage rasterImage) {
        int width = rasterImage.getPreviewWidth();
        int height = rasterImage.getPreviewHeight();
        BitReader bitReader = new BitReader(rasterImage.getBitmap());
        int[] pixels = new int[width * height];
        int black = Color.getBlack().toArgb();
        int white = Color.getWhite().toArgb();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Pixels are row-major: bit i + j * width is the pixel in column i and row j, and
                // a set bit becomes black.
                int pixelPosition = i + j * width;
                if (bitReader.get(pixelPosition)) {
                    pixels[i + j * width] = black;
                } else {
                    pixels[i + j * width] = white;
                }
            }
        }

        TiffOptions imageOptions = new TiffOptions(0);
        imageOptions.setSource(new StreamSource());
        TiffImage preview = TypeHelper.safeCast(Image.create(imageOptions, width, height), TiffImage.class);
        preview.saveArgb32Pixels(preview.getBounds(), pixels);
        return preview;
    }

    @Override
    protected EpsImage readImage(Stream stream) {
        stream.setPosition(0);
        return parseHeader(stream, EpsInterchangeImage.create());
    }

    public static String[] toHexCommentLines(EpsInterchangeImage rasterImage) {
        byte[] bitmapData = rasterImage.getBitmapData();
        int linesCount = rasterImage.getPreviewLineCount();
        // Spreads the bytes over the declared line count, then keeps an even number of bytes per
        // line. For example, 10 bytes over 3 lines gives step 3, lowered to 2 with 5 lines; 2
        // bytes over 5 lines gives step 0, raised to 1 with 2 lines.
        int step = bitmapData.length / linesCount;
        if (step == 0) {
            step = 1;
            linesCount = bitmapData.length;
        }

        if (step % 2 > 0 && step > 1) {
            step--;
            linesCount = bitmapData.length / step;
        }

        // A remainder adds one more line: 11 bytes over 3 lines give step 2 and 5 lines, plus one,
        // so 6.
        if (bitmapData.length % step > 0) {
            linesCount += 1;
        }

        List lines = new List();

        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < linesCount; i++) {
            int start = i * step;
            // The last line takes every remaining byte, which absorbs the remainder.
            int end = i == linesCount - 1 ? bitmapData.length : (i + 1) * step;
            // The builder is reused, so it is cleared before each line.
            sb.remove(0, sb.getLength());
            sb.append("%");
            for (int j = start; j < end; j++) {
                sb.append(ByteUtils.toByteString(bitmapData[j], "X2"));
            }

            lines.addItem(sb.toString());
        }

        return (String[]) lines.toArray(new String[0]);
    }

    /*
     * Parse EPS preview comment
     * image - EpsImage instance where parsed comments are added
     */
    public static void parsePreview(String line, StreamReader reader, EpsImage image) {
        // Binary images are left untouched by this method.
        if (StringFormatter.startsWith(line, "%%BeginPreview:") && !TypeHelper.isInstanceOf(image, EpsBinaryImage.class)) {
            String previewData = StringFormatter.trim(StringFormatter.replace(line, "%%BeginPreview:", ""));
            String[] previewPieces = StringFormatter.split(previewData, ' ');
            // The first four values are width, height, bit depth and line count, in that order;
            // any extra values are still parsed as integers but otherwise ignored.
            if (previewPieces.length < 4) {
                throw new ArgumentException(StringFormatter.concat(new String[]{"BeginPreview arguments are not valid. BeginPreview line: ", line}));
            }

            EpsInterchangeImage interchangeImage = TypeHelper.safeCast(image,
                    EpsInterchangeImage.class);
            for (int i = 0; i < previewPieces.length; i++) {
                int value = IntParser.parse(StringFormatter.trim(previewPieces[i]));
                switch (i) {
                    case 0:
                        interchangeImage.setPreviewWidth(value);
                        break;
                    case 1:
                        interchangeImage.setPreviewHeight(value);
                        break;
                    case 2:
                        interchangeImage.setBitDepth(value);
                        break;
                    case 3:
                        interchangeImage.setPreviewLineCount(value);
                        break;
                }
            }

            // The product is computed as a long so that overflow is caught: width 100, height 50
            // and depth 8 give 40000 bits, which is a 5000-byte buffer.
            long bitCount = (long) interchangeImage.getBitDepth() * interchangeImage.getPreviewHeight() * interchangeImage.getPreviewWidth();
            if (bitCount < 0 || bitCount > Integer.MAX_VALUE) {
                throw new ArgumentException(StringFormatter.concat(new String[]{"BeginPreview arguments are not valid. BeginPreview line: ", line}));
            }

            int size = (int) bitCount;
            int length = size / 8;
            if (size % 8 > 0) {
                length++;
            }

            byte[] bitmapData = new byte[length];
            interchangeImage.setPreview(bitmapData);

            int index = 0;
            int linesCount = 0;
            // Reads hex lines until %%EndPreview; reaching the end of the stream first is an
            // error.
            while (!"%%EndPreview".equals(line = reader.readLine())) {
                if (line == null) {
                    throw new ArgumentException("Invalid line count in EPS preview comment");
                }

                // Every '%' is removed, and each pair of hex digits becomes one byte; data beyond
                // the buffer size is rejected.
                String lineHexVal = StringFormatter.trim(StringFormatter.replace(line, "%", StringFormatter.EMPTY));
                for (int i = 0; i < lineHexVal.length(); i += 2) {
                    if (index >= bitmapData.length) {
                        throw new ArgumentException("Invalid data size in EPS preview comment");
                    }

                    bitmapData[index++] = Convert2.toByte(StringFormatter.substring(lineHexVal, i, 2), 16);
                }

                linesCount++;
            }

            // The number of data lines must equal the declared line count.
            if (linesCount != interchangeImage.getPreviewLineCount()) {
                throw new ArgumentException("Invalid line count in EPS preview comment");
            }

            // For depths above one, only the last bit of each depth-sized group is kept; with
            // depth 8, bits 7, 15, 23 and so on form the one-bit bitmap.
            if (interchangeImage.getBitDepth() != 1) {
                int step = interchangeImage.getBitDepth();
                int offset = step - 1;
                BitReader bitReader = new BitReader(interchangeImage.getPreviewData());
                boolean[] bits = new boolean[bitReader.getLength() / step];
                for (int i = 0; i < bits.length; i++) {
                    bits[i] = bitReader.get(i * step + offset);
                }

                interchangeImage.setBitmap(new BitReader(bits));
                // The bitmap byte count is rounded up: 5000 pixels give 625 bytes and 5001 give
                // 626.
                length = bits.length / 8;
                if (bits.length % 8 > 0) {
                    length++;
                }

                interchangeImage.setBitmapData(new byte[length]);
                interchangeImage.getBitmap().copyTo(interchangeImage.getBitmapData(), 0);
            } else {
                // Depth 1 data is already one bit per pixel, so it serves as the bitmap data
                // directly.
                interchangeImage.setBitmapData(interchangeImage.getPreviewData());
                interchangeImage.setBitmap(new BitReader(interchangeImage.getBitmapData()));
            }
        }
    }
}
