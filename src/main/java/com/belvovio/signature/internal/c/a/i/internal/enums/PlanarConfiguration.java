/*
 * Integer constants for how pixel data is laid out, either by pixel (0) or by plane (1). A static
 * block registers both values with their names through a SimpleEnum subclass, once, when the class
 * is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Planar configuration of the pixel data.
 */
public final class PlanarConfiguration extends Enum {

    /**
     * colour by pixel
     */
    public static final int colorByPixel = 0;

    /**
     * colour by plane
     */
    public static final int colorByPlane = 1;

    private PlanarConfiguration() {
    }

    private static final class PlanarConfigurationValues extends SimpleEnum {
        PlanarConfigurationValues() {
            super(PlanarConfiguration.class, Integer.class);
            addConstant("ColorByPixel", PlanarConfiguration.colorByPixel);
            addConstant("ColorByPlane", PlanarConfiguration.colorByPlane);

        }
    }

    static {
        register(new PlanarConfigurationValues());
    }
}
