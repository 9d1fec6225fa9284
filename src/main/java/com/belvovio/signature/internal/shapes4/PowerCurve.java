/*
 * Makes RombergIntegrator's evaluate return the Student t density for the alpha fixed at
 * construction.
 */
package com.belvovio.signature.internal.shapes4;

class PowerCurve extends RombergIntegrator
{
	private double alpha;

	public PowerCurve(double input)
	{
		this.alpha = input;
	}

	@Override
	public double evaluate(double input)
	{
		return StudentT.tDensity(input, this.alpha);
	}
}
