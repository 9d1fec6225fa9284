/*
 * Decodes strip-based raster data from a stream into a pixel sink and acts as a read-only frame
 * source: it reports that it cannot be written and rejects pixel-buffer and write requests. The
 * constructor checks its options and stream, then picks one decoder from the compression code in
 * the options and keeps it for the object's life. Each decode call rewinds the stream to its
 * start, wraps it in a reader built from the options' reader settings, and hands the reader, a
 * copy of the requested area and the sink to that decoder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.codecs.CodecType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.readers.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.readers.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.BaseTiffDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.FaxCodec;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.PackBitsImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.TiffBasicImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.TiffDataImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.TiffLzwImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.TiffPredictorImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiff5.TiffTiledImage;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RasterImageSource implements FrameSink {
    private final int width;
    private final int height;
    private final ImageLoadOptions dataOptions;
    private final Stream dataStream;
    private final DecodeOptions decodeOptions;
    /**
     * Built once by createCodec during construction, so an unsupported compression code fails in
     * the constructor rather than at decode time.
     */
    private final TiffStripImage codec;

    /**
     * Only dataOptions and dataStream are null-checked; width, height and decodeOptions are stored
     * as given and passed on to the decoder.
     */
    public RasterImageSource(ImageLoadOptions dataOptions, int width, int height, Stream dataStream, DecodeOptions decodeOptions) {
        if (dataOptions == null) {
            throw new ArgumentNullException2("dataOptions");
        } else if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        } else {
            this.dataOptions = dataOptions;
            this.dataStream = dataStream;
            this.width = width;
            this.height = height;
            this.decodeOptions = decodeOptions;
            // Runs last because createCodec reads the fields assigned above.
            this.codec = this.createCodec();
        }
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public ImageOptions getPixelBuffer() {
        throw new NotSupportedException3();
    }

    public TiffStripImage getCodec() {
        return this.codec;
    }

    @Override
    public void decode(Rectangle2 area, PixelSink sink) {
        // Moves the stream back to position 0 before each decode, so a later call does not carry
        // on from where an earlier one stopped.
        this.dataStream.seek(0L, 0);
        ByteWriter reader = ImageDataReader.create(this.dataStream, this.dataOptions.getReaderOptions());
        // The decoder receives a copy of the area, not the caller's rectangle.
        this.getCodec().decodeStrips(reader, area.copy(), sink);
    }

    @Override
    public void writePixels(Rectangle2 area, ImageOptions options, ByteSink2 sink) {
        throw new NotSupportedException3();
    }

    // Picks the strip decoder that matches the compression code of the image.
    private TiffStripImage createCodec() {
        int compression = this.dataOptions.getCompression();
        switch (compression) {
            case 1:
                return new TiffTiledImage(this.dataOptions, this.width, this.height, this.decodeOptions);
            case 2:
            case 3:
            case 4:
                return new FaxCodec(this.dataOptions, this.width, this.height, this.decodeOptions);
            case 5:
                TiffPredictorImage predictorImage = new TiffPredictorImage(this.dataOptions, this.width, this.height, this.decodeOptions);
                predictorImage.setBufferOffset(this.dataOptions.getBufferOffset());
                ((BaseTiffDecoder) predictorImage).setColorMode(TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getColorMode()), 8));
                predictorImage.setRowsPerStrip(TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getRowsPerStrip()[0]), 8));
                // The strip index is width times color mode, for example 100 * 3 = 300.
                predictorImage.setStripIndex(this.width * TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getColorMode()), 8));
                // Only this branch sets a predictor.
                predictorImage.setPredictor(8);
                return predictorImage;
            case 6:
                return new TiffBasicImage(this.dataOptions, this.width, this.height);
            case 7:
                return new TiffDataImage(this.dataOptions, this.width, this.height);
            case 8:
            case 32946:
                // Codes 8 and 32946 share this branch, and the decoder is built with an extra true
                // argument.
                TiffLzwImage lzwImage = new TiffLzwImage(this.dataOptions, this.width, this.height, this.decodeOptions, true);
                lzwImage.setBufferOffset(this.dataOptions.getBufferOffset());
                ((BaseTiffDecoder) lzwImage).setColorMode(TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getColorMode()), 8));
                lzwImage.setRowsPerStrip(TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getRowsPerStrip()[0]), 8));
                lzwImage.setStripIndex(this.width * TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getColorMode()), 8));
                return lzwImage;
            case 32773:
                // Set up like the branch above, without the extra flag.
                PackBitsImage packBitsImage = new PackBitsImage(this.dataOptions, this.width, this.height, this.decodeOptions);
                packBitsImage.setBufferOffset(this.dataOptions.getBufferOffset());
                ((BaseTiffDecoder) packBitsImage).setColorMode(TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getColorMode()), 8));
                packBitsImage.setRowsPerStrip(TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getRowsPerStrip()[0]), 8));
                packBitsImage.setStripIndex(this.width * TypeConverter.unboxToInt(Integer.valueOf(this.dataOptions.getColorMode()), 8));
                return packBitsImage;
            default:
                throw new ArgumentOutOfRangeException2(StringHelper.concatStrings(new String[]{"codec not supported - Codec #", EnumBase.getName(CodecType.class, this.dataOptions.getCompression())}));
        }
    }

    public ImageLoadOptions getDataOptions() {
        return this.dataOptions;
    }
}
