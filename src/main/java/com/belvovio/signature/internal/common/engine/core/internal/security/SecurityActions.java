/*
 * Holds the security-action codes as int constants. When the class is initialized, the static
 * block registers each constant under its name through ValueEnumInfo. The private constructor
 * means no instance is ever created.
 */
package com.belvovio.signature.internal.common.engine.core.internal.security;

import com.belvovio.signature.internal.common.engine.core.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * Security actions.
 */
@FormatInfoMarker
public final class SecurityActions extends Decoder {

    private SecurityActions() {
    }

    public static final int ASSERT = 3;
    public static final int DEMAND = 2;
    public static final int DENY = 4;
    public static final int INHERITANCE_DEMAND = 7;
    public static final int LINK_DEMAND = 6;
    public static final int PERMIT_ONLY = 5;
    public static final int REQUEST_MINIMUM = 8;
    public static final int REQUEST_OPTIONAL = 9;
    public static final int REQUEST_REFUSE = 10;

    static {
        // Every constant has one addValue call here. A new constant must get its own call, or it
        // is not registered.
        register(new ValueEnumInfo(SecurityActions.class, Integer.class) {
            {
                addValue("Assert", ASSERT);
                addValue("Demand", DEMAND);
                addValue("Deny", DENY);
                addValue("InheritanceDemand", INHERITANCE_DEMAND);
                addValue("LinkDemand", LINK_DEMAND);
                addValue("PermitOnly", PERMIT_ONLY);
                addValue("RequestMinimum", REQUEST_MINIMUM);
                addValue("RequestOptional", REQUEST_OPTIONAL);
                addValue("RequestRefuse", REQUEST_REFUSE);
            }
        });
    }


}
