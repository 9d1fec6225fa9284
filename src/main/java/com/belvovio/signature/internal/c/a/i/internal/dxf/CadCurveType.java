/*
 * Defines short codes 1 to 4 for line, circle, ellipse and spline curves, and registers a
 * SimpleEnum definition that pairs each name with the same value under the Short type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadCurveType extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadCurveType() {
    }

    public final static short Line = 1;
    public final static short Circle = 2;
    public final static short Ellipse = 3;
    public final static short Spline = 4;

    static {
        // Runs once when the class is initialized; a constant added to the fields must also be
        // added to the definition to be registered.
        register(new CadCurveTypeDefinition());
    }

    private final static class CadCurveTypeDefinition extends SimpleEnum {
        public CadCurveTypeDefinition() {
            super(CadCurveType.class, Short.class);
            addConstant("Line", 1);
            addConstant("Circle", 2);
            addConstant("Ellipse", 3);
            addConstant("Spline", 4);
        }
    }
}
