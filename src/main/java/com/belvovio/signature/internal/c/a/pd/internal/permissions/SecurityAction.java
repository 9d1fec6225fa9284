/*
 * Defines a type that is never instantiated and whose values are plain int constants. When the
 * class loads, it registers a definition with EnumBase that pairs each display name with the same
 * number, given as a long and typed as Integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.permissions;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public final class SecurityAction extends EnumBase {
    public static final int ASSERT = 3;
    public static final int DEMAND = 2;
    public static final int DENY = 4;
    public static final int INHERITANCE_DEMAND = 7;
    public static final int LINK_DEMAND = 6;
    public static final int PERMIT_ONLY = 5;
    public static final int REQUEST_MINIMUM = 8;
    public static final int REQUEST_OPTIONAL = 9;
    public static final int REQUEST_REFUSE = 10;

    /**
     * The private constructor means no instances are ever created, so callers use the int fields
     * directly.
     */
    private SecurityAction() {
    }

    static {
        // The registered numbers are literals rather than references to the fields above, so any
        // change to a field must be repeated here to keep names and values in step.
        register(new EnumDefinition(SecurityAction.class, Integer.class) {
            {
                addConstant("Assert", 3L);
                addConstant("Demand", 2L);
                addConstant("Deny", 4L);
                addConstant("InheritanceDemand", 7L);
                addConstant("LinkDemand", 6L);
                addConstant("PermitOnly", 5L);
                addConstant("RequestMinimum", 8L);
                addConstant("RequestOptional", 9L);
                addConstant("RequestRefuse", 10L);
            }
        });
    }
}
