/*
 * Finds and decodes Code 128 style barcodes, with the GS1, parcel, HIBC and Codablock-F variants,
 * in a bitmap built from run segments. decodeAll filters the located regions and decodes each one
 * on worker threads through decodeRowWithTables, which tries several trace offsets and keeps one
 * best symbol per region. When Codablock-F is requested, a second parallel pass stacks
 * neighbouring rows, joins them into blocks and merges them with the single-row results. Tracing
 * depends on the mutable fields startRatio, endRatio, activeSource and alternateScan, which
 * getScaleX also reads. For that reason each worker decodes on its own copy made by copy().
 */
package com.belvovio.signature.internal.c.a.b.internal.linear;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkerPool;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Checksum;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Pair;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.binarization.RunSegment;
import com.belvovio.signature.internal.arrayutil.CharUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Decoder whose row tracing switches between a module grid (activeSource) and a lookup tree
 * (alternateScan), and between configured ratio windows; the chosen source also sets the
 * horizontal scale reported to ScanUtils and traceRow.
 */
class Quadrilateral extends BarcodeDecoder {
    /**
     * Tree source used by locateBarcodes and getScaleX; it is non-null only while findPairs traces
     * a row by tree, and the finally block there sets it back to null.
     */
    protected AlternateScan alternateScan;

    /**
     * Lower ratio bound passed to grid scans; decodeRowWithTables and findPairs change it for a
     * while and then set it back to the config start ratio.
     */
    protected float startRatio;
    /**
     * Upper ratio bound paired with startRatio; findPairs widens it to the extended end ratio and
     * resets it in its finally block.
     */
    protected float endRatio;

    @Override
    protected DecoderConfig getConfig() {
        // Every instance shares the static DecodeParameters singleton, so the casts to
        // DecodeParameters elsewhere in this class always succeed.
        return DecodeParameters.INSTANCE;
    }

    @Override
    public List<ScanRegion> locateBarcodes(List<RunSegment> segs) {
        // Stays null if neither source is set, and the caller receives null rather than an empty
        // list.
        List<ScanRegion> candidates = null;
        if (null != activeSource) {
            candidates = ScanUtils.scanWithGrid(segs, activeSource.clustersByMatrix, 1, startRatio, endRatio, getConfig().getTolerance());
        }
        // The order matters: when alternateScan is set, the pattern search result replaces any
        // grid result rather than adding to it.
        if (null != alternateScan) {
            DecodeParameters cfg = (DecodeParameters) getConfig();
            candidates = ScanUtils.findAllByPattern(segs, alternateScan, 1, cfg.getRatioLow(), cfg.getRatioHigh(), getConfig().getTolerance());
        }
        return candidates;
    }

    @Override
    public List<ScanRegion> locateBarcodesWide(List<RunSegment> segs) {
        // Uses the default grid, but debug mode swaps in the wide grid; tolerance 0f is passed
        // here, unlike in locateBarcodes.
        ModuleGrid source = getConfig().grid;
        if (null != options && options.debugMode) {
            source = ((DecodeParameters) getConfig()).wideGrid;
        }
        return ScanUtils.scanWithGrid(segs, source.clustersByMatrix, 1, getConfig().getStartRatio(), getConfig().getEndRatio(), 0f);
    }

    @Override
    public List<DecodedSymbol> decodeAll(List<ScanRegion> candidates, ByteBitmap2 image, BaseDecodeType symType,
                                         DecodeContext state, DecodeOptions opts) {
        List<DecodedSymbol> groups = new ArrayList<DecodedSymbol>();
        List<Decoder> plugins = buildDecoders(symType);

        // Resets the shared tracing state to the default grid and ratios, because an earlier run
        // on this instance may have left other values.
        startRatio = getConfig().getStartRatio();
        endRatio = getConfig().getEndRatio();
        activeSource = getConfig().grid;

        List<ScanRegion> viable = candidates;
        // Cancellation is checked between every stage so that a long run can stop without
        // finishing the pipeline.
        state.state.shouldAbort(true);

        // The pipeline narrows regions by ratio, decodes candidates, narrows by extent, then drops
        // candidates by gradient whiteness before the expensive per-row decoding.
        viable = Grouper.filterByRatio(viable, 0.94f, 0.98f);

        state.state.shouldAbort(true);

        List<Candidate> results = decodeCandidates(
            viable, image, this, opts, state.state);

        state.state.shouldAbort(true);

        results = Grouper.filterByExtent(results, 0.94f, 0.98f);

        state.state.shouldAbort(true);

        // The polarity passed in is the opposite of the config's inverted flag.
        results = Grouper.filterWhiteWithGradient(results, image, !getConfig().isInverted(), getConfig().getGradientThreshold(), state.state);

        boolean cblockEnabled = supportsCodablock(symType);

        state.state.shouldAbort(true);

        // Decodes each remaining candidate in parallel with decodeRowWithTables and gives at most
        // one symbol per candidate.
        BatchDecodeTask batch = new BatchDecodeTask(this, results, image, symType, state, opts, plugins);
        List<DecodedSymbol> collected = batch.execute();

        state.state.shouldAbort(true);

        if (cblockEnabled) {
            // Codablock-F pass: a copied context with DEFAULT checksum validation is used so that
            // the stacked-row search does not change the caller's validation setting.
            DecodeContext state2 = new DecodeContext(state);
            state2.checksumValidation = ChecksumValidation.DEFAULT;
            List<DecodedSymbol> batchResults = new ArrayList<DecodedSymbol>();

            state.state.shouldAbort(true);

            // Each worker runs findNeighbourSymbols, which traces rows above and below a candidate
            // and decodes them with a plain Code 128 table.
            DecodeTask first = new DecodeTask(this, results, image, symType, state2, opts);
            List<DecodedSymbol> firstResults = first.execute();
            batchResults.addAll(firstResults);

            state.state.shouldAbort(true);

            // Unless checksums are switched off, batch results with checksum level exactly 3 are
            // added too, minus any whose codes already appear among the neighbour results, so no
            // row is counted twice.
            if (ChecksumValidation.OFF != state.checksumValidation) {
                state.state.shouldAbort(true);

                List<DecodedSymbol> collCatBlc = filterGroupThree(collected);

                state.state.shouldAbort(true);

                batchResults.addAll(mergeAndFilter(collCatBlc, firstResults));
            }

            state.state.shouldAbort(true);

            // Row symbols are joined into Codablock-F blocks using the copied context.
            List<DecodedSymbol> joined = CodablockFTranslator.decodeBlocks(batchResults, state2);

            state.state.shouldAbort(true);

            List<DecodedSymbol> unified = new ArrayList<DecodedSymbol>();

            unified.addAll(joined);
            unified.addAll(collected);

            // Joined blocks and single-row results are offered together; CodablockResultFilter
            // keeps only Codablock-F results whenever at least one exists.
            List<DecodedSymbol> cblockFiltered = ResultMerger.filterCandidates(unified, new CodablockResultFilter(), state.state);

            collected = new ArrayList<DecodedSymbol>();
            collected.addAll(cblockFiltered);
        }

        state.state.shouldAbort(true);

        groups = removeWeak(collected, opts);

        state.state.shouldAbort(true);

        return groups;
    }

