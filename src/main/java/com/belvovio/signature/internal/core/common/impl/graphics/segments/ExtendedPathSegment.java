package com.belvovio.signature.internal.core.common.impl.graphics.segments;

/**
 * Marker interface for a special kind of path segment.
 */
public interface ExtendedPathSegment extends PathSegment
{
}
