/*
 * Integer side codes for clusters, registered with EnumBase by name so they can be handled as a
 * value enum; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ClusterSide extends EnumBase {

    public static final int None = 0;
    public static final int SideLeftRight = 1;
    public static final int Central = 2;
    public static final int Left = 3;
    public static final int Right = 4;

    private ClusterSide() {
    }

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(ClusterSide.class, Integer.class) {
            {
                addValue("None", None);
                addValue("SideLeftRight", SideLeftRight);
                addValue("Central", Central);
                addValue("Left", Left);
                addValue("Right", Right);
            }
        });
    }

}
