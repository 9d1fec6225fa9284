package com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf;

import com.belvovio.signature.internal.thirdparty.barcode.engine.barcoderecognition.RecognitionSettings;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.clustering.RegionClustering;
import com.belvovio.signature.internal.clustering.SegmentRegion;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.segmentation.RegionClusterer;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates scan lines from clustered image regions and dispatches to the scanning strategy.
 */
public class ScanRunner {
    /**
     * Clusters the image, generates scan lines per region, and dispatches to the strategy.
     *
     * @param image      The binarized image data.
     * @param strategy   The scanning strategy to use.
     * @param classifyByResolution Whether to classify resolution per region.
     * @param abortCheck Abort token for cooperative cancellation.
     * @return List of barcode scan results.
     */
    public static List<ScanResult> scanAll(
            ByteBitmap2 image,
            ScanStrategy strategy,
            boolean classifyByResolution,
            AbortCheck abortCheck
    ) {
        RegionClusterer clusterer = new RegionClusterer(image, RecognitionSettings.getDefault(), abortCheck);
        List segments = clusterer.getClusters();
        List regions = RegionClustering.fromSegments(segments);
        if (classifyByResolution) {
            classifyResolution(regions);
        }
        // This is a cancellation checkpoint after clustering and optional weighting, before scan
        // lines are generated.
        abortCheck.shouldAbort(true);
        List lines = new ArrayList();
        // Lines from all regions are concatenated in region order into a single list for one scan
        // call.
        for (int i = 0; i < regions.size(); i++) {
            List regionLines = ScanLineGenerator.generateLinesByType(image, (SegmentRegion) regions.get(i));
            lines.addAll(regionLines);
        }
        abortCheck.shouldAbort(true);
        // Mode 3 is passed here, whereas StrategyWrapper passes 1. A fresh copy of the strategy
        // runs the scan.
        return strategy.copy().scan(image, lines, 3, abortCheck);
    }

    /**
     * Assigns resolution-based weights to regions: 1 when the size relevant to
     * the region's direction is below 300, otherwise 2.
     *
     * @param regions The clustered regions to classify.
     */
    protected static void classifyResolution(List<SegmentRegion> regions) {
        // Direction 1 uses the height, directions 2 and 3 use the smaller side, and anything else
        // uses the width. For example, a 400×250 region with direction 2 checks 250, which is
        // below 300, so its weight is 1.
        for (int i = 0; i < regions.size(); i++) {
            SegmentRegion region = (SegmentRegion) regions.get(i);
            // Every case assigns a value, so the weight read here is always overwritten.
            int weight = region.weight;
            switch (region.direction) {
                case 1:
                    weight = region.bounds.getHeight() < 300 ? 1 : 2;
                    break;
                case 2:
                case 3:
                    weight = MathUtil.min(region.bounds.getHeight(), region.bounds.getWidth()) < 300 ? 1 : 2;
                    break;
                default:
                    weight = region.bounds.getWidth() < 300 ? 1 : 2;
            }
            region.weight = weight;
        }
    }
}
