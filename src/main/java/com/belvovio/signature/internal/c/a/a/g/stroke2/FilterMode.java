/*
 * Defines an enumeration-style type with three named integer constants, registered with EnumBase
 * when the class is loaded; the private constructor means no instances are made here.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.shaded.imaging.core.runtime.EnumBase;

public final class FilterMode extends EnumBase {
    private FilterMode() {
    }

    /**
     * Provides enumeration values for <c>FilterMode</c> class
     */
    private static final class FilterModeConstants extends EnumBase.Enumerator {
        /**
         * Initializes a new instance of a class
         */
        FilterModeConstants() {
            super(FilterMode.class, Integer.class);
            // The constants are numbered 0, 1 and 2, in this order.
            this.addConstant("Anisotropic", 0L);
            this.addConstant("Isotropic", 1L);
            this.addConstant("PointFactor", 2L);
        }
    }

    static {
        EnumBase.register(new FilterModeConstants());
    }
}
