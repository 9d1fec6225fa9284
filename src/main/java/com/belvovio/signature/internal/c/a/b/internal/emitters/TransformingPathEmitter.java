/*
 * Adapts an ArrowCap to CurveEmitter, built once from the constructor's width and transform. The
 * reversed variants map to the cap's drawStart and the forward variants to drawEnd, for both
 * PathSink and PathConsumer targets, passing margin and shape through unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.emitters;

import com.belvovio.signature.internal.c.a.b.internal.caps.ArrowCap;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

import java.awt.geom.AffineTransform;

public class TransformingPathEmitter implements CurveEmitter {
    private final ArrowCap delegate;

    public TransformingPathEmitter(float width, AffineTransform transform) {
        this.delegate = new ArrowCap(width, transform);
    }

    /**
     * Direction alone picks drawStart or drawEnd, and the argument's type picks which overload of
     * that method runs.
     */
    @Override
    public void appendReversed(PathSink sink, MarginData margin, Shape2 shape) {
        this.delegate.drawStart(sink, margin, shape);
    }

    @Override
    public void appendForward(PathSink sink, MarginData margin, Shape2 shape) {
        this.delegate.drawEnd(sink, margin, shape);
    }

    @Override
    public void appendReversed(PathConsumer consumer, MarginData margin, Shape2 shape) {
        this.delegate.drawStart(consumer, margin, shape);
    }

    @Override
    public void appendForward(PathConsumer consumer, MarginData margin, Shape2 shape) {
        this.delegate.drawEnd(consumer, margin, shape);
    }
}
