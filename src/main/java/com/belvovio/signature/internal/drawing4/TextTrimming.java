/*
 * Integer-valued enumeration of text trimming modes, numbered 0 through 5. The static block
 * registers each name with its value in EnumBase, and the int constants below repeat those values,
 * so the two lists must stay in step.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class TextTrimming extends EnumBase {

    static {
        register(new ValueEnumInfo(TextTrimming.class, Integer.class)
        {
            {
               addValue("None", 0L);
               addValue("Character", 1L);
               addValue("Word", 2L);
               addValue("EllipsisCharacter", 3L);
               addValue("EllipsisWord", 4L);
               addValue("EllipsisPath", 5L);
            }
        });
    }
    public static final int None = 0;
    public static final int Character = 1;
    public static final int Word = 2;
    public static final int EllipsisCharacter = 3;
    public static final int EllipsisWord = 4;
    public static final int EllipsisPath = 5;

}
