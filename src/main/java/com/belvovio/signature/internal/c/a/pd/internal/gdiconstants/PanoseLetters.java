/*
 * Holds sixteen PANOSE letterform values, 0 to 15, as byte fields, and on class initialization
 * registers a binding that repeats them under their PAN_ names. The first two, ANY and NO_FIT,
 * carry the shared PAN_ANY and PAN_NO_FIT names that the other Panose classes here also use. The
 * rest carry the PAN_LETT_ prefix, which the field names drop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Panose Letters enum.
 */
public final class PanoseLetters extends EnumBase {
    /**
     * Fields are declared as byte, matching the Byte.class value type below; the largest value,
     * 15, is well inside the byte range of -128 to 127.
     */
    public static final byte ANY = 0; /*PAN_ANY*/
    public static final byte NO_FIT = 1; /*PAN_NO_FIT*/
    /**
     * NORMAL_ values run 2 to 8 and OBLIQUE_ values 9 to 15, so each shape in the second group is
     * its NORMAL_ counterpart plus 7; for example, NORMAL_BOXED 4 pairs with OBLIQUE_BOXED 11.
     */
    public static final byte NORMAL_CONTACT = 2; /*PAN_LETT_NORMAL_CONTACT*/
    public static final byte NORMAL_WEIGHTED = 3; /*PAN_LETT_NORMAL_WEIGHTED*/
    public static final byte NORMAL_BOXED = 4; /*PAN_LETT_NORMAL_BOXED*/
    public static final byte NORMAL_FLATTENED = 5; /*PAN_LETT_NORMAL_FLATTENED*/
    public static final byte NORMAL_ROUNDED = 6; /*PAN_LETT_NORMAL_ROUNDED*/
    public static final byte NORMAL_OFF_CENTER = 7; /*PAN_LETT_NORMAL_OFF_CENTER*/
    public static final byte NORMAL_SQUARE = 8; /*PAN_LETT_NORMAL_SQUARE*/
    public static final byte OBLIQUE_CONTACT = 9; /*PAN_LETT_OBLIQUE_CONTACT*/
    public static final byte OBLIQUE_WEIGHTED = 10; /*PAN_LETT_OBLIQUE_WEIGHTED*/
    public static final byte OBLIQUE_BOXED = 11; /*PAN_LETT_OBLIQUE_BOXED*/
    public static final byte OBLIQUE_FLATTENED = 12; /*PAN_LETT_OBLIQUE_FLATTENED*/
    public static final byte OBLIQUE_ROUNDED = 13; /*PAN_LETT_OBLIQUE_ROUNDED*/
    public static final byte OBLIQUE_OFF_CENTER = 14; /*PAN_LETT_OBLIQUE_OFF_CENTER*/
    public static final byte OBLIQUE_SQUARE = 15; /*PAN_LETT_OBLIQUE_SQUARE*/

    static {
        // Runs once, when the class is initialized, and builds the binding only then.
        register(new PanoseLetterConstants());
    }

    private PanoseLetters() {
    }

    private static final class PanoseLetterConstants extends ConstantBinding {
        PanoseLetterConstants() {
            // Byte.class is the value type, while the entries pass long literals; all sixteen
            // values fit in a byte.
            super(PanoseLetters.class, Byte.class);
            // PAN_ANY and PAN_NO_FIT are also registered by the other Panose classes with the same
            // values 0 and 1, each time under that class's own binding.
            addConstant("PAN_ANY", 0L);
            addConstant("PAN_NO_FIT", 1L);
            addConstant("PAN_LETT_NORMAL_CONTACT", 2L);
            addConstant("PAN_LETT_NORMAL_WEIGHTED", 3L);
            addConstant("PAN_LETT_NORMAL_BOXED", 4L);
            addConstant("PAN_LETT_NORMAL_FLATTENED", 5L);
            addConstant("PAN_LETT_NORMAL_ROUNDED", 6L);
            addConstant("PAN_LETT_NORMAL_OFF_CENTER", 7L);
            addConstant("PAN_LETT_NORMAL_SQUARE", 8L);
            addConstant("PAN_LETT_OBLIQUE_CONTACT", 9L);
            addConstant("PAN_LETT_OBLIQUE_WEIGHTED", 10L);
            addConstant("PAN_LETT_OBLIQUE_BOXED", 11L);
            addConstant("PAN_LETT_OBLIQUE_FLATTENED", 12L);
            addConstant("PAN_LETT_OBLIQUE_ROUNDED", 13L);
            addConstant("PAN_LETT_OBLIQUE_OFF_CENTER", 14L);
            addConstant("PAN_LETT_OBLIQUE_SQUARE", 15L);
        }
    }
}
