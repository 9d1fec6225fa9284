/*
 * Merges recognition results of the same type whose regions lie within a distance of 1.5 of each
 * other, after first passing the list through MergeBase.filterShortCodes. process hands a
 * MergeStep to ResultListUtils.filter together with the tick filter. The MergeStep keeps a
 * reference back to its MergeFilter for the strict flag, the tick filter and the bitmap settings.
 * Absorbed entries are nulled in place and the survivors are collected at the end, optionally
 * followed by the input's incorrect results.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.ResultFilter;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.ResultListUtils;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class MergeFilter extends MergeBase
{
    /**
     * When true, only results with equal text are merged; results of the same type with differing
     * text are left apart.
     */
    protected boolean strict;

    public MergeFilter( final boolean mergeStrict )
    {
        this.strict = mergeStrict;
    }

    @Override
    public List<BarcodeRecognitionResult> process( final List<BarcodeRecognitionResult> resultsList )
    {
        return ResultListUtils.filter(resultsList, new MergeStep(this), this.getFilter());
    }

    protected static class MergeStep implements ResultFilter
    {
        protected MergeFilter owner;

        public MergeStep( final MergeFilter obj )
        {
            this.owner = obj;
        }

        @Override
        public final List<BarcodeRecognitionResult> filterResults( final List<BarcodeRecognitionResult> results )
        {
            final List<BarcodeRecognitionResult> listcp = MergeBase.filterShortCodes(results);

            // merge nearby results of the same type; merged entries are nulled out
            for ( int i = 0; i < listcp.size(); ++i )
            {
                for ( int j = 0; j < listcp.size(); ++j )
                {
                    this.owner.getFilter().tick(true);

                    // Every ordered pair is visited, so each result is compared both as i and as
                    // j, and the filter is ticked n * n times for n results; nulled entries are
                    // skipped.
                    if ( i != j && null != listcp.get(i) && null != listcp.get(j) )
                    {
                        final BarcodeRecognitionResult v1 = listcp.get(i);
                        final BarcodeRecognitionResult v2 = listcp.get(j);

                        // Types are compared by reference. For example, with A, B and C of one
                        // type, where A and B carry equal text and lie close, i = 0, j = 1 folds B
                        // into A and nulls it, and C is then compared against A's updated region.
                        if ( v1.type == v2.type && GeometryUtils.quadsWithinDistance(v1.region, v2.region, 1.5) )
                        {
                            final Quad res = GeometryUtils.manhattanDistance(v1.region, v2.region);

                            if ( StringHelper.isEqual(v1.text, v2.text) )
                            {
                                v1.confidence = MathUtil.max(v1.confidence, v2.confidence);
                                v1.region = res;
                                // Nulling j keeps the absorbed result out of all later pairs,
                                // including the reverse pair (j, i).
                                listcp.set(j, null);
                            }
                            else if ( !this.owner.strict && !DecodeTypeUtils.matchesAnyFamily(v1.type) && !DecodeTypeUtils.matchesAnyFamily(v2.type) )
                            {
                                // Neither entry is nulled on this path, so both stay in the output
                                // after mergeResults.
                                MergeBase.mergeResults(v1, v2);
                                final Object discarded = null;
                            }
                        }
                    }
                }
            }

            final List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();
            result.addAll(MergeBase.removeNulls(listcp));

            // Incorrect results are taken from the original input list, not the merged one, and
            // are appended after the merged results.
            if ( this.owner.getBitmap().settings.getAllowIncorrectBarcodes() )
            {
                result.addAll(MergeBase.incorrectResults(results));
            }

            return result;
        }
    }
}
