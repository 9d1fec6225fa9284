package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderContext4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.PageSelector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Page2;

/**
 * Renders a document page when it matches the rendering target.
 */
public class FieldAppearanceRenderer extends BaseFieldRenderer
{
    /**
     * Prepare fields to be drawn.
     *
     * @param renderContext The render context instance.
     * @param drawable      The drawable element.
     */
    @Override
    public void prepareFields(RenderContext4 renderContext, Element2 drawable)
    {
    }

    /**
     * Draw fields.
     *
     * @param renderContext The render context instance.
     * @param drawable      The drawable element.
     */
    @Override
    public void drawFields(RenderContext4 renderContext, Element2 drawable)
    {
    }

    /**
     * Draw element if it is matching the render rule within the target.
     *
     * @param renderContext The current render context.
     * @param drawable      The element being drawn.
     * @param target        The rendering target.
     */
    @Override
    public void drawIfMatching(RenderContext4 renderContext, Element2 drawable, PageSelector target)
    {
        // Elements that are not pages are never drawn by this renderer.
        final Page2 page =
                TypeHelper.<Page2>cast(drawable, Page2.class);
        if (page == null)
        {
            return;
        }

        // A null target lets every page through. Otherwise only the page whose number equals the
        // target page number reaches the base class.
        if (target != null && target.getPageNumber() != page.getNumber())
        {
            return;
        }

        super.drawIfMatching(renderContext, drawable, target);
    }
}
