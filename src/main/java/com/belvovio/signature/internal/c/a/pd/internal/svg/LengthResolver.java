/*
 * Converts SVG length strings to user units. splitUnit separates the number from a two-character
 * or percent suffix. computeLength scales the number by a per-suffix factor and, for percentages
 * or single values, multiplies it by the viewport width, height or normalised diagonal. Results
 * for absolute values are cached by their raw string, so one instance shares them across every
 * property and node that uses it. The viewport comes from the argument when that is non-empty and
 * otherwise from the viewportWidth and viewportHeight fields, which must be set before such
 * percentages are resolved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * Utility methods for converting numeric values of distance
 * measurements expressed in length units to user system units.
 */
class LengthResolver {
    /**
     * Keyed by the value string alone, so an entry stored for one property or node is returned for
     * any other; font-relative, percent and single-value results are never stored.
     */
    private final Map<String, Float> cache = new HashMap<String, Float>();
    /**
     * Property IDs whose percentages scale by the viewport width; heightProps and diagonalProps do
     * the same for height and diagonal, and an ID found in several lists is scaled by each of
     * them.
     */
    private final List<String> widthProps = new LinkedList<String>(Arrays.asList("", "width"));
    private final List<String> heightProps = new LinkedList<String>(Arrays.asList("", "height"));
    private final List<String> diagonalProps = new LinkedList<String>(Arrays.asList(""));

 
    // Width of SVG viewport in user units.
    public float getViewportWidth() {
        return viewportWidth;
    }

    public void setViewportWidth(float value) {
        viewportWidth = value;
    }

    /**
     * Both start at zero, so percentages resolved against these fields come out as 0 until they
     * are set.
     */
    private float viewportWidth = 0, viewportHeight = 0;

    // Height of SVG viewport in user units.
    public float getViewportHeight() {
        return viewportHeight;
    }

    public void setViewportHeight(float value) {
        viewportHeight = value;
    }

    // Unit suffixes, indexed by the conversion switch in computeLength.
    private static final ElementTagIndex units = new ElementTagIndex("", "", "", "", "", "%", "", "", "mm", "");

    /**
     * Passes an empty viewport, so any percentage scaling falls back to the viewportWidth and
     * viewportHeight fields.
     */
    float resolveLength(String value, String propertyID, SvgNode currentNode) {
        return resolveLengthIn(value, propertyID, currentNode, SizeF2.EMPTY.duplicate());
    }

    /*
     * Converts numeric values of distance measurements expressed
     * in SVG length units to user system units.
     */
    float resolveLengthIn(String value, String propertyID, SvgNode currentNode, SizeF2 viewport) {
        return computeLength(value, propertyID, currentNode, viewport, false);
    }

