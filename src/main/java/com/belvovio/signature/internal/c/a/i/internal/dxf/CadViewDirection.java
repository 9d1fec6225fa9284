/*
 * Defines short view direction codes in which 0 means not orthographic and 1 to 6 name the top,
 * bottom, front, back, left and right views, registered as a simple enum under the Short type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadViewDirection extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadViewDirection() {
    }

    /**
     * Zero is the only defined code that is not one of the six orthographic directions; each of
     * the values 1 to 6 names one orthographic view.
     */
    public final static short IsNotOrthographic = 0;
    public final static short Top = 1;
    public final static short Bottom = 2;
    public final static short Front = 3;
    public final static short Back = 4;
    public final static short Left = 5;
    public final static short Right = 6;

    static {
        register(new CadViewDirectionDefinition());
    }

    private final static class CadViewDirectionDefinition extends SimpleEnum {
        public CadViewDirectionDefinition() {
            super(CadViewDirection.class, Short.class);
            addConstant("IsNotOrthographic", 0);
            addConstant("Top", 1);
            addConstant("Bottom", 2);
            addConstant("Front", 3);
            addConstant("Back", 4);
            addConstant("Left", 5);
            addConstant("Right", 6);
        }
    }
}
