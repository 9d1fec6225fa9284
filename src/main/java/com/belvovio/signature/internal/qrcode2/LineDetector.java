/*
 * Locates stroke features near a pen position in a grayscale bitmap and measures where regular
 * stroke patterns begin. The nearest-point entry methods crop and binarize a square around the pen
 * and collect candidate points, either from crossings of horizontal and vertical three-run groups
 * or from paired filled and hole blobs. Each candidate is shifted back to full-bitmap coordinates,
 * and the one closest to the pen is returned. The measure methods scan rows or columns in a window
 * reaching out from the pen, match a run pattern near the start of each scan, and average the
 * starting coordinates of a tight cluster of matches. All methods are static, and the nested
 * classes only carry parameters and results.
 */
package com.belvovio.signature.internal.qrcode2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.FloodFill;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.IntegerStatistics;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.DrawState;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.qrcode.SignatureGeometry;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.Chainable;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.Collection2;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.SpatialGrid;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Ref2;

import java.util.ArrayList;
import java.util.List;

public class LineDetector {
    /**
     * Crops a square six stroke widths wide around the pen and collects crossing points inside it;
     * returns null when no crossing is found, otherwise the crossing nearest the pen in
     * full-bitmap coordinates.
     */
    public static DualSize nearestLinePoint(DrawState state, ByteBitmap2 bitmap, double strokeWidth) {
        Pair<IntPoint, ByteBitmap2> window = cropAroundPen(state, bitmap, strokeWidth * 6.0);
        List<PointF2> intersections = collectHorizontalPoints(window.first.copy(), window.second, strokeWidth);
        return closestPoint(state.pen.copy(), intersections);
    }

    /**
     * Same crop as nearestLinePoint, but candidates come from findBlobLines; returns null when no
     * filled blob pairs with a hole blob.
     */
    public static DualSize nearestBlobPoint(DrawState state, ByteBitmap2 bitmap, double strokeWidth) {
        Pair<IntPoint, ByteBitmap2> window = cropAroundPen(state, bitmap, strokeWidth * 6.0);
        List<PointF2> anchors = findBlobLines(window.first.copy(), window.second, strokeWidth);
        return closestPoint(state.pen.copy(), anchors);
    }

    // Crops a square around the pen position and binarizes it; returns the crop origin and the binary crop.
    protected static Pair<IntPoint, ByteBitmap2> cropAroundPen(DrawState state, ByteBitmap2 bitmap, double span) {
        // The square is centred on the pen and its side is span + 1 pixels, so a span of 12 gives
        // a 13-pixel crop.
        PointF2 center = state.pen.copy();
        double half = span / 2.0;
        Rect2 region = new Rect2(
            TypeHelper.convertToInt(center.getX() - half, 14),
            TypeHelper.convertToInt(center.getY() - half, 14),
            TypeHelper.convertToInt(span + 1.0, 14),
            TypeHelper.convertToInt(span + 1.0, 14));

        // The clipped rectangle is copied back into region, so the crop and the returned origin
        // both use the clipped bounds, and offsetPoints can later undo the crop.
        BitmapTransforms.clip(bitmap, region.toRectangle()).copyTo(region);
        ByteBitmap2 crop = BitmapTransforms.crop(bitmap, region.toRectangle());
        IntPoint origin = new IntPoint(region.getX(), region.getY());

        // The threshold is computed from the crop alone, so binarization adapts to local contrast
        // around the pen rather than to the whole bitmap.
        ByteBitmap2 binarized = Thresholds.apply(crop, Thresholder.computeThreshold(crop));
        return new Pair<>(origin.copy(), binarized);
    }

    /**
     * Linear search by GeometryUtils.distance; returns null for an empty list, and because the
     * comparison is strict, ties keep the earlier point.
     */
    protected static DualSize closestPoint(PointF2 target, List<PointF2> points) {
        if (points.size() <= 0) {
            return null;
        }

        PointF2 best = points.get(0).copy();
        double bestDistance = GeometryUtils.distance(target, best);

        for (int index = 0; index < points.size(); ++index) {
            PointF2 candidate = points.get(index).copy();
            double distance = GeometryUtils.distance(target, candidate);
            if (distance < bestDistance) {
                candidate.copyTo(best);
                bestDistance = distance;
            }
        }

        return new DualSize(best.copy());
    }

