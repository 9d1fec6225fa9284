/*
 * Writes a resource block with id 1010 holding an index and a color: the index as 16 bits, then
 * the bytes ColorSpaceLoader.encode builds from the index and color. getDataLength reports a fixed
 * 10 bytes for both parts together.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.shaded.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psdresources.ColorSpaceLoader;

public final class PaletteRecord extends ResourceBlock
{
    private int index;
    private Color2 colorValue;
    
    public PaletteRecord() {
        // This initial object is replaced right away by setColorValue, which needs a non-null
        // argument because it calls copy() on it.
        this.colorValue = new Color2();
        this.setId((short)1010);
        this.setIndex(0);
        this.setColorValue(Color2.fromKnownColorIndex164().copy());
    }
    
    @Override
    public int getDataLength() {
        return 10;
    }
    
    public final Color2 getColorValue() {
        return this.colorValue.copy();
    }
    
    public final void setColorValue(final Color2 value) {
        this.colorValue = value.copy();
    }
    
    final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(final int value) {
        this.index = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        // The index is masked to its low 16 bits here, but encode receives the full int.
        stream.write(ByteConverter.uint16ToBytes(this.getIndex() & 0xFFFF));
        final byte[] buffer = ColorSpaceLoader.encode(this.getIndex(), this.getColorValue().copy());
        stream.write(buffer);
    }
}
