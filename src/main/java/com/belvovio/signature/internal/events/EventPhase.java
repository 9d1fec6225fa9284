/*
 * Registers three event phases as named enum constants and mirrors them as int fields.
 */
package com.belvovio.signature.internal.events;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

public final class EventPhase extends Enum
{
    private EventPhase()
    {
    }

    private static final class PhaseRegistration extends SimpleEnum
    {
        PhaseRegistration()
        {
            // The registered values 1 to 3 must stay equal to the int fields below.
            super(EventPhase.class, Integer.class);
            addConstant("CapturingPhase", 1L);
            addConstant("AtTarget", 2L);
            addConstant("BubblingPhase", 3L);
        }
    }

    static
    {
        register(new PhaseRegistration());
    }

    /**
     * NONE is the only value here without a registered name.
     */
    public static final int NONE = 0;
    public static final int CAPTURING_PHASE = 1;
    public static final int AT_TARGET = 2;
    public static final int BUBBLING_PHASE = 3;
}
