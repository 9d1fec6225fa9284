/*
 * Static checks on font descriptions and on a small flag value. isSameFont reads fields from two
 * objects by name through ObjectUtils and reports whether they describe the same font. The hasFlag
 * methods each test one of three bits in a value from 0 to 7.
 */
package com.belvovio.signature.internal.c.a.pd.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;

public class FontStyleHelper extends BaseObject {
    public FontStyleHelper(LayoutContext context) {
    }

    public FontStyleHelper() {
        initialize(this);
    }

    protected static void initialize(FontStyleHelper instance) {
    }

    /**
     * Compares style, font name, size, superscript and subscript first, and reads color only when
     * all of those match. Style and size are cast to int, so sizes 10.2 and 10.8 compare equal.
     */
    public static boolean isSameFont(Object a, Object b) {
        if ((int) ObjectUtils.getNumericField(a, "style", true) == (int) ObjectUtils.getNumericField(b, "style", true) &&
                ObjectUtils.areEqual(ObjectUtils.asString(ObjectUtils.getField(a, "fontName", true)),
                        ObjectUtils.asString(ObjectUtils.getField(b, "fontName", true))) &&
                ((int) ObjectUtils.getNumericField(a, "size", true) == (int) ObjectUtils.getNumericField(b, "size", true)) &&
                (ObjectUtils.toBoolean((Boolean) ObjectUtils.getField(a, "isSuperScript", true)) ==
                        ObjectUtils.toBoolean((Boolean) ObjectUtils.getField(b, "isSuperScript", true))) &&
                (ObjectUtils.toBoolean((Boolean) ObjectUtils.getField(a, "isSubScript", true)) ==
                        ObjectUtils.toBoolean((Boolean) ObjectUtils.getField(b, "isSubScript", true)))) {
            return ObjectUtils.areEqual(((TextColor) ObjectUtils.getField(a, "color", true)).getValue(),
                    ((TextColor) ObjectUtils.getField(b, "color", true)).getValue());
        }
        return false;
    }

    /**
     * True only for 1, 3, 5 and 7, the values 0 to 7 with the lowest bit set; 9, though odd,
     * returns false.
     */
    public static boolean hasFlagOne(int flagSet)
        {
            if (flagSet != 1 && flagSet != 3 && flagSet != 5 && flagSet != 7)
            {
                return false;
            }
            
            return true;
        }

        /**
         * Same rule for the second bit: only 2, 3, 6 and 7.
         */
        public static boolean hasFlagTwo(int flagSet)
        {
            if (flagSet != 2 && flagSet != 3 && flagSet != 6 && flagSet != 7)
            {
                return false;
            }
            
            return true;
        }

        /**
         * Only 4 through 7; no value above 7 counts.
         */
        public static boolean hasFlagThree(int flagSet)
        {
            if (flagSet != 4 && flagSet != 5 && flagSet != 6 && flagSet != 7)
            {
                return false;
            }
            
            return true;
        }


}
