/*
 * Exposes two Element2 values, retrieved as first and second.
 */
package com.belvovio.signature.internal.imaging.pixel;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public interface SurfacePair {

    public Element2 getFirst();

    public Element2 getSecond();
}
