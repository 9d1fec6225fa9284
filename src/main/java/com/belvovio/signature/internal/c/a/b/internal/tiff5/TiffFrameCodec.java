/*
 * Chooses a strip decoder from the options' compression code while the object is being built, then
 * decodes on demand. Each submit call rewinds the shared data stream to its start, wraps it in the
 * byte order from the options, and passes the requested rectangle and pixel processor to that
 * decoder. The options, stream, size and image data are fixed at construction, so one decoder is
 * chosen and reused for every submit. The palette-state and byte-callback paths throw
 * NotImplementedException2, and isReady always reports false.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.c.a.b.internal.tiff.Compression2;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.CcittFaxDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.CcittFaxPageDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.LzwTiffDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.PackBitsTiffDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.TiffCompressedImage;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.decoders.TiffJpegDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.TiffStripDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ccitt.TiffStripImage;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.streams.ByteOrderStreamFactory;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.streams.ByteStream;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class TiffFrameCodec implements AsyncSubmitter {
    private final TiffOptions2 options;
    private final AsyncStream dataStream;
    private final TiffStripCodec codec;
    private final ImageData2 imageData;
    private final int width;
    private final int height;

    public TiffFrameCodec(TiffOptions2 options, int width, int height, AsyncStream dataStream,
                          ImageData2 imageData) {
        // The exception names the argument "dataOptions", not "options". Width, height and
        // imageData are stored without any check.
        if (options == null)
            throw new ArgumentNullException2("dataOptions");
        if (dataStream == null)
            throw new ArgumentNullException2("dataStream");
        this.options = options;
        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.imageData = imageData;

        // This call must come after every field assignment, because createCodec reads options,
        // width, height and imageData. An unsupported compression code makes the constructor
        // throw, so no instance is ever created without a decoder.
        this.codec = createCodec();
    }

    /**
     * This is a constant false, so a caller polling readiness never sees true from this class.
     */
    public boolean isReady() {
        return false;
    }

    public ColorPalette2 getState() {
        throw new NotImplementedException2();
    }

    public TiffStripCodec getCodec() {
        return this.codec;
    }

    /**
     * Seeking to offset 0 first means each submit starts from the beginning of the stream,
     * whatever position a previous decode left behind. A new byte-order wrapper is created on
     * every call from options.getByteOrder().
     */
    public void submit(Rectangle2 rect, IntPixelProcessor p) {
        dataStream.seek(0L, 0);
        ByteStream stream = ByteOrderStreamFactory.create(this.dataStream, options.getByteOrder());
        this.getCodec().decodeImage(stream, rect.copy(), p);
    }

    public void runAsync(Rectangle2 rect, ColorPalette2 palette, BytePixelCallback callback) {
        throw new NotImplementedException2();
    }

    /**
     * Maps the compression code to a decoder. Codes 2, 3 and 4 share one decoder class, and so do
     * 8 and 32946. Any other value throws ArgumentOutOfRangeException2, and its message names the
     * code through Compression2. For example, a compression of 32773 yields a PackBitsTiffDecoder
     * configured with the same four setters as cases 5 and 8.
     */
    private TiffStripCodec createCodec() {
        TiffStripCodec result = null;
        // switch on the TIFF compression scheme code
        switch (this.options.getCompression()) {
            case 1: {
                result = new TiffStripImage(this.options, this.width, this.height, this.imageData);
                break;
            }
            case 2:
            case 3:
            case 4: {
                result = new CcittFaxDecoder(this.options, this.width, this.height, this.imageData);
                break;
            }
            // This decoder and the ones for 32773 and 8/32946 are cast to TiffStripDecoder to call
            // setPixelStride. They also receive the predictor, the first bits-per-sample entry,
            // and width times samples per pixel. For example, a width of 100 with 3 samples gives
            // 300. Only this case also sets the bit order to 8.
            case 5: {
                CcittFaxPageDecoder pageDecoder = new CcittFaxPageDecoder(this.options, this.width, this.height,
                        this.imageData);
                pageDecoder.setSamplesPerPixel(this.options.getPredictor());
                ((TiffStripDecoder) pageDecoder).setPixelStride(
                        TypeHelper.narrow(Integer.valueOf(this.options.getSamplesPerPixel()), 8));
                pageDecoder.setRowsPerStrip(TypeHelper.narrow(Integer.valueOf(this.options.getBitsPerSample()[0]), 8));
                pageDecoder.setRowCount(this.width * TypeHelper.narrow(Integer.valueOf(this.options.getSamplesPerPixel()), 8));
                pageDecoder.setBitOrder(8);
                result = pageDecoder;

            }
            break;
            case 32773: {
                PackBitsTiffDecoder packBitsDecoder = new PackBitsTiffDecoder(this.options, this.width, this.height, imageData);
                packBitsDecoder.setSamplesPerPixel(this.options.getPredictor());
                ((TiffStripDecoder) packBitsDecoder).setPixelStride(
                        TypeHelper.narrow(Integer.valueOf(options.getSamplesPerPixel()), 8));
                packBitsDecoder.setRowsPerStrip(TypeHelper.narrow(Integer.valueOf(options.getBitsPerSample()[0]), 8));
                packBitsDecoder.setRowCount(width * TypeHelper.narrow(Integer.valueOf(options.getSamplesPerPixel()), 8));
                result = packBitsDecoder;
            }
            break;
            // Cases 6 and 7 build their decoders from options, width and height alone; imageData
            // is not passed to them.
            case 6: {
                result = new TiffCompressedImage(this.options, this.width, this.height);
                break;
            }
            case 7: {
                result = new TiffJpegDecoder(this.options, this.width, this.height);
                break;
            }
            case 8:
            case 32946: {
                // This decoder is configured like the case-5 and 32773 decoders but gets no
                // bit-order call. The trailing true argument is passed only in this case.
                LzwTiffDecoder lzwDecoder = new LzwTiffDecoder(this.options, this.width, this.height, this.imageData, true);
                lzwDecoder.setSamplesPerPixel(this.options.getPredictor());
                ((TiffStripDecoder) lzwDecoder).setPixelStride(
                        TypeHelper.narrow(Integer.valueOf(options.getSamplesPerPixel()), 8));
                lzwDecoder.setRowsPerStrip(TypeHelper.narrow(Integer.valueOf(options.getBitsPerSample()[0]), 8));
                lzwDecoder.setRowCount(width * TypeHelper.narrow(Integer.valueOf(options.getSamplesPerPixel()), 8));
                result = lzwDecoder;
            }
            break;
            default:
                throw new ArgumentOutOfRangeException2(
                        StringHelper.concat4(new String[]{"codec not supported - Codec #",
                                EnumBase.getName(Compression2.class, this.options.getCompression())}));
        }
        return result;
    }

    /**
     * Returns the same options instance that createCodec handed to the chosen decoder.
     */
    public TiffOptions2 getOptions() {
        return this.options;
    }
}
