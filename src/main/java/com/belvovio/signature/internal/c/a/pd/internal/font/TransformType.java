package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Holds transform codes as int constants. The constants and the values registered below must stay
 * identical, because lookups by name go through the registration.
 */
public final class TransformType extends EnumBase {

    /**
     A constant of the Rotate transform.
     */
    public static final int ROTATE = 0;

    /**
     A constant of the ScaleX transform.
     */
    public static final int SCALE_X = 1;

    /**
     A constant of the ScaleY transform.
     */
    public static final int SCALE_Y = 2;

    /**
     A constant of the ScaleZ transform.
     */
    public static final int SCALE_Z = 3;

    /**
     A constant of the SkewX transform.
     */
    public static final int SKEW_X = 4;

    /**
     A constant of the SkewY transform.
     */
    public static final int SKEW_Y = 5;

    /**
     A constant of the TranslateX transform.
     */
    public static final int TRANSLATE_X = 6;

    /**
     A constant of the TranslateY transform.
     */
    public static final int TRANSLATE_Y = 7;

    /**
     A constant of the TranslateZ transform.
     */
    public static final int TRANSLATE_Z = 8;

    static {
        // Each name here must carry the same number as its constant above. Renumbering one side
        // alone breaks the mapping between them.
        register(new EnumDefinition(TransformType.class,
                Integer.class) {
            {
                addValue("Rotate", 0L);
                addValue("ScaleX", 1L);
                addValue("ScaleY", 2L);
                addValue("ScaleZ", 3L);
                addValue("SkewX", 4L);
                addValue("SkewY", 5L);
                addValue("TranslateX", 6L);
                addValue("TranslateY", 7L);
                addValue("TranslateZ", 8L);
            }
        });
    }

    /**
     * Only the static constants are used, so no instance is ever created.
     */
    private TransformType() {
    }
}
