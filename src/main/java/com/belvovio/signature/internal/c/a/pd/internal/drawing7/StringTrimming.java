package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies how to trim characters from a string that does not completely fit
 * into a layout shape.
 */
public final class StringTrimming {
    /**
     * No trimming is done but the text is wrapped, as determined by the bounding
     * rectangle and the wrapping style. Partial lines are not displayed.
     */
    public static final int None = 0;

    /**
     * The text is trimmed to the nearest character.
     */
    public static final int Character = 1;

    /**
     * The text is trimmed to the nearest word.
     */
    public static final int Word = 2;

    /**
     * The text is trimmed to the nearest character, and an ellipsis is inserted at
     * the end of a trimmed line.
     */
    public static final int EllipsisCharacter = 3;

    /**
     * The text is trimmed to the nearest word, and an ellipsis is inserted at the end
     * of a trimmed line.
     */
    public static final int EllipsisWord = 4;

    /**
     * The center is removed from the trimmed line and replaced by an ellipsis. The
     * algorithm keeps as much of the last portion of the line as possible.
     */
    public static final int EllipsisPath = 5;

    static {
        // Registration lets EnumBase.isDefined and name lookups treat these ints as an enum. Each
        // name and value here must match the constants above, so a new constant also needs a
        // member added here.
        EnumBase.register(new EnumBase.EnumDefinition(StringTrimming.class, Integer.class) {
            {
                addMember("None", 0L);
                addMember("Character", 1L);
                addMember("Word", 2L);
                addMember("EllipsisCharacter", 3L);
                addMember("EllipsisWord", 4L);
                addMember("EllipsisPath", 5L);
            }
        });
    }
}
