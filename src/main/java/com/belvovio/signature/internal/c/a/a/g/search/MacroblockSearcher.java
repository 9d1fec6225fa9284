/*
 * Groups macroblocks into up to four segments from prediction scores. For one macroblock,
 * recordHistogram keeps the better of two modes from searchIntraMode, may replace that score with
 * a per-sub-block search, and adds the better of two chroma scores. It then inverts the result
 * into a 0..255 value that it counts and stores as the luma mode. analyzeSegments runs a Searcher
 * over the preview, and quantizeSegments clusters its histogram, labels each macroblock and sets
 * per-segment low and high values.
 */
package com.belvovio.signature.internal.c.a.a.g.search;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.encoder.EncoderOptions;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.codec.vp8.frame.MacroblockInfo;
import com.belvovio.signature.internal.codec.vp8.frame.Partition;
import com.belvovio.signature.internal.bundled.imaging.core.formats.jpeg.ModeTables;
import com.belvovio.signature.internal.imaging.core.engine.codec.webp.Maths;

class MacroblockSearcher {
    /**
     * Supplies the current macroblock position, neighbour samples and the encoder config with its
     * predictor, and receives the chosen modes.
     */
    private final MacroblockContext context;

    MacroblockSearcher(MacroblockContext context) {
        this.context = context;
    }

    static void encodeLuma(MacroblockContext context) {
        // Neighbour samples reach the predictor only when the matching flag is nonzero; otherwise
        // it gets null.
        byte[] topLumaSamples = (context.getTopFlag() != 0) ? context.getTop() : null;
        byte[] leftLumaSamples = (context.getLeftFlag() != 0) ? context.getLeft() : null;

        context.getEncoderConfig().getPredictor().predictLuma(context.getMbX(), context.getMbY(), topLumaSamples, context.getLumaMode(), leftLumaSamples, context.getLumaFlags());
    }

    static void encodeChroma(MacroblockContext context) {
        context.getEncoderConfig().getPredictor().predictChroma(context.getMbX(), context.getMbY(), context.getUvMode(), context.getUvFlags());
    }

    static void encodeUv(MacroblockContext context) {
        byte[] topUvSamples = (context.getTopFlag() != 0) ? context.getTop() : null;
        byte[] uvLeftSamples = (context.getLeftFlag() != 0) ? context.getUvLeft() : null;

        context.getEncoderConfig().getPredictor().predictUv(context.getMbX(), context.getMbY(), topUvSamples, context.getChromaMode(), uvLeftSamples, context.getChromaFlags());
    }

    void recordHistogram(int[] mbDeviations, int[] scoreB, int[] scoreC) {
        // Resets the prediction mode, skip flag and filter level to 0 before any search, so
        // earlier results do not carry over.
        context.setPredictionMode((byte) 0);
        context.setSkipFlag(false);
        setIntraMode((byte) 0);

        int uv = searchIntraMode();
        // The sub-block search runs only for a method of 5 or more and can only raise the score.
        if (context.getEncoderConfig().getMethod() >= 5) {
            uv = searchBestMode(uv);
        }
        int chromaScore = searchChromaMode();

        // Weights the mode score 3:1 against the chroma score with rounding, then inverts it. For
        // example, uv 100 and chroma 60 give 362 >> 2 = 90 and 255 - 90 = 165. The clamp keeps the
        // index in 0..255, so mbDeviations needs at least 256 entries.
        int mode = clampByte(((3 * uv) + chromaScore + 2) >> 2);
        mbDeviations[mode]++;

        context.getEncoderConfig().getMacroblocks().get(context.getMbIndex()).setLumaMode((byte) mode);
        // scoreB and scoreC are one-element accumulators: index 0 gathers the stored values and
        // the chroma scores across calls.
        scoreB[0] += mode;
        scoreC[0] += chromaScore;
    }

