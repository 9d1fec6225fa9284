/*
 * Declares four contiguous int scene capture codes, 0 to 3, and registers each name and value with
 * EnumBase through an Integer-bound ConstantBinding when the class initializes; the private
 * constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Specifies Scene Capture Type enumeration.
 */
public final class SceneCaptureType extends EnumBase {
    /**
     * Standard
     */
    public final static int Standard = 0x00;
    /**
     * Landscape
     */
    public final static int Landscape = 0x01;
    /**
     * Portrait
     */
    public final static int Portrait = 2;
    /**
     * Night scene
     */
    public final static int NightScene = 3;

    static {
        EnumBase.register(new EnumBase.ConstantBinding(SceneCaptureType.class, Integer.class) {/**
         * Constants Bindings Initializer
         */
            {
                // Each name string must match its field, and each long value must equal the
                // field's int.
                addConstant("Standard", 0x00L);
                addConstant("Landscape", 0x01L);
                addConstant("Portrait", 0x02L);
                addConstant("NightScene", 0x03L);
            }
        });
    }

    private SceneCaptureType() {
    }
}
