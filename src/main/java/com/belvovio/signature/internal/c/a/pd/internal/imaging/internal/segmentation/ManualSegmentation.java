/*
 * Takes the segmentation from a mask that the caller supplies instead of computing one. process
 * only checks that the stream's mask is present. decompose turns the handler's mask into a path
 * and fills a TileLayer: it always adds the mask itself with the flag true, then adds either one
 * false tile per closed subpath bounding box (when the option is enabled and the path has points)
 * or the mask again with false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.AbstractDecomposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiling.TileLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.GeometryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.PathEnumerator;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.results.PageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.operations.ShapeContext;

/// <summary>
/// Manual segmentation provider.
/// </summary>
public class ManualSegmentation extends AbstractDecomposer
{
    public ManualSegmentation(RasterImage stream, SegmentationSettings options)
    {
        super(stream, options);
    }

    /// <summary>
    /// State persistence is not supported; always throws.
    /// </summary>
    /// <param name="writer">Data writer.</param>
    @Override
    public void renderTo(DataWriter writer)
    {
        throw new NotSupportedException("State persistence is not supported for Manual segmentation method.");
    }

    /**
     * Walks the subpaths of the mask path one at a time and returns those that are closed, in the
     * order read.
     */
    private static ShapePath[] traceRegions(ShapePath mask)
    {
        ObjectList<ShapePath> regions = new ObjectList<ShapePath>();
        ShapePath path;
        PathEnumerator pathReader = new PathEnumerator(mask);
        try
        {
            pathReader.getSegmentReader();
            boolean closed = false, hasNext;
            do
            {
                // A new path is created on each round, so each subpath is read into its own
                // object.
                path = new ShapePath();
                // next reports through this one-element array whether the subpath just read is
                // closed. A result above 0 means a subpath was read, and 0 ends the loop.
                boolean[] closedRef = new boolean[] {closed};
                hasNext = pathReader.next(path, closedRef) > 0;
                closed = closedRef[0];

                // Only closed subpaths become regions; open ones are dropped.
                if (hasNext && closed)
                    regions.addItem(path);
            }
            while (hasNext);
        }
        finally
        {
            // Disposes the enumerator even if reading throws.
            pathReader.dispose();
        }

        return regions.toArray(new ShapePath[0]);
    }

    /// <summary>
    /// Checks that a mask is specified.
    /// </summary>
    /// <param name="progress">Operation progress.</param>
    @Override
    public void process(ShapeContext progress, boolean flag)
    {
        // This check reads the mask from the stream, while decompose reads it from
        // options.getHandler(). Both must be Wrapper instances, or the casts throw
        // ClassCastException.
        Wrapper r = (Wrapper)this.getStream();
        if (r.getMask() == null)
            throw new BitmapException("The specified mask is null.");
    }

    @Override
    public PageCollection decompose()
    {
        Wrapper r = (Wrapper)this.options.getHandler();
        TileLayer result = TileLayer.create(this.options, this.stream, this.syncRoot);

        ShapePath path = GraphicsPathConverter.toGraphicsPath(r.getMask());
        ShapePath[] objects;

        // A mask whose path has no points yields a single tile: the mask with the flag true.
        if (path.getPointCount() == 0)
            result.addTile(r.getMask(), true);
        else
            if (options.isEnabled())
            {
                // With the option enabled, the mask tile is followed by one false tile per closed
                // subpath, using its bounding box. Open subpaths add nothing.
                result.addTile(r.getMask(), true);
                objects = ManualSegmentation.traceRegions(path);
                for (ShapePath rc: objects)
                    result.addTile(GeometryHelper.getBounds(rc), false);
            }
            else
            {
                // With the option disabled, the mask is added twice, once with each flag value.
                result.addTile(r.getMask(), true);
                result.addTile(r.getMask(), false);
            }

        return result;
    }
}