    /**
     * Visits every sub-block from resetBlocks until advance(0) returns false, picking the better
     * of two modes per block. It adopts the collected modes only when their merged score beats
     * mb_i4_bytes; otherwise the context's sub-block modes stay untouched and the input comes
     * back.
     */
    int searchBestMode(int mb_i4_bytes) {
        byte[] modes = new byte[16];
        int maxMode = 2;
        FontBuffer score = new FontBuffer();
        int best_idx = 0;

        context.resetBlocks();
        do {
            int bestLocalScore = -1;
            FontBuffer[] bestLocalScoreRef = new FontBuffer[2];
            int blockOffset = context.getBlockBase() + 0 + ModeTables.BLOCK_INDEX_OFFSETS[context.getBlockIndex()];

            encodeChroma(context);

            for (int k = 0; k < maxMode; k++) {
                // Each candidate fills slot best_idx and an improvement flips best_idx, so the
                // best result so far sits in slot best_idx ^ 1 and the next candidate cannot
                // overwrite it. For example, from best_idx 0, an improving k = 0 lands in slot 0;
                // if k = 1 then loses, slot 0 is merged.
                bestLocalScoreRef[best_idx] = new FontBuffer();
                context.getEncoderConfig().getPredictor().evaluateMode(context.getMbX(), blockOffset, context.getMbX(), context.getMbY() + ModeTables.SUBBLOCK_Y_OFFSETS[k], 0, 1, bestLocalScoreRef[best_idx]);
                int curScore = bestLocalScoreRef[best_idx].getScore();
                if (curScore > bestLocalScore) {
                    bestLocalScore = curScore;
                    modes[context.getBlockIndex()] = (byte) k;
                    best_idx ^= 1;
                }
            }

            mergeScores(bestLocalScoreRef[best_idx ^ 1], score);

        } while (context.advance(0));

        int bestScore = score.getScore();
        if (bestScore > mb_i4_bytes) {
            context.setSubblockModes(modes);
            return bestScore;
        }

        return mb_i4_bytes;
    }

    /**
     * Raises score's MaxA and MaxB to localScore's where larger, so score ends with the per-field
     * maximum over all merged blocks.
     */
    static void mergeScores(FontBuffer localScore, FontBuffer score) {
        if (localScore.getMaxB() > score.getMaxB()) {
            score.setMaxB(localScore.getMaxB());
        }
        if (localScore.getMaxA() > score.getMaxA()) {
            score.setMaxA(localScore.getMaxA());
        }
    }

    static void analyzeSegments(EncoderOptions options, Partition partition, PreviewContext preview) {
        // Segmentation runs only when exact is set, the partition size exceeds 1 or the preview
        // sample mode is 0; otherwise the macroblocks keep their current segment data.
        boolean flag = options.isExact() || partition.getPartitionSize() > 1 || (preview.getSampleMode() == 0);
        Searcher searcher;

        if (flag) {
            final int mbSize = preview.getHeight();
            final int numMacroblocks = mbSize * preview.getWidth();

            searcher = new Searcher(preview, 0, mbSize);
            searcher.search();
            preview.setAverageB(searcher.getSumB() / numMacroblocks);
            preview.setAverageC(searcher.getSumC() / numMacroblocks);
            quantizeSegments(searcher.getHistogram(), options, partition, preview);
        }
    }

