/*
 * Defines ten byte object-type codes, 0x00 through 0x09 with no gap, and when the class
 * initializes it registers a loader that binds a CamelCase name to each value. Zero is a listed
 * code, ObjectTypeInvalid, so a zero byte is a recognized value rather than an absent one.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

public final class ObjectTypes extends EnumBase {

    public static final byte OBJECT_TYPE_INVALID = 0x00;
    public static final byte OBJECT_TYPE_BRUSH = 0x01;
    public static final byte OBJECT_TYPE_PEN = 0x02;
    public static final byte OBJECT_TYPE_PATH = 0x03;
    public static final byte OBJECT_TYPE_REGION = 0x04;
    public static final byte OBJECT_TYPE_IMAGE = 0x05;
    public static final byte OBJECT_TYPE_FONT = 0x06;
    public static final byte OBJECT_TYPE_STRING_FORMAT = 0x07;
    public static final byte OBJECT_TYPE_IMAGE_ATTRIBUTES = 0x08;
    public static final byte OBJECT_TYPE_CUSTOM_LINE_CAP = 0x09;

    private static final class ObjectTypesLoader extends EnumBase.ConstantBinding {

        ObjectTypesLoader() {
            // Byte.class matches the byte fields. The values below are int literals that copy the
            // fields, so any change to a field must be repeated here.
            super(ObjectTypes.class, Byte.class);

            addConstant("ObjectTypeInvalid", 0x00);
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

    static {
        EnumBase.register(new ObjectTypes.ObjectTypesLoader());
    }

    private ObjectTypes() {
    }
}
