/*
 * Detects a repeated grid of dark patterns on a binary image by breadth-first growth from a model
 * origin. findPattern dequeues candidate points and finds one pattern near each, either as a
 * connected component of suitable area and shape or as the center of four beacons found by walking
 * rays out to white pixels. It then queues black pixels at the expected grid offsets around that
 * pattern. Patterns found in the beacon path are marked in the working image, so later candidates
 * landing on them are skipped. rescalePattern enlarges grids with small cells by warping and
 * rebinarizing, then searches again, and filterClusters keeps only the large connected groups of
 * found centers.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.analysis.Binarizer;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.analysis.Line;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.analysis.LineIntersection;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.analysis.PerspectiveTransform;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.analysis.PointPolygon;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.analysis.Quadrilateral;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.collections.TypedList;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.collections.TypedQueue;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.collections.TypedStack;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.components.ConnectedComponent;
import com.belvovio.signature.internal.point.ShortPoint;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.drawing.FloatPoint;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.floodfill.ComponentExtractor;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.imageutil.ImageBounds;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.imaging.BinaryImage;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.processing.ProcessingMonitor;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.runtime.Operators;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.spatial.Locatable;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.spatial.SpatialIndex;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.system.Comparer;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.system.Disposable;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.system.MathUtils;
import com.belvovio.signature.internal.thirdparty.vendor.recognition.internal.tuples.Pair;

import java.util.Iterator;
import java.util.List;

/**
 * Contains methods for finding a repeated pattern grid on a binary image
 */
class PatternDetector {

    /**
     * Finds the pattern grid on a binary image, starting from the model origin
     */
    public static PatternGrid findPattern(BinaryImage image, GridModel model, ProcessingMonitor parameters) {
        parameters.checkpoint(true);
        // Diagonal beacon offsets
        TypedList<IntPoint> boundaryPoints = PatternDetector.getBeaconOffsets(model);

        // Neighbour grid offsets
        TypedList<IntPoint> gridPoints = PatternDetector.getGridOffsets(model);

        // borderWidth is the mean of the two steps; it sizes the search window and is also the
        // spread threshold passed to refineCenter. Example: steps 30 and 26 give 28.
        double borderWidth = (model.firstStep + model.secondStep) / 2;
        // Area of a circle of radius borderWidth / (2·√2), half the half-diagonal of a square cell
        // of side borderWidth. Example: borderWidth 30 gives radius ≈10.61 and area ≈353.4, which
        // is above π·100 ≈314.2, so component search is used.
        double accumulationWindowSurface = Math.PI * MathUtils.pow(
                borderWidth / MathUtils.sqrt(2) / 2, 2);

        // If accumulator window is large enough, search patterns as connected components
        boolean useComponentSearch = accumulationWindowSurface >= Math.PI * MathUtils.pow(10, 2);

        parameters.checkpoint(true);
        // The search, and the marks written by the beacon path, run on this new BinaryImage built
        // from the input.
        BinaryImage imageCopy = new BinaryImage(image);

        // Centers of accepted patterns in acceptance order; its size drives both limits, and it
        // becomes the result's points and polygon source.
        TypedList verifiedPatternPixels = new TypedList();

        // Breadth-first frontier; the same pixel can be queued from several neighbours, and
        // repeats are dropped only when its pixel is no longer black by the time they are
        // dequeued.
        TypedQueue<IntPoint> patternCandidatesQueue = new TypedQueue<>();

        // Add start point to queue
        patternCandidatesQueue.enqueue(model.origin.copy());

        while (patternCandidatesQueue.size() > 0) {

            // Forbid long searches
            if (verifiedPatternPixels.size() >= 10000) {
                // Reaching 10000 accepted patterns aborts the whole detection with null rather
                // than returning a partial grid.
                return null;
            }

            // The model origin is exempt from the skip below, because that check only applies once
            // a pattern has been accepted, so a white origin is still searched.
            IntPoint currentPatternCandidate = patternCandidatesQueue.dequeue().copy();

            // A queued neighbour that a pattern found since then has marked is skipped.
            if (verifiedPatternPixels.size() > 0
                    && (imageCopy.getPixel(currentPatternCandidate.copy()) & 0xff) != 0) {
                continue;
            }

            parameters.checkpoint(true);
            IntPoint foundPattern = new IntPoint();

            // The branch is fixed for the whole run by the window area; both searches return
            // IntPoint.EMPTY on failure.
            if (useComponentSearch) {
                // Pattern search, using the connected component around the candidate
                PatternDetector.findPatternByComponent(imageCopy, accumulationWindowSurface, currentPatternCandidate.copy(),
                        parameters).copyTo(foundPattern);
            } else {
                // Pattern search, using beacons around the candidate
                PatternDetector.findPatternByBeacons(imageCopy, borderWidth, currentPatternCandidate.copy(),
                        boundaryPoints).copyTo(foundPattern);
            }

            // A rejected candidate records no center and queues no neighbours.
            if (IntPoint.areEqual(foundPattern, IntPoint.EMPTY)) {
                continue;
            }

            // Remember found pattern
            verifiedPatternPixels.add(foundPattern.copy());

            // Find nearest patterns
            TypedList<IntPoint> nearestPatternCandidates =
                    PatternDetector.findNeighbourPatterns(imageCopy, foundPattern.copy(), gridPoints, borderWidth);

            // Add found points to queue
            Iterator nearestPatternIterator = nearestPatternCandidates.iterate();
            // The iterator is disposed in finally when it implements Disposable, even if
            // enqueueing throws.
            try {
                while (nearestPatternIterator.hasNext()) {
                    patternCandidatesQueue.enqueue(((IntPoint) nearestPatternIterator.next()).copy());
                }
            } finally {
                if (Operators.isInstance(nearestPatternIterator, Disposable.class)) {
                    ((Disposable) nearestPatternIterator).dispose();
                }
            }

        }

        // Fewer than 20 centers counts as no grid. Example: a search that ends after 19 accepted
        // patterns returns null.
        if (verifiedPatternPixels.size() < 20 || verifiedPatternPixels.size() >= 10000) {
            // If verified points count too low, do not continue
            return null;
        }
        // The model's cell size is carried into the result unchanged; rescalePattern later
        // overwrites it with setCellSize.
        double radiansPerModule = model.getCellSize();
        return new PatternGrid(new PointPolygon(verifiedPatternPixels),
                verifiedPatternPixels, radiansPerModule);
    }

