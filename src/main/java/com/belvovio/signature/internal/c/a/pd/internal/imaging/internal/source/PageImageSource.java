/*
 * Supplies page images from a render buffer. createImage lays the buffer out as a page canvas and
 * returns an empty TIFF image sized to it. loadSource renders the page through PathPageHelper into
 * memory, decodes it and draws a rectangle over its full bounds. It then re-encodes the result
 * with the default color space and loads it back as a DataLoader. The encoded stream and loaded
 * image are kept in fields, so later calls on the same instance return the first result whatever
 * their arguments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.source;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffer.RenderBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2.SvgRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PathPageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImagingException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class PageImageSource implements ImageSource {
    /**
     * image is set together with source by loadSource, and the cache counts as filled only when
     * both are non-null.
     */
    private DataLoader image;
    private MemoryStream2 source;

    /**
     * Renders the buffer into a page and creates an image of the page's size.
     *
     * @param buffer Renderer buffer.
     * @param page Receives the rendered page.
     * @return Returns an Image instance.
     */
    @Override
    public DataLoader createImage(RenderBuffer buffer, Canvas[] page) {
        SvgRenderer renderer = new SvgRenderer();
        // page is an out-parameter whose first slot receives the canvas laid out with an empty
        // size.
        page[0] = renderer.render(buffer,
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2.EMPTY.copy());

        // Fractional page dimensions are rounded to whole pixels, e.g. 612.4 by 791.6 becomes 612
        // by 792.
        Size2 dstSize = new Size2(TypeHelper.toInt(MathUtils.roundDouble((double) page[0].getWidth())),
                TypeHelper.toInt(MathUtils.roundDouble((double) page[0].getHeight())));
        TiffImage2 bitmap = new TiffImage2(new TiffFrame2(new TiffOptions2(15),
                dstSize.getWidth(), dstSize.getHeight()));
        bitmap.setAutoDispose(true);
        return bitmap;
    }

    // Renders the page once and caches the encoded raster data for later calls.
    @Override
    public void loadSource(Canvas page, RasterImage3 image, FrameSettings rasterizationOptions,
                           MemoryStream2[] source) {
        // Both fields are checked because source is assigned before the image is loaded. A failed
        // load leaves source set but image null, so the next call rebuilds instead of returning a
        // half-filled cache.
        if (this.image != null && this.source != null) {
            source[0] = this.source;
            return;
        }
        ImageStream ima = MemoryStreamFactory.create(0L);
        try {
            PathPageHelper.renderPage(page, ima.getBaseStream());
            // The stream is rewound so the decoder reads the rendered data from its start.
            ima.setPosition(0);
            RasterImage2 img = RasterImage2.loadImage(ima.getBaseStream(), false);
            try {
                Bitmap2 bmp = new Bitmap2(img);
                try {
                    GraphicsContext g = GraphicsContext.fromImage(bmp);
                    g.setPen(ArgbColor.getDefaultColor());
                    // The rectangle spans the whole decoded image and uses the default pen color.
                    g.drawRect(img, 0, 0, img.getWidth(), img.getHeight());

                    // encode bmp as raster data
                    this.source = new MemoryStream2();
                    ColorSpaceType colorSpace = ColorSpaceType.getDefault();
                    bmp.save(this.source, colorSpace);
                    // The stream is rewound so loading reads the encoded bytes from their start.
                    this.source.setPosition(0);

                    // create new image of expected buffer format
                    this.image = TypeHelper.castAs(Image2.load(this.source), DataLoader.class);
                    // A loaded image that is not a DataLoader counts as a failure, and the error
                    // message names the color space used.
                    if (this.image == null)
                        throw new ImagingException(StringUtils.format("Failed to load {0} source image",
                                new Object[] { colorSpace }));
                } finally {
                    // Disposal runs inner to outer on every path: bitmap, then decoded image, then
                    // render stream. The cached stream in the field is not closed here.
                    bmp.dispose();
                }
            } finally {
                img.dispose();
            }
        } finally {
            ima.close();
        }
        // Both the cached path and the freshly built path hand back the same stream object held in
        // the field.
        source[0] = this.source;
    }
}
