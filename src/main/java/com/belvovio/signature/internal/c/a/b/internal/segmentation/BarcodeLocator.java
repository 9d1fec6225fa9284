/*
 * Locates candidate regions with strong directional texture in an image and estimates an angle for
 * each. The constructor checks the options and can median-filter the image first. buildFeatures
 * then builds per-direction contrast grids, averaged over the configured tile sizes. Those grids
 * are segmented into clusters per direction: one after another when a ClusterSink is given,
 * otherwise as parallel tasks. RegionGrower filters and merges the clusters. groupLocations scores
 * each one against the filtered image's orientation maps, turns it into an angled pixel rectangle
 * and merges near-duplicates into the list that getCandidates returns.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.core.engine.barcode.barcoderecognition.TiffRasterWriter;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.collections.WorkQueue;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.Candidate;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.CandidateSource;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.ImageFilters;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.Orientation;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.OrientationMaps;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.filterbank.FilterBankTable;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.MedianFilter;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.shared.base.internal.classification.MessagePassingSolver;
import com.belvovio.signature.internal.core.shared.base.internal.classification.PairwiseGraph;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.Iterator;
import java.util.List;

public class BarcodeLocator implements CandidateSource {
    /**
     * Bound on a region's best orientation sum divided by its cell count, checked in
     * groupLocations.
     */
    private static final int MAX_SCORE = 600;

    /**
     * Final candidate list, assigned once at the end of construction.
     */
    private GenericList<Candidate> clusters;

    public GenericList<Candidate> getClusters() {
        return clusters;
    }

    private void setClusters(GenericList<Candidate> value) {
        this.clusters = value;
    }

    /**
     * Runs the full pipeline with no sink, so clustering takes the parallel RegionTask path.
     */
    public BarcodeLocator(ByteBitmap2 image, TiffRasterWriter options, AbortCheck token) {
        this(image, options, token, null);
    }

    public BarcodeLocator(ByteBitmap2 image, TiffRasterWriter options, AbortCheck cancelToken,
                          ClusterSink sink) {
        validateParams(options);

        // A size of 0 skips median filtering; validateParams has already limited the size to
        // 0..10.
        if (options.getMedianFilterSize() > 0)
        {
            image = MedianFilter.medianFilterWithProgress(image, options.getMedianFilterSize(), cancelToken);
        }

        // The first configured tile size sets the cell size of the averaged feature grid and the
        // candidate enlargement margin; nothing requires it to be the largest entry.
        int maxFilterSize = options.getTileSizes().get(0);
        int regionSize = 0;
        // buildFeatures writes the averaged grid's column count into this one-element array; for
        // example, width 1000 with tile size 30 gives ceil(1000 / 30) = 34.
        int[] regionSizeRef = new int[]{regionSize};
        DirectionalFeatures features = buildFeatures(image, options, maxFilterSize, cancelToken, regionSizeRef);
        regionSize = regionSizeRef[0];
        // The abort check is polled between pipeline stages, here after feature extraction.
        cancelToken.shouldAbort(true);
        GenericList<Cluster2> regions;
        // A sink switches to sequential segmentation so that each segment call can report to it;
        // without one the directions run as parallel tasks.
        if (sink == null)
        {
            regions = buildClusters(features, options, maxFilterSize, regionSize, cancelToken);
        }
        else
        {
            regions = collectClusters(
                    features,
                    options,
                    maxFilterSize,
                    regionSize,
                    cancelToken,
                    sink);
        }

        // Clusters from all directions go through RegionGrower's threshold filter and overlap
        // merge before they are scored.
        regions = RegionGrower.filterRegions(regions, options.getRegionThreshold());
        regions = RegionGrower.mergeOverlapping(regions);
        cancelToken.shouldAbort(true);
        // Candidate boxes are later intersected with this full-image rectangle so that they stay
        // inside the image.
        Rect2 clip = new Rect2(0, 0, image.width, image.height);
        GenericList<Candidate> locations = groupLocations(regions, image.width, features.getFilter(), maxFilterSize, clip);
        this.setClusters(locations);
    }

    /**
     * Throws ArgumentException2 on the first option out of range, before any image work. Each tile
     * size must be 10, 15, 20, 25 or 30, and the list must not be empty.
     */
    private void validateParams(TiffRasterWriter options) {
        if (options.getTileSizes().size() == 0) {
            throw new ArgumentException2("SvmTileSizes can not be empty.");
        }
        GenericList<Integer> possible = new GenericList<Integer>();
        possible.append(10);
        possible.append(15);
        possible.append(20);
        possible.append(25);
        possible.append(30);
        Iterator iterator = options.getTileSizes().iterator();
        try {
            while (iterator.hasNext()) {
                if (!possible.containsItem(TypeHelper.unbox(iterator.next(), int.class).intValue())) {
                    throw new ArgumentException2("Wrong window size. Allowed sizes are 10, 15, 20, 25, 30.");
                }
            }
        } finally {
            // Iterators that hold resources are released explicitly.
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        if (options.getMedianFilterSize() < 0 || options.getMedianFilterSize() > 10) {
            throw new ArgumentException2("Median filter window size must be between [0, 10]");
        }
        if (options.getRegionThreshold() < 0.05f || options.getRegionThreshold() > 0.9f) {
            throw new ArgumentException2("Region likelihood threshold must be between [0.05, 0.9]");
        }
        if (options.getSimilarity() < 0.5f || options.getSimilarity() > 0.9f) {
            throw new ArgumentException2("Similarity coefficient must be between [0.5, 0.9]");
        }
    }

    /**
     * Sequential path. Direction indexes 0 and 1 are always segmented, and 2 and 3 only when
     * diagonals are enabled. regionBase carries the cell size and gridStep the grid column count.
     * Each segment call receives the sink, and results are appended in direction order.
     */
    private GenericList<Cluster2> collectClusters(DirectionalFeatures features, TiffRasterWriter options,
                                          int regionBase, int gridStep, AbortCheck cancelToken,
                                          ClusterSink sink) {
        GenericList<Cluster2> regions = new GenericList<Cluster2>();
        RegionGrower segmenter = new RegionGrower(options.getSimilarity(), options.getRegionThreshold());
        regions
                .addRange(segmenter.segment(features.getHorizontal(), regionBase, gridStep, 0, cancelToken, sink));
        regions
                .addRange(segmenter.segment(features.getVertical(), regionBase, gridStep, 1, cancelToken, sink));
        if (!options.isAxisAlignedOnly())
        {
            regions.addRange(
                    segmenter.segment(features.getDiagonalUp(), regionBase, gridStep, 2, cancelToken, sink));
            regions.addRange(
                    segmenter.segment(features.getDiagonalDown(), regionBase, gridStep, 3, cancelToken, sink));
        }

        return regions;
    }

    /**
     * Parallel path. Each queued direction index is one unit of work for RegionTask, which writes
     * into the shared results list. setWidth receives the cell size and setHeight the grid column
     * count. The runner is given the queue length, two or four, together with the task.
     */
    private GenericList<Cluster2> buildClusters(DirectionalFeatures features, TiffRasterWriter options,
                                        int regionBase, int regionCount, AbortCheck cancelToken) {
        RegionTask task = new RegionTask();
        task.setOptions(options);
        task.setKind(features);
        task.setWidth(regionBase);
        task.setHeight(regionCount);
        task.setCancelToken(cancelToken);
        task.setResults(new GenericList<Cluster2>());
        task.setPending(new WorkQueue<Integer>());
        task.getPending().enqueue(0);
        task.getPending().enqueue(1);
        if (!options.isAxisAlignedOnly())
        {
            task.getPending().enqueue(3);
            task.getPending().enqueue(2);
        }

        ParallelRunner.defaultRunner.invokeWithLimit(task.getPending().size(), task);
        return task.getResults();
    }

    /**
     * Turns each cluster into one candidate. The largest of its four orientation sums picks the
     * main axis, and pickDominantAngle refines that into an angle. The cluster's grid bounds are
     * scaled to pixels, enlarged, clipped to the image and then folded into the result by
     * mergeInto.
     */
    private GenericList<Candidate> groupLocations(GenericList<Cluster2> clusterList, int imageWidth,
                                                  OrientationMaps filter, int unitSize, Rect2 clip) {
        GenericList<Candidate> result = new GenericList<Candidate>();
        Iterator iterator = clusterList.createIterator();
        while (iterator.hasNext())
        {
            Cluster2 region = (Cluster2) iterator.next();
            float[] scores = computeScores(region, filter);
            float maxScore = 0.0f;
            int maxIndex = 0;
            // Strict comparison keeps the first index on ties; if no sum is positive, index 0 is
            // kept with maxScore 0.
            for (int i = 0; i < (int) scores.length; ++i)
            {
                if (maxScore < scores[i])
                {
                    maxIndex = i;
                    maxScore = scores[i];
                }
            }

            // The average score is compared, but weak regions are not skipped.
            if (maxScore / region.getPoints().size() < MAX_SCORE)
            {
            }

            float angle = pickDominantAngle(scores, maxIndex);
            Rect2 rect = region.getScaledBounds(imageWidth);
            // Passes twice the cell size to inflate, for example 60 pixels for a cell size of 30.
            rect.inflate(2 * unitSize, 2 * unitSize);
            Candidate loc = new Candidate(Rect2.intersect(rect, clip), angle);
            mergeInto(result, loc);
        }

        return result;
    }

    /**
     * Folds source into the first existing candidate whose score is within 1.0 of it and whose box
     * overlaps it by more than half of their union. That candidate takes the union box and the
     * mean of the two scores, and the method returns. Otherwise source is appended. Only one
     * candidate changes per call, and the grown box is not checked again against the other
     * candidates.
     */
    private void mergeInto(GenericList<Candidate> result, Candidate source) {
        int srcArea = source.box.getHeight() * source.box.getWidth();
        Iterator iterator = result.createIterator();
        while (iterator.hasNext())
        {
            Candidate item = (Candidate) iterator.next();
            if (MathUtil.abs(item.score - source.score) > 1.0f)
            {
                continue;
            }

            Rect2 overlay = Rect2.intersect(item.box, source.box);
            if (overlay.isEmpty())
            {
                continue;
            }

            int itemArea = item.box.getHeight() * item.box.getWidth();
            int overlayArea = overlay.getHeight() * overlay.getWidth();
            int unionArea = itemArea + srcArea - overlayArea;
            // overlap > union - overlap means the overlap is more than half the union. For
            // example, two 10x10 boxes shifted 2 pixels share 80 of a 120 union, and 80 > 40
            // merges them. Shifted 6 pixels they share 40 of 160, and 40 > 120 fails.
            if (overlayArea > unionArea - overlayArea)
            {
                item.box = GeometryUtils.unionRect(item.box, source.box);
                item.score = (item.score + source.score) / 2;
                return;
            }
        }

        result.append(source);
    }

    /**
     * Sums each orientation map over the cluster's cells, reading each point's start and length as
     * the cell's x and y. The result is ordered horizontal, 45-degree, vertical, 135-degree. The
     * cluster's seed must equal the maps' depth, otherwise ArgumentException2 is thrown.
     */
    private float[] computeScores(Cluster2 region, OrientationMaps filter) {
        if (region.getSeed() != filter.getDepth())
        {
            throw new ArgumentException2("Wrong tile size");
        }

        float hor = 0.0f;
        float dg1 = 0.0f;
        float ver = 0.0f;
        float dg2 = 0.0f;
        Iterator iterator = region.getPoints().createIterator();
        try
        {
            while (iterator.hasNext())
            {
                Run2 point = (Run2) iterator.next();
                hor += filter.getHorizontalMap().valueAt(point.getStart(), point.getLength());
                dg1 += filter.getDiagonal45Map().valueAt(point.getStart(), point.getLength());
                ver += filter.getVerticalMap().valueAt(point.getStart(), point.getLength());
                dg2 += filter.getDiagonal135Map().valueAt(point.getStart(), point.getLength());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, Releasable.class))
            {
                ((Releasable) iterator).release();
            }
        }

        return new float[]{hor, dg1, ver, dg2};
    }

    /**
     * Tilts the base angle of the strongest orientation toward a neighbouring axis. ax2 is the
     * highest-scoring index other than max and max's mapIndex partner. delta is the absolute gap
     * between ax2's score and its own partner's score, divided by the strongest score. Each base
     * direction flips dir to -1 for one particular ax2. For example, delta 0.5 tilts by pi/16,
     * about 0.196 radians.
     */
    private float pickDominantAngle(float[] scores, int max) {
        int ax2 = 0, opposite = ImageFilters.mapIndex(max);
        float score2 = 0.0f;
        for (int i = 0; i < (int) scores.length; ++i)
        {
            if (i != max && i != opposite)
            {
                if (score2 < scores[i])
                {
                    ax2 = i;
                    score2 = scores[i];
                }
            }
        }

        float subScore = MathUtil.abs(score2 - scores[ImageFilters.mapIndex(ax2)]);
        float delta = subScore / scores[max];
        float baseAngle = 0.0f;
        float dir = 1.0f;

        switch (Orientation.cachedValues()[max])
        {
            case Horizontal:
                baseAngle = 0.0f;
                if (3 == ax2)
                {
                    dir = -1.0f;
                }

                break;
            case Vertical:
                baseAngle = (float) (Math.PI / 2.0);
                if (1 == ax2)
                {
                    dir = -1.0f;
                }

                break;
            case Angle45:
                baseAngle = (float) (Math.PI / 4.0);
                if (0 == ax2)
                {
                    dir = -1.0f;
                }

                break;
            case Angle135:
                baseAngle = (float) -(Math.PI / 4.0);
                if (2 == ax2)
                {
                    dir = -1.0f;
                }

                break;
        }

        return baseAngle + dir * ((float) (Math.PI / 8.0) * delta);
    }

    /**
     * For each configured tile size, runs the neighbourhood feature pipeline once and the
     * message-passing solver once per direction model. Each horizontal/vertical pair, and each
     * diagonal pair, then becomes two one-sided contrast maps via subtractClamped. Finally the
     * maps of every size are averaged onto one grid of longestUnitSize cells.
     */
    private DirectionalFeatures buildFeatures(ByteBitmap2 image, TiffRasterWriter options, int longestUnitSize,
                                              AbortCheck cancelToken, int[] pixelSize) {
        GenericList<Tile> tiles = new GenericList<Tile>();
        // Keeps only the filter-bank entries whose getLeft value is one of the configured tile
        // sizes.
        Iterator iterator = FilterBankTable.filters.createIterator();
        while (iterator.hasNext())
        {
            Tile tile = (Tile) iterator.next();
            if (options.getTileSizes().contains(tile.getLeft()))
            {
                tiles.add(tile);
            }
        }

        pixelSize[0] = 0;
        GenericList<FeatureMap> horMaps = new GenericList<FeatureMap>();
        GenericList<FeatureMap> verMaps = new GenericList<FeatureMap>();
        GenericList<FeatureMap> dg1Maps = new GenericList<FeatureMap>();
        GenericList<FeatureMap> dg2Maps = new GenericList<FeatureMap>();
        OrientationMaps longestFilteredImage = null;
        for (int unitSize : options.getTileSizes())
        {
            PairwiseGraph hor = null, ver = null, dg1 = null, dg2 = null;
            Iterator tileIterator = tiles.createIterator();
            while (tileIterator.hasNext())
            {
                Tile tile = (Tile) tileIterator.next();
                if (tile.getLeft() == unitSize)
                {
                    switch (tile.getSpan())
                    {
                        case 0:
                            hor = tile.getStyle();
                            break;
                        case 1:
                            ver = tile.getStyle();
                            break;
                        case 2:
                            dg2 = tile.getStyle();
                            break;
                        case 3:
                            dg1 = tile.getStyle();
                            break;
                    }
                }
            }

            // The getTop value of the first selected tile is used for every tile size.
            int left = tiles.get(0).getTop();
            NeighborhoodFeatures pipeline = new NeighborhoodFeatures(image, unitSize, left, cancelToken);
            GenericList features = pipeline.getFeatures();
            pixelSize[0] = pipeline.getSize();
            // The first processed size supplies the filtered image unless a size equal to
            // longestUnitSize comes up, whose image then replaces it.
            if (longestFilteredImage == null || unitSize == longestUnitSize)
            {
                longestFilteredImage = pipeline.getImage();
            }

            MessagePassingSolver hSolver = new MessagePassingSolver(hor);
            double[] hMap = hSolver.computeAll(features, 0);
            MessagePassingSolver vSolver = new MessagePassingSolver(ver);
            double[] vMap = vSolver.computeAll(features, 0);
            // Clamped differences keep horizontal evidence only where it beats vertical, and the
            // reverse, so a cell is positive in at most one of the two maps.
            double[] dgH = subtractClamped(hMap, vMap);
            double[] dgV = subtractClamped(vMap, hMap);
            horMaps.add(new FeatureMap(unitSize, pixelSize[0], dgH));
            verMaps.add(new FeatureMap(unitSize, pixelSize[0], dgV));
            // When only axis-aligned directions are wanted, dg1Maps and dg2Maps stay empty, so
            // averageMaps returns null for both diagonal grids.
            if (!options.isAxisAlignedOnly())
            {
                MessagePassingSolver d1Solver = new MessagePassingSolver(dg1);
                double[] d1Map = d1Solver.computeAll(features, 0);
                MessagePassingSolver d2Solver = new MessagePassingSolver(dg2);
                double[] d2Map = d2Solver.computeAll(features, 0);
                double[] dgD1 = subtractClamped(d1Map, d2Map);
                double[] dgD2 = subtractClamped(d2Map, d1Map);
                dg1Maps.add(new FeatureMap(unitSize, pixelSize[0], dgD1));
                dg2Maps.add(new FeatureMap(unitSize, pixelSize[0], dgD2));
            }
        }

        // Replaces the last pipeline's size with the column count of the averaged grid, which the
        // clustering steps receive.
        pixelSize[0] = BitmapTransforms.divideCeil(image.width, longestUnitSize);
        double[] horFeatures = averageMaps(horMaps, image.width, image.height, longestUnitSize);
        double[] verFeatures = averageMaps(verMaps, image.width, image.height, longestUnitSize);
        double[] dg1Features = averageMaps(dg1Maps, image.width, image.height, longestUnitSize);
        double[] dg2Features = averageMaps(dg2Maps, image.width, image.height, longestUnitSize);
        return new DirectionalFeatures(horFeatures, verFeatures, dg1Features, dg2Features,
                longestFilteredImage);
    }

    /**
     * Resamples every map onto a grid of unitSize cells covering the image, then takes the mean. A
     * single map is returned unchanged without resampling, and an empty list gives null.
     */
    private double[] averageMaps(GenericList<FeatureMap> maps, int imageWidth, int imageHeight,
                                 int unitSize) {
        int cols, rows, k;
        if (maps.size() == 1)
        {
            return maps.getItem(0).getValues();
        }

        if (maps.size() == 0)
        {
            return null;
        }

        cols = BitmapTransforms.divideCeil(imageWidth, unitSize);
        rows = BitmapTransforms.divideCeil(imageHeight, unitSize);
        k = maps.size();
        double[] averaged = new double[cols * rows];
        for (int i = 0; i < cols; ++i)
        {
            for (int j = 0; j < rows; ++j)
            {
                int srcCol, srcRow;
                Iterator iterator = maps.createIterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        FeatureMap map = (FeatureMap) iterator.next();
                        // Integer division picks the source cell that holds the same pixel
                        // position. For example, with unitSize 30 and 10-pixel source cells,
                        // target column 3 starts at pixel 90 and reads source column 9.
                        srcCol = i * unitSize / map.getSourceSize();
                        srcRow = j * unitSize / map.getSourceSize();
                        // Values are rounded to float precision before they are summed.
                        averaged[i + j * cols] += (double) (float) map.getValues()[srcCol + srcRow * map.getStride()];
                    }
                }
                finally
                {
                    if (TypeHelper.isInstance(iterator, Releasable.class))
                    {
                        ((Releasable) iterator).release();
                    }
                }

                // Dividing by the map count k turns the sum into a plain mean.
                averaged[i + j * cols] /= k;
            }
        }

        return averaged;
    }

    /**
     * Element-wise arr1 minus arr2, with every result that is not positive, NaN included, set to
     * 0. The result's length follows arr1, so arr2 must be at least as long.
     */
    private double[] subtractClamped(double[] arr1, double[] arr2) {
        double[] result = new double[arr1.length];
        for (int i = 0; i < (int) arr1.length; ++i)
        {
            result[i] = arr1[i] - arr2[i];
            if (!(result[i] > 0))
            {
                result[i] = 0;
            }
        }

        return result;
    }

    /**
     * Returns the stored list itself, so callers see and share the same instance.
     */
    @Override
    public List getCandidates() {
        return this.getClusters();
    }
}
