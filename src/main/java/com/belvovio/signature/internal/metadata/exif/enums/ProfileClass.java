/*
 * Defines three class codes, 1 to 3, and registers them under the one-letter names A, B and C in
 * an Integer-valued enum info.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ProfileClass extends EnumBase
{
    public static final int classA      = 1;
    public static final int classB      = 2;
    public static final int classC      = 3;

    static
    {
        register(new ValueEnumInfo(ProfileClass.class, Integer.class)
        {
            {
                addValue("A", 1);
                addValue("B", 2);
                addValue("C", 3);
            }
        });
    }

    private ProfileClass()
    {
    }
}
