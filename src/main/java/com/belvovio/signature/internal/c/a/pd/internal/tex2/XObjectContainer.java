package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;

/**
 * XObjectContainer wraps a XObjectReference.
 */
class XObjectContainer extends HBox
{
    XObjectContainer(CharMetrics chm, ImageResource res)
    {
        super();

        width = chm.getWidth();
        height = chm.getHeight();
        depth = chm.getDepth();
        // Example: a 100-pixel-wide image at 72 dpi gets a width of 100 * 65781.76 = 6578176.
        final double ptFactor = 65781.76;

        Size2 size = res.getSizeAt(chm.getCharCode());

        // no dimensions given: use the image size at its resolution
        if (chm.getWidth() == 0 && chm.getHeight() == 0 && chm.getDepth() == 0)
        {
            width = (int) (size.getWidth() * ptFactor * 72 / res.getXResolution());
            height = (int) (size.getHeight() * ptFactor * 72 / res.getYResolution());
        }
        // width from height + depth, keeping the aspect ratio
        else if (chm.getWidth() == 0)
            width = (chm.getHeight() + chm.getDepth()) * size.getWidth() / size.getHeight();
        // height from width, keeping the aspect ratio
        else if (chm.getHeight() == 0 && chm.getDepth() == 0)
            height = chm.getWidth() * size.getHeight() / size.getWidth();

        // The reference is the only child; getTail and write both read child 0.
        ensureChildren().add(new XObjectReference(this, res, chm.getCharCode()));
    }

    @Override MathNode getTail()
    {
        return (MathNode) ensureChildren().get(0);
    }

    @Override void write(ContentWriter writer)
    {
        ((MathNode) ensureChildren().get(0)).write(writer);
    }
}