    /**
     * Finds the center of one pattern on binary image, using pattern beacon grid model
     */
    private static IntPoint findPatternByBeacons(BinaryImage image, double borderWidth,
                                                 IntPoint patternPoint, TypedList<IntPoint> patternBeaconsModel) {

        // Find nearest beacons
        TypedList<IntPoint> nearestBeacons =
                PatternDetector.findBeacons(image, patternPoint.copy(), patternBeaconsModel);

        // findBeacons stops at the first ray that never meets white or the image edge, so fewer
        // than four beacons means some ray stayed on in-image, non-white pixels over its whole
        // length.
        if (nearestBeacons.size() != 4) {
            return IntPoint.EMPTY;
        }

        // Refine center point
        IntPoint refinedCenter = PatternDetector.refineCenter(nearestBeacons, borderWidth).copy();
        // refineCenter signals failure with (-1, -1); only the x coordinate is tested here.
        if (refinedCenter.getX() == -1) {
            return IntPoint.EMPTY;
        }

        // Mark beacons
        PatternDetector.markRectangle(image, nearestBeacons);
        // Marking happens only after both checks pass, so failed candidates leave the image
        // unchanged.
        return refinedCenter;
    }

    /**
     * Finds one pattern as the connected component around the given point
     */
    private static IntPoint findPatternByComponent(BinaryImage image,
                                                   double windowSurface,
                                                   IntPoint currentPoint,
                                                   ProcessingMonitor parameters) {

        // The candidate's coordinates are narrowed to short for the fill seed; the filled pixels
        // become a component whose area and extreme pixels drive the filters below.
        ConnectedComponent accumulator = ComponentExtractor.toComponent(ComponentExtractor.fill(image,
                new ShortPoint((short) currentPoint.getX(), (short) currentPoint.getY()), (byte) 0,
                parameters).pixels);
        // A null component rejects the candidate; otherwise the area must lie within half to twice
        // the window area. Example: window area 353.4 accepts areas from about 176.7 to 706.9.
        if (accumulator == null) return IntPoint.EMPTY;

        // Filter candidates with wrong area
        if (accumulator.area < windowSurface * 0.5
                || accumulator.area > windowSurface * 2)
            return IntPoint.EMPTY;

        // Bounding-box extent measured between the component's extreme pixels.
        double gridDimensionWidth = accumulator.rightmost.getX() - accumulator.leftmost.getX();
        double gridDimensionHeight = accumulator.bottommost.getY() - accumulator.topmost.getY();

        // Aspect ratio is capped at 1.7 in either orientation. Example: width 20 with height 12
        // gives 1.67 and passes; height 11 gives about 1.82 and is rejected.
        if (gridDimensionWidth / gridDimensionHeight > 1.7
                || gridDimensionHeight / gridDimensionWidth > 1.7) {
            // Filter totally wrong shapes
            return IntPoint.EMPTY;
        }
        return accumulator.getLocation();
    }

