/*
 * Measures how scattered items are around their own cluster centres, as the root mean square of
 * each item's distance to its cluster's centroid. Centroids are computed first with the supplied
 * ClusterOperation, in iteration order. An indexed pass then sums squared distances from the
 * supplied DistanceFunction and counts the items. Lower values mean tighter clusters. Unlike the
 * negated indices here, the value is returned without a sign flip.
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

public class MeanDispersionIndex<T> implements ClusterScorer<T> {
	private final ClusterOperation<T> centroider;
	DistanceFunction<T> distance = null;

	@Override
	public final DistanceFunction<T> getDistance() {
		return this.distance;
	}

	public MeanDispersionIndex(DistanceFunction<T> distance, ClusterOperation<T> centroider) {
		this.centroider = centroider;
		this.distance = distance;
	}

	@Override
	public final double evaluate(Class t, WeightedArray<T> clusters) {
		// One cluster or none returns NaN, even though the dispersion itself could be computed.
		if (clusters.count() < 2) {
			return Double.NaN;
		}

		GenericList<T> centroids = new GenericList<T>();
		Iterator clusterIterator = clusters.iterator();

		try {
			while (clusterIterator.hasNext()) {
				Cluster2<T> cluster = (Cluster2<T>) clusterIterator.next();
				// Centroid i must match clusters.getItem(i), since the next loop pairs them by
				// index.
				centroids.addItem(this.centroider.evaluate(cluster));
			}
		} finally {
			if (TypeConverter.isInstance(clusterIterator, Disposable.class)) {
				((Disposable) clusterIterator).dispose();
			}

		}

		// totalCount sums getCount over all clusters. If every cluster is empty it stays 0, and
		// the final 0 / 0 yields NaN.
		int totalCount = 0;
		double dispersion = 0.0D;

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
		}

		// Example: squared distances summing to 18 over 2 items give sqrt(18 / 2) = 3.
		return MathHelper.sqrt(dispersion / (double) totalCount);
	}
}
