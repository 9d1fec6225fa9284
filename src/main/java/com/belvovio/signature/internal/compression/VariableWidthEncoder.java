/*
 * Configures BlockWriter with the given transparency value, palette and transparent index, fixing
 * the two remaining settings at 1 and 3; all writing behavior is inherited.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;

class VariableWidthEncoder extends BlockWriter {
    public VariableWidthEncoder(FlushableWriter bufferProcessor, int initialBits, int transparent, TileData palette, int transparentIndex) {
        super(bufferProcessor, initialBits, 1, 3, transparent, palette, transparentIndex);
    }
}
