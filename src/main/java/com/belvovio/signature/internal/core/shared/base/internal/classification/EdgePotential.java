/*
 * Parameters of one graph edge, which MessagePassingSolver evaluates as kernel.dot(weights, input)
 * * bias + scale. Weights is stored and returned as the same array reference.
 */
package com.belvovio.signature.internal.core.shared.base.internal.classification;

import com.belvovio.signature.internal.c.a.b.internal.vector.VectorOps;

public class EdgePotential
{
	private double scale;
	private double bias;
	private double[] weights;
	private VectorOps kernel;

	/**
	 * Leaves every field zero or null; PairwiseGraph.getEdge sets kernel and weights on edges it
	 * creates this way.
	 */
	public EdgePotential()
	{
	}

	public EdgePotential(double scale, double bias, double[] weights, VectorOps kernel)
	{
		this.scale = scale;
		this.bias = bias;
		this.weights = weights;
		this.kernel = kernel;
	}

	public double getScale()
	{
		return scale;
	}

	public void setScale(double value)
	{
		scale = value;
	}

	public double getBias()
	{
		return bias;
	}

	public void setBias(double value)
	{
		bias = value;
	}

	public double[] getWeights()
	{
		return weights;
	}

	public void setWeights(double[] value)
	{
		weights = value;
	}

	public VectorOps getKernel()
	{
		return kernel;
	}

	public void setKernel(VectorOps value)
	{
		kernel = value;
	}
}
