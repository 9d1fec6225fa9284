/*
 * Static helpers that match a sequence of measured run lengths (LineUtil.RunSegment) against
 * expected module patterns and return decoded values. There are three matchers. matchTableEntry
 * uses normalize, quantize and bitsFromRuns, then looks the packed bits up in valueLookup.
 * matchTableEntries compares fixed-point widths against each row of a width table.
 * matchPatternEntries tries every combination of integer widths within per-run bounds. The
 * findAll* methods slide the start position over every run and collect what the matchers return,
 * while findTableMatches and findBestMatch choose among pattern groups. Each result carries its
 * error in confidence and its relative distance from the module count in startX.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

class ScanUtils extends DuplicateFilter {
    public static DecodedValue decodeRow(int[] in_values, int in_patternSum, int in_digits) {
        // bitsFromRuns places the first module at bit in_patternSum - 1, so the cap of 31 keeps
        // every module bit below the int sign bit.
        if (31 < in_patternSum)
            return null;
        float[] fArray = normalize(in_values, in_patternSum);
        Pattern2 pattern2 = quantize(fArray, in_patternSum);
        if (null == pattern2)
            return null;
        int value = bitsFromRuns(pattern2.bits, in_patternSum);
        return new DecodedValue(value, pattern2.error);
    }

    /**
     * Rescales the widths proportionally so that they total in_expectedSum. For example, 2, 4 and
     * 6 with a sum of 6 give a factor of 0.5 and the widths 1, 2 and 3. Returns null when the
     * widths sum to zero.
     */
    protected static float[] normalize(int[] in_values, int in_expectedSum) {
        float[] fArray = new float[in_values.length];
        float f = 0.0F;
        for (int i = 0; i < in_values.length; ++i)
            f += (float) in_values[i];
        if (0.0F == f)
            return null;
        float f2 = (float) in_expectedSum / f;
        for (int i = 0; i < fArray.length; ++i)
            fArray[i] = (float) in_values[i] * f2;
        return fArray;
    }

    /**
     * Rounds each scaled width through TypeHelper.roundToBits after adding 0.5, and sums the
     * absolute rounding error. Returns null if any rounded width is zero or the rounded widths do
     * not total in_expectedSum. For example, if 1.2, 1.9 and 2.9 become 1, 2 and 3, the sum of 6
     * matches and the error is 0.2 + 0.1 + 0.1 = 0.4.
     */
    protected static Pattern2 quantize(float[] in_values, int in_expectedSum) {
        int n = 0;
        byte[] byArray = new byte[in_values.length];
        int n2 = 0;
        float f = 0.0F;
        for (int i = 0; i < in_values.length; ++i) {
            byte by = TypeHelper.roundToBits(Float.valueOf(in_values[i] + 0.5F), 13);
            n += TypeHelper.toBitValue(by, 6);
            f += MathUtil.abs(TypeHelper.fromBitValue(Byte.valueOf(by), 6) - in_values[i]);
            // n2 is a sticky flag: once any width comes out zero it stays 1, so a single empty
            // module rejects the whole pattern.
            n2 |= 0 == TypeHelper.toBitValue(Byte.valueOf(by), 6) ? 1 : 0;
            byArray[i] = by;
        }
        if (0 != n2 || n != in_expectedSum)
            return null;
        return new Pattern2(byArray, f);
    }

    /**
     * Packs the run widths into an int, most significant bit first. Runs alternate between set
     * bits and skipped bits, beginning with a set run. For widths 1, 2 and 3 over 6 bits, the mask
     * starts at 32. The first run sets bit 5, the second skips two bits, and the third sets bits 2
     * to 0, giving binary 100111 = 39.
     */
    public static int bitsFromRuns(byte[] in_values, int in_bitNumber) {
        int n = 1 << in_bitNumber - 1;
        int n2 = 1;
        int n3 = 0;
        for (int i = 0; i < in_values.length; ++i) {
            int n4 = TypeHelper.toBitValue(in_values[i], 6);
            if (0 != n2) {
                for (int j = 0; j < n4; ++j) {
                    n3 |= n;
                    n >>= 1;
                }
            } else {
                n >>= n4;
            }
            // Flips between a set run and a skipped run for the next width.
            n2 = 0 == n2 ? 1 : 0;
        }
        return n3;
    }

    /**
     * Inverse of bitsFromRuns: reads in_bits bits from the top down and emits the length of each
     * stretch of equal bits, so 39 over 6 bits gives 1, 2, 3. The first run counts whatever the
     * top bit is, so a zero top bit produces a leading run of zero bits.
     */
    public static Byte[] toRunLengths(int in_data, int in_bits) {
        List<Byte> list = new ArrayList<Byte>();
        byte by = 1;
        int n = in_data >> in_bits - 1 & 1;
        for (int i = 1; i < in_bits; ++i) {
            int n2 = in_data >> in_bits - i - 1 & 1;
            if (n2 != n) {
                list.add(Byte.valueOf(by));
                n = n2;
                by = 0;
            }
            by = (byte) (by + 1);
        }
        if (0 != TypeHelper.toBitValue(Byte.valueOf(by), 6))
            list.add(Byte.valueOf(by));
        return list.toArray(new Byte[0]);
    }

    /**
     * Converts only as many bits as reach the highest set bit, so the first run is always of one
     * bits. For example, 39 has its highest set bit at 5 and is converted over 6 bits. Zero yields
     * an empty array.
     */
    public static Byte[] toRunLengthsAuto(int in_data) {
        int n = 0;
        for (int i = 31; 0 <= i; --i) {
            // Tests bit i - 1, so n becomes the bit count up to and including the highest set bit.
            if (1 != (in_data >> i - 1 & 1))
                continue;
            n = i;
            break;
        }
        if (0 == n)
            return new Byte[0];
        return ScanUtils.toRunLengths(in_data, n);
    }

    /**
     * Tries every run index as a start position and concatenates all lists from
     * matchPatternEntries. A start with no match contributes nothing, and results from overlapping
     * starts are not merged here.
     */
    public static List<DecodeResult> findAllByAlternateScan(List<LineUtil.RunSegment> in_intervals, AlternateScan in_scan, int in_pos, float in_tolerance, float in_errorThresh, float in_confidenceGap) {
        ArrayList<DecodeResult> arrayList = new ArrayList<DecodeResult>();
        for (int i = 0; i < in_intervals.size(); ++i) {
            List<DecodeResult> list = ScanUtils.matchPatternEntries(in_intervals, i, in_scan, in_pos, in_tolerance, in_errorThresh, in_confidenceGap);
            if (null == list)
                continue;
            arrayList.addAll(list);
        }
        return arrayList;
    }

    /**
     * Same sliding scan through the table matcher. findTableMatches returns an empty list rather
     * than null, so no null check is made.
     */
    public static List<DecodeResult> findAllByTable(List<LineUtil.RunSegment> in_intervals, List<RegionDecodeCandidate> in_patterns, int in_pos, float in_tolerance, float in_errorThresh, float in_confidenceGap) {
        ArrayList<DecodeResult> arrayList = new ArrayList<DecodeResult>();
        for (int i = 0; i < in_intervals.size(); ++i)
            arrayList.addAll(ScanUtils.findTableMatches(in_intervals, i, in_patterns, in_pos, in_tolerance, in_errorThresh, in_confidenceGap));
        return arrayList;
    }

    /**
     * For one start index, runs matchTableEntries against each group and picks an overall best:
     * the larger startIndex wins, and on equal startIndex the larger startX wins. Returns that
     * best followed by every result with a different value whose startX exceeds the best's by at
     * least in_overlapTolerance. Returns an empty list when no group matched.
     */
    public static List<DecodeResult> findTableMatches(List<LineUtil.RunSegment> in_initialRuns, int in_startingPointId, List<RegionDecodeCandidate> in_groups, int in_matchMode, float in_contrastTolerance, float in_probThresh, float in_overlapTolerance) {
        ArrayList<DecodeResult> arrayList = new ArrayList<DecodeResult>();
        DecodeResult decodeResult = null;
        for (int i = 0; i < in_groups.size(); ++i) {
            List<DecodeResult> list = ScanUtils.matchTableEntries(in_initialRuns, in_startingPointId, in_groups.get(i), in_matchMode, in_contrastTolerance, in_probThresh, in_overlapTolerance);
            if (null == list)
                continue;
            arrayList.addAll(list);
            // Pick within one group: a later entry replaces the current one when either its startX
            // or its startIndex is larger.
            DecodeResult decodeResult2 = list.get(0);
            for (int j = 1; j < list.size(); ++j) {
                if (decodeResult2.startX < list.get(j).startX || decodeResult2.startIndex < list.get(j).startIndex)
                    decodeResult2 = list.get(j);
            }
            // The first group that matches seeds the best, and comparing that pick with itself
            // below changes nothing.
            if (null == decodeResult) {
                decodeResult = decodeResult2;
            }
            if (decodeResult.startIndex < decodeResult2.startIndex) {
                decodeResult = decodeResult2;
            }
            // A smaller startIndex never replaces the best; only an equal one reaches the startX
            // tie-break.
            if (decodeResult2.startIndex < decodeResult.startIndex) continue;
            if (decodeResult.startX < decodeResult2.startX) {
                decodeResult = decodeResult2;
            }
        }
        if (arrayList.size() <= 0)
            return arrayList;
        ArrayList<DecodeResult> arrayList2 = new ArrayList<DecodeResult>();
        arrayList2.add(decodeResult);
        // The best itself is skipped here because its value equals its own.
        for (int i = 0; i < arrayList.size(); ++i) {
            if (arrayList.get(i).value != decodeResult.value && in_overlapTolerance <= arrayList.get(i).startX - decodeResult.startX)
                arrayList2.add(arrayList.get(i));
        }
        return arrayList2;
    }

    /**
     * Keeps at most one result per start index: the one findBestMatch picks across all the pattern
     * variations.
     */
    public static List<DecodeResult> findAllByPattern(List<LineUtil.RunSegment> in_supposedPatternRuns, List<RegionDecodeCandidate> in_patternVariations, int in_mode, float in_edgeDistTol, int in_runTolerance) {
        ArrayList<DecodeResult> arrayList = new ArrayList<DecodeResult>();
        for (int i = 0; i < in_supposedPatternRuns.size(); ++i) {
            DecodeResult decodeResult = ScanUtils.findBestMatch(in_supposedPatternRuns, i, in_patternVariations, in_mode, in_edgeDistTol, in_runTolerance);
            if (null == decodeResult)
                continue;
            arrayList.add(decodeResult);
        }
        return arrayList;
    }

    /**
     * Runs matchTableEntry for each pattern at the given start. Keeps the result with the larger
     * startIndex, which matchTableEntry sets to the pattern's run count, and breaks ties by the
     * larger startX. Returns null when no pattern matches.
     */
    public static DecodeResult findBestMatch(List<LineUtil.RunSegment> in_countsPattern, int in_patternVariantId, List<RegionDecodeCandidate> in_potentialPatterns, int in_scanLevel, float in_characterGap, int in_potentialPatternType3) {
        DecodeResult decodeResult = null;
        for (int i = 0; i < in_potentialPatterns.size(); ++i) {
            DecodeResult decodeResult2 = ScanUtils.matchTableEntry(in_countsPattern, in_patternVariantId, in_potentialPatterns.get(i), in_scanLevel, in_characterGap, in_potentialPatternType3);
            if (null == decodeResult2)
                continue;
            if (null == decodeResult) {
                decodeResult = decodeResult2;
            }
            if (decodeResult.startIndex < decodeResult2.startIndex) {
                decodeResult = decodeResult2;
            }
            if (decodeResult2.startIndex < decodeResult.startIndex) continue;
            if (decodeResult.startX < decodeResult2.startX) {
                decodeResult = decodeResult2;
            }
        }
        if (null == decodeResult) {
            return null;
        }
        return decodeResult;
    }

    /**
     * Decodes the runs starting at in_patternVariantId against one pattern. Returns null if too
     * few runs remain or the mode check fails. It also returns null if the runs cannot be rounded
     * to offset modules, the rounding error exceeds the allowed maximum, or valueLookup has no
     * entry for the packed bits.
     */
    protected static DecodeResult matchTableEntry(List<LineUtil.RunSegment> in_1DCodePattern, int in_patternVariantId, RegionDecodeCandidate in_potentialPattern, int in_probThresh, float left_points, int n) {
        if (in_1DCodePattern.size() - in_patternVariantId < in_potentialPattern.length)
            return null;
        // Mode 1 requires the starting run's value, as converted by TypeHelper.toBitValue, to be 0
        // or less, and mode 2 requires it to be at least 1. Any other mode skips the check.
        switch (in_probThresh) {
            case 1: {
                if (0 >= TypeHelper.toBitValue(in_1DCodePattern.get(in_patternVariantId).value, 6))
                    break;
                return null;
            }
            case 2: {
                if (1 <= TypeHelper.toBitValue(in_1DCodePattern.get(in_patternVariantId).value, 6))
                    break;
                return null;
            }
        }
        // The maximum total rounding error is offset scaled by 1 - left_points; for example, 9
        // modules with 0.25 allow 6.75.
        float f = in_potentialPattern.offset * (1.0F - left_points);
        int n2 = in_potentialPattern.length;
        int n3 = 0;
        int[] nArray = new int[n2];
        for (int i = 0; i < n2; ++i) {
            int n4 = in_1DCodePattern.get(i + in_patternVariantId).length;
            n3 += n4;
            nArray[i] = n4;
        }
        int n5 = in_potentialPattern.offset;
        DecodedValue decodedValue = ScanUtils.decodeRow(nArray, n5, n);
        if (null == decodedValue)
            return null;
        if (f < decodedValue.error)
            return null;
        Integer[] integerArray = new Integer[]{0};
        boolean bl = false;
        // lookup fills integerArray[0] for a known bit pattern and returns false otherwise, which
        // rejects the match.
        if (!in_potentialPattern.valueLookup.lookup(Integer.valueOf(decodedValue.value), integerArray)) {
            bl = true;
        }
        int n8 = integerArray[0];
        if (bl) {
            return null;
        }
        // Relative distance of the error from offset, stored below as startX.
        float f2 = MathUtil.abs(decodedValue.error - (float) n5) / (float) n5;
        DecodeResult decodeResult = new DecodeResult();
        decodeResult.decodeType = in_potentialPattern.decodeType;
        // As assigned here, endIndex holds the starting run index and startIndex the number of
        // runs consumed.
        decodeResult.endIndex = in_patternVariantId;
        decodeResult.startIndex = in_potentialPattern.length;
        decodeResult.leftPoints.add(in_1DCodePattern.get(in_patternVariantId).point);
        // The right edge is the last pixel covered: the first run's point plus the total run
        // length, minus one.
        decodeResult.rightPoints.add(decodeResult.leftPoints.getLast() + n3 - 1);
        decodeResult.length = in_potentialPattern.offset;
        decodeResult.value = n8;
        decodeResult.confidence = decodedValue.error;
        decodeResult.startX = f2;
        return decodeResult;
    }

    /**
     * Compares the runs at in_runLengths with each row of region, where a row lists expected
     * module widths and counts.get(row).value is that row's decoded value. A row is rejected if
     * any single width differs by more than in_modeParam modules, or if the total difference
     * exceeds offset * (1 - in_offsetBuff). Returns the lowest-error row, plus rows with other
     * values that pass the n gap test, or null.
     */
    protected static List<DecodeResult> matchTableEntries(List<LineUtil.RunSegment> in_isolatedDigitSymbolCounts, int in_runLengths, RegionDecodeCandidate in_potentialPattern, int in_options, float in_modeParam, float in_offsetBuff, float n) {
        if (in_isolatedDigitSymbolCounts.size() - in_runLengths < in_potentialPattern.length)
            return null;
        switch (in_options) {
            case 1: {
                if (0 >= TypeHelper.toBitValue(in_isolatedDigitSymbolCounts.get(in_runLengths).value, 6))
                    break;
                return null;
            }
            case 2: {
                if (1 <= TypeHelper.toBitValue(in_isolatedDigitSymbolCounts.get(in_runLengths).value, 6))
                    break;
                return null;
            }
        }
        float f = in_potentialPattern.offset * (1.0F - in_offsetBuff);
        int n2 = in_potentialPattern.region.columns;
        int[] nArray = new int[n2];
        int n3 = 0;
        for (int i = 0; i < n2; ++i) {
            nArray[i] = in_isolatedDigitSymbolCounts.get(in_runLengths + i).length;
            n3 += nArray[i];
        }
        // When the runs cover fewer pixels than offset, the per-width tolerance becomes 1.1
        // whatever was passed in.
        if (n3 < in_potentialPattern.offset)
            in_modeParam = 1.1f;
        // scale the run lengths to 16.16 fixed point
        for (int i = 0; i < n2; ++i) {
            // Each length becomes (length << 16) / total * offset, so the widths add up to about
            // offset modules. For example, lengths 4, 8 and 12 with offset 6 give 10922 * 6 =
            // 65532 for the first, about one module.
            nArray[i] = nArray[i] << 16;
            nArray[i] = nArray[i] / n3;
            int n4 = nArray[i];
            nArray[i] = n4 * in_potentialPattern.offset;
        }
        // The per-width tolerance n5 and the total limit n6 are converted to the same 16.16 scale
        // as the widths.
        float f2 = in_modeParam * 65536.0f;
        int n5 = TypeHelper.toBitValue(f2 + 0.5f, 13);
        int n6 = TypeHelper.toBitValue(f * 65536.0f + 0.5f, 13);
        byte[] byArray = in_potentialPattern.region.data;
        DecodeResult decodeResult = null;
        ArrayList<Candidate> arrayList = new ArrayList<Candidate>();
        for (int i = 0; i < in_potentialPattern.region.rows; ++i) {
            int n7 = i * n2;
            int n8 = 0;
            for (int j = 0; j < n2; ++j) {
                // Table widths are shifted left by 16 to line up with the scaled runs.
                int n9 = nArray[j] - (TypeHelper.toBitValue(byArray[n7 + j], 6) << 16);
                if (0 > n9) {
                    n9 = -n9;
                }
                n8 += n9;
                if (n5 >= n9) continue;
                // This marker exceeds any limit n6, so the row is skipped at the next check.
                n8 = Integer.MAX_VALUE;
                break;
            }
            if (n6 < n8) continue;
            // f3 is the row's total difference in modules, and f4 its relative distance from
            // offset, stored as startX.
            float f3 = (float) n8 / 65536.0f;
            float f4 = MathUtil.abs((float) in_potentialPattern.offset - f3) / (float) in_potentialPattern.offset;
            Candidate candidate = new Candidate(in_potentialPattern.counts.get(i).value, f3, f4);
            arrayList.add(candidate);
            // The first accepted row sets position and extent; later rows only replace value,
            // confidence and startX.
            if (null == decodeResult) {
                decodeResult = new DecodeResult();
                decodeResult.decodeType = in_potentialPattern.decodeType;
                decodeResult.value = in_potentialPattern.counts.get(i).value;
                decodeResult.endIndex = in_runLengths;
                decodeResult.startIndex = in_potentialPattern.length;
                decodeResult.leftPoints.add(in_isolatedDigitSymbolCounts.get(in_runLengths).point);
                decodeResult.rightPoints.add(decodeResult.leftPoints.getLast() + n3 - 1);
                decodeResult.length = in_potentialPattern.offset;
                decodeResult.confidence = f3;
                decodeResult.startX = f4;
            }
            // A lower or equal error wins, so among equal errors the later row is kept.
            if (!(f3 <= decodeResult.confidence)) continue;
            decodeResult.value = in_potentialPattern.counts.get(i).value;
            decodeResult.confidence = f3;
            decodeResult.startX = f4;
        }
        if (null == decodeResult)
            return null;
        ArrayList<DecodeResult> arrayList2 = new ArrayList<DecodeResult>();
        arrayList2.add(decodeResult);
        for (int i = 0; i < arrayList.size(); ++i) {
            Candidate candidate = arrayList.get(i);
            // A row with another value is added when its score exceeds the best's startX by at
            // least n. It is built from the best result with value, confidence and startX
            // replaced.
            if (decodeResult.value != candidate.index && n <= candidate.score - decodeResult.startX) {
                DecodeResult decodeResult2 = new DecodeResult(decodeResult);
                decodeResult2.value = candidate.index;
                decodeResult2.confidence = candidate.distance;
                decodeResult2.startX = candidate.score;
                arrayList2.add(decodeResult2);
            }
        }
        return arrayList2;
    }

    /**
     * Scales the runs at in_startId to baseValue modules, then bounds each run's integer width by
     * in_acceptableEpsilon and the scan's minValues and maxValues. It tries every width
     * combination within those bounds. A combination counts when it totals baseValue, no width is
     * off by more than epsilon, and the summed error is below baseValue * (1 -
     * in_dataTransmissionRate); measure then gives a key that is looked up in frequencies. Returns
     * the lowest-error match plus other-value candidates that pass in_confidenceGap, or null.
     */
    public static List<DecodeResult> matchPatternEntries(List<LineUtil.RunSegment> in_input, int in_startId, AlternateScan in_alternateScanHandler, int in_mode, float in_acceptableEpsilon, float in_dataTransmissionRate, float in_confidenceGap) {
        int n;
        if (in_input.size() - in_startId < in_alternateScanHandler.length)
            return null;
        switch (in_mode) {
            case 1: {
                if (0 >= TypeHelper.toBitValue(in_input.get(in_startId).value, 6))
                    break;
                return null;
            }
            case 2: {
                if (1 <= TypeHelper.toBitValue(in_input.get(in_startId).value, 6))
                    break;
                return null;
            }
        }
        float f = in_alternateScanHandler.baseValue * (1.0F - in_dataTransmissionRate);
        int n2 = in_alternateScanHandler.length;
        float[] fArray = new float[n2];
        int n3 = 0;
        for (n = 0; n < n2; ++n) {
            int n4 = in_input.get(n + in_startId).length;
            fArray[n] = n4;
            n3 += n4;
        }
        // Unlike matchTableEntries, which widens its tolerance in this case, runs totalling fewer
        // pixels than baseValue reject the start outright.
        if (n3 < in_alternateScanHandler.baseValue)
            return null;
        for (n = 0; n < n2; ++n) {
            float f2 = fArray[n];
            fArray[n] = (f2 /= (float) n3) * (float) in_alternateScanHandler.baseValue;
        }
        int[] nArray = new int[fArray.length];
        int[] nArray2 = new int[fArray.length];
        for (n = 0; n < fArray.length; ++n) {
            int n5 = TypeHelper.toBitValue(in_alternateScanHandler.minValues[n], 6);
            int n6 = TypeHelper.toBitValue(in_alternateScanHandler.maxValues[n], 6);
            float f3 = fArray[n];
            float f4 = f3;
            // A scaled width more than 2 * epsilon below its minimum, or above its maximum,
            // rejects the whole start.
            if (f4 + 2.0f * in_acceptableEpsilon < (float) n5)
                return null;
            if ((float) n6 < f4 - 2.0f * in_acceptableEpsilon)
                return null;
            // Each range runs from floor(width - epsilon) to the converted width + epsilon,
            // clamped to min and max. For example, width 2.6 with epsilon 0.5 and min 1 gives a
            // lower bound of max(floor(2.1), 1) = 2.
            nArray[n] = MathUtil.max(TypeHelper.toBitValue(Double.valueOf(MathUtil.floor((double) (f4 - in_acceptableEpsilon))), 14), n5);
            nArray2[n] = MathUtil.min(TypeHelper.toBitValue(Float.valueOf(f4 + in_acceptableEpsilon), 13), n6);
        }
        int[] nArray3 = new int[fArray.length];
        int[] nArray4 = new int[fArray.length];
        for (n = 0; n < fArray.length; ++n)
            nArray4[n] = nArray2[n] - nArray[n] + 1;
        n = 1;
        for (int i = 0; i < fArray.length; ++i)
            n *= nArray4[i];
        DecodeResult decodeResult = null;
        ArrayList<Candidate> arrayList = new ArrayList<Candidate>();
        byte[] byArray = new byte[fArray.length];
        // nArray3 is an odometer of offsets into each run's range; the width tried for run j is
        // its lower bound plus its offset.
        for (int i = 0; i < n; ++i) {
            int n7 = 0;
            for (int j = 0; j < fArray.length; ++j) {
                byte by = (byte) (nArray[j] + nArray3[j]);
                n7 += TypeHelper.toBitValue(by, 6);
                byArray[j] = by;
            }
            // Only combinations that sum exactly to baseValue are scored.
            if (n7 == in_alternateScanHandler.baseValue) {
                float f5 = 0.0f;
                for (int j = 0; j < byArray.length; ++j) {
                    float f6 = MathUtil.abs(fArray[j] - TypeHelper.fromBitValue(Byte.valueOf(byArray[j]), 6));
                    // A single width off by more than epsilon replaces the total with
                    // Integer.MAX_VALUE before the check against f.
                    if (in_acceptableEpsilon < f6) {
                        f5 = (float) Integer.MAX_VALUE;
                        break;
                    }
                    f5 += f6;
                }
                if (f5 < f) {
                    // measure turns the chosen widths into a key. Only a key found in frequencies
                    // yields a candidate, whose index is the looked-up value.
                    int n8 = in_alternateScanHandler.measure(byArray);
                    Integer[] integerArray = new Integer[]{-1};
                    boolean bl2 = in_alternateScanHandler.frequencies.lookup(Integer.valueOf(n8), integerArray);
                    int n9 = integerArray[0];
                    if (bl2) {
                        float f7 = MathUtil.abs((float) in_alternateScanHandler.baseValue - f5) / (float) in_alternateScanHandler.baseValue;
                        Candidate candidate = new Candidate(n9, f5, f7);
                        arrayList.add(candidate);
                        if (null == decodeResult) {
                            decodeResult = new DecodeResult();
                            decodeResult.decodeType = in_alternateScanHandler.decodeType;
                            decodeResult.value = n9;
                            decodeResult.endIndex = in_startId;
                            decodeResult.startIndex = in_alternateScanHandler.length;
                            decodeResult.leftPoints.add(in_input.get(in_startId).point);
                            decodeResult.rightPoints.add(decodeResult.leftPoints.getLast() + n3 - 1);
                            decodeResult.length = in_alternateScanHandler.baseValue;
                            decodeResult.confidence = f5;
                            decodeResult.startX = f7;
                        }
                        // Equal error also replaces, so the last of several equally good
                        // combinations is kept.
                        if (f5 <= decodeResult.confidence) {
                            decodeResult.value = n9;
                            decodeResult.confidence = f5;
                            decodeResult.startX = f7;
                        }
                    }
                }
            }
            // advance to the next combination of module widths
            int n10 = 0;
            // Increments the first offset; when it reaches its range size it resets to 0 and
            // carries into the next. With sizes 2 and 3 the offsets go (0,0), (1,0), (0,1), (1,1),
            // (0,2), (1,2). Carrying past the last run sets n10 to -1, which ends the search.
            do {
                if (++nArray3[n10] < nArray4[n10])
                    break;
                nArray3[n10] = 0;
                if (nArray3.length > ++n10) continue;
                n10 = -1;
                break;
            } while (true);
            if (0 <= n10) continue;
            break;
        }
        if (null == decodeResult)
            return null;
        ArrayList<DecodeResult> arrayList2 = new ArrayList<DecodeResult>();
        arrayList2.add(decodeResult);
        for (n = 0; n < arrayList.size(); ++n) {
            Candidate candidate = arrayList.get(n);
            // Same gap rule as in matchTableEntries, using in_confidenceGap as the threshold.
            if (decodeResult.value != candidate.index && in_confidenceGap <= candidate.score - decodeResult.startX) {
                DecodeResult decodeResult2 = new DecodeResult(decodeResult);
                decodeResult2.value = candidate.index;
                decodeResult2.confidence = candidate.distance;
                decodeResult2.startX = candidate.score;
                arrayList2.add(decodeResult2);
            }
        }
        return arrayList2;
    }

    /**
     * One accepted match: index is the decoded value, distance its total width error in modules,
     * and score its relative distance from the module count.
     */
    protected static class Candidate {
        public int index = 0;
        public float distance = 0.0f;
        public float score = 0.0f;

        public Candidate(int in_index, float in_points, float in_subDecoder) {
            this.index = in_index;
            this.distance = in_points;
            this.score = in_subDecoder;
        }
    }

    /**
     * Rounded module widths produced by quantize, with their total absolute rounding error.
     */
    protected static class Pattern2 {
        public byte[] bits;
        public float error;

        public Pattern2(byte[] in_bits, float in_error) {
            this.bits = in_bits;
            this.error = in_error;
        }
    }

    /**
     * Packed bit value from bitsFromRuns, together with the rounding error carried over from
     * quantize.
     */
    static class DecodedValue {
        public int value;
        public float error;

        public DecodedValue(int in_value, float in_error) {
            this.value = in_value;
            this.error = in_error;
        }
    }

    /**
     * Registers a single constant, 0, with EnumBase through a SwitchMap built in the static
     * initializer; the private constructor prevents instances.
     */
    static final class NoneType extends EnumBase {
        public static final int NONE = 0;

        static {
            EnumBase.register(new EnumBase.SwitchMap(NoneType.class, Integer.class) {

                {
                    this.addValue("zrNone", 0L);
                }
            });
        }

        private NoneType() {
        }
    }
}
