/*
 * Abstract layer that adds no members; its subclasses write exactly as ChunkWriter does.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

public abstract class FixedChunk extends ChunkWriter {
}
