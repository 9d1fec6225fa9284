/*
 * Decodes regions of one compressed TIFF frame from a shared stream on demand. Construction checks
 * the inputs, derives raw pixel settings from the photometric interpretation and bits per sample,
 * and builds a template decoder chosen by compression code. Each load locks the stream's sync
 * root, rewinds the stream, builds a fresh decoder, copies the template's fields into it and reads
 * the requested rectangle, so reading never runs on the template itself. duplicate shares the
 * stream, options and frame but takes an extra reference on a cached stream, which the copy's
 * dispose gives back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cloning.FieldCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.disposal.StreamReleaser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.BufferedRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.PixelRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.ScanRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffPackBitsFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffTiledFrame;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TiffPalette;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RasterImage2 implements DataLoader {
    private final int width;
    private final int height;

    private final BaseStream dataStream;
    private final DecodeOptions context;
    private final TiffRasterReader decoder;
    private TiffOptions2 dataOptions;
    private TiffFrame2 image;
    private RawDataSettings2 rawDataSettings;

    /**
     * Holds the cached stream a duplicate took a reference on. dispose detaches it after
     * releasing.
     */
    private final StreamReleaser releaser = new StreamReleaser();

    /**
     * Used only by duplicate: the copy shares the stream, options and frame with the original, and
     * is handed its own decoder and raw settings.
     */
    private RasterImage2(TiffOptions2 dataOptions, BaseStream dataStream, DecodeOptions context, TiffRasterReader decoder,
                     TiffFrame2 image, RawDataSettings2 rawDataSettings, int width, int height) {
        this.dataOptions = dataOptions;
        this.dataStream = dataStream;
        this.context = context;
        this.decoder = decoder;
        this.image = image;
        this.rawDataSettings = rawDataSettings;
        this.width = width;
        this.height = height;
    }

    public RasterImage2(TiffOptions2 dataOptions, int width, int height, BaseStream dataStream,
                     DecodeOptions context) {
        if (dataOptions == null) {
            throw new ArgumentNullException("dataOptions");
        }

        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Options must be set first because createRawDataSettings and createCodec both read them.
        // createCodec also reads width and height, which is why it runs last.
        this.setDataOptions(dataOptions);
        this.createRawDataSettings();
        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.context = context;

        this.decoder = this.createCodec(context);
    }

    /**
     * Pushes the new options into the template decoder that later loads copy from. The raw
     * settings stay as built from the constructor's options.
     */
    public final void updateDataOptions(TiffOptions2 dataOptions) {
        this.setDataOptions(dataOptions);
        this.decoder.setOptions(this.dataOptions);
    }

    @Override
    public final boolean isRawDataAvailable() {
        // False when createRawDataSettings found no format for the photometric and sample layout,
        // for example photometric 4 or RGB with two samples.
        return this.rawDataSettings.getPixelDataFormat() != null;
    }

    @Override
    public final RawDataSettings2 getRawDataSettings() {
        return this.rawDataSettings;
    }

    public final TiffFrame2 getImage() {
        return this.image;
    }

    public final void setImage(TiffFrame2 image) {
        // Only a different frame object updates the decoder and the line size. Line size is bytes
        // per row rounded up: 24 bits per pixel over 101 pixels gives (2424+7)/8 = 303, and 1 bit
        // over 10 pixels gives 2.
        if (this.image != image) {
            this.image = image;
            this.decoder.setFrame(image);

            this.rawDataSettings.setLineSize((this.dataOptions.getBitsPerPixel() * this.image.getWidth() + 7) / 8);
        }
    }

    public final TiffRasterReader getDecoder() {
        return this.decoder;
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor processor) {
        // The lock is the stream's sync root, shared with every duplicate holding the same stream,
        // so their seeks and reads do not interleave. Seeking to 0 gives each load the same start,
        // whatever the previous load left behind.
        synchronized (SafeStream.syncRootOf(this.dataStream)) {
            this.dataStream.seek(0L, 0);

            ImageStream imgStream = new ImageStream(this.dataStream);
            try {
                StreamReader2 reader = StreamFactory.createReader(imgStream, this.dataOptions.getByteOrder());

                // A fresh decoder per call leaves the template untouched by reading. Copying the
                // template's fields carries over options set through updateDataOptions.
                TiffRasterReader decoder = this.createCodec(this.context);
                decoder.setFrame(this.image);

                FieldCopier.copy(decoder, this.decoder, null, null);

                decoder.readStrip(reader, rectangle, processor);
            } finally {
                // Closed in finally, so a failed decode still closes the wrapper while the lock is
                // held.
                imgStream.close();
            }
        }
    }

    @Override
    public final void loadRawData(Rectangle2 rectangle, RawDataSettings2 rawSettings, DecoderContext outp) {
        synchronized (SafeStream.syncRootOf(this.dataStream)) {
            this.dataStream.seek(0L, 0);

            ImageStream imgStream = new ImageStream(this.dataStream);
            try {
                StreamReader2 reader = StreamFactory.createReader(imgStream, this.dataOptions.getByteOrder());

                TiffRasterReader decoder = this.createCodec(this.context);
                decoder.setFrame(this.image);
                // Unlike the ARGB path, raw reads also pass this instance's raw settings to the
                // decoder through setColorMap before the field copy.
                decoder.setColorMap(this.rawDataSettings);

                FieldCopier.copy(decoder, this.decoder, null, null);

                decoder.readStripWithColorMap(reader, rectangle, rawSettings, outp);
            } finally {
                imgStream.close();
            }
        }
    }

    /**
     * The copy gets its own decoder and a field copy of the raw settings, so setImage on one does
     * not touch the other's decoder or line size. The options, frame and stream objects are
     * shared.
     */
    public final RasterImage2 duplicate() {
        RasterImage2 copy;
        synchronized (SafeStream.syncRootOf(this.dataStream)) {
            TiffRasterReader copyDecoder = this.createCodec(this.context);
            copyDecoder.setFrame(this.image);
            FieldCopier.copy(copyDecoder, this.decoder, null, null);
            RawDataSettings2 copySettings = new RawDataSettings2();
            FieldCopier.copy(copySettings, this.rawDataSettings, null, null);
            copy = new RasterImage2(this.dataOptions, this.dataStream, this.context, copyDecoder, this.image, copySettings, this.width, this.height);

            // When the stream is a SafeStream, the reference added here is attached to the copy's
            // releaser, and the copy's dispose later releases it.
            SafeStream cached = this.findCache();
            if (cached != null) {
                cached.addRef();
                copy.releaser.attach(cached);
            }
        }

        return copy;
    }

    /**
     * Does nothing when the stream is not a SafeStream. Otherwise it releases one reference
     * through StreamUtils and then detaches the releaser.
     */
    public final void dispose() {
        SafeStream cached = this.findCache();
        if (cached != null) {
            StreamUtils.getInstance().release(cached);

            this.releaser.detach();
        }
    }

    /**
     * Maps the TIFF compression code to a reader. Codes 5, 8, 32946 and 32773 also get the
     * predictor, samples per pixel, first bits-per-sample entry and row size. Codes 1 to 4, 6 and
     * 7 get only the constructor arguments.
     */
    private TiffRasterReader createCodec(DecodeOptions decodeOptions) {
        TiffRasterReader decoder;
        // TIFF compression codes
        switch (this.dataOptions.getCompression()) {
            case 2:
            case 3:
            case 4:
                decoder = new PixelRenderer(this.dataOptions, this.width, this.height, decodeOptions);
                break;
            case 5:
                TileRenderer lzwDecoder = new TileRenderer(this.dataOptions, this.width, this.height, decodeOptions);
                lzwDecoder.setPredictor(this.dataOptions.getPredictor());
                lzwDecoder.setSamplesPerPixel(this.dataOptions.getSamplesPerPixel() & 0xFFFF);
                lzwDecoder.setBitsPerSample(this.dataOptions.getBitsPerSample()[0] & 0xFFFF);
                lzwDecoder.setRowSize(this.width * (this.dataOptions.getSamplesPerPixel() & 0xFFFF));
                // Level 8 is set only on the code-5 reader.
                lzwDecoder.setLevel(8);
                decoder = lzwDecoder;
                break;
            case 8:
            case 32946:
                ScanRenderer deflateDecoder = new ScanRenderer(this.dataOptions, this.width, this.height, decodeOptions, true);
                deflateDecoder.setPredictor(this.dataOptions.getPredictor());
                deflateDecoder.setSamplesPerPixel(this.dataOptions.getSamplesPerPixel() & 0xFFFF);
                deflateDecoder.setBitsPerSample(this.dataOptions.getBitsPerSample()[0] & 0xFFFF);
                deflateDecoder.setRowSize(this.width * (this.dataOptions.getSamplesPerPixel() & 0xFFFF));
                decoder = deflateDecoder;
                break;
            case 32773:
                TiffPackBitsFrame packBitsDecoder = new TiffPackBitsFrame(this.dataOptions, this.width, this.height, decodeOptions);
                packBitsDecoder.setPredictor(this.dataOptions.getPredictor());
                packBitsDecoder.setSamplesPerPixel(this.dataOptions.getSamplesPerPixel() & 0xFFFF);
                packBitsDecoder.setBitsPerSample(this.dataOptions.getBitsPerSample()[0] & 0xFFFF);
                packBitsDecoder.setRowSize(this.width * (this.dataOptions.getSamplesPerPixel() & 0xFFFF));
                decoder = packBitsDecoder;
                break;
            case 6:
                decoder = new TiffStripFrameTags(this.dataOptions, this.width, this.height, decodeOptions);
                break;
            case 7:
                decoder = new BufferedRenderer(this.dataOptions, this.width, this.height, decodeOptions);
                break;
            case 1:
                decoder = new TiffTiledFrame(this.dataOptions, this.width, this.height, decodeOptions);
                break;
            default:
                // Any other code throws, so construction fails for an unsupported compression
                // before the instance can be used.
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{"codec not supported - Codec #",
                        TypeUtils.getEnumName(V4Header.class, this.dataOptions.getCompression())}));
        }

        return decoder;
    }

    private void setDataOptions(TiffOptions2 dataOptions) {
        this.dataOptions = dataOptions;
    }

    private void createRawDataSettings() {
        RawDataSettings2 settings = new RawDataSettings2();
        // The options' palette is taken first. The 1-bit grayscale case below replaces it with a
        // monochrome palette, and photometric 3 requires one to be present.
        settings.setColorPalette(this.dataOptions.getPalette());

        int setPhotoInterp = this.dataOptions.getPhotometric();
        int[] bitsPerSample = this.dataOptions.getBitsPerSample();
        int extraSamplesCount = this.dataOptions.getExtraSamplesCount();

        // TIFF photometric interpretation codes
        switch (setPhotoInterp) {
            case 0:
            case 1:
                // For photometric 0 and 1: two samples give gray plus alpha, one 1-bit sample
                // gives 1-bit indexed with a monochrome palette, and any other single sample gives
                // grayscale. Three or more samples set no format.
                if (bitsPerSample.length == 2) {
                    settings.setPixelDataFormat(PixelDataFormat2.getGrayscaleAlpha(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF));
                } else if (bitsPerSample.length == 1) {
                    if ((bitsPerSample[0] & 0xFFFF) == 1) {
                        settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed1Bpp());
                        settings.setColorPalette(TiffPalette.createMonochrome());
                    } else {
                        settings.setPixelDataFormat(PixelDataFormat2.getGrayscale(bitsPerSample[0] & 0xFFFF));
                    }
                }
                break;

            case 2:
                // RGB uses the first four sizes when four or more are given and ignores any
                // further entries. Fewer than three sizes set no format.
                if (bitsPerSample.length >= 4) {
                    settings.setPixelDataFormat(PixelDataFormat2.getRgba(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF, bitsPerSample[3] & 0xFFFF));
                } else if (bitsPerSample.length == 3) {
                    settings.setPixelDataFormat(PixelDataFormat2.getRgb(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF));
                }
                break;

            case 3:
                if (bitsPerSample.length == 1 && settings.getColorPalette() != null) {
                    settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed(bitsPerSample[0] & 0xFFFF));
                }
                break;

            case 5:
                // Separated data gets a format only when there are no ink names: five or more
                // samples give CMYK plus alpha, and exactly four give CMYK.
                if (this.dataOptions.getInkNames() == null) {
                    if (bitsPerSample.length >= 5) {
                        settings.setPixelDataFormat(PixelDataFormat2.getCmyka(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF, bitsPerSample[3] & 0xFFFF, bitsPerSample[4] & 0xFFFF));
                    } else if (bitsPerSample.length == 4) {
                        settings.setPixelDataFormat(PixelDataFormat2.getCmyk(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF, bitsPerSample[3] & 0xFFFF));
                    }
                }
                break;

            case 8:
                // CIELab here and YCbCr below accept only images without extra samples, and use
                // the first three sizes.
                if (bitsPerSample.length >= 3 && extraSamplesCount == 0) {
                    settings.setPixelDataFormat(PixelDataFormat2.getCieLab(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF));
                }
                break;

            case 6:
                if (bitsPerSample.length >= 3 && extraSamplesCount == 0) {
                    settings.setPixelDataFormat(PixelDataFormat2.getYCbCr(bitsPerSample[0] & 0xFFFF, bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF));
                }
                break;
        }

        // Runs after the switch so that the monochrome palette counts. Photometric 1 with one
        // 1-bit sample gets method 1, while 8-bit grayscale with no palette in the options gets 0.
        settings.setDitheringMethod((settings.getColorPalette() != null) ? 1 : 0);
        this.rawDataSettings = settings;
    }

    private SafeStream findCache() {
        // Null when the stream is not a SafeStream, which skips the reference handling in
        // duplicate and dispose.
        return TypeHelper.as(this.dataStream, SafeStream.class);
    }
}
