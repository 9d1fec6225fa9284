/*
 * Declares integer constants for processing modes and registers each one with EnumBase under a
 * display name, so the values can be looked up by name. The Dtd constant is registered under the
 * name "DTD".
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.EnumBase;

public final class DtdProcessing extends EnumBase {

    public static final int None = 0;
    /**
     * Auto and Xdr are deprecated but still registered, so a lookup by those names still finds
     * them.
     */
    @Deprecated
    public static final int Auto = 1;
    public static final int Dtd = 2;
    @Deprecated
    public static final int Xdr = 3;
    public static final int Schema = 4;

    private DtdProcessing() {
    }

    static {
        register(new EnumBase.EnumDefinition(DtdProcessing.class, Integer.class) {
            {
                addValue("None", DtdProcessing.None);
                addValue("Auto", DtdProcessing.Auto);
                addValue("DTD", DtdProcessing.Dtd);
                addValue("XDR", DtdProcessing.Xdr);
                addValue("Schema", DtdProcessing.Schema);
            }
        });
    }
}