    /**
     * Upscales a pattern with small cells and searches it again on the transformed image
     */
    public static PatternGrid rescalePattern(BinaryImage[] images, BinaryImage sourceImage, GridModel[] models,
                                             PatternGrid pattern, PerspectiveTransform.Mapping[] mappings,
                                             ProcessingMonitor monitor) {
        // Cells of 4 pixels or more are returned as they are, and the three arrays are left
        // untouched.
        if (pattern.getCellSize() >= 4.0) {
            return pattern;
        }
        // The bounding-box center of the found points anchors both the quadrilateral fit and the
        // scaling.
        IntPoint center = GeometryUtils.getBoundingBox(pattern.getPoints()).getCenter().copy();
        // The fitted quadrilateral is inflated by twice the cell size before it serves as the warp
        // source.
        Quadrilateral sourceQuad = QuadrilateralFitter.inflate(
                QuadrilateralFitter.fit(pattern.getPoints(), models[0], center.copy()), pattern.getCellSize() * 2.0);
        // The target is the source scaled so that one cell becomes about 10 pixels.
        Quadrilateral targetQuad = scaleQuadrilateral(sourceQuad, center.copy(), pattern.getCellSize());
        // images, models and mappings act as out-parameters: slot 0 of each is replaced and read
        // back by the caller. The mapping must be set before the model is transformed and before
        // points are mapped with it.
        mappings[0] = new PerspectiveTransform.Mapping(sourceQuad, targetQuad);
        models[0] = models[0].transform(mappings[0]);
        // Warps the source image region starting at the source quadrilateral's bounds location to
        // the target quadrilateral's bounds size, then binarizes the result with the given
        // parameters.
        images[0] = Binarizer.binarize(PerspectiveTransform.warp(sourceImage, sourceQuad.getBounds().getLocation(),
                targetQuad.getBounds().getSize().copy()), 0.15F, 20, monitor);
        // Re-measures the steps from the previously found points mapped into the warped image's
        // coordinates.
        models[0] = refineModelSteps(models[0], mappings[0].mapPoints(pattern.getPoints()));
        TypedList<IntPoint> beaconOffsets = getBeaconOffsets(models[0]);
        // Beacons around the transformed origin re-center it; with 10.0 as threshold, refineCenter
        // needs its two corner points at least (10 + 1) × 0.7 = 7.7 apart. On any failure the
        // origin is kept.
        TypedList<IntPoint> beacons = findBeacons(images[0], models[0].origin.copy(), beaconOffsets);
        if (beacons.size() == 4) {
            IntPoint refinedCenter = refineCenter(beacons, 10.0).copy();
            if (refinedCenter.getX() != -1) {
                refinedCenter.copyTo(models[0].origin);
            }
        }
        // Full detection repeated on the warped image with the refined model; a null result is
        // passed straight back.
        PatternGrid result = findPattern(images[0], models[0], monitor);
        if (result == null) {
            return null;
        }
        // Steps are refined once more from the new centers, and the result's cell size is taken
        // from the model.
        models[0] = refineModelSteps(models[0], result.getPoints());
        result.setCellSize(models[0].getCellSize());
        return result;
    }

