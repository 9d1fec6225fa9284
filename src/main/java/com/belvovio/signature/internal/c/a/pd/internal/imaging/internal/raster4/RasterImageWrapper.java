package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources.TileSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.SvgHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.InvalidCastException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.pngformat.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.SizeHint;

/**
 * Wraps RasterImage.
 */
public class RasterImageWrapper implements DataLoader
{
    private final DecodeOptions source;
    private final TileSource imageSource;
    private Canvas currentTile;
    private DataLoader dataLoader;
    private int width;
    private int height;

    /**
     * Initializes a new instance of the RasterImageWrapper class.
     *
     * @param imageSource Image source.
     * @param source Image source options.
     */
    public RasterImageWrapper(TileSource imageSource, DecodeOptions source)
    {
        // Both fields must be assigned before updateDimensions runs, since it reads imageSource
        // and createTile reads source.
        this.source = source;
        this.imageSource = imageSource;
        this.updateDimensions();
    }

    /**
     * Gets the width.
     */
    public final int getWidth()
    {
        return this.width;
    }

    /**
     * Gets the height.
     */
    public final int getHeight()
    {
        return this.height;
    }

    /**
     * Gets the current tile.
     */
    public final Canvas getTile()
    {
        return this.currentTile;
    }

    /**
     * Sets the current tile.
     * @param value The tile.
     */
    public final void setTile(Canvas value)
    {
        this.currentTile = value;
    }

    /**
     * Gets the raster image.
     */
    public RasterImage3 getRasterImage()
    {
        // This only succeeds while the loader is a RasterImage3. Otherwise an InvalidCastException
        // is thrown instead of returning null.
        RasterImage3 rasterImage = TypeHelper.safeCast(this.dataLoader, RasterImage3.class);
        if (rasterImage != null)
        {
            return rasterImage;
        }

        throw new InvalidCastException("Failed to cast data loader to rasterImage");
    }

    /**
     * Returns whether raw data can be loaded.
     */
    @Override
    public boolean isRawDataAvailable()
    {
        // The DataLoader calls delegate to the loader that updateDimensions creates. The
        // constructor always runs updateDimensions, so the loader is set by the time these are
        // called.
        return this.dataLoader.isRawDataAvailable();
    }

    /**
     * Gets the settings of the raw data this data loader can read.
     */
    @Override
    public RawDataSettings2 getRawDataSettings()
    {
        return this.dataLoader.getRawDataSettings();
    }

    /**
     * Loads the ARGB32 pixels of the area.
     *
     * @param area The area to load.
     * @param pixelProcessor the pixel processor delegate.
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle2 area, PixelProcessor pixelProcessor)
    {
        this.dataLoader.loadPartialArgb32Pixels(area.Clone(), pixelProcessor);
    }

    /**
     * Loads raw data.
     *
     * @param area The area to load.
     * @param settings The settings.
     * @param rawDataHandler the raw data handler.
     */
    @Override
    public void loadRawData(Rectangle2 area, RawDataSettings2 settings, DecoderContext rawDataHandler)
    {
        this.dataLoader.loadRawData(area.Clone(), settings, rawDataHandler);
    }

    /**
     * Draw object to the target surface.
     * @param options The render options.
     */
    public void applyPath(LayoutSettings options)
    {
        // When options is not a FrameSettings, null is passed on as the render options. A fresh
        // tile is rendered on every call.
        FrameSettings svgOptions = TypeHelper.safeCast(options, FrameSettings.class);
        SvgHelper.renderWithOptions(this.createTile(), this.getRasterImage(), svgOptions);
    }

    /**
     * Updates width and height.
     */
    private void updateDimensions()
    {
        Size2 size = SvgHelper.getSvgSize(this.imageSource);
        // A zero width or height from the SVG gives no usable size. The image is then rendered
        // once at the hinted size just to read its pixel dimensions.
        if (size.getWidth() == 0 || size.getHeight() == 0)
        {
            // create tile to get sizes;
            Canvas tile = this.createTile();
            size = new Size2(tile.getPixelWidth(), tile.getPixelHeight());
        }

        this.width = size.getWidth();
        this.height = size.getHeight();
        // The loader is replaced on every call, so after a crop it matches the new dimensions and
        // any earlier loader is discarded.
        this.dataLoader = new PngImage2(size.getWidth(), size.getHeight());
    }

    /**
     * Creates the tile.
     */
    public final Canvas createTile()
    {
        // Without a SizeHint, a width and height of zero are passed to renderToSize.
        SizeHint sizeAddon = TypeHelper.safeCast(this.source, SizeHint.class);
        int sizeWidth = sizeAddon == null ? 0 : sizeAddon.getWidth();
        int sizeHeight = sizeAddon == null ? 0 : sizeAddon.getHeight();
        return SvgHelper.renderToSize(this.imageSource.getCanvas(), sizeWidth, sizeHeight);
    }

    /**
     * Crops the image.
     *
     * @param left The left.
     * @param right The right.
     * @param top The top.
     * @param bottom The bottom.
     */
    public final void cropTo(int left, int right, int top, int bottom)
    {
        // Dimensions and loader are refreshed after resizing; without this, width, height and the
        // loader would keep the size from before the crop.
        SvgHelper.resizeSvg(this.imageSource, left, right, top, bottom);
        this.updateDimensions();
    }
}
