/*
 * Decodes the reader's stream with JpegLsDecoder into one combined byte buffer for the requested
 * region, using the memory scope set through setMemoryScope for both the decoder and the component
 * converter. decodeFrom must run before getDecoded or getDepth return anything useful. It also
 * stretches samples narrower than 8 bits to the 0–255 range and then disposes the per-component
 * buffers.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.jpeg4.ComponentConverter;
import com.belvovio.signature.internal.jpeg4.JpegLsDecoder;
import com.belvovio.signature.internal.c.a.i.internal.jpeg4.StreamReader;

/// <summary>
/// JPG decoder
/// </summary>
public final class JpegDecoder2 extends ImageDecoderBase implements PixelLoaderSource {

    public final ByteBuffer2 getDecoded() {
        return decoded;
    }

    private ByteBuffer2 decoded;

    public final int getDepth() {
        return depth;
    }

    private int depth;

    @Override
    public final MemoryScope getMemoryScope() {
        return source;
    }

    @Override
    public final void setMemoryScope(MemoryScope value) {
        source = value;
    }

    private MemoryScope source;

    public void decodeFrom(StreamReader reader, Rectangle region) {
        StreamContainer container = reader.getContainer();
        // Rewinding first means decoding always starts at the beginning of the container, whatever
        // the reader consumed before.
        container.setPosition(0);
        JpegLsDecoder imported = new JpegLsDecoder();
        // The decoder gets a clone of the region rather than the caller's rectangle.
        imported.setRegion(region.Clone());
        imported.setMemoryScope(source);
        ByteBuffer2[] components = imported.decode(container);
        ComponentConverter converter = new ComponentConverter();
        converter.setMemoryScope(source);
        decoded = converter.combineComponents(components, imported.getParameters(), imported.getRegion());
        depth = imported.getParameters().getDepth();
        // Must follow combineComponents, because the rescale works in place on decoded.
        rescaleTable(imported.getParameters().getBitsPerSample());
        for (ByteBuffer2 component : components) {
            component.dispose();
        }
    }

    /**
     * Stretches each byte linearly from 0..2^bits-1 onto 0..255 with integer division; for example
     * bits 4 gives maxValue 15, so 15 maps to 255 and 7 maps to 7*255/15 = 119. Depths of 8 bits
     * or more are left unchanged.
     */
    private void rescaleTable(int bits) {
        if (bits < 8) {
            int maxValue = (1 << bits) - 1;
            int maxScale = 255;
            ByteAccessor accessor = decoded.getAccessor();
            for (int i = 0, length = accessor.getLength(); i < length; i++) {
                // The & 0xFF reads the byte as unsigned before scaling.
                accessor.setByte(i, (byte) ((accessor.getByte(i) & 0xFF) * maxScale / maxValue));
            }
        }
    }
}
