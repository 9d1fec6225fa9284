/*
 * Filters a list of recognition results, keeping in their original order those whose type passes
 * DecodeTypeUtils.matchesAnyFamily and, of the rest, only those with non-empty text.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcode.internal.decoding.RecognitionStrategy;

import java.util.ArrayList;
import java.util.List;

public class EmptyTextFilter extends RecognitionStrategy
{
    @Override
    public List<BarcodeRecognitionResult> process( final List<BarcodeRecognitionResult> tocheck )
    {
        final List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();

        for ( int i = 0; i < tocheck.size(); ++i )
        {
            // The filter is ticked once per input result, before any check, so dropped results are
            // counted too.
            this.getFilter().tick(true);
            final BarcodeRecognitionResult bcrres = tocheck.get(i);

            // Results passing matchesAnyFamily are kept even with empty text; for every other
            // result text must be non-null, since its length is read.
            if ( DecodeTypeUtils.matchesAnyFamily(bcrres.type) )
            {
                result.add(bcrres);
            }
            else if ( bcrres.text.length() > 0 )
            {
                result.add(bcrres);
            }
        }

        return result;
    }
}
