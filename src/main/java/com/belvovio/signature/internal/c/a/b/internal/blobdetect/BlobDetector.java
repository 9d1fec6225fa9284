/*
 * Finds circular blobs by voting. Nonzero pixels of a Canny pass over refMap become candidates.
 * For each radius in the range, every candidate votes for foreground refMap cells on a ring around
 * it, and cells whose votes per ring sample beat a ratio become keypoints. These keypoints, sorted
 * by radius then position, are merged into vote-weighted averages of nearby groups with similar
 * radius. Survivors are kept only where most of a small square in sourceMap is zero. abortCheck is
 * polled between stages and inside the long loops.
 */
package com.belvovio.signature.internal.c.a.b.internal.blobdetect;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.CannyEdgeDetector;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.shaded.engine.core.internal.tuple.Counts;
import com.belvovio.signature.internal.shaded.engine.core.internal.spatial.ResultHolder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;
import com.belvovio.signature.internal.point.ShortPoint;

import java.util.List;

public class BlobDetector {

    public static GenericList<Keypoint> detectBlobs(ByteBitmap2 refMap, ByteBitmap2 sourceMap, int startRadius, int endRadius, int radiusStep, AbortCheck abortCheck) {

        //Canny Detector
        byte lowerThreshold = (byte) 20;
        byte upperThreshold = (byte) 100;

        abortCheck.shouldAbort(false);
        // 20 and 100 are passed as the detector's low and high thresholds, and any nonzero output
        // pixel later becomes a vote source.
        ByteBitmap2 cannyMap = CannyEdgeDetector.detectEdges(refMap, lowerThreshold, upperThreshold);

        GenericList<ShortPoint> candidates = collectCandidates(cannyMap, abortCheck);

        double voteRatioThresholdPerPoint = 0.4;

        abortCheck.shouldAbort(false);
        // A ratio of 0.4 means a cell needs more than 40% as many votes as the ring has samples.
        // At radius 6 the ring has 20 samples, so a cell needs 9 or more votes.
        GenericList<Keypoint> result = collectBlobs(candidates, refMap, startRadius, endRadius, radiusStep, voteRatioThresholdPerPoint, abortCheck);

        abortCheck.shouldAbort(false);
        // The stricter 0.8 ratio is tested against each merged group's summed votes, not against
        // single cells.
        result = mergeClusters(result, 0.8, abortCheck);

        abortCheck.shouldAbort(false);
        result = filterByCoverage(sourceMap, result, abortCheck);

        return result;
    }

    /**
     * Runs one voting pass per radius from startRadius up to endRadius inclusive. Each pass gets a
     * fresh grid, so votes never mix across radii. Results from all passes are sorted so that
     * mergeClusters seeds groups from the smallest radius first.
     */
    private static GenericList<Keypoint> collectBlobs(GenericList<ShortPoint> points1, ByteBitmap2 refMap, int startRadius, int endRadius, int radiusStep, double voteRatioThresholdPerPoint, AbortCheck abortCheck) {

        GenericList<Keypoint> result = new GenericList<Keypoint>();

        for (int radius = startRadius; radius <= endRadius; radius += radiusStep) {

            // The grid is indexed [x][y], while bitmap data is row-major.
            int[][] votes = new int[refMap.width][refMap.height];

            int maxShift = radius;

            int voteUnit = 1;

            double boundaryCoverage = 0.0;

            // Inner and outer ring are both radius, so exactly one ring of offsets is built.
            GenericList<Counts<Integer, Integer, Integer>> offsets = buildRingOffsets(radius, maxShift, 1);


            for (int ci = 0; ci < points1.size(); ci++) {

                abortCheck.shouldAbort(false);

                short x = points1.get(ci).x;
                short y = points1.get(ci).y;
                for (int i = 0; i < offsets.size(); i++) {
                    {
                        int u = x + offsets.get(i).dx;
                        int v = y + offsets.get(i).dy;

                        if (ScanUtil.isForeground(refMap, u, v)) {
                            // A cell gains one vote for each candidate and offset that reaches it.
                            // Repeated offsets after rounding also add up.
                            votes[u][v] += voteUnit;
                        }
                    }

                }
            }


            for (int i = 0; i < DotNetArray.span(votes, 2).getLength(0); i++) {

                abortCheck.shouldAbort(false);

                for (int j = 0; j < DotNetArray.span(votes, 2).getLength(1); j++) {
                    // boundaryCoverage stays 0.0, so the test is just votes / scaleFor(radius) >
                    // voteRatioThresholdPerPoint.
                    if (votes[i][j] * 1.0 / scaleFor(radius) > (boundaryCoverage + voteRatioThresholdPerPoint)) {
                        result.append(new Keypoint(i, j, radius, votes[i][j]));
                    }


                }
            }
        }


        // Order by radius, then by x, then by y
        result.sortWith(new GenericComparer<Keypoint>() {
            @Override
            public int compare(Keypoint x, Keypoint y) {
                // Taking the sign of each difference gives -1, 0 or 1 at every step.
                int result = MathUtil.sign((x.getRadius() - y.getRadius()));
                if (result != 0) {
                    return result;
                }
                result = MathUtil.sign((x.getLocation().getX() - y.getLocation().getX()));
                if (result != 0) {
                    return result;
                }
                return MathUtil.sign((x.getLocation().getY() - y.getLocation().getY()));
            }
        });

        return result;
    }

