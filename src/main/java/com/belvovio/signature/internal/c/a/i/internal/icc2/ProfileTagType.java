package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// A 4-byte sequence defining the tag type start placed at the beginning of a tag.
/// </summary>
public final class ProfileTagType extends Enum {
    /**
     * Private constructor: this class only holds constants, so tag types are compared as plain
     * ints, not instances. Each int packs its four signature bytes big-endian, first character in
     * the highest byte, as the quoted code above each constant shows.
     */
    private ProfileTagType() {
    }

    /// <summary>
    /// ‘chrm’ Chromaticity type.
    /// </summary>
    public final static int chromaticityType = 0x6368726D;

    /// <summary>
    /// ‘clro’ Colorant order type.
    /// </summary>
    public final static int colorantOrderType = 0x636c726f;

    /// <summary>
    /// ‘clrt’ Colorant table type.
    /// </summary>
    public final static int colorantTableType = 0x636c7274;

    /// <summary>
    /// ‘crdi’ CRDInfo type.
    /// </summary>
    public final static int crdInfoType = 0x63726469;

    /// <summary>
    /// ‘curv’ Curve type.
    /// </summary>
    public final static int curveType = 0x63757276;

    /// <summary>
    /// ‘data’ Data type.
    /// </summary>
    public final static int dataType = 0x64617461;

    /// <summary>
    /// ‘dict’ Dictionary type.
    /// </summary>
    public final static int dictType = 0x64696374;

    /// <summary>
    /// ‘dtim’ DateTime type.
    /// </summary>
    public final static int dateTimeType = 0x6474696D;

    /// <summary>
    /// ‘devs’ Device Settings type.
    /// </summary>
    public final static int deviceSettingsType = 0x64657673;

    /// <summary>
    /// ‘mft2’ Lut16 type.
    /// </summary>
    public final static int lut16Type = 0x6d667432;

    /// <summary>
    /// ‘mft1’ Lut8 type.
    /// </summary>
    public final static int lut8Type = 0x6d667431;

    /// <summary>
    /// ‘mAB ‘ LutAtoB type.
    /// </summary>
    public final static int lutAtoBType = 0x6D414220;

    /// <summary>
    /// ‘mBA ‘ LutBtoA type.
    /// </summary>
    public final static int lutBtoAType = 0x6d424120;

    /// <summary>
    /// ‘meas’ Measurement type.
    /// </summary>
    public final static int measurementType = 0x6D656173;

    /// <summary>
    /// ‘mluc‘ Multi-localized Unicode type.
    /// </summary>
    public final static int multiLocalizedUnicodeType = 0x6d6c7563;

    /// <summary>
    /// ‘mpet‘ Multi-processing elements type.
    /// </summary>
    public final static int multiProcessElementType = 0x6d706574;

    /// <summary>
    /// ‘ncl2‘ named colour 2 type.
    /// </summary>
    public final static int namedColor2Type = 0x6e636c32;

    /// <summary>
    /// ‘para‘ Parametric curve type.
    /// </summary>
    public final static int parametricCurveType = 0x70617261;

    /// <summary>
    /// ‘pseq‘ Profile sequence desc type.
    /// </summary>
    public final static int profileSequenceDescType = 0x70736571;

    /// <summary>
    /// ‘psid‘ Profile sequence id type.
    /// </summary>
    public final static int profileSequenceIdType = 0x70736964;

    /// <summary>
    /// ‘rcs2‘ Response Curve Set16 type.
    /// </summary>
    public final static int responseCurveSet16Type = 0x72637332;

    /// <summary>
    /// ’sf32’ s15Fixed16Array type.
    /// </summary>
    public final static int s15Fixed16ArrayType = 0x73663332;

    /// <summary>
    /// ’scrn’ Screening type.
    /// </summary>
    public final static int screeningType = 0x7363726E;

    /// <summary>
    /// ‘sig ‘ signature type.
    /// </summary>
    public final static int signatureType = 0x73696720;

    /// <summary>
    /// ‘text‘ text type.
    /// </summary>
    public final static int textType = 0x74657874;

    /// <summary>
    /// ‘desc‘ text description type.
    /// </summary>
    public final static int textDescriptionType = 0x64657363;