    // Intersects groups of horizontal and vertical run patterns and returns their crossing points.
    protected static List<PointF2> collectHorizontalPoints(IntPoint origin, ByteBitmap2 bitmap, double strokeWidth) {
        List<PointF2> result = new ArrayList<>();
        // Tolerances scale with stroke width and are passed through MathUtil.bound with fixed
        // constants, so thin strokes still get usable pixel margins.
        double minRunLength = MathUtil.bound(strokeWidth * 1.3, 3.0);
        double noiseThreshold = MathUtil.bound(strokeWidth * 0.9, 2.5);
        double lineTolerance = MathUtil.bound(strokeWidth * 0.7, 3.5);
        double dimThreshold = MathUtil.bound(strokeWidth * 0.5, 2.5);

        // Rows give horizontal three-run segments and columns give vertical ones; each set is
        // clustered, then groups with one segment or with a wide bounding box are dropped.
        List<SegmentGroup> horizontal = filterGroups(
            groupSegments(scanRows(bitmap, strokeWidth, minRunLength, noiseThreshold, true), lineTolerance, dimThreshold),
            strokeWidth);
        List<SegmentGroup> vertical = filterGroups(
            groupSegments(scanColumns(bitmap, strokeWidth, minRunLength, noiseThreshold, true), lineTolerance, dimThreshold),
            strokeWidth);

        // Vertical groups go into a spatial collection so each horizontal group only tests nearby
        // columns instead of all of them.
        Collection2<SegmentGroup> columns = new Collection2<>(vertical);
        double neighborhood = MathUtil.bound(strokeWidth * 0.6, 2.1);

        for (int i = 0; i < horizontal.size(); ++i) {
            SegmentGroup row = horizontal.get(i);
            // The lookup radius is padded by 2.0 and the exact centroid distance is rechecked
            // below, so the lookup only has to return a superset.
            List<SegmentGroup> near = columns.findNear(row.getCenter().copy(), neighborhood + 2.0);

            for (int j = 0; j < near.size(); ++j) {
                SegmentGroup col = near.get(j);
                if (neighborhood < GeometryUtils.distance(row.bounds, col.bounds)) {
                    continue;
                }

                // The crossing takes its x from the horizontal group's centroid and its y from the
                // vertical group's centroid; a pair whose centroids lie exactly neighborhood apart
                // is still kept.
                result.add(new PointF2(row.bounds.getX(), col.bounds.getY()));
            }
        }

        // Points are in crop coordinates until here; adding the crop origin moves them into the
        // coordinates of the full bitmap.
        return offsetPoints(result, origin.copy());
    }

    /**
     * Scans each column top to bottom over the full bitmap height; segments from all columns go
     * into one list.
     */
    protected static List<Segment> scanColumns(ByteBitmap2 bitmap, double strokeWidth, double minRunLength, double noiseThreshold, boolean includeNeighbors) {
        List<Segment> all = new ArrayList<>();
        int top = 0;
        int bottom = bitmap.height - 1;

        for (int x = 0; x < bitmap.width; ++x) {
            PointPair2 query = new PointPair2(new IntPoint(x, top), new IntPoint(x, bottom));
            all.addAll(scanLine(query, bitmap, strokeWidth, minRunLength, noiseThreshold, includeNeighbors));
        }

        return all;
    }

    /**
     * Row counterpart of scanColumns; each row is scanned left to right over the full width.
     */
    protected static List<Segment> scanRows(ByteBitmap2 bitmap, double strokeWidth, double minRunLength, double noiseThreshold, boolean includeNeighbors) {
        List<Segment> all = new ArrayList<>();
        int left = 0;
        int right = bitmap.width - 1;

        for (int y = 0; y < bitmap.height; ++y) {
            PointPair2 query = new PointPair2(new IntPoint(left, y), new IntPoint(right, y));
            all.addAll(scanLine(query, bitmap, strokeWidth, minRunLength, noiseThreshold, includeNeighbors));
        }

        return all;
    }

    /**
     * minimumLength receives the stroke width from collectHorizontalPoints and is passed on as
     * isLongEnough's strokeWidth.
     */
    protected static List<SegmentGroup> filterGroups(List<SegmentGroup> groups, double minimumLength) {
        List<SegmentGroup> result = new ArrayList<>();

        for (int index = 0; index < groups.size(); ++index) {
            SegmentGroup group = groups.get(index);
            if (!isLongEnough(group, minimumLength)) {
                continue;
            }

            result.add(groups.get(index));
        }

        return result;
    }

    /**
     * A group passes only if it has at least two segments and the shorter side of its endpoint
     * bounds is at most 2.5 stroke widths; with stroke width 2, a 4 by 30 group passes and a 6 by
     * 30 group fails.
     */
    protected static boolean isLongEnough(SegmentGroup group, double strokeWidth) {
        if (group.segments.size() < 2) {
            return false;
        }

        Rect2 bounds = group.fit.getBounds();
        if (2.5 * strokeWidth < MathUtil.min(bounds.getWidth(), bounds.getHeight())) {
            return false;
        }

        return true;
    }

