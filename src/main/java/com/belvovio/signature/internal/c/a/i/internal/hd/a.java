package com.belvovio.signature.internal.c.a.i.internal.hd;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.SvgImageException;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.SvgLoadOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.X;
import com.belvovio.signature.internal.render.paths.f;
import com.belvovio.signature.internal.c.a.i.internal.text2.D;
import com.belvovio.signature.internal.c.a.i.internal.ky.e;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;

public class a implements IRasterImageArgb32PixelLoader {
    private D a;
    private IRasterImageArgb32PixelLoader b;
    private final LoadOptions c;
    private final e d_3;


    private int e;
    /// Returns Width of loaded SVG
    ///
    /// <returns>Width</returns>
    public final int a() {
        return this.e;
    }

    private int f_3;

    /// Returns Height of loaded SVG
    ///
    /// <returns>Height</returns>
    public final int b() {
        return this.f_3;
    }

    public final D c() {
        return this.a;
    }

    public final void a(D value) {
        this.a = value;
    }

    /**
     * Gets raster image of opened SVG
     */
    public RasterImage d() {
        // Fails with SvgImageException when b is not a RasterImage. b is replaced on each f()
        // call, so a raster returned earlier may no longer be the current one.
        RasterImage ri = d.a(this.b, RasterImage.class);
        if (ri == null)
            throw new SvgImageException("Failed to cast data loader to rasterImage");
        return ri;
    }

    /**
     * Gets value, indicating if raw data is available
     */
    @Override
    public boolean isRawDataAvailable() {
        return this.b.isRawDataAvailable();
    }

    /**
     * Gets raw data settings of the underlying raster image
     */
    @Override
    public RawDataSettings getRawDataSettings() {
        return b.getRawDataSettings();
    }

    /**
     * Loads part of the image's pixels row by row and process it with specified loader.
     *
     * @param area    Area to load pixels
     * @param pixelsLoader Pixels loader.
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader pixelsLoader) {
        // Passes a clone of area to the underlying raster, not the caller's instance.
        b.loadPartialArgb32Pixels(area.Clone(), pixelsLoader);
    }

    /**
     * Loads part of the image's raw data row by row and process it with specified loader.
     *
     * @param area    Area to load pixels
     * @param rawDataSettings Raw data settings.
     * @param availableRawDataLoader Raw data loader.
     */
    @Override
    public void loadRawData(Rectangle area, RawDataSettings rawDataSettings, IPartialRawDataLoader availableRawDataLoader) {
        this.b.loadRawData(area.Clone(), rawDataSettings, availableRawDataLoader);
    }

    /**
     * Rasterize SVG
     *
     * @param rasterizationOptions Rasterization options
     */
    public void a(final VectorRasterizationOptions rasterizationOptions) {
        final SvgRasterizationOptions svgOptions = d.a(rasterizationOptions, SvgRasterizationOptions.class);
        // Rendering uses a freshly loaded document from e(), not the one kept in a, and disposes
        // it afterwards.
        D svgDocumentClone = e();
        f.a(svgDocumentClone, this.d(), svgOptions);
        svgDocumentClone .dispose();
    }

    public a(e source, final LoadOptions loadOptions) {
        this.c = loadOptions;
        this.d_3 = source;
        this.f();
    }

    /**
     * Measures the source, then recreates the backing raster at that size, replacing b.
     */
    private void f() {
        Size size = f.a(this.d_3);
        // A non-positive width or height from the source triggers a full document load just to
        // read its size.
        if (size.getWidth()<=0 || size.getHeight()<=0) {
            D document = this.e();
            size = new Size(document.g(), document.h());
            document.dispose();
        }

        // e and f_3 are set before the raster is created, so a() and b() report the new size even
        // if creation throws.
        this.e = size.getWidth();
        this.f_3 = size.getHeight();

        ImageOptionsBase options = X.a(16L);
        options.a(true);
        options.setSource(new StreamSource());

        this.b = (IRasterImageArgb32PixelLoader) Image.create(options, size.getWidth(), size.getHeight());
    }

    public final D e() {
        final SvgLoadOptions svgLoadOptions = d.a(this.c, SvgLoadOptions.class);
        // Load options that are null or not SvgLoadOptions give default sizes of 0.
        final int defaultWidth = (svgLoadOptions == null) ? 0 : svgLoadOptions.getDefaultWidth();
        final int defaultHeight = (svgLoadOptions == null) ? 0 : svgLoadOptions.getDefaultHeight();
        return f.a(this.d_3.e(), defaultWidth, defaultHeight);
    }

    /**
     * Sets the view box of the SVG source and reloads it.
     *
     * @param imgX  view box X offset
     * @param imgY  view box Y offset
     * @param viewBoxWidth svg view box width
     * @param viewBoxHeight svg view box height
     */
    public final void a(int imgX, int imgY, int viewBoxWidth, int viewBoxHeight) {
        // After the view box changes, f() re-measures and b is replaced by a new raster.
        f.a(this.d_3, imgX, imgY, viewBoxWidth, viewBoxHeight);
        this.f();
    }
}