    // Iteratively refines segment centers over the histogram range and assigns each value to its nearest center
    private static void quantizeSegments(int[] histogram, EncoderOptions options, Partition partition, PreviewContext preview) {
        final int numSegments = Math.min(partition.getPartitionSize(), 4);
        final int[] centers = new int[4];
        int newCenter = 0;
        final int[] remap = new int[256];
        int maxIndex = 255;
        int minIndex = 0;

        // Trims empty bins from both ends, so the centers are spread only across the occupied
        // range.
        while (minIndex <= 255 && histogram[minIndex] == 0) {
            minIndex++;
        }
        while (maxIndex > minIndex && histogram[maxIndex] == 0) {
            maxIndex--;
        }
        final int range = maxIndex - minIndex;

        final int[] distribution = new int[4];
        final int[] sumDeviations = new int[4];
        // Seeds the centers at odd multiples of range/(2*numSegments); for example, min 20, max
        // 220 and four segments give 45, 95, 145 and 195.
        for (int n = 0, leap = 1; n < numSegments; n++, leap += 2) {
            centers[n] = minIndex + ((leap * range) / (2 * numSegments));
        }
        for (int pass = 0; pass < 6; pass++) {
            int newValue;
            for (int n = 0; n < numSegments; n++) {
                distribution[n] = 0;
                sumDeviations[n] = 0;
            }
            // Values rise and segment only moves forward, stepping on while the next center is
            // strictly closer, so ties stay with the lower segment; remap records the segment of
            // each occupied value.
            for (int v = minIndex, segment = 0; v <= maxIndex; v++) {
                if (histogram[v] != 0) {
                    while (segment + 1 < numSegments && MathHelper.abs(v - centers[segment + 1]) < MathHelper.abs(v - centers[segment])) {
                        segment++;
                    }
                    remap[v] = segment;
                    sumDeviations[segment] += (v * histogram[v]);
                    distribution[segment] += histogram[v];
                }
            }

            int totalChange = 0;
            newCenter = 0;
            int totalCount = 0;
            for (int n = 0; n < numSegments; n++) {
                if (distribution[n] != 0) {
                    // Rounded weighted mean: value 40 three times and 50 once give (170 + 2) / 4 =
                    // 43. A segment that received no values keeps its old center.
                    newValue = (sumDeviations[n] + (distribution[n] / 2)) / distribution[n];
                    totalChange += MathHelper.abs(centers[n] - newValue);
                    centers[n] = newValue;
                    newCenter += (newValue * distribution[n]);
                    totalCount += distribution[n];
                }
            }

            if (totalCount != 0) {
                // newCenter becomes the rounded mean of all histogram values and serves as the
                // reference for each segment's low value.
                newCenter = (newCenter + (totalCount / 2)) / totalCount;
            }

            // Stops once the centers moved less than 5 in total, or after six passes.
            if (totalChange < 5) {
                break;
            }
        }

        // Each macroblock's luma mode picks its segment through remap; the segment goes into the
        // filter level and the center replaces the luma mode.
        for (int pos = 0; pos < (preview.getWidth() * preview.getHeight()); pos++) {
            MacroblockInfo mb = preview.getMacroblocks().get(pos);
            int value = mb.getLumaMode() & 0xFF;
            mb.setFilterLevel((byte) remap[value]);
            mb.setLumaMode((byte) centers[remap[value]]);
        }

        if (numSegments > 1 && (options.getPreprocessing() & 0x01) != 0) {
            smoothSegmentMap(preview);
        }
        applySegmentRanges(centers, newCenter, partition, preview);
    }

    private static int clampByte(int x) {
        // Inverts, then clamps, so larger inputs give smaller results: 300 gives 0 and -10 gives
        // 255.
        return Maths.clampInt(0xFF - x, 0, 0xFF);
    }

    private int searchIntraMode() {
        int maxMode = 2;
        int bestLocalScore = -1;
        int bestPredictionMode = 0;
        // encodeUv runs before both candidates are scored. Strict > keeps the lower k on ties, and
        // if no score exceeds -1, mode 0 is kept and -1 is returned.
        encodeUv(context);

        for (int k = 0; k < maxMode; k++) {
            FontBuffer localScore = new FontBuffer();
            context.getEncoderConfig().getPredictor().evaluateMode(context.getMbX(), context.getBlockBase() + 0, context.getMbX(), context.getMbY() + ModeTables.LUMA_Y_OFFSETS[k], 0, 16, localScore);

            int curScore = localScore.getScore();
            if (curScore > bestLocalScore) {
                bestLocalScore = curScore;
                bestPredictionMode = k;
            }
        }

        context.setPredictionMode((byte) bestPredictionMode);
        return (bestLocalScore);
    }

