/*
 * Fills the empty slots of clustered groups with candidates placed by extrapolating from the
 * group's accepted members. matchGroup maps each member to its slot in group.cluster and keeps a
 * stricter subset whose width and direction fit the group. It estimates the average
 * centre-to-centre spacing per slot from that subset, then projects nearby accepted members along
 * the spine to predict each missing centre, and builds bounds between the group's two sides. The
 * new candidates are appended to group.candidates, which is then re-sorted, so groups are modified
 * in place. matchAll and matchGroups run this over many groups and report whether any group gained
 * a candidate.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.List;

public class BarcodeMatcher
{
    /**
     * Visits first, third and then second of each pair, skipping nulls, and gives each group its
     * own default MatchParams. Because |= does not short-circuit, every group is processed even
     * after one has succeeded.
     */
    public static boolean matchAll(List<RapPair> candidates, AbortCheck term)
    {
        boolean result = false;
        MatchParams mparams = new MatchParams();
        for (int i = 0; i < candidates.size(); i++)
        {
            RapPair clusters = candidates.get(i);
            if (null != clusters.first)
                result |= matchGroup(clusters.first, new MatchParams(), term);
            if (null != clusters.third)
                result |= matchGroup(clusters.third, new MatchParams(), term);
            if (null != clusters.second)
                result |= matchGroup(clusters.second, new MatchParams(), term);
        }
        return result;
    }

    static boolean matchGroups(GenericList<ClusterGroup> groups, AbortCheck term)
    {
        boolean result = false;
        for (int i = 0; i < groups.size(); i++)
        {
            result |= matchGroup(groups.getItem(i), new MatchParams(), term);
        }
        return result;
    }

    /**
     * Adds candidates for the missing positions of the group, estimated from the neighbouring candidates.
     * Returns true if any candidate was added.
     */
    protected static boolean matchGroup(ClusterGroup group, MatchParams mparams, AbortCheck term)
    {
        term.shouldAbort(true);
        // pr runs between the midpoints of edges first–second and fourth–third, while side1 and
        // side2 are edges first–fourth and second–third. k is where a line built from pr's angle
        // through the midpoint of side1 meets side2, and cLeft→k is the reference direction for
        // member angles.
        IntPoint spineTop = GeometryUtils.midpointInt(group.bounds.first, group.bounds.second);
        IntPoint spineBot = GeometryUtils.midpointInt(group.bounds.fourth, group.bounds.third);
        LineGeometry pr = new LineGeometry(spineTop, spineBot);
        LineGeometry side1 = new LineGeometry(group.bounds.first, group.bounds.fourth);
        LineGeometry side2 = new LineGeometry(group.bounds.second, group.bounds.third);
        IntPoint cLeft = GeometryUtils.midpointInt(group.bounds.first, group.bounds.fourth);
        LineGeometry intersections = GeometryUtils.lineThroughPointAtAngleInt(pr.getAngle(), cLeft);
        IntPoint k = GeometryUtils.intersectAxes(intersections, side2).asIntPoint();
        // [0] holds every candidate by its position, [1] only those matching the group's width and angle
        CandidateBarcode[][] clusters = new CandidateBarcode[2][];
        clusters[0] = new CandidateBarcode[group.cluster.count];
        clusters[1] = new CandidateBarcode[group.cluster.count];
        for (int i = 0; i < group.candidates.size(); i++)
        {
            CandidateBarcode inv = group.candidates.get(i);
            // Members whose rnaIndex is not in the layout get -1 and are ignored; if two members
            // share an RNA index, the later one overwrites the earlier one's slot.
            int anchor = group.cluster.indexFor(inv.info.rnaIndex, -1);
            if (anchor >= 0)
            {
                // This slot is filled before the width and angle checks, so a slot with any member
                // counts as present and is never synthesized, even if that member is rejected
                // below.
                clusters[0][anchor] = inv;
                IntPoint clusterCenter1 = GeometryUtils.midpointInt(inv.info.bounds.first,
                        inv.info.bounds.second);
                LineGeometry line1 = new LineGeometry(inv.info.bounds.fourth, inv.info.bounds.third);
                // The width is measured from the midpoint of edge first–second to the line through
                // fourth–third.
                double width = GeometryUtils.absProjectionInt(clusterCenter1, line1);
                IntPoint wLeft = GeometryUtils.midpointInt(inv.info.bounds.first,
                        inv.info.bounds.fourth);
                IntPoint wRight = GeometryUtils.midpointInt(inv.info.bounds.second,
                        inv.info.bounds.third);
                // A member is rejected only if its width differs from unitSize by more than 2 and
                // by more than 20%. With unitSize 10, width 13 is rejected, while 11.5 is kept
                // because its absolute difference is under 2.
                double wDiffA = MathUtil.abs(width - group.unitSize);
                double wDiffR = wDiffA / group.unitSize;
                if ((mparams.maxAbsDiff < wDiffA) && (mparams.maxRelDiff < wDiffR))
                    continue;
                // The member's own middle line, through the midpoints of both its sides, must lie
                // within π/8 (22.5°) of the cLeft→k direction.
                double wAng = GeometryUtils.angleAtOffsetVertexInt(wLeft, wRight, cLeft, k);
                if (mparams.maxAngle < wAng)
                    continue;
                clusters[1][anchor] = inv;
            }
        }
        boolean gaps = false;
        for (int i = 0; i < clusters[0].length; i++)
        {
            if (null == clusters[0][i])
            {
                gaps = true;
                break;
            }
        }
        // With no empty slot there is nothing to add, and the group is left untouched.
        if (!gaps)
            return false;
        double gapSum = 0;
        double gapCount = 0;
        for (int i = 0; i < clusters[1].length; i++)
        {
            CandidateBarcode inv = clusters[1][i];
            if (null != inv)
            {
                // The window spans 2·searchRange+1 slots around i and is shifted to stay inside
                // the array. For example, with 10 slots and i = 8, the start is 5, the end 11 is
                // clamped to 9, and the start then moves back to 3, giving slots 3–9.
                int gapMin = MathUtil.max(0, i - mparams.searchRange);
                int gapMax = gapMin + 2 * mparams.searchRange;
                gapMax = MathUtil.min(clusters[1].length - 1, gapMax);
                gapMin = MathUtil.max(0, gapMax - 2 * mparams.searchRange);
                for (int j = gapMin; j <= gapMax; j++)
                {
                    if (j == i)
                        continue;
                    CandidateBarcode richPdf = clusters[1][j];
                    if (null != richPdf)
                    {
                        // Each pair of accepted members adds its centre distance plus one, and its
                        // slot distance, and pairs are counted from both ends, which leaves the
                        // ratio unchanged. For example, slots 2 and 5 with centres 29 apart give
                        // 30/3 = 10 per slot.
                        gapCount += MathUtil.abs(i - j);
                        gapSum += GeometryUtils.distanceInt(inv.info.center, richPdf.info.center) + 1;
                    }
                }
            }
        }
        // If no two accepted members fall within each other's window, there is no spacing estimate
        // and nothing changes.
        if (0 == gapCount)
            return false;
        double height = gapSum / gapCount;
        // pickOffsetPoint is called at four times the spine length, once from each end of the
        // spine with the other end as its second point, and the two results serve below as targets
        // for the two directions along the spine.
        double lightness = 4.0 * GeometryUtils.distanceInt(spineTop, spineBot.copy());
        IntPoint challengeRight = GeometryUtils.quadAreaFloat(GeometryUtils.pickOffsetPoint(
                pr.getAngle(),
                lightness,
                IntPoint.toFloatPoint(spineTop),
                IntPoint.toFloatPoint(spineBot), false));
        // spineTop is overwritten with the second reference point and no longer holds the edge
        // midpoint after this line.
        spineTop = GeometryUtils.quadAreaFloat(GeometryUtils.pickOffsetPoint(
                pr.getAngle(),
                lightness,
                IntPoint.toFloatPoint(spineBot),
                IntPoint.toFloatPoint(spineTop), false));
        GenericList<CandidateBarcode> union = new GenericList<>();
        for (int i = 0; i < clusters[0].length; i++)
        {
            if ((null == clusters[0][i]))
            {
                // Unlike the spacing loop, this window is not shifted back at the end, so with 10
                // slots and i = 8 only slots 5–9 are checked.
                int gapMin = MathUtil.max(0, i - mparams.searchRange);
                int gapMax = gapMin + 2 * mparams.searchRange;
                gapMax = MathUtil.min(clusters[1].length - 1, gapMax);

                GenericList<PointF2> converters = new GenericList<>();

                for (int j = gapMin; j <= gapMax; j++)
                {
                    if (j == i)
                        continue;
                    CandidateBarcode inv = clusters[1][j];
                    if (null != inv)
                    {
                        // A neighbour after the gap (j > i) steps toward spineTop's reference
                        // point and one before it toward challengeRight, by spacing × slot
                        // distance; for example, spacing 10 and a neighbour two slots away give
                        // 20.
                        IntPoint genericEt = challengeRight;
                        if (i < j)
                            genericEt = spineTop;
                        double length = height * MathUtil.abs(i - j);
                        PointF2 center = GeometryUtils.pickOffsetPoint(
                                pr.getAngle(),
                                length,
                                IntPoint.toFloatPoint(inv.info.center),
                                IntPoint.toFloatPoint(genericEt),
                                false);
                        converters.append(center);
                    }
                }
                if (converters.size() > 0)
                {
                    // The predicted centre is the mean of all predictions, rounded by adding 0.5
                    // before conversion.
                    double sumX = 0, sumY = 0;
                    for (int j = 0; j < converters.size(); j++)
                    {
                        sumX += converters.getItem(j).getX();
                        sumY += converters.getItem(j).getY();
                    }
                    IntPoint x = new IntPoint(
                            TypeHelper.convert(Double.valueOf(0.5 + sumX / converters.size()), 14),
                            TypeHelper.convert(Double.valueOf(0.5 + sumY / converters.size()), 14));
                    // A line through the centre at the angle of intersections meets both group
                    // sides, and those two points become the new candidate's ends, with their
                    // distance as its width.
                    LineGeometry kc = GeometryUtils.lineThroughPointAtAngleAltInt(intersections.getAngle(), x);
                    PointF2 intersection1 = GeometryUtils.intersectAxes(kc, side1).asFloatPoint();
                    PointF2 intersection2 = GeometryUtils.intersectAxes(kc, side2).asFloatPoint();
                    // Each end is widened along its side by half a unit, with a minimum of 1.5;
                    // unitSize 10 gives 5 and unitSize 2 gives 1.5.
                    double buffZone = MathUtil.maxOf(group.unitSize / 2.0, 1.5);
                    PointPair2 outref1 = GeometryUtils.offsetEndpointsByAngle(buffZone, side1.getAngle(), intersection1);
                    PointPair2 outref2 = GeometryUtils.offsetEndpointsByAngle(buffZone, side2.getAngle(), intersection2);
                    Quad bounds = GeometryUtils.pairCenterQuad(
                            new PointPair2(outref1),
                            new PointPair2(outref2));
                    BarcodeResult result = new BarcodeResult(DecodeType.MICRO_PDF_417, group.cluster.rnaIndexes[i]);
                    // Synthesized results carry quality 0, the group height and the spine angle
                    // rather than measured values.
                    result.quality = 0;
                    result.width = (float) GeometryUtils.distanceFloat(intersection1, intersection2);
                    result.height = (float) group.height;
                    result.angle = pr.getAngle();
                    result.bounds = bounds;
                    x.copyTo(result.center);

                    // The new candidate is marked resolved and tied to slot i's RNA index and
                    // cluster, and to the group itself.
                    CandidateBarcode invMPdf = new CandidateBarcode(result);
                    invMPdf.info.groupType = group.cluster.familyId;
                    invMPdf.resolved = true;
                    invMPdf.rnaIndex = group.cluster.rnaIndexes[i];
                    invMPdf.clusterIndex = group.cluster.clusters[i];
                    invMPdf.cluster = group;
                    union.append(invMPdf);
                }
            }
        }
        // New candidates are added only after every gap is processed, so they never feed the
        // spacing estimate or the predictions for other gaps; the list is then sorted with
        // ClusterComparator for this cluster layout.
        group.candidates.addAll(union);
        group.candidates.sort(new ClusterComparator(group.cluster));
        return 0 < union.size();
    }

    /**
     * Defaults for matchGroup: a width tolerance of 2 absolute and 20% relative (a member is
     * rejected only if both are exceeded), an angle limit of π/8, and searchRange slots on each
     * side of a slot.
     */
    protected static class MatchParams
    {
        public float maxAbsDiff = 2;
        public float maxRelDiff = 0.2f;
        public float maxAngle = (float) (0.125 * Math.PI);
        public int searchRange = 3;
    }
}
