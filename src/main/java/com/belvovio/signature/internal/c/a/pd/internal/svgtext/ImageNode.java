/*
 * Render node that draws stored image bytes into a fixed rectangle, which is converted by
 * LengthConverter at draw time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;

public class ImageNode extends RenderNode
{
    private byte[] imageData;
    private Rectangle2 bounds = new Rectangle2();
    private Matrix2 transform;

    public ImageNode(byte[] imageData, Rectangle2 bounds, Matrix2 transform)
    {
        this.imageData = imageData;
        // The given rectangle is copied into this node's own instance rather than kept by
        // reference.
        bounds.copyTo(this.bounds);
        this.transform = transform;
    }

    @Override
    public void render(RenderingContext context)
    {

        // The transform is pushed only when isAffine() reports false, and restore runs under the
        // same test, so save and restore on the graphics stay paired.
        if (!transform.isAffine())
        {
            context.getGraphics().save();
            context.getGraphics().getTransform().transform(transform);
        }
        context.getGraphics().drawImage(imageData, 6,
                LengthConverter.convert(bounds.copy()).copy());

        if (!transform.isAffine())
        {
            context.getGraphics().restore();
        }
    }

    @Override
    public Rectangle2 getBounds()
    {
        return bounds;
    }
}
