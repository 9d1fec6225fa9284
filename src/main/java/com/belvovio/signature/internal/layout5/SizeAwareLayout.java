/*
 * Builds a label state from two packed longs. position holds a width and height and packedOffset
 * holds a centre point, each as float bits in its low 32 bits and in its high half.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class SizeAwareLayout extends AbstractPositionLookup {
    private long packedOffset = 0;
    private Angle format;

    public SizeAwareLayout(long offset, Angle format) {
        this.packedOffset = offset;
        this.format = format;
    }

    @Override
    public final GraphicsState findNodeAt(long position) {
        GraphicsState state = new GraphicsState();
        state.setTransform(format);
        state.setWidth(ObjectUtil.toLayoutUnits(Float.intBitsToFloat((int) position)));
        state.setHeight(ObjectUtil.toLayoutUnits(BitConverter2.unpackHigh(position)));
        // Subtracting half the size turns the centre into the top-left corner. A centre x of 100
        // and a width of 40 give an offset x of 80, before conversion to layout units.
        state.setOffsetX(ObjectUtil.toLayoutUnits(Float.intBitsToFloat((int) packedOffset) - Float.intBitsToFloat((int) position) / 2.0F));
        state.setOffsetY(ObjectUtil.toLayoutUnits(FloatBits.highBitsToFloat(packedOffset) - BitConverter2.unpackHigh(position) / 2.0F));
        return ChartLabelLayout.layoutLabel(new ElementContainer2(), state, 2);
    }

    @Override
    public final PackedMetrics findRunAt(long position) {
        return PackedMetrics.fromPacked(position, format);
    }
}
