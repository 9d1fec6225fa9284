package com.belvovio.signature.internal.c.a.a.g.gh;

/**
 Represents a segment of a path.
 */
interface PathSegment
{
}
