package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.system.MathHelper;

/**
 * Layout with three bars whose widths follow fixed ratios.
 * When auto-sizing, any width left over goes to the space bar.
 */
public class WeightedBarcode extends BarcodeLayout
{
	/**
	 * Bar, space and wide are weighted 5, 1 and 7, which sum to 13.
	 */
	private float barRatio = 5;
	private float wideRatio = 7;
	private float spaceRatio = 1;
	
    public WeightedBarcode(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen)
    {
        super(parameters, codetext, text, codetextParams, gen);
    }

    public WeightedBarcode(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen, BaseEncodeType type)
    {
        super(parameters, codetext, text, codetextParams, gen, type);
    }

    /**
     * Calculate bar widths depending
     * on their weights and AutoSize mode
     */
	@Override
    protected int[] calculateWidths(int elemHeight, int elemWidth, AutoSizeMode mode)
    {
        int delimiter = elemHeight;
        // Without auto-sizing the height is the unit, e.g. height 3 gives 15, 3 and 21.
        int barWidth = TypeHelper.limitToBits(MathHelper.roundToInt(delimiter * barRatio), 14);
        int spaceWidth = TypeHelper.limitToBits(MathHelper.roundToInt(delimiter * spaceRatio), 14);
        int wide = TypeHelper.limitToBits(MathHelper.roundToInt(delimiter * wideRatio), 14);
        if (mode != AutoSizeMode.NONE)
        {
            // The unit is rounded down, so the widths never total more than elemWidth, e.g. 100 gives
            // unit 7 and widths 35, 7 and 49, and the leftover 9 goes to the space.
            delimiter = TypeHelper.limitToBits((int) Math.floor(elemWidth / (barRatio + wideRatio + spaceRatio)), 14);
            barWidth = TypeHelper.limitToBits(MathHelper.roundToInt(delimiter * barRatio), 14);
            spaceWidth = TypeHelper.limitToBits(MathHelper.roundToInt(delimiter * spaceRatio), 14);
            wide = TypeHelper.limitToBits(MathHelper.roundToInt(delimiter * wideRatio), 14);
            if (barWidth + wide + spaceWidth < elemWidth)
            {
                spaceWidth += elemWidth - (barWidth + wide + spaceWidth);
            }
        }
        // Order is bar, space, wide.
        return new int[] { barWidth, spaceWidth, wide };
    }
}
