/*
 * Registers the ExtraSamples names Unspecified, Associated and Unassociated with EnumBase as
 * integer values 0, 1 and 2.
 */
package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Various ExtraSamples values.
 */
public final class ExtraSamplesType extends EnumBase {
    static {
        register(new EnumBase.EnumDefinition(ExtraSamplesType.class, Integer.class) {
            {

                /** 0 : Unspecified */
                addConstant("Unspecified", 0L);
                /** 1 : Associated */
                addConstant("Associated", 1L);
                /** 2 : Unassociated */
                addConstant("Unassociated", 2L);
            }
        });
    }

    /**
     * The constructor is private, so the constants are only reachable through the EnumBase
     * registration.
     */
    private ExtraSamplesType() {}
}
