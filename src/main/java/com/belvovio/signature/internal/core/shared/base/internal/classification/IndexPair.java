/*
 * Immutable index pair that PairwiseGraph.getEdge unpacks into two node indices.
 */
package com.belvovio.signature.internal.core.shared.base.internal.classification;

class IndexPair
{
	public final int first;
	public final int second;

	public IndexPair(int first, int second)
	{
		this.first = first;
		this.second = second;
	}
}
