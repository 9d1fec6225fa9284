/*
 * Line-end marker shape codes 0 to 3 as integer constants, registered by name with the library
 * Enum support through a SimpleEnum registrar in the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.enums;

/**
 * Defines the shape of line-end and arrow-heads.
 */
public final class OdMarkerType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {

    /**
     * No stroke at line-end.
     */
    public static final int OdNone = 0;
    /**
     * Line-end is arrow.
     */
    public static final int OdArrow = 1;
    /**
     * Line-end is square.
     */
    public static final int OdSquere = 2;
    /**
     * Line-end is circle.
     */
    public static final int OdCircle = 3;

    private OdMarkerType() {
    }

    static {
        register(new MarkerTypeRegistrar());
    }

    private static final class MarkerTypeRegistrar
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
        MarkerTypeRegistrar() {
            super(OdMarkerType.class, Integer.class);
            // Zero is OdNone, so an int field left at its Java default reads as no marker.
            addEntry("OdNone", OdNone);
            addEntry("OdArrow", OdArrow);
            // The registered name string matches the constant name exactly as spelled.
            addEntry("OdSquere", OdSquere);
            addEntry("OdCircle", OdCircle);
        }
    }
}
