package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderContext4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.ImageLayer;

/**
 * Renders a style fields.
 */
public class StyleFieldRenderer extends ClipShapeHandler
{
    /**
     * Parse a style.
     *
     * @param drawable      The drawable element.
     * @param renderContext The document render context.
     * @return Annotation2 built from the element's path.
     */
    @Override
    protected Annotation2 createStyle(Element2 drawable, RenderContext4 renderContext)
    {
        // For anything that is not an image layer the result is null, meaning no style for that
        // element.
        ImageLayer content =
                TypeHelper.<ImageLayer>cast(drawable, ImageLayer.class);
        if (content == null)
        {
            return null;
        }

        // The path is built from the layer's points with its own fill rule, so both must be set
        // before the style is created.
        return ShapeTextLayoutUtil.toAnnotation(PathFactory.createPath(content.getPoints(), content.getFillRule()));
    }

    /**
     * Prepare a style.
     *
     * @param renderContext The document render context.
     * @param drawable      The drawable element.
     */
    @Override
    public void prepareFields(RenderContext4 renderContext, Element2 drawable)
    {
    }
}
