/*
 * Declares one lookup that maps an index to a pair of a TwoDComponentType and a
 * TiffRasterWriter.Palette4Writer; implementers define the mapping.
 */
package com.belvovio.signature.internal.c.a.b.internal.databarexpanded;

import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.c.a.b.internal.collections.Pair;
import com.belvovio.signature.internal.c.a.b.internal.raster.TiffRasterWriter;

public interface ComponentMapProvider {
    Pair<TwoDComponentType, TiffRasterWriter.Palette4Writer> getComponentMap(int index);
}
