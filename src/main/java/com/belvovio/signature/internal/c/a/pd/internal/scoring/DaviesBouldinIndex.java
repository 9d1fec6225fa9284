package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterOperation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * This class computes the Davies-Bouldin clustering score for a given set
 * of work items.
 *
 * This implementation relies on a supplied operation
 * for computing cluster centroids so that the score can be used on any object.
*/
public class DaviesBouldinIndex<T> implements ClusterScorer<T>
{
	/** 
	 The value selector.
	*/
	private final ClusterOperation<T> valueSelector;

	/** 
	 Gets or sets the scale; it defaults to 2.0.
	*/
        private double scale;
	public final double getScale()
	{
		return scale;
	}
	public final void setScale(double value)
	{
		scale = value;
	}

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


	public DaviesBouldinIndex(DistanceMetric<T> distance, ClusterOperation<T> firstMoment)
	{
		this.valueSelector = firstMoment;
		// The default is set before any score is computed. computeScore does not read it.
		setScale(2.0);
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
		// The ratios need at least one other cluster, so fewer than two return NaN.
		if (clusters.count() < 2)
		{
			return Double.NaN;
		}

		// Compute the centroids of each cluster.
		GenericList<T> clusterCentroids = new GenericList<T>();
		GenericList<Double> clusterAverageDistances = new GenericList<Double>();

		for (int i = 0; i < clusters.count(); i++)
		{
			// The cluster centroid, used both for the pairwise ratios and for the cluster's own
			// spread.
			T avgDistance = valueSelector.evaluate(clusters.getItem(i));

			clusterCentroids.addItem(avgDistance);

			// The cluster's average item-to-centroid distance, which is zero for clusters with
			// fewer than two items.
			clusterAverageDistances.addItem(averageDistance(clusters.getItem(i), avgDistance));
		}

		// For each cluster, take the largest ratio against any other cluster
		// and sum these maxima.
		double sum = 0.0;

		for (int i = 0; i < clusters.count(); i++)
		{
			// Starting at -MAX_VALUE lets the first real ratio replace it.
			double max = -Double.MAX_VALUE;

			for (int j = 0; j < clusters.count(); j++)
			{
				if (j != i)
				{
					// (s_i + s_j) / d(c_i, c_j). Example: spreads 1 and 2 with centroids 6 apart
					// give 0.5. Coincident centroids divide by zero and give Infinity.
					max = MathHelper.max(max, (clusterAverageDistances.get_Item(i) + clusterAverageDistances.get_Item(j)) / getDistance().measure(clusterCentroids.get_Item(i), clusterCentroids.get_Item(j)));
				}
			}

			sum += max;
		}

		// Negated so that a higher score means better clusters, as the class documentation states.
		// Example: maxima 0.5 and 0.7 over 2 clusters give -0.6.
		return -sum / clusters.count();
	}

	/** 
	 Calculates the average distance from each item in the cluster
	 to the centroid.
	 
	 @param cluster The items to measure.
	 @param centroid The centroid of the items.
	 @return The average distance from each item to the centroid.
	*/
	private double averageDistance(Cluster2<T> cluster, T centroid)
	{
		// Clusters with fewer than two items have no spread and return zero.
		if (cluster.getCount() < 2)
		{
			return 0.0;
		}

		double sum = 0.0;

		Iterator iterator = cluster.iterator();
		try
		{
			while (iterator.hasNext())
			{
				T item = (T) iterator.next();

				sum += getDistance().measure(item, centroid);
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Divides by the full count, so each item weighs equally.
		return sum / cluster.getCount();
	}
}
