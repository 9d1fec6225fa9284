/*
 * Converts font-weight text to integer weights and back, and decides whether a weight counts as
 * bold. Parsing trims and lowercases the input, then maps its keyword table index to a weight,
 * with the relative keywords held as codes next to 400. normalizeWeight turns those codes into
 * concrete weights before the bold test. Unknown, null or empty input parses to 400.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Helpers for the 'font-weight' CSS property.
 */
public class FontWeightUtil {

    private static final KeywordTable weightNames = new KeywordTable(
            new String[] {
                    "100",
                    "200",
                    "300",
                    "lighter",
                    "normal",
                    "400",
                    "500",
                    "bolder",
                    "600",
                    "bold",
                    "700",
                    "800",
                    "900"
            }
    );

    // 399 stands for "lighter", 401 for "bolder".
    public static int parseWeight(String source) {
        if (StringHelper.isNullOrEmpty(source)) {
            return 400;
        }

        // Several table entries map to one weight: "normal" and "400" both give 400, and "bold"
        // and "700" both give 700. For example, " BOLD " trims and lowercases to "bold", which is
        // index 9, so the result is 700.
        switch (FontWeightUtil.weightNames.indexOf(StringHelper.toLowerInvariant(StringHelper.trim(source)))) {
            case 0:
                return 100;
            case 1:
                return 200;
            case 2:
                return 300;
            case 3:
                return 399;
            case 4:
                return 400;
            case 5:
                return 400;
            case 6:
                return 500;
            case 7:
                return 401;
            case 8:
                return 600;
            case 9:
                return 700;
            case 10:
                return 700;
            case 11:
                return 800;
            case 12:
                return 900;
            default:
                break;
        }
        return 400;
    }

    /**
     * Weights without a case, such as 450, format as "normal"; 400 and 700 come back as keywords,
     * so parsing then formatting turns "700" into "bold".
     */
    public static String formatWeight(int weight) {
        switch (weight) {
            case 100:
                return "100";
            case 200:
                return "200";
            case 300:
                return "300";
            case 399:
                return "lighter";
            case 400:
                return "normal";
            case 401:
                return "bolder";
            case 500:
                return "500";
            case 600:
                return "600";
            case 700:
                return "bold";
            case 800:
                return "800";
            case 900:
                return "900";
            default:
                break;
        }
        return "normal";
    }

    /**
     * "bolder" becomes 600 and "lighter" becomes 400, fixed values that do not depend on any
     * inherited weight; all other weights pass through unchanged.
     */
    public static int normalizeWeight(int weight) {
        if (weight == 401) {
            return 600;
        }

        if (weight == 399) {
            return 400;
        }

        return weight;
    }

    public static boolean isBoldWeight(int weight) {
        // So 401 ("bolder") counts as bold because it normalizes to 600, while 500 does not.
        return normalizeWeight(weight) >= 600;
    }
}
