/*
 * Scores input rows against a PairwiseGraph: each row becomes a per-node message vector built by
 * propagate, and the entry at cutoff is that row's score.
 */
package com.belvovio.signature.internal.core.shared.base.internal.classification;

import com.belvovio.signature.internal.core.shared.base.internal.collections.TypedList;

public class MessagePassingSolver implements Solver
{
	private PairwiseGraph graph;
	private final int nodeCount;
	private final int stateCount;

	public MessagePassingSolver(PairwiseGraph graph)
	{
		this.graph = graph;
		nodeCount = graph.getStateCount();
		stateCount = graph.getNodeCount();
	}

	@Override
	public double[] computeAll(TypedList<double[]> patient, int cutoff)
	{
		return computeRows(patient.toArray(new double[0][]), cutoff, new double[patient.size()]);
	}

	public double[] computeRows(double[][] patient, int cutoff, double[] result)
	{
		for (int i = 0; i < patient.length; i++)
		{
			result[i] = computeAt(patient[i], cutoff);
		}
		return result;
	}

	public double computeAt(double[] patient, int cutoff)
	{
		return compute(patient)[cutoff];
	}

	public double[] compute(double[] patient)
	{
		return computeInto(patient, new double[nodeCount]);
	}

	public double[] computeInto(double[] patient, double[] msg)
	{
		return propagate(patient, msg);
	}

	/**
	 * Each edge (kr, kl) yields a value; positive values are negated and written at the left
	 * cursor, others at the right, and the slot where the cursors meet gets the largest magnitude
	 * seen. Example with three nodes: edge(2,0) gives 0.5, so msg[0] = -0.5; edge(2,1) gives -2,
	 * so msg[2] = -2; the cursors meet at 1 and msg[1] = 2.
	 */
	private double[] propagate(double[] patient, double[] msg)
	{
		int kr = nodeCount - 1;
		int kl = 0;
		double mx = Double.NEGATIVE_INFINITY;

		while (kr != kl)
		{
			EdgePotential edge = graph.getEdge(kr, kl);
			double msgVal = edge.getKernel().dot(edge.getWeights(), patient) * edge.getBias() + edge.getScale();
			if (msgVal > 0)
			{
				msg[kl++] = -msgVal;
				if (msgVal > mx)
				{
					mx = msgVal;
				}
			}
			else
			{
				msg[kr--] = msgVal;
				if (-msgVal > mx)
				{
					mx = -msgVal;
				}
			}
		}

		msg[kr] = mx;
		return msg;
	}
}
