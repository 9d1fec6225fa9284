/*
 * Builds a color palette for a chart's series from its scheme colors and a style number.
 * buildPalette sizes the palette as the highest series index plus one and passes that size to
 * buildPaletteSized. buildPaletteSized chooses base colors by styleId % 8: a single scheme color,
 * all six, or six tints of scheme color 0. fillPaletteSlots either copies the base colors directly
 * or cycles through darker and then lighter versions of them until the slots are filled.
 * lightenColor and darkenColor do their arithmetic on linear-light components, converted with the
 * sRGB transfer functions. A final pass makes every slot fully opaque.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ChartShadeHelper {
    private static int getMaxSeriesId(Chart chart) {
        // Starting at 0 means the palette always gets at least one slot.
        int maxIndex = 0;
        Iterator iterator = chart.getChartData().getSeries().iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeries chartElement = (ChartSeries) iterator.next();
                // the index is compared as an unsigned value
                if ((chartElement.getIndexHolder().getValue() & 0xffffffffL) > maxIndex)
                    maxIndex = (int) chartElement.getIndexHolder().getValue();
            }
        } finally {
            // The iterator is disposed even if reading a series throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return maxIndex;
    }

    public static ColorValue[] buildPalette(Chart chart, int styleId) {
        // Series indices 0, 2 and 5 give a palette of 6 slots.
        return buildPaletteSized(chart, styleId, getMaxSeriesId(chart) + 1);
    }

    public static ColorValue[] buildPaletteSized(Chart chart, int styleId, int paletteSize) {
        // A non-positive size yields null and no palette.
        if (paletteSize <= 0)
            return null;

        // The working array holds scheme colors 4 through 9, in that order.
        ColorValue[] cs = (ColorValue[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.toType(ColorValue.class), 6));

        chart.getSchemeColor((byte) 4).cloneTo(cs[0]);
        chart.getSchemeColor((byte) 5).cloneTo(cs[1]);
        chart.getSchemeColor((byte) 6).cloneTo(cs[2]);
        chart.getSchemeColor((byte) 7).cloneTo(cs[3]);
        chart.getSchemeColor((byte) 8).cloneTo(cs[4]);
        chart.getSchemeColor((byte) 9).cloneTo(cs[5]);

        // For example, style 10 gives 2 and uses all six colors, and style 13 gives 5 and uses
        // only cs[2].
        int colorStyle = styleId % 8;
        ColorValue[] slots;
        switch (colorStyle) {
            case 0:
                slots = fillPaletteSlots(new ColorValue[]{cs[5]}, colorStyle, paletteSize);
                break;
            case 1:
                // Case 1 replaces the six colors with tints of scheme color 0. Each tint starts
                // from a fresh copy of it.
                ColorValue schemeColor = chart.getSchemeColor((byte) 0).copy();

                // Style 41 uses its own shade table and returns its slots directly.
                if (styleId == 41) {
                    double[] schemeShades = new double[]{0.05, 0.55, 0.78, 0.15, 0.70, 0.30};
                    for (int i = 0; i < schemeShades.length; i++) {
                        // With amount a, each linear component becomes c * a + (1 - a). So 0.05 is
                        // close to white, while 0.88 stays close to the original.
                        lightenColor(schemeColor.copy(), schemeShades[i]).cloneTo(cs[i]);
                    }
                    return fillPaletteSlots(cs, colorStyle, paletteSize);
                } else {
                    double[] schemeShades = new double[]{0.88, 0.55, 0.78, 0.92, 0.70, 0.30};
                    for (int i = 0; i < schemeShades.length; i++) {
                        lightenColor(schemeColor.copy(), schemeShades[i]).cloneTo(cs[i]);
                    }

                    slots = fillPaletteSlots(cs, colorStyle, paletteSize);

                }
                break;
            case 2:
                slots = fillPaletteSlots(cs, colorStyle, paletteSize);
                break;
            case 3:
                slots = fillPaletteSlots(new ColorValue[]{cs[0]}, colorStyle, paletteSize);
                break;
            case 4:
                slots = fillPaletteSlots(new ColorValue[]{cs[1]}, colorStyle, paletteSize);
                break;
            case 5:
                slots = fillPaletteSlots(new ColorValue[]{cs[2]}, colorStyle, paletteSize);
                break;
            case 6:
                slots = fillPaletteSlots(new ColorValue[]{cs[3]}, colorStyle, paletteSize);
                break;
            case 7:
                slots = fillPaletteSlots(new ColorValue[]{cs[4]}, colorStyle, paletteSize);
                break;
            default:
                slots = fillPaletteSlots(cs, colorStyle, paletteSize);
                break;
        }

        applyOutlineColor(slots);
        return slots;
    }

    private static ColorValue[] fillPaletteSlots(ColorValue[] baseColors, int colorStyle, int dataCount) {
        ColorValue[] slots = (ColorValue[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.toType(ColorValue.class), dataCount));
        int position = 0;

        // Only these combinations are handled: six colors with styles 1 or 2, or one color with
        // style 0 or above 2. Any other combination returns null.
        if ((colorStyle == 1 || colorStyle == 2) && baseColors.length == 6
                || (colorStyle == 0 || colorStyle > 2) && baseColors.length == 1) {
            if (baseColors.length == 6) {
                // With fewer slots than six colors, the first colors are copied unaltered, so 4
                // series take the first four.
                if (dataCount < baseColors.length) {
                    int index = 0;
                    while (index < dataCount)
                        baseColors[index++].cloneTo(slots[position++]);
                    return slots;
                }
            } else if (colorStyle > 2 && dataCount == 1) {
                baseColors[0].cloneTo(slots[position++]);
                return slots;
            }

            int percentSum;
            // percentSum counts rounds. A round of six colors fills six slots, so 14 slots give 14
            // / 6 + 1 = 3 rounds.
            if (baseColors.length == 6)
                percentSum = dataCount / 6 + 1;
            else
                percentSum = dataCount;

            // About half of the rounds darken, and the rounds after them lighten.
            int maxDarkeningSteps = TypeHelper.toInt(percentSum / 2.0 + 0.5, 14);
            int darkeningIteration = 1;

            while (darkeningIteration < maxDarkeningSteps + 1 && position < dataCount) {
                // With 3 rounds, round 1 uses floor(30 + 140 / 4) / 100 = 0.65 and round 2 uses
                // 1.00.
                double zz = MathUtil.floor(30 + 140.0 * darkeningIteration / (percentSum + 1.0)) / 100;

                if (baseColors.length == 6) {
                    for (int bi = 0; (bi < 6 && position < dataCount); bi++, position++) {
                        darkenColor(baseColors[bi].copy(), zz).copy().cloneTo(slots[position]);
                    }
                } else {
                    darkenColor(baseColors[0].copy(), zz).copy().cloneTo(slots[position++]);
                }
                darkeningIteration++;
            }

            while (darkeningIteration < percentSum + 1 && position < dataCount) {
                // The lightening factor shrinks with each round, so round 3 of 3 uses ceil(170 -
                // 105) / 100 = 0.65.
                double zz = MathUtil.ceiling(170 - 140.0 * darkeningIteration / (percentSum + 1.0)) / 100;

                if (baseColors.length == 6) {
                    for (int bi = 0; (bi < 6 && position < dataCount); bi++, position++) {
                        lightenColor(baseColors[bi].copy(), zz).copy().cloneTo(slots[position]);
                    }
                } else {
                    lightenColor(baseColors[0].copy(), zz).copy().cloneTo(slots[position++]);
                }
                darkeningIteration++;
            }
        } else
            return null;

        return slots;
    }

    static ColorValue lightenColor(ColorValue color, double amount) {
        int[] intComps = new int[]{
                color.getR() & 0xFF,
                color.getG() & 0xFF,
                color.getB() & 0xFF
        };

        for (int i = 0; i < intComps.length; i++) {
            double darkenComp = toLinearComponent(intComps[i]);

            // For an amount of 0 or less, the component is scaled by 2 - amount. toSrgbComponent
            // clamps anything above 1.
            double z = darkenComp * (1.0 + (1 - amount));
            if (amount > 0)
                z = darkenComp * (1.0 - (1 - amount)) + (1 - amount);

            intComps[i] = toSrgbComponent(z);
        }

        return ColorValue.fromRgb(intComps[0], intComps[1], intComps[2]);
    }

    static ColorValue darkenColor(ColorValue color, double amount) {
        int[] intComps = new int[]{
                color.getR() & 0xFF,
                color.getG() & 0xFF,
                color.getB() & 0xFF
        };

        for (int i = 0; i < intComps.length; i++) {
            double darkenComp = toLinearComponent(intComps[i]);
            // Darkening scales each linear component and clamps it to the range 0 to 1.
            double z = darkenComp * amount;

            if (z < 0) z = 0;
            else if (z > 1) z = 1;

            intComps[i] = toSrgbComponent(z);
        }

        return ColorValue.fromRgb(intComps[0], intComps[1], intComps[2]);
    }


    private static double toLinearComponent(int component) {
        // The component is scaled to 0 to 1 and decoded from sRGB, so 128 becomes about 0.216 in
        // linear light.
        double srgbComp = component / 255.0;
        double linearComp;

        if (srgbComp < 0)
            linearComp = 0;
        else if (srgbComp <= 0.04045)
            linearComp = srgbComp / 12.92;
        else if (srgbComp <= 1.0)
            linearComp = MathUtil.pow((srgbComp + 0.055) / 1.055, 2.4);
        else
            linearComp = 1;

        return linearComp;
    }

    private static int toSrgbComponent(double linearComponent) {
        double z;
        if (linearComponent < 0)
            z = 0;
        else if (linearComponent <= 0.0031308)
            z = 12.92 * linearComponent;
        else if (linearComponent < 1)
            z = 1.055 * MathUtil.pow(linearComponent, (1.0 / 2.4)) - 0.055;
        else
            z = 1;

        // The encoded value is scaled back to 0 to 255 and rounded to a whole number.
        return TypeHelper.toInt(MathUtil.roundToDigits(z * 255.0, 0, (short) 1), 14);
    }

    private static void applyOutlineColor(ColorValue[] baseColors) {
        if (baseColors == null)
            return;

        // Each slot is replaced by a copy of itself with alpha 255.
        for (int i = 0; i < baseColors.length; i++)
            ColorValue.fromArgb(255, baseColors[i].copy().copy()).cloneTo(baseColors[i]);
    }
}
