/*
 * Stores edge potentials keyed by an unordered pair of node indices, creating a default edge the
 * first time a pair is asked for.
 */
package com.belvovio.signature.internal.core.shared.base.internal.classification;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.shared.base.internal.maps.CountMap;
import com.belvovio.signature.internal.c.a.b.internal.vector.DenseVectorOps;

public class PairwiseGraph
{
	private int nodeCount;
	private int stateCount;
	public CountMap<String, EdgePotential> edges = new CountMap<String, EdgePotential>();

	public PairwiseGraph(int nodeCount, int stateCount, CountMap<String, EdgePotential> edges)
	{
		this.nodeCount = nodeCount;
		this.stateCount = stateCount;
		this.edges = edges;
	}

	public int getNodeCount()
	{
		return nodeCount;
	}

	void setNodeCount(int value)
	{
		nodeCount = value;
	}

	public int getStateCount()
	{
		return stateCount;
	}

	void setStateCount(int value)
	{
		stateCount = value;
	}

	public EdgePotential getEdge(IndexPair indices)
	{
		return getEdge(indices.first, indices.second);
	}

	public EdgePotential getEdge(int u, int v)
	{
		// The smaller index comes first, so (2, 1) and (1, 2) both map to the key built from 1
		// then 2.
		String key = u < v
			? StringHelper.format("{0}{1}", new Object[]{u, v})
			: StringHelper.format("{0}{1}", new Object[]{v, u});
		if (!(edges.hasKey(key)))
		{
			// A new edge has zero weights of length nodeCount and zero scale and bias, so it
			// evaluates to 0 in MessagePassingSolver.
			EdgePotential edge = new EdgePotential();
			edge.setKernel(new DenseVectorOps());
			edge.setWeights(new double[getNodeCount()]);
			edges.addItem(key, edge);
		}
		return edges.getItem(key);
	}
}
