/*
 * Base for styled shape renderers. renderContent builds the padded bounds and opens a text block
 * from the object's graphic style, then hands drawing to renderContent2. beforeRender runs the
 * beforeContent hook and closes the text block when a style exists. renderContent draws nothing
 * for objects that are not OdStyledObject.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdStyledObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.RenderState;

abstract class StyledObjectRenderer2 extends StyledObjectRenderer {
    @Override
    protected void renderContent(RenderState state, OdObject odObject) {
        OdStyledObject odStyledObject = TypeHelper.cast(odObject, OdStyledObject.class);
        if (odStyledObject == null)
            return;

        OdGraphicStyle style = odStyledObject.getStyle();
        if (style != null) {
            float indent = style.getPaddingTop();
            float leftIndent = style.getPaddingLeft();
            float rightIndent = style.getPaddingRight();
            float bottomIndent = style.getPaddingBottom();

            RectangleF rect = odStyledObject.getRectangle();
            // The bounds are the rectangle shrunk by its padding. For example, (0,0,100,50) with
            // left 5, right 5, top 2 and bottom 3 gives (5,2,90,45).
            RectangleF bounds = new RectangleF(
                    rect.getX() + leftIndent,
                    rect.getY() + indent,
                    rect.getWidth() - (leftIndent + rightIndent),
                    rect.getHeight() - (indent + bottomIndent)
            );

            state.setBounds(bounds);
            // The current point starts at the rectangle's location, and the size is reset to empty
            // before the text block opens.
            state.getRenderer().getState().setCurrentPoint(rect.getLocation());
            state.setSize(SizeF.getEmpty());

            state.getRenderer().beginTextBlock(
                    rect,
                    bounds,
                    style.getTextAlign(),
                    style.getTransformInfo()
            );
        }

        // This call runs even when the style is null; only a failed cast returns before it.
        renderContent2(state, odObject);
    }

    @Override
    protected void beforeRender(RenderState state, OdObject odObject) {
        // The hook runs before the cast, so it also sees objects that are not styled.
        beforeContent(state, odObject);

        OdStyledObject odStyledObject = TypeHelper.cast(odObject, OdStyledObject.class);
        if (odStyledObject == null)
            return;

        OdGraphicStyle style = odStyledObject.getStyle();
        if (style != null) {
            state.getRenderer().endTextBlock();
        }
    }

    /**
     * Empty by default; subclasses can override it to do work before the text block is closed.
     */
    protected void beforeContent(RenderState state, OdObject odObject) {
    }

    /**
     * Each shape renderer implements this to add its own geometry after the style setup.
     */
    protected abstract void renderContent2(RenderState state, OdObject odObject);
}
