package com.belvovio.signature.internal.gif.blocks2;

import com.belvovio.signature.internal.c.a.s.internal.gif3.ImageDecoderFactory;

/**
 * Base class for gif block parsers.
 */

public abstract class GifBlockParser implements ImageDecoderFactory {
}
