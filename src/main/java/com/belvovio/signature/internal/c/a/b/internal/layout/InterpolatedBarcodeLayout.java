/*
 * Replaces the single bar value with one value per code in the text, so that several codes share
 * the bar area. Codes are split on whitespace, or on semicolons when whitespace gives only one
 * piece, and empty pieces are not counted. Outside INTERPOLATION each value is the height times
 * the aspect ratio. In INTERPOLATION the width is split evenly, and the remainder is handed out
 * one unit at a time starting from the first code.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class InterpolatedBarcodeLayout extends BarcodeLayout {
    public InterpolatedBarcodeLayout(BarcodeParameters parameters, String text, String caption, CodetextParameters codeText, ShapeFactory resources)
    {
        super(parameters, text, caption, codeText, resources);
    }



    @Override
    protected int[] calculateWidths(int height, int width, AutoSizeMode mode)
    {
        // createRun passes spec.getValues() as height and the remaining bar height as width.
        int lineWidth = TypeHelper.toInt(MathUtil.round(height * parameters.getAspectRatio()), 14);

        String[] codes = StringHelper.splitWhitespace(text);
        if (codes.length == 1)
        {
            // Fall back to semicolon-separated codes
            codes = StringHelper.splitByChar(text, ';');
        }

        int count = codes.length;
        for (int i = 0; i < codes.length; i++)
        {
            if (StringHelper.isNullOrEmpty(codes[i]))
                count--;
        }



        if (mode == AutoSizeMode.INTERPOLATION)
            lineWidth = TypeHelper.toInt(MathUtil.floor((float)width / count), 14);


        int[] widths = new int[count];
        for (int i = 0; i < count; i++)
            widths[i] = lineWidth;


        if (mode == AutoSizeMode.INTERPOLATION)
        {
            int totalWidth = 0;
            for (int i = 0; i < widths.length; i++)
            {
                totalWidth += widths[i];
            }

            int remaining = width - totalWidth;
            for (int i = 0; remaining > 0; i++)
            {
                // e.g. width 10 over 3 codes gives 3 each, a total of 9, and the one unit left
                // over makes {4, 3, 3}.
                widths[i % count]++;
                remaining--;
            }
        }

        return widths;
    }
}
