/*
 * Scores a clustering as the largest distance between two cluster centroids, times the summed
 * distance of every item to the overall centroid. That product is divided by the cluster count
 * times the summed distance of every item to its own cluster's centroid. A first pass builds
 * per-cluster centroids with the supplied ClusterOperation and merges all clusters to get the
 * overall centroid. A second, indexed pass sums plain, unsquared distances and compares each
 * centroid pair. Larger values mean items sit closer to their own centres than to the overall one,
 * with centroids further apart.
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
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public class MaxLinkIndex<T> implements ClusterScorer<T> {
	private final ClusterOperation<T> centroider;
	DistanceFunction<T> distance = null;

	@Override
	public final DistanceFunction<T> getDistance() {
		return this.distance;
	}

	public MaxLinkIndex(Class<T> t, DistanceFunction<T> distance, ClusterOperation<T> centroider) {
		this.centroider = centroider;
		this.distance = distance;
	}

	@Override
	public final double evaluate(Class t, WeightedArray<T> clusters) {
		// Fewer than two clusters leave no centroid pair, so NaN is returned.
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

				// Centroids are stored in iteration order and later read by index i alongside
				// clusters.getItem(i), so both orders must match.
				centroids.addItem(this.centroider.evaluate(cluster));
			}
		} finally {
			if (TypeConverter.isInstance(clusterIterator, Disposable.class)) {
				((Disposable) clusterIterator).dispose();
			}

		}

		T centroid = this.centroider.evaluate(all);
		double maxSpread = 0.0D;
		double maxInter = 0.0D;
		// The two sums start at zero, while dispersion starts at -Double.MAX_VALUE so that the
		// first centroid pair replaces it through MathHelper.max.
		double dispersion = -1.7976931348623157E308D;

		for (int i = 0; i < clusters.count(); ++i) {
			Iterator iter = clusters.getItem(i).iterator();

			try {
				while (iter.hasNext()) {
					T item = (T) iter.next();
					// maxInter accumulates each item's distance to its own centroid, and maxSpread
					// accumulates its distance to the overall centroid.
					maxInter += this.getDistance().distance(item, (T) centroids.get_Item(i));
					maxSpread += this.getDistance().distance(item, centroid);
				}
			} finally {
				if (TypeConverter.isInstance(iter, Disposable.class)) {
					((Disposable) iter).dispose();
				}

			}

			for (int j = i + 1; j < clusters.count(); ++j) {
				double distance = this.getDistance().distance((T) centroids.get_Item(i), (T) centroids.get_Item(j));
				dispersion = MathHelper.max(dispersion, distance);
			}
		}

		// Example: a largest centroid gap of 4, maxSpread 10, 2 clusters and maxInter 5 give 4 *
		// 10 / (2 * 5) = 4.
		return dispersion * maxSpread / ((double) clusters.count() * maxInter);
	}
}
