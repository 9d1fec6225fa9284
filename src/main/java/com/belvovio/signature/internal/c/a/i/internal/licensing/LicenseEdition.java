/*
 * Defines three integer edition constants, 0, 1 and 2. A static initializer registers them by name
 * with the shared Enum registry, so the name-to-value table exists once the class is loaded.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class LicenseEdition extends Enum
{
    public final static int NoVenture = 0;
    public final static int Evaluation = 1;
    public final static int Licensed = 2;

    static
    {
        Enum.register(new EditionRegistry());
    }


    private LicenseEdition()
    {
    }

    /**
     * Repeats the three int constants as registry entries, so the names and values here must stay
     * in step with the fields above.
     */
    private final static class EditionRegistry extends Enum.SimpleEnum
    {
        EditionRegistry()
        {
            super(LicenseEdition.class, Integer.class);
            addConstant("NoVenture", 0L);
            addConstant("Evaluation", 1L);
            addConstant("Licensed", 2L);
        }
    }
}
