/*
 * Performs agglomerative clustering. Each item starts as its own Cluster2, and the two closest
 * clusters under the metric are merged repeatedly until one remains; each merge is recorded as a
 * Dendrogram level. During a call, the clusters field lists every cluster built so far in creation
 * order, with merged-away slots nulled. The distances field is a triangular table whose row k
 * holds the distances from cluster k to clusters 0 to k-1. computeDistances fills the row for the
 * cluster at nextIndex and findClosestPair scans the table; both rely on nextIndex advancing only
 * after a row is filled, and both fields are cleared before cluster returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.util.Iterator;

public class HierarchicalClusterer<T> {
    /**
     * Sized 2n-1 during a call: n leaves plus n-1 merged clusters.
     */
    private Cluster2<T>[] clusters;
    private int nextIndex;
    private DistanceMetric<T> metric;
    private double[][] distances;

    public HierarchicalClusterer(DistanceMetric<T> metric) {
        this.metric = metric;
    }

    public final DistanceMetric<T> getMetric() {
        return metric;
    }

    @SuppressWarnings("unchecked")
    public final Dendrogram<T> cluster(Class<T> type,
                                       ICollection2<T> items, double distanceThreshold) {
        // Empty input yields a zero-level dendrogram before any array is sized from the count.
        if (items.size() == 0) {
            return new Dendrogram<T> (0);
        }

        /* Initialize data */
        int index = 0;
        // Sized from items.size(), which must match the number of elements the iterator yields.
        // This local array shadows the field and holds only the clusters alive at the current
        // level.
        Cluster2<T>[] clusters = new Cluster2[items.size()];
        Iterator<T> iterator = items.iterator();

        while (iterator.hasNext()) {
            T item = iterator.next();
            clusters[index] = new Cluster2<T> (type, item);
            index++;
        }

        this.clusters =
                new Cluster2[clusters.length * 2 - 1];
        // For 3 items this gives 5 slots: the leaves fill slots 0 to 2 and the two merges go to
        // slots 3 and 4.
        distances = new double[clusters.length * 2 - 1][];
        nextIndex = 0;

        for (Cluster2<T> c : clusters) {
            this.clusters[nextIndex] = c;
            // Each leaf's row is computed just after the leaf is stored, so it is compared only
            // with earlier leaves. Together the rows cover every pair exactly once.
            computeDistances();
            nextIndex++;
        }

        /* Initialize dendrogram */
        Dendrogram<T> dendrogram = new Dendrogram<T> (clusters.length);
        dendrogram.setLevel(0, new WeightedArray<T> (clusters, distanceThreshold));

        /* Cluster data until only 1 cluster remains */
        for (int level = 1; level < items.size(); level++) {
            int index1 = 0;
            int index2 = 0;

            // One-element arrays carry the two indexes back out of findClosestPair.
            int[] refIndex1 = (new int[]{index1});
            int[] refIndex2 = (new int[]{index2});
            double distance = findClosestPair(refIndex1, refIndex2);
            index1 = refIndex1[0];
            index2 = refIndex2[0];

            /* Construct new cluster (merge the two closest clusters) */
            Cluster2<T> item1 = this.clusters[index1];
            Cluster2<T> item2 = this.clusters[index2];

            // Two clusters leave and one merged cluster enters, so the next level is one shorter.
            // The merged cluster takes the last slot, iItem.
            Cluster2[] newClusters = new Cluster2[clusters.length - 1];
            int iItem = 0;
            for (Cluster2<T> c : clusters) {
                if (!ObjectHelper.referenceEquals(c, item1) &&
                        !ObjectHelper.referenceEquals(c, item2)) {
                    newClusters[iItem++] = c;
                }
            }

            // Nulling the slots hides these clusters from later findClosestPair scans and
            // computeDistances rows.
            this.clusters[index1] = null;
            this.clusters[index2] = null;
            // findClosestPair always returns index1 greater than index2. So the later-created
            // cluster becomes the left child, and its items come first.
            Cluster2<T> merged = new Cluster2<T> (type, item1, item2, distance);
            this.clusters[nextIndex] = merged;
            newClusters[iItem] = merged;

            // Must run after merged is stored at nextIndex, because the new row is computed for
            // the cluster in that slot.
            computeDistances();
            nextIndex++;
            clusters = newClusters;

            /* Update new level */
            dendrogram.setLevel(level, new WeightedArray<T> (clusters, distance));
        }

        /* Cleanup structures */
        this.clusters = null;
        distances = null;

        return dendrogram;
    }

    public final Dendrogram<T> cluster(Class<T> type,
                                       ICollection2<T> items) {
        // Uses a threshold of 0 for level 0.
        return this.<T> cluster(type, items, 0);
    }

    /**
     * Finds the two closest remaining clusters and returns their distance.
     */
    private double findClosestPair(int[] index1, int[] index2) {
        // Scans from the newest cluster downward. Row i exists for every i below nextIndex, and j
        // < i stays within its length.
        index2[0] = 0;
        index1[0] = 0;
        double min = Double.MAX_VALUE;
        for (int i = nextIndex - 1; i > 0; i-- ) {
            if (clusters[i] != null) {
                for (int j = 0; j < i; j++ ) {
                    if (clusters[j] != null) {
                        double distance = distances[i][j];
                        // The strict comparison keeps the first minimum found, so on ties the pair
                        // with the highest i and then the lowest j wins.
                        if (min <= distance) {
                            continue;
                        }
                        min = distance;
                        index1[0] = i;
                        index2[0] = j;
                    }
                }
            }
        }
        // With fewer than two live clusters this returns Double.MAX_VALUE and indexes 0 and 0.
        // cluster() never calls it in that state.
        return min;
    }

    /**
     * Computes the distances from the cluster at nextIndex to all earlier clusters.
     */
    private void computeDistances() {
        // The row has nextIndex entries. Entries for null clusters stay 0.0, but they are never
        // read because findClosestPair skips null clusters.
        distances[nextIndex] = new double[nextIndex];
        for (int i = 0; i < nextIndex; i++ ) {
            if (clusters[i] != null) {
                distances[nextIndex][i] = this.getMetric().distance(
                        clusters[i], clusters[nextIndex]);
            }
        }
    }
}
