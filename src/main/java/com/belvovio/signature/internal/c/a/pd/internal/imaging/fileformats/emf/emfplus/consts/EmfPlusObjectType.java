/*
 * Lists the object type codes 0 through 9 as byte constants and, when the class is initialized,
 * registers each name with its value as a simple enum declared with Byte as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusObjectType extends Enum {

    /**
     * Zero is taken by ObjectTypeInvalid, so the usable types start at 1.
     */
    public static final byte ObjectTypeInvalid = 0x0;
    public static final byte ObjectTypeBrush = 0x01;
    public static final byte ObjectTypePen = 0x02;
    public static final byte ObjectTypePath = 0x03;
    public static final byte ObjectTypeRegion = 0x04;
    public static final byte ObjectTypeImage = 0x05;
    public static final byte ObjectTypeFont = 0x06;
    public static final byte ObjectTypeStringFormat = 0x07;
    public static final byte ObjectTypeImageAttributes = 0x08;
    public static final byte ObjectTypeCustomLineCap = 0x09;

    static {
        register(new ObjectTypeRegistration());
    }

    /**
     * Private, so no instance can be created from outside the class.
     */
    private EmfPlusObjectType() {
    }

    private static final class ObjectTypeRegistration extends SimpleEnum {
        ObjectTypeRegistration() {
            // Byte.class matches the byte fields; all ten values fit in a signed byte, whose range
            // ends at 127.
            super(EmfPlusObjectType.class, Byte.class);
            addConstant("ObjectTypeInvalid", 0x0);
            addConstant("ObjectTypeBrush", 0x01);
            addConstant("ObjectTypePen", 0x02);
            addConstant("ObjectTypePath", 0x03);
            addConstant("ObjectTypeRegion", 0x04);
            addConstant("ObjectTypeImage", 0x05);
            addConstant("ObjectTypeFont", 0x06);
            addConstant("ObjectTypeStringFormat", 0x07);
            addConstant("ObjectTypeImageAttributes", 0x08);
            addConstant("ObjectTypeCustomLineCap", 0x09);
        }
    }
}
