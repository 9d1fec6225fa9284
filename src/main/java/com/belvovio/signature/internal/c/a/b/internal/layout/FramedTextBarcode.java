/*
 * Computes three text segments for a linear barcode as position pairs: a left area, a middle span
 * and a right area that mirrors the left. Each size is counted in modules of the spec, multiplied
 * by the element's scale and rounded up, with half a module of padding.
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

public class FramedTextBarcode extends LinearBarcodeComponent {
    public FramedTextBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String leftText, String rightText, CodetextParameters textResources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, leftText, rightText, textResources, shapeFactory);
    }

    public FramedTextBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String leftText, String rightText, CodetextParameters textResources, ShapeFactory shapeFactory, BaseEncodeType baseEncodeType) {
        super(parameters, text, codeText, resources, leftText, rightText, textResources, shapeFactory, baseEncodeType);
    }

    @Override
    protected TextSegment2[] getTextPositions(LayoutContext actions) {
        int charSize = actions.getSpec().getModuleSize();
        Element2 element = actions.getElement();
        // The padding is half a module but at least 1, so module size 1 still gets padding. Module
        // size 0 would make the division on the next line throw.
        int charSize2 = MathUtil.max(1, charSize / 2);
        // Takes the element width in whole modules, subtracts 5, halves it, scales it and adds the
        // padding. Width 190, module 2 and scale 1 give 1 + ceil(2 * 90 / 2) = 91.
        int right = charSize2 + TypeHelper.toInt(MathUtil.ceil((double) (charSize * ((element.getWidth() / charSize) - 5) / 2.0f * element.getScale())), 14);
        // The spacing is excluded, so the right segment ends at the symbol's edge.
        int fullWidth = element.getScaledWidth() - element.getSpacing();
        // The left segment is padding plus 10 modules, the middle is padding plus 4 modules from
        // right, and the right segment mirrors the left. With module 2, scale 1, width 190 and
        // fullWidth 200 this gives [0,21], [91,100] and [179,200].
        return new TextSegment2[]{new TextSegment2(0, charSize2 + TypeHelper.toInt(MathUtil.ceil((double) (10 * charSize * element.getScale())), 14)), new TextSegment2(right, charSize2 + right + TypeHelper.toInt(MathUtil.ceil((double) (4 * charSize * element.getScale())), 14)), new TextSegment2(fullWidth - charSize2 - TypeHelper.toInt(MathUtil.ceil((double) (10 * charSize * element.getScale())), 14), fullWidth)};
    }
}