    /**
     * Reads the edge map row-major, turning index i into x = i % width and y = i / width. With
     * width 100, index 250 gives (50, 2). Capacity is preset to a fifth of the pixel count.
     */
    private static GenericList<ShortPoint> collectCandidates(ByteBitmap2 cannyMap, AbortCheck abortCheck) {
        GenericList<ShortPoint> candidates = new GenericList<ShortPoint>(TypeHelper.toInt(cannyMap.data.length * 0.2, 14));
        for (int i = 0; i < cannyMap.data.length; i++) {
            if ((cannyMap.data[i] & 0xff) > 0) {

                abortCheck.shouldAbort(false);

                candidates.append(new ShortPoint((short) (i % cannyMap.width), (short) (i / cannyMap.width)));
            }
        }
        return candidates;
    }


    /**
     * Builds (r, dx, dy) triples for each ring from innerR to outerR. Each ring has scaleFor(r)
     * evenly spaced angles but lies at distance r / 2. For r = 6, the 20 offsets are 3 pixels
     * away, starting at (3, 0).
     */
    private static GenericList<Counts<Integer, Integer, Integer>> buildRingOffsets(int innerR, int outerR, int step) {
        GenericList<Counts<Integer, Integer, Integer>> list = new GenericList<Counts<Integer, Integer, Integer>>();
        for (int r = innerR; r <= outerR; r += step) {
            double[] ang = sampleAngles(r);
            double radius = (r * 1.0 / 2.0);

            for (int i = 0; i < ang.length; i++) {
                int dx = TypeHelper.toInt(MathUtil.round(MathUtil.cos(ang[i]) * radius), 14);
                int dy = TypeHelper.toInt(MathUtil.round(MathUtil.sin(ang[i]) * radius), 14);
                list.append(new Counts<Integer, Integer, Integer>(r, dx, dy));
            }
        }
        return list;
    }

