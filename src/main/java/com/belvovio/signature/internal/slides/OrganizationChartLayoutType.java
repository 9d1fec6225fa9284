/*
 * Defines five int codes for organization chart layouts, Initial through RightHanging, numbered 0
 * to 4, and registers them by name with the Enum registry when the class is initialized.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Organization chart layout type enum.
 */
public final class OrganizationChartLayoutType extends Enum {
    public static final int Initial = 0;

    public static final int Standart = 1;

    public static final int BothHanging = 2;

    public static final int LeftHanging = 3;

    public static final int RightHanging = 4;

    static {
        register(new PlainEnumInfo(OrganizationChartLayoutType.class, Integer.class) {
            {
                // Entries are kept in step with the fields by hand, so each registered name and
                // value must match its field exactly.
                addConstant("Initial", 0L);
                addConstant("Standart", 1L);
                addConstant("BothHanging", 2L);
                addConstant("LeftHanging", 3L);
                addConstant("RightHanging", 4L);
            }
        });
    }

    private OrganizationChartLayoutType() {
    }
}
