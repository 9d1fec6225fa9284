/*
 * Turns a CSS font-weight value into one of the nine weights 100 to 900 by reading it as a float
 * and rounding it to a step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts6;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class FontWeightConverter {
    public static int parseWeight(CSSValue weight) {
        // The argument must be a CSSPrimitiveValue or the cast fails; its float value goes through
        // TypeConverter and then roundToWeight.
        return roundToWeight(TypeConverter.convertTo(
                Float.valueOf(((CSSPrimitiveValue) weight).getFloatValue(1)), 13));
    }

    // Rounds a numeric weight to the nearest hundred between 100 and 900.
    public static int roundToWeight(int value) {
        if(value < 0) {
            throw new ArgumentException3("value must be between 0 and 1000 inclusively.", "value");
        }
        // Each threshold sits halfway between steps and uses <, so midpoints round up: 149 gives
        // 100, 150 gives 200 and 450 gives 500; 850 through 1000 all give 900, and anything above
        // 1000 throws.
        if(value < 150) {
            return 100;
        }
        if(value < 250) {
            return 200;
        }
        if(value < 350) {
            return 300;
        }
        if(value < 450) {
            return 400;
        }
        if(value < 550) {
            return 500;
        }
        if(value < 650) {
            return 600;
        }
        if(value < 750) {
            return 700;
        }
        if(value < 850) {
            return 800;
        }
        if(value <= 1000) {
            return 900;
        }
        throw new ArgumentException3("value must be between 0 and 1000 inclusively.", "value");
    }
}
