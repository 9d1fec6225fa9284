/*
 * Decodes one TIFF frame from a stream on demand, either as ARGB-32 pixels or as raw data in a
 * format derived from the options. The public constructor checks its arguments, builds raw data
 * settings from the photometric value and bits per sample, and picks a decoder by compression
 * code. setFrame must run before either load, because both read the frame. Each load locks the
 * stream's shared sync root, seeks to 0, opens a TiffStreamReader and reads through a fresh
 * decoder. copy shares the stream, decoder and settings, and releaseManagedResources hands the
 * SharedStream back.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamFactory;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ManagedDisposable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imagedata.DataSetter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SharedStream;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.PackBitsDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffIndexedLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRasterLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRawLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRecoveryLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class TiffRasterImage extends DisposableObject implements 
    IRasterImageArgb32PixelLoader
{

    /**
     * The tiff data options
     */
    private TiffOptions tiffOptions;
    /**
     * Width and height are passed to every decoder that createDecoder builds, while the line size
     * set in setFrame uses the frame's own width.
     */
    private final int width;
    private final int height;


    /**
     * The input stream containing the TIFF file
     */
    private final Stream stream;
    /**
     * The load options
     */
    private final LoadOptions loadOptions;
    /**
     * The frame to decode.
     */
    private TiffFrame frame;
    /**
     * The decoder.
     */
    private final TiffRawDataReader decoder;
    /**
     * The raw data settings
     */
    private RawDataSettings rawSettings;
    /**
     * The resource holder.
     */
    private final ManagedDisposable resourceHolder = new ManagedDisposable();

    /**
     * Only copy calls this constructor. It takes every shared object as given, and it retains the
     * stream when the stream is a SharedStream, so each holder owns a reference.
     */
    private TiffRasterImage(TiffOptions options, Stream stream, LoadOptions loadOptions,
                            TiffRawDataReader decoder, TiffFrame frame, RawDataSettings rawDataSettings,
                            int width, int height) {
        tiffOptions = options;
        this.stream = stream;
        this.loadOptions = loadOptions;
        this.decoder = decoder;
        rawSettings = rawDataSettings;
        this.frame = frame;
        this.width = width;
        this.height = height;

        if (stream instanceof SharedStream){
            ((SharedStream)stream).retain();
        }
    }

    /**
     * Initializes a new TiffRasterImage
     *
     * @param dataOptions The tiff data options
     * @param dataStream The input stream containing the TIFF file
     * @param loadOptions The load options
     */
    public TiffRasterImage(TiffOptions dataOptions, int width, int height, Stream dataStream, LoadOptions loadOptions){
        if (dataOptions == null){
            throw new ArgumentNullException("dataOptions");
        }

        if (dataStream == null){
            throw new ArgumentNullException("dataStream");
        }
        // Options must be stored before buildRawDataSettings, which reads them. Width and height
        // must be set before createDecoder, which passes them on. The frame stays null until
        // setFrame.
        this.setOptions(dataOptions);
        this.buildRawDataSettings();

        this.stream = dataStream;
        this.width = width;
        this.height = height;
        this.loadOptions = loadOptions;
        // The decoder is chosen once. updateOptions passes new options to this same decoder rather
        // than building another.
        this.decoder = this.createDecoder(loadOptions);
    }

    /**
     * Updates the TIFF options
     *
     * @param tiffOptions the tiff options
     */
    public final void updateOptions(TiffOptions tiffOptions){
        // Raw data settings are not rebuilt here, so they still reflect the options given at
        // construction.
        this.setOptions(tiffOptions);
        this.decoder.setOptions(this.tiffOptions);
    }

    /**
     * Gets a value indicating whether raw data is available.
     *
     * @return true if raw data is available; otherwise, false.
     */
    @Override
    public final boolean isRawDataAvailable(){
        // This is false when buildRawDataSettings found no format, for example photometric 2 with
        // only two samples.
        return this.rawSettings.getPixelDataFormat() != null;
    }

    /**
     * Gets the raw data settings.
     *
     * @return The raw data settings.
     */
    @Override
    public final RawDataSettings getRawDataSettings(){
        return this.rawSettings;
    }

    /**
     * Gets the frame.
     */
    public final TiffFrame getFrame(){
        return this.frame;
    }


    /**
     * Sets the frame.
     */
    public final void setFrame(TiffFrame value){
        // The comparison is by reference, so passing the current frame again does nothing. Line
        // size is bytes per row rounded up: 24 bits at width 10 gives (240 + 7) / 8 = 30, and 1
        // bit at width 10 gives 17 / 8 = 2. Copies share this settings object, so they see the new
        // value.
        if (this.frame != value){
            this.frame = value;
            this.decoder.setFrame(this.frame);
            this.rawSettings.setLineSize((this.tiffOptions.getBitsPerPixel() * this.frame.getWidth() + 7) / 8);
        }
    }


    /**
     * Gets the assigned decoder.
     *
     * @return The assigned decoder.
     */
    public final TiffRawDataReader getDecoder(){
        return this.decoder;
    }


    /**
     * Loads the pixels portion in ARGB-32 format.
     */
    @Override
    public final void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader resultLoader){
        // The lock is on the sync root shared by every holder of the stream, so copies cannot
        // interleave their seeks and reads.
        synchronized (SharedStream.syncRootOf(this.stream)){
            this.stream.seek(0, 0);
            StreamContainer input = new StreamContainer(this.stream);
            try{
                // Data counts as external when the frame has a container that is not a TiffImage.
                // The stream reader factory gets this flag together with the byte order.
                boolean externalData = this.frame.getContainer() != null && !(this.frame.getContainer() instanceof TiffImage);
                TiffStreamReader reader = TiffStreamFactory.getTiffReader(input, this.tiffOptions.getByteOrder(), externalData);

                // Each call builds its own decoder from the current options and frame, then passes
                // it with the held decoder to DataSetter.setData before reading.
                TiffRawDataReader readerCopy = this.createDecoder(this.loadOptions);
                readerCopy.setFrame(this.frame);
                DataSetter.setData(readerCopy, this.decoder, null, null);
                readerCopy.readArgb32Pixels(reader, area, resultLoader);
            }
            finally{
                // The container is closed in finally, so a failed read still closes it while the
                // lock is held.
                input.close();
            }
        }
    }

    /**
     * Loads the raw data portion of the desired pixel format.
     */
    @Override
    public final void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader resultLoader){
        // Same pattern as the ARGB load, including the external-data flag.
        synchronized (SharedStream.syncRootOf(this.stream)){
            this.stream.seek(0, 0);
            StreamContainer input = new StreamContainer(this.stream);
            try{
                boolean externalData = this.frame.getContainer() != null && !(this.frame.getContainer() instanceof TiffImage);
                TiffStreamReader reader = TiffStreamFactory.getTiffReader(input, this.tiffOptions.getByteOrder(), externalData);

                TiffRawDataReader readerCopy = this.createDecoder(this.loadOptions);
                readerCopy.setFrame(this.frame);
                // Unlike the ARGB path, the fresh decoder also gets this image's raw settings, in
                // addition to the caller's settings passed to readRawData.
                readerCopy.setRawDataSettings(this.rawSettings);
                DataSetter.setData(readerCopy, this.decoder, null, null);
                readerCopy.readRawData(reader, area, settings, resultLoader);
            }
            finally{
                input.close();
            }
        }
    }

    /**
     * Creates a copy that shares the stream, options, decoder, frame and raw data settings.
     *
     * @return The copy.
     */
    public final TiffRasterImage copy(){
        synchronized (SharedStream.syncRootOf(this.stream)){
            TiffRasterImage image = new TiffRasterImage(this.tiffOptions, this.stream, this.loadOptions,
                    this.decoder, this.frame, this.rawSettings, this.width, this.height);
            // The constructor already retains the stream when it is a SharedStream. A SharedStream
            // found by getCachedStream is retained again and registered with the copy's
            // resourceHolder, which releaseManagedResources releases.
            SharedStream cachedStream = this.getCachedStream();
            if (cachedStream != null){
                cachedStream.retain();
                image.resourceHolder.addDisposable(cachedStream);
            }
            return image;
        }
    }

    /**
     * Releases the managed resources used by this instance.
     */
    @Override
    protected void releaseManagedResources(){
        // Does nothing unless getCachedStream finds a SharedStream. In that case the stream goes
        // back through the CompressionFactory singleton, and resourceHolder releases the
        // references it holds at once.
        SharedStream cachedStream = this.getCachedStream();
        if (cachedStream != null){
            CompressionFactory.getInstance().releaseStream(cachedStream);
            this.resourceHolder.releaseNow();
        }
    }

    /**
     * Creates the decoder.
     *
     * @param loadOptions The load options.
     * @return The matching decoder to use.
     */
    private TiffRawDataReader createDecoder(LoadOptions loadOptions){
        TiffRawDataReader reader;
        // Follows the compression switch of TiffDecoderFactory but builds readers. It reads
        // tiffOptions, width and height, so all three must be set before it runs.
        switch (this.tiffOptions.getCompression()){
            case 1:
                reader = new TiffStripReader(this.tiffOptions, this.width, this.height, loadOptions);
                break;
            case 2:
            case 3:
            case 4:
                reader = new TiffRasterLoader(this.tiffOptions, this.width, this.height, loadOptions);
                break;
            case 7:
                reader = new TiffRawLoader(this.tiffOptions, this.width, this.height, loadOptions);
                break;
            case 6:
                reader = new TiffJpegLoader(this.tiffOptions, this.width, this.height, loadOptions);
                break;
            case 5:
                // Codes 5, 8, 32946 and 32773 each get the predictor, samples per pixel, first
                // bits-per-sample entry and width times samples per pixel, for example 300 for
                // width 100 at 3 samples. Only code 5 also gets setCompression(8).
                TiffIndexedLoader indexedLzmEcoder = new TiffIndexedLoader(this.tiffOptions, this.width, this.height, loadOptions);
                indexedLzmEcoder.setStripOffset((this.tiffOptions.getPredictor()));
                indexedLzmEcoder.setTileWidth((this.tiffOptions.getSamplesPerPixel() & 0xFFFF));
                indexedLzmEcoder.setRowIndex(this.tiffOptions.getBitsPerSample()[0] & 0xFFFF);
                indexedLzmEcoder.setByteCount(this.width * (this.tiffOptions.getSamplesPerPixel() & 0xFFFF));
                indexedLzmEcoder.setCompression(8);
                reader = indexedLzmEcoder;
                break;
            case 8:
            case 32946:
                TiffRecoveryLoader recoveryDecoder = new TiffRecoveryLoader(this.tiffOptions, this.width, this.height,
                        loadOptions, true);
                recoveryDecoder.setStripOffset((this.tiffOptions.getPredictor()));
                recoveryDecoder.setTileWidth((this.tiffOptions.getSamplesPerPixel() & 0xFFFF));
                recoveryDecoder.setRowIndex(this.tiffOptions.getBitsPerSample()[0] & 0xFFFF);
                recoveryDecoder.setByteCount(this.width * (this.tiffOptions.getSamplesPerPixel() & 0xFFFF));
                reader = recoveryDecoder;
                break;
            case 32773:
                PackBitsDecoder packbitsEncoder = new PackBitsDecoder(this.tiffOptions, this.width, this.height, loadOptions);
                packbitsEncoder.setStripOffset((this.tiffOptions.getPredictor()));
                packbitsEncoder.setTileWidth(this.tiffOptions.getSamplesPerPixel() & 0xFFFF);
                packbitsEncoder.setRowIndex(this.tiffOptions.getBitsPerSample()[0] & 0xFFFF);
                packbitsEncoder.setByteCount(this.width * (this.tiffOptions.getSamplesPerPixel() & 0xFFFF));
                reader = packbitsEncoder;
                break;
            default:
                // An unknown code throws, so no image is constructed without a decoder.
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{
                        "Compression codec is not supported: ", TiffCompressions.toString(TiffCompressions.class,
                                this.tiffOptions.getCompression())}));
        }
        return reader;
    }

    /**
     * Sets the tiff options
     *
     * @param value The tiff options.
     */
    private void setOptions(TiffOptions value){
        this.tiffOptions = value;
    }

    /**
     * Builds the raw data settings.
     */
    private void buildRawDataSettings(){
        RawDataSettings dataSettings = new RawDataSettings();
        // The palette comes from the options first. The 1-bit grayscale branch replaces it with a
        // monochrome one, and the indexed branch requires it to be present.
        dataSettings.setColorPalette(this.tiffOptions.getPalette());

        int photometric = this.tiffOptions.getPhotometric();

        int[] bitsPerSample = (this.tiffOptions.getBitsPerSample());
        int extraSample = this.tiffOptions.getAlphaStorage();
        // Unlisted values, and listed cases whose sample count fits no branch, leave the format
        // null.
        switch (photometric){
            case 0:
            case 1:
                // Two samples give grayscale with alpha, one 1-bit sample gives 1-bit indexed, and
                // any other single sample gives grayscale. For example, {8} gives 8-bit grayscale.
                if (bitsPerSample.length == 2){
                    dataSettings.setPixelDataFormat(PixelDataFormat.getGrayscaleAlpha(bitsPerSample[0] & 0xFFFF,
                            bitsPerSample[1] & 0xFFFF));
                }
                else if (bitsPerSample.length == 1){
                    if ((bitsPerSample[0] & 0xFFFF) == 1){
                        dataSettings.setPixelDataFormat(PixelDataFormat.getRgbIndexed1Bpp());
                        dataSettings.setColorPalette(ColorPaletteHelper.createMonochrome());
                    }
                    else{
                        dataSettings.setPixelDataFormat(PixelDataFormat.getGrayscale(bitsPerSample[0] & 0xFFFF));
                    }
                }
                break;
            case 2:
                // Four or more samples use only the first four as RGBA, and {8, 8, 8} gives RGB 8,
                // 8, 8.
                if ((bitsPerSample.length) >= 4){
                    dataSettings.setPixelDataFormat(PixelDataFormat.getRgba(bitsPerSample[0] & 0xFFFF,
                            bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF, bitsPerSample[3] & 0xFFFF));
                }
                else if (bitsPerSample.length == 3){
                    dataSettings.setPixelDataFormat(PixelDataFormat.getRgb(bitsPerSample[0] & 0xFFFF,
                            bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF));
                }
                break;
            case 5:
                // If ink names are set, no raw format is chosen for this photometric value.
                if (this.tiffOptions.getInkNames() == null){
                    if ((bitsPerSample.length) >= 5){
                        dataSettings.setPixelDataFormat(PixelDataFormat.getCmyka(bitsPerSample[0] & 0xFFFF,
                                bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF, bitsPerSample[3] & 0xFFFF,
                                bitsPerSample[4] & 0xFFFF));
                    }
                    else if (bitsPerSample.length == 4){
                        dataSettings.setPixelDataFormat(PixelDataFormat.getCmyk(bitsPerSample[0] & 0xFFFF,
                                bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF, bitsPerSample[3] & 0xFFFF));
                    }
                }
                break;
            case 6:
                // These two cases need at least three samples and alpha storage 0. Any stored
                // alpha leaves raw data unavailable.
                if (bitsPerSample.length >= 3 && extraSample == 0){
                    dataSettings.setPixelDataFormat(PixelDataFormat.getYCbCr(bitsPerSample[0] & 0xFFFF,
                            bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF));
                }
                break;
            case 8:
                if (bitsPerSample.length >= 3 && extraSample == 0){
                    dataSettings.setPixelDataFormat(PixelDataFormat.getCieLab(bitsPerSample[0] & 0xFFFF,
                            bitsPerSample[1] & 0xFFFF, bitsPerSample[2] & 0xFFFF));
                }
                break;
            case 3:
                if ((bitsPerSample.length == 1) && (dataSettings.getColorPalette() != null)){
                    dataSettings.setPixelDataFormat(PixelDataFormat.getRgbIndexed(bitsPerSample[0] & 0xFFFF));
                }
                break;
        }

        // Dithering method 1 is chosen whenever a palette exists, including the monochrome one set
        // above. Otherwise it is 0.
        dataSettings.setDitheringMethod(dataSettings.getColorPalette() != null ? 1 : 0);
        this.rawSettings = dataSettings;
    }

    /**
     * May return null, and both copy and releaseManagedResources check for that.
     */
    private SharedStream getCachedStream(){
        return TypeHelper.findInstance(this.stream, SharedStream.class);
    }
}
