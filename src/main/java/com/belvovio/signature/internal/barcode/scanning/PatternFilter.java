/*
 * Groups barcode results that lie close together and passes each group through a caller's result
 * filter. The results are viewed as quad providers for the generic clustering routine. A small
 * adapter converts each cluster back to results before the filter sees it, then converts the
 * output forward again.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.binarization.BlobFilter;
import com.belvovio.signature.internal.binarization.PointClustering;
import com.belvovio.signature.internal.binarization.QuadProvider;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.ArrayList;
import java.util.List;

public class PatternFilter
{
    /**
     * Each element is cast, so every result in the list must also implement QuadProvider or a
     * ClassCastException is thrown; an empty list gives an empty list.
     */
    protected static List<QuadProvider> toLineList(List<BarcodeResult> source)
    {
         List<QuadProvider> lines = new ArrayList<QuadProvider>();
        for (int i = 0; i < source.size(); i++)
        {
            lines.add((QuadProvider) source.get(i));
        }
        return lines;
    }

    protected static List<BarcodeResult> toScanStateList(List<QuadProvider> source)
    {
        List<BarcodeResult> results = new ArrayList<BarcodeResult>();
        for (int i = 0; i < source.size(); i++)
        {
            results.add((BarcodeResult) source.get(i));
        }
        return results;
    }

    public static List<BarcodeResult> filterPatterns(List<BarcodeResult> source, ResultFilter f, AbortCheck settings)
    {
        // Uses a default distance threshold of 1.5.
        return filterPatternsWithThreshold(source, f, 1.5, settings);
    }

    public static List<BarcodeResult> filterPatternsWithThreshold(List<BarcodeResult> source, ResultFilter f, double maxDist, AbortCheck settings)
    {
        return toScanStateList(PointClustering.clusterPointsWithin(toLineList(source), new FilterAdapter(f), maxDist, settings));
    }

    protected static class FilterAdapter implements BlobFilter
    {
        protected ResultFilter source;

        public FilterAdapter(ResultFilter source)
        {
            this.source = source;
        }

        @Override
        public List<QuadProvider> filter(List<QuadProvider> source)
        {
            // The field, not the parameter of the same name, is the wrapped filter; the cluster is
            // cast to results, filtered, then cast back to quad providers.
            return toLineList(this.source.filter(toScanStateList(source)));
        }
    }
}
