/*
 * Decodes a stroke image by splitting it into a main and an auxiliary bitmap, scanning every pixel
 * row of each for candidates, and voting across rows. Each bitmap goes through up to three
 * binarization and scanning passes, stopping once a pass's mean per-row score reaches the quality
 * limit; the auxiliary bitmap is scanned only when the main one stays below that limit. Rows are
 * scanned in parallel by ParallelDecodeTask with a separate DecoderStrategy instance per worker,
 * and tallyVotes turns the surviving candidates into a VoteResult. The abort token is checked
 * between stages and inside each worker loop.
 */
package com.belvovio.signature.internal.barcode.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.reader.core.internal.Parallel.IndexedAction;
import com.belvovio.signature.internal.barcode.reader.core.internal.Parallel.ParallelRunner;
import com.belvovio.signature.internal.barcode.reader.core.internal.Parallel.WorkChunk;
import com.belvovio.signature.internal.barcode.reader.core.internal.Result.Stroke2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.reader.core.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.b.internal.profile.SplitDetector;

import java.util.ArrayList;
import java.util.List;

public class Segment extends HashBase {

    /**
     * Both row strategies pass these two limits to scanCandidates.
     */
    protected static final float lowThreshold = 0.7F;
    protected static final float highThreshold = 0.81F;

    public static VoteResult decode(Stroke2 source, boolean useAggressiveSplit, AbortCheck abortToken) {
        Pair<ByteBitmap2, ByteBitmap2> split = SplitDetector.splitImage(source, true, useAggressiveSplit, abortToken);
        // Here 0.81 is the per-candidate cutoff for voting and 0.9 the mean score that counts as
        // good enough to skip further passes.
        return matchPair(split.first, split.second, 0.81F, 0.9F, abortToken);
    }

    protected static VoteResult matchPair(ByteBitmap2 mainImage, ByteBitmap2 auxiliaryImage,
            float lowLimit, float highLimit, AbortCheck abortToken) {
        abortToken.shouldAbort(true);
        ScoredCandidates mainScored = new ScoredCandidates();
        if (null != mainImage) {
            mainScored = decodeWithThreshold(mainImage, highLimit, abortToken);
        }
        abortToken.shouldAbort(true);
        ScoredCandidates auxScored = new ScoredCandidates();
        // A good enough main bitmap skips the auxiliary one, leaving its candidate list empty for
        // the tally.
        if (mainScored.score < highLimit && null != auxiliaryImage) {
            auxScored = decodeWithThreshold(auxiliaryImage, highLimit, abortToken);
        }
        abortToken.shouldAbort(true);
        return tallyVotes(mainScored.candidates, auxScored.candidates, lowLimit);
    }

    protected static ScoredCandidates decodeWithThreshold(ByteBitmap2 bitmap, float qualityThreshold, AbortCheck abortToken) {
        List<ScoredCandidates> allResults = new ArrayList<ScoredCandidates>();
        abortToken.shouldAbort(true);
        ScoredCandidates bestResult = null;
        bestResult = decodeBasic(bitmap, abortToken);
        allResults.add(bestResult);
        // Each check tests only the most recent pass, so the third pass runs only when the second
        // also falls short.
        if (bestResult.score < qualityThreshold) {
            bestResult = decodeRotated(bitmap, abortToken);
            allResults.add(bestResult);
        }
        if (bestResult.score < qualityThreshold) {
            bestResult = decodeAlternate(bitmap, abortToken);
            allResults.add(bestResult);
        }
        // The best of all tried passes is returned, not the last; with the strict comparison a tie
        // keeps the earlier pass.
        bestResult = allResults.get(0);
        for (int i = 0; i < allResults.size(); i++) {
            if (bestResult.score < allResults.get(i).score) {
                bestResult = allResults.get(i);
            }
        }
        return bestResult;
    }

    protected static ScoredCandidates decodeBasic(ByteBitmap2 bitmap, AbortCheck abortToken) {
        // The first pass binarizes around the mean with parameter 0.05; the later two use Otsu
        // thresholding.
        bitmap = Thresholds.thresholdByMean(bitmap, 0.05f);
        abortToken.shouldAbort(true);

        int[] rows = identityIndices(bitmap);
        List<Candidate> candidates = new ParallelDecodeTask(bitmap, rows, new FirstPassDecoder(), abortToken).decodeAll();

        return new ScoredCandidates(candidates, bitmap.height);
    }

