/*
 * Read-only rendering settings: an object format, two effects modes given as ints, a fill style
 * and a map of render results for each shape.
 */
package com.belvovio.signature.internal.c.a.w;

import java.util.Map;
import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

interface RenderingOptions {
    ObjectFormat getObjectFormat();
    int getDmlEffectsRenderingMode();
    int getDml3DEffectsRenderingMode();
    FillStyle2 getFillStyle();
    Map<ShapeBase, RenderResult> getRenderResults();
}
