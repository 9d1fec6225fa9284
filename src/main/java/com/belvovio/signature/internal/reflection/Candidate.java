/*
 * Integer flag constants for calling-convention kinds, with a static block that registers each
 * constant's display name and value through FlagsEnumInfo.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.EnumDeclaration;

@EnumDeclaration
public final class Candidate extends EnumBase {
    private Candidate() {
    }

    public static final int standard = 1;
    public static final int varArgs = 2;
    /**
     * Any is 3, the bitwise union of Standard (1) and VarArgs (2), so it is not a separate bit.
     */
    public static final int any = 3;
    public static final int hasThis = 32;
    public static final int explicitThis = 64;

    static {
        {
            {
                // The registered names and values must match the int constants above, since the
                // two are kept only by hand.
                register(new FlagsEnumInfo(Candidate.class, Integer.class) {
                    {
                        addValue("Standard", 1L);
                        addValue("VarArgs", 2L);
                        addValue("Any", 3L);
                        addValue("HasThis", 32L);
                        addValue("ExplicitThis", 64L);
                    }
                });
            }
        }
    }
}
