package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.imagecodecs.BmpLoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.DicomLoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.GifLoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.Jpeg2000LoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.MetafileLoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.PsdLoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.TiffLoaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imagecodecs.VectorLoaderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides static methods to find the supported exporter for the specified raster image options.
 */
public class ExporterRegistry
{

    /**
     * Order matters. findExporter scans from the end, so VectorLoaderInfo is tried first and
     * TiffLoaderInfo last, and options matched by several entries go to the later one.
     */
    private static final List<RasterSource> exporters = new ArrayList<RasterSource>();
    private static Object lock;

    static
    {
        lock = new Object();
        exporters.add(new TiffLoaderInfo());
        exporters.add(new DicomLoaderInfo());
        exporters.add(new MetafileLoaderInfo());
        exporters.add(new BmpLoaderInfo());
        exporters.add(new PsdLoaderInfo());
        exporters.add(new GifLoaderInfo());
        exporters.add(new Jpeg2000LoaderInfo());
        exporters.add(new VectorLoaderInfo());
    }

    /**
     * Finds a supported exporter for the specified raster image options.
     *
     * @param imageOptions Raster image options for which it is required to find the exporter.
     * @return Exporter for the specified raster image options.
     */
    public static RasterSource findExporter(ImageOptionsBase2 imageOptions)
    {
        if (imageOptions == null)
            throw new NullPointerException("imageOptions");

        // The lock covers the scan; the list is filled only in the static block above.
        synchronized (lock)
        {
            for (int i = exporters.size() - 1; i >= 0; --i)
            {
                RasterSource exporter = exporters.get(i);
                if (exporter.supports(imageOptions))
                    return exporter;
            }
        }

        // Null when no exporter supports the options.
        return null;
    }

    /**
     * Creates a codec for the specified image options.
     *
     * @param imageOptions
     * @return Codec factory for the specified image options, or null if none is found.
     */
    public static RasterizerFactory findCodec(ImageOptionsBase2 imageOptions)
    {
        // A null imageOptions throws here, and no matching exporter yields null.
        RasterSource exporter = findExporter(imageOptions);
        RasterizerFactory rasterizerFactory = null;

        if (exporter != null)
            rasterizerFactory = exporter.getRasterizerFactory();

        return rasterizerFactory;
    }

}
