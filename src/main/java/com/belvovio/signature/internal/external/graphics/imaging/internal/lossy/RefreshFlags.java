/*
 * Declares integer refresh-flag values and registers each one as a name and value pair through a
 * registrar in the static initializer. The values are not consecutive: NON_REF, BIDIR and NON_KEY
 * are 8, 16 and 32. ALL is 48, which equals BIDIR plus NON_KEY (16 + 32), and NONE is -16.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class RefreshFlags extends Enum {
    
    public static final int NONE = -16;
    public static final int DEFAULT = 0;
    public static final int NON_REF = 8;
    public static final int BIDIR = 16;
    public static final int NON_KEY = 32;
    public static final int ALL = 48;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private RefreshFlags() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(RefreshFlags.class, Integer.class);
            addConstant("None", -16L);
            addConstant("Default", 0L);
            addConstant("NonRef", 8L);
            addConstant("Bidir", 16L);
            addConstant("NonKey", 32L);
            addConstant("All", 48L);
        }
    }
}