    @Override
    protected List<DecodedSymbol> removeWeak(List<DecodedSymbol> elements, DecodeOptions opts) {
        List<DecodedSymbol> rejects = new ArrayList<DecodedSymbol>();

        // Despite the list name, the elements returned are the ones kept. An element survives when
        // both conditions hold. The first is checksum level 3 or more, or width at least 0.76, or
        // a text of two or more characters that is at least 70% letters or digits. The second is
        // checksum level 3 or more, or width at least 0.74, or width not below height. Example:
        // level 1, width 0.5, height 0.6, text "AB12" passes the first condition on the 100% ratio
        // but fails the second, so it is dropped.
        for (int i = 0; i < elements.size(); ++i) {
            DecodedSymbol group = elements.get(i);
            if (group.checksumLevel >= 3 || !(group.width < 0.76)
                || group.text.length() >= 2 && !((double) countLetterOrDigits(group.text) / group.text.length() < 0.7)) {
                if (group.checksumLevel >= 3 || !(group.width < 0.74) || !(group.width < group.height)) {
                    rejects.add(group);
                }
            }
        }

        return rejects;
    }

    /**
     * Decodes one candidate region by tracing its row at several offsets with the given decoder
     * tables and returns a list holding at most one chosen symbol.
     */
    protected List<DecodedSymbol> decodeRowWithTables(
        Candidate barcode, ByteBitmap2 matrix, BaseDecodeType symType,
        DecodeContext state, DecodeOptions opts, List<Decoder> tables) {

        List<DecodedSymbol> decodeResults = new ArrayList<DecodedSymbol>();
        DecodeParameters cfg = (DecodeParameters) getConfig();
        List<DecodedSymbol> candidates = new ArrayList<DecodedSymbol>();
        List<DecodedSymbol> checksumCandidates = new ArrayList<DecodedSymbol>();
        List<DecodedSymbol> highChecksumCandidates = new ArrayList<DecodedSymbol>();
        DecodedSymbol quadWithOffset = null;
        startRatio = cfg.getStartRatio();
        endRatio = cfg.getEndRatio();

        // Offsets are tried in order 1 to 7; the loop stops at the first result with a checksum
        // level above 1, so later offsets run only while results stay weak.
        int[] offsets = new int[]{1, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < offsets.length; ++i) {
            state.state.shouldAbort(true);
            DecodedSymbol candidate = decodeSplitRow(barcode, matrix, symType, state, opts, offsets[i], tables, true, true);
            if (null != candidate) {
                if (1 == offsets[i]) {
                    // A copy of the offset-1 result is kept apart because it can override the
                    // final choice at the end.
                    quadWithOffset = new DecodedSymbol(candidate);
                }
                candidates.add(candidate);
                if (candidate.checksumLevel > 1) {
                    highChecksumCandidates.add(candidate);

                    break;
                } else {
                    checksumCandidates.add(candidate);
                }
            }
        }

        boolean useBlocks = true;
        // If the strong results already average a score of 0.85 or more, the extra offset-8 and
        // debug passes below are skipped.
        if (0.85 <= DecodeHelpers.averageScore(highChecksumCandidates, 0.0f)) {
            useBlocks = false;
        }

        state.state.shouldAbort(true);

        if (useBlocks) {
            // Offset 8 is traced with the lower ratio bound, and only for candidates shorter than
            // 2.0; startRatio is set back right after.
            startRatio = cfg.getRatioLow();
            if (barcode.length < 2.0) {
                state.state.shouldAbort(true);

                DecodedSymbol greedyCandidate = decodeSplitRow(barcode, matrix, symType, state, opts, 8, tables, true, true);
                if (null != greedyCandidate) {
                    candidates.add(greedyCandidate);
                    if (greedyCandidate.checksumLevel <= 1) {
                        checksumCandidates.add(greedyCandidate);
                    } else {
                        highChecksumCandidates.add(greedyCandidate);
                    }
                }
            }

            startRatio = cfg.getStartRatio();
        }

        state.state.shouldAbort(true);

        // The pair-based decode runs only in debug mode, for candidates with ratio at least 0.8
        // and 10 or more segments, and its result is treated as low-checksum.
        if (useBlocks && opts.debugMode && 0.8 <= barcode.ratio && 10 <= barcode.segments.size()) {
            DecodedSymbol alternative = decodeCandidateRow(barcode, matrix, symType, state, opts, 1, tables);
            if (null != alternative) {
                checksumCandidates.add(alternative);
                candidates.add(alternative);
            }
        }

        if (candidates.size() <= 0) {
            return decodeResults;
        }

        DecodedSymbol mainResult = DecodeHelpers.selectBest(candidates);

        List<DecodedSymbol> nonConforms = filterMismatched(highChecksumCandidates);

        // A weak best result gives way to the best strong result that passed filterMismatched when
        // both have the same number of codes, the strong one's width is no more than 0.02 smaller
        // and its width exceeds 0.8.
        if (mainResult.checksumLevel <= 1 && 0 < nonConforms.size()) {
            DecodedSymbol selected = DecodeHelpers.selectBest(nonConforms);
            if (selected.codes.length == mainResult.codes.length && -0.02 < selected.width - mainResult.width && 0.8 < selected.width) {
                mainResult = selected;
            }
        }

        // The offset-1 result wins last if it has the same code count, its height is no more than
        // 0.03 lower and its width no more than 0.02 lower than the current choice, and its height
        // exceeds 0.75 and its width 0.8. For example, with the current choice at height 0.90 and
        // width 0.92, an offset-1 result at 0.88 and 0.91 replaces it.
        if (null != quadWithOffset && quadWithOffset.codes.length == mainResult.codes.length && -0.03f < quadWithOffset.height - mainResult.height && -0.02 < quadWithOffset.width - mainResult.width && 0.75 < quadWithOffset.height && 0.8 < quadWithOffset.width) {
            mainResult = quadWithOffset;
        }

        decodeResults.add(mainResult);

        return decodeResults;
    }

