/*
 * Scores a clustering as minus the cluster count times the ratio of within-cluster scatter to
 * between-cluster scatter. Compact, well-separated clusters therefore score closer to zero. A
 * first pass builds each cluster's centroid with the supplied ClusterOperation and merges all
 * clusters into one to find the overall centroid. A second, indexed pass sums squared distances
 * from the supplied DistanceFunction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterOperation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceFunction;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class CentroidRatioIndex<T> implements ClusterScorer<T> {
	private final ClusterOperation<T> centroider;
	DistanceFunction<T> distance = null;

	@Override
	public final DistanceFunction<T> getDistance() {
		return this.distance;
	}

	public CentroidRatioIndex(Class<T> t, DistanceFunction<T> distance, ClusterOperation<T> centroider) {
		this.centroider = centroider;
		this.distance = distance;
	}

	@Override
	public final double evaluate(Class t, WeightedArray<T> clusters) {
		// Fewer than two clusters give NaN, since there is no between-cluster scatter to compare
		// against.
		if (clusters.count() < 2) {
			return Double.NaN;
		}

		GenericList<T> centroids = new GenericList<T>();
		Cluster2<T> all = null;
		Iterator clusterIterator = clusters.iterator();

		try {
			while (clusterIterator.hasNext()) {
				Cluster2<T> cluster = (Cluster2<T>) clusterIterator.next();
				// merge every cluster into one to get the overall centroid
				if (all == null) {
					all = new Cluster2<T>(t, cluster);
				} else {
					all = new Cluster2<T>(t, all, cluster, 0.0D);
				}

				// Centroids are stored in iteration order, and the second loop reads
				// centroids.get_Item(i) for clusters.getItem(i), so both orders must match.
				centroids.addItem(this.centroider.evaluate(cluster));
			}
		} finally {
			// Disposing in finally releases a disposable iterator even when a merge or centroid
			// call throws.
			if (TypeConverter.isInstance(clusterIterator, Disposable.class)) {
				((Disposable) clusterIterator).dispose();
			}

		}

		T centroid = this.centroider.evaluate(all);
		double interSum = 0.0D;
		double dispersion = 0.0D;

		for (int i = 0; i < clusters.count(); ++i) {
			Iterator iter = clusters.getItem(i).iterator();

			try {
				while (iter.hasNext()) {
					T item = (T) iter.next();
					double distance = this.getDistance().distance(item, (T) centroids.get_Item(i));
					dispersion += distance * distance;
				}
			} finally {
				if (TypeConverter.isInstance(iter, Disposable.class)) {
					((Disposable) iter).dispose();
				}

			}

			double distance = this.getDistance().distance((T) centroids.get_Item(i), centroid);
			// Each centroid's squared distance to the overall centroid is weighted by the number
			// of items in its cluster.
			interSum += distance * distance * (double) clusters.getItem(i).getCount();
		}

		// Example: 2 clusters with dispersion 4 and interSum 8 give -(2 * 4 / 8) = -1. If every
		// cluster centroid equals the overall centroid, interSum is 0 and the division yields an
		// infinity or NaN.
		return -((double) clusters.count() * (dispersion / interSum));
	}
}
