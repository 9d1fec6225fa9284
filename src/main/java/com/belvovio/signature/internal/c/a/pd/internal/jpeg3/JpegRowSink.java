/*
 * Decodes a JPEG into full-image component planes and hands a requested rectangle of pixels to a
 * byte sink. When the caller asks for a different color model, it converts the colors on the way.
 * processRegion drives the decoder: it resets the reader, decodes the scan, decodes every MCU row
 * into per-component byte planes and runs each component's post-processor. writeRegion then
 * interleaves the planes and writes them out. In writeRegion, CMYK-type and YCCK-type data are
 * inverted and turned into RGB using input and output profile streams, and a general converter
 * then maps the result to the output format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.l70u.color.BitPackingConverter;
import com.belvovio.signature.internal.c.a.pd.internal.colorconversion.CmykToRgbConverter;
import com.belvovio.signature.internal.c.a.pd.internal.colorconversion.ConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.l70u.color.YcckToCmykConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.JpegTableDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imagesink.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.imagesink.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Each processRegion call decodes every MCU row of the image again, however small the requested
 * rectangle.
 */
class JpegRowSink implements RowDataSink {

    private final JpegDecoder decoder;
    private final ByteSink2 sink;
    private final boolean convertColors;
    private final ImageOptions outputOptions;
    private final JpegImage2 image;

    public JpegRowSink(JpegDecoder decoder, ByteSink2 sink, ImageOptions options, JpegImage2 image) {
        this.decoder = decoder;
        this.sink = sink;
        this.image = image;
        // With no options, output uses the decoder's own color space, and convertColors stays
        // false.
        this.outputOptions = options != null ? options : decoder.getColorSpace();
        // Conversion runs only when the filter types differ; matching types pass the bytes through
        // unconverted.
        this.convertColors = options != null && decoder.getColorSpace().getFilter().getType() != options.getFilter().getType();
    }

    @Override
    public void processRegion(Rectangle2 rectangle) {
        // Resets the reader held in the decoder state first; decodeScan then reads from that same
        // reader.
        decoder.getState().getReader().reset();
        try {
            decoder.decodeScan(decoder.getState().getReader(), rectangle.copy());
            decoder.computeScanStep();
            Rectangle2 imageRectangle = new Rectangle2(0, 0, decoder.getState().getFrame().getWidth() & 0xFFFF, decoder.getState().getFrame().getHeight() & 0xFFFF);
            imageRectangle = Rectangle2.intersect(imageRectangle, rectangle.copy());

            // clips the requested region to the image bounds in place
            imageRectangle.copyTo(rectangle);

            int iMin = rectangle.getLocation().getX() / (decoder.getState().getFrame().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE);
            // Counts MCU rows for the whole image, rounded up: with an MCU height of 16 (max
            // vertical sampling times block size), a 100-pixel-high image gives ceilDiv(100, 16) =
            // 7 rows.
            int mcuRows = (MathUtil.ceilDiv(decoder.getState().getFrame().getHeight() & 0xFFFF, decoder.getState().getFrame().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE));
            // Number of MCU rows the clipped region's height spans; row iMin + iMax - 1 is the one
            // flagged as last.
            int iMax = (MathUtil.ceilDiv(rectangle.getHeight(), decoder.getState().getFrame().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE));
            byte[][] blocks = new byte[JpegConstants.MAX_COMPONENTS][];

            // Plane sizes are rounded up to whole MCUs so edge blocks fit: a width of 100 with a
            // 16-pixel MCU width becomes 112.
            int w = (MathUtil.alignUp(decoder.getState().getFrame().getWidth() & 0xFFFF, (JpegConstants.BLOCK_SIZE * decoder.getState().getFrame().getMaxHorizontalSampling())));
            int h = (MathUtil.alignUp(decoder.getState().getFrame().getHeight() & 0xFFFF, (JpegConstants.BLOCK_SIZE * decoder.getState().getFrame().getMaxVerticalSampling())));
            // allocates memory for whole the image
            for (int c = 0; c < decoder.getState().getFrame().getComponents().length; c++) {
                // One plane per frame component, each w*h bytes; slots past the component count
                // stay null.
                blocks[c] = new byte[w * h];
            }

            for (int iMcuLine = 0; iMcuLine < mcuRows; iMcuLine++) {
                // The one-element wrapper lets decodeMcuRow replace the plane array, which is read
                // back after each row.
                byte[][][] data = new byte[][][]{blocks};
                decoder.decodeMcuRow(data, iMcuLine, iMcuLine == (iMin + iMax) - 1);
                blocks = data[0];
            }

            byte[][][] result = new byte[][][]{blocks};
            // Post-processing runs only after all rows are decoded, and it works over whole
            // planes.
            emitComponentBlocks(result);

            blocks = result[0];

            writeRegion(result, rectangle.copy());
            blocks = result[0];
        } catch (OutOfMemoryError oom) {
            throw new FrameworkException2(
                    "FrameworkException: Cannot allocate image in memory. Image size exceeds memory size");
        }
    }

