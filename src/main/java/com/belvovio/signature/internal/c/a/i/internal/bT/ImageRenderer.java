/*
 * Draws a CMX image object. The size comes from the spec's bounding-box width and the first raster
 * image's aspect ratio, and the position comes from the box location. A spec with an identity
 * matrix is drawn directly. Any other matrix is converted and passed to addPath before the draw,
 * and applyStyles is called afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.bT;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.render.ObjectRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.RenderContext;
import com.belvovio.signature.internal.cmx.codec.MatrixUtil;

public class ImageRenderer extends ObjectRenderer<CmxImageSpec>
{
    public ImageRenderer(CmxImageSpec spec)
    {
        super(spec);
    }

    @Override
    public void render(RenderContext renderer)
    {
        RectangleF bbox = this.spec.getBoundBox();
        float width = bbox.getWidth();
        CmxRasterImage image1 = this.spec.getImages()[0];
        // Height keeps the first image's aspect ratio, and masking with 4294967295L reads both
        // dimensions as unsigned 32-bit values. For example, width 100 and an image of 200 by 50
        // give height 25.
        float height = width * (image1.getHeight() & 4294967295L) / (image1.getWidth() & 4294967295L);
        PointF location = bbox.getLocation();
        PointF imageLocation;
        if (this.spec.isCmx3Image())
        {
            imageLocation = new PointF(location.getX(), location.getY());
        }
        else
        {
            // Outside the CMX3 case the image origin's y is reduced by the computed height, so a
            // box at y 300 with height 25 draws from y 275.
            imageLocation = new PointF(location.getX(), location.getY() - height);
        }

        if (this.spec.getMatrix().isIdentity())
        {
            renderer.drawImage(imageLocation, new SizeF(width, height), this.spec);
        }
        else
        {
            renderer.addPath(MatrixUtil.toAffineTransform(this.spec.getMatrix()));
            renderer.drawImage(imageLocation, new SizeF(width, height), this.spec);
            renderer.applyStyles();
        }
    }
}
