/*
 * Owns a single segment path, created empty with the holder, and returns that same instance on
 * every call, so callers share one path.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.paths;

/**
 * Holds path to work with.
 */
public class PathHolder
{
	private com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath path = new com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath();

	public final com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath getPath()
	{
		return this.path;
	}
}
