/*
 * Plots integer-coordinate points straight into a frame's pixels as a PointConsumer, while the
 * double-coordinate overload throws NotSupportedException2. The constructor rejects a null frame,
 * then builds a path writer and a shape writer over that same frame.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framepoints;

import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.NotSupportedException2;
import com.belvovio.signature.internal.tiff5.TiffFrame3;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framewriters.FramePathWriter;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framewriters.FrameShapeWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;

public class FrameVisitor implements PointConsumer
{
    private final TiffFrame3 frame;
    private final FramePathWriter pathWriter;
    private final FrameShapeWriter shapeWriter;

    /**
     * The null check runs before the writers are built, so their own null checks never see null
     * from here.
     */
    public FrameVisitor(TiffFrame3 frame) {
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }
        this.frame = frame;
        this.pathWriter = new FramePathWriter(frame);
        this.shapeWriter = new FrameShapeWriter(frame);
    }

    @Override
    public final void plot(int x, int y, int color) {
        this.frame.setPixel(x, y, color);
    }

    /**
     * Fractional coordinates are refused outright; callers have to use the int overload.
     */
    @Override
    public final void plot(double x, double y, int color) {
        throw new NotSupportedException2();
    }
}
