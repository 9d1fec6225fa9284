/*
 * Computes the smallest distance between items in different clusters divided by the largest
 * distance between two items in the same cluster. Larger values mean clusters that lie far apart
 * and are internally tight. It works on items directly with the supplied DistanceFunction,
 * measures each pair of items once and needs no centroids.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceFunction;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public class DunnIndex<T> implements ClusterScorer<T> {
	DistanceFunction<T> distance = null;

	@Override
	public final DistanceFunction<T> getDistance() {
		return this.distance;
	}

	public DunnIndex(DistanceFunction<T> distance) {
		this.distance = distance;
	}

	@Override
	public final double evaluate(Class t, WeightedArray<T> clusters) {
		if (clusters.count() < 2) {
			return Double.NaN;
		}

		// Starts at Double.MAX_VALUE and is lowered to the distance of the nearest cross-cluster
		// pair.
		double interDistance = Double.MAX_VALUE;
		// This is -Double.MAX_VALUE. If no cluster holds two items, no within-cluster pair exists,
		// the value stays here and the result is not positive.
		double spread = -1.7976931348623157E308D;

		for (int i = 0; i < clusters.count(); ++i) {
			Cluster2<T> cluster = clusters.getItem(i);

			for (int j = 0; j < cluster.getCount(); ++j) {
				T item = cluster.getItem(j);

				for (int k = j + 1; k < cluster.getCount(); ++k) {
					spread = MathHelper.max(spread, this.getDistance().distance(item, cluster.getItem(k)));
				}

				// Only clusters after i are scanned, so each cross-cluster pair is measured once.
				for (int l = i + 1; l < clusters.count(); ++l) {
					Iterator iter = clusters.getItem(l).iterator();

					try {
						while (iter.hasNext()) {
							T secondItem = (T) iter.next();
							interDistance = MathHelper.min(interDistance, this.getDistance().distance(item, secondItem));
						}
					} finally {
						if (TypeConverter.isInstance(iter, Disposable.class)) {
							((Disposable) iter).dispose();
						}

					}
				}
			}
		}

		// Example: a nearest cross-cluster pair 3 apart and a widest within-cluster pair 1.5 apart
		// give 3 / 1.5 = 2.
		return interDistance / spread;
	}
}
