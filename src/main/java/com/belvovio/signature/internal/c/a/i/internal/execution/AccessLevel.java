/*
 * Defines four access levels as the int constants 0 to 3, and registers them with the enum support
 * under display names so that each value is paired with a name.
 */
package com.belvovio.signature.internal.c.a.i.internal.execution;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class AccessLevel extends Enum
{
    public static final int none = 0;
    public static final int executeOnly = 1;
    public static final int readOnly = 2;
    public static final int unlimited = 3;
    
    private AccessLevel() {
    }
    
    static {
        register(new AccessLevelRegistration());
    }

    private static final class AccessLevelRegistration extends SimpleEnum
    {
        public AccessLevelRegistration() {
            // The registration declares Integer as the underlying type, matching the int constants
            // above.
            super(AccessLevel.class, Integer.class);
            this.addConstant("None", 0L);
            this.addConstant("ExecuteOnly", 1L);
            this.addConstant("ReadOnly", 2L);
            this.addConstant("Unlimited", 3L);
        }
    }
}