    /// <summary>
    /// U16Fixed16Array type.
    /// </summary>
    public final static int u16Fixed16ArrayType = 0x75663332;

    /// <summary>
    /// ‘bfd ‘ UcrBg type.
    /// </summary>
    public final static int ucrBgType = 0x62666420;

    /// <summary>
    /// ’ui16’ uInt16Array type.
    /// </summary>
    public final static int uInt16ArrayType = 0x75693136;

    /// <summary>
    /// ’ui32’ uInt32Array type.
    /// </summary>
    public final static int uInt32ArrayType = 0x75693332;

    /// <summary>
    /// ’ui64’ uInt64Array type.
    /// </summary>
    public final static int uInt64ArrayType = 0x75693634;

    /// <summary>
    /// ’ui08’ uInt8Array type.
    /// </summary>
    public final static int uInt8ArrayType = 0x75693038;

    /// <summary>
    /// ‘view‘ Viewing Conditions type
    /// </summary>
    public final static int viewingConditionsType = 0x76696577;

    /// <summary>
    /// ‘XYZ ‘ XYZ type.
    /// </summary>
    public final static int xyzType = 0x58595A20;

    /// <summary>
    /// ’XYZ ’ XYZArray type.
    /// </summary>
    public final static int xyzArrayType = 0x58595A20;

    static {
        // Registers the same values under display names with the Enum helper, so values map to
        // names and back. Every long literal is below 0x80000000, so each fits a positive int and
        // matches its field unchanged.
        Enum.register(new SimpleEnum(ProfileTagType.class, Integer.class) {
            {
                // Registered names are the field names with the first letter upper-cased. Nothing
                // ties the two lists together, so a new type must be added to both.
                addConstant("ChromaticityType", 0x6368726DL);
                addConstant("ColorantOrderType", 0x636c726fL);
                addConstant("ColorantTableType", 0x636c7274L);
                addConstant("CrdInfoType", 0x63726469L);
                addConstant("CurveType", 0x63757276L);
                addConstant("DataType", 0x64617461L);
                addConstant("DictType", 0x64696374L);
                addConstant("DateTimeType", 0x6474696DL);
                addConstant("DeviceSettingsType", 0x64657673L);
                addConstant("Lut16Type", 0x6d667432L);
                addConstant("Lut8Type", 0x6d667431L);
                addConstant("LutAtoBType", 0x6D414220L);
                addConstant("LutBtoAType", 0x6d424120L);
                addConstant("MeasurementType", 0x6D656173L);
                addConstant("MultiLocalizedUnicodeType", 0x6d6c7563L);
                addConstant("MultiProcessElementType", 0x6d706574L);
                addConstant("NamedColor2Type", 0x6e636c32L);
                addConstant("ParametricCurveType", 0x70617261L);
                addConstant("ProfileSequenceDescType", 0x70736571L);
                // This registered name is spelled differently from the field
                // profileSequenceIdType; name lookups must use this exact spelling.
                addConstant("ProfileSequceIdType", 0x70736964L);
                addConstant("ResponseCurveSet16Type", 0x72637332L);
                addConstant("S15Fixed16ArrayType", 0x73663332L);
                addConstant("ScreeningType", 0x7363726EL);
                addConstant("SignatureType", 0x73696720L);
                addConstant("TextType", 0x74657874L);
                addConstant("TextDescriptionType", 0x64657363L);
                // Differs from S15Fixed16ArrayType only in the highest byte (0x75 versus 0x73), so
                // a wrong first byte silently turns one array type into the other.
                addConstant("U16Fixed16ArrayType", 0x75663332L);
                addConstant("UcrBgType", 0x62666420L);
                addConstant("UInt16ArrayType", 0x75693136L);
                addConstant("UInt32ArrayType", 0x75693332L);
                addConstant("UInt64ArrayType", 0x75693634L);
                addConstant("UInt8ArrayType", 0x75693038L);
                addConstant("ViewingConditionsType", 0x76696577L);
                // XyzType and XyzArrayType share one value, so a value read from a profile cannot
                // tell them apart, and mapping it back to a name cannot either.
                addConstant("XyzType", 0x58595A20L);
                addConstant("XyzArrayType", 0x58595A20L);
            }
        });
    }
}
