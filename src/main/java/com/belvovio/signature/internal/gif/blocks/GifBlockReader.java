package com.belvovio.signature.internal.gif.blocks;

import com.belvovio.signature.internal.c.a.a.g.gif.BlockFactory;

/**
 * Reads block of data from gif stream
 */
public abstract class GifBlockReader implements BlockFactory {
}
