package com.belvovio.signature.internal.c.a.i.internal.bounds.impl;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.internal.bounds.BoundaryIdentifier;

/**
 * Implements identification of bounds of the element of CmxImageSpec type.
 */
public class ImageBoundaryIdentifier extends BoundaryIdentifier<CmxImageSpec> {
    public ImageBoundaryIdentifier(CmxImageSpec spec) {
        super(spec);
    }

    /**
     * Calculate the bounds of this instance.
     *
     * @param outline The outline.
     * @param minPoint The minimum point.
     * @param maxPoint The maximum point.
     * @param found True, if it is found.
     */
    @Override
    public void accumulateBounds(CmxOutline outline, PointF[] minPoint, PointF[] maxPoint, boolean[] found) {
        // Needs at least one image. The box width is kept and the height follows the first image's
        // aspect ratio: width 100 with a 200 x 50 image gives 25.
        float width = spec.getBoundBox().getWidth();
        CmxRasterImage firstImage = spec.getImages()[0];
        // Image dimensions are unsigned, so they are widened without sign.
        float height = width * (firstImage.getHeight() & 0xFFFFFFFFL) / (firstImage.getWidth() & 0xFFFFFFFFL);

        // The corners span from Y - height up to Y. They are transformed before measuring, so
        // rotation or skew is included.
        PointF[] points = new PointF[4];
        points[0] = new PointF(spec.getBoundBox().getX(), spec.getBoundBox().getY() - height);
        points[1] = new PointF(points[0].getX() + width, points[0].getY());
        points[2] = new PointF(points[1].getX(), points[1].getY() + height);
        points[3] = new PointF(points[0].getX(), points[2].getY());

        spec.getMatrix().transformPoints(points);

        // Image corners are not widened by any outline stroke.
        for (PointF point : points) {
            expandMax(minPoint, point.getX(), point.getY(), 0);
            expandMin(maxPoint, point.getX(), point.getY(), 0);
        }

        found[0] = true;
    }
}
