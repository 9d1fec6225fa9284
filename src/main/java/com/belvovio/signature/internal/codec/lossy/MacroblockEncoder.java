/*
 * Scores each macroblock's prediction candidates and groups macroblocks into segments.
 * encodeMacroblock runs per macroblock: it resets its mode and picks the better of two luma and
 * two chroma predictions by predictSubBlock score. It may refine the luma choice per sub-block,
 * then stores a blended 0..255 level on the macroblock info and counts it in a histogram.
 * applyLevelAdjust works on the whole frame: it averages the accumulated statistics, clusters
 * levels into up to four segments, optionally smooths the segment map, and derives each segment's
 * quantizer delta and filter strength from the cluster centers.
 */
package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.common.api.imaging.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.webp2.WebPEncoderConfig;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.common.api.imaging.internal.frame.CodecTables;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.DecoderState;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.MacroblockInfo;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;

public class MacroblockEncoder {
    private final Vp8MacroblockEncoder encoder;

    MacroblockEncoder(Vp8MacroblockEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * Passes the edge buffer only when mbX is nonzero and the partition data only when mbY is
     * nonzero, null otherwise, then calls predictLuma16 on the work buffer.
     */
    static void writeIntra16Header(Vp8MacroblockEncoder mb) {
        byte[] above = mb.getMbX() != 0 ? mb.getEdgeBuffer() : null;
        byte[] left = mb.getMbY() != 0 ? mb.getPartitionData() : null;
        mb.getRowContext().getBandStats().predictLuma16(mb.getWorkBuffer(), mb.getVOffset(), above, mb.getChromaUOffset(), left, mb.getPartitionOffset());
    }

    static void writeIntraChromaHeader(Vp8MacroblockEncoder encoder) {
        encoder.getRowContext().getBandStats().predictChroma(encoder.getWorkBuffer(), encoder.getVOffset(), encoder.getPredictionBuffer(), encoder.getPredictionMode());
    }

    /**
     * Same neighbour rule as writeIntra16Header, but with the output buffer as the second source
     * and predictLuma4 as the call.
     */
    static void writeIntra4Header(Vp8MacroblockEncoder mb) {
        byte[] above = mb.getMbX() != 0 ? mb.getEdgeBuffer() : null;
        byte[] left = mb.getMbY() != 0 ? mb.getOutputBuffer() : null;
        mb.getRowContext().getBandStats().predictLuma4(mb.getWorkBuffer(), mb.getVOffset(), above, mb.getYTopOffset(), left, mb.getOutputOffset());
    }

    /**
     * Outputs accumulate across calls: modeHistogram needs 256 slots, totalQuality sums the levels
     * and bestQuality sums the chroma scores.
     */
    void encodeMacroblock(int[] modeHistogram, int[] totalQuality, int[] bestQuality) {
        encoder.writeFlatBlock((byte) 0);
        encoder.setSkip(false);
        setFilterLevel((byte) 0);
        int mbQuality = chooseLumaMode();
        if (encoder.getRowContext().getCompressionLevel() >= 5) {
            mbQuality = searchBestMode(mbQuality);
        }
        int avg = chooseChromaMode();
        // Weights luma three to one with rounding, then inverts. Luma 100 and chroma 60 give (300
        // + 60 + 2) >> 2 = 90, stored as 255 - 90 = 165.
        int sum = clampPixel((3 * mbQuality + avg + 2) >> 2);
        modeHistogram[sum]++;
        encoder.getRowContext().getMacroblocks().get(encoder.getSegmentIndex()).setLevel((byte)sum);
        totalQuality[0] += sum;
        bestQuality[0] += avg;
    }

    /**
     * Repeats per sub-block while readCoefficientBit(0) returns true, recording the better of two
     * modes in bestModes and merging the winners' scores into outScore. The per-sub-block modes
     * are applied through readBlock only if the merged score beats the whole-block score passed
     * in.
     */
    int searchBestMode(int currentBest) {
        byte[] bestModes = new byte[16];
        int numModes = 2;
        int modeIdx = 0;
        PreviewContext outScore = new PreviewContext();
        encoder.initBlock();
        do {
            int maxIndex = -1;
            PreviewContext[] scores = new PreviewContext[2];
            int low = encoder.getYOffset() + 0 + CodecTables.lumaModeOffsets[encoder.getModeIndex()];
            writeIntraChromaHeader(encoder);
            for (int k = 0; k < numModes; k++) {
                int high = encoder.getVOffset() + CodecTables.chromaModeOffsets[k];
                scores[modeIdx] = new PreviewContext();
                encoder.getRowContext().getBandStats().predictSubBlock(encoder.getWorkBuffer(), low, encoder.getWorkBuffer(), high, 0, 1, scores[modeIdx]);
                int index = scores[modeIdx].getScore();
                if (index > maxIndex) {
                    maxIndex = index;
                    bestModes[encoder.getModeIndex()] = (byte) k;
                    // Each candidate is written to scores[modeIdx] and the index flips on a win.
                    // After any win, the best candidate therefore sits in scores[modeIdx ^ 1],
                    // while the next candidate overwrites the loser's slot.
                    modeIdx = (modeIdx ^ 1);
                }
            }
            mergeScores(scores[modeIdx ^ 1], outScore);
        } while (encoder.readCoefficientBit(0));
        int newBest = outScore.getScore();
        if (newBest > currentBest) {
            encoder.readBlock(bestModes);
            currentBest = newBest;
        }
        return currentBest;
    }

    /**
     * Takes the larger vertical and the larger horizontal value separately, so to may combine
     * components from different sources.
     */
    static void mergeScores(PreviewContext from, PreviewContext to) {
        if (from.getVertical() > to.getVertical()) {
            to.setVertical(from.getVertical());
        }
        if (from.getHorizontal() > to.getHorizontal()) {
            to.setHorizontal(from.getHorizontal());
        }
    }

    static void applyLevelAdjust(WebPEncoderConfig config, DecoderState s, LossyEncoder encoder) {
        // Segmentation runs when sharpYuv is set, when more than one segment bit is used, or when
        // the compression level is 0.
        boolean useSegments = config.getSharpYuv() || s.getBitCount() > 1 || encoder.getCompressionLevel() == 0;
        if (useSegments) {
            int start_plane = 0;
            int num_planes = encoder.getMbRows();
            int num_total_plane_mbs = num_planes * encoder.getMbColumns();
            SegmentHistogram histogram = new SegmentHistogram(encoder, start_plane, num_planes);
            histogram.accumulate();
            // Integer averages per macroblock; with no macroblocks the division throws
            // ArithmeticException.
            encoder.setLumaTarget(histogram.getLumaSum() / num_total_plane_mbs);
            encoder.setBrightness(histogram.getBrightnessSum() / num_total_plane_mbs);
            computeSegmentLevels(histogram.getHistogram(), config, s, encoder);
        }
    }

    // Clusters the histogram into segments (k-means, at most 6 passes) and assigns each macroblock to one.
    private static void computeSegmentLevels(int[] distribution, WebPEncoderConfig config, DecoderState s, LossyEncoder encoder) {
        int iteration;
        final int minAlpha = 0;
        int alpha = 0;
        final int maxAlpha = 255;
        int activeSegments = Math.min(s.getBitCount(), 4);
        int i, k;
        int[] centers = new int[4];
        int[] accumulated = new int[256];
        int[] counts = new int[4];
        int[] sums = new int[4];
        int center1, minAlphaSeen, maxAlphaSeen, range;

        Debug2.assertTrue(activeSegments >= 1, "nb less than 1");
        Debug2.assertTrue(activeSegments <= 4, "nb more than the number of segments");

        // These two scans find the lowest and highest nonempty histogram bins, which bound every
        // later pass.
        for (minAlphaSeen = minAlpha; minAlphaSeen <= maxAlpha; ++minAlphaSeen) {
            if (distribution[minAlphaSeen] != 0) {
                break;
            }
        }
        for (maxAlphaSeen = maxAlpha; maxAlphaSeen > minAlphaSeen; --maxAlphaSeen) {
            if (distribution[maxAlphaSeen] != 0) {
                break;
            }
        }
        range = maxAlphaSeen - minAlphaSeen;
        for (i = 0, k = 1; i < activeSegments; ++i, k += 2) {
            Debug2.assertTrue(k < 2 * activeSegments, "n < 2 * nb");
            // Spreads the initial centers at odd multiples of range over twice the segment count.
            // Bins 10..210 with four segments give 35, 85, 135 and 185.
            centers[i] = minAlphaSeen + (k * range) / (2 * activeSegments);
        }

        for (iteration = 0; iteration < 6; ++iteration) {
            for (i = 0; i < activeSegments; ++i) {
                sums[i] = counts[i] = 0;
            }

            int segment = 0;
            for (alpha = minAlphaSeen; alpha <= maxAlphaSeen; ++alpha) {
                if (distribution[alpha] != 0) {
                    // The segment pointer only moves forward as bins ascend, advancing while the
                    // next center is strictly closer. accumulated records the chosen segment per
                    // bin.
                    while (segment + 1 < activeSegments &&
                            MathUtils.abs(alpha - centers[segment + 1]) < MathUtils.abs(alpha - centers[segment])) {
                        ++segment;
                    }
                    accumulated[alpha] = segment;
                    sums[segment] += alpha * distribution[alpha];
                    counts[segment] += distribution[alpha];
                }
            }

            int totalSum = 0;
            alpha = 0;
            int totalWeight = 0;
            for (k = 0; k < activeSegments; ++k) {
                if (counts[k] != 0) {
                    // Rounded weighted mean of the segment's bins. Segments with no entries keep
                    // their old center and are left out of the overall average alpha.
                    center1 = (sums[k] + counts[k] / 2) / counts[k];
                    totalSum += MathUtils.abs(centers[k] - center1);
                    centers[k] = center1;
                    alpha += center1 * counts[k];
                    totalWeight += counts[k];
                }
            }
            if (totalWeight != 0) {
                alpha = (alpha + totalWeight / 2) / totalWeight;
            }
            // Stops early once the centers moved less than 5 in total during a pass.
            if (totalSum < 5) {
                break;
            }
        }

        for (i = 0; i < encoder.getMbColumns() * encoder.getMbRows(); ++i) {
            MacroblockInfo macroblock = encoder.getMacroblocks().get(i);
            // A macroblock's level is a histogram bin. It becomes the segment id in kind, and the
            // level is replaced by that segment's center.
            int index = macroblock.getLevel() & 0xff;
            macroblock.setKind((byte)accumulated[index]);
            macroblock.setLevel((byte)centers[accumulated[index]]);
        }

        if (activeSegments > 1 && (config.getPreprocessing() & 0x01) != 0) {
            smoothSegmentMap(encoder);
        }

        setSegmentLimits(centers, alpha, s, encoder);
    }

    private static void setSegmentLimits(int[] alphas, int averageValue, DecoderState s, LossyEncoder encoder) {
        int activeSegments = s.getBitCount();
        int highestActive = alphas[0];
        int lowestActive = alphas[0];
        if (activeSegments > 1) {
            for (int i = 0; i < activeSegments; ++i) {
                if (lowestActive > alphas[i]) lowestActive = alphas[i];
                if (highestActive < alphas[i]) highestActive = alphas[i];
            }
        }
        // Widens a zero span by one so the divisions below cannot divide by zero, as happens with
        // a single segment.
        if (highestActive == lowestActive) {
            ++highestActive;
        }
        Debug2.assertTrue(averageValue <= highestActive && averageValue >= lowestActive, "mid <= max && mid >= min");
        for (int k = 0; k < activeSegments; ++k) {
            // Centers 40, 100, 160 and 220 with average 130 span 180. The lowest gets delta 255 *
            // -90 / 180 = -127 and strength 0; the highest gets 127 and 255.
            int base = 255 * (alphas[k] - averageValue) / (highestActive - lowestActive);
            int v = 255 * (alphas[k] - lowestActive) / (highestActive - lowestActive);
            encoder.getSegments()[k].setQuantDelta(ArrayUtils.clampToInt(base, -127, 127));
            encoder.getSegments()[k].setFilterStrength(ArrayUtils.clampToInt(v, 0, 255));
        }
    }

    // Replaces an inner macroblock's segment with one shared by at least 5 of its 8 neighbours.
    private static void smoothSegmentMap(LossyEncoder encoder) {
        int threshold = 5;
        int mapWidth = encoder.getMbColumns();
        int mapHeight = encoder.getMbRows();
        byte[] smoothed = new byte[mapWidth * mapHeight];
        ComplexArray<MacroblockInfo> mbs = encoder.getMacroblocks();
        for (int y = 1; y < mapHeight - 1; ++y) {
            for (int x = 1; x < mapWidth - 1; ++x) {
                // Five slots cover kind values 0..4, though only ids 0..3 can be chosen below.
                int[] histogram = new int[] {0, 0, 0, 0, 0};
                int i = x + y * mapWidth;
                int finalId = mbs.get(i).getKind() & 0xff;
                ++histogram[mbs.get(i - mapWidth - 1).getKind() & 0xff];
                ++histogram[mbs.get(i - mapWidth).getKind() & 0xff];
                ++histogram[mbs.get(i - mapWidth + 1).getKind() & 0xff];
                ++histogram[mbs.get(i - 1).getKind() & 0xff];
                ++histogram[mbs.get(i + 1).getKind() & 0xff];
                ++histogram[mbs.get(i + mapWidth - 1).getKind() & 0xff];
                ++histogram[mbs.get(i + mapWidth).getKind() & 0xff];
                ++histogram[mbs.get(i + mapWidth + 1).getKind() & 0xff];
                for (int k = 0; k < 4; ++k) {
                    // With 8 neighbours, at most one id can reach 5 votes, so the loop order does
                    // not bias the result.
                    if (histogram[k] >= threshold) {
                        finalId = k;
                        break;
                    }
                }
                // Results go to a separate array so changes made earlier in this pass do not
                // affect later neighbour counts. Border macroblocks are never touched.
                smoothed[x + y * mapWidth] = (byte)finalId;
            }
        }

        for (int y = 1; y < mapHeight - 1; ++y) {
            for (int x = 1; x < mapWidth - 1; ++x) {
                MacroblockInfo macroblock = mbs.get(x + y * mapWidth);
                macroblock.setKind(smoothed[x + y * mapWidth]);
            }
        }
    }

    /**
     * Inverts and clamps: 90 becomes 165, 300 becomes 0 and -10 becomes 255.
     */
    private static int clampPixel(int x) {
        return ArrayUtils.clampToInt(255 - x, 0, 255);
    }

    /**
     * Scores two candidates over sub-blocks 0 to 16 of the work buffer and stores the winner
     * through writeFlatBlock. Ties keep the lower index because the comparison is strict.
     */
    private int chooseLumaMode() {
        int numModes = 2;
        int bestOffset = 0;
        int bestScore = -1;
        writeIntra4Header(encoder);
        for (int modeIdx = 0; modeIdx < numModes; modeIdx++) {
            PreviewContext score = new PreviewContext();
            encoder.getRowContext().getBandStats().predictSubBlock(encoder.getWorkBuffer(), encoder.getYOffset() + 0, encoder.getWorkBuffer(),
                    encoder.getVOffset() + CodecTables.lumaAddOffsets[modeIdx], 0, 16, score);
            int template = score.getScore();
            if (template > bestScore) {
                bestScore = template;
                bestOffset = modeIdx;
            }
        }
        encoder.writeFlatBlock((byte) bestOffset);
        return bestScore;
    }

    /**
     * Same scheme over blocks 16 to 24, storing the winning index through setSegment.
     */
    private int chooseChromaMode() {
        int numModes = 2;
        int bestIndex = 0;
        int bestScore = -1;
        writeIntra16Header(encoder);
        for (int index = 0; index < numModes; index++) {
            PreviewContext s = new PreviewContext();
            encoder.getRowContext().getBandStats().predictSubBlock(encoder.getWorkBuffer(), encoder.getYOffset() + 16,
                    encoder.getWorkBuffer(), encoder.getVOffset() + CodecTables.chromaAddOffsets[index], 16, 24, s);
            int current = s.getScore();
            if (current > bestScore) {
                bestScore = current;
                bestIndex = index;
            }
        }
        encoder.setSegment(bestIndex);
        return bestScore;
    }

    /**
     * Writes level into the kind field of the macroblock info at the current segment index, not
     * into its level field.
     */
    private void setFilterLevel(byte level) {
        encoder.getRowContext().getMacroblocks().get(encoder.getSegmentIndex()).setKind(level);
    }
}
