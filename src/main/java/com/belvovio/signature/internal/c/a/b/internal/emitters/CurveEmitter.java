/*
 * Declares the contract for appending geometry built from a MarginData. Each implementation offers
 * a reversed and a forward variant for each of two output targets, PathSink and PathConsumer.
 */
package com.belvovio.signature.internal.c.a.b.internal.emitters;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

public interface CurveEmitter {
    /**
     * Every method also receives a Shape2, which an implementation may ignore.
     */
    void appendReversed(PathSink sink, MarginData margin, Shape2 shape);

    void appendForward(PathSink sink, MarginData margin, Shape2 shape);

    void appendReversed(PathConsumer consumer, MarginData margin, Shape2 shape);

    void appendForward(PathConsumer consumer, MarginData margin, Shape2 shape);
}
