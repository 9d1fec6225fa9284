package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.ImageDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegImageDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CffFdSelect;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;

/**
 * Loader for decoding image pixel data.
 */
public class JpegRasterLoader implements IRasterImageArgb32PixelLoader, PixelLoaderSource
{
    private LoadOptions loadOptions;

    private ImageDecoderBase source;

    private int sourceKind;

    private Point origin = new Point();

    private CffFdSelect argbBuffer;

    private MemoryScope pixelCallback;
    private boolean invertRows;

    /**
     * Initializes a new instance of the {@link JpegRasterLoader} class.
     *
     * @param source             Source image with raster pixels.
     * @param loadOptions        Reading options.
     * @param invertOutputBuffer Invert Y copied pixels.
     */
    public JpegRasterLoader(JpegDecoder source, LoadOptions loadOptions, boolean invertOutputBuffer)
    {
        this.configure(source, loadOptions);
        this.invertRows = invertOutputBuffer;
    }

    public JpegRasterLoader(JpegImageDecoder source, LoadOptions loadOptions, boolean invertOutputBuffer)
    {
        this.configure(source, loadOptions);
        this.invertRows = invertOutputBuffer;
    }

    public JpegRasterLoader(JpegDecoder2 source, LoadOptions loadOptions)
    {
        this.configure(source, loadOptions);
    }

    public Point getOrigin() {
        return origin.Clone();
    }

    public void setOrigin(Point value) {
        origin = value.Clone();
    }

    public CffFdSelect getArgbBuffer() {
        return argbBuffer;
    }

    public void setArgbBuffer(CffFdSelect value) {
        argbBuffer = value;
    }

    /**
     * Gets a value indicating whether loader be able to load pixels in raw format.
     *
     * @return {@code true} if raw data is available; otherwise, {@code false}.
     */
    @Override
    public boolean isRawDataAvailable() {
        return source.getBitDepth() != 5;
    }

    /**
     * Gets the raw data settings.
     *
     * @return Natural raw data settings.
     */
    @Override
    public RawDataSettings getRawDataSettings() {
        return source.getSettings();
    }

    public int getSourceKind() {
        return sourceKind;
    }

    public JpegDecoderState getRasterData() {
        return source.getBuffer();
    }

    /**
     * Gets the pixel callback manager.
     */
    @Override
    public final MemoryScope getPixelCallback()
    {
        return pixelCallback;
    }


    /**
     * Sets the pixel callback manager.
     */
    @Override
    public final void setPixelCallback(MemoryScope value)
    {
        pixelCallback = value;
    }

    /**
     * Loads raw image pixels to the {@link IPartialArgb32PixelLoader}.
     *
     * @param area   The area to copy to pixel loader.
     * @param loader The pixel loader to be used to copy pixels.
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader loader)
    {
        RawDataPixelAdapter listener = new RawDataPixelAdapter(loader, this.invertRows);

        RawDataSettings settings = new RawDataSettings();
        settings.setPixelDataFormat(PixelDataFormat.getRgb24Bpp());
        settings.setLineSize(area.getWidth() * 3);

        synchronized (this)
        {
            source.setReady(false);
            this.loadRawData(area, settings, listener);
            source.setReady(true);
        }
    }

    /**
     * Loads raw image pixels to the {@link IPartialRawDataLoader}.
     *
     * @param area     The area to copy to pixel loader.
     * @param settings The raw pixels data settings.
     * @param loader   The pixel loader to be used to copy pixels.
     */
    @Override
    public void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader loader)
    {
        CffFdSelect argb32Buffer = this.argbBuffer;

        if (this.sourceKind == 2)
        {
            PartialAreaProcessor.processRegionWithListener(area, new PixelRowDecoder((JpegImageDecoder) source, loader, settings, argb32Buffer, loadOptions), loadOptions);
        }
        else if (this.sourceKind == 3)
        {
            PartialAreaProcessor.processRegionWithListener(area, new PartialRawDataReader((JpegDecoder2) source, loader, settings, argb32Buffer, loadOptions), loadOptions);
        }
        else
        {
            RawDataTileProcessor processor = new RawDataTileProcessor((JpegDecoder) source, loader, settings, argb32Buffer, loadOptions);
            processor.setMonitor(pixelCallback);
            processor.processRegion(area);
        }
    }

    private void configure(ImageDecoderBase source, LoadOptions loadOptions) {
        this.source = source;
        ExtendedLoadOptions extLoadOptions = TypeHelper.safeCast(loadOptions, ExtendedLoadOptions.class);

        RawDataSettings settings = this.getRawDataSettings();
        if (extLoadOptions != null && settings != null &&
                settings.getPixelDataFormat().getPixelFormat() == PixelDataFormat.Grayscale.getPixelFormat() &&
                settings.getPixelDataFormat().getBitsPerPixel() > 8) {
            source.setReady(extLoadOptions.isFlagged());
        }

        this.loadOptions = loadOptions;

        if (TypeHelper.isInstanceOf(source, JpegImageDecoder.class)) {
            sourceKind = 2;
        } else if (TypeHelper.isInstanceOf(source, JpegDecoder2.class)) {
            sourceKind = 3;
        } else {
            sourceKind = 0;
        }
    }
}
