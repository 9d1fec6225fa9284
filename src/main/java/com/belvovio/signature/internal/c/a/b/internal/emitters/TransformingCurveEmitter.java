/*
 * Adapts a ClusterPlanner to CurveEmitter. The planner is built once from the width and transform
 * given to the constructor and reused on every call. Both PathSink variants pass the sink, margin
 * and shape straight to the same draw method, so reversed and forward make the same call.
 */
package com.belvovio.signature.internal.c.a.b.internal.emitters;

import com.belvovio.signature.internal.codec.core.impl.internal.caps.ClusterPlanner;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

import java.awt.geom.AffineTransform;

public class TransformingCurveEmitter implements CurveEmitter {
    /**
     * Final and assigned only in the constructor, so each emitter keeps one planner for its whole
     * lifetime.
     */
    private final ClusterPlanner delegate;

    public TransformingCurveEmitter(float width, AffineTransform transform) {
        this.delegate = new ClusterPlanner(width, transform);
    }

    @Override
    public void appendReversed(PathSink sink, MarginData margin, Shape2 shape) {
        this.delegate.draw(sink, margin, shape);
    }

    @Override
    public void appendForward(PathSink sink, MarginData margin, Shape2 shape) {
        this.delegate.draw(sink, margin, shape);
    }

    @Override
    public void appendReversed(PathConsumer consumer, MarginData margin, Shape2 shape) {
        throw new NotImplementedException2();
    }

    @Override
    public void appendForward(PathConsumer consumer, MarginData margin, Shape2 shape) {
        throw new NotImplementedException2();
    }
}
