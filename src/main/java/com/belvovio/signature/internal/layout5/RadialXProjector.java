package com.belvovio.signature.internal.layout5;

/**
 * Projects a length onto the x-axis along the direction of the point (x, y).
 */
final class RadialXProjector implements Interpolator
{
	@Override
	public final double interpolate(double radius, double xPos, double yPos)
	{
		// At (0, 0) atan2 returns 0, so the full radius comes back.
		return radius * Math.cos(Math.atan2(yPos, xPos));
	}
}
