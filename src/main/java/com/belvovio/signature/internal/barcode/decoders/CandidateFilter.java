/*
 * Lets PointClustering cluster ScanResult lists and then filter each cluster with a
 * ScanResult-level callback. toCollection and toScanResults convert between ScanResult lists and
 * QuadProvider collections, and FilterAdapter wraps a ListFilter as the BlobFilter the clustering
 * calls.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.BlobFilter;
import com.belvovio.signature.internal.binarization.PointClustering;
import com.belvovio.signature.internal.binarization.QuadProvider;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.ArrayList;
import java.util.List;

class CandidateFilter
{
	interface ListFilter
	{
		List<ScanResult> apply(List<ScanResult> value);
	}

	protected static GenericList<QuadProvider> toCollection(List<ScanResult> items)
	{
		GenericList<QuadProvider> result = new GenericList<QuadProvider>();

		for (int i = 0; i < items.size(); i++)
		{
			result.add(items.get(i));
		}

		return result;
	}

	protected static List<ScanResult> toScanResults(List<QuadProvider> items)
	{
		List<ScanResult> result = new ArrayList<ScanResult>();

		for (int i = 0; i < items.size(); i++)
		{
			// Casts each item, so every QuadProvider passed here must be a ScanResult or a
			// ClassCastException is thrown.
			result.add((ScanResult)items.get(i));
		}

		return result;
	}

	static protected class FilterAdapter implements BlobFilter
	{
		protected ListFilter listFilter;

		public FilterAdapter(ListFilter listFilter)
		{
			this.listFilter = listFilter;
		}

		@Override
		public List<QuadProvider> filter(List<QuadProvider> items)
		{
			// Converts to ScanResults, applies the list filter, and converts back for the
			// clustering code.
			return toCollection(this.listFilter.apply(toScanResults(items)));
		}
	}

	public static List<ScanResult> filterClusters(List<ScanResult> candidatesIn, ListFilter listFilter, AbortCheck abortCheck)
	{
		// Uses a cluster threshold of 1.5.
		return filterClustersWithin(candidatesIn, listFilter, 1.5, abortCheck);
	}

	public static List<ScanResult> filterClustersWithin(List<ScanResult> candidatesIn, ListFilter listFilter, double clusterThreshold, AbortCheck abortCheck)
	{
		List<QuadProvider> clusters = PointClustering.clusterPointsWithin(toCollection(candidatesIn), new FilterAdapter(listFilter), clusterThreshold, abortCheck);

		return toScanResults(clusters);
	}
}
