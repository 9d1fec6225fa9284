/*
 * Gathers the candidate barcodes that fit one Cluster2 and derives a shared outline and average
 * sizes from them. The constructor works on fresh copies of the candidates and points each copy at
 * this group. It then drops those the cluster does not accept, refreshes their cluster indices and
 * sorts them by position in the cluster. Only after that does it compute bounds and averages, so
 * both reflect the filtered, sorted list. The copy constructor and copyAll share the Cluster2 but
 * create new member objects, a new bounds Quad and a new cache array.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadProvider;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.scanning.DistantPoints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClusterGroup implements QuadProvider {
    public List<CandidateBarcode> members;

    public Cluster2 cluster;

    public Quad bounds;
    public double averageHeight;
    public double averageSpread;
    /**
     * Null unless set elsewhere; the copy constructor gives the copy its own array with the same
     * values.
     */
    public int[] cache = null;

    ClusterGroup(List<CandidateBarcode> arg0, Cluster2 arg1) {
        // Members are copied first, so setting their cluster to this group never touches the
        // caller's CandidateBarcode objects.
        this.members = this.cloneMembers(arg0);
        this.cluster = (arg1);

        // Filtering comes before the index update, the sort and the bounds, so rejected candidates
        // affect none of them.
        this.members = (com.belvovio.signature.internal.barcode.layout.SegmentType.selectEntries(this.members, this.cluster));
        com.belvovio.signature.internal.barcode.layout.SegmentType.updateClusterIndices(this.members, this.cluster);

        this.members.sort(new ClusterComparator(this.cluster));
        this.bounds = computeBounds(this.members);
        this.computeAverages();
    }

    ClusterGroup(ClusterGroup arg0) {
        this.members = this.cloneMembers(arg0.members);
        this.cluster = arg0.cluster;
        this.bounds = new Quad(arg0.bounds);
        this.averageHeight = arg0.averageHeight;
        this.averageSpread = arg0.averageSpread;
        if (null != arg0.cache) {
            this.cache = new int[arg0.cache.length];
            System.arraycopy(arg0.cache, 0, this.cache, 0, this.cache.length);
        }
    }

    /**
     * Builds one new CandidateBarcode per input, in order, and points each at this group; because
     * it runs inside constructors, this is the group still being built.
     */
    protected List<CandidateBarcode> cloneMembers(List<CandidateBarcode> arg0) {
        List<CandidateBarcode> lMembers = new ArrayList<>(arg0.size());
        for (int i = 0; i < arg0.size(); i++) {
            lMembers.add(new CandidateBarcode(arg0.get(i)));
        }

        for (int i = 0; i < lMembers.size(); i++) {
            lMembers.get(i).cluster = (this);
        }
        return lMembers;
    }

    /**
     * Averages info.height, and averages the absProjectionInt value of each member's first/second
     * midpoint against its fourth-to-third line; for example, heights 10 and 14 give averageHeight
     * 12. With no members, both averages are set to 1.0, not 0.
     */
    protected void computeAverages() {
        double lSum = 0;
        for (int i = 0; i < this.members.size(); i++) {
            lSum += this.members.get(i).info.height;
        }

        if (this.members.size() < 1) {
            this.averageHeight = 1.0d;
        } else {
            this.averageHeight = lSum / this.members.size();
        }

        lSum = 0;
        for (int i = 0; i < this.members.size(); i++) {
            CandidateBarcode lVal = this.members.get(i);
            lSum += GeometryUtils.absProjectionInt(
                    GeometryUtils.midpointInt(lVal.info.bounds.first, lVal.info.bounds.second),
                    new LineGeometry(lVal.info.bounds.fourth, lVal.info.bounds.third));
        }

        if (this.members.size() < 1) {
            this.averageSpread = (1.0d);
        } else {
            this.averageSpread = lSum / this.members.size();
        }
    }

    /**
     * With no members, a quad of four IntPoint.empty corners is returned, and with one member that
     * member's own bounds Quad instance. Otherwise corners first and fourth are collected as top
     * points and second and third as bottom points. The midpoints of first-second and fourth-third
     * are collected as centers.
     */
    protected static Quad computeBounds(List<CandidateBarcode> arg0) {
        if (arg0.size() <= 0) {
            return new Quad(IntPoint.empty, IntPoint.empty, IntPoint.empty,
                    IntPoint.empty);
        } else if (1 == arg0.size()) {
            return arg0.get(0).info.bounds;
        }

        List<IntPoint> lTopPoints = new ArrayList<>();
        List<IntPoint> lBottomPoints = new ArrayList<>();
        List<IntPoint> lCenters = new ArrayList<>();

        Iterator<CandidateBarcode> lIterator = arg0.iterator();
        try {
            while (lIterator.hasNext()) {
                CandidateBarcode lVal = lIterator.next();
                lTopPoints.add(lVal.info.bounds.first.copy());
                lTopPoints.add(lVal.info.bounds.fourth.copy());

                lBottomPoints.add(lVal.info.bounds.second.copy());
                lBottomPoints.add(lVal.info.bounds.third.copy());

                lCenters.add(GeometryUtils.midpointInt(lVal.info.bounds.first, lVal.info.bounds.second));
                lCenters.add(GeometryUtils.midpointInt(lVal.info.bounds.fourth, lVal.info.bounds.third));
            }
        } finally {
            // Runs in finally, so a Releasable iterator is released even if a point copy throws.
            if (com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper
                    .isInstanceOf(lIterator, Releasable.class)) {
                ((Releasable) lIterator).release();
            }
        }

        // The pair that extremePointPair picks from the centers gives the reference line; its
        // angle and the line itself guide getBalancedDistantPoints for the top and bottom sets.
        com.belvovio.signature.internal.binarization.PointPair2 lPts =
                GeometryUtils.extremePointPair(lCenters);
        LineGeometry lAvgLine = new LineGeometry(lPts.second, lPts.third);

        IntPoint lNewTopLeft = DistantPoints.getBalancedDistantPoints(lTopPoints, lAvgLine.getAngle(),
                lAvgLine, false);
        IntPoint lNewBottomLeft = DistantPoints.getBalancedDistantPoints(lBottomPoints, lAvgLine.getAngle(),
                lAvgLine, false);

        // quadFromBoundaries turns the chosen top and bottom points into the group's quad.
        return GeometryUtils.quadFromBoundaries(lNewTopLeft, lNewBottomLeft);
    }

    @Override
    public Quad getBounds() {
        return bounds;
    }

    /**
     * Copies each group with the copy constructor into a new list of the same order; an empty
     * input gives an empty list.
     */
    public static List<ClusterGroup> copyAll(List<ClusterGroup> arg0) {
        List<ClusterGroup> lReturn = new ArrayList<>();
        for (int i = 0; i < arg0.size(); i++) {
            lReturn.add(new ClusterGroup(arg0.get(i)));
        }
        return lReturn;
    }
}
