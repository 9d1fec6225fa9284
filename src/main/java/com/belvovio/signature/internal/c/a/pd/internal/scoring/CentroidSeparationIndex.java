/*
 * Scores a clustering as minus the mean squared distance of items to their own cluster's centroid,
 * divided by the smallest squared distance between any two centroids. Centroids come first from
 * the supplied ClusterOperation, in iteration order. One indexed pass then sums squared
 * within-cluster distances, counts the items and compares each centroid with every later one.
 * Values closer to zero mean tighter clusters relative to the closest pair of centres.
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

public class CentroidSeparationIndex<T> implements ClusterScorer<T> {
	private final ClusterOperation<T> centroider;
	DistanceFunction<T> distance = null;

	@Override
	public final DistanceFunction<T> getDistance() {
		return this.distance;
	}

	public CentroidSeparationIndex(DistanceFunction<T> distance, ClusterOperation<T> centroider) {
		this.centroider = centroider;
		this.distance = distance;
	}

	@Override
	public final double evaluate(Class t, WeightedArray<T> clusters) {
		// With fewer than two clusters no centroid pair exists, so NaN is returned.
		if (clusters.count() < 2) {
			return Double.NaN;
		}

		GenericList<T> centroids = new GenericList<T>();
		Iterator clusterIterator = clusters.iterator();

		try {
			while (clusterIterator.hasNext()) {
				Cluster2<T> cluster = (Cluster2<T>) clusterIterator.next();
				// Centroid i must belong to clusters.getItem(i), because the next loop indexes
				// both the same way.
				centroids.addItem(this.centroider.evaluate(cluster));
			}
		} finally {
			if (TypeConverter.isInstance(clusterIterator, Disposable.class)) {
				((Disposable) clusterIterator).dispose();
			}

		}

		int totalCount = 0;
		double dispersion = 0.0D;
		// Starts at Double.MAX_VALUE and only shrinks through MathHelper.min, so after the loops
		// it holds the smallest squared centroid-to-centroid distance.
		double centroidSeparationMax = Double.MAX_VALUE;

		for (int i = 0; i < clusters.count(); ++i) {
			totalCount += clusters.getItem(i).getCount();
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

			// Starting j at i + 1 visits each unordered centroid pair once.
			for (int j = i + 1; j < clusters.count(); ++j) {
				double distance = this.getDistance().distance((T) centroids.get_Item(i), (T) centroids.get_Item(j));
				centroidSeparationMax = MathHelper.min(centroidSeparationMax, distance * distance);
			}
		}

		// Example: dispersion 6 over 3 items, with the closest centroids 2 apart (squared 4),
		// gives -(6 / (3 * 4)) = -0.5.
		return -(dispersion / ((double) totalCount * centroidSeparationMax));
	}
}
