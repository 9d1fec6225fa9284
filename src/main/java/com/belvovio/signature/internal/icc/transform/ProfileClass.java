/*
 * Names profile class values as int constants and registers all seven, under their field names, as
 * a single-value enum with EnumBase. Because they are int, they match the type of
 * IccProfile.deviceClass, which toString formats through ColorUtils.formatDeviceClass.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ProfileClass extends EnumBase {

    public static final int InputClass = 0x73636e72;

    public static final int DisplayClass = 0x6d6e7472;

    public static final int OutputClass = 0x70727472;

    public static final int LinkClass = 0x6c696e6b;

    public static final int AbstractClass = 0x61627374;

    public static final int ColorSpaceClass = 0x73706163;

    public static final int NamedColorClass = 0x6e6d636c;

    static {
        register(new ValueEnumInfo(ProfileClass.class, Integer.class) {
            {
                addValue("InputClass", InputClass);
                addValue("DisplayClass", DisplayClass);
                addValue("OutputClass", OutputClass);
                addValue("LinkClass", LinkClass);
                addValue("AbstractClass", AbstractClass);
                addValue("ColorSpaceClass", ColorSpaceClass);
                addValue("NamedColorClass", NamedColorClass);
            }
        });
    }

    private ProfileClass() {
    }
}