    // Breadth-first clustering of segments whose midpoints lie close to each other.
    protected static List<SegmentGroup> groupSegments(List<Segment> segments, double searchRadius, double maxOffset) {
        // Nodes are created fresh on each call, so visited flags are never shared between calls;
        // every segment ends up in exactly one group, including singletons.
        List<SegmentGroup> groups = new ArrayList<>();
        List<SegmentNode> nodes = SegmentNode.wrapAll(segments);
        Collection2<SegmentNode> index = new Collection2<>(nodes);

        for (int i = 0; i < nodes.size(); ++i) {
            List<Segment> component = new ArrayList<>();
            SegmentNode seed = nodes.get(i);
            if (seed.visited) {
                continue;
            }

            // The seed is marked before expansion so that neighbour lookups never re-add it to its
            // own component.
            seed.visited = true;
            component.add(seed.segment);
            List<SegmentNode> frontier = new ArrayList<>();
            List<SegmentNode> nextFrontier = new ArrayList<>();
            frontier.add(seed);

            while (0 < frontier.size()) {
                for (int fi = 0; fi < frontier.size(); ++fi) {
                    SegmentNode current = frontier.get(fi);
                    // The padded radius only collects candidates; the exact Euclidean and per-axis
                    // limits are applied below.
                    List<SegmentNode> neighbors = index.findNeighbors(current, searchRadius + 2.0);

                    for (int ni = 0; ni < neighbors.size(); ++ni) {
                        SegmentNode candidate = neighbors.get(ni);
                        if (candidate.visited) {
                            continue;
                        }

                        double distance = GeometryUtils.distance(current.segment.midpoint, candidate.segment.midpoint);
                        // offset is the larger of the x and y differences between midpoints; a
                        // neighbour must satisfy both distance ≤ searchRadius and offset ≤
                        // maxOffset.
                        double offset = MathUtil.max(
                            MathUtil.abs(current.segment.midpoint.getX() - candidate.segment.midpoint.getX()),
                            MathUtil.abs(current.segment.midpoint.getY() - candidate.segment.midpoint.getY()));

                        if (searchRadius < distance || maxOffset < offset) {
                            continue;
                        }

                        // Marking before adding to the next frontier stops a node reached from two
                        // current nodes from being added twice.
                        candidate.visited = true;
                        component.add(candidate.segment);
                        nextFrontier.add(candidate);
                    }
                }

                // Expansion goes level by level; the loop ends when a level adds no new node.
                frontier = nextFrontier;
                nextFrontier = new ArrayList<>();
            }

            groups.add(new SegmentGroup(component));
        }

        return groups;
    }

    // Finds three-run patterns along a sampled line; optionally retries on the adjusted runs and keeps new hits only.
    protected static List<Segment> scanLine(PointPair2 region, ByteBitmap2 bitmap, double strokeWidth, double minTotalLength, double noiseThreshold, boolean includeNeighbors) {
        // Samples the pixels along the query line, binarizes them and splits the result into runs
        // of equal colour; run start positions are indices along the sampled line.
        List<LineUtil.RunSegment> runs = LineUtil.toRuns(
            Thresholder.binarize(LineRasterizer.sampleLine(bitmap, region.start, region.end, (byte)-1)).data);
        List<Segment> result = new ArrayList<>();

        for (int i = 0; i < runs.size(); ++i) {
            // Every run index is tried as the first of three runs; overlapping triples can each
            // produce a segment.
            Segment segment = buildSegment(region, i, runs, strokeWidth, minTotalLength, noiseThreshold);
            if (null != segment) {
                result.add(segment);
            }
        }

        if (includeNeighbors) {
            // Second pass on merged runs: adjacent runs are combined according to mergeRuns, which
            // can let a pattern broken by a thin gap or speck match.
            List<LineUtil.RunSegment> neighborRuns = LineUtil.mergeRuns(runs, 1, true);
            // Only first-pass segments are indexed, so extra segments are checked against those
            // and not against each other.
            SpatialGrid<SegmentNode> index = new SpatialGrid<>(SegmentNode.wrapAll(result));
            double overlap = MathUtil.bound(strokeWidth * 0.7, 2.5);
            List<Segment> extra = new ArrayList<>();

            // The loop is bounded by the unmerged run count, but buildSegment returns null once
            // index + 3 exceeds the merged list size, so indexing stays in range.
            for (int i = 0; i < runs.size(); ++i) {
                Segment segment = buildSegment(region, i, neighborRuns, strokeWidth, minTotalLength, noiseThreshold);
                if (null == segment) {
                    continue;
                }

                List<SegmentNode> nearby = index.findNear(GeometryUtils.quadAreaFloat(segment.midpoint), overlap);
                // A second-pass segment whose midpoint lies within overlap of a first-pass segment
                // is treated as a duplicate and dropped.
                if (0 < nearby.size()) {
                    continue;
                }

                extra.add(segment);
            }

            result.addAll(extra);
        }

        return result;
    }

