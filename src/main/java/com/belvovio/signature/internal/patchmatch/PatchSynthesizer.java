/*
 * Refines a nearest-neighbor field that links each destination pixel to a source pixel, in the
 * manner of PatchMatch. randomSearch seeds the field: for each destination pixel it draws random
 * source positions from that pixel's neighborhood until a whole patch fits, then stores the match
 * and its squared color distance. propagateSearch improves stored entries: it tries the matches of
 * two neighboring pixels shifted by one step, then samples around the best match with a halving
 * radius, and writes back only improvements. Both methods share the layout of nnf.getDistances():
 * two doubles per destination linear index, the source match index (y * w2 + x) and then its
 * distance.
 */
package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.utilities.GenericSet;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.utilities.Pair;
import com.belvovio.signature.internal.utilities.RasterImage2;
import com.belvovio.signature.internal.utilities.SubtractiveRandom;

public class PatchSynthesizer {
    /**
     * Performs a random search over the nearest neighbor field.
     *
     * @param nnf          The near-neighbor field.
     * @param destImage    The destination image.
     * @param srcImage     The source image.
     * @param areasMapping The search areas mapping.
     * @param destArea     The destination area.
     * @param patchSize    Size of the patch.
     */
    public final void randomSearch(final NearestNeighborField nnf,
                                   RasterImage2 destImage,
                                   RasterImage2 srcImage,
                                   AreaMap areasMapping,
                                   Area2 destArea,
                                   byte patchSize) {
        if (nnf == null) throw new ArgumentNullException("nnf");
        if (destImage == null) throw new ArgumentNullException("destImage");
        if (srcImage == null) throw new ArgumentNullException("srcImage");
        if (areasMapping == null) throw new ArgumentNullException("areasMapping");
        if (destArea == null) throw new ArgumentNullException("destArea");

        double[] distances = nnf.getDistances();
        // patchSize is read as unsigned, so a patch is fieldSize by fieldSize; a size of 7 gives
        // 49 grid slots.
        int fieldSize = patchSize & 0xFF;
        int fieldArea = fieldSize * fieldSize;

        int w1 = destImage.getWidth();
        int w2 = srcImage.getWidth();

        double bestDist;
        final int[] idx = new int[1];
        int match = 0;
        SubtractiveRandom rnd = SubtractiveRandom.create();
        int i, j;

        i = 0;
        // The scan covers deInt[0] through deInt[getWidth() - 1], so it visits only as many
        // fill-mask pixels as the mapping width.
        j = areasMapping.getWidth() - 1;

        Area2 destFillMask = areasMapping.getResult();
        int[] deInt = destFillMask.toIndices(w1);

        Area2 fillArea = destFillMask.intersectWith(destArea);
        // Only pixels in both the fill mask and destArea count as valid destination slots; any
        // other slot in gridDest is set to -1.
        final int[] destAreaIdx = fillArea.toIndices(w1);

        Neighborhood[] neighborhoods = areasMapping.computeMapping(w1, w2, true);
        GenericSet<Integer> realDestAreaSet = new GenericSet<Integer>(
                BaseArray.addFixed(BaseArray.wrapArray(destAreaIdx)));

        // copy() rebuilds the row and column sets from the index arrays, so the searches below use
        // fresh sets rather than those held by the mapping's neighborhoods.
        Neighborhood[] realNeighborhoods = new Neighborhood[neighborhoods.length];
        for (int ii = 0; ii < neighborhoods.length; ii++) {
            realNeighborhoods[ii] = neighborhoods[ii].copy();
        }

        final int[] gridDest = new int[fieldArea];
        final int[] gridSource = new int[fieldArea];

        boolean complete = false;
        int k;

        int index = i;
        int localJ = j;
        int[] localDestIndices = deInt;
        double[] srcA = destImage.getPixels();
        double[] srcB = srcImage.getPixels();

        // A one-element array lets fillPatchIndices report whether every grid slot was found in
        // the set it was given.
        boolean[] completeRef = new boolean[]{complete};

        while (index <= localJ) {
            // *** SCAN LOOP *** / /

            // get destination spot
            idx[0] = localDestIndices[index];
            // The linear index is split into coordinates with the destination width; with w1 =
            // 100, index 1234 gives x = 34 and y = 12.
            int x = idx[0] % w1;
            int y = idx[0] / w1;

            PatchIndexer.fillPatchIndices(gridDest, x, y, fieldSize, w1, realDestAreaSet, completeRef);
            // Each pixel owns two slots in distances, so pixel 1234 uses 2468 for the match and
            // 2469 for the distance.
            int k2 = idx[0] * 2;

            // find the neighborhood given the target position

            Neighborhood neighborhood = Query.from(Neighborhood.class, BaseArray.wrapArray(realNeighborhoods))
                    .first(new Delegates.Selector2<Neighborhood, Boolean>() {
                        @Override
                        public Boolean invoke(Neighborhood n) {
                            // idx is a final one-element array so that this anonymous selector can
                            // read the current pixel; the first neighborhood whose column set
                            // holds the pixel is the one searched.
                            return n.getColSet().containsItem(idx[0]);
                        }
                    });

            boolean scanning = true;
            byte k1 = 0;

            int totalLength = neighborhood.getRowIndices().length;
            // The draw loop stops at the first source patch that lies wholly in the row set, after
            // 32 draws, or once it has made as many draws as there are candidate rows.
            complete = false;

            // *** SEARCH LOOP *** / /
            while (scanning) {
                scanning = !complete && (k1 & 0xFF) < 32 &&
                        (k1 & 0xFF) < totalLength;

                if (scanning) {
                    // The candidate is a random entry of the neighborhood's row indices, decoded
                    // with the source width w2.
                    k = rnd.nextIntBelow(totalLength);
                    match = neighborhood.getRowIndices()[k];
                    x = match % w2;
                    y = match / w2;

                    PatchIndexer.fillPatchIndices(gridSource, x, y, fieldSize, w2,
                            neighborhood.getRowSet(), completeRef);
                    // If no draw succeeds, the last drawn match and its partial grid are kept
                    // anyway.
                    complete = completeRef[0];
                }

                // k1 is a byte but is compared as unsigned and never passes 32, so it cannot wrap.
                k1++;
            }

            // calculate new distance
            bestDist = PatchDistance.computeDistance(gridDest, gridSource,
                    Double.MAX_VALUE,
                    srcA, srcB,
                    destImage, srcImage,
                    fieldArea);

            // store nearest-neighbor along with new distance value
            distances[k2 + 0] = match;
            // The distance was computed with no cap, so it is the full sum, and each grid slot
            // left at -1 adds computeDistance's fixed penalty.
            distances[k2 + 1] = bestDist;
            index++;
        }
    }

