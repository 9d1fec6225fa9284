/*
 * Turns SVG length strings such as 12pt, 2em or 50% into floats. It splits off a unit suffix,
 * parses the number, and scales it by a per-unit factor read from ScreenMetrics when the converter
 * is built. Results that do not depend on context are cached under the exact input string.
 * Percentages are resolved against the viewport size from the setters, or against a given size,
 * using width, height or a scaled diagonal chosen by attribute name. An em length uses the parent
 * node's font-size. A parse failure or runtime exception yields 0.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class LengthConverter {

    /**
     * Keyed by the raw input string and holding the unit-scaled value; em and percent results are
     * never stored.
     */
    private final Dictionary2<String, Float> cache = new Dictionary2<String, Float>();
    /**
     * Attribute names whose percentages resolve against the reference width; the next list
     * resolves against the height.
     */
    private final List<String> xAttributeNames = Arrays.asList("x", "width");
    private final List<String> yAttributeNames = Arrays.asList("y", "height");
    /**
     * Percentages for this name resolve against the diagonal divided by the square root of two.
     */
    private final List<String> xyAttributeNames = Collections.singletonList("xy");
    /**
     * Stays 0 until set, so percentages resolved against the viewport give 0 before the size is
     * supplied.
     */
    private float viewportWidth = 0;
    private float pointFactor = ScreenMetrics.getDefaultScale();
    private float percentHeight = ScreenMetrics.getDpi();
    private float widthFactor = ScreenMetrics.getDpcm();
    private float diagonalFactor = ScreenMetrics.getDpmm();
    private float verticalFactor = ScreenMetrics.getDpPica();
    private float fontFactor = ScreenMetrics.getDpPoint();
    private float viewportHeight = 0;

    private static final String emptyUnit = "";
    private static final String pixelUnit = "px";
    private static final String pointUnit = "pt";
    private static final String emUnit = "em";
    private static final String exUnit = "ex";
    private static final String percentUnit = "%";
    private static final String inchUnit = "in";
    private static final String cmUnit = "cm";
    private static final String mmUnit = "mm";
    private static final String pcUnit = "pc";

    /**
     * The switch below depends on this order: pt is index 2, em 3, ex 4, % 5, in 6, cm 7, mm 8, pc
     * 9. Empty, px and any unlisted suffix get no scaling.
     */
    private final static KeywordTable units = new KeywordTable(emptyUnit, pixelUnit, pointUnit, emUnit, exUnit, percentUnit, inchUnit, cmUnit, mmUnit, pcUnit);

    LengthConverter() {
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    public void setViewportWidth(float viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    public float getViewportHeight() {
        return viewportHeight;
    }

    public void setViewportHeight(float viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    /**
     * Passes an empty size, so percentages are always resolved against the viewport width and
     * height.
     */
    float parseLength(String input, String name, StyledNode parentStyle) {
        FloatSize empty = FloatSize.empty.copy();
        return parseLengthInContext(input, name, parentStyle, empty);
    }

    /**
     * Parses both relative and absolute (metric) lengths, expressed as unsigned number with unit (defaults to px)
     * Also will handle percentage value, even though it's not a length per se
     * px, pt, em, ex, %, in, cm, mm, pc
     */
    float parseLengthInContext(String input, String name, StyledNode parentStyle, FloatSize sizeContainer) {

        new Culture("en-US");

        try {
            // A cache hit returns before the percent step, which is sound only because percent
            // inputs are never cached.
            if (cache.containsKey(input)) {
                return cache.get_Item(input);
            }

            String unit = StringUtils.EMPTY;
            String strippedInput = input;

            // The last two characters count as a unit when they do not parse as a number once dots
            // are trimmed. For 12pt, the suffix pt fails to parse, so the unit is pt and the
            // number text is 12. For 100, the suffix 00 parses, so there is no unit.
            if (input.length() >= 3) {
                String decouple = StringUtils.substring(input, input.length() - 2, 2);

                float[] convert = new float[1];
                boolean isUnit = !FloatHelper.tryParse(
                        StringUtils.trimChars(decouple, new char[]{'.'}), convert);

                if (isUnit) {
                    unit = StringUtils.substring(input, input.length() - 2, 2);
                    strippedInput = StringUtils.substring(input, 0, input.length() - 2);
                }
            }

            // Must run after the two-character check: for 50% that check takes 0% as the unit and
            // 5 as the number, and this step corrects them to % and 50.
            if (StringUtils.endsWith(input, percentUnit)) {
                unit = StringUtils.substring(input, input.length() - 1, 1);
                strippedInput = StringUtils.substring(input, 0, input.length() - 1);
            }

            // starts from zero in case parsing fails
            DecimalValue[] result = new DecimalValue[]{TypeUtils.toDecimal(0, 9).copy()};
            // Commas are turned into dots first, so 1,5 parses as 1.5. Text that does not parse
            // gives 0.
            boolean number = !DecimalValue.tryParse(StringUtils.replaceChar(strippedInput, ',', '.'), 167, Culture.getInvariantCulture(), result);

            if (number) {
                return 0;
            }

            float val = TypeUtils.castToFloat(result[0], 0x0f);

            boolean toCache = true;
            switch (units.indexOf(unit)) {
                case 2: // pt
                    val *= fontFactor;
                    break;
                case 3: // em
                    float parentFontSize = 1;
                    // The parent's font-size is resolved with the name font-size, so a parent
                    // value such as 2em is not multiplied again and counts as 2. With no parent or
                    // no font-size attribute, the factor stays 1.
                    if (!"font-size".equals(name) && parentStyle != null && parentStyle.attributes.containsKey("font-size")) {
                        parentFontSize = parseLength(parentStyle.attributes.getValue("font-size").toString(), "font-size", parentStyle);
                    }
                    val *= parentFontSize;
                    // not cached: the result depends on the parent it is resolved under
                    toCache = false;
                    break;
                case 4: // ex
                    val /= 4.30554f;
                    break;
                case 5: // %
                    if ("font-size".equals(name)) {
                        // A percentage font-size is a share of SvgConverter.defaultFontSize; 50%
                        // gives half of it.
                        val *= SvgConverter.defaultFontSize / 100f;
                    }

                    // not cached: the result depends on the context it is resolved in
                    toCache = false;
                    break;
                case 6: // in
                    val *= percentHeight;
                    break;
                case 7: // cm
                    val *= widthFactor;
                    break;
                case 8: // mm
                    val *= diagonalFactor;
                    break;
                case 9: // pc
                    val *= verticalFactor;
                    break;
                default:
                    break;
            }

            // The value cached here does not include the percent scaling below, which happens only
            // for inputs that are never cached.
            if (toCache) {
                cache.addItem(input, val);
            }

            // An empty container means no context was given, so the viewport size is used as the
            // reference.
            FloatSize reference = sizeContainer.isEmpty()
                    ? new FloatSize(viewportWidth, viewportHeight)
                    : sizeContainer;

            if (StringUtils.endsWith(input, percentUnit)) {
                if (xAttributeNames.contains(name)) {
                    val = val * (reference.getWidth() / 100f);
                }

                if (yAttributeNames.contains(name)) {
                    val = val * (reference.getHeight() / 100f);
                }

                if (xyAttributeNames.contains(name)) {
                    // Diagonal example: a 300 by 400 reference has diagonal 500, divided by
                    // 1.41421 that is about 353.55, so 10% gives about 35.36. Names in none of the
                    // three lists keep the bare percentage number.
                    val = val * ((float) (MathHelper.sqrt(reference.getWidth() * reference.getWidth() + reference.getHeight() * reference.getHeight()) / MathHelper.sqrt(2)) / 100f);
                }
            }

            return val;
        } catch (RuntimeException e) {
            // Any runtime exception from parsing or lookups yields 0 instead of propagating.
            return 0;
        }
    }

    /**
     * Takes the rectangle's height or width as the base; with height 200, a value of 25 gives 50.
     */
    float percentOf(FloatRectangle foundation, float value, boolean isVertical) {
        float reference = isVertical ? foundation.getHeight() : foundation.getWidth();
        return reference / 100f * value;
    }

}
