/*
 * Turns a value record's bounds into the writer's clip. The bounds are mapped through the
 * context's current transform multiplied by a transform the context creates, then stored with
 * setClip.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ValueElement;

public class ClipHandler {
    public static void applyClip(RecordHeader node, RenderContext2 context) {
        // The cast throws ClassCastException for any record that is not a ValueElement.
        ValueElement element = (ValueElement)node;
        ClipBounds clip = new ClipBounds(element.getValue().getBounds().copy());
        Matrix2 matrix2 = context.getCurrentTransform();
        matrix2.multiply(context.createTransform());
        clip.transform(matrix2);
        context.getWriterMode().setClip(clip);
    }
}