    protected static ScoredCandidates decodeRotated(ByteBitmap2 bitmap, AbortCheck abortToken) {
        bitmap = Thresholder.applyOtsuThreshold(bitmap);
        abortToken.shouldAbort(true);

        int[] rows = identityIndices(bitmap);
        List<Candidate> candidates = new ParallelDecodeTask(bitmap, rows, new FirstPassDecoder(), abortToken).decodeAll();

        return new ScoredCandidates(candidates, bitmap.height);
    }

    protected static ScoredCandidates decodeAlternate(ByteBitmap2 bitmap, AbortCheck abortToken) {
        bitmap = Thresholder.applyOtsuThreshold(bitmap);
        abortToken.shouldAbort(true);

        int[] rows = identityIndices(bitmap);
        // Unlike the other two passes, this one scans with ByteDecoder, which rescales each row
        // before scanning.
        List<Candidate> candidates = new ParallelDecodeTask(bitmap, rows, new ByteDecoder(), abortToken).decodeAll();

        return new ScoredCandidates(candidates, bitmap.height);
    }

    protected static int[] identityIndices(ByteBitmap2 bitmap) {
        // Every row from 0 to height-1 is scanned, in order.
        int[] indices = new int[bitmap.height];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        return indices;
    }

    // Counts candidate votes per kind from both images and picks the most frequent value of each.
    protected static VoteResult tallyVotes(List<Candidate> primary, List<Candidate> secondary, float threshold) {
        // vA counts position%30/3 (0 to 9), vD counts position%30%3 (0 to 2), and vB and vC count
        // position%30.
        int[] vA = new int[10];
        int[] vB = new int[31];
        int[] vC = new int[30];
        int[] vD = new int[4];

        // Candidates below the threshold cast no vote, and kinds other than 0, 3 and 6 are
        // ignored.
        for (int i = 0; i < primary.size(); i++) {
            Candidate candidate = primary.get(i);
            if (candidate.score < threshold) {
                continue;
            }
            switch (candidate.kind) {
            case 0:
                vC[candidate.position % 30]++;
                break;
            case 3:
                vA[candidate.position % 30 / 3]++;
                vD[candidate.position % 30 % 3]++;
                break;
            case 6:
                vB[candidate.position % 30]++;
                break;
            }
        }
        for (int i = 0; i < secondary.size(); i++) {
            Candidate candidate = secondary.get(i);
            if (candidate.score < threshold) {
                continue;
            }
            // The auxiliary image's kinds feed other counters than the main image's: its kind 0
            // votes with main kind 6, its 3 with main 0, and its 6 with main 3.
            switch (candidate.kind) {
            case 0:
                vB[candidate.position % 30]++;
                break;
            case 3:
                vC[candidate.position % 30]++;
                break;
            case 6:
                vA[candidate.position % 30 / 3]++;
                vD[candidate.position % 30 % 3]++;
                break;
            }
        }

        // Each argmax uses a strict comparison, so ties keep the lowest value and a counter array
        // with no votes yields -1.
        int index = -1, best = 0;
        for (int i = 0; i < vA.length; i++) {
            if (best < vA[i]) {
                best = vA[i];
                index = i;
            }
        }
        int rowC = -1, bestB = 0;
        for (int i = 0; i < vB.length; i++) {
            if (bestB < vB[i]) {
                bestB = vB[i];
                rowC = i;
            }
        }
        int rowA = -1, bestA = 0;
        for (int i = 0; i < vC.length; i++) {
            if (bestA < vC[i]) {
                bestA = vC[i];
                rowA = i;
            }
        }
        int rowB = -1, bestRowB = 0;
        for (int i = 0; i < vD.length; i++) {
            if (bestRowB < vD[i]) {
                bestRowB = vD[i];
                rowB = i;
            }
        }
        int rowAll = -1;
        // Combines two counters into one number: rowA 4 and rowB 2 give 4*3+2+1 = 15; it stays -1
        // if either had no votes.
        if (0 <= rowA && 0 <= rowB) {
            rowAll = rowA * 3 + rowB + 1;
        }
        int rowCombined = -1;
        if (0 <= rowC) {
            // Shifted by one so a vote at 0 becomes 1, while -1 still means no votes.
            rowCombined = rowC + 1;
        }
        return new VoteResult(index, rowAll, rowCombined);
    }

