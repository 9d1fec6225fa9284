package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;

/**
 * Represents segment that can be moved around in 2D space.
 */
public interface MovableSegment extends DeepCopyable
{
	MovableSegment copySegment();

	/**
	 * Adds the deltas to every stored coordinate in place.
	 */
	void offset(double x, double y);
}
