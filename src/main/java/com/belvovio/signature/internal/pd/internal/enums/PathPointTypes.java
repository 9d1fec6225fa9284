package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * <b>PathPointTypes</b><br/><br/>
 * An Enum that is used to specify the behavior of a path point.<br/>
 */
public final class PathPointTypes extends EnumBase {

        //<!-- _this = class:value type:Integer -->
    /**
     * <b>PathPointTypeStart [0]</b><br/><br/>
     * <!-- \dn Specifies that the path point is the beginning of a figure.
     * -->Specifies that the path point is the beginning of a figure.
     */
    public static final int PATH_POINT_TYPE_START = 0;
    /**
     * <b>PathPointTypeLine [1]</b><br/><br/>
     * <!-- \dn Specifies that the path point is one of the endpoints of either a
     * line or an arc. -->Specifies that the path point is one of the endpoints of
     * either a line or an arc.
     */
    public static final int PATH_POINT_TYPE_LINE = 1;
    /**
     * <b>PathPointTypeBezier [3]</b><br/><br/>
     * <!-- \dn Specifies that the path point is one of the control points for a
     * cubic Bezier curve (it is not a start, end, or passthrough point). This
     * value of the Type enumeration is always immediately preceded by another
     * PathPoint object with a Type property value of either
     * PathPointTypeLine | PathPointTypePathMarker, PathPointTypeBezier |
     * PathPointTypePathMarker, or PathPointTypeBezier3, which represents the
     * starting point or other control point of the curve. This value of the Type
     * enumeration is always followed by another PathPoint object with a Type
     * property value of either PathPointTypeBezier or PathPointTypeBezier3, which
     * represents the other control point of the Bezier curve or its ending point.
     * -->Specifies that the path point is one of the control points for a cubic
     * Bezier curve (it is not a start, end, or passthrough point). This value of
     * the Type enumeration is always immediately preceded by another PathPoint
     * object with a Type property value of either PathPointTypeLine |
     * PathPointTypePathMarker, PathPointTypeBezier | PathPointTypePathMarker, or
     * PathPointTypeBezier3, which represents the starting point or other control
     * point of the curve. This value of the Type enumeration is always followed
     * by another PathPoint object with a Type property value of either
     * PathPointTypeBezier or PathPointTypeBezier3, which represents the other
     * control point of the Bezier curve or its ending point.
     */
    public static final int PATH_POINT_TYPE_BEZIER = 3;

    private PathPointTypes() {
    }

    //<!-- Internal -->
    private static final class PathPointTypesLoader extends ConstantBinding {

        /**
         * Only these three types are registered, so any other value, 2 included, has no name here.
         */
        PathPointTypesLoader() {
            super(PathPointTypes.class, Integer.class);

            // Start is 0, so it cannot be detected by masking and has to be tested by equality.
            addConstant("PathPointTypeStart", 0);
            addConstant("PathPointTypeLine", 1);
            // There is no value 2, because Bezier is 3, so the types are not contiguous. In binary
            // 3 is 11 and contains the Line bit, so (type & 1) != 0 is true for Bezier as well as
            // Line. Whole values must be compared to tell them apart.
            addConstant("PathPointTypeBezier", 3);
        }
    }

    static {
        EnumBase.register(new PathPointTypesLoader());
    }

}
