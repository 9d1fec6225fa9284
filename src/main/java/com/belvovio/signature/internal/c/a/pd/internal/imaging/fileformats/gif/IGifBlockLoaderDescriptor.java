/*
 * Contract for a block loader: canLoad tests whether the stream holds its block kind, and load
 * reads that block using the global color palette.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;

public interface IGifBlockLoaderDescriptor
{
    IGifBlock load(StreamContainer stream, IColorPalette globalColorPalette);

    boolean canLoad(StreamContainer stream);
}
