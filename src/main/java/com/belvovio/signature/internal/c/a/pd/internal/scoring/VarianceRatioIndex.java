/*
 * Scores a clustering as minus the sum of two terms. The first is the sum of squared
 * item-to-own-centroid distances divided by the square of the total item count. The second is the
 * log of the cluster count. Larger, less negative values therefore mean tighter clusters, with a
 * penalty that grows with the number of clusters. One pass computes centroids with the supplied
 * ClusterOperation and totals the item counts, and a second, indexed pass sums squared distances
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
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public class VarianceRatioIndex<T> implements ClusterScorer<T> {
	private final ClusterOperation<T> centroider;
	DistanceFunction<T> distance = null;

	@Override
	public final DistanceFunction<T> getDistance() {
		return this.distance;
	}

	public VarianceRatioIndex(DistanceFunction<T> distance, ClusterOperation<T> centroider) {
		this.centroider = centroider;
		this.distance = distance;
	}

	@Override
	public final double evaluate(Class t, WeightedArray<T> clusters) {
		// Fewer than two clusters return NaN.
		if (clusters.count() < 2) {
			return Double.NaN;
		}

		GenericList<T> centroids = new GenericList<T>();
		double elements = 0.0D;
		Iterator clusterIterator = clusters.iterator();

		try {
			while (clusterIterator.hasNext()) {
				Cluster2<T> cluster = (Cluster2<T>) clusterIterator.next();
				// Keeping the count as a double means elements * elements below is computed in
				// floating point and cannot overflow as an int product would.
				elements += (double) cluster.getCount();
				// Centroids follow iteration order and are read by index i together with
				// clusters.getItem(i) below, so the two orders must match.
				centroids.addItem(this.centroider.evaluate(cluster));
			}
		} finally {
			if (TypeConverter.isInstance(clusterIterator, Disposable.class)) {
				((Disposable) clusterIterator).dispose();
			}

		}

		double interDisperse = 0.0D;

		for (int i = 0; i < clusters.count(); ++i) {
			Iterator iter = clusters.getItem(i).iterator();

			try {
				while (iter.hasNext()) {
					T item = (T) iter.next();
					double dist = this.getDistance().distance(item, (T) centroids.get_Item(i));
					interDisperse += dist * dist;
				}
			} finally {
				if (TypeConverter.isInstance(iter, Disposable.class)) {
					((Disposable) iter).dispose();
				}

			}
		}

		// Squaring the square root gives back interDisperse / (elements * elements), which is
		// never negative. Example: interDisperse 8 over 2 items gives 8 / 4 = 2, so the result is
		// -(2 + log(clusters.count())).
		return -(MathHelper.pow(MathHelper.sqrt(interDisperse / (elements * elements)), 2.0D) + MathHelper.log((double) clusters.count()));
	}
}
