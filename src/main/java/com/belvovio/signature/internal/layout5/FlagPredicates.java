/*
 * Bit-field tests on an int flag. The bits under 0xe000 select a kind (8192 or 16384), the bits
 * under 0xe0 a sub-kind within kind 16384, and the bits under 0xf8 a level compared against fixed
 * reference values.
 */
package com.belvovio.signature.internal.layout5;

final class FlagPredicates {
    static {
        String[] names = {"None", "TextUnknown", "Text", "EmSpace", "EnSpace", "Em14Space", "NonBreakingSpace", "EmDash",
                "EnDash", "NonBreakingHyphen", "OptionalHyphen", "ZeroWidthNonJoiner", "ZeroWidthJoiner", "Story",
                "Section", "Table", "Row", "Cell", "ParagraphUnknown", "Paragraph", "Page", "Column", "Line",
                "ParagraphInline", "Wrap", "Shape"};
    }

    static boolean isKindEight(int val) {
        if (8192 == (val & 0xe000)) {
            return true;
        }
        return false;
    }

    static boolean isKindEightWithLevel(int val) {
        if (isKindEight(val)) {
            // The low byte must be at least 16, so 8192 + 16 passes and 8192 + 15 fails.
            if ((val & 0xff) >= 16) {
                return true;
            }
            return false;
        }
        return false;
    }

    static boolean isKindSixteen(int val) {
        if ((val & 0xe000) == 16384) {
            return true;
        }
        return false;
    }

    static boolean isKindSixteenZero(int val) {
        // The tests below check sub-kinds 0, 32, 64, 96 and 128; for example, 16384 + 40 has
        // sub-kind 32.
        if (isKindSixteen(val) && (val & 0xe0) == 0) {
            return true;
        }
        return false;
    }

    static boolean isKindSixteen128(int val) {
        if (isKindSixteen(val) && (val & 0xe0) == 128) {
            return true;
        }
        return false;
    }

    static boolean isKindSixteen96(int val) {
        if (isKindSixteen(val) && (val & 0xe0) == 96) {
            return true;
        }
        return false;
    }

    static boolean isKindSixteen64(int val) {
        if (isKindSixteen(val) && (val & 0xe0) == 64) {
            return true;
        }
        return false;
    }

    static boolean isKindSixteen32(int val) {
        if (isKindSixteen(val) && (val & 0xe0) == 32) {
            return true;
        }
        return false;
    }

    static boolean isLevelBelow16417(int val) {
        // levelOf(16417) is 32, so this holds for every value not of kind 16384 and for levels 0
        // to 24.
        if (levelOf(val) < levelOf(16417)) {
            return true;
        }
        return false;
    }

    static boolean isLevelAtLeast16481(int val) {
        // levelOf(16481) is 96; the later thresholds work out to 72, 80 and 88.
        if (levelOf(val) >= levelOf(16481)) {
            return true;
        }
        return false;
    }

    static boolean isLevelAtLeast16417(int val) {
        if (levelOf(val) >= levelOf(16417)) {
            return true;
        }
        return false;
    }

    static boolean isLevelAtLeast16457(int val) {
        if (levelOf(val) >= levelOf(16457)) {
            return true;
        }
        return false;
    }

    static boolean isLevelAtLeast16466(int val) {
        if (levelOf(val) >= levelOf(16466)) {
            return true;
        }
        return false;
    }

    static boolean isLevelAtLeast16475(int val) {
        if (levelOf(val) >= levelOf(16475)) {
            return true;
        }
        return false;
    }

    private static int levelOf(int val) {
        if (isKindSixteen(val)) {
            // The mask drops the three lowest bits, so 16384 + 35 has level 32. Other kinds get
            // level 0 and fail every AtLeast test.
            return val & 0xf8;
        }
        return 0;
    }

}
