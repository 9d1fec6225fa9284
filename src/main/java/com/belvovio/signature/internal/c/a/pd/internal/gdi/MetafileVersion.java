/*
 * Names the two WMF format version numbers, 256 and 768 (0x0100 and 0x0300), as short constants
 * and registers them with EnumBase under their field names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * WMF file format version
 */
public final class MetafileVersion extends EnumBase
{
    public static final short METAVERSION100 = 256;
    public static final short METAVERSION300 = 768;

    static 
    {
        EnumBase.register(new MetafileVersionRegistrar());
    }

    private MetafileVersion() {}

    private static final class MetafileVersionRegistrar extends ConstantBinding {

        MetafileVersionRegistrar() {
            // Short.class matches the fields, and both values fit easily in a signed 16-bit short.
            super(MetafileVersion.class, Short.class);
            this.addConstant("METAVERSION100", MetafileVersion.METAVERSION100);
            this.addConstant("METAVERSION300", MetafileVersion.METAVERSION300);
        }
    }
}
