/*
 * Callback for the sequential segmentation path, receiving intermediate value grids, cluster lists
 * and status text.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.collections2.GenericList;

interface ClusterSink {
    void reportValues(double[] values, int w, int h, int stride, String type);

    void reportClusters(GenericList<Cluster2> clusters, int w, int h, int stride, String type);

    void reportStatus(String status);
}
