/*
 * Defines two named smart object constants, 0 and 1, registered with EnumBase at class
 * initialization through a nested definition backed by Integer.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.EnumBase;

public final class SmartObjectType extends EnumBase {

    static {
        register(new ValueList());
    }

    private SmartObjectType() {
    }

    private static final class ValueList extends Definition {
        ValueList() {
            super(SmartObjectType.class, Integer.class);
            addConstant("SingleSmartObject", 0l);
            addConstant("SeparateLayers", 1l);
        }
    }
}
