/*
 * Names sections by int code: NotSet 0, Another 1, then single-bit values from HEADER 2 to
 * THUMBNAILIMAGE 128, plus ACDSDATA 129, all registered as a simple enumeration.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * DxfSection list values
 */
public final class DxfSection extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final int NotSet = 0;
    public static final int Another = 1;
    public static final int HEADER = 2;
    public static final int TABLES = 4;
    public static final int BLOCKS = 8;
    public static final int ENTITIES = 16;

    public static final int CLASSES = 32;
    public static final int OBJECTS = 64;
    public static final int THUMBNAILIMAGE = 128;
    /**
     * 129 is not a single bit: it equals THUMBNAILIMAGE plus Another (128 + 1), so these codes
     * cannot all be combined or tested as independent bit masks.
     */
    public static final int ACDSDATA = 129;

    /**
     * Enum constructor
     */
    private DxfSection() {
    }

    static {
        Enum.register(new DxfSectionValues());
    }

    /**
     * Registered through SimpleEnum, not FlaggedEnum, unlike the flag types in this package.
     */
    private static final class DxfSectionValues extends Enum.SimpleEnum {
        public DxfSectionValues() {
            super(DxfSection.class, Integer.class);
            addConstant("NotSet", DxfSection.NotSet);
            addConstant("Another", DxfSection.Another);
            addConstant("HEADER", DxfSection.HEADER);
            addConstant("TABLES", DxfSection.TABLES);
            addConstant("BLOCKS", DxfSection.BLOCKS);
            addConstant("ENTITIES", DxfSection.ENTITIES);
            addConstant("CLASSES", DxfSection.CLASSES);
            addConstant("OBJECTS", DxfSection.OBJECTS);
            addConstant("THUMBNAILIMAGE", DxfSection.THUMBNAILIMAGE);
            addConstant("ACDSDATA", DxfSection.ACDSDATA);
        }
    }
}
