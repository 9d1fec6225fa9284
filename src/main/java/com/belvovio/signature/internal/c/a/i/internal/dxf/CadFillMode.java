/*
 * Defines fill-mode bit flags, marked with FlagsAttribute and registered through a FlaggedEnum
 * definition under the Integer type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class CadFillMode extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadFillMode() {
    }

    /**
     * Zero sets no bit, so FillOff means that none of the other flags is set; the nonzero values
     * 1, 2 and 16 each use a separate bit, so UseBackgroundColor with UseTextFrame gives 17.
     */
    public final static int FillOff = 0;
    public final static int UseBackgroundColor = 1;
    public final static int UseWindowColor = 2;
    public final static int UseTextFrame = 16;

    static {
        register(new CadFillModeDefinition());
    }

    private final static class CadFillModeDefinition extends FlaggedEnum {
        public CadFillModeDefinition() {
            super(CadFillMode.class, Integer.class);
            addConstant("FillOff", 0);
            addConstant("UseBackgroundColor", 1);
            addConstant("UseWindowColor", 2);
            addConstant("UseTextFrame", 16);
        }
    }
}
