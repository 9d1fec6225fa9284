/*
 * Integer flag constants naming the member kinds, each a distinct power of two so the kinds can be
 * combined, plus their registration with FlagsEnumInfo.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.platform.runtime.internal.arrayutil.EnumDeclaration;

@EnumDeclaration
public final class MemberTypes extends EnumBase {
    private MemberTypes() {
    }

    public static final int constructor = 1;
    public static final int event = 2;
    public static final int field = 4;
    public static final int method = 8;
    public static final int property = 16;
    public static final int typeInfo = 32;
    public static final int custom = 64;
    public static final int nestedType = 128;
    /**
     * 191 is 1+2+4+8+16+32+128, so All covers every kind except Custom (64). Testing a Custom
     * member with (kind & all) != 0 gives false.
     */
    public static final int all = 191;

    static {
        {
            {
                // The registered names and values must match the int constants above. All is
                // registered like any single flag.
                register(new FlagsEnumInfo(MemberTypes.class, Integer.class) {
                    {
                        addValue("Constructor", 1L);
                        addValue("Event", 2L);
                        addValue("Field", 4L);
                        addValue("Method", 8L);
                        addValue("Property", 16L);
                        addValue("TypeInfo", 32L);
                        addValue("Custom", 64L);
                        addValue("NestedType", 128L);
                        addValue("All", 191L);
                    }
                });
            }
        }
    }
}
