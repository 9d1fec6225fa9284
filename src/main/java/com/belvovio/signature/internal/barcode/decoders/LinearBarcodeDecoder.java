/*
 * Decodes linear barcodes of the CODE_39 family and related types (CODE_32, VIN, PZN, HIBC) from
 * run-length line data. decodeAll takes start candidates found in the regions, filters them by
 * ratio and size, and expands them forward and in reverse. It then runs two parallel
 * refine-and-decode tasks, plus a third when options.additionalPass is set, and merges what
 * decodeLines returns. collectBars reads the instance fields pattern, patternTable, scanStep,
 * mergeDistance, tolerance and scanMode, and findCandidates rewrites them between scans and
 * restores defaults in finally. ParallelDecodeTask therefore decodes through its own copy of the
 * decoder rather than the shared one.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.StateAction;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.parallel.TaskScheduler;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LinearBarcodeDecoder extends AbstractBarcodeReader {
    /**
     * When non-null, collectBars runs an extra mode-aware scan (scanMode plus the split threshold)
     * against this grid's patterns; findCandidates sets and clears it for each refine scan.
     */
    protected ModuleGrid pattern;
    protected float tolerance;
    /**
     * Passed only to the pattern-based scan in collectBars; findCandidates switches it to Split
     * for its fallback scan.
     */
    BarScanner.ScanMode scanMode;

    @Override
    protected ScanParameters getParameters() {
        return Code39Parameters.INSTANCE;
    }

    /**
     * Starts with no pattern grid, zero tolerance and Both mode; decodeAll and findCandidates set
     * the real scan settings before any bars are collected.
     */
    public LinearBarcodeDecoder(DecodeContext context, DecodeOptions options) {
        super(context, options);
        this.pattern = null;
        this.tolerance = 0.0F;
        this.scanMode = BarScanner.ScanMode.Both;
    }

    /**
     * Copies the three scan fields from source after the defaults, so a copy scans with the same
     * settings as the original at the moment it was copied.
     */
    public LinearBarcodeDecoder(LinearBarcodeDecoder source) {
        super(source);
        this.pattern = null;
        this.tolerance = 0.0F;
        this.scanMode = BarScanner.ScanMode.Both;
        this.pattern = source.pattern;
        this.tolerance = source.tolerance;
        this.scanMode = source.scanMode;
    }

    @Override
    public List<ScanRegion> collectBars(List<LineUtil.RunSegment> data) {
        List<ScanRegion> bars = new ArrayList<>();
        if ((null != this.pattern)) {
            bars.addAll(BarScanner.findBarsInMode(data, this.pattern.patterns, this.scanStep, this.tolerance, this.mergeDistance, ((Code39Parameters) getParameters()).getSplitThreshold(), this.scanMode));
        }

        if ((null != this.patternTable)) {
            bars.addAll(BarScanner.findBars(data, this.patternTable.patterns, this.scanStep, this.tolerance, this.mergeDistance, getParameters().getThreshold()));
        }


        return bars;
    }

    @Override
    protected List<Decoder> createDecoders(BaseDecodeType decodeType) {
        List<Decoder> decoders = new ArrayList<>();
        decoders.add(new Code39StandardReader());
        if ((hasExtendedCodes(decodeType)))
            decoders.add(new PznBase());
        if ((decodeType.containsAny(DecodeType.CODE_32)))
            decoders.add(new Code32Reader());
        if ((decodeType.containsAny(DecodeType.VIN)))
            decoders.add(new VinDecoder());
        if ((decodeType.containsAny(DecodeType.PZN)))
            decoders.add(new PznDecoder());
        if ((decodeType.containsAny(DecodeType.HIBC_CODE_39_LIC)))
            decoders.add(new HibcLicDecoder());
        if ((decodeType.containsAny(DecodeType.HIBC_CODE_39_PAS)))
            decoders.add(new HibcCode39Decoder());

        return decoders;
    }

    /**
     * True when the type asks for any of PZN, VIN, CODE_32 or CODE_39_EXTENDED; createDecoders
     * uses it to add PznBase.
     */
    protected boolean hasExtendedCodes(BaseDecodeType decodeType) {
        return decodeType.containsAny(DecodeType.PZN, DecodeType.VIN, DecodeType.CODE_32, DecodeType.CODE_39_EXTENDED);
    }

    @Override
    public boolean supportsType(BaseDecodeType decodeType) {
        return decodeType.containsAny(DecodeType.CODE_39_STANDARD, DecodeType.CODE_39_EXTENDED, DecodeType.CODE_32, DecodeType.VIN, DecodeType.PZN, DecodeType.HIBC_CODE_39_LIC, DecodeType.HIBC_CODE_39_PAS);
    }

    @Override
    public List<DecodedSymbol> decodeAll(List<ScanRegion> regions, ByteBitmap2 image, BaseDecodeType decodeType, final DecodeContext context, DecodeOptions options) {
        List<DecodedSymbol> result = new ArrayList<>();
        List<Decoder> decoders = createDecoders(decodeType);
        this.patternTable = getParameters().startPattern;
        this.scanStep = getParameters().getScanStep();
        this.mergeDistance = getParameters().getMergeDistance();
        this.tolerance = getParameters().getTolerance();
        context.state.shouldAbort(true);
        List<Candidate> whiteContexts = findStartCandidates(regions, image, this, options, context.state);
        context.state.shouldAbort(true);
        List<Candidate> baseContexts = CandidateUtils.filterByRatio(whiteContexts, 0.96F, 0.9F);
        context.state.shouldAbort(true);
        List<Candidate> sizedContexts = CandidateUtils.filterBySize(baseContexts, getParameters().getMinSize());
        context.state.shouldAbort(true);
        // The forward set is expanded in the direction opposite the parameter's reverse flag and
        // is not size-filtered again.
        List<Candidate> forwardContexts = CandidateUtils.expandCandidates(sizedContexts, image, !getParameters().isReverseScan(), getParameters().getMinBarCount(), context.state);
        context.state.shouldAbort(true);
        // The reverse set is always expanded with true and must also pass the separate reverse
        // minimum size.
        List<Candidate> reverseContexts = CandidateUtils.filterBySize(CandidateUtils.expandCandidates(sizedContexts, image, true, getParameters().getMinBarCount(), context.state), getParameters().getReverseMinSize());
        context.state.shouldAbort(true);
        this.mergeDistance = 0;
        // These are the weight orders tried per candidate. decodeWithSizes stops at the first
        // weight giving positive quality, so array order sets priority. The forward pass tries
        // seven weights, the reverse pass two, and the additional pass one.
        int[] fullWeights = new int[]{1, 2, 4, 3, 6, 5, 7};
        int[] lightWeights = new int[]{1, 2};
        int[] baseWeights = new int[]{1};
        GenericList<ParallelRunner.ParallelTask> tasks = new GenericList<>();
        ParallelRunner.ParallelTask fullTask = new ParallelRunner.ParallelTask(new ScanTask(this, forwardContexts, image, decodeType, context, options, decoders, fullWeights, getParameters().isReverseScan()));
        tasks.add(fullTask);
        ParallelRunner.ParallelTask reverseTask = new ParallelRunner.ParallelTask(new ScanTask(this, reverseContexts, image, decodeType, context, options, decoders, lightWeights, !getParameters().isReverseScan()));
        tasks.add(reverseTask);
        ParallelRunner.ParallelTask interleavedTask = null;
        if ((options.additionalPass)) {
            interleavedTask = new ParallelRunner.ParallelTask(new ParallelDecodeTask(this, forwardContexts, image, decodeType, context, options, decoders, baseWeights, getParameters().isReverseScan()));
            tasks.add(interleavedTask);
        }
        TaskScheduler.defaultRunner.invokeAll(tasks.toArray(new StateAction[0]));
        // The task result lists are read right after invokeAll returns.
        List<Candidate> lastChecks = fullTask.results;
        List<Candidate> firstChecks = reverseTask.results;
        context.state.shouldAbort(true);
        List<DecodedSymbol> resultsA = decodeLines(lastChecks, options, image);
        List<DecodedSymbol> resultsB = decodeLines(firstChecks, options, image);
        context.state.shouldAbort(true);
        result.addAll(resultsA);
        result.addAll(resultsB);
        // The combined forward and reverse list is filtered using the forward results as
        // reference. The additional-pass results are appended afterwards, so they never go through
        // this filter.
        ResultMerger.filterCandidates(result, new OverlapFilter(resultsA), context.state);
        if ((null != interleavedTask))
            result.addAll(decodeLines(interleavedTask.results, options, image));
        context.state.shouldAbort(true);

        return result;
    }

    /**
     * Returns zero or one symbol. It tries each size in order and keeps a symbol with quality at
     * or below zero only as a fallback. Example: for sizes {1, 2, 4}, if size 1 gives null, size 2
     * gives quality 0 and size 4 gives quality 5, the loop stops at size 4 and returns that
     * symbol. If size 4 were also at or below zero, selectBest would choose between the two
     * fallbacks.
     */
    protected List<DecodedSymbol> decodeWithSizes(
            Candidate candidate,
            ByteBitmap2 image,
            BaseDecodeType decodeType,
            DecodeContext context,
            DecodeOptions options,
            int[] sizes,
            List<Decoder> decoders,
            boolean reverse) {
        List<DecodedSymbol> result = new ArrayList<>();
        DecodedSymbol symbol = null;
        List<DecodedSymbol> symbols = new ArrayList<>();
        for (int i = 0; i < sizes.length; ++i) {
            context.state.shouldAbort(true);
            symbol = decodeWithSize(candidate, image, decodeType, context, options, sizes[i], decoders, reverse);
            if ((null == symbol))
                continue;
            if ((symbol.quality <= 0)) {
                symbols.add(symbol);
                symbol = null;
            }
            if ((null != symbol))
                break;
        }
        if ((null == symbol) && (0 < symbols.size()))
            symbol = DecodeHelpers.selectBest(symbols);
        if ((null != symbol))
            result.add(symbol);

        return result;
    }

    /**
     * Refines the seed at one weight into candidates and tries the decoder list on them.
     */
    protected DecodedSymbol decodeWithSize(Candidate seed, ByteBitmap2 image, BaseDecodeType decodeType, DecodeContext context, DecodeOptions options, int weight, List<Decoder> decoders, boolean reverse) {
        context.state.shouldAbort(true);
        List<Candidate> candidates = findCandidates(seed, image, weight, reverse, context.state);
        context.state.shouldAbort(true);
        return decodeCandidates(candidates, decodeType, context, decoders, false);
    }

    /**
     * Follows a chain of refined candidates from the seed. Each round runs a table scan and a
     * pattern scan, with a split-mode scan as fallback, and keeps the better survivor as the next
     * step. The chain is collected, the seed is appended, and any candidate whose key is within
     * the parameter limit is split into two.
     */
    protected List<Candidate> findCandidates(Candidate seed, ByteBitmap2 image, int weight, boolean reverse, AbortCheck checks) {
        List<Candidate> result = new ArrayList<>();
        Candidate stage2Check;
        Candidate first;
        Candidate second;
        Code39Parameters params = (Code39Parameters) getParameters();
        params.getStepSize();
        boolean curReverse = reverse;

        try {
            Candidate curStep = seed;

            // Follows the chain of refined candidates until none is found or enough are collected.
            while (null != curStep) {
                checks.shouldAbort(true);
                // Keys within the limit get the wide step here but the normal step in the split
                // fallback.
                float innerStep = params.isWithinLimit(curStep.key) ? params.getWideStep() : params.getStepSize();
                // The first scan uses only the refine pattern table, because pattern is null, so
                // collectBars runs only findBars.
                this.patternTable = getParameters().context;
                this.scanStep = getParameters().getFineScanStep();
                this.mergeDistance = params.getRefineMergeDistance();
                this.tolerance = params.getRefineTolerance();
                this.scanMode = BarScanner.ScanMode.Both;
                this.pattern = null;
                first = scanCandidate(curStep, image, this, weight, curReverse, innerStep, true, 0.0F, checks);
                // The second scan swaps sources so that only the pattern grid with the split
                // threshold is used.
                this.patternTable = null;
                this.pattern = params.context;
                second = scanCandidate(curStep, image, this, weight, curReverse, innerStep, true, params.getSplitThreshold(), checks);
                if ((null != first)) {
                    // Deviation is measured against the seed, not the current step, so drift
                    // accumulates toward the seed's width. Example: seed 2.0 and found 2.5 gives
                    // 0.25, which is rejected when the maximum deviation is 0.25 or less.
                    double delta = Math.abs(first.moduleWidth - seed.moduleWidth) / seed.moduleWidth;
                    if (params.getMaxDeviation() <= delta) first = null;
                }

                if ((null != second)) {
                    double delta = Math.abs(second.moduleWidth - seed.moduleWidth) / seed.moduleWidth;
                    if (params.getMaxDeviation() <= delta) second = null;
                }

                stage2Check = null;
                // The split-pattern scan runs only when both regular scans failed or were
                // rejected.
                if ((null == first) && (null == second)) {
                    this.scanMode = BarScanner.ScanMode.Split;
                    innerStep = params.isWithinLimit(curStep.key) ? params.getStepSize() : params.getSplitStep();
                    this.pattern = params.splitPattern;
                    stage2Check = scanCandidate(curStep, image, this, weight, curReverse, innerStep, true, params.getSplitThreshold(), checks);
                }

                if ((null != stage2Check)) {
                    double delta = Math.abs(stage2Check.moduleWidth - seed.moduleWidth) / seed.moduleWidth;
                    if (params.getMaxDeviation() <= delta) {
                        stage2Check = null;
                    }
                }

                if ((null == second) && (null != stage2Check))
                    second = stage2Check;

                // A stronger split result replaces the pattern result.
                if ((null != second) && (null != stage2Check) && (second.confidence < stage2Check.confidence))
                    second = stage2Check;

                // The second candidate wins only when its confidence gain strictly exceeds the
                // minimum, so ties and small gains keep the table result.
                if ((null != first) && (null != second)) {
                    double confDiff = second.confidence - first.confidence;
                    if ((params.getMinConfidenceGain() < confDiff)) {
                        curStep = second;
                    } else {
                        curStep = first;
                    }

                    result = copyCandidates(result, curStep, !curReverse);
                } else {
                    // If both are null, curStep becomes null and the loop ends after this round.
                    curStep = null;
                    if ((null != first)) curStep = first;
                    if ((null != second)) curStep = second;
                    result = copyCandidates(result, curStep, !curReverse);
                }
                // Stops the chain once 10 candidates are collected, as judged by reachedLimit.
                if ((CandidateUtils.reachedLimit(10, result)))
                    break;
            }

            result = copyCandidates(result, seed, curReverse);
        } finally {
            this.patternTable = getParameters().context;
            this.scanStep = getParameters().getFineScanStep();
            this.mergeDistance = 0;
            this.tolerance = getParameters().getTolerance();
            this.scanMode = BarScanner.ScanMode.Both;
            this.pattern = null;
        }

        GenericList<Candidate> converted = new GenericList<>();

        for (int i = 0; i < result.size(); ++i) {
            Candidate cur = result.get(i);
            if (!params.isWithinLimit(cur.key)) {
                converted.add(cur);
                continue;

            }

            Pair<Integer, Integer> weights = params.splitKey((long) cur.key);
            // Each half gets its own copy so the two entries never share one Candidate. Example:
            // one combined key yields two candidates whose keys are splitKey's first and second
            // values.
            Candidate cand = new Candidate(result.get(i));
            cand.key = weights.first;
            converted.add(cand);
            cand = new Candidate(result.get(i));
            cand.key = weights.second;
            converted.add(cand);
        }

        return converted;
    }

    @Override
    public AbstractDecoder copy() {
        return new LinearBarcodeDecoder(this);
    }

    /**
     * Spreads candidates over workers and decodes each one with decodeWithSizes, collecting
     * symbols into the shared results list.
     */
    protected static class ParallelDecodeTask extends ParallelRunner.ParallelBatchTask {
        protected List<Decoder> subDecoders;
        protected int[] stepSizes;
        protected boolean reverse;

        public ParallelDecodeTask(
                ParallelRunner runner,
                List<Candidate> candidates,
                ByteBitmap2 image,
                BaseDecodeType decodeType,
                DecodeContext context,
                DecodeOptions options,
                List<Decoder> decoders,
                int[] sizes,
                boolean reverse) {
            super(runner, candidates, image, decodeType, context, options);
            // The task holds its own copies of the decoders and sizes, so later changes to the
            // caller's list or array do not reach it.
            this.subDecoders = Decoder.copyList(decoders);
            this.stepSizes = Arrays.copyOf(sizes, sizes.length);
            this.reverse = reverse;
        }

        @Override
        public void run(WorkChunk work) {
            if ((context.state.shouldAbort(false)))
                return;
            LinearBarcodeDecoder decoder;
            List<Decoder> decoders;
            // Each worker makes its decoder and sub-decoder copies under the shared lock. The
            // copies are needed because findCandidates mutates the decoder's scan fields.
            synchronized (work.lock) {
                decoder = (LinearBarcodeDecoder) runner.copy();
                decoders = Decoder.copyList(this.subDecoders);
            }
            List<DecodedSymbol> taskChecks = new ArrayList<>();

            // Striding by work.total splits candidates across workers. Example: total 3 and index
            // 1 processes candidates 1, 4, 7 and so on.
            for (int i = work.index; i < candidates.size(); i += work.total) {
                if (context.state.shouldAbort(false))
                    return;
                taskChecks.addAll(decoder.decodeWithSizes(candidates.get(i), image, decodeType, context, options, this.stepSizes, decoders, this.reverse));
            }

            // On abort the worker returns before publishing, so none of its partial symbols reach
            // results.
            if ((context.state.shouldAbort(false)))
                return;

            synchronized (work.lock) {
                results.addAll(taskChecks);
            }

        }
    }
}
