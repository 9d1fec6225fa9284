/*
 * Renderer for EMF+ records that starts the device with an identity world transform and puts
 * baseTransform on the page transform instead.
 */
package com.belvovio.signature.internal.rendering6;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

/**
 * EMF plus renderer.
 */
public class EmfPlusRenderer extends AbstractRenderer {

    public EmfPlusRenderer(GraphicsContext surface, Matrix2 initialTransform) {
        super(surface, initialTransform);

        // Initialize Device.
        device.setTransform(Matrix2.IDENTITY.copy());
        device.setPageTransform(Matrix2.wrap(baseTransform));
    }

}
