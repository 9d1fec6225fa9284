/*
 * Builds either a PixelSource or a PixelBuffer from the same inputs: a Node2, a size, a
 * ShortReader and an alpha flag.
 */
package com.belvovio.signature.internal.imaging.pixel;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

public interface PixelSourceFactory {

    public PixelSource createSource(Node2 data, int size, ShortReader shortReader,
                                    boolean hasAlpha);

    public PixelBuffer createBuffer(Node2 data, int size, ShortReader shortReader,
                                    boolean hasAlpha);
}
