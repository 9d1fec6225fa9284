/*
 * Implements every CurveEmitter method as a no-op, so choosing it appends nothing to either a
 * PathSink or a PathConsumer and ignores the margin and the shape.
 */
package com.belvovio.signature.internal.c.a.b.internal.emitters;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

/**
 * Holds no state, so a single instance can be shared by any number of callers.
 */
public class NullCurveEmitter implements CurveEmitter {
    @Override
    public void appendReversed(PathSink sink, MarginData margin, Shape2 shape) {
    }

    @Override
    public void appendForward(PathSink sink, MarginData margin, Shape2 shape) {
    }

    @Override
    public void appendReversed(PathConsumer consumer, MarginData margin, Shape2 shape) {
    }

    @Override
    public void appendForward(PathConsumer consumer, MarginData margin, Shape2 shape) {
    }
}
