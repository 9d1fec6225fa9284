/*
 * Serialises the per-index values of a GraphicsPath2, read through the inherited getCount, getX,
 * getY and getWeight, into one text string. Each index becomes up to three comma-prefixed
 * percentages of a given size, with entries separated by semicolons.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.text2.GraphicsPath2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class PathDataFormatter
    extends GraphicsPath2.PathIndexMap {
    private static final CultureInfo2 englishLocale = new CultureInfo2("en-us");

    /**
     * Creates a new instance of the PathDataFormatter class.
     *
     * @param ci The path.
     */
    public PathDataFormatter(GraphicsPath2 ci) {
        super(ci);
    }

    /**
     * Scales coord to a percentage of size, rounds to 4 decimals and formats with the en-us
     * culture so the decimal point is '.': coord 25 of size 200 gives 12.5.
     */
    private static String formatPercent(float coord, float size) {
        return DoubleHashes.format(MathUtils.round((double) ((float) (coord * 100f / size)), 4), "R", englishLocale);
    }

    /**
     * Builds path string representation based on control points coordinates.
     *
     * @param size The size that the coordinates are expressed as percentages of.
     * @return The text string.
     */
    public String buildPathData(float size) {
        TextBuilder2 sb = new TextBuilder2();

        int count = getCount();

        int i = 0;
        while (i < count) {
            float x = getX(i);
            float y = getY(i);
            float weight = getWeight(i);

            // An x of -1, a y of 0 and a weight of 0 count as absent; a bare comma keeps the slot
            // when a later value is present, so x=-1, y=0, weight=10 at size 100 gives ",,,10".
            if (x != -1) {
                sb.append(StringFormatter.concat(new Object[]{',', formatPercent(x, size)}));
            } else if ((y != 0) || (weight != 0)) {
                sb.appendChar(',');
            }
            if (y != 0) {
                sb.append(StringFormatter.concat(new Object[]{',', formatPercent(y, size)}));
            } else if (weight != 0) {
                sb.appendChar(',');
            }
            if (weight != 0) {
                sb.append(StringFormatter.concat(new Object[]{',', formatPercent(weight, size)}));
            }
            // Adds a separator unless the last character already is one, so an index with nothing
            // written adds no extra ';'.
            if ((sb.length() == 0) || (sb.charAt(sb.length() - 1) != ';')) {
                sb.appendChar(';');
            }
            i += 1;
        }
        // Trailing separators are trimmed, so two indices with x 50 and 25 at size 100 give
        // ",50;,25".
        return StringFormatter.trimEnd(sb.toString(), new char[]{';'});
    }

}
