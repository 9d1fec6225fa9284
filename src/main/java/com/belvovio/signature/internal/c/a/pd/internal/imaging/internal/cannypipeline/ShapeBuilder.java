/*
 * Prepares segmentation data for a raster image and writes it into a SegmentationData. apply sets
 * up progress reporting tied to the result's mask and then picks one of two paths. With no region
 * set, it builds a clustering filter of the image and traces contours through it. Otherwise it
 * collects blocks and centers, detects edges with 70 horizontal and 30 vertical divisions, and
 * stores the resulting point lists as background and foreground seeds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cannypipeline;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.masking.ImageMasker;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.pages2.PageCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressReporter;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;

/**
 * Prepares the data for automatic image segmentation.
 */
public final class ShapeBuilder {
    /**
     * A reporter exists only when result has a mask, which becomes its handler; otherwise progress
     * stays null and is passed as null to every helper, and a null result returns right after the
     * initialization report.
     */
    public static void apply(RasterImage3 imageData, SegmentationData result) {
        // Create progress reporter
        ProgressReporter progress = null;
        if (result != null && result.getMask() != null) {
            progress = ProgressReporter.create(1);
            progress.addHandler(result.getMask());
        }

        ProgressHelper.reportProgress(progress, ProgressStage.Initialization);

        if (result == null) {
            return;
        }

        // Perform image segmentation
        ObjectList regionSet;
        regionSet = result.getRegionSet();
        // A null or empty region set selects the single-stage path.
        if (regionSet == null || regionSet.isEmpty()) {
            buildSingleStage(imageData, result, progress);
        } else {
            buildMultiStage(imageData, result, progress);
        }
    }

    private static void buildSingleStage(RasterImage3 image, SegmentationData data, ProgressReporter progress) {
        // This path goes on to report two stages, PreProcessing and Processing, matching the 2
        // given here; the multi-stage path reports three and passes 3.
        ProgressHelper.advanceProgress(progress, 2);

        // Setup tuning parameters
        int minPointsLine = 5;
        int rayStep = 5;
        int lineStep = 1;
        int maxPointLineLength = 20;
        int minColor = 0;

        ProgressHelper.reportProgress(progress, ProgressStage.PreProcessing);

        PageCollection2 filter = createFilter(image);

        ProgressHelper.reportProgress(progress, ProgressStage.Processing);

        // The orange ARGB value matches the background color set in createFilter; both byte casts
        // fit, as 0 and 20 are within byte range.
        ContourTracer.traceContour(image, data, filter, rayStep, minPointsLine, Color2.getOrange().toArgb(), lineStep, (byte) minColor,
                (byte) maxPointLineLength, progress);
    }

    private static void buildMultiStage(RasterImage3 image, SegmentationData data, ProgressReporter progress) {
        ProgressHelper.advanceProgress(progress, 3);

        ObjectList background = new ObjectList();
        ObjectList foreground = new ObjectList();
        ObjectList unknown = new ObjectList();

        ProgressHelper.reportProgress(progress, ProgressStage.PreProcessing);

        ObjectList blocksFromFilter = new ObjectList();
        Point2[] centers;
        Point2[][] centersOut = {null};
        // collectRegions fills blocksFromFilter and returns the centers through the one-element
        // array.
        ImageEdgeProcessor.collectRegions(image, data, blocksFromFilter, centersOut);
        centers = centersOut[0];

        ProgressHelper.reportProgress(progress, ProgressStage.Processing);

        int horizontalDivisions = 70;
        int verticalDivisions = 30;
        ImageEdgeProcessor.detectEdges(image, data, blocksFromFilter, horizontalDivisions, verticalDivisions, background, foreground,
                unknown, progress);

        ProgressHelper.reportProgress(progress, ProgressStage.Finalization);

        // Each seed array keeps the order of the lists appended to it; among the background seeds
        // the centers come first.
        ObjectList foregroundSeeds = new ObjectList();
        foregroundSeeds.addRange(background);
        foregroundSeeds.addRange(unknown);
        ObjectList backgroundSeeds = new ObjectList();
        backgroundSeeds.addRange(centers);
        backgroundSeeds.addRange(foreground);
        data.setBackgroundSeeds((Point2[]) backgroundSeeds.toArray(new Point2[0]));
        data.setForegroundSeeds((Point2[]) foregroundSeeds.toArray(new Point2[0]));

        // Add the rectangle as a region if it is neither the image bounds nor empty
        Rectangle2 roi = data.getRect();
        // Regions are replaced only for a non-empty rectangle that differs from the image bounds,
        // with the bounds first and the rectangle second.
        if (Rectangle2.op_Inequality(roi, image.getBounds()) && Rectangle2.op_Inequality(roi, Rectangle2.getEmpty())) {
            data.setRegions(new Rectangle2[]{image.getBounds(), roi});
        }
    }

    private static PageCollection2 createFilter(RasterImage3 data) {
        // Create clustering options for the filter
        ClusteringOptions clusteringOptions = new ClusteringOptions();
        clusteringOptions.setFuzziness(2);

        clusteringOptions.setMaxIterations(50);
        clusteringOptions.setEpsilon(1.000);

        // Create a filter image
        PngOptions2 filterOptions = new PngOptions2();
        // PNG color type 6 is truecolor with alpha, and the filter image is written to an
        // in-memory stream.
        filterOptions.setColorType(6);
        filterOptions.setSource(new StreamHolder(new MemoryStream2()));

        // Setup the segmentation settings
        SegmentationSettings segmentationSettings = new SegmentationSettings();
        segmentationSettings.setThreshold(1);
        segmentationSettings.setEnabled(true);
        segmentationSettings.setHandler(clusteringOptions);
        segmentationSettings.setBackgroundColor(Color2.getOrange());
        // Setup the filter
        segmentationSettings.setFilter(filterOptions);

        // The masker applies the clustering settings to the image and returns the filtered result
        // used by traceContour.
        ImageMasker masker = new ImageMasker(data);
        // Create a filter for the image
        return masker.mask(segmentationSettings);
    }

    private ShapeBuilder() {
    }
}