    protected List<DecodedSymbol> filterMismatched(List<DecodedSymbol> candidates) {
        List<DecodedSymbol> filtered = new ArrayList<DecodedSymbol>();
        for (int i = 0; i < candidates.size(); ++i) {
            DecodedSymbol candidate = candidates.get(i);
            // A candidate is dropped only when all three hold: rotation above 1.9, height below
            // 0.79 and width below 0.85; one failing test keeps it.
            if (!(1.9 < candidate.rotation) || !(candidate.height < 0.79) || !(candidate.width < 0.85)) {
                filtered.add(candidate);
            }
        }
        return filtered;
    }

    /**
     * Splits a row into segment pairs with findPairs, expands the ambiguous tree ids into symbol
     * windows and decodes them; the first decode found becomes a checksum-level-1 symbol,
     * otherwise null.
     */
    protected DecodedSymbol decodeCandidateRow(
        Candidate segment, ByteBitmap2 matrix, BaseDecodeType symType,
        DecodeContext state, DecodeOptions opts, int offset, List<Decoder> tables) {

        DecodedSymbol candidate = null;

        state.state.shouldAbort(true);

        List<Candidate> barcodes = findPairs(segment, matrix, offset, state.state);

        if (null == barcodes) {
            return null;
        }

        // 2048 caps the total number of windows built, and neighbour traversal is tried first.
        List<DecodeHelpers.SymbolGroup> expanded = buildGroups(barcodes, getValidator(), 2048, true);
        if (0 < expanded.size()) {
            List<Decoder.DecodeResult> decoded = decodeBlocksFor(expanded, tables, symType, state);
            Decoder.DecodeResult rawRes = DecodeHelpers.pickFirst(decoded);
            if (null != rawRes) {
                candidate = new DecodedSymbol(rawRes);
                SymbolUtils.fillFromSegments(candidate, barcodes);

                candidate.checksumLevel = 1;
            }
        }

        return candidate;
    }

