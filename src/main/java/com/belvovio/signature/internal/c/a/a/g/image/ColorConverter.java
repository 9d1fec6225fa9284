/*
 * Converts between Color2 and ArgbColor. An empty Color2 becomes ArgbColor.DEFAULT instead of its
 * ARGB value, both for single colors and for arrays. fromColor goes back through the packed ARGB
 * int.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

public final class ColorConverter {
    public static ArgbColor toColor(Color2 color) {
        return color.isEmpty() ? ArgbColor.DEFAULT : ArgbColor.fromInt(color.toArgb());
    }

    public static ArgbColor[] toColors(Color2[] gradientBrushColors) {
        ArgbColor[] convertedColors;
        // Builds an ArgbColor array with one slot per input color. Each slot is then filled with
        // copyTo instead of plain assignment. A null input array throws on its length.
        convertedColors = (ArgbColor[])SystemArray.dataOf(SystemArray.copyTo(TypeUtils.arrayOf(ArgbColor.class), gradientBrushColors.length));
        for (int i = 0; i < convertedColors.length; ++i) {
            ArgbColor argbColor = gradientBrushColors[i].isEmpty() ? ArgbColor.DEFAULT : ArgbColor.fromInt(gradientBrushColors[i].toArgb());
            argbColor.copyTo(convertedColors[i]);
        }
        return convertedColors;
    }

    public static Color2 fromColor(ArgbColor color) {
        return new Color2(color.getArgbInt());
    }
}