    /**
     * The cache lookup comes first, so a hit skips parsing and all viewport scaling, even when
     * isSingleValue is true. Otherwise, with isSingleValue false, only percent values are
     * multiplied by the viewport extent over 100. With it true, the number is divided by 100 for
     * percentages or by 0.75 otherwise, and then multiplied by the matching extents.
     */
    float computeLength(String value, String propertyID, SvgNode currentNode, SizeF2 viewport, boolean isSingleValue) {
        CultureInfo2 culture = new CultureInfo2("");
        if (cache.containsKey(value))
            return cache.get(value);

        try {
            String[] out = new String[]{StringHelper.EMPTY};
            float length = splitUnit(value, out);
            String unit = out[0];
            // Single values depend on the viewport, so they are never cached.
            boolean useCache = !isSingleValue;
            // A suffix whose index matches no case leaves the number as parsed.
            switch (units.indexOf(unit)) {
                case 0:
                    // Indexes 0 and 1 both scale by 0.75, while index 2 passes the number through
                    // unchanged.
                    length *= 0.75F;
                    break;
                case 1:
                    length *= 0.75F;
                    break;
                case 2:
                    break;
                case 3:
                    // The node's own font-size is resolved and multiplied in, with 1 as the
                    // fallback. It is not done while resolving font-size itself, which keeps the
                    // recursion to one level, and the result depends on the node, so it is not
                    // cached.
                    float originalSize = 1.0F;
                    if (!"font-size".equals(propertyID) && currentNode != null && currentNode.attributes.containsKey("font-size"))
                        originalSize = resolveLength(currentNode.attributes.get("font-size"), "font-size", currentNode);
                    length *= originalSize;
                    useCache = false;
                    break;
                case 4:
                    length /= 4.30554F;
                    break;
                case 5:
                    //It can be a relative percentage.
                    useCache = false;
                    break;
                case 6:
                    length *= 72F;
                    break;
                case 7:
                    length *= 28.346F;
                    break;
                // The mm entry: 10mm becomes 28.346.
                case 8:
                    length *= 2.8346F;
                    break;
                case 9:
                    length *= 12F;
                    break;
            }

            if (useCache)
                cache.put(value, length);
            SizeF2 viewportSize = viewport.isEmpty() ? new SizeF2(viewportWidth, viewportHeight) : viewport.duplicate();
            if (isSingleValue) {
                // Example: "50%" gives 0.5, and for propertyID "width" with a viewport width of
                // 200 the result is 100.
                float result = StringHelper.endsWith(unit, "%")
                        ? length / 100.0F
                        : length / 0.75F;
                if (widthProps.contains(propertyID)) {
                    result *= viewportSize.getWidth();
                }
                if (heightProps.contains(propertyID))
                    result *= viewportSize.getHeight();
                // The diagonal is sqrt(w² + h²) / sqrt(2), rounded to 14 places; a 300 by 400
                // viewport gives 500 / 1.41421, or about 353.55.
                if (diagonalProps.contains(propertyID))
                    result *= TypeConverter.round(MathHelper.sqrt(viewportSize.getWidth() * viewportSize.getWidth() + viewportSize.getHeight() * viewportSize.getHeight()) / MathHelper.sqrt(2.0), 14);
                return result;
            } else {
                // The test is on the raw value, so any value not ending in % returns here with
                // only its unit factor applied.
                if (!StringHelper.endsWith(value, "%"))
                    return length;
                if (widthProps.contains(propertyID))
                    length *= viewportSize.getWidth() / 100.0F;
                if (heightProps.contains(propertyID))
                    length *= viewportSize.getHeight() / 100.0F;
                if (diagonalProps.contains(propertyID))
                    length *= TypeConverter.round(MathHelper.sqrt(viewportSize.getWidth() * viewportSize.getWidth() + viewportSize.getHeight() * viewportSize.getHeight()) / MathHelper.sqrt(2.0), 14) / 100.0F;
                return length;
            }
        } catch (RuntimeException ex1) {
            return 0.0F;
        }
    }

    /**
     * Returns the number and writes the suffix into unit[0]. For strings of three or more
     * characters, the last two are taken as the unit when they don't parse as a float, so "12mm"
     * gives 12 with "mm", while "120" keeps no unit. The result is rounded to 15 places.
     */
    float splitUnit(String value, String[] unit) {
        String unitStr = StringHelper.EMPTY;
        String valueStr = value;
        if (value.length() >= 3) {
            float parsed;
            float[] out = new float[]{0};
            int hasUnit = !FloatUtil.tryParse(StringHelper.trim(StringHelper.substring(value, value.length() - 2, 2), new char[]{}), out) ? 1 : 0;
            parsed = out[0];
            if (hasUnit != 0) {
                unitStr = StringHelper.substring(value, value.length() - 2, 2);
                valueStr = StringHelper.substring(value, 0, value.length() - 2);
            }
        }

        // "50%" first loses "0%" as a two-character unit above; this branch overrides that and
        // restores the value 50 with unit "%".
        if (StringHelper.endsWith(value, "%")) {
            unitStr = StringHelper.substring(value, value.length() - 1, 1);
            valueStr = StringHelper.substring(value, 0, value.length() - 1);
        }

        // Only the text before the first space is parsed, and a space at index 0 does not cut
        // anything.
        int idx = StringHelper.indexOf(valueStr, ' ');
        if (idx > 0)
            valueStr = StringHelper.substring(valueStr, 0, idx);

        unit[0] = unitStr;

        return TypeConverter.round(Decimal2.parse(valueStr, 167, CultureInfo2.invariant()), 15);
    }

    /**
     * Returns size percent of the rectangle's width or height: size 25 of a width of 200 gives 50.
     */
    float percentOf(Rectangle2 in, float size, boolean isWidth) {
        float of = isWidth ? in.getWidth() : in.getHeight();
        return of / 100.0F * size;
    }
}