    /**
     * Greedy grouping over the sorted input. Each keypoint still in holder seeds a group of
     * neighbours with similar radius. The group is replaced by its weighted average, and all
     * members are removed so they cannot seed or join a later group. Both limits grow
     * exponentially with radius: r = 4 gives a 4-pixel neighbourhood and radius tolerance 2, while
     * r = 8 gives 16 and 4.
     */
    private static GenericList<Keypoint> mergeClusters(GenericList<Keypoint> input, double voteRatioPerPoint, AbortCheck abortCheck) {
        ResultHolder<Keypoint> holder = new ResultHolder<Keypoint>(input);
        GenericList<Keypoint> selected = new GenericList<Keypoint>();
        for (int i = 0; i < input.size(); i++) {

            abortCheck.shouldAbort(false);

            Keypoint item = input.get(i);
            if (holder.contains(item)) {
                double scaledNeighborhoodRadius = MathUtil.pow(2, (double) item.getRadius() * 0.5);
                double scaledR = MathUtil.pow(2, (double) item.getRadius() * 0.25);
                List<Keypoint> neighbors = holder.findWithin(item.getLocation().copy(), scaledNeighborhoodRadius);

                GenericList<Keypoint> group = new GenericList<Keypoint>(); //neighbors with scaled r in range

                for (int j = 0; j < neighbors.size(); j++) {
                    if (!(MathUtil.abs(neighbors.get(j).getRadius() - item.getRadius()) > scaledR)) {
                        group.append(neighbors.get(j));

                    }
                }

                abortCheck.shouldAbort(false);

                Keypoint merged = averageBlob(group);
                // The merged weight sums the group's votes, so several weak cells together can
                // pass.
                if ((merged.weight * 1.0 / scaleFor(merged.getRadius())) > voteRatioPerPoint) {
                    selected.append(merged);

                }

                abortCheck.shouldAbort(false);

                for (int j = 0; j < group.size(); j++) {
                    holder.remove(group.get(j));
                }
            }
        }
        return selected;
    }

    /**
     * Keeps a keypoint when more than 60% of the square of side 2r + 1 around it is 0 in
     * sourceImage, with r = round(radius / 3). For radius 6, r is 2, so at least 16 of the 25
     * pixels must be zero. Pixels outside the image read as -1, which is 255 unsigned, so they
     * never count.
     */
    private static GenericList<Keypoint> filterByCoverage(ByteBitmap2 sourceImage, GenericList<Keypoint> candidates, AbortCheck abortCheck) {
        GenericList<Keypoint> result = new GenericList<Keypoint>();
        for (int i = 0; i < candidates.size(); i++) {

            abortCheck.shouldAbort(false);

            int r = TypeHelper.toInt(MathUtil.round(candidates.get(i).getRadius() * 1.0 / 3.0), 14);
            int count = 0;
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    if ((sourceImage.getPixelOrDefault(candidates.get(i).getLocation().getX() + x, candidates.get(i).getLocation().getY() + y, (byte) -1) & 0xFF) == 0) {
                        count++;
                    }
                }
            }
            if (count > ((r * 2 + 1) * (r * 2 + 1)) * 0.6) {
                result.append(candidates.get(i));
            }
        }
        return result;
    }

    /**
     * Serves both as a ring's sample count and as the divisor for vote ratios. Radius 6 gives 20;
     * radius 1 gives 0.
     */
    private static int scaleFor(int r) {
        return (r - 1) * 4;
    }

    /**
     * Averages x, y and radius weighted by each member's votes, and the summed votes become the
     * new weight. For example, (10, 10) with weight 6 and (14, 10) with weight 2 give x = (60 +
     * 28) / 8 = 11.
     */
    private static Keypoint averageBlob(GenericList<Keypoint> group) {
        double xSum = 0;
        double ySum = 0;
        double rSum = 0;
        int votesSum = 0;
        for (int idx = 0; idx < group.size(); idx++) {
            xSum += group.get(idx).getLocation().getX() * group.get(idx).weight;
            ySum += group.get(idx).getLocation().getY() * group.get(idx).weight;
            rSum += group.get(idx).getRadius() * group.get(idx).weight;
            votesSum += group.get(idx).weight;
        }

        int x = TypeHelper.toInt(MathUtil.round(xSum * 1.0 / votesSum), 14);
        int y = TypeHelper.toInt(MathUtil.round(ySum * 1.0 / votesSum), 14);
        int r = TypeHelper.toInt(MathUtil.round(rSum * 1.0 / votesSum), 14);

        Keypoint merged = new Keypoint(x, y, r, votesSum);

        return merged;
    }

    /**
     * Angles run idx / steps * 2π. Radius 6 gives 20 angles 18 degrees apart; radius 1 gives none.
     */
    private static double[] sampleAngles(int r) {
        int steps = scaleFor(r);
        double step = 2 * 3.14159265358979323846 / steps;
        double[] ang = new double[steps];
        for (int idx = 0; idx < ang.length; idx++) {
            ang[idx] = (idx * 1.0 / steps)
                    * 3.14159265358979323846 * 2;
        }
        return ang;
    }

}
