/*
 * Groups the background chunk variants under one abstract PngChunk subtype.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

public abstract class PngBackgroundChunk extends PngChunk {
    public PngBackgroundChunk() {
    }
}
