package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding;

/**
 * Specifies how the interior of a closed path is filled.
 */
@Attribute2
public final class FillMode extends EnumBase {
    /**
     * Specifies the alternate fill mode. The alternate mode fills the interior of a polygon defined by a path by drawing a logical line from a point in the fill area to a point outside the range of the fill.
     * The logical line is drawn in any convenient direction away from the initial fill point. The logical line should not go through any path, line, curve, or vertex more times than necessary to reach a
     * region that is outside of the fill area. A region is considered outside of the fill area if the total number of times that it is crossed by the logical line is even; the region is considered inside
     * of the fill area if the total number of crossings is odd. Note that when scaling occurs, adjacent points in the path might fall on the same pixel. This can cause fill areas to appear smaller when
     * scaled.
     */
    public static final int Alternate = 0;

    /**
     * Specifies the winding fill mode. The winding mode fills the interior of a polygon defined by a path by drawing a logical line from a point in the fill area to a point outside the range of the fill.
     * This line is similar to that drawn for the alternate fill mode. The winding mode considers the direction of the path segment at each point where it crosses the logical line. Begin by assigning a
     * value of zero to a counter. Add one to the counter every time a path segment crosses the logical line from left to right, and subtract one from the counter every time a path segment crosses the
     * logical line from right to left. If the resulting count is zero, then the point lies outside the fill area; otherwise, it lies inside the fill area or on a path.
     */
    public static final int Winding = 1;

    static {
        // Registration runs when the class is loaded, before any lookup through EnumBase can see
        // these names.
        EnumBase.register(new FillModeDescriptor());
    }

    private FillMode() {
    }

    /**
     * Names and values added here must match the public constants above; the two lists are kept in
     * step by hand.
     */
    private static final class FillModeDescriptor extends ConstantBinding {
        public FillModeDescriptor() {
            super(FillMode.class, Integer.class);
            addConstant("Alternate", 0L);
            addConstant("Winding", 1L);
        }
    }
}
