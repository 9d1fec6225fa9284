/*
 * Lists the page transition styles as int constants 0 through 11 and registers each one under a
 * name with the same number, so EnumBase can convert between them. REPLACE, value 6, is registered
 * under R. It is also the style the transition dictionary reports when no S entry is present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transition;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines transition style
 */
public final class TransitionStyle extends EnumBase {
    public final static int SPLIT = 0;

    public final static int BLINDS = 1;

    public final static int BOX = 2;

    public final static int WIPE = 3;

    public final static int DISSOLVE = 4;

    public final static int GLITTER = 5;

    // R
    public final static int REPLACE = 6;

    public final static int FLY = 7;

    public final static int PUSH = 8;

    public final static int COVER = 9;

    public final static int UNCOVER = 10;

    public final static int FADE = 11;

    static {
        // The numbers here match the constants declared above. A new style needs both a constant
        // and an addValue call in this block.
        register(new EnumBase.EnumDefinition(TransitionStyle.class, Integer.class) {
            {
                addValue("Split", 0L);
                addValue("Blinds", 1L);
                addValue("Box", 2L);
                addValue("Wipe", 3L);
                addValue("Dissolve", 4L);
                addValue("Glitter", 5L);
                addValue("R", 6L);
                addValue("Fly", 7L);
                addValue("Push", 8L);
                addValue("Cover", 9L);
                addValue("Uncover", 10L);
                addValue("Fade", 11L);
            }
        });
    }
    private TransitionStyle(){}
}
