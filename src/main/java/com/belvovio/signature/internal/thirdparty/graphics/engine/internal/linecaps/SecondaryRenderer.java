/*
 * Draws the path's start and end decorations obtained from ArrowFactory, writing them to the
 * context's startStroke and endStroke sinks rather than to the consumer passed to emit. It tracks
 * only the current point and the subpath origin. Of the segment calls, only lineTo2 computes a
 * direction, and only to fill the shared pendingShape while it is empty. emit considers the start
 * decoration on its first call only, and the end decoration on each call whose isEnd flag is set.
 */
package com.belvovio.signature.internal.thirdparty.graphics.engine.internal.linecaps;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.core.shared.base.internal.linecap.ArrowFactory;
import com.belvovio.signature.internal.core.shared.base.internal.linecap.LineDecorator;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

/**
 * Secondary renderer for handling line ends/arrows.
 * Processes path segments and renders end cap decorations.
 */
class SecondaryRenderer implements PathSink, PathEmitter {
    private final RenderContext2 context;

    // Path tracking state
    private float currentX, currentY;
    private float startX, startY;
    /**
     * Cleared by the first emit, so each renderer considers the start decoration at most once.
     */
    private boolean isFirstSegment = true;

    SecondaryRenderer(RenderContext2 context) {
        this.context = context;
    }

    @Override
    public void moveTo(float x, float y) {
        startX = currentX = x;
        startY = currentY = y;
    }

    @Override
    public void lineTo2(float x, float y) {
        // Unlike in PrimaryRenderer, quadratic and cubic segments never fill pendingShape here;
        // only straight segments do.
        if (context.pendingShape == null) {
            float[] direction = context.pathTransformer.computeLineDirection(currentX, currentY, x, y);
            Rect2 rect = context.rasterizer.getNormal(direction[0], direction[1]);
            context.pendingShape = rect.toBezier(currentX, currentY, direction[0], direction[1]);
        }
        currentX = x;
        currentY = y;
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        currentX = x2;
        currentY = y2;
    }

    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        currentX = x3;
        currentY = y3;
    }

    @Override
    public void closePath2() {
    }

    @Override
    public void finish3() {
    }

    @Override
    public void emit(PathConsumer consumer, boolean isEnd) {
        if (isFirstSegment) {
            if (needsStartCap()) {
                drawStartCap();
            }
            isFirstSegment = false;
        }

        if (isEnd && needsEndCap()) {
            drawEndCap();
        }
    }

    /**
     * Determines if start cap should be drawn
     */
    private boolean needsStartCap() {
        // A nonzero high nibble in the start-cap value forces the decoration. Otherwise the
        // subpath origin must equal the start margin's point under exact == float comparison, so
        // any difference, however small, suppresses it.
        if ((context.bufferWidth & 0xF0) != 0) {
            return true;
        }

        return context.startCap != null &&
                context.startCap.start.getX() == startX &&
                context.startCap.start.getY() == startY;
    }

    /**
     * Determines if end cap should be drawn
     */
    private boolean needsEndCap() {
        // Mirrors needsStartCap, using the end-cap value, endCap and the current point.
        if ((context.bufferHeight & 0xF0) != 0) {
            return true;
        }

        return context.endCap != null &&
                context.endCap.start.getX() == currentX &&
                context.endCap.start.getY() == currentY;
    }

    /**
     * Draws the start cap
     */
    private void drawStartCap() {
        // A new decorator is requested on every draw, called with true here and false in
        // drawEndCap; a null decorator or a missing margin draws nothing.
        LineDecorator decorator = ArrowFactory.createArrow(
                context.renderTarget,
                context.clipEnabled,
                true
        );

        if (decorator != null && context.startCap != null) {
            decorator.drawStart(context.startStroke, context.startCap, context.pendingShape);
        }
    }

    /**
     * Draws the end cap
     */
    private void drawEndCap() {
        LineDecorator decorator = ArrowFactory.createArrow(
                context.renderTarget,
                context.clipEnabled,
                false
        );
        if (decorator != null && context.endCap != null) {
            decorator.drawEnd(context.endStroke, context.endCap, context.pendingShape);
        }
    }

}