    /**
     * Splits pattern points into connected clusters and keeps only the large ones
     */
    public static PatternGrid filterClusters(PatternGrid pattern, GridModel model) {
        // Clusters grow through neighbours within 2.3 times the larger step. Example: steps 10 and
        // 12 give a radius of 27.6.
        double searchRadius = MathUtils.maxOf(model.firstStep, model.secondStep) * 2.3;
        // The index holds the points not yet assigned; removing each point as it joins keeps it in
        // a single cluster.
        SpatialIndex index = new SpatialIndex<>();
        for (int i = 0; i < pattern.getPoints().size(); i++) {
            index.add(new PointItem(((IntPoint) pattern.getPoints().get(i)).copy()));
        }
        TypedList clusters = new TypedList<>();
        // A point still in the index seeds a new cluster, which is grown depth-first with a stack.
        for (int i = 0; i < pattern.getPoints().size(); i++) {
            if (index.contains(new PointItem(((IntPoint) pattern.getPoints().get(i)).copy()))) {
                PointItem seed = new PointItem(((IntPoint) pattern.getPoints().get(i)).copy());
                TypedStack stack = new TypedStack<>();
                stack.push(seed);
                TypedList cluster = new TypedList<>();
                cluster.add(seed);
                clusters.add(cluster);
                index.remove(seed);
                while (stack.size() > 0) {
                    PointItem current = (PointItem) stack.pop();
                    List neighbours = index.findNeighbours(current, searchRadius);
                    for (int neighbourIndex = 0; neighbourIndex < neighbours.size(); neighbourIndex++) {
                        // The item itself is skipped by reference when the index returns it among
                        // its neighbours.
                        if (neighbours.get(neighbourIndex) != current) {
                            float distance = GeometryUtils.floatDistance(current.getLocation(),
                                    ((PointItem) neighbours.get(neighbourIndex)).getLocation());
                            // Only neighbours at most searchRadius away are considered.
                            if (!(distance > searchRadius)) {
                                // Angles between the connecting line and each grid direction;
                                // 0.1745 radians is 10 degrees.
                                double firstAngleDifference = GeometryUtils.angleDifference(new Line(current.getLocation(),
                                        ((PointItem) neighbours.get(neighbourIndex)).getLocation()).getAngle(), model.firstAngle);
                                double secondAngleDifference = GeometryUtils.angleDifference(new Line(current.getLocation(),
                                        ((PointItem) neighbours.get(neighbourIndex)).getLocation()).getAngle(), model.secondAngle);
                                // Join neighbours along a grid direction or close enough to be adjacent
                                if (!(firstAngleDifference > 0.17453292519943295) || !(secondAngleDifference > 0.17453292519943295)
                                        || !(distance > MathUtils.maxOf(model.firstStep, model.secondStep) * 1.41 * 1.1)) {
                                    // A neighbour joins when it lies within 10 degrees of either
                                    // direction, or no farther than 1.41 × 1.1 = 1.551 times the
                                    // larger step. Example: with steps of 10, a diagonal neighbour
                                    // 14.1 away joins at any angle, while one 20 away joins only
                                    // along a grid direction.
                                    index.remove((Locatable) neighbours.get(neighbourIndex));
                                    stack.push(neighbours.get(neighbourIndex));
                                    ((TypedList) clusters.get(clusters.size() - 1))
                                            .add(neighbours.get(neighbourIndex));
                                }
                            }
                        }
                    }
                }
            }
        }
        // A single cluster means nothing splits off, so the original pattern, with its polygon and
        // cell size, is returned.
        if (clusters.size() == 1) {
            return pattern;
        }
        // Largest clusters first
        clusters.sort(new Comparer<TypedList<PointItem>>() {
            @Override
            public int compare(TypedList<PointItem> left, TypedList<PointItem> right) {
                // Descending by size; this only orders the kept points, since every cluster of 10
                // or more is kept whatever its rank.
                return right.size() - left.size();
            }
        });
        TypedList points = new TypedList<>();
        for (int i = 0; i < clusters.size(); i++) {
            // Clusters of fewer than 10 points are dropped. Example: clusters of 40, 12 and 7 keep
            // 52 points.
            if (((TypedList) clusters.get(i)).size() >= 10) {
                for (int pointIndex = 0; pointIndex < ((TypedList) clusters.get(i)).size(); pointIndex++) {
                    points.add(((PointItem) ((TypedList) clusters.get(i)).get(pointIndex)).getPoint().copy());
                }
            }
        }
        // The kept points must total at least 20 and form a polygon with at least 4 vertices;
        // otherwise the result is null.
        if (points.size() < 20) {
            return null;
        }
        PointPolygon polygon = new PointPolygon(points);
        if (polygon.getVertices().size() < 4) {
            return null;
        }
        return new PatternGrid(polygon, points, pattern.getCellSize());
    }

    /**
     * Finds black grid neighbours around the found pattern center
     */
    private static TypedList<IntPoint> findNeighbourPatterns(
            BinaryImage image,
            IntPoint centerPoint,
            TypedList<IntPoint> gridOffsets,
            double borderWidth) {

        // Create output points list
        TypedList outputPoints = new TypedList();

        // Offsets are visited in getGridOffsets order, nearest grid positions first, so closer
        // neighbours enter the queue earlier.
        for (int i = 0; i < gridOffsets.size(); i++) {
            IntPoint newCenter = centerPoint.copy();
            newCenter.add(gridOffsets.get(i).copy());
            // Out-of-image positions are skipped; when borderWidth is below 7, a non-black target
            // is moved to the first black pixel in its 3×3 neighbourhood.
            if (ImageBounds.contains(image, newCenter.copy())) {
                // Small patterns may miss the exact point, look around it
                if (borderWidth < 7.0 && (image.getPixel(newCenter.copy()) & 0xff) != 0) {
                    findNearbyBlackPixel(image, newCenter.copy()).copyTo(newCenter);
                }
                // Only black (0) pixels are returned; pixels marked by markRectangle are non-zero,
                // so patterns already found are not queued again.
                if ((image.getPixel(newCenter.copy()) & 0xff) == 0) {
                    outputPoints.add(newCenter.copy());
                }
            }
        }
        return outputPoints;
    }

