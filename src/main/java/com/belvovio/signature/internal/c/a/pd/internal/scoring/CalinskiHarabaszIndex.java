package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterOperation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * This class computes the Calinski-Harabasz clustering score for a given
 * set of work items.
 *
 * This implementation relies on a supplied operation
 * for computing cluster centroids so that the score can be used on any object.
 */
public class CalinskiHarabaszIndex<T> implements ClusterScorer<T> {
    /**
     * The value selector.
     */
    private final ClusterOperation<T> valueSelector;

    /**
     * Gets the distance between two objects of this type.
     */
    DistanceMetric<T> distance;

    /**
     * Gets the distance between two objects of this type.
     */
    @Override
    public final DistanceMetric<T> getDistance() {
        return this.distance;
    }

    /**
     * firstMoment gives a cluster's centroid. The same operation yields the per-cluster centroids
     * and the overall one.
     */
    public CalinskiHarabaszIndex(Class<T> ofType, DistanceMetric<T> distance,
                                 ClusterOperation<T> firstMoment) {
        this.valueSelector = firstMoment;
        this.distance = distance;
    }

    /**
     * Computes the clustering score, based on a set of clusters of work
     * items of type T , in the context of the type run.
     * A higher score indicates that the clusters form better clusters.
     *
     * @param ofType   The most derived type of the items in the clusters.
     * @param clusters The clusters of items.
     * @return The score of the clusters.
     */
    @Override
    public final double computeScore(Class ofType,
                                     WeightedArray<T> clusters) {
        // Fewer than two clusters make the k - 1 divisor zero, so NaN is returned.
        if (clusters.count() < 2) {
            return Double.NaN;
        }

        // Compute the centroids of each cluster.
        GenericList<T> clusterCentroids = new GenericList<T>();
        Cluster2<T> allObjectsCluster = null;

        for (int i = 0; i < clusters.count(); i++) {
            // Merges clusters one by one into a single cluster of all items, whose size n and
            // centroid the score needs.
            allObjectsCluster = (allObjectsCluster == null) ? new Cluster2<T>(ofType,
                    clusters.getItem(i)) : new Cluster2<T>((Class<T>) ofType, allObjectsCluster,
                    clusters.getItem(i), 0.0);

            clusterCentroids.addItem(valueSelector.evaluate(clusters.getItem(i)));
        }

        // The overall centroid comes from the merged cluster, not from averaging the cluster
        // centroids.
        T totalCentroid = valueSelector.evaluate(allObjectsCluster);

        // Calculate the scatters and sums.
        double scatter = 0.0, sum = 0.0;
        // Score = (sum / (k - 1)) / (scatter / (n - k)). Example: n = 10, k = 2, sum = 40, scatter
        // = 8 gives 40 * 8 / (8 * 1) = 40. A scatter that is effectively zero, with every item on
        // its centroid, returns NaN instead of dividing by zero.
        for (int i = 0; i < clusters.count(); i++) {
            double d = getDistance().measure(clusterCentroids.get_Item(i), totalCentroid);

            // Between-cluster sum: squared centroid distance weighted by cluster size.
            sum += d * d * clusters.getItem(i).getCount();

            Iterator iterator = clusters.getItem(i).iterator();
            try {
                while (iterator.hasNext()) {
                    T itemValue = (T) iterator.next();
                    double d2 = getDistance().measure(itemValue, clusterCentroids.get_Item(i));
                    // Within-cluster scatter: squared distance of each item to its own centroid.
                    scatter += d2 * d2;
                }
            } finally {
                // Iterators that hold resources are disposed even if a distance call throws.
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        // Compute score.
        return (MathHelper.abs(scatter) < Double.MIN_VALUE)
                ? Double.NaN
                : ((sum * (allObjectsCluster.getCount() - clusters.count())) / (scatter * (clusters.count() - 1)));
    }
}
