/*
 * Gives the seven profile class signatures both as long constants and as EnumBase entries
 * registered under Long, so a class value can be compared directly or turned into its name. Each
 * registered name carries the same number as the field with that name apart from initial case. The
 * private constructor means the class only holds constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ProfileClassSignature extends EnumBase {

    static {

        EnumBase.register(new EnumBase.EnumDefinition(ProfileClassSignature.class, Long.class) {
            {
                addConstant("InputClass", 1935896178L);

                addConstant("DisplayClass", 1835955314L);

                addConstant("OutputClass", 1886549106L);

                addConstant("LinkClass", 1818848875L);

                addConstant("AbstractClass", 1633842036L);

                addConstant("ColorSpaceClass", 1936744803L);

                addConstant("NamedColorClass", 1852662636L);
            }
        });
    }

    private ProfileClassSignature() {
    }

    public static final long inputClass = 1935896178;

    public static final long displayClass = 1835955314;

    public static final long outputClass = 1886549106;

    public static final long linkClass = 1818848875;

    public static final long abstractClass = 1633842036;

    public static final long colorSpaceClass = 1936744803;

    public static final long namedColorClass = 1852662636;
}
