/*
 * Routes a metafile record to a handler chosen by its record type. For every handled type except
 * 28, it then attaches a new child drawing style built from the context's clip. Records that
 * RecordFilter rejects are skipped, and unhandled types throw ArgumentException. Each helper runs
 * its operation before reading getWriterMode, so the clip it passes on already reflects that
 * record. appendNode makes the new style current, so later records draw under it.
 */
package com.belvovio.signature.internal.handlers2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.operations.ApplyPatternOp;
import com.belvovio.signature.internal.c.a.s.internal.operations.ApplyShapeOp;
import com.belvovio.signature.internal.c.a.s.internal.operations.DrawCommand;
import com.belvovio.signature.internal.c.a.s.internal.operations.ResetTransform;
import com.belvovio.signature.internal.c.a.s.internal.operations.TransformPoint;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ClipHandler;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.graphics.support.FontTableReader;

public class TagDispatcher {

    public static void dispatch(RecordHeader header, RenderContext2 context) {
        if (!RecordFilter.isApplicable(header, context))
            return;

        // Type 28 only runs ResetTransform and adds no style. The other five cases each go through
        // a helper that ends in appendNode.
        switch ((int) header.getRecordType()) {
            case 26:
                applyOffsetClip(header, context);
                break;
            case 28:
                ResetTransform.applyTransform(context);
                break;
            case 29:
                applyExcludeClip(header, context);
                break;
            case 30:
                applyIntersectClip(header, context);
                break;
            case 67:
                applySelectClipPath(header, context);
                break;
            case 75:
                applyExtSelectClip(header, context);
                break;
            default:
                // Any type not listed here throws, even one that RecordFilter accepted.
                throw new ArgumentException();
        }
    }

    private static void applyExcludeClip(RecordHeader header, RenderContext2 context) {
        ClipHandler.applyClip(header, context);

        ClipBounds clip = context.getWriterMode();
        appendNode(clip, context);
    }

    private static void applyExtSelectClip(RecordHeader header, RenderContext2 context) {
        DrawCommand.drawOperation(header, context);

        ClipBounds clip = context.getWriterMode();
        appendNode(clip, context);
    }

    private static void applyIntersectClip(RecordHeader header, RenderContext2 context) {
        ApplyPatternOp.applyBrushTexture(header, context);

        ClipBounds clip = context.getWriterMode();
        appendNode(clip, context);
    }

    private static void applyOffsetClip(RecordHeader header, RenderContext2 context) {
        TransformPoint.transformPoint(header, context);

        ClipBounds clip = context.getWriterMode();
        appendNode(clip, context);
    }

    private static void applySelectClipPath(RecordHeader header, RenderContext2 context) {
        ApplyShapeOp.applyShapeOperation(header, context);

        // Only this case checks the active clip after its operation; if there is none, no child
        // style is added.
        if (context.getActiveClip() == null)
            return;

        ClipBounds clip = context.getWriterMode();
        appendNode(clip, context);
    }

    // Adds a child style holding the clip, mapped back through the inverted transform.
    private static void appendNode(ClipBounds clip, RenderContext2 context) {
        DrawingStyle ds = (DrawingStyle) context.getCurrentStyle();
        // A current style that already has bounds is not extended; its parent receives the new
        // child instead.
        if (ds.getBounds() != null) {
            ds = (DrawingStyle) ds.getParent();
        }

        // The transform comes from the context at the moment the record is handled, so operations
        // that ran earlier in the same dispatch affect it.
        Matrix2 m = context.createTransform();
        m.invert();

        ClipBounds copy = clip.copy();
        copy.transform(m);

        DrawingStyle child = new DrawingStyle();
        // The child's font is set from the transformed clip through FontTableReader.toFontObject.
        // No other property of the child is set here.
        child.setFont(FontTableReader.toFontObject(copy));

        ds.setChildStyle(child);
        // Making the child current means the next appendNode starts from it as ds.
        context.setCurrentStyle(child);
    }

}
