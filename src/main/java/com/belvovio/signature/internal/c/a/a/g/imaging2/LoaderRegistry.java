package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.layers.BmpFormat;
import com.belvovio.signature.internal.c.a.a.g.layers.DicomFormat;
import com.belvovio.signature.internal.c.a.a.g.layers.EmfFormatFactory;
import com.belvovio.signature.internal.c.a.a.g.layers.GifFormatFactory;
import com.belvovio.signature.internal.c.a.a.g.layers.Jpeg2000Format;
import com.belvovio.signature.internal.c.a.a.g.layers.JpegFormat;
import com.belvovio.signature.internal.c.a.a.g.layers.PngFormat;
import com.belvovio.signature.internal.c.a.a.g.layers.PsdFormatFactory;
import com.belvovio.signature.internal.c.a.a.g.layers.SvgFormatHandler;
import com.belvovio.signature.internal.c.a.a.g.layers.TiffFormatHandler;
import com.belvovio.signature.internal.c.a.a.g.layers.WebpFormat;
import com.belvovio.signature.internal.c.a.a.g.layers.WmfFormat;

import java.util.ArrayList;
import java.util.List;

public class LoaderRegistry
{

    /**
     * Scanned from the end, so SvgFormatHandler is tried first and GifFormatFactory last. When
     * several loaders accept an image, the later one in this list wins, so adding a format means
     * choosing its place in this order.
     */
    private static final List<WriterProvider> loaders = new ArrayList<WriterProvider>();
    private static Object lock;

    static
    {
        lock = new Object();
        loaders.add(new GifFormatFactory());
        loaders.add(new TiffFormatHandler());
        loaders.add(new JpegFormat());
        loaders.add(new PngFormat());
        loaders.add(new PsdFormatFactory());
        loaders.add(new BmpFormat());
        loaders.add(new Jpeg2000Format());
        loaders.add(new DicomFormat());
        loaders.add(new WebpFormat());
        loaders.add(new EmfFormatFactory());
        loaders.add(new WmfFormat());
        loaders.add(new SvgFormatHandler());
    }

    /**
     * Finds a supported loader for the specified image and image options.
     *
     * @param image Image for which it is required to find the loader.
     * @param imageOptions Image options for which it is required to find the loader.
     * @return Loader for the specified image and image options.
     */
    public static WriterProvider findLoader(Image2 image, ImageOptionsBase2 imageOptions)
    {
        // Unlike findExporter, there is no null check: image and imageOptions go to each canWrite
        // as given.
        synchronized (lock)
        {
            for (int i = loaders.size() - 1; i >= 0; --i)
            {
                WriterProvider loader = loaders.get(i);
                if (loader.canWrite(image, imageOptions))
                    return loader;
            }
        }

        // Null when no loader can write the image with these options.
        return null;
    }

    /**
     * Creates a codec for the specified image and options.
     *
     * @param image Image for which it is required to create a loader.
     * @param imageOptions Raster image options for which it is required to create a codec.
     * @return Loader for the specified image and save options.
     */
    public static StreamWriter2 createLoader(Image2 image, ImageOptionsBase2 imageOptions)
    {
        StreamWriter2 loader = null;
        // Yields null rather than throwing when no loader matches.
        WriterProvider loaderInfo = findLoader(image, imageOptions);

        if (loaderInfo != null)
            loader = loaderInfo.getWriter();

        return loader;
    }

}
