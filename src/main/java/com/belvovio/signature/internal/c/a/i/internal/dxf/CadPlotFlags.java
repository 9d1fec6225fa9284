/*
 * Declares two short plot flags, PsltScale as bit 1 and LimCheck as bit 2, and registers them
 * through a FlaggedEnum under the Short type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class CadPlotFlags extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadPlotFlags() {
    }

    /**
     * The two values use separate bits, so both set together gives 3; there is no named zero
     * constant.
     */
    public final static short PsltScale = 1;
    public final static short LimCheck = 2;

    static {
        register(new CadPlotFlagsDefinition());
    }

    private final static class CadPlotFlagsDefinition extends FlaggedEnum {
        public CadPlotFlagsDefinition() {
            super(CadPlotFlags.class, Short.class);
            addConstant("PsltScale", 1);
            addConstant("LimCheck", 2);
        }
    }
}
