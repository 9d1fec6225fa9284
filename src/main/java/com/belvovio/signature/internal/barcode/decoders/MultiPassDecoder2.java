/*
 * Base for decoders that build a barcode from a chain of BarSegment objects, grown one neighbour
 * at a time across a ByteBitmap2. The growth helpers searchCandidate, growCandidateOnce,
 * growCandidates and growCandidatesWithGaps each lay a hatch band beside the current segment and
 * turn it into stroke groups with HatchPathFactory. They sort those groups by box angle and pass
 * them to finishCandidate or finishGrownCandidate, which filter, cluster and merge them into the
 * next segment or return null. List helpers splice found segments onto the side named by a
 * direction flag, decodeGroups runs each symbol group through the subclass's DecodeResult2
 * decoders, and TaskBase, CollectingTask and ResultCollector run per-segment work on the default
 * parallel runner.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.vendor.imaging.barcode.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.StateAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.StateHolder;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

abstract class MultiPassDecoder2 extends AbstractDecoder {

    protected abstract List<DecodeResult2> createResults(BaseDecodeType decodedType);

    protected static List<BarSegment> scanSegments(List<HatchGroup> decodeResults, ByteBitmap2 src, AbstractDecoder decoderPool, DatabarExpandedSettings settings, AbortCheck terminator) {
        return BarSegmentScanner.scan(decodeResults, src, decoderPool, settings, terminator);
    }

    /**
     * Tries decoders from last to first and returns the first non-null result, so later entries in
     * the list take priority. Null means no decoder accepted the group.
     */
    protected static DecodeResult2.DecodeResult decodeFirst(List<DecodeResult2> decoders, Integer[] group, BaseDecodeType primaryGroupType, DetectionOptions detectionOptions) {
        for (int i = decoders.size() - 1; 0 <= i; i--) {
            DecodeResult2.DecodeResult result = decoders.get(i).decode(group, primaryGroupType, detectionOptions);
            if (null != result ) {
                return result;
            }
        }

        return null;
    }

    protected List<DecodeResult2.DecodeResult> decodeGroups(List<ResultMerger.SymbolGroup> codeGroups, List<DecodeResult2> resultDecoders, BaseDecodeType primaryGroupType, DetectionOptions detectionOptions) {
        List<DecodeResult2.DecodeResult> decodeResults = new ArrayList<DecodeResult2.DecodeResult>();
        for (int i = 0; i < codeGroups.size(); i++) {
            // Groups with no decoder result are dropped, so the output can be shorter than
            // codeGroups.
            DecodeResult2.DecodeResult result = decodeGroup(codeGroups.get(i), resultDecoders, primaryGroupType, detectionOptions);
            if (null != result) {
                decodeResults.add(result);
            }
        }

        return decodeResults;
    }

    protected DecodeResult2.DecodeResult decodeGroup(ResultMerger.SymbolGroup codeGroup, List<DecodeResult2> resultDecoders, BaseDecodeType primaryGroupType, DetectionOptions detectionOptions) {
        DecodeResult2.DecodeResult result = decodeFirst(resultDecoders, codeGroup.codes, primaryGroupType, detectionOptions);
        if (null == result) {
            return null;
        }

        // Copies the group's span onto the result and starts its pass count at 1.
        result.endIndex = codeGroup.end;
        result.startIndex = codeGroup.start;
        result.passes = 1;
        return result;
    }

    protected static List<BarSegment> replaceEnd(List<BarSegment> defaultResult, BarSegment newOtherEnd, boolean growDown) {
        List<BarSegment> result = new ArrayList<BarSegment>(defaultResult.size());

        // With no replacement, a copy of the list is returned.
        if (null == newOtherEnd) {
            result.addAll(defaultResult);
            return result;
        }

        // growDown replaces the last segment, otherwise the first. defaultResult must be non-empty
        // here, because remove on an empty ArrayList throws IndexOutOfBoundsException.
        if (growDown) {
            result.addAll(defaultResult);
            result.remove(result.size() - 1);
            result.add(newOtherEnd);
        } else {
            result.addAll(defaultResult);
            result.remove(0);
            result.add(0, newOtherEnd);
        }

        return result;
    }

    protected static List<BarSegment> joinSegments(List<BarSegment> nearResults, List<BarSegment> farResults, boolean growDown) {
        List<BarSegment> result = new ArrayList<BarSegment>(nearResults.size() + 1);
        if (null == farResults) {
            result.addAll(nearResults);
            return result;
        }
        // growDown puts the far segments before the near ones, otherwise after them. A null
        // farResults yields a copy of nearResults.
        if (growDown) {
            result.addAll(farResults);
            result.addAll(nearResults);
        } else {
            result.addAll(nearResults);
            result.addAll(farResults);
        }

        return result;
    }

    protected static List<BarSegment> extendSegments(List<BarSegment> oldResult, BarSegment newSegment, boolean growDown) {
        List<BarSegment> result = new ArrayList<BarSegment>(oldResult.size() + 1);
        if (null == newSegment) {
            result.addAll(oldResult);
            return result;
        }
        // growDown prepends the new segment, otherwise it appends it, keeping the list in the
        // order the chain grows.
        if (growDown) {
            result.add(newSegment);
            result.addAll(oldResult);
        } else {
            result.addAll(oldResult);
            result.add(newSegment);
        }

        return result;
    }

    protected static BarSegment searchCandidate(BarSegment start, ByteBitmap2 src, AbstractDecoder decoderPool, int spacer, boolean forward, float searchLimitMul, int minMod, boolean searchExact, AbortCheck terminator) {
        // Example with height 50, moduleWidth 2 and searchLimitMul 6: end = clamp(5, 5, 40) = 5,
        // begin = min(12, 6) = 6 and range = min(58, 58) = 58. Forward then spans -58 to 6, and
        // backward spans 6 to -58.
        float end = GeometryHelper.clamp(start.height * 0.1F, 5, 40);
        float begin = MathUtil.min(start.moduleWidth * searchLimitMul, searchLimitMul);
        float range = MathUtil.min(start.height + start.moduleWidth * 4, start.height + 8);
        float startY;
        float endY;
        if (forward) {
            startY = -range;
            endY = begin;
        } else {
            startY = begin;
            endY = -range;
        }
        Quad hatchRange = LabelPlacementUtils.buildLine(start, forward, end, startY, endY, 10);
        List<PointPair2> hatchPairs = GeometryHelper.pairByStep(hatchRange, 1);
        // The AbortCheck is polled between each costly stage of the search.
        terminator.shouldAbort(true);
        List<HatchGroup> hatchedGroups = HatchPathFactory.buildPathsByMode(src, hatchPairs, decoderPool, spacer, terminator);
        terminator.shouldAbort(true);
        hatchedGroups = BarcodeSorter.sortByBoxAngle(hatchedGroups, hatchRange);
        terminator.shouldAbort(true);
        BarSegment result = finishCandidate(start, src, decoderPool, forward, hatchedGroups, 10, minMod, searchExact, terminator);
        terminator.shouldAbort(true);
        return result;
    }

    protected static BarSegment finishCandidate(BarSegment start, ByteBitmap2 src, AbstractDecoder decoderPool, boolean forward, List<HatchGroup> groups, float groupHeight, int minMod, boolean searchExact, AbortCheck terminator) {
        List<HatchGroup> filteredGroups = groups;

        // Only an exact search applies the modulo filter, keyed on the start segment's colour
        // value and minMod.
        if (searchExact) {
            filteredGroups = StrokeFilter.filterByModulo(filteredGroups, start.color.intValue(), minMod);
        }

        // The period filter gets the start segment's height-to-module ratio, bounds 0.8 and 1.3,
        // 3, and min(3·moduleWidth, 15), which is 6 for moduleWidth 2.
        float ratio = start.height / start.moduleWidth;
        filteredGroups = StrokeFilter.filterByPeriod(filteredGroups, ratio, start.height, 0.8F, 1.3F, 3, MathUtil.min(start.moduleWidth * 3, 15));

        // The step is a quarter module capped at 0.5, and the span passed next is 1.5 modules
        // capped at 3. The two direction flags are forward negated and forward itself.
        float step = MathUtil.min(start.moduleWidth * 0.25F, 0.5F);
        List complexList = LabelPlacementUtils.filterByDistance(start, filteredGroups, !forward, forward, step, MathUtil.min(start.moduleWidth * 1.5F, 3), groupHeight);

        List boxGroups = BoxGrouper.clusterBoxes(complexList, new BoxGrouper.BasicGroupParams(), terminator);
        boxGroups = StrokeFilter.filterByPointCount(boxGroups, new StrokeFilter.FilterOptions());
        BoxGrouper.markGroups(boxGroups, src, 0, terminator);

        // markGroups runs before this check. If no cluster survives, there is no candidate.
        if (boxGroups.size() <= 0) {
            return null;
        }

        terminator.shouldAbort(true);
        return LabelPlacementUtils.mergeCluster(start, src, complexList, boxGroups, !forward, forward, step, groupHeight, 0);
    }

    protected static List<BarSegment> growCandidates(BarSegment start, ByteBitmap2 src, AbstractDecoder decoderPool, boolean dropDuplicates, float lineBase, float rangeFactor, boolean sameModule, Dictionary2<Integer, Integer> indexList, int limit, AbortCheck terminator) {
        List<BarSegment> result = new ArrayList<BarSegment>();

        BarSegment nextSegment = start;
        while (null != nextSegment) {
            terminator.shouldAbort(true);
            // The band height is fixed at 10 for every pass.
            float currentHaight = 10;

            float sampleRange;
            if (sameModule) {
                // sameModule widens the sampling band: moduleWidth 2 gives clamp(4.8, 5, 40) = 5,
                // against clamp(3, 2, 15) = 3 otherwise.
                sampleRange = GeometryHelper.clamp(nextSegment.moduleWidth * 2.4F, 5, 40);
            } else {
                sampleRange = GeometryHelper.clamp(nextSegment.moduleWidth * 1.5F, 2, 15);
            }

            float cornerOffset;
            // The first step reaches lineBase module widths past the segment; later steps use
            // rangeFactor.
            if (result.size() <= 0) {
                cornerOffset = lineBase;
            } else {
                cornerOffset = rangeFactor;
            }
            // Example: moduleWidth 2, height 40 and cornerOffset 3 give simpleEnd 46, capped by
            // height + cornerOffset to 43. simpleBegin is min(3, 2.5) = 2.5, so the band spans
            // -2.5 to 43 or the reverse.
            float simpleEnd = nextSegment.moduleWidth * cornerOffset + nextSegment.height;
            float simpleBegin = MathUtil.min(nextSegment.moduleWidth * 1.5F, 2.5F);
            float startOffset;
            float endOffset;
            if (dropDuplicates) {
                startOffset = -simpleBegin;
                endOffset = MathUtil.min(simpleEnd, nextSegment.height + cornerOffset);
            } else {
                endOffset = -simpleBegin;
                startOffset = MathUtil.min(simpleEnd, nextSegment.height + cornerOffset);
            }

            Quad hatchRange = LabelPlacementUtils.buildLineExcluding(nextSegment, dropDuplicates, result, sampleRange, startOffset, endOffset, currentHaight, 0.8F, 3);
            List<PointPair2> hatchPairs = GeometryHelper.pairByStep(hatchRange, 1);
            terminator.shouldAbort(true);
            List<HatchGroup> hatchedGroups = HatchPathFactory.buildPathsByFlag(src, hatchPairs, decoderPool, true, terminator);
            terminator.shouldAbort(true);
            hatchedGroups = BarcodeSorter.sortByBoxAngle(hatchedGroups, hatchRange);
            terminator.shouldAbort(true);
            // Each found segment becomes the base of the next step; null ends the loop.
            nextSegment = finishGrownCandidate(nextSegment, src, decoderPool, dropDuplicates, hatchedGroups, currentHaight, sameModule, 0, terminator);
            if (null == nextSegment) {
                break;
            }

            // dropDuplicates also acts as the direction: true appends, false prepends, matching
            // how it chose the offsets above.
            if (dropDuplicates) {
                result.add(nextSegment);
            } else {
                result.add(0, nextSegment);
            }

            // && binds tighter than ||, so growth stops when indexList is given and already holds
            // the segment's colour, when a positive limit is reached, or when
            // StrokeFilter.isCircleLike reports the chain with 10.
            if (null != indexList && indexList.containsKey(nextSegment.color) || 0 < limit && limit <= result.size() || StrokeFilter.isCircleLike(10, result)) {
                break;
            }

        }

        return result;
    }

    /**
     * Performs one growth step with no exclusion list. searchLimitMul serves as the corner offset
     * for both parts of the reach, and the found segment is returned without being added to any
     * list.
     */
    protected static BarSegment growCandidateOnce(BarSegment start, ByteBitmap2 src, AbstractDecoder decoderPool, int spacer, boolean forward, float searchLimitMul, boolean searchExact, float groupHeight, AbortCheck terminator) {
        terminator.shouldAbort(true);
        float currentHaight = 10;

        float sampleRange;
        if (searchExact) {
            sampleRange = GeometryHelper.clamp(start.moduleWidth * 2.4F, 5, 40);
        } else {
            sampleRange = GeometryHelper.clamp(start.moduleWidth * 1.5F, 2, 15);
        }

        float cornerOffset = searchLimitMul;
        float simpleEnd = start.moduleWidth * cornerOffset + start.height;
        float simpleBegin = MathUtil.min(start.moduleWidth * 1.5F, 2.5F);
        float startOffset;
        float endOffset;
        if (forward) {
            startOffset = -simpleBegin;
            endOffset = MathUtil.min(simpleEnd, start.height + cornerOffset);
        } else {
            endOffset = -simpleBegin;
            startOffset = MathUtil.min(simpleEnd, start.height + cornerOffset);
        }

        Quad hatchRange = LabelPlacementUtils.buildLine(start, forward, sampleRange, startOffset, endOffset, currentHaight);
        List<PointPair2> hatchPairs = GeometryHelper.pairByStep(hatchRange, 1);
        terminator.shouldAbort(true);
        List<HatchGroup> hatchedGroups = HatchPathFactory.buildPathsByMode(src, hatchPairs, decoderPool, spacer, terminator);
        hatchedGroups = BarcodeSorter.sortByBoxAngle(hatchedGroups, hatchRange);
        terminator.shouldAbort(true);
        return finishGrownCandidate(start, src, decoderPool, forward, hatchedGroups, currentHaight, searchExact, groupHeight, terminator);
    }

    protected static List<BarSegment> growCandidatesWithGaps(BarSegment start, ByteBitmap2 src, AbstractDecoder decoderPool, int spacer, boolean forward, float lineBase, float rangeFactor, boolean searchExact, int limit, float maxAngleDiff, double averageAngle, AbortCheck terminator) {
        List<BarSegment> result = new ArrayList<BarSegment>();

        BarSegment nextSegment = start;
        // maxHeight and countHeight hold a running sum and count of module widths, starting with
        // the start segment, so their quotient is the mean module width so far.
        double maxHeight = start.moduleWidth;
        double countHeight = 1;

        while (null != nextSegment) {
            terminator.shouldAbort(true);
            float currentHaight = 10;

            float sampleRange;
            if (searchExact) {
                sampleRange = GeometryHelper.clamp(nextSegment.moduleWidth * 2.4F, 5, 40);
            } else {
                sampleRange = GeometryHelper.clamp(nextSegment.moduleWidth * 1.5F, 2, 15);
            }

            float cornerOffset;
            if (result.size() <= 0) {
                cornerOffset = lineBase;
            } else {
                cornerOffset = rangeFactor;
            }
            float simpleEnd = nextSegment.moduleWidth * cornerOffset + nextSegment.height;
            float simpleBegin = MathUtil.min(nextSegment.moduleWidth * 1.5F, 2.5F);
            float startOffset;
            float endOffset;
            if (forward) {
                startOffset = -simpleBegin;
                endOffset = MathUtil.min(simpleEnd, nextSegment.height + cornerOffset);
            } else {
                endOffset = -simpleBegin;
                startOffset = MathUtil.min(simpleEnd, nextSegment.height + cornerOffset);
            }

            Quad hatchRange = LabelPlacementUtils.buildLineExcluding(nextSegment, forward, result, sampleRange, startOffset, endOffset, currentHaight, 0.8F, 3);
            List<PointPair2> hatchPairs = GeometryHelper.pairByStep(hatchRange, 1);
            terminator.shouldAbort(true);
            List<HatchGroup> hatchedGroups = HatchPathFactory.buildPathsByMode(src, hatchPairs, decoderPool, spacer, terminator);

            // Exact search adds hatch groups from buildExtensions when the chain's endpoint angles
            // allow it. Only those that filterNonConflicting accepts against the existing groups
            // with 2.1 are kept, and they are merged in before sorting.
            if (searchExact) {
                terminator.shouldAbort(true);
                List<HatchGroup> segments = buildExtensions(start, result, src, nextSegment, forward, spacer, decoderPool, 0.5F, 10, 40, startOffset, endOffset, currentHaight, terminator);
                if (0 < segments.size()) {
                    List<HatchGroup> filteredSegments = DuplicateFilter.filterNonConflicting(hatchedGroups, segments, 2.1F);
                    hatchedGroups.addAll(filteredSegments);
                }
            }

            hatchedGroups = BarcodeSorter.sortByBoxAngle(hatchedGroups, hatchRange);
            terminator.shouldAbort(true);

            BarSegment found = finishGrownCandidate(nextSegment, src, decoderPool, forward, hatchedGroups, currentHaight, searchExact, maxAngleDiff, terminator);
            if (null == found) {
                // Without exact search, a miss ends growth. With it, one retry uses a band width
                // of clamp(8·moduleWidth, 10, 40), which is 16 for moduleWidth 2, and 2 instead of
                // 3 as the last band argument.
                if (!searchExact) {
                    return result;
                }
                // Retry with a wider sampling range
                terminator.shouldAbort(true);
                Quad checkRange = LabelPlacementUtils.buildLineExcluding(nextSegment, forward, result, GeometryHelper.clamp(nextSegment.moduleWidth * 8, 10, 40), startOffset, endOffset, currentHaight, 0.8F, 2);
                List<PointPair2> checkPairs = GeometryHelper.pairByStep(checkRange, 1);
                terminator.shouldAbort(true);
                List<HatchGroup> checkGroups = HatchPathFactory.buildPathsByMode(src, checkPairs, decoderPool, spacer, terminator);
                checkGroups = BarcodeSorter.sortByBoxAngle(checkGroups, checkRange);
                terminator.shouldAbort(true);

                found = finishGrownCandidate(nextSegment, src, decoderPool, forward, checkGroups, currentHaight, searchExact, maxAngleDiff, terminator);
                if (null == found) {
                    return result;
                }
            }

            // Applies only with a positive averageAngle. A found segment for which isWithinRatio
            // returns true against the mean so far ends growth without being added. Example: a
            // start width of 2 and a found width of 2.2 are checked against mean 2, then the mean
            // becomes 4.2 / 2 = 2.1.
            if (0 < averageAngle) {
                if (StrokeFilter.isWithinRatio(found, maxHeight / countHeight, averageAngle, 2)) {
                    return result;
                }

                maxHeight += found.moduleWidth;
                countHeight += 1;
            }

            if (forward) {
                result.add(found);
            } else {
                result.add(0, found);
            }
            nextSegment = found;

            // Unlike growCandidates, there is no colour-index stop here, only the limit and the
            // circle check.
            if (0 < limit && limit <= result.size() || StrokeFilter.isCircleLike(10, result)) {
                break;
            }

        }

        return result;
    }

    protected static List<HatchGroup> buildExtensions(BarSegment start, List<BarSegment> froms, ByteBitmap2 src, BarSegment candidate, boolean forward, int spacer, AbstractDecoder decoderPool, float extensionHeight, float extensionFactor, float searchLimitMul, float sideLimit, float startLimit, float endLimit, AbortCheck terminator) {
        List<HatchGroup> result = new ArrayList<HatchGroup>();
        // minAngle becomes the smallest normalizedAngleDiff over the endpoints of the start
        // segment and of every segment already found.
        double minAngle = MathUtil.minOf(GeometryUtils.normalizedAngleDiff(start.begin.x, start.begin.y), GeometryUtils.normalizedAngleDiff(start.end.x, start.end.y));
        for (int i = 0; i < froms.size(); i++) {
            BarSegment segment = froms.get(i);
            minAngle = MathUtil.minOf(minAngle, GeometryUtils.normalizedAngleDiff(segment.begin.x, segment.begin.y));
            minAngle = MathUtil.minOf(minAngle, GeometryUtils.normalizedAngleDiff(segment.end.x, segment.end.y));
        }

        double currentAngle;
        // Only the candidate's leading endpoint counts: end when forward, begin otherwise.
        if (forward) {
            currentAngle = GeometryUtils.normalizedAngleDiff(candidate.end.x, candidate.end.y);
        } else {
            currentAngle = GeometryUtils.normalizedAngleDiff(candidate.begin.x, candidate.begin.y);
        }
        // Returns no groups when currentAngle exceeds extensionFactor or its ratio to minAngle
        // exceeds extensionHeight. The one caller passes 0.5 and 10.
        if (extensionHeight < currentAngle / minAngle || extensionFactor < currentAngle) {
            return result;
        }

        // Example: searchLimitMul 40 and currentAngle 4 give sampleRange = min(36, 20) = 20 and
        // padding = 0.9 + 10 = 10.9.
        float sampleRange = MathUtil.min(searchLimitMul - (float) currentAngle, 20);
        float padding = 0.9F + sampleRange / 2;

        Quad hatchRange = LabelPlacementUtils.buildLine(candidate, forward, padding, sideLimit, startLimit, endLimit);
        List<PointPair2> hatchPairs = GeometryHelper.pairByStep(hatchRange, 1);
        terminator.shouldAbort(true);
        List<HatchGroup> hatchedGroups = HatchPathFactory.buildPathsByMode(src, hatchPairs, decoderPool, spacer, terminator);
        terminator.shouldAbort(true);

        return hatchedGroups;
    }

    protected static BarSegment finishGrownCandidate(BarSegment start, ByteBitmap2 src, AbstractDecoder decoderPool, boolean forward, List<HatchGroup> groups, float groupHeight, boolean searchExact, float maxAngleDiff, AbortCheck terminator) {

        List<HatchGroup> filteredGroups = groups;

        // Follows the same pipeline as finishCandidate, but with a lower period bound of 0.7, no
        // modulo filter, and filterByRange in place of filterByDistance.
        float ratio = start.height / start.moduleWidth;
        filteredGroups = StrokeFilter.filterByPeriod(filteredGroups, ratio, start.height, 0.7F, 1.3F, 3, MathUtil.min(start.moduleWidth * 3, 15));

        float step = MathUtil.min(start.moduleWidth * 0.25F, 0.5F);
        float span = MathUtil.min(start.moduleWidth * 1.5F, 3);
        List complexList = LabelPlacementUtils.filterByRange(start, filteredGroups, forward, step, span, groupHeight);

        BoxGrouper.GroupParams paramsCollection = null;
        // Exact search clusters twice, with basic and then loose parameters, and merges both lists
        // after removing duplicates. Otherwise compact parameters are used once.
        if (searchExact) {
            paramsCollection = new BoxGrouper.BasicGroupParams();
        } else {
            paramsCollection = new BoxGrouper.CompactGroupParams();
        }
        terminator.shouldAbort(true);
        List boxGroups = BoxGrouper.clusterBoxes(complexList, paramsCollection, terminator);
        boxGroups = StrokeFilter.filterByPointCount(boxGroups, new StrokeFilter.FilterOptions());

        if (searchExact) {
            terminator.shouldAbort(true);
            List cleanSliver = BoxGrouper.clusterBoxes(complexList, new BoxGrouper.LooseGroupParams(), terminator);
            cleanSliver = StrokeFilter.filterByPointCount(cleanSliver, new StrokeFilter.FilterOptions());
            boxGroups.addAll(cleanSliver);
            boxGroups = StrokeFilter.removeDuplicates(boxGroups);
        }

        terminator.shouldAbort(true);
        BoxGrouper.markGroups(boxGroups, src, 0, terminator);

        if (boxGroups.size() <= 0) {
            return null;
        }

        terminator.shouldAbort(true);
        // forward is passed for both direction flags, where finishCandidate passes a negated pair.
        return LabelPlacementUtils.mergeCluster(start, src, complexList, boxGroups, forward, forward, step, groupHeight, maxAngleDiff);
    }

    public MultiPassDecoder2(DetectionOptions detectionOptions, DatabarExpandedSettings settings) {
        super(detectionOptions, settings);
    }

    public MultiPassDecoder2(MultiPassDecoder2 it) {
        super(it);
    }

    /**
     * Wraps a CollectingTask so it can run as a StateAction.
     */
    protected static class ResultCollector implements StateAction {
        protected CollectingTask task;

        public List<ScanResult> results = new ArrayList<ScanResult>();

        public ResultCollector(CollectingTask task) {
            this.task = task;
        }

        @Override
        public void run(StateHolder holder) {
            // Replaces results with what the task collects; the holder is not used.
            results = task.collect();
        }
    }

    /**
     * Carries the shared inputs of one parallel job: a decoder, a segment list, and the bitmap,
     * decode type, options and settings given at construction.
     */
    protected static abstract class TaskBase implements IndexedAction {

        protected MultiPassDecoder2 owner;
        protected List<BarSegment> segments;
        protected ByteBitmap2 bitmap;
        protected BaseDecodeType decodeType;
        protected DetectionOptions options;
        protected DatabarExpandedSettings settings;


        public TaskBase(MultiPassDecoder2 owner, List<BarSegment> segments, ByteBitmap2 bitmap, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings settings) {
            // Stores owner.copy() rather than owner, and copies the segment list into a new
            // ArrayList, so later changes to the caller's list do not reach the task. The segment
            // objects themselves are shared.
            this.owner = (MultiPassDecoder2) owner.copy();
            this.segments = new ArrayList<BarSegment>();
            this.segments.addAll(segments);
            this.bitmap = bitmap;
            this.decodeType = decodeType;
            this.options = options;
            this.settings = settings;
        }

        protected int segmentCount() {
            return segments.size();
        }

        @Override
        public abstract void run(WorkChunk chunk);
    }

    protected static abstract class CollectingTask extends TaskBase {

        public List<ScanResult> results = new ArrayList<ScanResult>();

        public CollectingTask(MultiPassDecoder2 owner, List<BarSegment> segments, ByteBitmap2 bitmap, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings settings) {
            super(owner, segments, bitmap, decodeType, options, settings);
        }

        public List<ScanResult> collect() {
            // Results are reset on each call, and an empty segment list returns at once without
            // invoking the runner.
            this.results = new ArrayList<ScanResult>();

            if (segments.size() <= 0) {
                return this.results;
            }

            int pathSize = segmentCount();
            // The runner is given the segment count and this task. The list returned afterwards is
            // whatever results holds at that point, so whatever run(WorkChunk) adds to it is what
            // callers receive.
            ParallelRunner.defaultRunner.invokeWithLimit(pathSize, this);

            return results;
        }

    }


}
