/*
 * Defines the scene capture types as the int codes 0 to 3 and registers them under camel-case
 * names with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Scene Capture Type.
 */
public final class SceneCaptureType extends Enum {
    /**
     * Standard.
     */
    public static final int STANDARD = 0;

    /**
     * Landscape.
     */
    public static final int LANDSCAPE = 1;

    /**
     * Portrait.
     */
    public static final int PORTRAIT = 2;

    /**
     * Night scene.
     */
    public static final int NIGHT_SCENE = 3;

    static {
        // Codes run 0 to 3 without gaps. NIGHT_SCENE is registered as NightScene, so the
        // registered names drop the field underscores.
        register(new SimpleEnum(SceneCaptureType.class, Integer.class) {
            {
                addConstant("Standard", 0L);
                addConstant("Landscape", 1L);
                addConstant("Portrait", 2L);
                addConstant("NightScene", 3L);
            }
        });
    }

    private SceneCaptureType() {
    }
}
