/*
 * Declares a ThreeSegmentBarcode subclass that adds nothing. Its constructor hands both code text,
 * display text and parameter sets, plus the shape factory, straight to the base class.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class StackedBarcodeC extends ThreeSegmentBarcode
{
    public StackedBarcodeC(BarcodeParameters parameters, String codetext1, String text1, CodetextParameters codetextParams1,
    		String codetext2, String text2, CodetextParameters codetextParams2, ShapeFactory gen)
    {
        super(parameters, codetext1, text1, codetextParams1, codetext2, text2, codetextParams2, gen);
    }
}