    /**
     * Matches three consecutive runs starting at index whose first run has a non-zero colour;
     * returns null if fewer than three runs remain.
     */
    protected static Segment buildSegment(PointPair2 region, int index, List<LineUtil.RunSegment> runs, double strokeWidth, double minTotalLength, double noiseThreshold) {
        int run = 3;
        if (runs.size() < index + run) {
            return null;
        }

        if (0 == (runs.get(index).color & 255)) {
            return null;
        }

        int totalLength = 0;
        for (int i = 0; i < run; ++i) {
            int length = runs.get(index + i).length;
            totalLength += length;

            // Each of the three runs must be within noiseThreshold of the stroke width; with
            // stroke width 3 and threshold 2.5, lengths 3, 4, 2 pass but 6 fails.
            double deviation = length - strokeWidth;
            if (deviation < 0) {
                deviation = -deviation;
            }

            if (noiseThreshold < deviation) {
                return null;
            }
        }

        // The summed length must also be within minTotalLength of three stroke widths; lengths 3,
        // 4, 2 sum to 9 against 9, a deviation of 0.
        if (minTotalLength < MathUtil.abs(totalLength - 3.0 * strokeWidth)) {
            return null;
        }

        int startColor = runs.get(index).start;
        // The end index is the last pixel of the third run, so the segment covers all three runs
        // inclusively; pointsAt maps both indices back to pixel positions on the line.
        int endColor = runs.get(index + run - 1).start + runs.get(index + run - 1).length - 1;
        IntPoint[] endpoints = LineRasterizer.pointsAt(region.start, region.end, new int[]{startColor, endColor});
        return new Segment(endpoints[0].copy(), endpoints[1].copy());
    }

    /**
     * Returns new points shifted by offset; the input list and its points are not changed.
     */
    protected static List<PointF2> offsetPoints(List<PointF2> points, IntPoint offset) {
        List<PointF2> result = new ArrayList<>();
        for (int index = 0; index < points.size(); ++index) {
            PointF2 current = points.get(index).copy();
            result.add(new PointF2(current.getX() + offset.getX(), current.getY() + offset.getY()));
        }
        return result;
    }

    /**
     * The multipliers are in stroke widths; a blob is kept only when its long side is at most
     * longSideMin widths, its short side at least shortSideMin widths, and the side difference at
     * most angleMax widths.
     */
    protected static List<SignatureGeometry.Blob> filterBlobs(List<SignatureGeometry.Blob> blobs, double strokeWidth,
                                          double longSideMin, double shortSideMin,
                                          double angleMax) {
        List<SignatureGeometry.Blob> result = new ArrayList<>();
        double longSide = longSideMin * strokeWidth;
        double shortSide = shortSideMin * strokeWidth;
        double tilt = strokeWidth * angleMax;

        for (int index = 0; index < blobs.size(); ++index) {
            SignatureGeometry.Blob blob = blobs.get(index);
            Rect2 rect = blob.box.getBounds();
            double widthValue = MathUtil.max(rect.getWidth(), rect.getHeight());
            double heightValue = MathUtil.min(rect.getWidth(), rect.getHeight());
            // Despite its name, angleValue is the absolute difference between height and width, so
            // it measures how far from square the box is.
            double angleValue = MathUtil.abs((double) rect.getHeight() - rect.getWidth());

            if (longSide < widthValue) {
                continue;
            }

            if (heightValue < shortSide) {
                continue;
            }

            if (tilt < angleValue) {
                continue;
            }

            result.add(blob);
        }

        return result;
    }

    // Pairs filled blobs with nearby hole blobs and returns the anchor point of each matching pair.
    protected static List<PointF2> findBlobLines(IntPoint origin, ByteBitmap2 bitmap, double strokeWidth) {
        List<PointF2> result = new ArrayList<>();

        // Blobs are taken separately from regions filled for value 0 and for value -1, and each
        // set is filtered with its own size limits.
        GenericList<SignatureGeometry.Blob> holes = SignatureGeometry.findBlobs(FloodFill.fill(bitmap, (byte)0));
        List<SignatureGeometry.Blob> circles = filterBlobs(
            SignatureGeometry.findBlobs(FloodFill.fill(bitmap, (byte)-1)), strokeWidth, 4.5, 2.4, 2.0);
        List<SignatureGeometry.Blob> lines = filterBlobs(holes, strokeWidth, 2.2, 0.4, 1.5);

        Collection2<SignatureGeometry.Blob> lineCollection = new Collection2<>(lines);
        // A filled blob and a hole blob pair only if their centres are within this radius; the
        // padded lookup radius just gathers candidates.
        double radius = MathUtil.bound(strokeWidth * 0.7, 2.5);

        for (int index = 0; index < circles.size(); ++index) {
            SignatureGeometry.Blob circle = circles.get(index);
            List<SignatureGeometry.Blob> nearby = lineCollection.findNear(
                GeometryUtils.quadAreaFloat(IntPoint.toFloatPoint(circle.getCenter()).copy()).copy(),
                radius + 2.0);

            for (int j = 0; j < nearby.size(); ++j) {
                SignatureGeometry.Blob line = nearby.get(j);
                if (radius < GeometryUtils.pixelDistance(circle.getCenter().copy(), line.getCenter().copy())) {
                    continue;
                }

                // Outlines of both blobs are joined so findAnchor sees the combined boundary;
                // pairs for which it returns null give no point.
                GenericList<IntPoint> pixels = new GenericList<>(circle.outline.size() + line.outline.size());
                pixels.addRange(circle.outline);
                pixels.addRange(line.outline);

                DualSize anchor = GeometryUtils.findAnchor(pixels);
                if (null == anchor) {
                    continue;
                }

                result.add(anchor.getDoubleSize().copy());
            }
        }

        return offsetPoints(result, origin.copy());
    }

