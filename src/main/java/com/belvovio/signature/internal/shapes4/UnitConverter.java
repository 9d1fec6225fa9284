/*
 * Static conversions between pixels, points, inches, centimetres, millimetres, EMUs, twips and
 * integer-scaled fractions. Points, at 72 per inch, serve as the common unit, with 12700 EMU per
 * point. Pixel conversions take the DPI either as an argument or from DpiSettings or CellsHelper.
 * Methods that add 0.5 before the int cast round half up for non-negative input, and the rest
 * truncate.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.DpiSettings;

class UnitConverter {

    static double emuPerPoint = 12700.0;

    static int getDpi() {
        return (int) DpiSettings.getDpi();
    }

    /**
     * There are 914,400 EMUs per inch (1 in = 25.4 mm).
     */
    static int pixelsToEmu(double px, int dpi) {
        // Example: 96 px at 96 dpi is 72 pt, and 72 × 12700 gives 914400 EMU.
        return (int) ((px * 72 / dpi) * 12700 + 0.5);
    }

    static int emuToPixels(double emu, int dpi) {
        // Inverse of pixelsToEmu: 914400 EMU at 96 dpi is 914400 / 12700 / 72 = 1 inch, which
        // gives 96 px.
        return (int) ((emu / 12700 / 72) * dpi + 0.5);
    }

    static double emuToPixelsExact(double emu, int dpi) {
        return (emu / 12700 / 72) * dpi;
    }

    static int twipsToPixels(int twips) {
        // Adds one twip before dividing by 1440 per inch and truncating. At 96 dpi, 1439 twips
        // becomes 1440 / 1440 × 96 = 96 px.
        return (int) ((twips + 1) / 1440.0 * getDpi());
    }

    static int pointsToPixels(double points) {
        return (int) (points * getDpi() / 72 + 0.5);
    }

    static double pixelsToPoints(double pixels) {
        return pixels * 72 / getDpi();
    }

    static int centimetersToPixels(double cm) {
        return (int) (cm * getDpi() / 2.54 + 0.5);
    }

    static double centimetersToInches(double cm) {
        return cm / 2.54;
    }

    static double pixelsToCentimeters(int pixels) {
        return pixels * 2.54 / getDpi();
    }

    static double pointsToMillimeters(double pt) {
        return pt / 72.0 * 25.4;
    }

    static double parseLengthInPixels(String length) {
        return convertLength(length, "px", (int) CellsHelper.getDPI());
    }

    static double convertLength(String length, String targetUnit, int dpi) {
        // Everything from the first " !importa" onward is dropped, so the unit is read from what
        // comes before it.
        int index = length.indexOf(" !importa");
        if (index != -1) {
            length = length.substring(0, 0 + index);
        }
        String sourceUnit = "px";
        // If either of the last two characters is not a digit, those two characters are taken as
        // the unit and removed, so "12pt" gives unit "pt" and number "12". Strings of two
        // characters or fewer, and strings ending in two digits, are read as px.
        if (length.length() > 2) {
            char x = length.charAt(length.length() - 2);
            char y = length.charAt(length.length() - 1);
            if (x < '0' || x > '9' || y < '0' || y > '9') {
                sourceUnit = length.substring(length.length() - 2);
                length = length.substring(0, 0 + (length.length() - 2));
            }
        }
        double value = Convert2.parseNumber(length);
        // The value is first normalised to points; an unrecognised source unit leaves the number
        // as is, so it is treated as points.
        if ("px".equals(sourceUnit)) {
            value = value * 72 / dpi;
        } else if ("pt".equals(sourceUnit)) {
            value = value;
        } else if ("in".equals(sourceUnit)) {
            value = value * 72;
        } else if ("mm".equals(sourceUnit)) {
            value = (value / 10.0 / 2.54) * 72;
        } else if ("cm".equals(sourceUnit)) {
            value = (value / 2.54) * 72;
        }
        // Points are then converted to the target unit, and "pt" or any unknown target returns
        // points. For example, "1in" to "px" at 96 dpi gives 72 pt, then 72 × 96 / 72 = 96.
        if ("px".equals(targetUnit)) {
            value = value * dpi / 72;
        } else if ("in".equals(targetUnit)) {
            value = value / 72;
        } else if ("mm".equals(targetUnit)) {
            value = (value / 72) * 2.54 * 10.0;
        } else if ("cm".equals(targetUnit)) {
            value = (value / 72) * 2.54;
        }
        return value;
    }

    static double hundredthsMmToPoints(int hundredths) {
        // Multiplying by 0.001 turns hundredths of a millimetre into centimetres. For example,
        // 2540 gives 2.54 cm, which is 1 inch, or 72 pt.
        return hundredths * 0.001 / 2.54 * 72;
    }

    static int pointsToHundredthsMm(double points) {
        // Inverse of hundredthsMmToPoints, but it truncates instead of rounding.
        return (int) ((points / 72) * 2.54 * 1000.0);
    }

    static double emuToPoints(int emu) {
        return emu / emuPerPoint;
    }

    static double emuToCssPixels(double emu) {
        // Uses a fixed 96 pixels per 72 points regardless of device DPI, so 12700 EMU gives 1 pt,
        // which is about 1.333 px.
        return emu / emuPerPoint * 96 / 72;
    }

    static int pointsToEmuRounded(double points) {
        return (int) (points * emuPerPoint + 0.5);
    }

    static int pixelsToEmuRounded(double px) {
        // Takes the DPI from CellsHelper, whereas pixelsToEmu receives it as an argument.
        return (int) (((px / CellsHelper.getDPI()) * 72) * emuPerPoint + 0.5);
    }

    static int scaleToPixels(double points, double scale) {
        // Here scale plays the role of dpi: 72 points at scale 96 gives 96.
        return (int) (points * scale / 72 + 0.5);
    }

    static double pointsToInches(double points) {
        return points / 72.0;
    }

    static double inchesToPoints(double inches) {
        return inches * 72;
    }

    static double ratioToPoints(double value, double ratio) {
        return value / ratio * 72;
    }

    static double fromTwips(int twips) {
        // fromTwips divides by the same constant that toTwips multiplies by, so the two invert
        // each other apart from truncation.
        return (double) twips / CellsConstants.millisPerMinute;
    }

    static int toTwips(double points) {
        return (int) (points * CellsConstants.millisPerMinute);
    }

    static int toPercentageInt(double value) {
        return (int) (value * 100 + 0.5);
    }

    static double fromPercentage(int percentage) {
        return percentage / 100.0;
    }

    static int toThousandthsInch(double inches) {
        // Scales by 100000, the same factor that fromHundredThousandths divides by, so 0.5 becomes
        // 50000 and converts back to 0.5.
        return (int) (inches * 100000 + 0.5);
    }

    /**
     * Round-trips with fromFourThousandths apart from rounding: 0.25 becomes 1000 and converts
     * back to 0.25.
     */
    static int toFourThousandths(double fraction) {
        return (int) (fraction * 4000 + 0.5);
    }

    static double fromFourThousandths(double fourThousandths) {
        return fourThousandths / 4000.0;
    }

    static double fromHundredThousandths(double hundredThousandths) {
        return hundredThousandths / 100000.0;
    }

    static int toThousandths(double fraction) {
        return (int) (fraction * 1000 + 0.5);
    }

    static double fromThousandths(double thousandths) {
        return thousandths / 1000.0;
    }
}
