/*
 * Builds shape objects from path data and provides polygon routines that work on Contour point
 * lists. createPaths walks each non-null PathData and skips it when its fill style has neither a
 * visible stroke nor a visible fill. Every other subpath becomes a Contour, which is turned into a
 * shape by the extrude branch or, after optional closing, by buildShape, and each shape gets a
 * running id. The remaining routines serve three jobs: cutting a contour into triangles by its
 * vertex angles, grouping visible non-hole contours into islands by bounding-box overlap, and
 * joining an island's contours into one along their shortest vertex-to-vertex links. Merging
 * expects computeDistances to run first, since mergeAll consumes the edge list and the per-contour
 * edge arrays it fills.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.polygon;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.Path2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.FillStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.PathSubpath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.Shape2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

/**
 * All helpers are static except triangulate. The class has no fields, so no state carries over
 * from one call to the next.
 */
public class PolygonHelper {
    /**
     * Paths are handled in array order and subpaths in their own order, so the returned array
     * keeps that order.
     */
    public static Path2[] createPaths(PathData[] data) {
        int currentId = 1;
        ObjectList paths = new ObjectList();

        for (PathData objectDataMsgPath : data) {
            if (objectDataMsgPath == null) {
                continue;
            }

            // A path is dropped only when it has a fill style whose stroke and fill are each
            // either absent or have ARGB value 0; a null fill style never drops the path.
            if (objectDataMsgPath.getFillStyle() != null && (
                    objectDataMsgPath.getFillStyle().getStroke() == null
                            || objectDataMsgPath.getFillStyle().getStroke().getColor().toArgb() == 0)
                    && (objectDataMsgPath.getFillStyle().getFill() == null
                            || objectDataMsgPath.getFillStyle().getFill().getColor().toArgb() == 0)) {
                continue;    // not to draw anything
            }

            for (PathSubpath subpath : objectDataMsgPath.getSubpaths()) {
                // Each subpath gets its own Contour and therefore its own shape, so one PathData
                // with two subpaths yields two entries.
                Contour contour = new Contour(subpath);

                Shape2 path;
                // Extruded contours are described entirely by their extrude properties, so they
                // skip closing and their point list is not used.
                if (contour.getExtrudeProperties() != null) {
                    path = createShape(contour);
                } else {
                    // Closing happens before buildShape reads the points, so any repeated first
                    // point becomes part of the shape's point array.
                    closeContour(contour, objectDataMsgPath);

                    path = buildShape(contour, objectDataMsgPath.getFillStyle());
                }

                // SET THE ID
                path.setId(currentId);
                // Each shape takes currentId and reserves getIdCount ids; a shape given id 1 that
                // reports 3 moves the next id to 4.
                currentId += path.getIdCount();

                paths.addItem(path);
            }
        }

        return (Path2[]) paths.toArray(new Path2[0]);
    }

    // Repeats the first point at the end when the contour has to be closed.
    private static void closeContour(Contour contour, PathData objectDataMsgPath) {
        // && binds tighter than ||, so the REFERENCE colour test needs a non-null fill style and
        // fill, while isFilled alone is enough; in both cases isClosed must be false.
        Color2 reference = Color2.REFERENCE;

        if ((contour.isFilled() || objectDataMsgPath.getFillStyle() != null && objectDataMsgPath.getFillStyle().getFill() != null && Color2.areEqual(
                objectDataMsgPath.getFillStyle().getFill().getColor(), reference)) && !contour.isClosed()) {
            // get_Item(0) needs at least one point in the list when this branch runs.
            contour.getPoints().addItem(contour.getPoints().get_Item(0));
        }
    }

    private static Shape2 createShape(Contour contour) {
        // The extrude centre is mapped through the extrude transform first, so the builder
        // receives it in transformed coordinates.
        Point2 center = PolygonHelper.toPoint(
                contour.getExtrudeProperties().getTransform()
                        .transform(contour.getExtrudeProperties().getCenter().toPointF()).toPointF());
        ShapeBuilder builder = new ShapeBuilder();
        builder.setShapeKind(contour.getExtrudeProperties().getShapeKind());
        builder.setCenter(center);
        builder.setProperties(contour.getProperties());
        builder.setStyle(contour.getExtrudeProperties().getStyle());

        // The appearance's path type is joined to a fixed suffix with a single space between them.
        builder.setPathType(
                StringUtils.concat(contour.getExtrudeProperties().getAppearance().getPathType(), " ", "ZXMRFGI"));

        builder.setColor(ColorConverter.convert(contour.getExtrudeProperties().getAppearance().getColor().getValue()));

        // angle of the transform
        builder.setRotation(FloatMath.toFloat(
                MathUtils.atan2(contour.getExtrudeProperties().getTransform().getM12(),
                        contour.getExtrudeProperties().getTransform().getM11())));

        // The rotation above is atan2(M12, M11) cast to float with no degree conversion, unlike
        // computeAngle. The builder itself is returned as the shape.
        return builder;
    }

