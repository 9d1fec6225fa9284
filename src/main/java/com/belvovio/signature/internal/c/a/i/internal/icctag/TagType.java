/*
 * Maps tag-type names to 32-bit signature values in two ways. The public int constants let code
 * compare values directly. The nested registry hands name/value pairs to the Enum base. The static
 * initializer builds one registry and registers it when TagType is initialized, so the name table
 * is set up without any caller having to trigger it. The class is final and its constructor
 * private, so it only holds constants and is never instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class TagType extends Enum {

    /**
     * Supplies the name/value pairs for TagType; the SimpleEnum base receives TagType.class as the
     * owner and Integer.class as the value type.
     */
    private static final class TagTypeRegistry extends SimpleEnum
    {
        TagTypeRegistry()
        {
            super(TagType.class, Integer .class);

            // Each value is passed as a long and equals the int constant of the same meaning
            // below. Neither list is derived from the other, so a new tag type needs an entry in
            // both.
            addConstant("ChromaticityType", (long) 0x6368726d);
            addConstant("ColorantOrderType", (long) 0x636c726f);
            addConstant("ColorantTableType", (long) 0x636c7274);
            addConstant("CrdInfoType", (long) 0x63726469);
            addConstant("CurveType", (long) 0x63757276);
            addConstant("DataType", (long) 0x64617461);
            addConstant("DictType", (long) 0x64696374);
            addConstant("DateTimeType", (long) 0x6474696d);
            addConstant("DeviceSettingsType", (long) 0x64657673);
            addConstant("Lut16Type", (long) 0x6d667432);
            addConstant("Lut8Type", (long) 0x6d667431);
            addConstant("LutAtoBType", (long) 0x6d414220);
            addConstant("LutBtoAType", (long) 0x6d424120);
            addConstant("MeasurementType", (long) 0x6d656173);
            addConstant("MultiLocalizedUnicodeType", (long) 0x6d6c7563);
            addConstant("MultiProcessElementType", (long) 0x6d706574);
            addConstant("NamedColor2Type", (long) 0x6e636c32);
            addConstant("ParametricCurveType", (long) 0x70617261);
            addConstant("ProfileSequenceDescType", (long) 0x70736571);
            addConstant("ProfileSequceIdType", (long) 0x70736964);
            addConstant("ResponseCurveSet16Type", (long) 0x72637332);
            addConstant("S15Fixed16ArrayType", (long) 0x73663332);
            addConstant("ScreeningType", (long) 0x7363726e);
            addConstant("SignatureType", (long) 0x73696720);
            addConstant("TextType", (long) 0x74657874);
            addConstant("TextDescriptionType", (long) 0x64657363);
            addConstant("U16Fixed16ArrayType", (long) 0x75663332);
            addConstant("UcrBgType", (long) 0x62666420);
            addConstant("UInt16ArrayType", (long) 0x75693136);
            addConstant("UInt32ArrayType", (long) 0x75693332);
            addConstant("UInt64ArrayType", (long) 0x75693634);
            addConstant("UInt8ArrayType", (long) 0x75693038);
            addConstant("ViewingConditionsType", (long) 0x76696577);
            // XyzType and XyzArrayType carry the same value, so a lookup by value alone cannot
            // tell the two names apart.
            addConstant("XyzType", (long) 0x58595A20);
            addConstant("XyzArrayType", (long) 0x58595A20);
            addConstant("ChromaticAdaptationType", (long) 0x63686164);
        }
    }

    /**
     * Plain int constants let callers such as XyzTag check a signature read from a stream without
     * any lookup. Every value here is below 0x7FFFFFFF, so each fits in a positive int without a
     * cast.
     */
    public static final int chromaticityType = 0x6368726d;
    public static final int colorantOrderType = 0x636c726f;
    public static final int colorantTableType = 0x636c7274;
    public static final int crdInfoType = 0x63726469;
    public static final int curveType = 0x63757276;
    public static final int dataType = 0x64617461;
    public static final int dictType = 0x64696374;
    public static final int dateTimeType = 0x6474696d;
    public static final int deviceSettingsType = 0x64657673;
    public static final int lut16Type = 0x6d667432;
    public static final int lut8Type = 0x6d667431;
    public static final int lutAtoBType = 0x6d414220;
    public static final int lutBtoAType = 0x6d424120;
    public static final int measurementType = 0x6d656173;
    public static final int multiLocalizedUnicodeType = 0x6d6c7563;
    public static final int multiProcessElementType = 0x6d706574;
    public static final int namedColor2Type = 0x6e636c32;
    public static final int parametricCurveType = 0x70617261;
    public static final int profileSequenceDescType = 0x70736571;
    public static final int profileSequenceIdType = 0x70736964;
    public static final int responseCurveSet16Type = 0x72637332;
    public static final int s15Fixed16ArrayType = 0x73663332;
    public static final int screeningType = 0x7363726e;
    public static final int signatureType = 0x73696720;
    public static final int textType = 0x74657874;
    public static final int textDescriptionType = 0x64657363;
    public static final int u16Fixed16ArrayType = 0x75663332;
    public static final int ucrBgType = 0x62666420;
    public static final int uInt16ArrayType = 0x75693136;
    public static final int uInt32ArrayType = 0x75693332;
    public static final int uInt64ArrayType = 0x75693634;
    public static final int uInt8ArrayType = 0x75693038;
    public static final int viewingConditionsType = 0x76696577;
    public static final int xyzType = 0x58595A20;
    /**
     * Equal to xyzType, so a switch on these constants cannot list both as case labels; that would
     * be a duplicate label.
     */
    public static final int xyzArrayType = 0x58595A20;
    public static final int chromaticAdaptationType = 0x63686164;

    /**
     * Runs once, when TagType is initialized, so the names are registered with the Enum base
     * before any code can read TagType's constants through it.
     */
    static
    {
        register(new TagTypeRegistry() );
    }

    /**
     * Private, so the constants holder can never be instantiated.
     */
    private TagType() {
    }
}
