/*
 * Computes the widths of a bar layout's entries, one per whitespace-separated token of the text.
 * The first entry is wide, followed by groups of three single-module entries and another wide
 * entry. The wide width comes from the aspect ratio, or is fitted to totalWidth when auto-sizing.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class DataBarLayout extends BarcodeLayout {
    public DataBarLayout(BarcodeParameters value, String value2, String value3, CodetextParameters value4, ShapeFactory value5) {
        super(value, value2, value3, value4, value5);
    }

    public DataBarLayout(BarcodeParameters value, String value2, String value3, CodetextParameters value4, ShapeFactory value5, BaseEncodeType value6) {
        super(value, value2, value3, value4, value5, value6);
    }

    @Override
    protected int[] calculateWidths(int moduleWidth, int totalWidth, AutoSizeMode autoSize) {
        int moduleWidthCopy = moduleWidth;
        int count = StringHelper.splitWhitespace(this.text).length;
        int firstWidth = TypeHelper.castToInt(MathUtil.round((float)moduleWidth * parameters.getDataBar().getAspectRatio()), 14);
        if (autoSize != AutoSizeMode.NONE)
        {
            // Counts the wide entries: index 0 plus one per group of four. With 5 tokens,
            // totalWidth 100 and moduleWidth 2, groupCount is 2 and firstWidth is (100 - 3*2)/2 =
            // 47.
            int groupCount = 1 + (count - 1) / 4;
            firstWidth = (totalWidth - (count - groupCount) * moduleWidthCopy) / groupCount;
            if (autoSize == AutoSizeMode.NEAREST)
            {
                // NEAREST keeps the wide width at no less than 34 modules, even when that
                // overshoots totalWidth.
                firstWidth = (firstWidth < moduleWidth * 34) ? moduleWidth * 34 : firstWidth;
            }
        }
        int[] widths = new int[count];
        widths[0] = firstWidth;
        // Fills four entries per pass, so count must be 1 plus a multiple of 4 to stay in bounds;
        // the example gives [47, 2, 2, 2, 47].
        for (int j = 1; j < count; j += 4)
        {
            widths[j] = moduleWidthCopy;
            widths[j + 1] = moduleWidthCopy;
            widths[j + 2] = moduleWidthCopy;
            widths[j + 3] = firstWidth;
        }

        if (autoSize == AutoSizeMode.INTERPOLATION)
        {
            int sum = 0;
            for (int k = 0; k < count; k++)
            {
                sum += widths[k];
            }

            // Spread the leftover width one unit at a time over the widths.
            int pos = 0;
            // With totalWidth 101 in the example, the remainder is 1 and widths[0] becomes 48; a
            // negative remainder leaves the widths unchanged.
            int remaining = totalWidth - sum;
            for (int remainingCopy = remaining; remainingCopy > 0; remainingCopy--)
            {
                widths[pos % count]++;
                pos++;
            }
        }

        return widths;
    }
}
