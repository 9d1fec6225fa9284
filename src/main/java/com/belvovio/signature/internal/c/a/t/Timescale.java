/*
 * Declares the timescale settings as int constants on an enum base class and registers each value
 * when the class loads, so lookups through the base enum know all four. The values are not
 * consecutive (0, 1, 10 and 30), so code must not treat them as indexes.
 */
package com.belvovio.signature.internal.c.a.t;

public final class Timescale extends com.belvovio.signature.internal.modules.shared.project.private_.ms.System.Enum {

    public static final int DefinedInView = 0;

    public static final int Days = 1;

    public static final int ThirdsOfMonths = 10;

    public static final int Months = 30;

    /**
     * The constructor is private so the class is used only through its static constants.
     */
    private Timescale() {

    }

    // Registers the name of each value with the enum lookup.
    static {
        com.belvovio.signature.internal.modules.shared.project.private_.ms.System.Enum.register(new com.belvovio.signature.internal.modules.shared.project.private_.ms.System.Enum.Registration(Timescale.class, Integer.class) {
                    {
                        addValue(StringDecoder.decode(new byte[]{}), 0L);
                        addValue(StringDecoder.decode(new byte[]{}), 1L);
                        addValue(StringDecoder.decode(new byte[]{}), 10L);
                        addValue(StringDecoder.decode(new byte[]{}), 30L);
                    }
                });
    }
}
