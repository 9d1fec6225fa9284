/*
 * Base for caps drawn once per child of a compound margin, or once for a plain margin. With no
 * isCompound switch, every compound margin is split. Each call passes the parent margin's offset
 * vector first: its second offset for a start cap, its first for an end cap. The child's start
 * point and its two offsets follow, second-then-first for starts and first-then-second for ends.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.core.shared.base.internal.linecap.LineDecorator;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

/**
 * Base class for paired cap adorners.
 */
abstract class PairedCapBase implements LineDecorator {
    public void drawStart(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        if (margin.isCompound()) {
            for (MarginData segment : margin.getChildren()) {
                drawStartSegment(path, margin, segment);
            }
        } else {
            drawStartSegment(path, margin, margin);
        }
    }

    public void drawEnd(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        if (margin.isCompound()) {
            for (MarginData segment : margin.getChildren()) {
                drawEndSegment(path, margin, segment);
            }
        } else {
            drawEndSegment(path, margin, margin);
        }
    }

    /**
     * For a non-compound margin, margin and segment are the same object, so the leading vector is
     * the segment's own second offset.
     */
    private void drawStartSegment(PathSink path, MarginData margin, MarginData segment) {
        drawCap(path,
                margin.bounds.dx2,
                margin.bounds.dy2,
                segment.start.getX(),
                segment.start.getY(),
                segment.bounds.dx2,
                segment.bounds.dy2,
                segment.bounds.dx1,
                segment.bounds.dy1);
    }

    private void drawEndSegment(PathSink path, MarginData margin, MarginData segment) {
        drawCap(path,
                margin.bounds.dx1,
                margin.bounds.dy1,
                segment.start.getX(),
                segment.start.getY(),
                segment.bounds.dx1,
                segment.bounds.dy1,
                segment.bounds.dx2,
                segment.bounds.dy2);
    }

    protected abstract void drawCap(
            PathSink path,
            float x, float y,
            float startX, float startY,
            float capDx1, float capDy1,
            float capDx2, float capDy2);
}
