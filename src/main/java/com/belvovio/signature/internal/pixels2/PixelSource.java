/*
 * Interface for an object that exposes start and end SourceHolder values and a validity flag.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;

public interface PixelSource {
    public SourceHolder getStart();

    public SourceHolder getEnd();

    public boolean isValid();
}