    private static ShapeGroup buildShape(Contour contour, FillStyle fillStyle) {
        // The contour's current points, including a closing point added by closeContour, become
        // the group's points, and the fill style is passed on as given, possibly null.
        ShapeGroup shapeGroup = new ShapeGroup();
        shapeGroup.setPoints(contour.getPoints().toArray(new Point2[0]));
        shapeGroup.setFillStyle(fillStyle);
        return shapeGroup;
    }

    private static Point2 toPoint(PointF2 point) {
        return new Point2(point.getX(), point.getY());
    }

    /**
     * Stores each vertex's angle on its point, then repeatedly cuts off the vertex with the
     * smallest angle and records its triangle until two points remain. A contour of n points
     * yields n - 2 triangles, and its point list is consumed down to two points.
     */
    private ObjectList<Point2[]> triangulate(Contour contour) {
        double sum = 0;
        double val = 0;
        // flip becomes true once the angles are reversed, so every later computeAngle call returns
        // 360 minus the raw angle.
        boolean flip = false;
        ObjectList<Point2[]> triangles = new ObjectList<Point2[]>();

        // Calculate the interior angle for all vertices.
        for (int i = 0; i < contour.getPoints().size(); i++) {
            if (i == 37) {
                Logger2.log("X");
            }

            // Each angle is added to the running sum and also stored on its point, so the cutting
            // loop can read it without recomputing it.
            sum += val = computeAngle(contour.getPoints(), i, flip);
            ((Point2) contour.getPoints().get_Item(i)).setAngle(val);
        }

        // If the sum is not correct, reverse angles.
        if (!PolygonHelper.isNearlyEqual(sum, (contour.getPoints().size() - 2) * 180)) {
            // A simple polygon of n vertices has interior angles that sum to (n - 2) * 180, so any
            // other total means the outer side was measured. For (0,0), (1,0), (1,1), (0,1) each
            // corner measures 270, the sum of 1080 misses 360, and reversing turns each angle into
            // 90.
            sum = 0.0D;
            Iterator iterator = contour.getPoints().iterator();

            try {
                while (iterator.hasNext()) {
                    Point2 p = (Point2) iterator.next();

                    p.setAngle(360.0D - p.getAngle());
                    sum += p.getAngle();
                    flip = true;
                }
            } finally {
                // The iterator is disposed only when it implements Disposable.
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        // Cut off the vertex with the smallest angle until only two points are left.
        do {
            // Strict < keeps the first of several equal minima; in the square every angle is 90,
            // so index 0 is cut first.
            double smallest = Double.MAX_VALUE;
            int zeroPoint = -1;

            for (int index = 0; index < contour.getPoints().size(); ++index) {
                if (((Point2) contour.getPoints().get_Item(index)).getAngle() < smallest) {
                    smallest = ((Point2) contour.getPoints().get_Item(index)).getAngle();
                    zeroPoint = index;
                }
            }

            // Neighbours are found before removal and wrap around, so cutting index 0 of four
            // points records the triangle of points 3, 0 and 1.
            int prev = previousIndex(zeroPoint, contour.getPoints().size());
            int next = nextIndex(zeroPoint, contour.getPoints().size());
            triangles.addItem(new Point2[]
                    {
                            (Point2) contour.getPoints().get_Item(prev),
                            (Point2) contour.getPoints().get_Item(zeroPoint),
                            (Point2) contour.getPoints().get_Item(next)
                    });
            // The cut vertex's angle leaves the sum before the two neighbours are recomputed.
            sum -= ((Point2) contour.getPoints().get_Item(zeroPoint)).getAngle();
            contour.getPoints().removeAt(zeroPoint);
            // After removal the old previous point sits at previousIndex(zeroPoint, newSize) and
            // the old next point follows it. Cutting index 0 of the square leaves three points,
            // with prev = 2 and next = 0.
            double nprev = computeAngle(contour.getPoints(), prev = previousIndex(zeroPoint, contour.getPoints().size()), flip);
            double nnext = computeAngle(contour.getPoints(), next = nextIndex(prev, contour.getPoints().size()), flip);
            // For the square this expected sum drops to 180. The running sum goes 360 - 90 = 270,
            // the two old 90s are replaced by new 45s, and 270 - 180 + 90 = 180 matches.
            double correctSum = (contour.getPoints().size() - 2) * 180;
            sum = sum - ((Point2) contour.getPoints().get_Item(prev)).getAngle() -
                    ((Point2) contour.getPoints().get_Item(next)).getAngle() + nprev + nnext;
            // A miss means the two new angles were measured on the outer side, so both are
            // replaced by 360 minus themselves and the sum is rebuilt with them.
            if (!PolygonHelper.isNearlyEqual(sum, correctSum)) {
                sum = sum - nprev - nnext;
                nprev = 360.0D - nprev;
                nnext = 360.0D - nnext;
                sum = sum + nprev + nnext;
            }

            ((Point2) contour.getPoints().get_Item(prev)).setAngle(nprev);
            ((Point2) contour.getPoints().get_Item(next)).setAngle(nnext);
        } while (contour.getPoints().size() > 2);

        // Each triangle holds the previous point, the cut vertex and the next point, in contour
        // order.
        return triangles;
    }

    /**
     * Uses a relative tolerance of 1e-5: comparing 359.999 with 360 gives 0.001 / 719.999, about
     * 1.4e-6, so the two count as equal.
     */
    protected static boolean isNearlyEqual(double a, double b) {
        return isNearlyEqual(a, b, 1.0E-5D);
    }

    private static boolean isNearlyEqual(double a, double b, double epsilon) {
        double absA = MathUtils.abs(a);
        double absB = MathUtils.abs(b);
        double diff = MathUtils.abs(a - b);
        // Exact equality returns at once, before any division.
        if (a == b) {
            return true;
        } else if (a != 0.0D && b != 0.0D && !(absA + absB < 2.2250738585072014E-308D)) {
            return diff / MathUtils
                    .min(absA + absB, 1.7976931348623157E308D) < epsilon;
        } else {
            // When either side is zero or both are tiny, the tolerance becomes absolute and scaled
            // by MIN_NORMAL. Comparing a sum with 0, as triangulate does once two points remain,
            // then passes only for a difference below about 2.2e-313.
            return diff < epsilon * 2.2250738585072014E-308D;
        }
    }

    /**
     * Inclusive axis-aligned box test: boxes that only share an edge count as overlapping, for
     * example c spanning x 0..1 and d spanning x 1..2 with shared y.
     */
    private static boolean boundsOverlap(Contour c, Contour d) {
        return (double) d.getMin().getX() <= (double) c.getMax().getX() &&
                (double) d.getMin().getY() <= (double) c.getMax().getY() &&
                (double) d.getMax().getX() >= (double) c.getMin().getX() &&
                        (double) d.getMax().getY() >= (double) c.getMin().getY();
    }

    /**
     * An island index of -1 means not yet grouped; invisible contours and holes are never placed
     * in a list. Grouping uses bounding boxes only and is transitive: if a overlaps b and b
     * overlaps c, all three share one island even when a and c are far apart.
     */
    private static void groupIntersecting(ObjectList<ObjectList<Contour>> islands, Contour[] contours) {
        for (int i = 0; i < contours.length; ++i) {
            Contour c = contours[i];
            if (c.isVisible() && !c.isHole()) {
                for (int j = i + 1; j < contours.length; ++j) {
                    Contour d = contours[j];
                    if (d.isVisible() && !d.isHole() && PolygonHelper.boundsOverlap(c, d)) {
                        ObjectList island;
                        Contour parent;
                        Contour child;
                        // Two ungrouped contours start a new island at the end of islands, and
                        // both take its position as their index.
                        if (c.getIslandIndex() == -1 && d.getIslandIndex() == -1) {
                            island = new ObjectList();
                            island.addItem(c);
                            island.addItem(d);
                            islands.addItem(island);
                            int islandIndex = islands.size() - 1;
                            d.setIslandIndex(islandIndex);
                            c.setIslandIndex(islandIndex);
                        } else if (c.getIslandIndex() != -1 && d.getIslandIndex() != -1) {
                            // Both contours are already in the same island, so continue moves on
                            // to the next j.
                            if (c.getIslandIndex() == d.getIslandIndex()) {
                                continue;
                            }
                            // d's island is appended to c's and every member is repointed to c's
                            // index. d's list is emptied rather than removed, so the positions of
                            // all other islands stay valid.
                            ObjectList islandD = (ObjectList) islands.get_Item(c.getIslandIndex());
                            island = (ObjectList) islands.get_Item(d.getIslandIndex());
                            islandD.addRange(island);
                            Iterator iterator = island.iterator();

                            try {
                                while (iterator.hasNext()) {
                                    Contour cont = (Contour) iterator.next();

                                    cont.setIslandIndex(c.getIslandIndex());
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                                    ((Disposable) iterator).dispose();
                                }
                            }

                            island.clear();
                        } else {
                            // Exactly one side is grouped here, and the other side joins that
                            // island.
                            parent = c.getIslandIndex() != -1 ? c : d;
                            child = c.getIslandIndex() == -1 ? c : d;
                            ((ObjectList) islands.get_Item(parent.getIslandIndex())).addItem(child);
                            child.setIslandIndex(parent.getIslandIndex());
                        }
                    }
                }

                // Reaching this point with no index means c's box overlaps no other visible
                // non-hole contour, so it gets a one-member island and is marked isolated.
                if (c.getIslandIndex() == -1) {
                    ObjectList single = new ObjectList();
                    single.addItem(c);
                    islands.addItem(single);
                    c.setIslandIndex(islands.size() - 1);
                    c.setIsolated(true);
                }
            }
        }
    }

    /**
     * For every pair i < j of the given contours, a scan over all point pairs finds the two
     * closest vertices, costing |A| * |B| distance computations per pair. n contours give n(n - 1)
     * / 2 edges.
     */
    private static ObjectList<PolygonEdge> computeDistances(ObjectList<Contour> islands) {
        ObjectList edges = new ObjectList();

        for (int i = 0; i < islands.size(); ++i) {
            Contour contour = (Contour) islands.get_Item(i);
            if (contour.getEdges() == null) {
                // Edge arrays are created on first use and sized by the list length, so slot m of
                // contour k holds its edge to contour m and slot k stays null. An array already
                // present is reused.
                contour.setEdges(new PolygonEdge[islands.size()]);
            }

            for (int j = i + 1; j < islands.size(); ++j) {
                Contour intersection = (Contour) islands.get_Item(j);
                if (intersection.getEdges() == null) {
                    intersection.setEdges(new PolygonEdge[islands.size()]);
                }

                int index1 = -1;
                int index2 = -1;
                // If either contour has no points, both indexes stay -1 and the length stays
                // Double.MAX_VALUE.
                double minLength = Double.MAX_VALUE;

                for (int pi = 0; pi < contour.getPoints().size(); ++pi) {
                    Point2 first = (Point2) contour.getPoints().get_Item(pi);

                    for (int pj = 0; pj < intersection.getPoints().size(); ++pj) {
                        Point2 second = (Point2) intersection.getPoints().get_Item(pj);
                        // This is the Euclidean distance: points (0,0) and (3,4) are 5 apart. Only
                        // a strictly shorter pair replaces the best, so ties keep the earliest
                        // pair.
                        double length = MathUtils.sqrt(
                                MathUtils.pow(second.getX() - first.getX(),
                                        2.0D) + MathUtils.pow(
                                        second.getY() - first.getY(), 2.0D));
                        if (length < minLength) {
                            index1 = pi;
                            index2 = pj;
                            minLength = length;
                        }
                    }
                }

                // One edge object is shared by both contours' arrays and the returned list, so a
                // change made through any of them is seen through the others.
                PolygonEdge edge = new PolygonEdge(minLength, i, index1, j, index2);
                intersection.getEdges()[i] = edge;
                contour.getEdges()[j] = edge;
                edges.addItem(edge);
            }
        }

        return edges;
    }

    // Maps a point index of a merged island into the index range of the combined contour.
    private static int remapIndex(int index, boolean after, int index1, int index2, int prevIslandSize) {
        // The shift of prevIslandSize + 2 matches the secondSize + 2 points a merge inserts. With
        // index1 = 2, index2 = 1, prevIslandSize = 4: with after set, 2 stays 2 and 5 becomes 11;
        // without it, 3 becomes 5 and 0 becomes 6.
        return after ? (index <= index1 ? index : index + prevIslandSize + 2) : (index >= index2 ?
                index - index2 + index1 + 1 :
                index1 + 1 + prevIslandSize - index2 + index);
    }

    // Returns true for an edge that must be dropped after the last merge; edges of the merged island are re-targeted.
    private static boolean updateEdge(PolygonEdge edge, int prevIndex, int index, int index1, int index2,
                                      int prevIslandSize, PolygonEdge[] edges) {
        // Before the first merge, mergeAll passes -1 indexes, so nothing is changed or dropped.
        if (index < 0 || prevIndex < 0) {
            return false;
        }
        // Any edge touching the island that was just absorbed (index) is dropped, including the
        // edge that the merge itself used.
        if (edge.getFirstIsland() != index && edge.getSecondIsland() != index) {
            if (edge.getFirstIsland() != prevIndex && edge.getSecondIsland() != prevIndex) {
                // Edges between two islands that the merge did not touch stay as they are.
                return false;
            } else {
                // The edge links the merge target (prevIndex) to a third contour. edges is the
                // absorbed island's array, so its slot for that contour holds the absorbed
                // island's link to the same contour.
                int otherIsland = edge.getFirstIsland() == prevIndex ? edge.getSecondIsland() : edge.getFirstIsland();
                PolygonEdge other = edges[otherIsland];
                // When that link is shorter, its length is copied onto this edge, so the merged
                // island is judged by its nearer part.
                boolean betterEdge = other.getLength() < edge.getLength();
                if (betterEdge) {
                    edge.setLength(other.getLength());
                    // The third contour's point is taken as is, while the absorbed island's point
                    // is translated by remapIndex without after into its position inside the
                    // merged contour.
                    int otherIndex1 = other.getFirstIsland() == otherIsland ? other.getFirstPoint() : other.getSecondPoint();
                    int otherIndex2 = other.getFirstIsland() == index ? other.getFirstPoint() : other.getSecondPoint();
                    otherIndex2 = PolygonHelper.remapIndex(otherIndex2, false, index1, index2, prevIslandSize);
                    if (edge.getFirstIsland() == prevIndex) {
                        edge.setFirstIsland(otherIndex2);
                        edge.setSecondIsland(otherIndex1);
                    }

                    if (edge.getSecondIsland() == prevIndex) {
                        edge.setFirstIsland(otherIndex1);
                        edge.setSecondIsland(otherIndex2);
                    }
                } else {
                    // Otherwise the existing length is kept, and the target-side values go through
                    // remapIndex with after set, the mapping for points of the target contour.
                    if (edge.getFirstIsland() == prevIndex) {
                        edge.setFirstIsland(
                                PolygonHelper.remapIndex(edge.getFirstPoint(), true, index1, index2, prevIslandSize));
                    }

                    if (edge.getSecondIsland() == prevIndex) {
                        edge.setSecondIsland(
                                PolygonHelper.remapIndex(edge.getSecondPoint(), true, index1, index2, prevIslandSize));
                    }
                }

                return false;
            }
        } else {
            return true;
        }
    }

    private static PolygonEdge selectEdge(ObjectList<PolygonEdge> edges, int prevIndex1, int prevIndex2,
                                          int prevIndex3, int prevIndex4, int prevIslandSize, PolygonEdge[] prevEdges) {
        // maxDistance holds the shortest length seen so far; on a tie the earlier edge is kept.
        double maxDistance = Double.MAX_VALUE;
        int extraArg = -1;

        for (int i = 0; i < edges.size(); ++i) {
            PolygonEdge edge = (PolygonEdge) edges.get_Item(i);
            // Dropped edges are removed in place, and i steps back so the edge shifted into slot i
            // is still visited.
            if (PolygonHelper.updateEdge(edge, prevIndex1, prevIndex2, prevIndex3, prevIndex4, prevIslandSize,
                    prevEdges)) {
                edges.removeAt(i--);
            } else if (edge.getLength() < maxDistance) {
                maxDistance = edge.getLength();
                extraArg = i;
            }
        }

        // A surviving edge is required, since extraArg is set only inside the loop.
        return (PolygonEdge) edges.get_Item(extraArg);
    }

    // Inserts the points of the edge's second island into the first island at the edge's point.
    private static void mergePolygons(ObjectList<Contour> newIslands, PolygonEdge edge, int[] firstIsland,
                                      int[] firstPoint, int[] secondIsland, int[] secondPoint, int[] secondSize) {
        // The one-element arrays act as out parameters, letting mergeAll read back which islands
        // and points were joined.
        firstIsland[0] = edge.getFirstIsland();
        firstPoint[0] = edge.getFirstPoint();
        secondIsland[0] = edge.getSecondIsland();
        secondPoint[0] = edge.getSecondPoint();
        // secondSize, the source's point count, becomes prevIslandSize for remapIndex in the next
        // round. The source's own list is read but never changed.
        secondSize[0] = ((Contour) newIslands.get_Item(edge.getSecondIsland())).getPoints().size();
        Contour target = (Contour) newIslands.get_Item(edge.getFirstIsland());
        Contour source = (Contour) newIslands.get_Item(edge.getSecondIsland());
        ObjectList inserted = new ObjectList();
        // The two ranges rotate the source so it starts at the linking point secondPoint.
        inserted.addRange(source.getPoints().getRange(secondPoint[0], secondSize[0] - secondPoint[0]));
        inserted.addRange(source.getPoints().getRange(0, secondPoint[0]));
        // Repeating the run's first point brings the path back to the linking vertex before it
        // returns to the target.
        inserted.addItem(inserted.get_Item(0));
        // The rotated source run lands after the target point and in front of its duplicate.
        // Example: source A,B,C,D with secondPoint 1 gives B,C,D,A,B; target P,Q,R
        // with firstPoint 1 becomes P,Q,B,C,D,A,B,Q,R. The target grows by secondSize + 2 points;
        // the source keeps its own.
        target.getPoints()
                .insertItem(firstPoint[0], (Point2) target.getPoints().get_Item(firstPoint[0]));
        target.getPoints().insertRange(firstPoint[0] + 1, inserted);
    }

    /**
     * Joins islands one at a time along the currently shortest edge: k islands take k - 1 merges,
     * and the contour returned is the target of the last merge.
     */
    private static Contour mergeAll(ObjectList<Contour> results, ObjectList<PolygonEdge> newEdges) {
        int remainingIslands = results.size();
        int index1 = -1;
        int index2 = -1;
        int index3 = -1;
        int index4 = -1;
        int prevIslandSize = -1;
        // prevEdges is null before the first merge, but updateEdge never reads it then, because
        // the -1 indexes make it return early.
        PolygonEdge[] prevEdges = null;

        while (remainingIslands > 1) {
            PolygonEdge[] newEdgesArr = prevEdges;
            PolygonEdge nearestEdge = PolygonHelper
                    .selectEdge(newEdges, index1, index2, index3, index4, prevIslandSize, newEdgesArr);
            // The arrays follow mergePolygons' parameter order. As a result, index1 and index2
            // receive the joined islands and index3 and index4 their points, which is the order
            // selectEdge expects.
            int[] i1 = new int[] {index1};
            int[] i2 = new int[] {index3};
            int[] i3 = new int[] {index2};
            int[] i4 = new int[] {index4};
            int[] i5 = new int[] {prevIslandSize};
            PolygonHelper.mergePolygons(results, nearestEdge, i1, i2, i3, i4, i5);
            index1 = i1[0];
            index3 = i2[0];
            index2 = i3[0];
            index4 = i4[0];
            prevIslandSize = i5[0];
            --remainingIslands;
            // The absorbed island's edge array is kept so the next selectEdge can compare each
            // target edge with that island's link to the same contour.
            newEdgesArr = ((Contour) results.get_Item(index2)).getEdges();
            prevEdges = newEdgesArr;
        }

        return (Contour) results.get_Item(index1);
    }

    /**
     * Anything other than three points counts as degenerate.
     */
    private static boolean isDegenerate(Point2[] triangle) {
        if (triangle.length != 3) {
            return true;
        }
        // The shoelace formula gives the signed area: (0,0), (1,0), (0,1) yields 0.5, while the
        // collinear (0,0), (1,1), (2,2) yields 0.
        double square = (triangle[0].getX() * (triangle[1].getY() - triangle[2].getY()) +
                triangle[1].getX() * (triangle[2].getY() - triangle[0].getY()) +
                triangle[2].getX() * (triangle[0].getY() - triangle[1].getY())) / 2D;
        // Only an exactly zero area qualifies; no tolerance is applied.
        if (MathUtils.abs(square) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Steps one place back with wrap-around for i in 0..length-1, so previousIndex(0, 5) is 4.
     */
    private static int previousIndex(int i, int length) {
        int k = i - 1;
        if (k < 0) {
            k = length + k;
        }
        return k;
    }

    /**
     * Steps one place forward with wrap-around, so nextIndex(4, 5) is 0.
     */
    private static int nextIndex(int i, int length) {
        int k = i + 1;
        if (k >= length) {
            k -= length;
        }
        return k;
    }

    /**
     * Returns the angle in degrees, within 0..360, at the vertex between the incoming edge v1 and
     * the outgoing edge v2; the winding order decides which side is measured.
     */
    private static double computeAngle(ObjectList<Point2> points, int index, boolean flip) {
        int prevIndex = previousIndex(index, points.size());
        int nextIndex = nextIndex(index, points.size());
        Point2 v1 = new Point2(
                points.get_Item(index).getX() - points.get_Item(prevIndex).getX(),
                points.get_Item(index).getY() - points.get_Item(prevIndex).getY());
        Point2 v2 = new Point2(
                points.get_Item(nextIndex).getX() - points.get_Item(index).getX(),
                points.get_Item(nextIndex).getY() - points.get_Item(index).getY());
        // atan2 takes x before y here, so headings are measured from the y axis. 57.29577951308232
        // is 180/π, and 180 minus the heading puts each value in 0..360.
        double v1deg = 180.0D - MathUtils.atan2(v1.getX(), v1.getY()) * 57.29577951308232D;
        double v2deg = 180.0D - MathUtils.atan2(v2.getX(), v2.getY()) * 57.29577951308232D;
        // The difference plus 180 lies in -180..540 and is wrapped into 0..360. For (0,0), (1,0),
        // (1,1) at the middle point, v1 gives 90 and v2 gives 180, so the angle is 270; the
        // reverse order gives 90.
        double angle = v2deg - v1deg + 180.0D;
        if (angle > 360.0D) {
            angle -= 360.0D;
        } else if (angle < 0.0D) {
            angle += 360.0D;
        }

        // flip applies the same mirroring that triangulate chose after its first sum check failed.
        if (flip) {
            angle = 360.0D - angle;
        }

        return angle;
    }

    /**
     * Intersects segment p1-p2 with segment p3-p4 in parametric form; ub is the parameter along
     * p1-p2 and ua the parameter along p3-p4.
     */
    private static Point2 intersectSegments(Point2 p1, Point2 p2, Point2 p3, Point2 p4) {
        Point2 p0 = null;

        double denominator = (p1.getX() - p2.getX()) * (p3.getY() - p4.getY()) -
                (p1.getY() - p2.getY()) * (p3.getX() - p4.getX());
        // A zero denominator covers both parallel and collinear segments, so overlapping collinear
        // segments also return null.
        if (denominator == 0) {
            // lines are parallel
            return null;
        }

        double numerator = (p1.getX() - p3.getX()) * (p3.getY() - p4.getY()) -
                (p1.getY() - p3.getY()) * (p3.getX() - p4.getX());
        double ua = -((p1.getX() - p2.getX()) * (p1.getY() - p3.getY()) -
                (p1.getY() - p2.getY()) * (p1.getX() - p3.getX())) / denominator;
        double ub = numerator / denominator;

        // Strict bounds exclude touching at an endpoint. For (0,0)-(2,2) against (0,2)-(2,0), the
        // denominator is -8, both parameters are 0.5 and the point is (1,1).
        if (ua > 0 && ua < 1 && ub > 0 && ub < 1) {
            // Get the intersection point.
            p0 = new Point2(p1.getX() + ub * (p2.getX() - p1.getX()),
                    p1.getY() + ub * (p2.getY() - p1.getY()));
        }

        return p0;
    }
}