    /**
     * Builds symbol windows over copies of the segments, trying every combination of the
     * alternative ids listed for the ambiguous segments.
     */
    protected List<DecodeHelpers.SymbolGroup> buildGroups(
        List<Candidate> barcodes, DecodeHelpers.ArrayValidator validator, int maxGroupLength, boolean traverse) {

        List<DecodeHelpers.SymbolGroup> groups = new ArrayList<DecodeHelpers.SymbolGroup>();
        List<Candidate> segments = Candidate.copyAll(barcodes);
        List<Pair<Integer, List<Integer>>> indices = buildPatternIndexes(segments, traverse);

        // With neighbour ids included, the number of combinations can exceed the cap, so the
        // indexes are rebuilt from each segment's own lookup only; if the cap is still exceeded,
        // no groups are returned.
        if (maxGroupLength < countCombinations(indices)) {
            indices = buildPatternIndexes(segments, false);
        }

        int combinations = countCombinations(indices);
        if (maxGroupLength < combinations) {
            return groups;
        }

        // Zero combinations means no segment needed expansion, or one segment had an empty list of
        // alternatives; in both cases windows are collected over the segments as they are, with no
        // mapper.
        if (combinations <= 0) {
            groups.addAll(DecodeHelpers.collectWindows(segments, maxGroupLength, null, validator, null));
            return groups;
        }

        for (int i = 0; i < indices.size(); ++i) {
            // Gives the first indices.size() copied segments fresh empty neighbour lists before
            // the ids are rewritten.
            segments.get(i).neighbours = new ArrayList<>();
        }

        // Splits the window budget evenly across combinations, at least 1 each: 2048 over 3
        // combinations gives round(682.67) = 683.
        int lenLimit = (int) Math.max(Math.round(maxGroupLength / (double) combinations), 1L);
        // Mixed-radix counter in which digit j picks an entry from the j-th alternative list; with
        // list sizes [2, 3] it steps [0,0], [1,0], [0,1], [1,1], [0,2], [1,2] and then overflows.
        int[] carry = new int[indices.size()];

        SymbolConverter mapper = new SymbolConverter();
        for (int i = 0; i < combinations; ++i) {
            for (int j = 0; j < indices.size(); ++j) {
                // Writes the chosen alternative id into the segment at the position stored in the
                // pair's first element.
                segments.get(indices.get(j).first).id = indices.get(j).second.get(carry[j]);
            }
            groups.addAll(DecodeHelpers.collectMappedWindows(segments, lenLimit, null, validator, mapper, null));

            // advance to the next combination of pattern choices
            int pos = 0;
            boolean done = true;
            ++carry[pos];
            // Carries into the next digit when one wraps; running past the last digit means every
            // combination has been visited, and the outer loop ends.
            while (carry[pos] >= indices.get(pos).second.size()) {
                carry[pos] = 0;
                ++pos;
                if (carry.length <= pos) {
                    done = false;
                    break;
                }

                ++carry[pos];
            }
            if (!done) {
                break;
            }
        }

        return groups;
    }

    protected int countCombinations(List<Pair<Integer, List<Integer>>> variants) {
        // An empty list counts as 0, not 1, which buildGroups reads as nothing to expand.
        if (variants.size() <= 0) {
            return 0;
        }

        int count = 1;
        for (int i = 0; i < variants.size(); ++i) {
            // The count is the product of the list sizes: sizes 2, 3 and 4 give 24 combinations.
            count *= variants.get(i).second.size();
        }
        return count;
    }

    /**
     * For each segment whose id is at or above the max sample count, looks up the ids it can stand
     * for in the tree and pairs the segment's position with that list; segments below the limit
     * get no entry.
     */
    protected List<Pair<Integer, List<Integer>>> buildPatternIndexes(
        List<Candidate> segments, boolean traverse) {

        DecodeParameters cfg = (DecodeParameters) getConfig();
        List<Pair<Integer, List<Integer>>> indices = new ArrayList<Pair<Integer, List<Integer>>>();
        for (int i = 0; i < segments.size(); ++i) {
            Candidate barcode = segments.get(i);
            // Ids below the max sample count are plain symbols and need no expansion.
            if (cfg.getMaxSamples() <= barcode.id.intValue()) {
                List<Integer> results = new ArrayList<Integer>();
                List[] rawOutputs = new List[]{null};
                boolean success = cfg.tree.lookup.find(barcode.id, rawOutputs);
                List<Integer> rawResults = rawOutputs[0];
                if (success) {
                    results.addAll(rawResults);
                }

                // With traversal on, ids found for each neighbour's index are merged in, skipping
                // any already listed, so the list has no duplicates.
                if (traverse) {
                    for (int j = 0; j < barcode.neighbours.size(); ++j) {
                        rawOutputs[0] = rawResults;
                        success = cfg.tree.lookup.find(Integer.valueOf(barcode.neighbours.get(j).index), rawOutputs);
                        rawResults = rawOutputs[0];
                        if (success) {
                            for (int k = 0; k < rawResults.size(); ++k) {
                                if (results.indexOf(rawResults.get(k)) < 0) {
                                    results.add(rawResults.get(k));
                                }
                            }
                        }
                    }
                }

                indices.add(new Pair<Integer, List<Integer>>(i, results));
            }
        }

        return indices;
    }

