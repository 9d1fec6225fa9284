/*
 * Declares a releasable drawing context that exposes the color it paints with.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing4.DrawingColor;

public interface GraphicsContext extends Releasable {

    DrawingColor getCanvas();
}
