package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Specifies the type of a metafile.
 */
@SuppressWarnings("UnusedDeclaration")
public final class MetafileType extends Enum {
    /**
     * Specifies that the metafile is invalid.
     */
    public static final int INVALID = 0;

    /**
     * Specifies that the metafile is a standard Windows metafile (.wmf).
     */
    public static final int WMF = 1;

    /**
     * Specifies that the metafile is a placeable Windows metafile.
     */
    public static final int WMF_PLACEABLE = 2;

    /**
     * Specifies that the metafile is an enhanced metafile (.emf).
     */
    public static final int EMF_ONLY = 3;

    /**
     * Specifies that the metafile is an enhanced metafile plus (.emf+).
     */
    public static final int EMF_PLUS_ONLY = 4;

    /**
     * Specifies that the metafile contains both an enhanced metafile (.emf) and an
     * enhanced metafile plus (.emf+).
     */
    public static final int EMF_PLUS_DUAL = 5;

    static {
        // Registers the constant names with Enum when the class is initialised. The numeric values
        // are also switched on directly in Metafile and MetafilePlayer, so renumbering them
        // changes those branches.
        Enum.register(new MetafileTypeRegistrar());
    }

    /**
     * Holder of int constants only, never instantiated.
     */
    private MetafileType() {
    }

    private final static class MetafileTypeRegistrar extends Enum.SimpleEnum {
        MetafileTypeRegistrar() {
            super(MetafileType.class, Integer.class);
            // Each constant is registered under a text name. Names and values must stay paired one
            // to one.
            addConstant("Invalid", INVALID);
            addConstant("Wmf", WMF);
            addConstant("WmfPlaceable", WMF_PLACEABLE);
            addConstant("EmfOnly", EMF_ONLY);
            addConstant("EmfPlusOnly", EMF_PLUS_ONLY);
            addConstant("EmfPlusDual", EMF_PLUS_DUAL);
        }
    }
}