    /**
     * Walks from a segment, tracing the next row segment both by digit grid and by tree at each
     * step, keeping the better trace, and returns the collected pieces with the start segment
     * appended last.
     */
    protected List<Candidate> findPairs(Candidate segment, ByteBitmap2 image, int startOffset, AbortCheck abort) {
        List<Candidate> segmentGroups = new ArrayList<Candidate>();
        try {
            DecodeParameters cfg = (DecodeParameters) getConfig();
            startRatio = cfg.getRatioLow();
            endRatio = cfg.getExtendedEndRatio();
            boolean inverted = getConfig().isInverted();
            // The return value of getScaleFactor is not used here.
            getConfig().getScaleFactor();
            activeSource = getConfig().digitPatterns;
            abort.shouldAbort(true);
            Candidate current = segment;
            while (null != current) {
                // Segments with ids at or above the max sample count use the high scale for the
                // grid trace and the normal scale for the tree trace; others use normal and low.
                boolean aboveLimit = cfg.getMaxSamples() <= current.id.intValue();
                activeSource = getConfig().digitPatterns;
                // activeSource and alternateScan are set before each trace because traceRow
                // receives this decoder, and getScaleX reads these fields to pick 5.0 for digit
                // patterns or the tree.
                this.alternateScan = null;
                float gridScale;
                if (aboveLimit) {
                    gridScale = cfg.getHighScaleFactor();
                } else {
                    gridScale = cfg.getScaleFactor();
                }
                Candidate byGrid = traceRow(current, image, this, startOffset, inverted, gridScale, true, cfg.getTolerance(), abort);
                activeSource = null;
                this.alternateScan = cfg.tree;
                float treeScale;
                if (aboveLimit) {
                    treeScale = cfg.getScaleFactor();
                } else {
                    treeScale = cfg.getLowScaleFactor();
                }
                Candidate byTree = traceRow(current, image, this, startOffset, inverted, treeScale, true, cfg.getTolerance(), abort);
                if (null != byTree) {
                    // The tree trace is dropped if its length differs from the start segment's by
                    // the max deviation or more; for example, lengths 12 and 10 give 0.2.
                    double deviation = Math.abs(byTree.length - segment.length) / segment.length;
                    if (cfg.getMaxLengthDeviation() <= deviation) {
                        byTree = null;
                    }
                }
                if (null != byGrid && null != byTree) {
                    double ratioGain = byTree.ratio - byGrid.ratio;
                    double sizeRatio = (double) byTree.segments.size() / byGrid.segments.size();
                    // When the tree id can be split into a part equal to the grid id, the tree
                    // trace is split into two segments if it has enough segments relative to the
                    // grid trace and a ratio no lower; otherwise the grid trace is kept whole.
                    if (containsPattern(byGrid.id.intValue(), byTree.id.intValue(), inverted)) {
                        if (cfg.getMinSizeRatio() < sizeRatio && byGrid.ratio <= byTree.ratio) {
                            current = byTree;
                            segmentGroups = appendAll(segmentGroups, splitById(byGrid.id.intValue(), byTree, inverted), !inverted);
                        } else {
                            current = byGrid;
                            segmentGroups = append(segmentGroups, current, !inverted);
                        }
                    } else {
                        // Without such a link, the grid trace is kept unless the tree trace gains
                        // more than the minimum ratio, or has enough segments and a ratio no lower
                        // than the grid trace.
                        if (!(cfg.getMinRatioGain() < ratioGain) && (!(cfg.getMinSizeRatio() < sizeRatio) || !(byGrid.ratio <= byTree.ratio))) {
                            current = byGrid;
                        } else {
                            current = byTree;
                        }
                        segmentGroups = append(segmentGroups, current, !inverted);
                    }
                } else {
                    // With only one trace present that one continues the walk; with neither,
                    // current becomes null and the loop ends after this append.
                    current = null;
                    if (null != byGrid) {
                        current = byGrid;
                    }
                    if (null != byTree) {
                        current = byTree;
                    }
                    segmentGroups = append(segmentGroups, current, !inverted);
                }
                // The walk also stops once the grouped pieces reach a limit of 10.
                if (Grouper.hasReachedLimit(10, segmentGroups)) {
                    break;
                }
            }
            // The start segment is appended with the inverted flag itself, while the traced pieces
            // used the opposite flag.
            return append(segmentGroups, segment, inverted);
        } finally {
            // Restores the tracing fields even when a trace or cancellation check throws, so later
            // calls on this instance start from digit patterns and default ratios.
            activeSource = getConfig().digitPatterns;
            this.alternateScan = null;
            startRatio = getConfig().getStartRatio();
            endRatio = getConfig().getEndRatio();
        }
    }

    /**
     * Finds the combined tree id of a segment whose second part (the first when inverted) equals
     * targetId and returns two copies of the segment, carrying the first and second parts as ids;
     * returns null when the lookup fails or no part matches.
     */
    protected List<Candidate> splitById(int targetId, Candidate segment, boolean inverted) {
        List<Candidate> segmentGroups = new ArrayList<Candidate>();
        DecodeParameters cfg = (DecodeParameters) getConfig();
        List[] rawOutputs = new List[]{null};
        boolean success = cfg.tree.lookup.find(segment.id, rawOutputs);
        List<Integer> lookup = rawOutputs[0];
        if (!success) {
            return null;
        }

        Pair<Integer, Integer> offPair = null;
        for (int i = 0; i < lookup.size(); ++i) {
            Pair<Integer, Integer> candidate = SymbolTable.splitPair(
                lookup.get(i).intValue(), cfg.getMaxLines(), cfg.getMaxIterations());
            int realOff = candidate.second;
            if (inverted) {
                realOff = candidate.first;
            }

            if (realOff == targetId) {
                offPair = candidate;
                break;
            }
        }

        if (null == offPair) {
            return null;
        }

        Candidate pair = new Candidate(segment);
        // Copies lose their neighbours so later tree traversal does not follow links that belonged
        // to the combined segment.
        pair.neighbours.clear();

        pair.id = offPair.first;
        segmentGroups.add(pair);

        pair = new Candidate(segment);
        pair.neighbours.clear();

        pair.id = offPair.second;
        segmentGroups.add(pair);

        return segmentGroups;
    }

