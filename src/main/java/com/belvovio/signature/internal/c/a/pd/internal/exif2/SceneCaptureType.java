/*
 * Declares four scene capture codes, 0 through 3, as int constants and, at class initialization,
 * registers a binding that names them "Standard", "Landscape", "Portrait" and "NightScene" with
 * Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Scene capture type.
 */
public final class SceneCaptureType extends EnumBase {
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
        EnumBase.register(new Registry());
    }

    private SceneCaptureType() {
    }

    /**
     * Built once by the static initializer. Each code is added in declaration order after the
     * super call names the owning class.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(SceneCaptureType.class, Integer.class);

            addConstant("Standard", (long) STANDARD);
            addConstant("Landscape", (long) LANDSCAPE);
            addConstant("Portrait", (long) PORTRAIT);
            addConstant("NightScene", (long) NIGHT_SCENE);
        }
    }
}
