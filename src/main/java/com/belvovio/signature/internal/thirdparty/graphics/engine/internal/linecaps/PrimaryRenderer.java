/*
 * Tracks the current subpath and appends cap geometry for each emitted piece through a
 * CurveEmitter built from the pen. Each segment call asks BezierMath for entry and exit
 * directions, fills the shared pendingShape if it is still empty, records a start margin once per
 * piece and replaces the end margin every time. renderShape, reached through emit, decides whether
 * to draw each cap, writes it to the consumer or to defaultPaint, then clears both margins. Only
 * the very first start, and the end of a piece flagged as final, go through needsStartCap and
 * needsEndCap; other starts and ends depend only on drawStart and drawEnd.
 */
package com.belvovio.signature.internal.thirdparty.graphics.engine.internal.linecaps;

import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.metafile.dashing.DashStrokerFactory;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.c.a.b.internal.emitters.CurveEmitter;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

/**
 * Main path renderer that handles stroke rendering with optional caps.
 * Processes path segments and renders line ends/stroke decorations.
 * Implements PathSink for path processing and PathEmitter for output generation.
 */
class PrimaryRenderer implements PathSink, PathEmitter {
    private final RenderContext2 context;
    /**
     * Half the pen width. When a margin is present, the margin test draws a cap only if the point
     * is at least this far from the margin's start.
     */
    private final float halfStrokeWidth;
    /**
     * The pen's dash style. When nonzero, it lets drawStart and drawEnd proceed whatever the cap
     * values are, and it is the only test used when clipping is enabled.
     */
    private final int styleFlags;
    private final CurveEmitter painter;

    // Margin data for start and end segments
    private MarginData startSegment;
    /**
     * startSegment is set once per piece from the first segment's entry direction, while
     * endSegment is overwritten by every segment and so ends at the last point with the last exit
     * direction.
     */
    private MarginData endSegment;

    // Path tracking state
    private float startX, startY;
    private float currentX, currentY;
    /**
     * Stays true until the first renderShape call, which is the only time the start cap is checked
     * by needsStartCap.
     */
    private boolean isFirstSegment = true;

    PrimaryRenderer(RenderContext2 context) {
        this.context = context;
        Pen2 pen = context.renderTarget.getStrokeParams().getPen();
        this.halfStrokeWidth = pen.getWidth() / 2f;
        this.styleFlags = pen.getDashStyle();
        this.painter = DashStrokerFactory.createCap(pen, context.rasterizer);
    }

    @Override
    public void moveTo(float x, float y) {
        // Resets both the subpath origin used by needsStartCap and the current point, but leaves
        // the margins untouched.
        startX = currentX = x;
        startY = currentY = y;
    }

    @Override
    public void lineTo2(float x, float y) {
        // Elements 0-1 of direction feed the start side and elements 2-3 feed the end side of this
        // segment.
        float[] direction = context.pathTransformer.computeLineDirection(currentX, currentY, x, y);

        // Only the first segment seen by either renderer fills pendingShape; nothing in these
        // renderers resets it afterwards.
        if (context.pendingShape == null) {
            Rect2 rect = context.rasterizer.getNormal(direction[0], direction[1]);
            context.pendingShape = rect.toBezier(currentX, currentY, direction[0], direction[1]);
        }
        // Built at the subpath origin rather than at currentX, so after several segments it still
        // marks where this piece began.
        if (startSegment == null) {
            startSegment = MarginData.createAt(context.rasterizer, startX, startY, direction[0], direction[1]);
        }
        endSegment = MarginData.createAt(context.rasterizer, x, y, direction[2], direction[3]);
        currentX = x;
        currentY = y;
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        // Same bookkeeping as lineTo2, with directions computed over the whole quadratic and the
        // end margin placed at x2, y2.
        float[] direction = context.pathTransformer.computeQuadDirection(
                currentX, currentY, x1, y1, x2, y2);

        if (context.pendingShape == null) {
            Rect2 rect = context.rasterizer.getNormal(direction[0], direction[1]);
            context.pendingShape = rect.toBezier(currentX, currentY, direction[0], direction[1]);
        }
        if (startSegment == null) {
            startSegment = MarginData.createAt(context.rasterizer, startX, startY, direction[0], direction[1]);
        }
        endSegment = MarginData.createAt(context.rasterizer, x2, y2, direction[2], direction[3]);
        currentX = x2;
        currentY = y2;
    }

    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Same bookkeeping again, with the end margin placed at the cubic's final point x3, y3.
        float[] direction = context.pathTransformer.computeCurveDirection(
                currentX, currentY, x1, y1, x2, y2, x3, y3);