    /**
     * Tests whether any combined id listed in the tree for id splits into a part equal to
     * targetId, using the second part, or the first when inverted.
     */
    protected boolean containsPattern(int targetId, int id, boolean inverted) {
        DecodeParameters cfg = (DecodeParameters) getConfig();
        List[] rawOutputs = new List[]{null};
        boolean success = cfg.tree.lookup.find(Integer.valueOf(id), rawOutputs);
        List<Integer> lookup = rawOutputs[0];
        if (!success) {
            return false;
        }

        for (int i = 0; i < lookup.size(); ++i) {
            Pair<Integer, Integer> candidate = SymbolTable.splitPair(
                lookup.get(i).intValue(), cfg.getMaxLines(), cfg.getMaxIterations());
            int realOff = candidate.second;
            if (inverted) {
                realOff = candidate.first;
            }
            if (realOff == targetId) {
                return true;
            }
        }
        return false;
    }

    protected int countLetterOrDigits(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); ++i) {
            if (CharUtil.isLetterOrDigit(s.charAt(i))) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Keeps only results with checksum level exactly 3; higher levels are not included.
     */
    protected List<DecodedSymbol> filterGroupThree(List<DecodedSymbol> candidates) {
        List<DecodedSymbol> strongCandidates = new ArrayList<DecodedSymbol>();
        for (int i = 0; i < candidates.size(); ++i) {
            DecodedSymbol candidate = candidates.get(i);
            if (candidate.checksumLevel == 3) {
                strongCandidates.add(candidate);
            }
        }
        return strongCandidates;
    }

    /**
     * Returns the members of firstGroup whose code sequences match none in secondGroup; duplicates
     * within firstGroup are all kept.
     */
    protected List<DecodedSymbol> mergeAndFilter(
        List<DecodedSymbol> firstGroup, List<DecodedSymbol> secondGroup) {

        List<DecodedSymbol> merged = new ArrayList<DecodedSymbol>();
        Dictionary2<Long, List<DecodedSymbol>> filterPatterns = new Dictionary2<Long, List<DecodedSymbol>>();
        for (int i = 0; i < secondGroup.size(); ++i) {
            DecodedSymbol group = secondGroup.get(i);
            // Buckets the second group by a checksum of its codes so each first-group entry is
            // compared only against entries with the same checksum.
            long checksum = Checksum.computeChecksum(group.codes);
            List[] rawOutputs = new List[]{null};
            boolean success = filterPatterns.tryGetValue(Long.valueOf(checksum), rawOutputs);
            List<DecodedSymbol> objects = rawOutputs[0];
            if (!success) {
                objects = new ArrayList<DecodedSymbol>();
                filterPatterns.add(Long.valueOf(checksum), objects);
            }
            objects.add(group);
        }

        for (int i = 0; i < firstGroup.size(); ++i) {
            DecodedSymbol group = firstGroup.get(i);
            long checksum = Checksum.computeChecksum(group.codes);
            List[] rawOutputs = new List[]{null};
            boolean success = filterPatterns.tryGetValue(Long.valueOf(checksum), rawOutputs);
            List<DecodedSymbol> objects = rawOutputs[0];
            boolean foundMatch = false;
            if (success) {
                for (int j = 0; j < objects.size(); ++j) {
                    // Equal checksums do not prove equal codes, so the full sequences are compared
                    // before a result counts as a match.
                    if (SymbolUtils.arraysEqual(group.codes, objects.get(j).codes)) {
                        foundMatch = true;
                        break;
                    }
                }
            }
            if (!foundMatch) {
                merged.add(group);
            }
        }

        return merged;
    }

    /**
     * Traces up to two further rows around a candidate at offsets 1 and 2 and decodes them with a
     * plain Code 128 table, giving the row symbols that Codablock-F joining needs.
     */
    protected List<DecodedSymbol> findNeighbourSymbols(
        Candidate element, ByteBitmap2 image, BaseDecodeType symType,
        DecodeContext state, DecodeOptions opts) {

        ArrayList<DecodedSymbol> results = new ArrayList<DecodedSymbol>();
        float startFactor = 2.0f;
        float spanFactor = 8.0f;
        int[] symbolOffsets = new int[]{1, 2};

        List<Decoder> tables = new ArrayList<Decoder>();

        tables.add(new Code128Decoder());

        // Candidates without the minimum span, tested with 8.0 passed twice, produce nothing.
        if (!Grouper.hasMinSpan(element, spanFactor, spanFactor)) {
            return results;
        }

        state.state.shouldAbort(true);

        activeSource = getConfig().digitPatterns;
        List<Candidate> segmentGroups = PatternMatcher.traceCandidates(element, image, this, getConfig().isInverted(), 2, startFactor, spanFactor, getConfig().getScaleFactor(), state.state);
        // At least two row groups are needed; a single row cannot form a stacked symbol.
        if (segmentGroups.size() <= 1) {
            return results;
        }

        state.state.shouldAbort(true);

        BranchDecoder quadWrapper = new BranchDecoder(this, segmentGroups, image, symType, state, opts, tables, symbolOffsets, false, false);
        List<DecodedSymbol> decoded = quadWrapper.decode();

        state.state.shouldAbort(true);

        return decoded;
    }

    protected boolean supportsCodablock(BaseDecodeType symType) {
        return symType.containsAny(DecodeType.CODABLOCK_F);
    }

    /**
     * Turns window symbols into code values: indexes at or above the max iteration count are
     * combined ids and expand into their two parts, while smaller indexes pass through unchanged.
     */
    protected static class SymbolConverter implements DecodeHelpers.SymbolConverterStep {
        @Override
        public Integer[] convert(SymbolInfo[] symbols) {
            // Reads the static singleton, not the decoder's config.
            DecodeParameters cfg = DecodeParameters.INSTANCE;
            List<Integer> converted = new ArrayList<Integer>();
            for (int i = 0; i < symbols.length; ++i) {
                int id = symbols[i].index;

                if (cfg.getMaxIterations() <= id) {
                    Pair<Integer, Integer> wc = SymbolTable.splitPair(
                        id, cfg.getMaxLines(), cfg.getMaxIterations());
                    // A combined id that cannot be split is left out of the output.
                    if (null != wc) {
                        converted.add(wc.first);
                        converted.add(wc.second);
                    }
                } else {
                    converted.add(id);
                }
            }

            return converted.toArray(new Integer[0]);
        }
    }

    /**
     * Checks a Code 128 symbol by position: the first must be a start code (103, 104 or 105), the
     * last must be the stop code 106 and every other must be 102 or less; sequences shorter than 4
     * are rejected.
     */
    protected static class CodeSetValidator implements DecodeHelpers.CodeSetChecker {
        @Override
        public boolean check(int symbol, int position, int length) {
            boolean success = true;

            if (length < 4) {
                return false;
            }

            if (0 == position) {
                success = 103 == symbol || 104 == symbol || 105 == symbol;
            } else if (length - 1 == position) {
                success = 106 == symbol;
            } else {
                success = 102 < symbol ? false : true;
            }

            return success;
        }
    }

    /**
     * Accepts a window only if a Code 128 decoder finds the whole sequence valid.
     */
    protected static class IntegerArrayValidator implements DecodeHelpers.ArrayValidator {
        public Code128Decoder decoder = new Code128Decoder();

        @Override
        public boolean validate(Integer[] symbols) {
            return decoder.isValidSequence(symbols);
        }
    }

    @Override
    protected DecodeHelpers.CodeSetChecker getLocalizer() {
        return new CodeSetValidator();
    }

    @Override
    protected DecodeHelpers.ArrayValidator getValidator() {
        return new IntegerArrayValidator();
    }

    @Override
    protected List<Decoder> buildDecoders(BaseDecodeType symType) {
        List<Decoder> decoders = new ArrayList<Decoder>();

        decoders.add(new Code128Decoder());

        // Any GS1-based type (GS1-128, SCC-14, SSCC-18 or EAN-14) needs the GS1 decoder, which is
        // added ahead of the decoders for specific types.
        if (symType.containsAny(DecodeType.GS_1_CODE_128, DecodeType.SCC_14, DecodeType.SSCC_18, DecodeType.EAN_14)) {
            decoders.add(new GS1Decoder());
        }

        if (symType.containsAny(DecodeType.EAN_14)) {
            decoders.add(new EAN14Decoder());
        }
        if (symType.containsAny(DecodeType.SCC_14)) {
            decoders.add(new SCC14Decoder());
        }
        if (symType.containsAny(DecodeType.SSCC_18)) {
            decoders.add(new SSCC18Decoder());
        }

        if (symType.containsAny(DecodeType.AUSTRALIAN_POSTE_PARCEL)) {
            decoders.add(new AustralianPostParcelReader());
        }

        if (symType.containsAny(DecodeType.SWISS_POST_PARCEL)) {
            decoders.add(new SwissPostDecoder());
        }

        if (symType.containsAny(DecodeType.HIBC_CODE_128_LIC)) {
            decoders.add(new HIBCLicenseDecoder());
        }

        if (symType.containsAny(DecodeType.HIBC_CODE_128_PAS)) {
            decoders.add(new HIBCPasDecoder());
        }

        return decoders;
    }

    @Override
    public boolean supportsType(BaseDecodeType symType) {
        return symType.containsAny(DecodeType.CODE_128, DecodeType.GS_1_CODE_128, DecodeType.SCC_14, DecodeType.EAN_14,
            DecodeType.SSCC_18, DecodeType.AUSTRALIAN_POSTE_PARCEL, DecodeType.SWISS_POST_PARCEL,
            DecodeType.CODABLOCK_F, DecodeType.HIBC_CODE_128_LIC, DecodeType.HIBC_CODE_128_PAS);
    }

    /**
     * Horizontal scale for tracing: 5.0 while digit patterns or the tree are active, and 1.0 for
     * the default grid or any other source; sources are matched by reference.
     */
    @Override
    public double getScaleX() {
        if (activeSource == getConfig().grid) {
            return 1.0;
        }
        if (activeSource == getConfig().digitPatterns) {
            return 5.0;
        }

        if (alternateScan == ((DecodeParameters) getConfig()).tree) {
            return 5.0;
        }
        return 1.0;
    }

    @Override
    public double getScaleY() {
        return 1.0;
    }

    /**
     * Workers call this under the chunk lock so each has its own tracing fields, since findPairs
     * and decodeRowWithTables change them during a decode.
     */
    @Override
    public DecoderState copy() {
        return new Quadrilateral(this);
    }

    public Quadrilateral(DecodeContext state, DecodeOptions opts) {
        super(state, opts);
    }

    /**
     * Copies this class's tracing fields; the base constructor handles what it receives from
     * other.
     */
    public Quadrilateral(Quadrilateral other) {
        super(other);
        alternateScan = other.alternateScan;
        startRatio = other.startRatio;
        endRatio = other.endRatio;
    }

    /**
     * Prefers Codablock-F: if any candidate is Codablock-F, only those are returned; otherwise the
     * list is returned unchanged.
     */
    protected static class CodablockResultFilter implements ResultMerger.ResultFilter {
        @Override
        public List<DecodedSymbol> filter(List<DecodedSymbol> candidates) {
            List<DecodedSymbol> filtered = new ArrayList<DecodedSymbol>();

            for (int i = 0; i < candidates.size(); ++i) {
                if (candidates.get(i).symbology.containsAny(DecodeType.CODABLOCK_F)) {
                    filtered.add(candidates.get(i));
                }
            }

            if (0 < filtered.size()) {
                candidates = filtered;
            }

            return candidates;
        }
    }

    /**
     * Runs findNeighbourSymbols over candidates on the shared worker pool and gathers every
     * resulting row symbol.
     */
    protected static class DecodeTask extends ParallelRunner.ParallelTask {
        public List<DecodedSymbol> results;

        public DecodeTask(
            ParallelRunner prototype, List<Candidate> items, ByteBitmap2 image, BaseDecodeType symType,
            DecodeContext state, DecodeOptions opts) {
            super(prototype, items, image, symType, state, opts);
            results = new ArrayList<DecodedSymbol>();
        }

        public List<DecodedSymbol> execute() {
            // Results are reset on each call; an empty item list returns without starting workers.
            results = new ArrayList<DecodedSymbol>();
            if (items.size() <= 0) {
                return results;
            }
            int allocate = workerCount();
            WorkerPool.defaultRunner.invokeWithLimit(allocate, this);
            return results;
        }

        @Override
        public void run(WorkChunk chunk) {
            // Each worker exits early on cancellation and then keeps nothing it had gathered.
            if (context.state.shouldAbort(false)) {
                return;
            }
            Quadrilateral decoder;
            synchronized (chunk.lock) {
                decoder = (Quadrilateral) prototype.copy();
            }
            List<DecodedSymbol> localResults = new ArrayList<DecodedSymbol>();
            // Items are split by stride: with 4 workers, the worker with index 1 handles items 1,
            // 5, 9 and so on.
            for (int i = chunk.index; i < items.size(); i += chunk.total) {

                if (context.state.shouldAbort(false)) {
                    return;
                }
                List<DecodedSymbol> singleResult = decoder.findNeighbourSymbols(
                    items.get(i), image, decodeType, context, options);

                localResults.addAll(singleResult);
            }

            if (context.state.shouldAbort(false)) {
                return;
            }
            // Local results are appended under the shared lock in one step, so the shared list is
            // never written without holding it.
            synchronized (chunk.lock) {
                results.addAll(localResults);
            }
        }
    }

    /**
     * Runs decodeRowWithTables over candidates in parallel, with each worker using its own decoder
     * copy and its own copy of the decoder tables.
     */
    protected static class BatchDecodeTask extends ParallelRunner.ParallelBatchTask {
        protected List<Decoder> decoders;

        public BatchDecodeTask(
            ParallelRunner prototype, List<Candidate> items, ByteBitmap2 image, BaseDecodeType symType,
            DecodeContext state, DecodeOptions opts, List<Decoder> plugins) {
            super(prototype, items, image, symType, state, opts);
            // The constructor stores its own copy of the table list, and each worker copies it
            // again under the lock.
            decoders = Decoder.copyList(plugins);
        }

        @Override
        public void run(WorkChunk chunk) {
            if (context.state.shouldAbort(false)) {
                return;
            }
            Quadrilateral decoder;
            List<Decoder> plugins;
            synchronized (chunk.lock) {
                decoder = (Quadrilateral) prototype.copy();
                plugins = Decoder.copyList(decoders);
            }
            List<DecodedSymbol> localResults = new ArrayList<DecodedSymbol>();
            for (int i = chunk.index; i < items.size(); i += chunk.total) {

                if (context.state.shouldAbort(false)) {
                    return;
                }
                List<DecodedSymbol> singleResult = decoder.decodeRowWithTables(
                    items.get(i), image, decodeType, context, options, plugins);

                localResults.addAll(singleResult);
            }

            if (context.state.shouldAbort(false)) {
                return;
            }
            // The lock guards the shared results list, since workers finish in any order.
            synchronized (chunk.lock) {
                results.addAll(localResults);
            }
        }
    }
}