    /**
     * Propagates the search.
     *
     * @param nnf          The near-neighbor field.
     * @param destImage    The destination image.
     * @param srcImage     The source image.
     * @param areasMapping The search areas mapping.
     * @param destArea     The destination area.
     * @param patchSize    Size of the patch.
     * @param direction    The direction.
     */
    public final void propagateSearch(final NearestNeighborField nnf,
                                              RasterImage2 destImage,
                                              RasterImage2 srcImage,
                                              AreaMap areasMapping,
                                              Area2 destArea,
                                              byte patchSize,
                                              Direction2 direction) {
        if (nnf == null) throw new ArgumentNullException("nnf");
        if (destImage == null) throw new ArgumentNullException("destImage");
        if (srcImage == null) throw new ArgumentNullException("srcImage");
        if (areasMapping == null) throw new ArgumentNullException("areasMapping");
        if (destArea == null) throw new ArgumentNullException("destPixelsArea");

        // The offsets are subtracted from the pixel, so Forward checks the pixels to the left and
        // above, and Backward checks those to the right and below.
        final byte sign = (byte) (direction == Direction2.Forward ? 1 : -1);
        final byte[][] gridNeighbor = {
                new byte[]{sign, 0},
                new byte[]{0, sign}};
        // pSearchIterations caps the samples per radius, dampingFactor halves the radius on each
        // pass, and maxSearchRadius caps the first radius.
        final int pSearchIterations = 5;
        final double dampingFactor = 0.5;
        final int maxSearchRadius = 240;

        double[] distances = nnf.getDistances();

        int fieldSize = patchSize & 0xFF;
        int fieldArea = fieldSize * fieldSize;
        double searchRadius;

        int midX;
        int midY;

        double dVal;
        double bestDist;
        int k;
        byte k1;

        int w1 = destImage.getWidth();
        int w2 = srcImage.getWidth();

        Pair<Integer, Integer> ri = iterationRange(direction, areasMapping.getWidth());
        int i = (int) (ri.getFirst());
        // The pair drives the index i + index * j: Forward reads deInt[index], while Backward
        // reads deInt[width - 1 - index], where width is areasMapping.getWidth().
        int j = (int) ri.getSecond();

        Area2 destFillMask = areasMapping.getResult();
        int[] deInt = destFillMask.toIndices(w1, direction == Direction2.Forward);

        Area2 fillArea = destFillMask.intersectWith(destArea);
        final int[] destAreaIdx = fillArea.toIndices(w1, direction == Direction2.Forward);

        Neighborhood[] neighborhoods = areasMapping.computeMapping(w1, w2, direction == Direction2.Forward);
        SubtractiveRandom rnd = SubtractiveRandom.create();

        GenericSet<Integer> realDestAreaSet = new GenericSet<Integer>(
                BaseArray.addFixed(BaseArray.wrapArray(destAreaIdx)));

        Neighborhood[] realNeighborhoods = new Neighborhood[neighborhoods.length];
        for (int ii = 0; ii < neighborhoods.length; ii++)
            realNeighborhoods[ii] = neighborhoods[ii].copy();

        final int[] gridDest = new int[fieldArea];
        final int[] gridSource = new int[fieldArea];

        boolean complete = false;
        int bestIndex = 0;
        boolean improved;

        //***ITERATION LOOP ***//
        int index = 0;
        // Unlike randomSearch, the loop count here comes from the length of deInt.
        int localJ = deInt.length - 1;
        int[] localDestIndices = deInt;
        double[] srcA = destImage.getPixels();
        double[] srcB = srcImage.getPixels();
        boolean[] completeRef = new boolean[]{complete};

        while (index <= localJ) {

            // get destination spot
            final int[] idx = new int[]{localDestIndices[i + index * j]};
            // The step is always 1, so each loop pass handles one destination pixel.
            int propagationStep = 1;
            int x = idx[0] % w1;
            int y = idx[0] / w1;

            PatchIndexer.fillPatchIndices(gridDest, x, y, fieldSize, w1, realDestAreaSet, completeRef);
            complete = completeRef[0];

            int k2;
            improved = false;
            int xx = 0;
            int yy = 0;

            // find the neighborhood given the target position
            Neighborhood neighborhood = Query.from(Neighborhood.class, BaseArray.wrapArray(realNeighborhoods))
                    .first(new Delegates.Selector2<Neighborhood, Boolean>() {
                        @Override
                        public Boolean invoke(Neighborhood n) {
                            return n.getColSet().containsItem(idx[0]);
                        }
                    });

            // The pixel's current match and distance are the starting best, so a candidate must
            // beat what is stored.
            k2 = idx[0] * 2;

            // optimal value by now
            bestIndex = TypeHelper.toInt(distances[k2 + 0]);

            // minimum distance for the patch comparison
            bestDist = distances[k2 + 1];

            // *** PROPAGATION CHECK LOOP *** //

            for (byte[] bb : gridNeighbor) {
                x = idx[0] % w1;
                y = idx[0] / w1;

                // absolute coordinates and index for the neighbor
                xx = x - bb[0];
                yy = y - bb[1];

                // Linear index of the neighbor in the destination image; it is skipped when it
                // lies outside this neighborhood's column set.
                k = yy * w1 + xx;

                // check if the index is in the region of neighborhood
                if (!neighborhood.getColSet().containsItem(k))
                    continue;

                // relative offset
                k = TypeHelper.toInt(distances[2 * k]);

                // store the relative x, y
                xx = bb[0] + (k % w2);
                // The neighbor's match is shifted by the same offset. Going forward, if the left
                // neighbor matched source (10,4), the candidate here is (11,4). The match is
                // decoded and re-encoded with w2.
                yy = bb[1] + (k / w2);

                // create a more optimal index
                k = yy * w2 + xx;

                // check if the index is in the search area
                if (!neighborhood.getRowSet().containsItem(k))
                    continue;

                // fill the patch indices
                completeRef[0] = complete;
                // fillPatchIndices sets the flag to true before it scans, so afterwards complete
                // describes only this source patch, not the value copied in before the call.
                PatchIndexer.fillPatchIndices(gridSource, xx, yy, fieldSize,
                        w2, neighborhood.getRowSet(), completeRef);
                complete = completeRef[0];
                // Passing bestDist as the cap lets computeDistance stop once the sum exceeds it,
                // so any value it returns below bestDist is a full sum.
                dVal = PatchDistance.computeDistance(gridDest, gridSource,
                        bestDist, srcA, srcB, destImage, srcImage,
                        fieldArea);

                // A candidate whose patch leaves the row set is rejected even when its distance is
                // lower.
                if (complete &&
                        dVal < bestDist) {
                    improved = true;
                    bestDist = dVal;
                    bestIndex = k;
                }
            }

            // *** 'RANDOM' SEARCH LOOP *** //

            IntRect rect = neighborhood.getRegion().copy();
            int rectWidth = rect.getWidth();
            int rectHeight = rect.getHeight();
            // The first radius is the smaller side of the neighborhood region, capped at 240; a
            // 600 by 300 region gives 240, and a 500 by 180 region gives 180.
            int minRes = Math.min(rectHeight, rectWidth);
            int maxRes;

            if (minRes > maxSearchRadius)
                maxRes = maxSearchRadius;
            else
                maxRes = minRes;

            // start above 1 so that at least one pass is made
            searchRadius = 2.0;

            // The center is taken once, after propagation, and stays fixed for all passes even
            // when a pass finds a better match.
            midX = bestIndex % w2;
            midY = bestIndex / w2;
            k = 0;

            while (searchRadius >= 1) {
                complete = false;
                k1 = 0;

                // The radius is computed at the top of a pass but checked only at the next one, so
                // with maxRes = 8 the passes use 8, 4, 2, 1 and 0.5; with maxRes = 0 a single pass
                // samples the center itself.
                searchRadius = maxRes * MathUtils.power(dampingFactor, k);

                complete = false;

                // Up to five samples per pass, each offset from the center by at most searchRadius
                // in each axis, stopping at the first patch that lies wholly in the row set.
                while (!complete && (k1 & 0xFF) <
                        pSearchIterations) {
                    k1++;

                    xx = TypeHelper.toInt(midX + ((rnd.nextDouble() * 2 - 1) * searchRadius));
                    yy = TypeHelper.toInt(midY + ((rnd.nextDouble() * 2 - 1) * searchRadius));

                    completeRef[0] = complete;
                    PatchIndexer.fillPatchIndices(gridSource, xx, yy, fieldSize,
                            w2, neighborhood.getRowSet(), completeRef);
                    complete = completeRef[0];
                }

                // Only the last sample of the pass is measured, and its distance counts only when
                // that patch was complete.
                dVal = PatchDistance.computeDistance(gridDest, gridSource,
                        bestDist, srcA, srcB, destImage, srcImage,
                        fieldArea);

                if (complete &&
                        dVal < bestDist) {
                    // The sampled coordinates are encoded back into a source index with w2, the
                    // same form the field stores.
                    bestDist = dVal;
                    // create a more optimal index
                    bestIndex = yy * w2 + xx;
                    improved = true;
                }

                k++;
            }

            // Entries are written only on improvement, so a pixel with no better candidate keeps
            // its previous match and distance.
            if (improved) {
                distances[k2 + 0] = bestIndex;
                distances[k2 + 1] = bestDist;
            }

            index += propagationStep;
        }
    }

    /**
     * Iterations the range.
     *
     * @param direction The direction.
     * @param maxWidth  The max width.
     * @return The start index and the step.
     */
    private static Pair<Integer, Integer> iterationRange(Direction2 direction,
                                                         int maxWidth) {
        int i;
        int j;

        if (direction == Direction2.Forward) {
            i = 0;
            j = 1;
        } else {
            // Backward starts at the last position and steps down by one; with maxWidth = 50 the
            // positions run 49, 48 and so on to 0.
            i = maxWidth - 1;
            j = -1;
        }

        return new Pair<>(i, j);
    }
}
