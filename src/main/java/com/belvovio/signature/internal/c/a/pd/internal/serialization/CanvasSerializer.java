/*
 * Maps a Canvas node to a Canvas element with three optional attributes: RenderTransform from the
 * render transform, Clip from the clip path, and Hyperlink from the layout resource. Only
 * attributes are handled here. Nested nodes are written by the caller, which closes the element
 * after them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CanvasSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Canvas";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof Canvas;
    }

    @Override
    protected void writeAttributes(ApsNode node, SerializationContext writer) {
        Canvas canvas = (Canvas) TypeConverter.cast(node, Canvas.class);
        // Each attribute is skipped when its value is null, so a plain canvas produces an element
        // with no extra attributes beyond Id and the attribute map.
        if (canvas.getRenderTransform() != null) {
            writer.getWriter().writeMatrix("RenderTransform", canvas.getRenderTransform());
        }
        if (canvas.getClip() != null) {
            writer.getWriter().writePath("Clip", canvas.getClip());
        }
        if (canvas.getLayout() != null) {
            writer.getWriter().writeDestination("Hyperlink", canvas.getLayout());
        }
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        // Never returns null. Every attribute is optional, so an element with none of them still
        // yields a default Canvas, and each setter runs only when its attribute was found.
        Canvas canvas2 = new Canvas();
        Matrix2[] matrix2Arr = {null};
        boolean readMatrix = parser.readMatrix("RenderTransform", matrix2Arr);
        Matrix2 matrix2 = matrix2Arr[0];
        if (readMatrix) {
            canvas2.setRenderTransform(matrix2);
        }
        ApsPath[] apsPathArr = {null};
        boolean readNodeAs = parser.readNodeAs("Clip", apsPathArr);
        ApsPath apsPath = apsPathArr[0];
        if (readNodeAs) {
            canvas2.setClip(apsPath);
        }
        CanvasResource[] canvasResourceArr = {null};
        boolean readDestination = parser.readDestination("Hyperlink", canvasResourceArr);
        CanvasResource canvasResource = canvasResourceArr[0];
        if (readDestination) {
            canvas2.setLayout(canvasResource);
        }
        return canvas2;
    }
}
