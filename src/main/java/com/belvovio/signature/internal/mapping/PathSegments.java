/*
 * Turns a ClipRegion, held as a sequence of kind-tagged segments, into a RenderTask by replaying
 * the segments in order. toRenderTask builds the starting task from the first segment when it is a
 * path or rectangle, then feeds each later segment to applySegment, which combines it with the
 * task so far. Kinds carrying a nested ClipRegion recurse back into toRenderTask, so nested
 * regions are rebuilt depth first. Paths go through GraphicsPathConverter, rectangles through
 * StreamHelper and matrices through MatrixConverter.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.GraphicsPathData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionSegment;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.TransformMatrix;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class PathSegments {
    public static RenderTask toRenderTask(ClipRegion region) {
        RenderTask result = null;

        // A null region gives a null task; a non-null region always yields a task.
        if (region != null) {
            RegionSegment[] segments = region.getSegments();

            if (segments.length > 0) {
                // Kind 3 carries path data and kind 4 a RectangleF, the same payloads applySegment
                // uses when those kinds replace the result.
                if (segments[0].getKind() == 3) {
                    GraphicsPathData path = (GraphicsPathData) segments[0].getData();
                    result = new RenderTask(GraphicsPathConverter.convert(path));
                } else if (segments[0].getKind() == 4) {
                    RectangleF rectangle = TypeUtils.unboxTo(segments[0].getData(), RectangleF.class);
                    result = new RenderTask(StreamHelper.toFloatRectangle(rectangle));
                }
            }

            // With no segments, or a first segment of another kind, the task starts from the
            // no-argument RenderTask.
            if (result == null) {
                result = new RenderTask();
            }

            // Starts at 1 because segment 0 already set the starting task; for segments [rect A,
            // kind 7 rect B, kind 14 path C] the result is A, then A union B, then that with C
            // excluded.
            for (int i = 1; i < segments.length; i++) {
                result = applySegment(segments[i], result);
            }
        }

        return result;
    }

    // The segment kind selects how its path, rectangle or region is combined with the result.
    public static RenderTask applySegment(RegionSegment segment, RenderTask result) {
        // Kinds group by operation: 0-2 intersect, 3-4 replace, 5-7 union, 8-10 xor, 11 empty, 12
        // infinite, 13 transform, 14-16 exclude, 17-19 complement; the payload is a path,
        // rectangle or nested region, in an order that differs between groups, and unknown kinds
        // leave the result unchanged.
        switch (segment.getKind()) {
            case 0:
                result.intersect(GraphicsPathConverter.convert((GraphicsPathData) segment.getData()));
                break;
            case 1:
                result.intersect(StreamHelper.toFloatRectangle(
                        TypeUtils.unboxTo(segment.getData(), RectangleF.class)));
                break;
            case 2:
                result.intersect(PathSegments.toRenderTask((ClipRegion) segment.getData()));
                break;
            case 3:
                GraphicsPathData path = (GraphicsPathData) segment.getData();
                // Kinds 3 and 4 drop the accumulated task and start a new one, so earlier segments
                // no longer affect the result.
                result = new RenderTask(GraphicsPathConverter.convert(path));
                break;
            case 4:
                RectangleF rectangle = TypeUtils.unboxTo(segment.getData(), RectangleF.class);
                result = new RenderTask(StreamHelper.toFloatRectangle(rectangle));
                break;
            case 5:
                result.union(PathSegments.toRenderTask((ClipRegion) segment.getData()));
                break;
            case 6:
                result.union(GraphicsPathConverter.convert((GraphicsPathData) segment.getData()));
                break;
            case 7:
                result.union(StreamHelper.toFloatRectangle(
                        TypeUtils.unboxTo(segment.getData(), RectangleF.class)));
                break;
            case 8:
                result.xor(GraphicsPathConverter.convert((GraphicsPathData) segment.getData()));
                break;
            case 9:
                result.xor(StreamHelper.toFloatRectangle(
                        TypeUtils.unboxTo(segment.getData(), RectangleF.class)));
                break;
            case 10:
                result.xor(PathSegments.toRenderTask((ClipRegion) segment.getData()));
                break;
            case 11:
                result.makeEmpty();
                break;
            case 12:
                result.makeInfinite();
                break;
            case 13:
                // Transforms the whole accumulated area by the segment's matrix.
                result.transform(MatrixConverter.toMatrix((TransformMatrix) segment.getData()));
                break;
            case 14:
                result.exclude(GraphicsPathConverter.convert((GraphicsPathData) segment.getData()));
                break;
            case 15:
                result.exclude(StreamHelper.toFloatRectangle(
                        TypeUtils.unboxTo(segment.getData(), RectangleF.class)));
                break;
            case 16:
                result.exclude(PathSegments.toRenderTask((ClipRegion) segment.getData()));
                break;
            case 17:
                result.complement(GraphicsPathConverter.convert((GraphicsPathData) segment.getData()));
                break;
            case 18:
                result.complement(StreamHelper.toFloatRectangle(
                        TypeUtils.unboxTo(segment.getData(), RectangleF.class)));
                break;
            case 19:
                result.complement(PathSegments.toRenderTask((ClipRegion) segment.getData()));
                break;
        }

        return result;
    }
}
