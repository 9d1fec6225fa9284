/*
 * Contract for parsers that report whether a stream slice can be read, then read one block from it
 * using a default palette.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface BlockReader {
    boolean canRead(StreamSlice reader);

    Block readBlock(StreamSlice reader, Palette defaultPalette);
}
