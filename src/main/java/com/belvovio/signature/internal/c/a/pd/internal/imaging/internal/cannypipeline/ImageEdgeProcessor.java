/*
 * Static helpers that turn a raster and its segmentation into point and rectangle lists.
 * detectEdges copies the image into a temporary raster created from PngOptions2 over a new
 * StreamHolder, converts it to grayscale and runs Sobel on it in place over the segmentation
 * rectangle. It then hands that scratch raster to ContourSmoother and RegionScanner, which fill
 * the caller's selection, contours and hierarchy lists. collectRegions and unionBounds only read a
 * region set or list and combine the bounds through GeometryHelper. Each region iterator is
 * disposed in a finally block when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cannypipeline;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgedetect.SobelFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.GeometryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressReporter;

import java.util.Iterator;

/**
 * Coordinates high-level edge detection for intermediate processors.
 */
public final class ImageEdgeProcessor {
    /**
     * Runs the edge detection steps on a scratch copy of the image and collects the resulting points.
     *
     * @param image        source raster.
     * @param segmentation segmentation data with the working rectangle and the regions.
     * @param regions      region rectangles.
     * @param count        value passed to the contour smoothing step.
     * @param tolerance    value passed to the region scanning step.
     * @param selection    points produced by contour smoothing.
     * @param contours     points produced by region scanning.
     * @param hierarchy    collected points; also receives the scanned children.
     * @param reporter     progress handler.
     */
    @SuppressWarnings("unchecked")
    public static void detectEdges(
        RasterImage3 image,
        SegmentationData segmentation,
        ObjectList<Rectangle2> regions,
        int count,
        int tolerance,
        ObjectList<Point2> selection,
        ObjectList<Point2> contours,
        ObjectList<Point2> hierarchy,
        ProgressReporter reporter) {

        // Five RelativeProgress reports follow in this method, one after each stage.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper.advanceProgress(reporter, 5);

        // The scratch image is created from these options, and the outer finally closes them only
        // after the inner finally has closed the image.
        PngOptions2 scratchOpts = new PngOptions2();
        try {
            scratchOpts.setSource(new StreamHolder());
            // Same size as the source, so the full-bounds pixel copy below fits, and the filtering
            // works on this copy rather than on image.
            final RasterImage3 scratch = (RasterImage3) Image2.create(scratchOpts, image.getWidth(), image.getHeight());
            try {
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);
                // SobelFilter reads only the lowest byte of each ARGB pixel, so the copy is
                // converted to grayscale before it runs.
                scratch.saveArgb32Pixels(image.getBounds(), image.loadArgb32Pixels(image.getBounds()));
                scratch.grayscale();
                // Source and destination are the same raster; SobelFilter loads every pixel of the
                // rectangle before it saves, so in-place use reads unfiltered values. Only
                // segmentation.getRect() is filtered, and pixels outside it stay gray.
                SobelFilter.apply(scratch, scratch, segmentation.getRect());
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);

                // Smoothing and both scans read the Sobel output in scratch, so they must run
                // after the filter and before scratch is closed.
                ContourSmoother.smooth(scratch, regions, count, selection);
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);

                ObjectList<Point2> children = new ObjectList<Point2>();
                ObjectList<Rectangle2> parentFilter = new ObjectList<Rectangle2>();
                // Only regions labelled 0 become parent rectangles for the scans below; regions
                // with any other label are skipped.
                final Iterator<?> enumerator = segmentation.getRegionSet().iterator();
                try {
                    while (enumerator.hasNext()) {
                        Region2 item = (Region2) enumerator.next();
                        if (item.getLabel() == 0) {
                            parentFilter.addItem(item.getBounds().Clone());
                        }
                    }
                } finally {
                    // The iterator is disposed only when it implements Disposable, and this runs
                    // even if reading a region throws.
                    if (TypeHelper.isInstanceOf(enumerator, Disposable.class)) {
                        ((Disposable) enumerator).dispose();
                    }
                }
                // contours receives the scanned points directly, while children is a local list
                // held back until collectCenters has run.
                RegionScanner.scanBlocks(parentFilter.toArray(new Rectangle2[0]), scratch, regions, contours, children, tolerance);
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);

                RegionScanner.collectCenters(scratch, parentFilter.toArray(new Rectangle2[0]), hierarchy);
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);

                // Appends the children after the centres, so hierarchy gains the centres from
                // collectCenters followed by the scanned children.
                hierarchy.addRange(children);
            } finally {
                // Runs whether or not a stage above throws, before scratchOpts is closed in the
                // outer finally.
                scratch.close();
            }
        } finally {
            scratchOpts.close();
        }
    }

    /**
     * Gathers region bounds and stores the points computed from them in {@code calls[0]}.
     */
    @SuppressWarnings("unchecked")
    public static void collectRegions(
        RasterImage3 source,
        SegmentationData segmentation,
        ObjectList<Rectangle2> rects,
        Point2[][] calls) {
        // Appends the bounds of every region without clearing rects, so any rectangles already in
        // the list also reach the bounding computation below.
        final Iterator<?> enumerator = segmentation.getRegionSet().iterator();
        try {
            while (enumerator.hasNext()) {
                Region2 item = (Region2) enumerator.next();
                rects.addItem(item.getBounds());
            }
        } finally {
            if (TypeHelper.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        // calls is an output holder: only slot 0 is written, so it needs a length of at least 1.
        // The result combines the source bounds with all rectangles in rects.
        calls[0] = GeometryHelper.getBoundingRectangle(source.getBounds(), rects.toArray(new Rectangle2[0]));
    }

    /**
     * Merges the bounds of the given regions.
     *
     * @param sources regions whose bounds are united.
     * @return merged result, or an empty rectangle when there are no regions.
     */
    @SuppressWarnings("unchecked")
    public static Rectangle2 unionBounds(ObjectList<Region2> sources) {
        // Starts empty, so a null or empty list returns Rectangle2.getEmpty() without calling the
        // union helper.
        Rectangle2 result = Rectangle2.getEmpty();
        ObjectList<Rectangle2> working = new ObjectList<Rectangle2>();

        if (sources != null && sources.size() > 0) {
            final Iterator<?> enumerator = sources.iterator();
            try {
                while (enumerator.hasNext()) {
                    Region2 region = (Region2) enumerator.next();
                    working.addItem(region.getBounds());
                }
            } finally {
                if (TypeHelper.isInstanceOf(enumerator, Disposable.class)) {
                    ((Disposable) enumerator).dispose();
                }
            }
        }

        if (!working.isEmpty()) {
            result = GeometryHelper.unionRectangles(working.toArray(new Rectangle2[0]));
        }

        return result;
    }

    /**
     * Holds only static helpers, so no instances are created.
     */
    private ImageEdgeProcessor() {
    }
}