        if (context.pendingShape == null) {
            Rect2 rect = context.rasterizer.getNormal(direction[0], direction[1]);
            context.pendingShape = rect.toBezier(currentX, currentY, direction[0], direction[1]);
        }
        if (startSegment == null) {
            startSegment = MarginData.createAt(context.rasterizer, startX, startY, direction[0], direction[1]);
        }
        endSegment = MarginData.createAt(context.rasterizer, x3, y3, direction[2], direction[3]);
        currentX = x3;
        currentY = y3;
    }

    /**
     * Closing a subpath adds no cap data; caps come only from margins that segment calls recorded.
     */
    @Override
    public void closePath2() {
    }

    /**
     * Nothing is flushed here; output happens only in emit.
     */
    @Override
    public void finish3() {
    }

    @Override
    public void emit(PathConsumer consumer, boolean flag) {
        renderShape(consumer, flag);
    }

    /**
     * Renders the current shape with appropriate caps.
     *
     * @param consumer target consumer for rendered path
     * @param includeEnd whether to include end cap
     */
    public void renderShape(PathConsumer consumer, boolean includeEnd) {
        // Example: with includeEnd false, the first piece draws its start only if needsStartCap
        // allows and always attempts its end, while each later piece attempts both without checks.
        if (isFirstSegment) {
            if (needsStartCap()) {
                drawStart(consumer);
            }
            isFirstSegment = false;
        } else {
            drawStart(consumer);
        }

        if (includeEnd) {
            if (needsEndCap()) {
                drawEnd(consumer);
            }
        } else {
            drawEnd(consumer);
        }

        // After this, an emit with no segments since the last one draws nothing, because drawStart
        // and drawEnd require non-null margins.
        startSegment = null;
        endSegment = null;
    }

    /**
     * Determines if a start cap should be drawn
     */
    protected boolean needsStartCap() {
        // The start check uses the pen's start-cap value and the context's start margin against
        // the subpath origin; needsEndCap uses the end-cap values against the current point.
        return shouldDrawSegment(
                context.bufferWidth,
                context.startCap,
                startX,
                startY
        );
    }

    /**
     * Determines if an end cap should be drawn
     */
    protected boolean needsEndCap() {
        return shouldDrawSegment(
                context.bufferHeight,
                context.endCap,
                currentX,
                currentY
        );
    }

    /**
     * Calculates whether to draw a cap based on style flags
     */
    private boolean shouldDrawSegment(int flags, MarginData margin, float x, float y) {
        // With clipping on, only the dash style decides, and the cap flags and distance are not
        // consulted.
        if (context.clipEnabled) {
            return styleFlags != 0;
        }

        if ((flags & 0xF0) != 0) { // Cap style flags in the high nibble
            return true;
        }

        // Example: with halfStrokeWidth 2 and margin start (0, 0), point (0, 1.5) gives no cap and
        // point (0, 3) draws one. With no margin and no high-nibble flag, the result is false.
        if (margin != null) {
            // Check distance from the margin endpoint
            return GeometryUtil.distance(
                    margin.start.getX(),
                    margin.start.getY(),
                    x,
                    y
            ) >= halfStrokeWidth;
        }

        return false;
    }

    /**
     * Draws the start cap
     */
    protected void drawStart(PathConsumer consumer) {
        // Drawing needs a painter, a recorded margin, and either a nonzero dash style or a
        // start-cap value of exactly 16.
        if (painter != null && startSegment != null &&
                (styleFlags != 0 || context.bufferWidth == 16)) {
            // The cap goes into the consumer itself only when width is not clamped and the
            // consumer starts with a line; otherwise it goes to defaultPaint.
            if (!context.renderTarget.isWidthClamped() && consumer.startsWithLine()) {
                painter.appendReversed(consumer, startSegment, context.pendingShape);
            } else {
                painter.appendReversed(context.defaultPaint, startSegment, context.pendingShape);
            }
        }
    }

    /**
     * Draws the end cap
     */
    protected void drawEnd(PathConsumer consumer) {
        // Mirrors drawStart, using the end-cap value, endSegment and appendForward instead of
        // appendReversed.
        if (painter != null && endSegment != null &&
                (styleFlags != 0 || context.bufferHeight == 16)) {
            if (!context.renderTarget.isWidthClamped() && consumer.startsWithLine()) {
                painter.appendForward(consumer, endSegment, context.pendingShape);
            } else {
                painter.appendForward(context.defaultPaint, endSegment, context.pendingShape);
            }
        }
    }
}
