package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies how colors are combined when they are drawn on a background
 */
public final class EmfPlusCompositingMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///Specifies that when a color is rendered, it is blended with the background color. The blend is determined by the alpha component of the color being rendered
    public static final byte CompositingModeSourceOver = 0x00;
    ///Specifies that when a color is rendered, it overwrites the background color
    public static final byte CompositingModeSourceCopy = 0x01;

    /**
     * Never instantiated; the mode is a plain byte, 0x00 for blending by alpha or 0x01 for
     * overwriting.
     */
    private EmfPlusCompositingMode() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            // Byte.class matches the byte fields; each value is widened to Long when registered.
            super(EmfPlusCompositingMode.class, Byte.class);
            addConstant("CompositingModeSourceOver", Long.valueOf(CompositingModeSourceOver));
            addConstant("CompositingModeSourceCopy", Long.valueOf(CompositingModeSourceCopy));
        }
    }
}
