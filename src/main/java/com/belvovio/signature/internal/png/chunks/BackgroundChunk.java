/*
 * Common supertype for the background chunk encoders, adding no members of its own.
 */
package com.belvovio.signature.internal.png.chunks;

public abstract class BackgroundChunk extends Chunk {
}
