/*
 * Converts CSS length strings to point values and offers px/pt conversions. tryParse matches a
 * signed decimal with an optional unit and parses the number. It then rescales px, em and percent
 * values to points. The dpi-based helpers rely on the resolution read once from a 1x1 bitmap when
 * the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textmetrics;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CssLength {
    /**
     * Group 1 holds the number and group 2 the optional unit; tryParse reads them by index.
     */
    private static final String LENGTH_PATTERN = "(?<pix>[-+]?\\d*\\.?\\d+)(?<ed>pt|px|em|ex|in|cm|mm|pc|%)?";
    private static final String PIX_GROUP = "pix", UNIT_GROUP = "ed";
    private static final String AUTO_VALUE = "auto", INHERIT_VALUE = "inherit";

    private static final ElementTagIndex UNITS;

    static {
        // Only these four units are indexed; pt sits at index 1 and has no case in tryParse's
        // switch, so pt values pass through unchanged.
        UNITS = new ElementTagIndex("px", "pt", "em", "%");
    }

    public static float[] FONT_SIZE_TABLE = new float[]{16f, 19.5f, 22.5f, 27.5f, 33.5f, 39.5f, 48.0f, 56.5f, 68.5f, 83.0f};
    private static float dotsPerInch;

    static {
        // Read once per class load and shared by every dpi-based conversion below.
        GraphicsContext gc = GraphicsContext.fromImage(new Bitmap2(1, 1));
        dotsPerInch = gc.getDpi();
    }

    /**
     * Writes the length into result[0] and returns true on success. Null or empty input writes 0
     * and returns false. A number that fails to parse returns false and leaves result[0] as it
     * was.
     */
    public static boolean tryParse(String str, float[] result) {
        if (StringHelper.isNullOrEmpty(str)) {
            result[0] = 0f;
            return false;
        }

        if (Regex2.isMatch(str, LENGTH_PATTERN)) {
            Match2 m = Regex2.match(str, LENGTH_PATTERN);
            Object value = ValueParser.parse(m.getGroups().get(1).getValue());

            if (value == null) {
                return false;
            }

            // Worked values: "12px" gives 9, "2em" gives 2 × 12 = 24, "50%" gives 6, and "10pt"
            // stays 10; a unit with any other index keeps the parsed number.
            result[0] = TypeConverter.convert(value, float.class);

            String unit = StringHelper.toLower(m.getGroups().get(2).getValue(), CultureInfo2.getCulture());

            // Unit index: 0 = px, 2 = em, 3 = %
            switch (UNITS.indexOf(unit)) {
                case 0:
                    result[0] = pxToPtFixed(result[0]);
                    break;
                case 2:
                    result[0] = scaleBy(result[0], percentToPoints(100f));
                    break;
                case 3:
                    result[0] = percentToPoints(result[0]);
                    break;
            }

            return true;
        }

        return false;
    }

    public static float percentToPoints(float percent) {
        // 100 percent equals 12 points, rounded to one decimal: 50 gives 6.0 and 33 gives 3.96,
        // rounded to 4.0.
        return (float) MathHelper.round((percent / 100f) * 12f, (short) 1);
    }

    public static float percentOf(float percent, float value) {
        return value * (percent / 100f);
    }

    public static float scaleBy(float value, float scale) {
        return value * scale;
    }

    public static float pxToPtFixed(float px) {
        // Fixed factor that ignores dotsPerInch: 12px becomes 9pt.
        return px * 0.75f;
    }

    public static float ptToPx(float pt) {
        // At a dpi of 96, 12pt gives 12 × 96 / 72 = 16px.
        return pt * dotsPerInch / 72f;
    }

    public static float pxToPt(float px) {
        return px * 72f / dotsPerInch;
    }

    /**
     * Yields the same value as ptToPx up to float rounding, by dividing by points per pixel
     * instead of multiplying.
     */
    public static float ptToPxDivided(float pt) {
        return pt / (72f / dotsPerInch);
    }

}
