package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterOperation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * This class computes the scatter ratio clustering score for a given set
 * of work items.
 *
 * This implementation relies on a supplied operation
 * for computing cluster centroids so that the score can be used on any object.
*/
public class ScatterRatioIndex<T> implements ClusterScorer<T>
{
	/** 
	 The value selector.
	*/
	private final ClusterOperation<T> valueSelector;

	/** 
	 Gets the distance between two objects of this type.
	*/
        DistanceMetric<T> distance;

	/** 
	 Gets the distance between two objects of this type.
	*/
	@Override
	public final DistanceMetric<T> getDistance()
	{
		return this.distance;
	}


	/**
	 * Like the other scorers, the centroid operation is applied both per cluster and to the merged
	 * cluster of all items.
	 */
	public ScatterRatioIndex(Class<T> ofType, DistanceMetric<T> distance, ClusterOperation<T> $firstMoment)
	{
		this.valueSelector = $firstMoment;
		this.distance = distance;
	}

	/** 
	 Computes the clustering score, based on a set of clusters of work
	 items of type {@code T} , in the context of the {@code type} run.
	 A higher score indicates that the clusters form better clusters.
	 
	 @param ofType The most derived type of the items in the clusters.
	 @param clusters The clusters of items.
	 @return The score of the clusters.
	*/
	@Override
	public final double computeScore(Class ofType, WeightedArray<T> clusters)
	{
		if (clusters.count() < 2)
		{
			return Double.NaN;
		}

		// Compute the centroids of each cluster.
		GenericList<T> clusterCentroids = new GenericList<T>();
		Cluster2<T> allObjectsCluster = null;

		// First pass: build per-cluster centroids in cluster order and merge all clusters, so
		// index i in the second pass matches clusterCentroids.
		Iterator iterator = clusters.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Cluster2<T> cluster = (Cluster2<T>) iterator.next();

				allObjectsCluster = (allObjectsCluster == null) ? new Cluster2<T>(ofType, cluster) : new Cluster2<T>((Class<T>)ofType, allObjectsCluster, cluster, 0.0);

				clusterCentroids.addItem(valueSelector.evaluate(cluster));
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// The overall centroid is taken from the merged cluster, so it weights each item equally.
		T totalCentroid = valueSelector.evaluate(allObjectsCluster);

		// Calculate the scatters and sums.
		double scatter = 0.0, sum = 0.0;

		for (int i = 0; i < clusters.count(); i++)
		{
			Iterator iterator1 = clusters.getItem(i).iterator();
			try
			{
				while (iterator1.hasNext())
				{
					T value = (T) iterator1.next();

					// Within-cluster scatter: squared distance to the item's own centroid.
					double d = getDistance().measure(value, clusterCentroids.get_Item(i));

					scatter += d * d;

					// Total scatter: squared distance of the same item to the overall centroid.
					d = getDistance().measure(value, totalCentroid);

					sum += d * d;
				}
			}
			finally
			{
				if (TypeConverter.isInstanceOf(iterator1, Disposable.class))
				{
					((Disposable) iterator1).dispose();
				}
			}
		}

		// The share of total scatter not left within clusters, which is at most 1. Example: sum =
		// 50, scatter = 10 gives 0.8. When sum is 0, with every item on the overall centroid, the
		// result is NaN.
		return (sum - scatter) / sum;
	}
}
