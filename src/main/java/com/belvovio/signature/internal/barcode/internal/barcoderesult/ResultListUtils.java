package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.binarization.BlobFilter;
import com.belvovio.signature.internal.binarization.PointClustering;
import com.belvovio.signature.internal.binarization.QuadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between result lists and the QuadProvider lists used by point clustering, and applies a
 * result filter to each cluster.
 */
public class ResultListUtils {
    /**
     * Builds a new list that holds the same result objects. The elements are not copied.
     */
    protected static List<QuadProvider> toBaseList(List<BarcodeRecognitionResult> list) {
        List<QuadProvider> baseList = new ArrayList<QuadProvider>();
        for (int i = 0; i < list.size(); i++)
            baseList.add(list.get(i));
        return baseList;
    }

    protected static List<BarcodeRecognitionResult> toResultList(List<QuadProvider> baseList) {
        List<BarcodeRecognitionResult> list = new ArrayList<BarcodeRecognitionResult>();
        for (int i = 0; i < baseList.size(); i++)
            list.add((BarcodeRecognitionResult) baseList.get(i));
        return list;
    }

    public static List<BarcodeRecognitionResult> filter(List<BarcodeRecognitionResult> list, ResultFilter filter, AbortCheck abortCheck) {
        // Uses 1.5 as the estimated code size.
        return filterWithScale(list, filter, 1.5, abortCheck);
    }

    /**
     * Clusters points to closest correspondence code read, and filters resulted groups selecting the best one for each group
     *
     * @param list              Unfiltered array of code reads
     * @param filter            Interface for filtering grouped reads
     * @param estimatedCodeSize Estimated maximal size of code being looked for
     * @return Array of filtered reads
     */
    public static List<BarcodeRecognitionResult> filterWithScale(List<BarcodeRecognitionResult> list, ResultFilter filter, double estimatedCodeSize, AbortCheck abortCheck) {
        // Results are clustered by their quads, and each group goes through the filter adapter.
        return toResultList(
                PointClustering.clusterPointsWithin(toBaseList(list), new FilterAdapter(filter), estimatedCodeSize, abortCheck)
        );
    }

    /**
     * Exposes a result filter as a blob filter
     */
    protected static class FilterAdapter implements BlobFilter {
        protected ResultFilter filter;

        public FilterAdapter(ResultFilter filter) {
            this.filter = filter;
        }

        @Override
        public List<QuadProvider> filter(List<QuadProvider> list) {
            // Converts the group to results for the filter, then converts the filter's output back
            // for clustering.
            return toBaseList(filter.filterResults(toResultList(list)));
        }
    }
}
