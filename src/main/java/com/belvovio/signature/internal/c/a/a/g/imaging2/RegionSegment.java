package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Clipping segment of clipping region
 */
@Metadata
public abstract class RegionSegment {
    /**
     * @return Segment data.
     */
    public abstract Object getData();

    /**
     * @return Region use.
     */
    public abstract int getKind();
}