    private int searchChromaMode() {
        int bestLocalScore = -1;
        int bestChromaMode = 0;

        encodeLuma(context);
        for (int k = 0; k < 2; k++) {
            FontBuffer localScore = new FontBuffer();
            context.getEncoderConfig().getPredictor().evaluateMode(context.getMbX(), context.getBlockBase() + 16, context.getMbX(), context.getMbY() + ModeTables.CHROMA_Y_OFFSETS[k], 16, 24, localScore);

            int curScore = localScore.getScore();
            if (curScore > bestLocalScore) {
                bestLocalScore = curScore;
                bestChromaMode = k;
            }
        }

        context.setChromaMode(bestChromaMode);
        return (bestLocalScore);
    }

    private void setIntraMode(byte intraMode) {
        context.getEncoderConfig().getMacroblocks().get(context.getMbIndex()).setFilterLevel(intraMode);
    }

    private static void applySegmentRanges(int[] centers, int valueRef, Partition partition, PreviewContext preview) {
        final int max_num_partitions = partition.getPartitionSize();
        int minValue = centers[0];
        int maxValue = centers[0];
        if (max_num_partitions > 1) {
            for (int n = 0; n < max_num_partitions; n++) {
                if (minValue > centers[n]) {
                    minValue = centers[n];
                }
                if (maxValue < centers[n]) {
                    maxValue = centers[n];
                }
            }

        }
        // Widens a zero spread to 1 so the divisions below cannot divide by zero, as happens with
        // one partition or equal centers.
        if (maxValue == minValue) {
            maxValue = minValue + 1;
        }
        for (int n = 0; n < max_num_partitions; n++) {
            // For example, centers 45, 95, 145 and 195 with mean 120 span 150: the first gets low
            // 255*(-75)/150 = -127 and high 0, and the last gets low 127 and high 255.
            int delta = 255 * (centers[n] - valueRef) / (maxValue - minValue);
            int quantizer = 255 * (centers[n] - minValue) / (maxValue - minValue);

            preview.getChannels()[n].setLow(Maths.clampInt(delta, -127, 127));
            preview.getChannels()[n].setHigh(Maths.clampInt(quantizer, 0, 255));
        }
    }

    // Reassigns each inner macroblock to a segment held by at least 5 of its 8 neighbours
    private static void smoothSegmentMap(PreviewContext config) {
        final int w = config.getWidth();
        final int h = config.getHeight();
        final int majority_cnt_3_x_3_grid = 5;
        final int threshold = majority_cnt_3_x_3_grid;
        // Results go to tmp first so every vote reads the unsmoothed map; with a width or height
        // below 3 the loops do nothing.
        byte[] tmp = new byte[(w * h)];
        ArrayAccess<MacroblockInfo> macroblocks = config.getMacroblocks();

        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int[] cnt = {0, 0, 0, 0};
                int mb_pos = (x + (w * y));
                int majority_seg = macroblocks.get(mb_pos).getFilterLevel() & 0xff;

                cnt[macroblocks.get(mb_pos - 1 - w).getFilterLevel() & 0xff]++;
                cnt[macroblocks.get(mb_pos - w).getFilterLevel() & 0xff]++;
                cnt[macroblocks.get(mb_pos - w + 1).getFilterLevel() & 0xff]++;
                cnt[macroblocks.get(mb_pos - 1).getFilterLevel() & 0xff]++;

                cnt[macroblocks.get(mb_pos + 1).getFilterLevel() & 0xff]++;
                cnt[macroblocks.get(mb_pos - 1 + w).getFilterLevel() & 0xff]++;
                cnt[macroblocks.get(mb_pos + w).getFilterLevel() & 0xff]++;
                cnt[macroblocks.get(mb_pos + w + 1).getFilterLevel() & 0xff]++;

                // At most one segment can hold five of eight votes; without one, the macroblock
                // keeps its own segment. Every filter level must be 0..3 to index cnt.
                for (int n = 0; n < 4; n++) {
                    if (cnt[n] >= threshold) {
                        majority_seg = n;
                        break;
                    }
                }
                tmp[(x + (y * w))] = (byte) majority_seg;
            }
        }
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                macroblocks.get((x + w * y)).setFilterLevel(tmp[(x + (y * w))]);
            }
        }
    }
}
