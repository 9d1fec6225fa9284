package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.drawing8.ColorValue;

/**
 * Every method goes through ColorValue.fromArgb with alpha FF, so all colors are opaque. Several
 * names share one value: white, pureWhite, opaqueWhite and whiteBase are identical, and so are the
 * black variants.
 */
public class NamedColors {
    /**
     * Gets a system-defined color that has the RGB value #B4B4B4.
     */
    public static ColorValue lightGray() {
        // The layout is 0xAARRGGBB. Here alpha is FF, and red, green and blue are each B4. A hex
        // literal may fill all 32 bits, so it is already a negative int.
        return ColorValue.fromArgb((int) 0xFFB4B4B4);
    }

    /**
     * Gets a system-defined color that has the RGB value #99B4D1.
     */
    public static ColorValue slateGray() {
        return ColorValue.fromArgb((int) 0xFF99B4D1);
    }

    /**
     * Gets a system-defined color that has the RGB value #000000.
     */
    public static ColorValue black() {
        return ColorValue.fromArgb((int) 0xFF000000);
    }

    /**
     * Gets a system-defined color that has the RGB value #ABABAB.
     */
    public static ColorValue dimGray() {
        return ColorValue.fromArgb((int) 0xFFABABAB);
    }

    /**
     * Gets a system-defined color that has the RGB value #F0F0F0.
     */
    public static ColorValue whiteSmoke() {
        return ColorValue.fromArgb((int) 0xFFF0F0F0);
    }

    /**
     * Gets a system-defined color that has the RGB value #FFFFFF.
     */
    public static ColorValue white() {
        return ColorValue.fromArgb((int) 0xFFFFFFFF);
    }

    /**
     * Gets a system-defined color that has the RGB value #A0A0A0.
     */
    public static ColorValue gray() {
        return ColorValue.fromArgb((int) 0xFFA0A0A0);
    }

    /**
     * Same ARGB value as whiteSmoke and whiteSmoke2.
     */
    public static ColorValue paleWhite() {
        return ColorValue.fromArgb((int) 0xFFF0F0F0);
    }

    /**
     * Same ARGB value as gray.
     */
    public static ColorValue mediumGray() {
        return ColorValue.fromArgb((int) 0xFFA0A0A0);
    }

    public static ColorValue charcoal() {
        return ColorValue.fromArgb((int) 0xFF696969);
    }

    public static ColorValue silver() {
        return ColorValue.fromArgb((int) 0xFFE3E3E3);
    }

    public static ColorValue pureWhite() {
        return ColorValue.fromArgb((int) 0xFFFFFFFF);
    }

    public static ColorValue solidBlack() {
        return ColorValue.fromArgb((int) 0xFF000000);
    }

    public static ColorValue opaqueBlack() {
        return ColorValue.fromArgb((int) 0xFF000000);
    }

    public static ColorValue steelGray() {
        return ColorValue.fromArgb((int) 0xFF6D6D6D);
    }

    /**
     * Red is 0x33, green 0x99 and blue 0xFF.
     */
    public static ColorValue royalBlue() {
        return ColorValue.fromArgb((int) 0xFF3399FF);
    }

    public static ColorValue opaqueWhite() {
        return ColorValue.fromArgb((int) 0xFFFFFFFF);
    }

    public static ColorValue seaGreen() {
        return ColorValue.fromArgb((int) 0xFF0066CC);
    }

    public static ColorValue honeydew() {
        return ColorValue.fromArgb((int) 0xFFF4F7FC);
    }

    public static ColorValue graySilver() {
        return ColorValue.fromArgb((int) 0xFFBFCDDB);
    }

    public static ColorValue slateBlue() {
        return ColorValue.fromArgb((int) 0xFF434E54);
    }

    public static ColorValue lightYellow() {
        return ColorValue.fromArgb((int) 0xFFFFFFE1);
    }

    public static ColorValue opaqueBlack2() {
        return ColorValue.fromArgb((int) 0xFF000000);
    }

    public static ColorValue whiteSmoke2() {
        return ColorValue.fromArgb((int) 0xFFF0F0F0);
    }

    public static ColorValue blackBase() {
        return ColorValue.fromArgb((int) 0xFF000000);
    }

    public static ColorValue lightGray2() {
        return ColorValue.fromArgb((int) 0xFFC8C8C8);
    }

    public static ColorValue whiteBase() {
        return ColorValue.fromArgb((int) 0xFFFFFFFF);
    }

    public static ColorValue darkGray2() {
        return ColorValue.fromArgb((int) 0xFF646464);
    }

    public static ColorValue blackEdge() {
        return ColorValue.fromArgb((int) 0xFF000000);
    }

}
