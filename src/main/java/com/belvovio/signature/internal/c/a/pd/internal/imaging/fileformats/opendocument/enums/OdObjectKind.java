/*
 * Integer record object kinds 0 to 3, held as constants in a non-instantiable class and registered
 * by name through a SimpleEnum registrar when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.enums;

/**
 * Defines record object kind.
 */
public final class OdObjectKind extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {

    /**
     * Undefined record.
     */
    public static final int None = 0;
    /**
     * Section record.
     */
    public static final int Section = 1;
    /**
     * Cut record.
     */
    public static final int Cut = 2;
    /**
     * Arc record.
     */
    public static final int Arc = 3;

    /**
     * Private constructor: only the static constants are used, never instances.
     */
    private OdObjectKind() {
    }

    static {
        register(new ObjectKindRegistrar());
    }

    private static final class ObjectKindRegistrar
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
        ObjectKindRegistrar() {
            super(OdObjectKind.class, Integer.class);
            // None is 0, the Java default of an uninitialized int field.
            addEntry("None", None);
            addEntry("Section", Section);
            addEntry("Cut", Cut);
            addEntry("Arc", Arc);
        }
    }
}
