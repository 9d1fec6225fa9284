/*
 * Serialises per-point position data from the inherited index map into semicolon-separated
 * entries. Each entry can start with a bracketed label and an integer taken from the point's style
 * triple. These are followed by comma-led x, y and weight values, written as percentages of a
 * caller-supplied total. Points in the inherited excluded-index list are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.foundation.rendering.PathIndexMap;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.List;

class GlyphOffsetsFormatter extends PathIndexMap {

    private static CultureInfo2 culture = new CultureInfo2("en-us");
    private boolean includeLabels = false;

    public GlyphOffsetsFormatter(PathData data, int fillPathLength, boolean includeLabels) {
        this(data, fillPathLength, includeLabels, null);
    }

    public GlyphOffsetsFormatter(PathData data, int fillPathLength, boolean includeLabels, List<Integer> excludeList) {
        super(data, fillPathLength, excludeList);

        this.includeLabels = includeLabels;
    }

    /**
     * Returns a percentage rounded to four places: 5 of 12 gives 41.666…, written as 41.6667. The
     * expression is evaluated entirely in float, so a zero total yields infinity or NaN rather
     * than an exception.
     */
    private static String formatRatio(float numerator, float total) {
        double value = numerator * 100 / total;
        return DoubleParser.formatDouble(MathHelper.round(value, 4), "R", culture);
    }

    public String format(float total) {
        return formatPositions(total, null);
    }

    public String formatPositions(float total, List<Integer> excludeList) {
        TextBuilder2 result = new TextBuilder2();
        for (int i = 0; i < getPointCount(); i++) {
            if (getExcludedIndices() != null && getExcludedIndices().contains(i))
                continue;
            PathData.Triple style = getStyle(i);
            // Style (2,1) writes "(2)", style (1,3) writes "(1:3)" and style (1,1) writes no
            // bracket. A third value of -1 or less writes no integer.
            if (includeLabels && style != null) {
                if (style.first() != 1 || style.second() != 1) {
                    result.append(StringHelper.concat(new Object[]{"(", Integer.valueOf(style.first())}));
                    if (style.second() != 1)
                        result.append(StringHelper.concat(new Object[]{":", Integer.valueOf(style.second())}));
                    result.append(")");
                }

                if (style.third() > -1)
                    result.appendInt(style.third());
            }

            float dx, dy, dw;
            dx = this.getX(i);
            dy = this.getY(i);
            dw = this.getWeight(i);

            // An x of -1 means the value is absent. Empty fields appear only as placeholders
            // before a later field: x=-1, y=0, weight 5 and total 10 give ",,,50".
            if (dx != -1)
                result.append(StringHelper.concat(new Object[]{Character.valueOf(','), formatRatio(dx, total)}));
            else if (dy != 0 || dw != 0)
                result.append(',');

            if (dy != 0)
                result.append(StringHelper.concat(new Object[]{Character.valueOf(','), formatRatio(dy, total)}));
            else if (dw != 0)
                result.append(',');

            if (dw != 0)
                result.append(StringHelper.concat(new Object[]{Character.valueOf(','), formatRatio(dw, total)}));

            result.append(';');
        }

        // Strips every trailing ';', which drops the last separator and any trailing empty
        // entries.
        return StringHelper.trimEnd(result.toString(), new char[]{';'});
    }
}
