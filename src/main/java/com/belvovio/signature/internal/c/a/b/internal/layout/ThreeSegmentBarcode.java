/*
 * Computes three text segments for a linear barcode as position pairs. The left area is padding
 * plus 3 modules, the middle is 4 modules wide, and the right area is 4 modules wide but starts a
 * padding past that mark. Each size is in modules multiplied by scale and rounded up.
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

public class ThreeSegmentBarcode extends LinearBarcodeComponent {
    public ThreeSegmentBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String leftText, String rightText, CodetextParameters textResources, ShapeFactory shapeFactory) {
        super(parameters, text, codeText, resources, leftText, rightText, textResources, shapeFactory);
    }

    public ThreeSegmentBarcode(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String leftText, String rightText, CodetextParameters textResources, ShapeFactory shapeFactory, BaseEncodeType baseEncodeType) {
        super(parameters, text, codeText, resources, leftText, rightText, textResources, shapeFactory, baseEncodeType);
    }

    @Override
    protected TextSegment2[] getTextPositions(LayoutContext actions) {
        int charSize = actions.getSpec().getModuleSize();
        // The padding is half a module, floored at 1. A module size of 0 would make the division
        // on the next line throw.
        int charSize2 = MathUtil.max(1, charSize / 2);
        Element2 element = actions.getElement();
        // The bracketing differs from the other layouts, but the value is the same: whole modules
        // of the width minus 5, times the module, halved, scaled and padded. Width 190, module 2
        // and scale 1 give 91.
        int right = charSize2 + TypeHelper.toInt(MathUtil.ceil((double) (((((element.getWidth() / charSize) - 5) * charSize) / 2.0f) * element.getScale())), 14);
        // The spacing is excluded so the last segment ends at the symbol's edge.
        int fullWidth = element.getScaledWidth() - element.getSpacing();
        // The right segment's start adds the padding instead of subtracting it. With module 2,
        // scale 1 and fullWidth 200, the segments are [0,7], [91,99] and [193,200].
        return new TextSegment2[]{new TextSegment2(0, charSize2 + TypeHelper.toInt(MathUtil.ceil((double) (charSize * 3 * element.getScale())), 14)), new TextSegment2(right, right + TypeHelper.toInt(MathUtil.ceil((double) (4 * charSize * element.getScale())), 14)), new TextSegment2(charSize2 + fullWidth - TypeHelper.toInt(MathUtil.ceilFloat(((float) (4 * charSize)) * element.getScale()), 14), fullWidth)};
    }
}