    /**
     * Enlarges the quadrilateral so a cell of normalShapeHeight pixels becomes 10 pixels. A stays
     * fixed, B and D move along their edges, C is derived from them, and the shape is then shifted
     * to non-negative coordinates.
     */
    private static Quadrilateral scaleQuadrilateral(Quadrilateral alignedModel,
                                                    IntPoint pencilPattern,
                                                    double normalShapeHeight) {

        // Scale to fit grid dimension
        double scaleRate = 10.0 / normalShapeHeight;

        // Example: normalShapeHeight 2.5 gives a scale rate of 4, so an AB edge of 40 pixels
        // becomes 160. The new quadrilateral is edited, while alignedModel still supplies the
        // original edge directions used for C.
        Quadrilateral newModel = new Quadrilateral(alignedModel);

        // Resize vertical beacon distance
        double verticalBeaconDistanceTarget = GeometryUtils.distance(newModel.pointA.copy(), newModel.pointB.copy()) * scaleRate;

        // B is placed at the scaled distance from A along the A→B angle, with pencilPattern passed
        // to pointAtAngle as its reference point.
        GeometryUtils.round(GeometryUtils.pointAtAngle(new Line(newModel.pointA.copy(), newModel.pointB.copy()).getAngle(),
                verticalBeaconDistanceTarget, IntPoint.toFloatPoint(newModel.pointA).copy(),
                IntPoint.toFloatPoint(pencilPattern).copy(), true).copy()).copyTo(newModel.pointB);

        // Resize horizontal beacon distance
        double horizontalBeaconDistanceTarget = GeometryUtils.distance(newModel.pointA.copy(), newModel.pointD.copy()) * scaleRate;

        // D moves the same way along A→D. C is then the intersection of the line through the new B
        // parallel to the original BC and the line through the new D parallel to the original DC,
        // so both edges at C keep their directions.
        GeometryUtils.round(GeometryUtils.pointAtAngle(new Line(newModel.pointA.copy(), newModel.pointD.copy()).getAngle(),
                horizontalBeaconDistanceTarget, IntPoint.toFloatPoint(newModel.pointA).copy(),
                IntPoint.toFloatPoint(pencilPattern).copy(), true).copy()).copyTo(newModel.pointD);

        // Calculate fourth point
        GeometryUtils.intersect(
                GeometryUtils.lineThrough(new Line(alignedModel.pointB.copy(), alignedModel.pointC.copy()).getAngle(),
                        newModel.pointB.copy()),
                GeometryUtils.lineThrough(new Line(alignedModel.pointD.copy(), alignedModel.pointC.copy()).getAngle(),
                        newModel.pointD.copy())).getIntPoint().copyTo(newModel.pointC);

        // Move the model to origin
        int minX = MathUtils.min(MathUtils.min(newModel.pointA.getX(), newModel.pointB.getX()), MathUtils.min(newModel.pointC.getX(), newModel.pointD.getX()));
        // The translation makes the smallest x and y zero; rescalePattern uses this
        // quadrilateral's bounds size as the warped image size.
        int minY = MathUtils.min(MathUtils.min(newModel.pointA.getY(), newModel.pointB.getY()), MathUtils.min(newModel.pointC.getY(), newModel.pointD.getY()));
        newModel.pointA.offset(-minX, -minY);
        newModel.pointB.offset(-minX, -minY);
        newModel.pointC.offset(-minX, -minY);
        newModel.pointD.offset(-minX, -minY);

        return newModel;
    }

    /**
     * Re-estimates firstStep and secondStep as mean distances between nearby found points lying
     * along each grid direction; mutates and returns the given model.
     */
    private static GridModel refineModelSteps(GridModel pattern,
                                              TypedList<IntPoint> foundAccumulatorValues) {

        double angleSum1 = 0;
        int angleCount1 = 0;
        double angleSum2 = 0;
        int angleCount2 = 0;
        // Neighbours are only looked up within 1.5 times the larger step.
        double maxDistance = MathUtils.maxOf(pattern.firstStep, pattern.secondStep) * 1.5;

        // Each point becomes the position of a new ConnectedComponent, which is what the spatial
        // index stores.
        TypedList<ConnectedComponent> tree = new TypedList<>();
        for (int i = 0; i < foundAccumulatorValues.size(); i++) {
            ConnectedComponent model = new ConnectedComponent();
            foundAccumulatorValues.get(i).copyTo(model.position);
            tree.add(model);
        }

        SpatialIndex<ConnectedComponent> rTree = new SpatialIndex<>(tree);
        Iterator iterator = tree.iterate();
        while (iterator.hasNext()) {
            ConnectedComponent item = (ConnectedComponent) iterator.next();
            // Find near points
            for (ConnectedComponent item2 : (List<ConnectedComponent>) rTree.findNeighbours(item, maxDistance)) {
                double fitDistance = GeometryUtils.distance(item.position, item2.position);
                double fitAngle = new Line(item.position, item2.position).getAngle();
                // A pair counts for the first direction when its angle is within 0.1257 radians
                // (7.2 degrees) of firstAngle and its length lies strictly between 0.66 and 1.5
                // times firstStep. Example: firstStep 10 accepts lengths in (6.6, 15).
                if (GeometryUtils.angleDifference(fitAngle, pattern.firstAngle) < 0.12566370614359174 && fitDistance > pattern.firstStep * 0.66 && fitDistance < pattern.firstStep * 1.5) {
                    angleSum1 += fitDistance;
                    angleCount1++;
                }

                // Same test for the second direction; one pair can count for both when the two
                // directions are close.
                if (GeometryUtils.angleDifference(fitAngle, pattern.secondAngle) < 0.12566370614359174 && fitDistance > pattern.secondStep * 0.66 && fitDistance < pattern.secondStep * 1.5) {
                    angleSum2 += fitDistance;
                    angleCount2++;
                }
            }
        }

        // Both directions need at least one matching pair; otherwise both steps are left as they
        // were.
        if (angleCount1 == 0 || angleCount2 == 0) {
            return pattern;
        }

        // Example: first-direction lengths 9.8 and 10.4 give a firstStep of 10.1.
        pattern.firstStep = angleSum1 / angleCount1;
        pattern.secondStep = angleSum2 / angleCount2;

        return pattern;
    }

