package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;

/**
 * Specifies how to position characters.
 */
@FlagEnumMarker
public final class EmfPlusDriverStringOptionsFlags
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    /// The values are defined for bitmasks only.

    /// If set, the EmfPlusDrawDriverString object uses the character map of the font.
    public static final int DriverStringOptionsCmapLookup = 0x01;
    /// If set, the text in the string from the EmfPlusDrawDriverString object is drawn vertically.
    public static final int DriverStringOptionsVertical = 0x02;
    /// If set, the string positions are restored to those in the metafile.
    public static final int DriverStringOptionsRealizedAdvance = 0x04;
    /// If set, antialiased glyph images are not used.
    public static final int DriverStringOptionsLimitSubpixel = 0x08;

    /**
     * Never instantiated; the options are an int in which any mix of the four low bits may be set,
     * e.g. CmapLookup | Vertical gives 0x03.
     */
    private EmfPlusDriverStringOptionsFlags() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new FlagValueRegistrar());
    }

    /**
     * FlaggedEnum because the values are single bits; Integer.class matches the int fields.
     */
    private static final class FlagValueRegistrar extends FlaggedEnum {
        FlagValueRegistrar() {
            super(EmfPlusDriverStringOptionsFlags.class, Integer.class);
            addConstant("DriverStringOptionsCmapLookup", Long.valueOf(DriverStringOptionsCmapLookup));
            addConstant("DriverStringOptionsVertical", Long.valueOf(DriverStringOptionsVertical));
            addConstant("DriverStringOptionsRealizedAdvance", Long.valueOf(DriverStringOptionsRealizedAdvance));
            // A new option needs its own unused bit, 0x10 being the next one after the four named
            // here.
            addConstant("DriverStringOptionsLimitSubpixel", Long.valueOf(DriverStringOptionsLimitSubpixel));
        }
    }
}
