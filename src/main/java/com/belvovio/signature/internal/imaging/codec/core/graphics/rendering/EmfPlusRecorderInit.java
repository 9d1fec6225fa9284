package com.belvovio.signature.internal.imaging.codec.core.graphics.rendering;

import com.belvovio.signature.internal.imaging.codec.core.graphics.draw.DrawingSurface;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

/**
 * Provides methods to render advanced metafiles.
 *
 */
public class EmfPlusRecorderInit extends RenderingContext
{

    /**
     * Initializes a new instance of the <see cref="EmfPlusRecorderInit"/> class.
     *
     * @param canvas
     *            The canvas on which to paint.
     * @param baseTransform
     *            The base transform.
     */
    public EmfPlusRecorderInit(DrawingSurface canvas, Matrix2 baseTransform)
    {
        super(canvas, baseTransform);

        // After the base setup, the device matrix is reset to identity and the base transform is
        // given to the device through setTransform5.
        device.setTransformMatrix(Matrix2.IDENTITY.copy());
        device.setTransform5(Matrix2.wrap(this.baseTransform));
    }
}