    /**
     * Four diagonal offsets, each half of one direction vector plus or minus half of the other, at
     * which findBeacons ends its rays.
     */
    private static TypedList<IntPoint> getBeaconOffsets(GridModel pattern) {

        // Calculate expected beacon positions
        double angle1Size = pattern.firstStep;
        // Steps below 7 are lengthened by one pixel, so short rays reach a little farther.
        // Example: step 5 becomes 6.
        if (angle1Size < 7) angle1Size += 1;

        FloatPoint angle1Directed1 = GeometryUtils.pointAtAngle(pattern.firstAngle, angle1Size,
                IntPoint.toFloatPoint(pattern.origin), IntPoint.toFloatPoint(new IntPoint(pattern.origin.getX(), 0)), true);
        // Subtracting the origin turns the point placed from the origin into an offset vector.
        angle1Directed1.setX(angle1Directed1.getX() - pattern.origin.getX());
        angle1Directed1.setY(angle1Directed1.getY() - pattern.origin.getY());

        double angle2Size = pattern.secondStep;
        if (angle2Size < 7) angle2Size += 1;

        FloatPoint angle1Directed2 = GeometryUtils.pointAtAngle(pattern.secondAngle, angle2Size,
                IntPoint.toFloatPoint(pattern.origin), IntPoint.toFloatPoint(new IntPoint(pattern.origin.getX(), 0)), true);
        angle1Directed2.setX(angle1Directed2.getX() - pattern.origin.getX());
        angle1Directed2.setY(angle1Directed2.getY() - pattern.origin.getY());

        TypedList<IntPoint> result = new TypedList<IntPoint>();

        // Only the four sign combinations with both modifiers non-zero remain, in the order
        // (-1,-1), (-1,1), (1,-1), (1,1). refineCenter relies on this order, pairing entries 0 and
        // 3, and 1 and 2, as diagonals.
        for (int directionModifier1 = -1; directionModifier1 <= 1; directionModifier1++) {
            for (int directionModifier2 = -1; directionModifier2 <= 1; directionModifier2++) {
                if (directionModifier1 == 0 || directionModifier2 == 0) continue;

                // Example: vectors (10, 0) and (0, 10) give the offsets (-5,-5), (-5,5), (5,-5)
                // and (5,5).
                result.add(new IntPoint(
                        Operators.castToInt(Double.valueOf(MathUtils.round((angle1Directed1.getX() * directionModifier1 + angle1Directed2.getX() * directionModifier2) / 2.0F)), 14),
                        Operators.castToInt(Double.valueOf(MathUtils.round((angle1Directed1.getY() * directionModifier1 + angle1Directed2.getY() * directionModifier2) / 2.0F)), 14))
                );
            }
        }

        return result;
    }

