package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf;

///<summary>
//            The render mode.
//            </summary>
public final class WmfRenderMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///<summary>
    //        Use only WMF records.
    //</summary>
    public static final int WmfRecordsOnly = 0;
    ///<summary>
    //        Use embedded EMF only to render.
    //</summary>
    public static final int EmbeddedEmfOnly = 1;
    ///<summary>
    //        Use both WMF and EMF to render.
    //</summary>
    public static final int Both = 2;
    ///<summary>
    //        Choose the rendering automatically.
    //</summary>
    public static final int Auto = 3;

    static {
        // Registering lets the base Enum map names to the values below.
        register(new SimpleEnumRegistrar());
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private WmfRenderMode() {
    }

    ///<summary>
    //        The enum registrar.
//</summary>
    private static final class SimpleEnumRegistrar extends SimpleEnum {
        ///<summary>
        //                Initializing all fields.
//</summary>
        SimpleEnumRegistrar() {
            super(WmfRenderMode.class, Integer.class);
            // Names and values must match the int fields above exactly, or lookups by name and by
            // value disagree.
            addConstant("WmfRecordsOnly", 0L);
            addConstant("EmbeddedEmfOnly", 1L);
            addConstant("Both", 2L);
            addConstant("Auto", 3L);
        }
    }
}
