package com.belvovio.signature.internal.core.common.impl.graphics.segments;

/**
 * Represents segment of path.
 */
public interface PathSegment
{
}
