/*
 * Integer codes for segmentation methods registered with EnumBase: Manual 0, KMeans 1, FuzzyCMeans
 * 2, Watershed 3 and GraphCut 4. Registration happens in the static initializer when the class is
 * first loaded, and the private constructor prevents instances elsewhere.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class SegmentationMethod2 extends EnumBase {

    public static final int MANUAL = 0;
    public static final int K_MEANS = 1;
    public static final int FUZZY_C_MEANS = 2;
    public static final int WATERSHED = 3;
    public static final int GRAPH_CUT = 4;

    private static final class MethodInfo
            extends EnumBase.ConstantBinding {

        MethodInfo() {
            super(SegmentationMethod2.class, Integer.class);
            // The registered names are the camel-case strings given here, not the Java field
            // names.
            this.addConstant("Manual", (long) MANUAL);
            this.addConstant("KMeans", (long) K_MEANS);
            this.addConstant("FuzzyCMeans", (long) FUZZY_C_MEANS);
            this.addConstant("Watershed", (long) WATERSHED);
            this.addConstant("GraphCut", (long) GRAPH_CUT);
        }

    }

    static {
        EnumBase.register(new SegmentationMethod2.MethodInfo());
    }

    private SegmentationMethod2() {
    }


}
