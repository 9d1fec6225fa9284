/*
 * Computes two text segments for a linear barcode as position pairs. A left area runs from 0 to
 * the padding plus 3 modules, and a right area ends at the symbol's edge and reaches back the
 * padding plus 5 modules. Each size is in modules multiplied by the element's scale and rounded
 * up.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.vendor.barcode.core.internal.text.TextSegment2;

public class TwoSidedTextBarcode extends LinearBarcodeComponent {
    public TwoSidedTextBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String leftText, String rightText, CodetextParameters textResources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, leftText, rightText, textResources, shapeFactory);
    }

    public TwoSidedTextBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String leftText, String rightText, CodetextParameters textResources, ShapeFactory shapeFactory, BaseEncodeType baseEncodeType) {
        super(parameters, text, codeText, resources, leftText, rightText, textResources, shapeFactory, baseEncodeType);
    }

    @Override
    protected TextSegment2[] getTextPositions(LayoutContext actions) {
        int charSize = actions.getSpec().getModuleSize();
        // The padding is half a module with a floor of 1, so a 1-unit module still gets padding.
        int charSize2 = MathUtil.max(1, charSize / 2);
        Element2 element = actions.getElement();
        // The spacing is excluded so the right segment ends where the symbol ends.
        int fullWidth = element.getScaledWidth() - element.getSpacing();
        // With module 2, scale 1 and fullWidth 200, the left segment is [0,7] and the right
        // segment is [200 - 1 - 10, 200] = [189,200].
        return new TextSegment2[]{new TextSegment2(0, charSize2 + TypeHelper.toInt(MathUtil.ceil((double) (charSize * 3 * element.getScale())), 14)), new TextSegment2(fullWidth - charSize2 - TypeHelper.toInt(MathUtil.ceil((double) (5 * charSize * element.getScale())), 14), fullWidth)};
    }
}
