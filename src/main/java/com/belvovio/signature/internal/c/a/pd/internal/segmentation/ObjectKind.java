/*
 * Integer constants registered with EnumBase under the names "Human" (0) and "Other" (1). The
 * private constructor prevents instances outside the class. SegmentationData treats a region label
 * of 0 as HUMAN.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Broad object categories.
 */
public final class ObjectKind extends EnumBase {

    public static final int HUMAN = 0;
    public static final int OTHER = 1;

    private static final class KindInfo
            extends EnumBase.ConstantBinding {

        KindInfo() {
            super(ObjectKind.class, Integer.class);
            this.addConstant("Human", (long) HUMAN);
            this.addConstant("Other", (long) OTHER);
        }

    }

    static {
        EnumBase.register(new ObjectKind.KindInfo());
    }

    private ObjectKind() {
    }

}
