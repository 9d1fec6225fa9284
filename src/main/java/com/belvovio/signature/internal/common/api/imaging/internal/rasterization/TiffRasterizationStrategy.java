/*
 * Rasterizes an SVG source into a TIFF pixel loader and a TIFF byte stream. createPixelLoader
 * renders the SVG section at default dimensions into pages[0] and returns a caching TiffImage
 * whose frame takes the page width and height rounded up, with no unit conversion. On its first
 * successful run, renderToStream exports the page to a temporary stream and loads it as a
 * RasterImage2. It draws that image onto a white bitmap, saves the bitmap as TIFF into
 * memoryStream, and reloads the bytes to check they decode as an ARGB32 pixel loader. The two
 * fields act as a per-instance cache, so every later call returns the same stream whatever page it
 * is given.
 */
package com.belvovio.signature.internal.common.api.imaging.internal.rasterization;

import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.api.imaging.coreexceptions.imageformats.SvgImageException;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.common.api.imaging.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.common.api.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.render.paths.PageExporter;
import com.belvovio.signature.internal.common.api.imaging.internal.svg2.SvgRenderer;
import com.belvovio.signature.internal.common.api.imaging.internal.svgdocument.SvgSource;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class TiffRasterizationStrategy
    implements RasterizationStrategy
{
    /**
     * Set only by the reload check; it is null until a render has fully succeeded.
     */
    private IRasterImageArgb32PixelLoader pixelLoader;
    /**
     * Holds the encoded TIFF handed out through buffer[0]. It is left at position 0 after saving.
     */
    private MemoryStream memoryStream;

    @Override
    public IRasterImageArgb32PixelLoader createPixelLoader(SvgSource source, Page2[] pages)
    {
        pages[0] = (new SvgRenderer()).renderSvgSection(source, Dimensions.DEFAULT.create());

        // A page of 120.3 by 80.0 units gives a 121 by 80 frame.
        Size size = new Size(TypeHelper.toInt(MathUtils.roundUp((double) pages[0].getWidth())),
                             TypeHelper.toInt(MathUtils.roundUp((double) pages[0].getHeight())));

        TiffImage img = new TiffImage(new TiffFrame(new TiffOptions(18), size.getWidth(), size.getHeight()));
        img.setCachingEnabled(true);

        return img;
    }

    @Override
    public void renderToStream(Page2 page, RasterImage img, SvgRasterizationOptions options, MemoryStream[] buffer)
    {
        // the page is rendered once and the resulting stream is reused afterwards
        if (pixelLoader != null && memoryStream != null)
        {
            // On this cached path the page, img and options arguments are ignored.
            buffer[0] = memoryStream;
            return;
        }

        // The temporary export stream is closed in the outer finally block, after the raster image
        // and bitmap are disposed.
        StreamContainer stm = StreamCache.createStream(0L);

        try
        {
            PageExporter.exportPage(page, stm.getStream());
            // Rewinding is required so RasterImage2.load reads the exported page from its start.
            stm.setPosition(0L);
            RasterImage2 rasterImage = RasterImage2.load(stm.getStream(), false);

            try
            {
                Bitmap2 bitmap = new Bitmap2(rasterImage);

                try
                {
                    GraphicsCanvas graphics = GraphicsCanvas.create(bitmap);
                    // Clearing to white before drawing makes transparent areas of the exported
                    // page white in the TIFF.
                    graphics.clear(Color2.getWhite());
                    graphics.drawImage(rasterImage, 0, 0, rasterImage.getWidth(), rasterImage.getHeight());
                    // memoryStream is assigned before the reload check. If the check throws,
                    // pixelLoader stays null, so the next call renders again instead of using the
                    // cache.
                    memoryStream = new MemoryStream();
                    ImageFormat2 imageFormat = ImageFormat2.getTiff();
                    bitmap.save(memoryStream, imageFormat);
                    memoryStream.setPosition(0L);
                    // tryCast returns null when the decoded image is not an ARGB32 pixel loader,
                    // and that null leads to the exception below.
                    pixelLoader = TypeHelper.tryCast(
                        Image.loadImageFromStream(memoryStream), IRasterImageArgb32PixelLoader.class);

                    if (pixelLoader == null)
                    {
                        throw new SvgImageException(StringFormatter.format("Failed to load {0} source image",
                                new Object[] {imageFormat}));
                    }
                }
                finally
                {
                    // Disposal runs from the inside out: bitmap, then raster image, then the
                    // temporary stream.
                    bitmap.dispose();
                }
            }
            finally
            {
                rasterImage.dispose();
            }
        }
        finally
        {
            stm.close();
        }

        // Reached only when the reload succeeded, so the stream handed out decodes as a pixel
        // loader.
        buffer[0] = memoryStream;
    }
}