    /**
     * Lists pixel offsets of every grid position within Manhattan distance 3 of the center in grid
     * units, 24 in all, excluding the center itself.
     */
    private static TypedList<IntPoint> getGridOffsets(GridModel pattern) {

        // Calculate expected neighbour positions
        FloatPoint angle1Directed1 = GeometryUtils.pointAtAngle(pattern.firstAngle, pattern.firstStep,
                IntPoint.toFloatPoint(pattern.origin), IntPoint.toFloatPoint(new IntPoint(pattern.origin.getX(), 0)), true);
        angle1Directed1.setX(angle1Directed1.getX() - pattern.origin.getX());
        angle1Directed1.setY(angle1Directed1.getY() - pattern.origin.getY());

        FloatPoint angle1Directed2 = GeometryUtils.pointAtAngle(pattern.secondAngle, pattern.secondStep,
                IntPoint.toFloatPoint(pattern.origin), IntPoint.toFloatPoint(new IntPoint(pattern.origin.getX(), 0)), true);
        angle1Directed2.setX(angle1Directed2.getX() - pattern.origin.getX());
        angle1Directed2.setY(angle1Directed2.getY() - pattern.origin.getY());

        TypedList<Pair<IntPoint, IntPoint>> result = new TypedList();

        // Create list of neighbours
        int searchOffset = 3;
        for (int directionModifier1 = -searchOffset; directionModifier1 <= searchOffset; directionModifier1++) {
            for (int directionModifier2 = -searchOffset; directionModifier2 <= searchOffset; directionModifier2++) {
                if (directionModifier1 == 0 && directionModifier2 == 0) continue;
                if (MathUtils.abs(directionModifier1) + MathUtils.abs(directionModifier2) > searchOffset) // Skip points beyond the search offset
                    continue;

                // Example: vectors (10, 0) and (0, 12) with modifiers (2, -1) give the offset (20,
                // -12).
                IntPoint hitPoint = new IntPoint(
                        Operators.castToInt(Double.valueOf(MathUtils.round(angle1Directed1.getX() * directionModifier1 + angle1Directed2.getX() * directionModifier2)), 14),
                        Operators.castToInt(Double.valueOf(MathUtils.round(angle1Directed1.getY() * directionModifier1 + angle1Directed2.getY() * directionModifier2)), 14));

                // Sort key only: the grid indices rotated and scaled, whose squared length is
                // 2·(d1² + d2²), so sorting by it sorts by distance in grid units.
                IntPoint modifierPoint = new IntPoint(
                        (-directionModifier1 + directionModifier2),
                        (-directionModifier1 - directionModifier2));

                result.add(new Pair(hitPoint, modifierPoint));
            }
        }

        // Sort by distance
        result.sort(new Comparer<Pair<IntPoint, IntPoint>>() {
                     @Override
                     public int compare(Pair<IntPoint, IntPoint> o1,
                                        Pair<IntPoint, IntPoint> o2) {
                         // Ties in length are broken by the key's y, then x, which makes the order
                         // deterministic. Example: the four direct neighbours come first with key
                         // 2, then the four diagonals with 4, then two-step positions with 8.
                         int diff = MathUtils.sign(
                                 o1.second.getX() * o1.second.getX() + o1.second.getY() * o1.second.getY() -
                                         o2.second.getX() * o2.second.getX() - o2.second.getY() * o2.second.getY());

                         if (diff != 0) return diff;

                         diff = o1.second.getY() - o2.second.getY();

                         if (diff != 0) return diff;

                         return o1.second.getX() - o2.second.getX();
                     }
        }
        );

        // Only the pixel offsets are kept; the sort keys are discarded.
        TypedList<IntPoint> finalResult = new TypedList<IntPoint>(result.size());
        for (int i = 0; i < result.size(); i++) {
            finalResult.add(result.get(i).first.copy());
        }

        return finalResult;
    }

    /**
     * Scans the 3×3 block x-major, from -1 to 1 on each axis, including the point itself. The
     * first in-image black pixel wins; otherwise the point is returned unchanged.
     */
    private static IntPoint findNearbyBlackPixel(BinaryImage img, IntPoint point) {

        for (int xOffset = -1; xOffset <= 1; xOffset++) {
            for (int yOffset = -1; yOffset <= 1; yOffset++) {
                IntPoint offsetedPoint = point.copy();
                offsetedPoint.offset(xOffset, yOffset);
                if (ImageBounds.contains(img, offsetedPoint.copy())
                        && Operators.castToInt(Byte.valueOf(img.getPixel(offsetedPoint.copy())), 6) == 0) {
                    return offsetedPoint;
                }
            }
        }

        return point;
    }

    /**
     * Mark pattern by rectangle
     */
    private static void markRectangle(BinaryImage image,
                                      TypedList<IntPoint> rectangle) {

        // Bounding box of the first four points; the list must hold at least four.
        int xMin = MathUtils.min(MathUtils.min(rectangle.get(0).getX(), rectangle.get(1).getX()), MathUtils.min(rectangle.get(2).getX(), rectangle.get(3).getX()));
        int yMin = MathUtils.min(MathUtils.min(rectangle.get(0).getY(), rectangle.get(1).getY()), MathUtils.min(rectangle.get(2).getY(), rectangle.get(3).getY()));
        int xMax = MathUtils.max(MathUtils.max(rectangle.get(0).getX(), rectangle.get(1).getX()), MathUtils.max(rectangle.get(2).getX(), rectangle.get(3).getX()));
        int yMax = MathUtils.max(MathUtils.max(rectangle.get(0).getY(), rectangle.get(1).getY()), MathUtils.max(rectangle.get(2).getY(), rectangle.get(3).getY()));

        for (int x = xMin; x <= xMax; x++) {
            for (int y = yMin; y <= yMax; y++) {
                if (ImageBounds.containsCoordinates(image, x, y)) {
                    // Only black pixels are overwritten, with -128 (128 unsigned). They are no
                    // longer 0, so the neighbour search and the candidate skip treat them as
                    // taken, yet not 255, so findBeacons walks through them.
                    if (Operators.castToInt(Byte.valueOf(image.getPixelAt(x, y)), 6) == 0) image.setPixel(x, y, (byte) -128);
                }
            }
        }
    }

