/*
 * Names two integer sample-layout codes, Chunky 1 and Planar 2, and registers both name-value
 * pairs with the Enum base in a static block when the class loads.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

public final class PlanarConfig extends Enum {
    private PlanarConfig() {
    }

    public static final int Chunky = 1;
    public static final int Planar = 2;

    static {
        register(new PlanarConfig.Values());
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(PlanarConfig.class, Integer.class);
            addConstant("Chunky", Chunky);
            addConstant("Planar", Planar);
        }
    }
}
