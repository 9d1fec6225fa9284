/*
 * Position lookup that ignores the requested position: node lookups lay out a label from the
 * stored container and state with a constant 2, and run lookups derive packed metrics from the
 * stored state.
 */
package com.belvovio.signature.internal.layout5;

final class StreamAccessor extends AbstractPositionLookup {
    private ElementContainer2 source;
    private GraphicsState stream;

    public StreamAccessor(ElementContainer2 parent, GraphicsState annotation) {
        this.source = parent;
        this.stream = annotation;
    }

    @Override
    public final GraphicsState findNodeAt(long unused) {
        return ChartLabelLayout.layoutLabel(this.source, this.stream, 2);
    }

    @Override
    public final PackedMetrics findRunAt(long unused) {
        return PackedMetrics.fromShape(this.stream);
    }
}
