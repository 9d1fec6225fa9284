package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterOperation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * This class computes the separation clustering score for a given set of work
 * items.
 *
 * This implementation relies on a supplied operation
 * for computing cluster centroids so that the score can be used on any object.
 */
public class SeparationIndex<T> implements ClusterScorer<T> {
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

    public SeparationIndex(DistanceMetric<T> distance,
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
        // At least two clusters are needed for any centroid pair, so NaN is returned otherwise.
        if (clusters.count() < 2) {
            return Double.NaN;
        }

        // Compute the centroids of each cluster.
        GenericList<T> clusterCentroids = new GenericList<T>();
        for (int i = 0; i < clusters.count(); i++) {
            clusterCentroids.addItem(valueSelector.evaluate(clusters.getItem(i)));
        }

        // Sum the item distances between clusters, weighted by the centroid distances.
        int numerator = 0;
        // numerator ends as n, the total item count over all clusters.
        double sumDDivSigma = 0.0;

        // Keep track of the smallest distance between two centroids
        double diameter = Double.MAX_VALUE;

        for (int i = 0; i < clusters.count(); i++) {
            numerator += clusters.getItem(i).getCount();
            // Starting at i + 1 visits each unordered cluster pair once.
            for (int j = i + 1; j < clusters.count(); j++) {
                double clustersDistance = getDistance().measure(clusterCentroids.get_Item(i),
                        clusterCentroids.get_Item(j));

                // diameter keeps the smallest distance between any two centroids, so coincident
                // centroids make the whole score 0.
                diameter = MathHelper.min(diameter, clustersDistance);

                for (int m = 0; m < clusters.getItem(i).getCount(); m++) {
                    for (int n = 0; n < clusters.getItem(j).getCount(); n++) {
                        // Every cross-cluster item pair contributes its distance scaled by the
                        // distance of the two centroids.
                        sumDDivSigma += getDistance().measure(clusters.getItem(i).getItem(m),
                                clusters.getItem(j).getItem(n)) * clustersDistance;
                    }
                }
            }
        }

        // n * (n - 1) is int arithmetic and exceeds int range once n passes 46340. Example: 4
        // items give a divisor of 12. With 0 or 1 items in total, the division is by zero and
        // yields Infinity or NaN.
        return ((2.0 * sumDDivSigma * diameter) /
                (numerator * (numerator - 1)));
    }
}
