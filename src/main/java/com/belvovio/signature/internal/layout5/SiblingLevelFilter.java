/*
 * List level filter that accepts levels lacking a start-at value, or levels whose computed number
 * is one below the filter level. It gives levels without a start-at value the filter level as
 * their start-at.
 */
package com.belvovio.signature.internal.layout5;

final class SiblingLevelFilter implements NodeFilter2
{
	private int level;

	SiblingLevelFilter(int level)
	{
		this.level = level;
	}

	@Override
	public final boolean accept(ListLevelWrapper level)
	{
		// Example: with level 3, a wrapper that computes 2 is accepted, while one that computes 3
		// and has a start-at value is rejected.
		if (!level.hasStartAtValue() || this.level == level.computeNumber() + 1)
			return true;

		return false;
	}

	@Override
	public final void apply(ListLevelWrapper level)
	{
		if (!level.hasStartAtValue())
			level.setStartAtValue(this.level);
	}
}
