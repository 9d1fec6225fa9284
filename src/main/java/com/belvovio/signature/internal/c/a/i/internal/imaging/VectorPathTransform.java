package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.IVectorPathData;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.transform.PointFTransform;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class VectorPathTransform implements FrameOperations
{
    /**
     * MAX_VALUE << 1 is 16777214, used below as the full coordinate range.
     */
    private static final int MAX_VALUE = 8388607; 

    private final IVectorPathData pathData;
    private final int width;
    private final int height;

    public VectorPathTransform(IVectorPathData pathData, int width, int height)
    {
        this.pathData = pathData;
        this.width = width;
        this.height = height;
    }

    /**
     * Generates flip or rotate-flip instructions.
     *
     * @param rotateFlipType Type of the rotate-flip transform.
     */
    @Override
    public final void rotateFlip(int rotateFlipType)
    {
        // The modified state is read before any edit. If the resource was already modified, no
        // snapshot is taken afterwards.
        boolean isLocked = isPathLocked();
        VectorPathRecord[] list = pathData.getPaths();
        // One transform object is reused for every point of every record.
        PointFTransform pt = new PointFTransform(0.0F, 0.0F);
        Point center = PointFTransform.getRotateFlipPoint(MAX_VALUE << 1, MAX_VALUE << 1, rotateFlipType);
        for (VectorPathRecord target : list)
        {
            if (TypeHelper.isInstanceOf(target, BezierKnotRecord.class)) //only knot records contain points
            {
                BezierKnotRecord tgt = (BezierKnotRecord) target;
                Point[] points = tgt.getPoints();
                // Only the first three points of each knot record are read, so each record must
                // hold at least three.
                Point[] newPoints = new Point[3];
                for (int i = 0; i < 3; i++)
                {
                    // Stored points have their components in swapped order. They are swapped
                    // before the transform and swapped back when the rotate-flip center is added.
                    pt.setSource(Point.to_PointF(new Point(points[i].getY(), points[i].getX())));
                    pt.transform(rotateFlipType);
                    Point tmp = Point.round(pt.getResult());
                    newPoints[i] = new Point(tmp.getY() + center.getY(), tmp.getX()  + center.getX());
                }
                tgt.setPoints(newPoints);
            }
        }

        if (!isLocked) refreshPaths();
    }

    /**
     * Scales an image to an absolute size.
     *
     * @param widthTo  Absolute image width in pixels.
     * @param heightTo Absolute image height in pixels.
     * @param mode     Interpolation mode.
     */
    @Override
    public final void scaleTo(int widthTo, int heightTo, int mode)
    {
        // Scaling is not supported here; only rotateFlip and offsetBy change the paths.
        throw new NotImplementedException();
    }

    /**
     * Applies a zooming function.
     *
     * @param scaleX Horizontal scale factor.
     * @param scaleY Vertical scale factor.
     * @param mode   Interpolation mode.
     */
    @Override
    public final void applyScale(double scaleX, double scaleY, int mode)
    {
        throw new NotImplementedException();
    }

    /**
     * Apply image processing effect.
     *
     * @param intens    Processing intensity.
     * @param isLinear  Linear operation flag.
     * @param backColor Background color aka color-key.
     */
    @Override
    public final void applyEffect(float intens, boolean isLinear, Color backColor)
    {
    }

    /**
     * Scales the vectorial content to a limited area of a bounding box.
     *
     * @param targetRect Bounding rectangle to offset with.
     */
    @Override
    public final void offsetBy(Rectangle targetRect)
    {
        boolean isLocked = isPathLocked();
        VectorPathRecord[] list = pathData.getPaths();
        int rng = MAX_VALUE << 1;
        
        // For width 100, target width 50 and target left 25: xFactor is 2 and xOffs is 0.25 * 2 *
        // 16777214 = 8388607. A zero target width or height gives an infinite factor.
        double xFactor = (double)this.width / targetRect.getWidth();
        double yFactor = (double)this.height / targetRect.getHeight();
        double xOffs = ((double)targetRect.getLeft() / (double)this.width) * xFactor * rng;
        double yOffs = ((double)targetRect.getTop() / (double)this.height) * yFactor * rng;
        for (VectorPathRecord target : list)
        {
            if (TypeHelper.isInstanceOf(target, BezierKnotRecord.class)) //only knot records contain points
            {
                BezierKnotRecord tgt = (BezierKnotRecord) target;
                Point[] points = tgt.getPoints();
                Point[] newPoints = new Point[3];
                for (int i = 0; i < 3; i++)
                {
                    Point point = new Point(points[i].getY(), points[i].getX());
                    newPoints[i] = new Point(
                            TypeHelper.toInt((point.getY()*yFactor) - yOffs), 
                            TypeHelper.toInt((point.getX()*xFactor) - xOffs));
                }
                tgt.setPoints(newPoints);
            }
        }

        if (!isLocked) refreshPaths();
    }

    /**
     * Returns false for path data that is not a VectorPathResource, and refreshPaths then does
     * nothing for it.
     */
    private boolean isPathLocked() {
        VectorPathResource res = TypeHelper.tryCast(this.pathData, VectorPathResource.class);
        if (res != null) return res.isModified();

        return false;
    }
    
    private void refreshPaths() {
        VectorPathResource res = TypeHelper.tryCast(this.pathData, VectorPathResource.class);
        if (res != null) res.snapshot();
    }
}
