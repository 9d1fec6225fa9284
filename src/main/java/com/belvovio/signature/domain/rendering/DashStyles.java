/*
 * Maps an integer dash style, meant to lie in 0 to 15, to drawing data: a dash pattern array,
 * several integer classifications and a BorderStyle value. getDashArray builds its pattern table
 * lazily in a static dictionary on first use and shares it with every later call. The other
 * methods are stateless switches. Each method falls back for styles outside 0–15: getDashArray to
 * the one-element pattern {1}, getBorderStyleValue to BorderStyle.Solid and the rest to 0.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.BorderStyle;

public class DashStyles {

    /**
     * Keyed by dash style. It stays null until the first getDashArray call fills it, and is
     * static, so every caller reads the same table.
     */
    private static Dictionary<Integer, float[]> dashPatterns;

    private static Dictionary<Integer, float[]> getDashPatterns() {
        return dashPatterns;
    }

    private static void setDashPatterns(Dictionary<Integer, float[]> dashPatterns) {
        DashStyles.dashPatterns = dashPatterns;
    }

    public static float [] getDashArray(int dashStyle) {
        // The table is rebuilt when it is absent or empty, so an empty dictionary also triggers a
        // full refill.
        if ((getDashPatterns() == null) || (getDashPatterns().size() == 0)) {
            setDashPatterns(new Dictionary<Integer, float[]>());

            getDashPatterns().addItem(0, new float[] { 1 });
            getDashPatterns().addItem(1, new float[] { 3, 1 });
            getDashPatterns().addItem(2, new float[] { 1, 1 });
            getDashPatterns().addItem(3, new float[] { 3, 1, 1, 1 });
            getDashPatterns().addItem(4, new float[] { 3, 1, 1, 1, 1, 1 });
            getDashPatterns().addItem(5, new float[] { 1, 3 });
            getDashPatterns().addItem(6, new float[] { 4, 3 });
            getDashPatterns().addItem(7, new float[] { 8, 3 });
            getDashPatterns().addItem(8, new float[] { 4, 3, 1, 3 });
            getDashPatterns().addItem(9, new float[] { 8, 3, 1, 3 });
            getDashPatterns().addItem(10, new float[] { 8, 3, 1, 3, 1, 3 });
            getDashPatterns().addItem(13, new float[] { 10, 5, 3, 5, 3, 5 });
            getDashPatterns().addItem(14, new float[] { 20, 5 });
            getDashPatterns().addItem(15, new float[] { 20, 5, 3, 5 });

            // Styles 11 and 12 get identical patterns. They are inserted after 15, which does not
            // affect lookups because lookup is by key.
            getDashPatterns().addItem(11, new float[] { 3, 3 });
            getDashPatterns().addItem(12, new float[] { 3, 3 });
        }

        if (getDashPatterns().containsKey(dashStyle)) {
            return getDashPatterns().get_Item(dashStyle);
        }

        // An unknown style such as -1 or 16 gets a new {1}, which equals the style 0 pattern.
        return new float[] { 1 };
    }

    /**
     * Groups the sixteen styles into five categories 0–4. Style 0 gives 0; 1, 6, 7, 14 and 15 give
     * 1; 2, 5, 11 and 12 give 2; 3, 8, 9 and 10 give 3; 4 and 13 give 4. For example, style 9
     * returns 3.
     */
    public static int toDashCategory(int dashStyle) {
        int result = 0;

        switch (dashStyle) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 2;
                break;
            case 7:
                result = 1;
                break;
            case 6:
                result = 1;
                break;
            case 8:
                result = 3;
                break;
            case 9:
                result = 3;
                break;
            case 10:
                result = 3;
                break;
            case 11:
                result = 2;
                break;
            case 12:
                result = 2;
                break;
            case 13:
                result = 4;
                break;
            case 14:
                result = 1;
                break;
            case 15:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Returns a value in 0–10, and 7 is never returned. Several styles share a value: 5, 11 and 12
     * give 1; 1 and 6 give 2; 7 and 14 give 3; 9 and 15 give 5; 4 and 13 give 10. The remaining
     * styles map singly: 0 to 0, 8 to 4, 10 to 6, 2 to 8 and 3 to 9.
     */
    public static int toDashGroup(int dashStyle) {
        int result = 0;

        switch (dashStyle) {
            case 0:
                result = 0;
                break;
            case 2:
                result = 8;
                break;
            case 1:
                result = 2;
                break;
            case 3:
                result = 9;
                break;
            case 4:
                result = 10;
                break;
            case 5:
                result = 1;
                break;
            case 6:
                result = 2;
                break;
            case 7:
                result = 3;
                break;
            case 8:
                result = 4;
                break;
            case 9:
                result = 5;
                break;
            case 10:
                result = 6;
                break;
            case 11:
                result = 1;
                break;
            case 12:
                result = 1;
                break;
            case 13:
                result = 10;
                break;
            case 14:
                result = 3;
                break;
            case 15:
                result = 5;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Reduces the styles to five BorderStyle integers. Style 0 is Solid; 1, 2, 3, 4, 6 and 8 are
     * Dashed; 5 and 11 are Inset; 12 is Underline; 7, 9, 10, 13, 14 and 15 are Beveled.
     */
    public static int getBorderStyleValue(int dashStyle) {
        int result = BorderStyle.Solid.getValue();

        switch (dashStyle) {
            case 0:
                result = BorderStyle.Solid.getValue();
                break;
            case 1:
                result = BorderStyle.Dashed.getValue();
                break;
            case 2:
                result = BorderStyle.Dashed.getValue();
                break;
            case 3:
                result = BorderStyle.Dashed.getValue();
                break;
            case 4:
                result = BorderStyle.Dashed.getValue();
                break;
            case 5:
                result = BorderStyle.Inset.getValue();
                break;
            case 6:
                result = BorderStyle.Dashed.getValue();
                break;
            case 7:
                result = BorderStyle.Beveled.getValue();
                break;
            case 8:
                result = BorderStyle.Dashed.getValue();
                break;
            case 9:
                result = BorderStyle.Beveled.getValue();
                break;
            case 10:
                result = BorderStyle.Beveled.getValue();
                break;
            case 11:
                result = BorderStyle.Inset.getValue();
                break;
            case 12:
                result = BorderStyle.Underline.getValue();
                break;
            case 13:
                result = BorderStyle.Beveled.getValue();
                break;
            case 14:
                result = BorderStyle.Beveled.getValue();
                break;
            case 15:
                result = BorderStyle.Beveled.getValue();
                break;
            default:
                result = BorderStyle.Solid.getValue();
                break;
        }

        return result;
    }

    /**
     * Returns a style number in 0–10. Styles 0 and 2–10 map to themselves. Each other style maps
     * to one whose getDashArray pattern has the same number of entries: 1 {3,1} gives 6 {4,3}, 11
     * and 12 give 5, 13 gives 4, 14 gives 7, and 15 {20,5,3,5} gives 9 {8,3,1,3}.
     */
    public static int toLineWeightClass(int dashStyle) {
        int result = 0;

        switch (dashStyle) {
            case 0:
                result = 0;
                break;
            case 2:
                result = 2;
                break;
            case 1:
                result = 6;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
            case 6:
                result = 6;
                break;
            case 7:
                result = 7;
                break;
            case 8:
                result = 8;
                break;
            case 9:
                result = 9;
                break;
            case 10:
                result = 10;
                break;
            case 11:
                result = 5;
                break;
            case 12:
                result = 5;
                break;
            case 13:
                result = 4;
                break;
            case 14:
                result = 7;
                break;
            case 15:
                result = 9;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

}