    private void emitComponentBlocks(byte[][][] data) {
        // Runs the components in frame order, each through its own post-processor over the shared
        // data.
        for (JpegComponent comp : decoder.getState().getFrame().getComponents()) {
            decoder.getPostProcessor().forComponent(comp).process(data);
        }
    }

    private void writeRegion(byte[][][] blocks, Rectangle2 rectangle) {
        int imageWidth = decoder.getState().getFrame().getWidth() & 0xFFFF;
        // Row stride of the planes, the same MCU-aligned width used to allocate them in
        // processRegion.
        int width = MathUtil.alignUp(decoder.getState().getFrame().getWidth() & 0xFFFF, (JpegConstants.BLOCK_SIZE * decoder.getState().getFrame().getMaxHorizontalSampling()));
        int componentsCount = decoder.getState().getFrame().getComponents().length;

        // One byte per component per pixel, stored pixel-interleaved.
        byte[] buffer = new byte[rectangle.getHeight() * rectangle.getWidth() * componentsCount];
        int offset = 0;

        for (int row = rectangle.getTop(); row < rectangle.getBottom(); row++) {
            for (int col = rectangle.getLeft(); col < rectangle.getRight(); col++) {
                for (int index = 0; index < componentsCount; index++) {
                    // With 3 components and a 2-pixel row, the buffer holds c0 c1 c2 c0 c1 c2.
                    buffer[offset++] = blocks[0][index][(row * width) + col];
                }
            }
        }

        if (convertColors) {
            ColorModel3 sourceColorSpace;

            // For source types other than 4 and 5, the buffer goes straight to the general
            // converter with the decoder's filter as its source.
            sourceColorSpace = decoder.getColorSpace().getFilter();
            // type 5 is YCCK, type 4 is CMYK
            if (decoder.getColorSpace().getFilter().getType() == 5) {
                for (int index = 0; index < buffer.length; index++) {
                    // Inversion covers every byte, K included, and happens before the YCCK-to-CMYK
                    // step.
                    buffer[index] = (byte) (255 - (buffer[index] & 0xFF));
                }

                byte[] ycckBuffer = new byte[buffer.length];

                YcckToCmykConverter converter = new YcckToCmykConverter(
                        rectangle.getWidth(), rectangle.getHeight(),
                        rectangle.getWidth() * ColorModel3.ycck().getBytesPerPixel(),
                        decoder.getColorSpace().getFilter(),
                        rectangle.copy(),
                        ColorModel3.cmyk(),
                        rectangle.getWidth() * ColorModel3.cmyk().getBytesPerPixel());

                converter.convert(rectangle.copy(), buffer, 0, ycckBuffer, 0);
                // The RGB target holds three bytes for every four input bytes: 400 CMYK bytes
                // become 300.
                buffer = new byte[buffer.length / 4 * 3];

                Stream colorProfile;
                Stream outputColorProfile;
                // The image's preview and thumbnail streams serve as input and output profiles
                // only when present and the image is not progressive; otherwise the defaults are
                // used.
                if (image.getPreview() != null && !image.isProgressive()) {
                    colorProfile = image.getPreview().toStream();
                } else {
                    colorProfile = JpegTableDefaults.getInputProfile().toStream();
                }

                if (image.getThumbnail() != null && !image.isProgressive()) {
                    outputColorProfile = image.getThumbnail().toStream();
                } else {
                    outputColorProfile = JpegTableDefaults.getOutputProfile().toStream();
                }

                CmykToRgbConverter converterCmykToRgb = new CmykToRgbConverter(
                        rectangle.getWidth(), rectangle.getHeight(),
                        rectangle.getWidth() * ColorModel3.cmyk().getBytesPerPixel(),
                        decoder.getColorSpace().getFilter(),
                        rectangle.copy(),
                        ColorModel3.rgb(),
                        rectangle.getWidth() * ColorModel3.rgb().getBytesPerPixel(),
                        new BoundedStream(colorProfile),
                        new BoundedStream(outputColorProfile));

                // Reads from ycckBuffer, which now holds the CMYK result, and writes into the
                // resized buffer.
                converterCmykToRgb.convert(rectangle.copy(), ycckBuffer, 0, buffer, 0);
                // From here on, the general converter treats the data as converted RGB.
                sourceColorSpace = ColorModel3.convertedRgb();
            } else if (decoder.getColorSpace().getFilter().getType() == 4) {
                for (int index = 0; index < buffer.length; index++) {
                    buffer[index] = (byte) (255 - (buffer[index] & 0xFF));
                }

                Stream colorProfile;
                Stream outputColorProfile;
                if (image.getPreview() != null && !image.isProgressive()) {
                    colorProfile = image.getPreview().toStream();
                } else {
                    colorProfile = JpegTableDefaults.getInputProfile().toStream();
                }

                if (image.getThumbnail() != null && !image.isProgressive()) {
                    outputColorProfile = image.getThumbnail().toStream();
                } else {
                    outputColorProfile = JpegTableDefaults.getOutputProfile().toStream();
                }

                // The inverted CMYK data is kept aside because buffer is replaced by the smaller
                // RGB target.
                byte[] originalBuffer = buffer;
                buffer = new byte[buffer.length / 4 * 3];

                CmykToRgbConverter converterCmykToRgb = new CmykToRgbConverter(
                        rectangle.getWidth(),
                        rectangle.getHeight(),
                        rectangle.getWidth() * ColorModel3.cmyk().getBytesPerPixel(),
                        decoder.getColorSpace().getFilter(),
                        rectangle.copy(),
                        ColorModel3.rgb(),
                        rectangle.getWidth() * ColorModel3.rgb().getBytesPerPixel(),
                        new BoundedStream(colorProfile),
                        new BoundedStream(outputColorProfile));

                converterCmykToRgb.convert(rectangle.copy(), originalBuffer, 0, buffer, 0);
                sourceColorSpace = ColorModel3.convertedRgb();
            }

            // CONVERTS COLORS
            BitPackingConverter converter = ConverterFactory.create(
                    rectangle.getWidth(), rectangle.getHeight(),
                    ((decoder.getState().getFrame().getPrecision() & 0xFF) / 8 * sourceColorSpace.getBytesPerPixel()) * rectangle.getWidth(), null,
                    sourceColorSpace,
                    rectangle.copy(),
                    outputOptions.getFormat(),
                    outputOptions.getFilter(),
                    outputOptions.getFilter().getBytesPerPixel() * rectangle.getWidth(),
                    0,
                    null,
                    null,
                    0);

            // The general converter's source stride is precision/8 times bytes per pixel times
            // width (8-bit RGB over 10 pixels gives 30). The output size scales by the
            // bytes-per-pixel ratio, so those 30 bytes become 40 for a 4-byte-per-pixel output.
            byte[] result = new byte[(outputOptions.getFilter().getBytesPerPixel() * buffer.length) / sourceColorSpace.getBytesPerPixel()];
            converter.convert(rectangle.copy(), buffer, 0, result, 0);

            buffer = result;
        }

        // Passes the top-left location and the right and bottom edges, the same exclusive bounds
        // that the copy loops used.
        sink.write(rectangle.copy(), buffer, rectangle.getLocation().copy(),
                new Point2(rectangle.getRight(), rectangle.getBottom()));
    }
}
