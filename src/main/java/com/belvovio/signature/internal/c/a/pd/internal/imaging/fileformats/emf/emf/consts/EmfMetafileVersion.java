/*
 * Holds the single EMF version number, 0x10000 (65536), and registers it with Enum under the same
 * name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies the EMF format version.
 */
public final class EmfMetafileVersion extends Enum {
    /**
     * Enhanced metafile.
     */
    public static final int META_FORMAT_ENHANCED = 0x10000;


    static {
        Enum.register(new MetafileVersionValues());
    }

    private EmfMetafileVersion() {
    }


    /**
     * The int field and this long literal must change together, so that the registered value keeps
     * matching the public constant.
     */
    private static final class MetafileVersionValues extends SimpleEnum {
        MetafileVersionValues() {
            super(EmfMetafileVersion.class, Integer.class);

            lf("META_FORMAT_ENHANCED", (long) 0x10000);
        }
    }

}
