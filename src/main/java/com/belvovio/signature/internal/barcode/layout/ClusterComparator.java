/*
 * Orders candidate barcodes by where their info.index falls in one Cluster2, so a list sorted with
 * it follows that cluster's ordering; null candidates sort ahead of non-null ones.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.arrayutil.Int32;

import java.util.Comparator;

class ClusterComparator implements Comparator {
    private Cluster2 cluster;

    public ClusterComparator(Cluster2 arg0) {
        cluster = arg0;
    }

    public int compareCandidates(CandidateBarcode arg0, CandidateBarcode arg1) {
        if (null == arg0 && null == arg1)
            return 0;
        // Both indices go through indexFor with -1 as the default before the int comparison.
        if (null != arg0 && null != arg1)
            return Int32.compare(cluster.indexFor(arg0.info.index, -1),
                    cluster.indexFor(arg1.info.index, -1));
        else if (null == arg0)
            return -1;
        else
            return 1;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareCandidates((CandidateBarcode) o, (CandidateBarcode) o1);
    }
}
