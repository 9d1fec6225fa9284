/*
 * Finds candidate seal grids around a set of candidate points and returns each as a FitRange
 * holding two directions, two spacings and an origin. Two separate estimates are combined. One
 * takes a square region around the point nearest the points' centroid, Fourier-transforms it and
 * reads two directions and periods from spectrum peaks. The other measures the direction and
 * length of chords between candidate points, clusters them by direction, and pairs clusters whose
 * geometry fits the module size; both paths share the same origin point, and the abort check is
 * consulted between stages.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.codec.core.engine.internal.fourier.BitOps;
import com.belvovio.signature.internal.c.a.b.internal.fourier.ComplexBitmap;
import com.belvovio.signature.internal.codec.core.engine.internal.fourier.ImageCropper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.engine.internal.tuples.Counts;
import com.belvovio.signature.internal.codec.core.engine.internal.tuples.Pair;

class SealLocator {
    /**
     * The spectrum-based candidate, when one exists, comes first, followed by any chord-based
     * candidates; the returned list may be empty.
     */
    public static GenericList<FitRange> detectSeals(ByteBitmap2 image, FitContext ctx, AbortCheck abort) {
        GenericList<FitRange> results = new GenericList<FitRange>();

        FitRange best0 = buildCandidate(image, ctx.getPoints(), ctx.getRadius());
        if(best0 != null) {
            results.append(best0);
        }

        // The abort check runs again before the chord pass starts.
        abort.shouldAbort(true);
        results.addRange(pairCandidates(ctx.getPoints(), ctx.getRadius(), abort));

        return results;
    }

    /**
     * Runs collectChords, groupArcs and filterArcs in that order, each consuming the previous
     * output; at least two direction groups are needed before any pair can be formed.
     */
    private static GenericList<FitRange> pairCandidates(GenericList<IntPoint> cand, double module, AbortCheck abort) {
        GenericList<FitRange> results = new GenericList<FitRange>();

        abort.shouldAbort(true);
        GenericList<Pair<Double, Double>> phis = collectChords(cand, module);
        if(phis.size() == 0) {
            return results;
        }

        abort.shouldAbort(true);
        GenericList<Pair<Double, GenericList<Double>>> lines = groupArcs(phis);
        if(lines.size() < 2) {
            return results;
        }

        abort.shouldAbort(true);
        GenericList<Counts<Double, Double, Integer>> clusters = filterArcs(lines);
        // The origin is taken from the same nearest-to-centroid point that buildCandidate uses.
        IntPoint origin0 = nearestToCentroid(cand).copy();

        // Clusters arrive sorted by angle, and i < j visits each unordered pair once.
        for(int i = 0; i < clusters.size() - 1; i++) {
            for(int j = i + 1; j < clusters.size(); j++) {
                double angle1 = clusters.getItem(i).angle;
                double angle2 = clusters.getItem(j).angle;
                double r1 = clusters.getItem(i).mean;
                double r2 = clusters.getItem(j).mean;

                // Pairs of directions less than PI/3 apart are rejected.
                if(GeometryUtils.normalizedAngleDiff(angle1, angle2) < Math.PI / 3.0) {
                    continue;
                }
                // By the law of cosines, with theta the angle difference, this is the length of
                // the sum of the two steps, and the next value is the length of their difference:
                // the two diagonals of the parallelogram they span. Both must lie within 1.6 to
                // 3.0 times the module. Example: module 5, r1 = r2 = 6, theta = PI/2 gives both
                // diagonals 8.49, inside [8, 15], so the pair is kept; with r1 = r2 = 5 both are
                // 7.07 and the pair is rejected.
                double width = MathUtil.sqrt(r1 * r1 + r2 * r2 + 2.0 * r1 * r2 * MathUtil.cos(GeometryUtils.normalizedAngleDiff(angle1, angle2)));
                if(width > module * 2.0 * 1.5 || width < module * 2.0 * 0.8) {
                    continue;
                }

                double height = MathUtil.sqrt(r1 * r1 + r2 * r2 - 2.0 * r1 * r2 * MathUtil.cos(GeometryUtils.normalizedAngleDiff(angle1, angle2)));
                if(height > module * 2.0 * 1.5 || height < module * 2.0 * 0.8) {
                    continue;
                }

                results.append(new FitRange(angle1, angle2, r1, r2, origin0.copy()));
            }
        }

        return results;
    }

    /**
     * Turns each direction group into (angle, mean short distance, count), keeps only clusters
     * whose count exceeds one, and returns them in ascending angle order.
     */
    private static GenericList<Counts<Double, Double, Integer>> filterArcs(GenericList<Pair<Double, GenericList<Double>>> arcLines) {
        GenericList<Counts<Double, Double, Integer>> clusters = new GenericList<Counts<Double, Double, Integer>>();
        for(int i = 0; i < arcLines.size(); i++) {
            double angle = arcLines.getItem(i).key;
            GenericList<Double> members = arcLines.getItem(i).value;

            // average the shortest distances that lie within 20% of the minimum
            members.sort2();
            double sum = members.getItem(0);
            int j;
            // On exit j is the number of accepted values, because the loop breaks at the first
            // ratio of 1.2 or more, or ends at size. Example: sorted [10, 11, 12.5] accepts 11
            // (ratio 1.1) and stops at 12.5 (ratio 1.25), so j = 2 and the mean is 10.5.
            for(j = 1; j < members.size(); j++) {
                if(members.getItem(j) / members.getItem(0) < 1.2) {
                    sum += members.getItem(j);
                }
                else {
                    break;
                }
            }

            clusters.append(new Counts<Double, Double, Integer>(angle, sum / j, j));
        }

        // Sorting by count, highest first, lets the loop below cut at the first cluster with count
        // 1, since no later cluster can have more.
        clusters.sortWith(new GenericComparer<Counts<Double, Double, Integer>>() {
            @Override
            public int compare(Counts<Double, Double, Integer> a, Counts<Double, Double, Integer> b) {
                return b.count - a.count;
            }
        });
        int i;
        for(i = 0; i < clusters.size(); i++) {
            if(clusters.getItem(i).count > 1) {
                continue;
            }
            else {
                break;
            }
        }

        // Removes everything from index i to the end, that is, size - i clusters.
        if(i != clusters.size()) {
            clusters.removeRange(i, clusters.size() - i);
        }

        // The surviving clusters are returned in ascending angle order.
        clusters.sortWith(new GenericComparer<Counts<Double, Double, Integer>>() {
            @Override
            public int compare(Counts<Double, Double, Integer> a, Counts<Double, Double, Integer> b) {
                return MathUtil.signum(a.angle - b.angle);
            }
        });

        return clusters;
    }

    /**
     * Merges runs of neighbouring chords less than PI/30 apart in angle into groups, each holding
     * the mean angle and its members' distances. The input must be sorted by angle and non-empty,
     * because the first and last items are read unconditionally.
     */
    private static GenericList<Pair<Double, GenericList<Double>>> groupArcs(GenericList<Pair<Double, Double>> arcLines) {
        GenericList<Pair<Double, GenericList<Double>>> groups = new GenericList<Pair<Double, GenericList<Double>>>();
        double phi_threshold = Math.PI / 30.0;

        int i = 0;
        int j = arcLines.size() - 1;

        // the first and last angles are close across the wrap-around at PI: merge them into one group
        if(arcLines.getItem(0).key + Math.PI - arcLines.getItem(arcLines.size() - 1).key < phi_threshold) {
            // Leading items get PI added so they average together with the trailing items near the
            // top of the range, and the mean is shifted back by PI when it exceeds PI/2. Example:
            // keys -1.55 and 1.56 give -1.55 + PI - 1.56 ≈ 0.03 < 0.105; phi0 = (1.5916 + 1.56) /
            // 2 ≈ 1.5758 > PI/2, which becomes about -1.566.
            double phi0 = arcLines.getItem(i).key + Math.PI;
            GenericList<Double> merged0 = new GenericList<Double>();
            merged0.append(arcLines.getItem(0).value);
            for(i = 1; i < arcLines.size(); i++) {
                if(arcLines.getItem(i).key - arcLines.getItem(i - 1).key < phi_threshold) {
                    phi0 += (arcLines.getItem(i).key + Math.PI);
                    merged0.append(arcLines.getItem(i).value);
                }
                else {
                    break;
                }
            }

            // If every item joined the leading run, nothing is left to group and an empty list is
            // returned.
            if(i == arcLines.size()) {
                return groups;
            }

            phi0 += arcLines.getItem(j).key;
            merged0.append(arcLines.getItem(j).value);
            // The trailing run is gathered backwards from the last item and stops before reaching
            // index i.
            for(j--; j > i; j--) {
                if(arcLines.getItem(j + 1).key - arcLines.getItem(j).key < phi_threshold) {
                    phi0 += arcLines.getItem(j).key;
                    merged0.append(arcLines.getItem(j).value);
                }
                else {
                    break;
                }
            }

            phi0 /= merged0.size();
            if(phi0 > Math.PI / 2) {
                phi0 -= Math.PI;
            }
            groups.append(new Pair<Double, GenericList<Double>>(phi0, merged0));
        }

        // The remaining items from i towards j are split into runs, with a new group starting at
        // each gap of PI/30 or more.
        while(i != j) {
            double phi = arcLines.getItem(i).key;
            GenericList<Double> merged = new GenericList<Double>();
            merged.append(arcLines.getItem(i).value);

            i = (i + 1) % arcLines.size();
            while(i != j) {
                // At i == 0 the previous-item index wraps to the last item.
                if(arcLines.getItem(i).key - arcLines.getItem(i - 1 == -1 ? arcLines.size() - 1 : i - 1).key < phi_threshold) {
                    phi += arcLines.getItem(i).key;
                    merged.append(arcLines.getItem(i).value);
                }
                else {
                    break;
                }

                i = (i + 1) % arcLines.size();
            }

            groups.append(new Pair<Double, GenericList<Double>>(phi / merged.size(), merged));
        }

        // Largest groups come first, so the cut below is measured against the biggest group.
        groups.sortWith(new GenericComparer<Pair<Double, GenericList<Double>>>() {
            @Override
            public int compare(Pair<Double, GenericList<Double>> a, Pair<Double, GenericList<Double>> b) {
                return  b.value.size() - a.value.size();
            }
        });
        int k;
        for(k = 0; k < groups.size(); k++) {
            // A group with under 45% of the largest group's members is dropped together with all
            // groups after it. Example: if the largest has 10 members, a group of 4 is cut but a
            // group of 5 stays.
            if(groups.getItem(k).value.size() * 1.0 / groups.getItem(0).value.size() < 0.45) {
                break;
            }
        }

        if(k != groups.size()) {
            groups.removeRange(k, groups.size() - k);
        }

        return groups;
    }

    /**
     * Builds (angle, distance) for every unordered pair of points whose distance lies within
     * [module, 3 * module]. It then sorts the list by ascending angle, which groupArcs needs for
     * its neighbour comparisons; the cost grows with the square of the point count.
     */
    private static GenericList<Pair<Double, Double>> collectChords(GenericList<IntPoint> cand, double module) {
        GenericList<Pair<Double, Double>> phis = new GenericList<Pair<Double, Double>>();
        for(int i = 0; i < cand.size(); i++) {
            for(int j = i + 1; j < cand.size(); j++) {
                double distance = GeometryUtils.distanceFloatInt(cand.getItem(i).copy(), cand.getItem(j).copy());
                if(distance < module || distance > 3.0 * module) {
                    continue;
                }

                double angle = new LineGeometry(cand.getItem(i).copy(), cand.getItem(j).copy()).getAngle();
                phis.append(new Pair<Double, Double>(angle, distance));
            }
        }
        phis.sortWith(new GenericComparer<Pair<Double, Double>>() {
            @Override
            public int compare(Pair<Double, Double> a, Pair<Double, Double> b) {
                return MathUtil.signum(a.key - b.key);
            }
        });

        return phis;
    }

    // picks the two brightest spectrum peaks whose directions from the center differ enough
    private static PointPair2 findEndpoints(ByteBitmap2 spectra) {
        // After swapQuadrants the zero frequency sits at the center, so zeroing that pixel keeps
        // it from being picked as a peak.
        IntPoint origin = new IntPoint(spectra.width / 2, spectra.height / 2);
        spectra.setPixel(origin.copy(), (byte)0x00);

        GenericList<IntPoint> CC = collectExtremePoints(spectra, origin.copy());

        int y = -1;
        int x = -1;
        // Only pairs whose axes through the center meet at no less than the threshold angle
        // qualify. Of those, the pair with the largest unsigned brightness sum wins, and null is
        // returned if none qualifies.
        for(int i = 0; i < 4; i++) {
            for(int j = i + 1; j < 4; j++) {
                if(GeometryUtils.angleBetweenAxes(new LineGeometry(CC.getItem(i), origin), new LineGeometry(CC.getItem(j), origin)) < 1.413716694115407) {
                    continue;
                }

                if(y == -1 || (spectra.getPixel(CC.getItem(y)) & 0xFF) + (spectra.getPixel(CC.getItem(x)) & 0xFF) < (spectra.getPixel(CC.getItem(i)) & 0xFF) + (spectra.getPixel(CC.getItem(j)) & 0xFF)) {
                    y = i;
                    x = j;
                }
            }
        }

        if(y == -1) {
            return null;
        }

        return new PointPair2(CC.getItem(y).copy(), CC.getItem(x).copy());
    }

    // four brightest pixels of the upper half, brightest first
    private static GenericList<IntPoint> collectExtremePoints(ByteBitmap2 spectra, IntPoint origin) {
        // The list starts with four copies of the zeroed center, so with the >= test any scanned
        // pixel displaces them, and a later pixel of equal brightness is placed ahead of an
        // earlier one.
        spectra.setPixel(origin.copy(), (byte)0x00);
        GenericList<IntPoint> CC = new GenericList<IntPoint>();

        CC.append(origin.copy());
        CC.append(origin.copy());
        CC.append(origin.copy());
        CC.append(origin.copy());
        // Rows up to and including the middle row are scanned, and the scan stops just before the
        // center pixel.
        for(int y = 0; y < spectra.height / 2 + 1; y++) {
            for(int x = 0; x < spectra.width; x++) {
                if(y == spectra.height / 2 && x == spectra.width / 2) {
                    break;
                }

                int i;
                for(i = 0; i < 4; i++) {
                    if((spectra.getPixel(x, y) & 0xFF) >= (spectra.getPixel(CC.getItem(i)) & 0xFF)) {
                        // Shifts the entries from index i down one slot, dropping the fourth,
                        // before inserting the new point at i.
                        for(int j = 3; j >= i + 1; j--) {
                            CC.setItem(j, CC.getItem(j - 1).copy());
                        }
                        CC.setItem(i, new IntPoint(x, y));
                        break;
                    }
                }
            }
        }

        return CC;
    }

    /**
     * The side is eight times the rounded module size, limited by TypeHelper.clampBits and then
     * enlarged by BitOps.paddingFor; the square is centred on origin. Example: ms 5.4 rounds to 5,
     * giving 40 before padding.
     */
    private static Rect2 boundingSquare(IntPoint origin, double ms) {
        int dim = TypeHelper.clampBits(MathUtil.round(ms), 14) * 8;
        dim += BitOps.paddingFor(dim);

        return new Rect2(origin.getX() - dim / 2, origin.getY() - dim / 2, dim, dim);
    }

    private static IntPoint nearestToCentroid(GenericList<IntPoint> cand) {
        IntPoint centroid = new IntPoint(0, 0);
        for(int i = 0; i < cand.size(); i++) {
            centroid.setX(centroid.getX() + cand.getItem(i).getX());
            centroid.setY(centroid.getY() + cand.getItem(i).getY());
        }
        // Integer division truncates the centroid, and cand must be non-empty here.
        centroid.setX(centroid.getX() / cand.size());
        centroid.setY(centroid.getY() / cand.size());

        double d = GeometryUtils.distanceFloatInt(centroid, cand.getItem(0));
        int s = 0;
        for(int j = 1; j < cand.size(); j++) {
            double d0 = GeometryUtils.distanceFloatInt(centroid, cand.getItem(j));
            // The strict comparison keeps the earliest point when distances tie.
            if(d0 < d) {
                s = j; d = d0;
            }
        }

        // Returns the list's own element, which is why callers copy it.
        return cand.getItem(s);
    }

    /**
     * Estimates two directions and spacings from the spectrum of a square around the central
     * point. It returns null when the square leaves the image, when no qualifying peak pair
     * exists, or when the two peak directions are less than PI/4 apart.
     */
    private static FitRange buildCandidate(ByteBitmap2 source, GenericList<IntPoint> cand, double module) {
        IntPoint origin0 = nearestToCentroid(cand).copy();

        Rect2 roiRect = boundingSquare(origin0.copy(), module).normalize();
        // Any square not lying fully inside the image yields no candidate.
        if(roiRect.left() < 0 || roiRect.right() >= source.width || roiRect.top() < 0 || roiRect.bottom() >= source.height) {
            return null;
        }

        ByteBitmap2 roi = BitmapTransforms.cropRegion(source, roiRect.normalize());
        IntPoint origin = new IntPoint();
        IntPoint[] __ = { origin };
        // The crop offset comes back through the one-element array and is then copied into origin.
        roi = ImageCropper.cropWithOffset(roi, 0, __, (byte)0xFF);
        __[0].copyTo(origin);

        // swapQuadrants moves the zero frequency to the center, which is the point findEndpoints
        // treats as its origin.
        ComplexBitmap complex = BitOps.forwardTransform(new ComplexBitmap(roi), true);
        PointPair2 res = findEndpoints(complex.swapQuadrants());
        if(res == null) {
            return null;
        }

        // Peak positions are measured from the center of the cropped region.
        IntPoint origin0_sp = new IntPoint(roi.width / 2, roi.height / 2);
        LineGeometry line2 = new LineGeometry(res.first.copy(), origin0_sp.copy());
        LineGeometry line3 = new LineGeometry(res.second.copy(), origin0_sp.copy());
        if(GeometryUtils.normalizedAngleDiff(line2.getAngle(), line3.getAngle()) < Math.PI / 4.0) {
            return null;
        }

        double r0_sp = GeometryUtils.distanceFloatInt(res.first, origin0_sp);
        double r1_sp = GeometryUtils.distanceFloatInt(res.second, origin0_sp);
        // r is the half-diagonal of the region. A peak farther from the center means a shorter
        // spacing, so each spacing is 1.35 * r divided by that peak's distance. Example: a 64 by
        // 64 region gives r ≈ 45.25, and a peak 8 pixels out gives 1.35 * 45.25 / 8 ≈ 7.64.
        double r = GeometryUtils.distanceFloatInt(new IntPoint(0, 0), origin0_sp);

        return new FitRange(line2.getAngle(), line3.getAngle(), 1.35 * r / r0_sp, 1.35 * r / r1_sp, origin0.copy());
    }

}
