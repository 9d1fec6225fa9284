/*
 * Defines font weight codes as int constants and registers their names with EnumBase in a static
 * initializer, so the class maps between those names and values and is never instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontWeight extends EnumBase {
    /**
     * Values are consecutive ordinals from 0 to 10, not the number in the name: WEIGHT_400 is 4
     * and is registered under the name "Weight400".
     */
    public static final int WEIGHT_0 = 0;
    public static final int WEIGHT_100 = 1;
    public static final int WEIGHT_200 = 2;
    public static final int WEIGHT_300 = 3;
    public static final int WEIGHT_400 = 4;
    public static final int WEIGHT_500 = 5;
    public static final int WEIGHT_600 = 6;
    public static final int WEIGHT_700 = 7;
    public static final int WEIGHT_800 = 8;
    public static final int WEIGHT_900 = 9;
    public static final int WEIGHT_1000 = 10;

    private FontWeight() {
    }

    static {
        // Registration runs once, when the class is first initialized. The anonymous subclass's
        // instance initializer adds each name/value pair.
        EnumBase.register(new EnumBase.EnumDefinition(FontWeight.class, Integer.class) {
            {
                addValue("Weight0", FontWeight.WEIGHT_0);
                addValue("Weight100", FontWeight.WEIGHT_100);
                addValue("Weight200", FontWeight.WEIGHT_200);
                addValue("Weight300", FontWeight.WEIGHT_300);
                addValue("Weight400", FontWeight.WEIGHT_400);
                addValue("Weight500", FontWeight.WEIGHT_500);
                addValue("Weight600", FontWeight.WEIGHT_600);
                addValue("Weight700", FontWeight.WEIGHT_700);
                addValue("Weight800", FontWeight.WEIGHT_800);
                addValue("Weight900", FontWeight.WEIGHT_900);
                addValue("Weight1000", FontWeight.WEIGHT_1000);
            }
        });

    }
}
