/*
 * Places three text segments for a layout built on LinearBarcodeComponent, working in the
 * element's scaled pixels with the spec value as the unit. The first segment runs from the left
 * edge to the quiet size plus three units. The second starts at a gap derived from the bar width
 * and spans four units. The third ends at the scaled width minus spacing.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.core.engine.barcode.internal.text.TextSegment2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class ThreeSegmentLayout extends LinearBarcodeComponent {
    public ThreeSegmentLayout(BarcodeParameters parameters, String s, String tableCaption, CodetextParameters caption1, String caption2, String caption3, CodetextParameters caption, ShapeFactory shapeFactory)
    {
        super(parameters, s, tableCaption, caption1, caption2, caption3, caption, shapeFactory);
    }

    public ThreeSegmentLayout(BarcodeParameters parameters, String s, String tableCaption, CodetextParameters caption1, String caption2, String caption3, CodetextParameters caption, ShapeFactory shapeFactory, BaseEncodeType encoder)
    {
        super(parameters, s, tableCaption, caption1, caption2, caption3, caption, shapeFactory, encoder);
    }



    @Override
    protected TextSegment2[] getTextPositions(LayoutContext context) {
        int offset = context.getSpec().getValues();

        // The quiet size is half the spec value but at least 1, so values 1 and 2 both give 1.
        int quietSize = MathUtil.max(1, offset / 2);
        int barSize = context.getElement().getWidth() / offset - 5;
        // e.g. with value 2, scale 1, width and scaled width 200 and spacing 10: barSize is 95 and
        // gap is 96, giving segments (0, 7), (96, 104) and (183, 190).
        int gap = quietSize + TypeHelper.toInt(MathUtil.ceiling((double)(offset * barSize / 2.0f * context.getElement().getScale())), 14);
        int barAreaStart = quietSize;
        int barAreaEnd = context.getElement().getScaledWidth() - context.getElement().getSpacing();
        TextSegment2 segment1 = new TextSegment2(0, barAreaStart + TypeHelper.toInt(MathUtil.ceiling((double)(3 * offset * context.getElement().getScale())), 14));
        TextSegment2 segment2 = new TextSegment2(gap, gap + TypeHelper.toInt(MathUtil.ceiling((double)(4 * offset * context.getElement().getScale())), 14));
        TextSegment2 segment3 = new TextSegment2(quietSize + barAreaEnd - TypeHelper.toInt(MathUtil.floor(4 * offset * context.getElement().getScale()), 14), barAreaEnd);
        return new TextSegment2[] { segment1, segment2, segment3 };
    }
}
