package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.runtime.EnumBase;

/**
 * Script position: superior, normal or inferior
 */
public final class ScriptPosition extends EnumBase {
    /**
     * Enum name list
     * <p>
     * SUPERIOR = 0
     * <p>
     * NORMAL = 1
     * <p>
     * INFERIOR = 2
     */
    private ScriptPosition() {
    }

    private final static class ScriptPositionConstants extends EnumBase.ConstantSet {
        ScriptPositionConstants() {
            super(ScriptPosition.class, Integer.class);
            addConstant("SUPERIOR", 0L);
            addConstant("NORMAL", 1L);
            addConstant("INFERIOR", 2L);
        }
    }

    static {
        EnumBase.register(new ScriptPositionConstants());
    }
}
