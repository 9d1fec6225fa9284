/*
 * Pairs a check of whether a sub-stream holds a block this factory handles with reading that block
 * using a pixel source.
 */
package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

public interface BlockFactory {

  public abstract boolean accepts(SubStream subStream);

  public abstract Block readBlock(SubStream subStream, PixelSource pixelSource);
}
