/*
 * Lists byte codes for metafile record kinds as compile-time constants and, when the class is
 * initialized, registers each code with a display name and the Byte value type through the Enum
 * framework.
 */
package com.belvovio.signature.internal.imaging.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class MetafileRecordType extends Enum {
    /**
     * These fields are constant expressions that Java inlines where they are used, so reading them
     * does not run the static registration block; each value must stay equal to its addConstant
     * entry below.
     */
    public static final byte beginPage = 11;
    public static final byte beginLayer = 14;
    public static final byte text = 114;
    public static final byte objectMatrix = 101;
    public static final byte objectContainer = 92;
    public static final byte textStyle = 113;
    public static final byte beginObject = 71;


    private MetafileRecordType() {
    }

    static {
        Enum.register(new EnumRegistration());
    }

    private static final class EnumRegistration extends Enum.SimpleEnum {
        EnumRegistration() {
            super(MetafileRecordType.class, Byte.class);
            addConstant("BeginPage", 11L);
            addConstant("BeginLayer", 14L);
            addConstant("Text", 114L);
            addConstant("ObjectMatrix", 101L);
            addConstant("ObjectContainer", 92L);
            addConstant("TextStyle", 113L);
            addConstant("BeginObject", 71L);
        }
    }
}
