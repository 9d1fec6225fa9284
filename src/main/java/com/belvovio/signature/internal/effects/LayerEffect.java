/*
 * Contract for a layer effect: a type id, a render step that maps a pixel array and rectangle to a
 * new pixel array and rectangle, descriptor write-back, and enabled, blend-mode and opacity
 * values.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface LayerEffect {
    int getTypeId();
    Pair<int[], Rectangle2> apply(int[] input, RenderState renderState, Rectangle2 initialRect, Point2 relativePoint, Point2 actualPoint, PsdLayer prevLayer);
    void writeToDescriptor();
    boolean isEnabled();
    long getBlendMode();
    byte getOpacity();
}
