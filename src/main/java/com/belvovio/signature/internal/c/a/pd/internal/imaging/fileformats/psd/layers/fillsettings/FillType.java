package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings;

/**
 Represent type of layer fill.
 */
public final class FillType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    private FillType() {
    }

    static {
        // The registered names and values must match the int constants below, which update
        // switches on.
        register(new SimpleEnum(FillType.class, Integer.class) {
            {
                addValue("Color", 0L);
                addValue("Gradient", 1L);
                addValue("Pattern", 2L);
            }
        });
    }

    /**
     The color fill.
     */
    public static final int Color = 0;
    /**
     The gradient fill.
     */
    public static final int Gradient = 1;
    /**
     The pattern fill.
     */
    public static final int Pattern = 2;
}