    /**
     * Window spans from stroke width + 0.5 before to the same after the pen in x, and in y from
     * just above the pen to span + 2 stroke widths below; columns are scanned top to bottom, and
     * the mean start x of the clustered runs is returned, or null.
     */
    public static Ref2<Double> measureRightRun(DrawState state, int sizeHint, ByteBitmap2 bitmap, double strokeWidth, boolean includeInvert) {
        DetectParams params = new DetectParams(sizeHint, strokeWidth);
        Rect2 window = boundingRectAround(state.pen.copy().copy(), bitmap, strokeWidth + 0.5, strokeWidth + 0.5, strokeWidth + 0.5, strokeWidth * (params.span + 2) + 0.5);
        List<PointPair2> lines = buildColumnLines(window.toRectangle().toRect2(), false);
        List<Run2> runs = detectRuns(lines, bitmap, params, includeInvert);
        return clusterMeanX(runs, new ClusterParams(strokeWidth));
    }

    public static Ref2<Double> measureLeftRun(DrawState state, int sizeHint, ByteBitmap2 bitmap, double strokeWidth, boolean includeInvert) {
        DetectParams params = new DetectParams(sizeHint, strokeWidth);
        // Negative top and bottom extents are swapped by boundingRectAround, so this window
        // reaches upward from the pen; reversed column lines make scans start at the bottom,
        // nearest the pen.
        Rect2 window = boundingRectAround(state.pen.copy().copy(), bitmap, strokeWidth + 0.5, strokeWidth + 0.5, -strokeWidth - 0.5, -strokeWidth * (params.span + 2) - 0.5);
        List<PointPair2> lines = buildColumnLines(window.toRectangle().toRect2(), true);
        List<Run2> runs = detectRuns(lines, bitmap, params, includeInvert);
        return clusterMeanX(runs, new ClusterParams(strokeWidth));
    }

    public static Ref2<Double> measureDownRun(DrawState state, int sizeHint, ByteBitmap2 bitmap, double strokeWidth, boolean includeInvert) {
        DetectParams params = new DetectParams(sizeHint, strokeWidth);
        // Window reaches in +x by span + 2 stroke widths; rows are scanned left to right and the
        // mean start y of the clustered runs is returned, or null.
        Rect2 window = boundingRectAround(state.pen.copy().copy(), bitmap, strokeWidth + 0.5, strokeWidth * (params.span + 2) + 0.5, strokeWidth + 0.5, strokeWidth + 0.5);
        List<PointPair2> lines = buildRowLines(window.toRectangle().toRect2(), false);
        List<Run2> runs = detectRuns(lines, bitmap, params, includeInvert);
        return clusterMeanY(runs, new ClusterParams(strokeWidth));
    }

    public static Ref2<Double> measureUpRun(DrawState state, int sizeHint, ByteBitmap2 bitmap, double strokeWidth, boolean includeInvert) {
        DetectParams params = new DetectParams(sizeHint, strokeWidth);
        // Negative left and right extents make the window reach in -x after the swap; reversed row
        // lines start scanning at the right edge, nearest the pen.
        Rect2 window = boundingRectAround(state.pen.copy().copy(), bitmap, -strokeWidth - 0.5, -strokeWidth * (params.span + 2) - 0.5, strokeWidth + 0.5, strokeWidth + 0.5);
        List<PointPair2> lines = buildRowLines(window.toRectangle().toRect2(), true);
        List<Run2> runs = detectRuns(lines, bitmap, params, includeInvert);
        return clusterMeanY(runs, new ClusterParams(strokeWidth));
    }

