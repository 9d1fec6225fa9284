/*
 * Declares a numeric enumeration of layout constraint names by registering each name with an
 * integer value in the shared Enum registry. Registration happens once, in the static initializer,
 * when the class is loaded. The class cannot be instantiated. Its meaning lies entirely in the
 * name-to-number pairs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class ConstraintType extends Enum {
    static {
        // The registration describes this class with Integer as its underlying numeric type, so
        // every value must fit in an int.
        Enum.register(new PlainEnumInfo(ConstraintType.class, Integer.class) {
            {
                // NotDefined is the only negative value. All other names use the contiguous range
                // 0 to 63.
                addConstant("NotDefined", -1L);
                addConstant("AlignmentOffset", 0L);
                addConstant("Bottom", 1L);
                addConstant("BeginningMargin", 2L);
                addConstant("BeginningPadding", 3L);
                addConstant("BendingDistance", 4L);
                addConstant("BottomMargin", 5L);
                addConstant("BottomOffset", 6L);
                addConstant("ConnectionDistance", 7L);
                addConstant("CenterX", 8L);
                addConstant("CenterXOffset", 9L);
                addConstant("CenterY", 10L);
                addConstant("CenterYOffset", 11L);
                addConstant("Diameter", 12L);
                addConstant("EndMargin", 13L);
                addConstant("EndPadding", 14L);
                addConstant("Height", 15L);
                addConstant("ArrowheadHeight", 16L);
                addConstant("HeightOffset", 17L);
                addConstant("Left", 18L);
                addConstant("LeftMargin", 19L);
                addConstant("LeftOffset", 20L);
                // The numbers are assigned in list order rather than grouped by meaning. Changing
                // or reusing a number changes which name that value maps to.
                addConstant("Unknown", 21L);
                addConstant("PrimaryFontSize", 22L);
                addConstant("PyramidAccentRatio", 23L);
                addConstant("Right", 24L);
                addConstant("RightMargin", 25L);
                addConstant("RightOffset", 26L);
                addConstant("SecondaryFontSize", 27L);
                addConstant("SecondarySiblingSpacing", 28L);
                addConstant("SiblingSpacing", 29L);
                addConstant("Spacing", 30L);
                addConstant("StemThickness", 31L);
                addConstant("Top", 32L);
                addConstant("TopMargin", 33L);
                addConstant("TopOffset", 34L);
                // UserDefinedA to UserDefinedZ take the 26 consecutive values 35 to 60.
                addConstant("UserDefinedA", 35L);
                addConstant("UserDefinedB", 36L);
                addConstant("UserDefinedC", 37L);
                addConstant("UserDefinedD", 38L);
                addConstant("UserDefinedE", 39L);
                addConstant("UserDefinedF", 40L);
                addConstant("UserDefinedG", 41L);
                addConstant("UserDefinedH", 42L);
                addConstant("UserDefinedI", 43L);
                addConstant("UserDefinedJ", 44L);
                addConstant("UserDefinedK", 45L);
                addConstant("UserDefinedL", 46L);
                addConstant("UserDefinedM", 47L);
                addConstant("UserDefinedN", 48L);
                addConstant("UserDefinedO", 49L);
                addConstant("UserDefinedP", 50L);
                addConstant("UserDefinedQ", 51L);
                addConstant("UserDefinedR", 52L);
                addConstant("UserDefinedS", 53L);
                addConstant("UserDefinedT", 54L);
                addConstant("UserDefinedU", 55L);
                addConstant("UserDefinedV", 56L);
                addConstant("UserDefinedW", 57L);
                addConstant("UserDefinedX", 58L);
                addConstant("UserDefinedY", 59L);
                addConstant("UserDefinedZ", 60L);
                // Width sits at 61, after the user-defined block, and WidthOffset at 63 is the
                // highest value.
                addConstant("Width", 61L);
                addConstant("ArrowheadWidth", 62L);
                addConstant("WidthOffset", 63L);
            }
        });
    }

    /**
     * The private constructor means no instances exist; only the registered constants carry
     * meaning.
     */
    private ConstraintType() {
    }
}
