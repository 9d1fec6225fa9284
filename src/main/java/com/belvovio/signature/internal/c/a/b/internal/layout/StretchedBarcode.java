/*
 * Computes five widths for a stretched layout: a short delimiter, three delimiters equal to the
 * element height, then another short delimiter. The AutoSize mode decides the short width.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.system.MathHelper;

/**
 * Stretched barcode
 */
public class StretchedBarcode extends BarcodeLayout
{
    public StretchedBarcode(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen)
    {
        super(parameters, codetext, text, codetextParams, gen);
    }

    /**
     * Passes an explicit encode type to the base class, which the other constructor does not.
     */
    public StretchedBarcode(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen, BaseEncodeType type)
    {
        super(parameters, codetext, text, codetextParams, gen, type);
    }

    /**
     * Calculate widths for delimiters depending on Autosize mode 
     */
	@Override
    protected int[] calculateWidths(int elemHeight, int elemWidth, AutoSizeMode mode)
    {
        int delimiter = elemHeight;
        // With NONE the short width is the element height times the DataBar aspect ratio, rounded
        // and passed through limitToBits with 14.
        int shortDelimiter = TypeHelper.limitToBits(MathHelper.roundToInt(elemHeight * parameters.getDataBar().getAspectRatio()), 14);
        if (mode != AutoSizeMode.NONE)
        {
            // Auto modes split what the three delimiters leave between the two short widths. Width
            // 200 and height 4 give (200 - 12) / 2 = 94.
            shortDelimiter = (elemWidth - 3 * delimiter) / 2;
            if(mode == AutoSizeMode.NEAREST)
            {
                // NEAREST raises the short width to at least 33 element heights, which is 132 in
                // that example, even when the total then exceeds elemWidth.
                shortDelimiter = shortDelimiter < elemHeight * 33 ? elemHeight * 33 : shortDelimiter;
            }
        }
        int[] widths = new int[] { shortDelimiter, delimiter, delimiter, delimiter, shortDelimiter };
        if (mode == AutoSizeMode.INTERPOLATION)
        {
            int total = 0;
            for (int i = 0; i < widths.length; i++)
            {
                total += widths[i];
            }
            // Spread the remaining space over the bars one pixel at a time
            int index = 0;
            // Pixels left over are handed out in order starting at the first width. Width 201 and
            // height 4 give 94, 4, 4, 4, 94, totalling 200, so the first short width becomes 95.
            for (int rest = elemWidth - total; rest > 0; rest--)
            {
                widths[index % widths.length]++;
                index++;
            }
        }
        return widths;
    }
}