    /**
     * Refines the pattern center from four beacons
     */
    public static IntPoint refineCenter(TypedList<IntPoint> accumulator,
                                        double windowSurface) {

        // The diagonal through beacons 0 and 3 and the diagonal through beacons 1 and 2, in
        // getBeaconOffsets order.
        Line accumulatorDirection1 = new Line(accumulator.get(0), accumulator.get(3));
        Line accumulatorDirection2 = new Line(accumulator.get(1), accumulator.get(2));

        // Get directions
        Line direction1Right = GeometryUtils.lineThrough(accumulatorDirection1.getAngle(), accumulator.get(2));
        // Lines through beacons 2 and 1 run parallel to the first diagonal, and lines through
        // beacons 0 and 3 parallel to the second. Each crossing pair meets at a corner, and the
        // midpoint of the two corners is the center. With beacons exactly at their offsets, the
        // corners are minus and plus the second direction vector.
        Line direction1Left = GeometryUtils.lineThrough(accumulatorDirection2.getAngle(), accumulator.get(0));
        Line direction2Right = GeometryUtils.lineThrough(accumulatorDirection1.getAngle(), accumulator.get(1));
        Line direction2Left = GeometryUtils.lineThrough(accumulatorDirection2.getAngle(), accumulator.get(3));

        // Find intersection of the directions
        LineIntersection minimalDistancePoint = GeometryUtils.intersect(direction1Right, direction1Left);
        // Parallel lines have no intersection; (-1, -1) is the failure value that callers test.
        if (minimalDistancePoint == null) {
            return new IntPoint(-1, -1);
        }

        FloatPoint direction1Intersection = minimalDistancePoint.getPoint().copy();

        minimalDistancePoint = GeometryUtils.intersect(direction2Right, direction2Left);
        if (minimalDistancePoint == null) {
            return new IntPoint(-1, -1);
        }

        // Corners closer than (windowSurface + 1) × 0.7 reject the center. Example: windowSurface
        // 10 sets the threshold at 7.7, and ideal beacons with a second step of 10 give corners 20
        // apart, which pass.
        FloatPoint direction2Intersection = minimalDistancePoint.getPoint().copy();

        // Distance filter
        if (GeometryUtils.pointDistance(direction1Intersection, direction2Intersection) <
                (windowSurface + 1) * 0.7) {
            return new IntPoint(-1, -1);
        }

        // Midpoint of the two corners, rounded to integer pixels.
        return GeometryUtils.round(GeometryUtils.midpoint(direction1Intersection, direction2Intersection));
    }

    /**
     * Find grid points with respect to pattern center point
     */
    public static TypedList<IntPoint> findBeacons(
            BinaryImage image,
            IntPoint centerPoint,
            TypedList<IntPoint> foundPatternsList) {

        // Create output points list
        TypedList outputPoints = new TypedList();

        // Move center successively to new points
        for (int i = 0; i < foundPatternsList.size(); i++) {
            // Each ray runs from the center to the center plus one offset.
            IntPoint newCenter = centerPoint.copy();
            newCenter.add(foundPatternsList.get(i).copy());

            // Find line from old center to new position
            TypedList newLinePoints = LineRasterizer.getLinePoints(
                    centerPoint.copy(), newCenter.copy());

            // The first point that is outside the image or pure white (255) ends the ray and
            // becomes the beacon; black and marked pixels are walked through.
            for (int lineIndex = 0; lineIndex < newLinePoints.size(); lineIndex++) {
                if (ImageBounds.contains(image, ((IntPoint) newLinePoints.get(lineIndex)).copy())
                        && (image.getPixel(((IntPoint) newLinePoints.get(lineIndex)).copy()) & 0xff) != 255) {
                    // Point is inside the image and not white, keep walking along the line
                    continue;
                }
                // Output the first point that is outside the image or white
                outputPoints.add(((IntPoint) newLinePoints.get(lineIndex)).copy());
                break;
            }
            // Each pass adds at most one point, so a count below i + 1 means this ray stayed on
            // in-image non-white pixels throughout. Later offsets are then not tried, and the list
            // comes back short.
            if (outputPoints.size() != i + 1) {
                // No such point on this line, stop
                break;
            }
        }
        return outputPoints;
    }

    /**
     * Point wrapper stored in the spatial index
     */
    private static class PointItem implements Locatable {

        /**
         * Equality and hash code derive from this point, so two items at the same coordinates are
         * equal.
         */
        private IntPoint innerLocation = new IntPoint();

        public IntPoint getPoint() {
            return innerLocation.copy();
        }

        public void setPoint(IntPoint value) {
            innerLocation = value.copy();
        }

        @Override
        public IntPoint getLocation() {
            return getPoint();
        }

        @Override
        public boolean equals(Object o) {

            PointItem obj = Operators.as(o, PointItem.class);
            return o == null ? false : IntPoint.areEqual(getPoint(), obj.getPoint());
        }

        @Override
        public int hashCode() {

            // Hash is built from the point alone, consistent with equals.
            return -1396796455 + getPoint().hashCode();
        }

        public PointItem(IntPoint parameterInnerLocation) {

            setPoint(parameterInnerLocation.copy());
        }
    }
}