    // Builds a rectangle around the point from signed extents and clips it to the bitmap.
    protected static Rect2 boundingRectAround(PointF2 center, ByteBitmap2 bitmap, double left, double right, double top, double bottom) {
        // Coordinates are floored, so with center x 10.2 and both extents 2.5, x0 = 7 and x1 = 12,
        // giving an inclusive width of 6.
        int x0 = TypeHelper.convertToInt(MathUtil.floor(center.getX() - left), 14);
        int x1 = TypeHelper.convertToInt(MathUtil.floor(center.getX() + right), 14);
        int y0 = TypeHelper.convertToInt(MathUtil.floor(center.getY() - top), 14);
        int y1 = TypeHelper.convertToInt(MathUtil.floor(center.getY() + bottom), 14);

        // Swapping lets callers pass negative extents to place the window on the other side of the
        // centre without ending up with a negative size.
        if (x1 < x0) {
            int temp = x0;
            x0 = x1;
            x1 = temp;
        }

        if (y1 < y0) {
            int temp = y0;
            y0 = y1;
            y1 = temp;
        }

        Rect2 region = new Rect2(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
        // The clip result is copied into region, so callers get a rectangle that stays inside the
        // bitmap.
        BitmapTransforms.clip(bitmap, region.toRectangle()).copyTo(region);
        return region;
    }

    protected static int medianStartX(List<Run2> runs) {
        List<Integer> xs = new ArrayList<>();
        for (int index = 0; index < runs.size(); ++index) {
            xs.add(runs.get(index).start.getX());
        }

        return IntegerStatistics.median(xs);
    }

    protected static int medianStartY(List<Run2> runs) {
        List<Integer> ys = new ArrayList<>();
        for (int index = 0; index < runs.size(); ++index) {
            ys.add(runs.get(index).start.getY());
        }

        return IntegerStatistics.median(ys);
    }

    /**
     * Keeps runs whose start x lies within maxDelta of centerX; a difference equal to maxDelta is
     * kept.
     */
    protected static List<Run2> filterByStartX(List<Run2> runs, int centerX, double maxDelta) {
        List<Run2> result = new ArrayList<>();
        for (int index = 0; index < runs.size(); ++index) {
            Run2 run = runs.get(index);
            if (maxDelta < MathUtil.abs(centerX - run.start.getX())) {
                continue;
            }

            result.add(run);
        }

        return result;
    }

    protected static List<Run2> filterByStartY(List<Run2> runs, int centerY, double maxDelta) {
        List<Run2> result = new ArrayList<>();
        for (int index = 0; index < runs.size(); ++index) {
            Run2 run = runs.get(index);
            if (maxDelta < MathUtil.abs(centerY - run.start.getY())) {
                continue;
            }

            result.add(run);
        }

        return result;
    }

    /**
     * Two-stage outlier rejection: runs are first restricted to start x within minGap of their
     * median, then to start y within maxGap of the median of those; at least minCount runs must
     * remain before the start y values are averaged.
     */
    protected static Ref2<Double> clusterMeanY(List<Run2> runs, ClusterParams params) {
        if (runs.size() <= 0) {
            return null;
        }

        int centerX = medianStartX(runs);
        List<Run2> columnRuns = filterByStartX(runs, centerX, params.minGap);
        if (columnRuns.size() <= 0) {
            return null;
        }

        int centerY = medianStartY(columnRuns);
        List<Run2> cluster = filterByStartY(columnRuns, centerY, params.maxGap);
        // With minCount 2, a single surviving run is not enough evidence and gives null rather
        // than a mean.
        if (cluster.size() < params.minCount) {
            return null;
        }

        double sum = 0.0;
        for (int index = 0; index < cluster.size(); ++index) {
            sum += cluster.get(index).start.getY();
        }

        double average = sum / cluster.size();
        return new Ref2<>(average);
    }

    /**
     * Mirror of clusterMeanY with the axes swapped: first the start y is restricted, then the
     * start x is clustered and averaged.
     */
    protected static Ref2<Double> clusterMeanX(List<Run2> runs, ClusterParams params) {
        if (runs.size() <= 0) {
            return null;
        }

        int centerY = medianStartY(runs);
        List<Run2> rowRuns = filterByStartY(runs, centerY, params.minGap);
        if (rowRuns.size() <= 0) {
            return null;
        }

        int centerX = medianStartX(rowRuns);
        List<Run2> cluster = filterByStartX(rowRuns, centerX, params.maxGap);
        if (cluster.size() < params.minCount) {
            return null;
        }

        double sum = 0.0;
        for (int index = 0; index < cluster.size(); ++index) {
            sum += cluster.get(index).start.getX();
        }

        double average = sum / cluster.size();
        return new Ref2<>(average);
    }

    /**
     * One horizontal line per window row; includeAll reverses the direction so the scan starts at
     * the right edge.
     */
    protected static List<PointPair2> buildRowLines(Rect2 window, boolean includeAll) {
        List<PointPair2> lines = new ArrayList<>();
        int startX = window.getX();
        int endX = window.getX() + window.getSizeX() - 1;

        if (includeAll) {
            int temp = startX;
            startX = endX;
            endX = temp;
        }

        for (int localY = 0; localY < window.getHeight(); ++localY) {
            int y = localY + window.getY();
            lines.add(new PointPair2(new IntPoint(startX, y), new IntPoint(endX, y)));
        }

        return lines;
    }

    /**
     * One vertical line per window column; includeAll reverses the direction so the scan starts at
     * the bottom edge.
     */
    protected static List<PointPair2> buildColumnLines(Rect2 window, boolean includeAll) {
        List<PointPair2> lines = new ArrayList<>();
        int startY = window.getY();
        int endY = window.getY() + window.getHeight() - 1;

        if (includeAll) {
            int temp = startY;
            startY = endY;
            endY = temp;
        }

        for (int localX = 0; localX < window.getWidth(); ++localX) {
            int x = localX + window.getX();
            lines.add(new PointPair2(new IntPoint(x, startY), new IntPoint(x, endY)));
        }

        return lines;
    }

    /**
     * Each line gives at most one run; lines without a match are skipped, so the result can be
     * shorter than the input or empty.
     */
    protected static List<Run2> detectRuns(List<PointPair2> lines, ByteBitmap2 bitmap, DetectParams params, boolean includeNeighbors) {
        List<Run2> result = new ArrayList<>();

        for (int index = 0; index < lines.size(); ++index) {
            PointPair2 line = lines.get(index);
            Run2 run = detectRun(line, bitmap, params, includeNeighbors);
            if (null == run) {
                continue;
            }

            result.add(run);
        }

        return result;
    }

    // Returns the first matching run pattern among the leading runs of the sampled line.
    protected static Run2 detectRun(PointPair2 region, ByteBitmap2 bitmap, DetectParams params, boolean includeNeighbors) {
        List<LineUtil.RunSegment> runs = LineUtil.toRuns(
            Thresholder.binarize(LineRasterizer.sampleLine(bitmap, region.start, region.end, (byte)-1)).data);

        // Only the first maxRuns run positions are tried as starts, so a pattern must begin close
        // to the start of the line to count.
        for (int startIndex = 0; startIndex < params.maxRuns; ++startIndex) {
            Run2 run = matchRun(region, startIndex, runs, params);
            if (null != run) {
                return run;
            }
        }

        if (includeNeighbors) {
            // If the raw runs give no match, the same positions are retried on merged runs; the
            // first match found is returned.
            List<LineUtil.RunSegment> lowerRuns = LineUtil.mergeRuns(runs, 1, true);

            for (int startIndex = 0; startIndex < params.maxRuns; ++startIndex) {
                Run2 run = matchRun(region, startIndex, lowerRuns, params);
                if (null != run) {
                    return run;
                }
            }
        }

        return null;
    }

    protected static Run2 matchRun(PointPair2 region, int startIndex, List<LineUtil.RunSegment> runs, DetectParams params) {
        if (runs.size() <= startIndex) {
            return null;
        }

        // The first run must have the colour in params.pattern; both bytes are masked to compare
        // as unsigned values.
        if ((params.pattern & 255) != (runs.get(startIndex).color & 255)) {
            return null;
        }

        int totalLength = 0;
        int endIndex = -1;
        // At most span runs are taken; near the end of the line fewer are available, and minRun
        // below decides whether that is enough.
        int limit = MathUtil.min(runs.size(), startIndex + params.span);

        for (int index = startIndex; index < limit; ++index) {
            int length = runs.get(index).length;
            // Each run must be within maxDeviation of params.angle, which holds the stroke width;
            // one bad run rejects the whole match.
            double deviation = length - params.angle;
            if (deviation < 0) {
                deviation = -deviation;
            }

            if (params.maxDeviation < deviation) {
                return null;
            }

            totalLength += length;
            endIndex = index;
        }

        if (endIndex < 0) {
            return null;
        }

        int runCount = endIndex - startIndex + 1;
        if (runCount < params.minRun) {
            return null;
        }

        // The total length must also be near the expected total; with stroke width 4 and seven
        // runs, lengths 4, 5, 3, 4, 4, 4, 4 sum to 28 against 28.
        double deviation = MathUtil.abs(params.angle * runCount - totalLength);
        if (params.tolerance < deviation) {
            return null;
        }

        int startColor = runs.get(startIndex).start;
        int endColor = runs.get(endIndex).start + runs.get(endIndex).length - 1;
        IntPoint[] endpoints = LineRasterizer.pointsAt(region.start, region.end, new int[]{startColor, endColor});
        return new Run2(endpoints[0].copy(), endpoints[1].copy(), runCount);
    }

    /**
     * Clustering limits scaled by stroke width: minGap is one stroke width across the scan
     * direction, maxGap is set through MathUtil.bound with 3.0 along it.
     */
    protected static class ClusterParams {
        public double scale;
        public double minGap;
        public double maxGap;
        public int minCount;

        protected void computeGaps() {
            minGap = scale * 1.0;
            maxGap = MathUtil.bound(scale / 2.0, 3.0);
            minCount = 2;
        }

        public ClusterParams(double s) {
            scale = s;
            computeGaps();
        }
    }

    /**
     * angle holds the stroke width; sizeIndex must be at least 1 because it indexes
     * Constants.sizes at sizeIndex - 1.
     */
    protected static class DetectParams {
        public double angle;
        public int sizeIndex;
        public double tolerance;
        public double maxDeviation;
        public int span;
        public int minRun;
        public int maxRuns;
        public byte pattern;

        protected void computeTolerances() {
            tolerance = MathUtil.bound(angle * 0.6, 2.5);
            maxDeviation = MathUtil.bound(angle * 1.5, 4.5);
        }

        protected void computeSpan() {
            // span is the chosen Constants.sizes entry minus 14, capped at 8; an entry of 21 gives
            // span 7 and minRun 6, so one missing run at the line end is allowed.
            span = MathUtil.min(Constants.sizes[sizeIndex - 1] - 14, 8);
            minRun = span - 1;
        }

        public DetectParams(int size, double stroke) {
            angle = stroke;
            sizeIndex = size;
            computeTolerances();
            computeSpan();
            maxRuns = 3;
            pattern = (byte)-1;
        }
    }

    /**
     * A matched run pattern between two pixel positions; count is the number of runs, and density
     * is the average pixels per run.
     */
    protected static class Run2 {
        public IntPoint start = IntPoint.empty.copy();
        public IntPoint end = IntPoint.empty.copy();
        public int count = -1;
        public double length = 0.0;
        public double density = 0.0;

        protected void computeMetrics() {
            // Length counts both end pixels; density is left at 0.0 when count is zero, which
            // avoids dividing by zero.
            length = GeometryUtils.pixelDistance(start, end) + 1.0;
            if (0 != count) {
                density = length / count;
            }
        }

        public Run2(IntPoint startPoint, IntPoint endPoint, int runCount) {
            startPoint.copyTo(start);
            endPoint.copyTo(end);
            count = runCount;
            computeMetrics();
        }
    }

    /**
     * Three-run match from scanLine; the float midpoint is what grouping and duplicate checks
     * compare, and length counts both end pixels.
     */
    protected static class Segment {
        public IntPoint start = IntPoint.empty.copy();
        public IntPoint end = IntPoint.empty.copy();
        public PointF2 midpoint = PointF2.Empty.copy();
        public float length = 0.0F;

        public Segment(IntPoint startPoint, IntPoint endPoint) {
            startPoint.copyTo(start);
            endPoint.copyTo(end);
            midpoint = new PointF2((start.getX() + end.getX()) / 2.0F, (start.getY() + end.getY()) / 2.0F);
            length = (float) GeometryUtils.pixelDistance(start, end) + 1.0F;
        }
    }

    /**
     * bounds is the centroid of the member midpoints, not a rectangle; fit covers every endpoint
     * and gives the box that isLongEnough tests.
     */
    protected static class SegmentGroup implements Chainable {
        public List<Segment> segments = null;
        public PointF2 bounds = PointF2.Empty.copy();
        public ExtremePoints fit = null;

        protected void computeBounds() {
            List<PointF2> centroids = new ArrayList<>(segments.size());
            List<IntPoint> endpoints = new ArrayList<>(segments.size() * 2);

            for (int index = 0; index < segments.size(); ++index) {
                Segment segment = segments.get(index);
                centroids.add(segment.midpoint.copy());
                endpoints.add(segment.start.copy());
                endpoints.add(segment.end.copy());
            }

            GeometryUtils.centroidOfPoints(centroids).getDoubleSize().copyTo(bounds);
            fit = new ExtremePoints(endpoints);
        }

        public SegmentGroup(List<Segment> items) {
            // Members are copied into a new list, so later changes to the caller's list do not
            // affect the group.
            segments = new ArrayList<>();
            segments.addAll(items);
            computeBounds();
        }

        @Override
        public IntPoint getCenter() {
            // Returns the centroid as an integer point for neighbour lookups.
            return GeometryUtils.quadAreaFloat(bounds);
        }
    }

    /**
     * Wraps a segment with a visited flag for the breadth-first search in groupSegments.
     */
    protected static class SegmentNode implements Chainable {
        public Segment segment = null;
        public boolean visited = false;

        public SegmentNode(Segment item) {
            segment = item;
        }

        @Override
        public IntPoint getCenter() {
            return GeometryUtils.quadAreaFloat(segment.midpoint);
        }

        public static List<SegmentNode> wrapAll(List<Segment> segments) {
            List<SegmentNode> result = new ArrayList<>(segments.size());
            for (int index = 0; index < segments.size(); ++index) {
                result.add(new SegmentNode(segments.get(index)));
            }
            return result;
        }
    }
}
