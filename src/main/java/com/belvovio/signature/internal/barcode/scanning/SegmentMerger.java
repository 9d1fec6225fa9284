/*
 * Works on run-length views of scan lines. mergeCandidates drops new scan results that repeat an
 * existing one. decodeRunLengths and encodeRuns convert between a bit pattern and its alternating
 * run lengths. matchAll and matchAt slide a window over run segments and fuzzily match its
 * normalized run lengths against a pattern, producing ScanResult objects. One matcher compares
 * against fixed-point rows of a ZebraPattern; the other enumerates whole-number run splits within
 * a ZebraScanLine's per-run limits and looks each one up. All methods are static and keep no state
 * between calls.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.imaging.barcode.internal.binarization.RunLengthEncoding.RunSegment;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.core.imaging.barcode.internal.spatial.Callback;
import com.belvovio.signature.internal.core.imaging.barcode.internal.spatial.Chainable;
import com.belvovio.signature.internal.core.imaging.barcode.internal.spatial.Collection2;
import com.belvovio.signature.internal.core.imaging.barcode.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Merging of nearby scan results, run-length encoding of bit patterns
/// and fuzzy matching of run segments against bar patterns.
/// </summary>
public class SegmentMerger
{
    /**
     * Adapts a ScanResult for the spatial collection, which locates it by its start point.
     */
    protected static class ScanResultNode implements Chainable
    {
        public ScanResult result;
        public ScanResultNode(ScanResult sr)
        {
            result = sr;
        }

        @Override
        public IntPoint getPoint()
        {
            return result.startPoint;
        }
    }

    /**
     * Linear search used when there are few results. Squared distances avoid a square root, and
     * the bound is strict: range 3 gives 9, so an offset of (2, 2) with 8 is kept while (0, 3)
     * with 9 is not.
     */
    protected static List<ScanResult> neighborsWithin(List<ScanResult> srs, ScanResult src, float range)
    {
        List<ScanResult> neighbors = new ArrayList<ScanResult>();
        float lenSq = range * range;
        for (int i = 0; i < srs.size(); ++i)
        {
            ScanResult dst = srs.get(i);
            float dx = dst.startPoint.getX() - src.startPoint.getX();
            float dy = dst.startPoint.getY() - src.startPoint.getY();
            if ((dx * dx + dy * dy) < lenSq)
            {
                neighbors.add(dst);
            }
        }
        return neighbors;
    }

    /**
     * A candidate is dropped when some existing result near its start point has the same index and
     * decodeType and an end point no farther than range from the candidate's end. All other
     * candidates are kept in order. If either list is empty, the candidates list itself is
     * returned.
     */
    public static List<ScanResult> mergeCandidates(List<ScanResult> results, List<ScanResult> candidates, float range)
    {
        if (results.size() <= 0 || candidates.size() <= 0)
        {
            return candidates;
        }

        List<ScanResult> scanResults = new ArrayList<ScanResult>();
        Callback<ScanResultNode> collection = null;
        // Above four results a Collection2 spatial index answers the neighbour query; with four or
        // fewer, neighborsWithin scans the list.
        if (4 < results.size())
        {
            List<ScanResultNode> resultNodes = new ArrayList<ScanResultNode>(results.size());
            for (int i = 0; i < results.size(); ++i) {
                resultNodes.add(new ScanResultNode(results.get(i)));
            }
            collection = new Collection2<ScanResultNode>(resultNodes);
        }

        float lenSq = range * range;
        for (int i = 0; i < candidates.size(); ++i) {
            ScanResult width = candidates.get(i);

            List<ScanResult> clueMap;
            if (null != collection) {
                List<ScanResultNode> nodes = collection.query(width.startPoint.copy(), range);
                clueMap = new ArrayList<ScanResult>(nodes.size());
                for (int j = 0; j < nodes.size(); ++j) {
                    clueMap.add(nodes.get(j).result);
                }
            } else {
                clueMap = neighborsWithin(results, width, range);
            }


            boolean s_last_scan = true;
            for (int j = 0; j < clueMap.size(); ++j) {
                ScanResult self = clueMap.get(j);
                if (self.index == width.index
                        && self.decodeType == width.decodeType) {
                    float dex = self.endPoint.getX() - width.endPoint.getX();
                    float dey = self.endPoint.getY() - width.endPoint.getY();
                    // The end check is inclusive: a squared end distance equal to range squared
                    // still counts as a repeat.
                    if (!(lenSq < (dex * dex + dey * dey))) {
                        s_last_scan = false;
                        break;
                    }
                }
            }

            if (s_last_scan) {
                scanResults.add(width);
            }
        }
        return scanResults;
    }

    /**
     * Bits are written from position startBit-1 downwards, with runs alternating black then white;
     * black runs set bits and white runs only skip them. For runCounts {2, 1, 1} and startBit 4,
     * bits 3 and 2 are set, bit 1 is skipped and bit 0 is set, giving 13 (binary 1101). Counts are
     * read unsigned, up to 255.
     */
    public static int decodeRunLengths(byte[] runCounts, int startBit)
    {
        int value = 0;
        int bitPos = 1 << (startBit - 1);
        boolean black = true;
        for (int i = 0; i < runCounts.length; ++i)
        {
            int count = runCounts[i] & 0xFF;
            if (black)
            {
                for (int n = 0; n < count; ++n)
                {
                    value |= bitPos;
                    bitPos >>= 1;
                }
            }
            else
            {
                bitPos >>= count;
            }
            black = !black;
        }
        return value;
    }

    /**
     * Reads the low totalBits bits from the most significant one down and records the length of
     * each run of equal bits; the first run may be of zeros or ones. For 13 with totalBits 4, the
     * bits 1,1,0,1 give {2, 1, 1}, which decodeRunLengths turns back into 13.
     */
    public static Byte[] encodeRuns(int pattern, int totalBits)
    {
        List<Byte> runCounts = new ArrayList<Byte>();
        int value = 0;
        {
            int bit = ((pattern >> (totalBits - 1)) & 0x1);
            value = bit;
        }
        byte count = 1;//have read first bit of value
        for (int i = 1; i < totalBits; ++i)
        {
            int testbit = ((pattern >> (totalBits - i - 1)) & 0x1);
            if (testbit != value)
            {
                value = testbit;
                byte c = count;
                runCounts.add((byte)c);
                count = 0;
            }
            count += 1;
        }
        if (0 != ((int)count & 0xFF))
        {
            runCounts.add((byte)count);
        }
        return runCounts.toArray(new Byte[0]);
    }

    /**
     * Uses the pattern's bit length as totalBits, so the first run is always of set bits: 13 gives
     * totalBits 4 and runs {2, 1, 1}, while 0 gives an empty array.
     */
    public static Byte[] encodeRunsAuto(int pattern)
    {
        int totalBits = 0;
        for (int i = 31; 0 <= i; --i)
        {
            int bit = ((pattern >> (i - 1)) & 0x1);
            if (1 == bit)
            {
                totalBits = i;
                break;
            }
        }
        if (0 == totalBits)
        {
            return new Byte[0];
        }
        return encodeRuns(pattern, totalBits);
    }

    /**
     * Tries a match at every segment index and concatenates the hits; indices with no match
     * contribute nothing.
     */
    public static List<ScanResult> matchAll(List<RunSegment> segs, ZebraPattern pattern, int edge, float edgePos, float sizeRatio, float accuracy)
    {
        List<ScanResult> allMatches = new ArrayList<ScanResult>();
        for (int i = 0; i < segs.size(); ++i)
        {
            List<ScanResult> matches = matchAt(segs, i, pattern, edge, edgePos, sizeRatio, accuracy);
            if (null != matches)
            {
                allMatches.addAll(matches);
            }
        }
        return allMatches;
    }

    /**
     * Same sweep, matching against a ZebraScanLine through the enumerating matchAt.
     */
    public static List<ScanResult> matchAll(List<RunSegment> segs, ZebraScanLine zLine, int edge, float edgePos, float sizeRatio, float accuracy)
    {
        List<ScanResult> allMatches = new ArrayList<ScanResult>();
        for (int i = 0; i < segs.size(); ++i)
        {
            List<ScanResult> matches = matchAt(segs, i, zLine, edge, edgePos, sizeRatio, accuracy);
            if (null != matches)
            {
                allMatches.addAll(matches);
            }
        }
        return allMatches;
    }

    /**
     * A window of segments starting at i is tried only when enough segments remain. edge 1
     * requires the first segment's value to be 0 and edge 2 requires it to be at least 1; any
     * other value skips the check.
     */
    public static List<ScanResult> matchAt(List<RunSegment> segs, int i, ZebraPattern pattern, int edge, float edgePos, float sizeRatio, float accuracy)//fuzzy match
    {
        if (segs.size() - i < pattern.width)
        {
            return null;
        }

        if (0 != edge)
        {
            switch (edge)
            {
                case 1:
                    if (0 < ((segs.get(i).value) & 0xFF))
                    {
                        return null;
                    }
                    break;
                case 2:
                    if (1 > ((segs.get(i).value) & 0xFF))
                    {
                        return null;
                    }
                    break;
            }
        }

        // posError is the allowed deviation summed over all runs: height 16 and sizeRatio 0.9
        // allow 1.6 run units.
        float posError = pattern.height * (1 - sizeRatio);
        int width = pattern.matrix.width;
        int[] runCounts = new int[width];
        int totalLen = 0;
        for (int j = 0; j < width; ++j)
        {
            int count = segs.get(i + j).count;
            runCounts[j] = count;
            totalLen += count;
        }
        // A window shorter than the pattern's total length is rejected, so normalization never
        // scales a window up.
        if (totalLen < pattern.height)
        {
            return null;
        }
        for (int j = 0; j < width; ++j)
        {
            // Run lengths are rescaled to sum to pattern.height in 16.16 fixed point: counts {2,
            // 2, 4} with height 16 give (2<<16)/8*16 = 262144, which is 4.0, and {4, 4, 8}
            // overall.
            runCounts[j] = (runCounts[j] << 16) / totalLen * pattern.height;
        }

        // edgePos bounds the deviation of any single run and posError the summed deviation, both
        // converted to 16.16 with rounding.
        int accInt = (int)((edgePos * 65536) + 0.5f);
        int posInt = (int)((posError * 65536) + 0.5f);

        byte[] scanLines = pattern.matrix.data;
        List<Pair<Integer, Float>> positions = new ArrayList<Pair<Integer, Float>>();
        for (int row = 0; row < pattern.matrix.height; ++row)
        {
            int offset = row * width;
            int err = 0;
            for (int col = 0; col < width; ++col)
            {
                // Table entries are unsigned whole run lengths shifted into 16.16; a single column
                // over accInt rejects the row outright.
                int lineValue = ((int)(scanLines[offset + col]) & 0xFF) << 16;
                int valueError = runCounts[col] - lineValue;
                if (valueError < 0)
                {
                    valueError = -valueError;
                }
                err += valueError;
                if (accInt < valueError)
                {
                    err = Integer.MAX_VALUE;
                    break;
                }
            }
            if (posInt >= err)
            {
                // The score rises as the error falls: height 16 and an error of 1.0 give |16 - 1|
                // / 16 = 0.9375.
                float endDist = MathUtil.abs(pattern.height - ((float)err / 65536)) / pattern.height;
                positions.add(new Pair<Integer, Float>(pattern.positions.get(row), endDist));
            }
        }

        if (positions.size() <= 0)
        {
            return null;
        }
        // The highest score wins; on a tie the earliest row is kept.
        Pair<Integer, Float> pos = positions.get(0);
        for (int j = 1; j < positions.size(); ++j)
        {
            if (pos.second < positions.get(j).second)
            {
                pos = positions.get(j);
            }
        }

        ScanResult baseRes = new ScanResult(pattern.decodeType);
        baseRes.index = pos.first;
        baseRes.score = pos.second;
        baseRes.level = pattern.width;
        baseRes.length = pattern.height;
        // The result spans the window from the first segment's point: a window of 8 pixels
        // starting at x 10 ends at x 17.
        baseRes.startPoint.toSize(segs.get(i).point);
        baseRes.endPoint.setX(baseRes.startPoint.getX() + totalLen - 1);
        baseRes.score = pos.second;

        List<ScanResult> results = new ArrayList<ScanResult>();
        results.add(baseRes);
         // Other positions are added as copies of the best result only when their score minus the
         // best score is at least accuracy; with accuracy -0.05, positions scoring within 0.05 of
         // the best are kept.
         for (int j = 0; j < positions.size(); ++j)
        {
            Pair<Integer, Float> scanPos = positions.get(j);
            if (baseRes.index == scanPos.first)
            {
                continue;
            }
            if (accuracy > (scanPos.second - baseRes.score))
            {
                continue;
            }
            ScanResult scpos = new ScanResult(baseRes);
            scpos.index = scanPos.first;
            scpos.score = scanPos.second;
            results.add(scpos);
        }

        return results;
    }

    /**
     * Applies the same window and edge checks as the table matcher, but normalizes runs in
     * floating point to sum to fillValue and then tries each run at every whole length near its
     * normalized value.
     */
    public static List<ScanResult> matchAt(List<RunSegment> segs, int i, ZebraScanLine zLine, int edge, float edgePos, float sizeRatio, float accuracy)//fuzzy match
    {
        if (segs.size() - i < zLine.width)
        {
            return null;
        }

        if (0 != edge)
        {
            switch (edge)
            {
                case 1:
                    if (0 < ((segs.get(i).value) & 0xFF))
                    {
                        return null;
                    }
                    break;
                case 2:
                    if (1 > ((segs.get(i).value) & 0xFF))
                    {
                        return null;
                    }
                    break;
            }
        }

        float posError = zLine.fillValue * (1 - sizeRatio);
        int width = zLine.width;
        float[] runCounts = new float[width];
        int totalLen = 0;
        for (int j = 0; j < width; ++j)
        {
            int count = segs.get(i + j).count;
            runCounts[j] = count;
            totalLen += count;
        }
        if (totalLen < zLine.fillValue)
        {
            return null;
        }
        for (int j = 0; j < width; ++j)
        {
            runCounts[j] = runCounts[j] / totalLen * zLine.fillValue;
        }

        int[] minValues = new int[runCounts.length];
        int[] maxValues = new int[runCounts.length];
        for (int j = 0; j < runCounts.length; ++j)
        {
            int vMin = (int)(zLine.minValues[j]) & 0xFF;
            int vMax = (int)(zLine.maxValues[j]) & 0xFF;
            float test = runCounts[j];
            // A run more than twice edgePos outside the scan line's limits rejects the window;
            // otherwise its trial range is cut to within edgePos and the limits. For a normalized
            // 3.6, edgePos 1 and limits 2..5, the range is max(floor(2.6), 2) = 2 to (int)min(4.6,
            // 5) = 4, three lengths.
            if (test + (edgePos * 2) < vMin)
            {
                return null;
            }
            if (vMax < test - (edgePos * 2))
            {
                return null;
            }
            minValues[j] = (int)MathUtil.max(MathUtil.floor((double)(test - edgePos)), vMin);
            maxValues[j] = (int)MathUtil.min(test + edgePos, vMax);
        }

        int[] index = new int[runCounts.length];
        int[] maxMinDiff = new int[runCounts.length];
        for (int j = 0; j < maxMinDiff.length; ++j)
        {
            maxMinDiff[j] = maxValues[j] - minValues[j] + 1;
        }

        // scanCount is the product of the range sizes, that is, the number of length combinations;
        // ranges of 3, 2 and 4 give 24.
        int scanCount = 1;
        for (int j = 0; j < runCounts.length; ++j)
        {
            scanCount *= maxMinDiff[j];
        }

        List<Pair<Integer, Float>> positions = new ArrayList<Pair<Integer, Float>>();
        byte[] modCounts = new byte[runCounts.length];
        for (int n = 0; n < scanCount; ++n)
        {
            int valueSum = 0;
            for (int j = 0; j < runCounts.length; ++j)
            {
                byte kv = (byte)(minValues[j] + index[j]);
                valueSum += (int)kv & 0xFF;
                modCounts[j] = kv;
            }

            // Only combinations whose lengths add up exactly to fillValue are scored.
            if (valueSum == zLine.fillValue)
            {
                float err = 0;
                for (int j = 0; j < modCounts.length; ++j)
                {
                    float diff = MathUtil.abs(runCounts[j] - ((int)modCounts[j] & 0xFF));
                    if (edgePos < diff)
                    {
                        err = 2147483647;
                        break;
                    }
                    err += diff;
                }

                // Unlike the table matcher, the summed error must be strictly below posError.
                if (err < posError)
                {
                    // matchRow turns the combination into a key, and only keys present in
                    // positionMap yield a position.
                    int key = zLine.matchRow(modCounts);
                    Integer[] ps = new Integer[1];
                    ps[0] = -1;
                    boolean found = zLine.positionMap.tryGetPosition(key, ps);
                    int p = ps[0];
                    if (found)
                    {
                        float endDist = MathUtil.abs(zLine.fillValue - err) / zLine.fillValue;
                        positions.add(new Pair<Integer, Float>(p, endDist));
                    }
                }
            }

            // advance the per-run offsets like a mixed-radix counter
            int move_amount = 0;
            boolean hasNext = true;
            index[move_amount] += 1;
            // With ranges {3, 2}, the offsets run (0,0), (1,0), (2,0), (0,1), (1,1), (2,1), and
            // the carry past the last run then ends the loop, matching scanCount.
            while (maxMinDiff[move_amount] <= index[move_amount])
            {
                index[move_amount] = 0;
                move_amount += 1;
                if (index.length <= move_amount)
                {
                    hasNext = false;
                    break;
                }
                index[move_amount] += 1;
            }
            if (!hasNext)
            {
                break;
            }
        }

        if (positions.size() <= 0)
        {
            return null;
        }
        // The best position and the extra results are chosen by the same rules as in the table
        // matcher.
        Pair<Integer, Float> pos = positions.get(0);
        for (int j = 1; j < positions.size(); ++j)
        {
            if (pos.second < positions.get(j).second)
            {
                pos = positions.get(j);
            }
        }

        ScanResult baseRes = new ScanResult(zLine.decodeType);
        baseRes.index = pos.first;
        baseRes.score = pos.second;
        baseRes.level = zLine.width;
        baseRes.length = zLine.fillValue;
        baseRes.startPoint.toSize(segs.get(i).point);
        baseRes.endPoint.setX(baseRes.startPoint.getX() + totalLen - 1);
        baseRes.score = pos.second;

        List<ScanResult> results = new ArrayList<ScanResult>();
        results.add(baseRes);
        for (int j = 0; j < positions.size(); ++j)
        {
            Pair<Integer, Float> scanPos = positions.get(j);
            if (baseRes.index == scanPos.first)
            {
                continue;
            }
            if (accuracy > (scanPos.second - baseRes.score))
            {
                continue;
            }
            ScanResult scpos = new ScanResult(baseRes);
            scpos.index = scanPos.first;
            scpos.score = scanPos.second;
            results.add(scpos);
        }

        return results;
    }
}
