/*
 * Adds nothing to PngChunk; the bKGD chunk classes use it as their common base.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

public abstract class IntPngChunk extends PngChunk {

}
