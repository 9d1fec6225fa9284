/*
 * Finds barcode candidates row by row and reduces them to one list. RowDetectionTask.detect hands
 * the row count to ParallelRunner; each run call walks its share of rows, asks the subclass's
 * detectInRow for candidates, passes them through that row's RowHandler and adds them to the
 * task's shared candidates list under the state lock. The gathered list then goes through
 * filterCandidates, where MostProbableCandidateFilter merges candidates with similar regions,
 * keeping the higher scorer, and may add back candidates flagged incorrect. The cancellation flag,
 * row source and reader state inherited from RecognitionContext must be set before detect runs.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection;

import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.candidates.BarcodeCandidate;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.candidates.CandidateFilter;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.candidates.CandidateFiltering;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.geometry.RegionMath;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.parallel.ParallelState;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.parallel.ParallelTask;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.scanning.RowHandler;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBarcodeRecognizer extends RecognitionContext
{
    protected abstract List<BarcodeCandidate> detectInRow(int i);
    
    /**
     * Copies rects first, so whatever the handler does to the list it is given leaves
     * detectInRow's list untouched; the candidate objects themselves are shared by both lists.
     */
    protected final List<BarcodeCandidate> applyRowHandler(List<BarcodeCandidate> rects, int rowNumber)
    {
        RowHandler rotateHandler = getRowSource().getRowHandler(rowNumber);
        List<BarcodeCandidate> allRects = new ArrayList<>();
        allRects.addAll(rects);
        rotateHandler.apply(allRects);
        return allRects;
    }
    
    protected List<BarcodeCandidate> filterCandidates(final List<BarcodeCandidate> rawRects)
    {
        return CandidateFiltering.apply(rawRects, new MostProbableCandidateFilter(this), getCancellation());
    }
    
    public static class MostProbableCandidateFilter implements CandidateFilter
    {
        protected AbstractBarcodeRecognizer detector;
        
        public MostProbableCandidateFilter(AbstractBarcodeRecognizer baseDetect)
        {
            this.detector = baseDetect;
        }
        
        /**
         * Score is the region's height coefficient times the rotation coefficient, with the
         * rotation part floored at 0.5. Example: height 2.0 and rotation 0.3 give 2.0 × 0.5 = 1.0,
         * while rotation 0.8 gives 1.6.
         */
        protected final double getScore(BarcodeCandidate rect)
        {
            double heightCoef = RegionMath.heightCoefficient(rect.region);
            double rotateCoef = rect.rotationCoefficient;
            if (rotateCoef < 0.5)
            {
                rotateCoef = 0.5;
            }
            return heightCoef * rotateCoef;
        }
        
        /**
         * Returns null for an empty list. The comparison is strict, so on equal scores the
         * earliest candidate wins.
         */
        protected final BarcodeCandidate selectBest(List<BarcodeCandidate> rects)
        {
            BarcodeCandidate rect = null;
            if (0 < rects.size())
            {
                rect = rects.get(0);
                double bestRectCoef = getScore(rect);
                for (int rectIndex = 0; rectIndex < rects.size(); rectIndex++)
                {
                    BarcodeCandidate tempRect = rects.get(rectIndex);
                    double tempRectCoef = getScore(tempRect);
                    if (bestRectCoef < tempRectCoef)
                    {
                        rect = tempRect;
                        bestRectCoef = tempRectCoef;
                    }
                }
            }
            return rect;
        }
        
        /**
         * rect1 is placed first, so it is kept when both score the same.
         */
        protected final BarcodeCandidate selectBetter(BarcodeCandidate rect1, BarcodeCandidate rect2)
        {
            List<BarcodeCandidate> rects = new ArrayList<>();
            rects.add(rect1);
            rects.add(rect2);

            return selectBest(rects);
        }
        
        /**
         * Duplicates are judged by type and code text only, not by region.
         */
        protected final boolean containsSame(BarcodeCandidate rect, List<BarcodeCandidate> rects)
        {
            this.detector.getCancellation().isCancelled(true);
            for (int rectIndex = 0; rectIndex < rects.size(); rectIndex++)
            {
                BarcodeCandidate tempRect = rects.get(rectIndex);
                if ((tempRect.type == rect.type) && StringHelper.areEqual(rect.codeText, tempRect.codeText))
                {
                    return true;
                }
            }
    
            return false;
        }
        
        /**
         * Works on a copy. When two candidates have similar regions (tolerance 1.5), the better
         * one takes the outer slot and the inner one is removed; rectIndex2 is not advanced then,
         * because the removal shifts the next candidate into that index. Later comparisons use the
         * winner's region. Example: for A, B, C with B similar to A and scoring higher, slot 0
         * becomes B, B's old entry goes, and B is then compared with C.
         */
        protected List<BarcodeCandidate> mergeSimilar(List<BarcodeCandidate> rawRects)
        {
            List<BarcodeCandidate> rawRects1 = new ArrayList<>();
            rawRects1.addAll(rawRects);
            for (int rectIndex1 = 0; rectIndex1 < rawRects1.size(); rectIndex1++)
            {
                this.detector.getCancellation().isCancelled(true);
                for (int rectIndex2 = rectIndex1 + 1; rectIndex2 < rawRects1.size();)
                {
                    BarcodeCandidate rect1 = rawRects1.get(rectIndex1);
                    BarcodeCandidate rect2 = rawRects1.get(rectIndex2);
                    // The reference check stops an object that appears twice from being compared
                    // with itself; both entries then stay.
                    if (RegionMath.areSimilar(rect1.region, rect2.region, 1.5) && (rect1 != rect2))
                    {
                        BarcodeCandidate mostPossibleRect = selectBetter(rect1, rect2);
                        rawRects1.set(rectIndex1, mostPossibleRect);
                        rawRects1.remove(rectIndex2);
                    }
                    else
                    {
                        rectIndex2++;
                    }
                }
            }
    
            return rawRects1;
        }
    
        @Override
        public final List<BarcodeCandidate> filter(final List<BarcodeCandidate> rawRects)
        {
            this.detector.getCancellation().isCancelled(true);
            List<BarcodeCandidate> returnRects = new ArrayList<>();
            if (rawRects.size() <= 1)
            {
                returnRects.addAll(rawRects);
                return returnRects;
            }
            List<BarcodeCandidate> exactRects = new ArrayList<>();
            List<BarcodeCandidate> incorrectRects = new ArrayList<>();
    
            for (int rectIndex = 0; rectIndex < rawRects.size(); rectIndex++)
            {
                BarcodeCandidate incorrectRect = rawRects.get(rectIndex);
                if (incorrectRect.incorrect)
                {
                    incorrectRects.add(incorrectRect);
                }
                else
                {
                    exactRects.add(incorrectRect);
                }
            }
            // Only candidates not flagged incorrect are merged by region.
            returnRects.addAll(mergeSimilar(exactRects));
            
            // When incorrect barcodes are allowed, each one is appended unless the result already
            // holds one with the same type and text; since returnRects grows inside the loop,
            // repeats among the incorrect candidates are dropped too.
            if (this.detector.getReaderState().settings.getAllowIncorrectBarcodes())
            {
                for (int rectIndex = 0; rectIndex < incorrectRects.size(); rectIndex++)
                {
                    BarcodeCandidate tempRect = incorrectRects.get(rectIndex);
                    if (!containsSame(tempRect, returnRects))
                    {
                        returnRects.add(tempRect);
                    }
                }
            }
    
            return returnRects;

        }
    }
    
    public static class RowDetectionTask implements ParallelTask
    {
        protected AbstractBarcodeRecognizer detector;
        
        public RowDetectionTask(AbstractBarcodeRecognizer baseDetect)
        {
            this.detector = baseDetect;
        }
        
        /**
         * Shared by all run calls; detect replaces it with a fresh list before each pass, and run
         * adds to it only while holding state.lock.
         */
        public List<BarcodeCandidate> candidates = new ArrayList<>();
        
        public List<BarcodeCandidate> detect()
        {
            this.detector.getCancellation().isCancelled(true);
            this.candidates = new ArrayList<>();
    
            int rowCount = this.detector.getRowSource().getRowCount();
    
            // With no rows the empty list is returned without filtering.
            if (this.detector.getRowSource().getRowCount() <= 0)
            {
                return this.candidates;
            }
    
            // The candidates are filtered right after this call returns, so detect relies on every
            // run call having finished by then.
            ParallelRunner.INSTANCE.execute(rowCount, (ParallelTask)this);
    
            this.detector.getCancellation().isCancelled(true);
            this.candidates = this.detector.filterCandidates(this.candidates);
            this.detector.getCancellation().isCancelled(true);
    
            return this.candidates;
        }
    
        @Override
        public void run(final ParallelState state)
        {
            List<BarcodeCandidate> unitedRects = new ArrayList<>();
            int rowCount = this.detector.getRowSource().getRowCount();
            {
                // Rows are visited with a stride: start at state.start and step by state.step, so
                // start 1 and step 3 give rows 1, 4, 7. The loop also stops once cancellation is
                // reported.
                for (int rowIndex = state.start; (rowIndex < rowCount) && (!this.detector.getCancellation().isCancelled(false)); rowIndex += state.step)
                {
                    List<BarcodeCandidate> incorrectRectsInRow = this.detector.detectInRow(rowIndex);
                    List<BarcodeCandidate> correctRectsInRow = this.detector.applyRowHandler(incorrectRectsInRow, rowIndex);
                    unitedRects.addAll(correctRectsInRow);
                }
            }
            // A cancelled worker drops its partial results instead of adding them.
            if (this.detector.getCancellation().isCancelled(false))
            {
                return;
            }
    
            // Results are gathered locally and added in one locked step, so the lock is taken once
            // per run call.
            synchronized(state.lock)
            {
                this.candidates.addAll(unitedRects);
            }
        }
    }
}