    protected static class FirstPassDecoder extends DecoderStrategy {
        @Override
        public Candidate extractCandidate(ByteBitmap2 bitmap, int row) {
            // A fresh array starting at 1 is made for every row; ByteDecoder passes null here
            // instead.
            int[] state = {1};

            ByteBitmap2 lineBitmap = PatternDecoder.extractRow(bitmap, row);
            prepareRow(lineBitmap.data, false);

            List<Candidate> candidates = scanCandidates(lineBitmap.data, true, state, -1, lowThreshold, highThreshold);
            // Each row contributes at most the one candidate findBestCandidate picks; a null
            // result adds nothing upstream.
            return PatternDecoder.findBestCandidate(candidates);
        }

        @Override
        public DecoderStrategy createWorker() {
            // Returns a new instance so workers never share one strategy object.
            return new FirstPassDecoder();
        }
    }

    protected static class ByteDecoder extends DecoderStrategy {
        @Override
        public Candidate extractCandidate(ByteBitmap2 bitmap, int row) {
            ByteBitmap2 lineBitmap = PatternDecoder.extractRow(bitmap, row);
            // The row goes through scaleAndCheck at factor 1.0 before preparation.
            byte[] line = PatternDecoder.scaleAndCheck(lineBitmap, 1.0, true);
            prepareRow(line, false);

            List<Candidate> candidates = scanCandidates(line, true, null, -1, lowThreshold, highThreshold);
            return PatternDecoder.findBestCandidate(candidates);
        }

        @Override
        public DecoderStrategy createWorker() {
            return new ByteDecoder();
        }
    }

    protected static class ScoredCandidates {
        public ScoredCandidates() {
        }

        /**
         * Candidates are copied into this object's own list.
         */
        public ScoredCandidates(List<Candidate> candidates, int count) {
            this.candidates.addAll(candidates);
            this.count = count;

            if (this.candidates.size() <= 0) {
                return;
            }
            double total = 0.0;
            for (int i = 0; i < candidates.size(); i++) {
                total += this.candidates.get(i).score;
            }

            // Divides by row count, not candidate count: 20 candidates of 0.9 over 40 rows give
            // 0.45, so rows without a candidate pull the score down. An empty list leaves the
            // score at 0.
            if (0 < this.count) {
                score = (float) total / count;
            }
        }

        public List<Candidate> candidates = new ArrayList<Candidate>();
        public int count = 0;
        public float score = 0;
    }

    /**
     * extractCandidate returns the row's single candidate or null; createWorker gives a separate
     * instance for each worker.
     */
    protected static abstract class DecoderStrategy {
        public abstract Candidate extractCandidate(ByteBitmap2 bitmap, int row);

        public abstract DecoderStrategy createWorker();
    }

    protected static class ParallelDecodeTask implements IndexedAction {
        public ParallelDecodeTask(ByteBitmap2 image, int[] indices, DecoderStrategy kind, AbortCheck abortToken) {
            this.image = image;
            this.indices = indices;
            // Stores a copy from createWorker rather than the passed strategy, and run makes
            // another per worker.
            strategy = kind.createWorker();
            token = abortToken;
        }

        public List<Candidate> decodeAll() {
            // Reset on each call, so results from an earlier call are dropped.
            results = new ArrayList<Candidate>();
            if (indices.length <= 0) {
                return results;
            }
            token.shouldAbort(true);
            // The limit is one per ten rows, at least 1: 250 rows give 25, 5 rows give 1.
            ParallelRunner.defaultRunner.invokeWithLimit(MathUtil.max(indices.length / 10, 1), this);

            token.shouldAbort(true);
            return results;
        }

        // Each worker takes every chunk.total-th index, starting at its own offset.
        @Override
        public void run(WorkChunk chunk) {
            DecoderStrategy myStrategy = null;
            // Strategy creation and the merge below share the chunk lock, so the shared results
            // list is only touched while holding it.
            synchronized (chunk.lock) {
                myStrategy = strategy.createWorker();
            }
            List<Candidate> localResults = new ArrayList<Candidate>();
            for (int i = chunk.index; i < indices.length; i += chunk.total) {
                if (token.shouldAbort(false)) {
                    // On abort the worker leaves without merging, dropping the candidates it found
                    // so far.
                    return;
                }
                int idx = indices[i];
                Candidate candidate = myStrategy.extractCandidate(image, indices[idx]);
                if (null != candidate) {
                    localResults.add(candidate);
                }
            }
            synchronized(chunk.lock)
            {
                // Results are merged once per worker, so their order follows worker finish order
                // rather than row order.
                results.addAll(localResults);
            }
        }

        protected ByteBitmap2 image;
        protected DecoderStrategy strategy;
        protected int[] indices;
        protected AbortCheck token;
        protected List<Candidate> results = new ArrayList<>();
    }
}
