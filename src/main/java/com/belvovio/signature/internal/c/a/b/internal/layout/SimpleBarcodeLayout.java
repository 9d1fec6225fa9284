/*
 * Uses BarcodeLayout unchanged: one bar value equal to the remaining height, no chained part, and
 * fonts chosen as the base class decides. Only the constructor is added.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class SimpleBarcodeLayout extends BarcodeLayout {
    public SimpleBarcodeLayout(BarcodeParameters parameters, String text, String caption, CodetextParameters codeText, ShapeFactory resources)
    {
        super(parameters, text, caption, codeText, resources);
    }
}
