/*
 * Holds the int constants None, Rollup and UseFormula and, when the class is first initialized,
 * registers this type with its base-class registry. The registration pairs each constant with a
 * name built by die.a.
 */
package com.belvovio.signature.internal.c.a.t;

public final class SummaryRowsCalculationType extends com.belvovio.signature.internal.c.a.t.private_.ms.System.aa {
    public static final int None = 0;
    public static final int Rollup = 1;
    public static final int UseFormula = 2;

    static {
        // The long values 0, 1 and 2 match the int constants above. Changing one means changing
        // the other.
        com.belvovio.signature.internal.c.a.t.private_.ms.System.aa.register(new com.belvovio.signature.internal.c.a.t.private_.ms.System.aa.e(SummaryRowsCalculationType.class, Integer.class) {
            {
                a(die.a(new byte[]{
                }), 0L);
                a(die.a(new byte[]{
                }), 1L);
                a(die.a(new byte[]{
                }), 2L);
            }
        });
    }

    private SummaryRowsCalculationType() {
        // Constants holder; not meant to be instantiated.
    }
}
