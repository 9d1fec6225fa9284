/*
 * Sets the page origin and offset on the render context from a document bbox, then opens a group.
 * For documents newer than version 600, it also saves the current matrix into a field and sets the
 * bbox as the path. renderEnd closes the group and, under the same version test, restores the
 * matrix from that field. Begin and end must therefore run in order on the same instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBbox;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.cdr.render.CdrPathBuilder;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;

/// <summary>
/// Bbox clipping handler.
/// </summary>
public class BboxClipHandler extends CdrObjectHandler {
    /// <summary>
    /// Matrix backup.
    /// </summary>
    private Matrix2 savedClip;

    @Override
    public void renderBegin(CdrPageRenderer context, CdrObject obj) {
        // The clipped flag is cleared before the type check, so it is reset even when the object
        // is not a bbox.
        context.setClipped(false);

        final CdrBbox docBbox = TypeHelper.as(obj, CdrBbox.class);
        if (docBbox == null) {
            return;
        }

        // Page size, offset
        context.setOriginX(CdrRenderHelper.toPixels(docBbox.getX0()));
        // The Y origin and Y offset are negated, so a positive bbox height yields a negative
        // offsetY.
        context.setOriginY(-CdrRenderHelper.toPixels(docBbox.getY0()));
        context.setOffsetX(CdrRenderHelper.toPixels(docBbox.getWidth()));
        context.setOffsetY(-CdrRenderHelper.toPixels(docBbox.getHeight()));

        // Always begin a group
        context.getContext().beginGroup(null);

        // Remember the current matrix and set the bbox path
        if (context.getDocument().getVersion() > 600) {
            // The saved matrix is the one renderEnd restores. Its threshold must match the one
            // there, or a stale or null matrix would be set back.
            savedClip = context.getContext().replaceRootWithCopy();
            context.getContext().setPath(CdrPathBuilder.bboxToPath(docBbox));
        }
    }

    @Override
    public void renderEnd(CdrPageRenderer context, CdrObject obj) {
        // End the group
        context.getContext().endGroup();

        // Same strict "greater than 600" test as in renderBegin. Version 600 itself neither saves
        // nor restores.
        if (context.getDocument().getVersion() > 600) {
            // Restore the saved matrix
            context.getContext().setShadow(savedClip);
        }
    }
}
