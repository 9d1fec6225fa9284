/*
 * Passes everything straight to BarcodeLayout and adds no layout or drawing of its own.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class PlainBarcode extends BarcodeLayout {
    public PlainBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, shapeFactory);
    }

    /**
     * Forwards an explicit encode type to the base class instead of relying on the base class's
     * default.
     */
    public PlainBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, ShapeFactory shapeFactory, BaseEncodeType baseEncodeType) {
        super(parameters, text, codeText, resources, shapeFactory, baseEncodeType);
    }
}
