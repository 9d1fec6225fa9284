/*
 * Holds the tag type signatures as int constants and registers each one under a display name with
 * EnumBase. The readers' checkType methods compare the first 32-bit word of a tag against one of
 * these constants, and TagFactory switches on them to pick a reader class. Only some of the
 * constants have a case in TagFactory; any other signature makes TagFactory throw
 * NotSupportedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Holds only constants; the private constructor prevents instances.
 */
public final class TagTypes extends EnumBase {

    public static final int chromaticityType = 1667789421;
    public static final int colorantOrderType = 1668051567;
    public static final int colorantTableType = 1668051572;
    public static final int crdInfoType = 1668441193;
    /**
     * Used by CurveType.checkType, by Lut8Type when it builds its curves, and by LutBtoAType when
     * it accepts a curve.
     */
    public static final int curveType = 1668641398;
    public static final int dataType = 1684108385;
    public static final int dictType = 1684628340;
    public static final int dateTimeType = 1685350765;
    public static final int deviceSettingsType = 1684371059;
    /**
     * lut16Type and lut8Type differ by one in value, and each is checked by its own reader class.
     */
    public static final int lut16Type = 1835430962;
    public static final int lut8Type = 1835430961;
    public static final int lutAtoBType = 1832993312;
    public static final int lutBtoAType = 1833058592;
    public static final int measurementType = 1835360627;
    public static final int multiLocalizedUnicodeType = 1835824483;
    public static final int multiProcessElementType = 1836082548;
    public static final int namedColor2Type = 1852009522;
    /**
     * Besides curveType, this is the only signature LutBtoAType accepts inside a curve set.
     */
    public static final int parametricCurveType = 1885434465;
    public static final int profileSequenceDescType = 1886610801;
    public static final int profileSequenceIdType = 1886611812;
    public static final int responseCurveSet16Type = 1919120178;
    /**
     * TagFactory maps both this signature and chromaticAdaptationType to S15Fixed16ArrayType.
     */
    public static final int s15Fixed16ArrayType = 1936077618;
    public static final int screeningType = 1935897198;
    public static final int signatureType = 1936287520;
    public static final int textType = 1952807028;
    public static final int textDescriptionType = 1684370275;
    public static final int u16Fixed16ArrayType = 1969632050;
    public static final int ucrBgType = 1650877472;
    public static final int uInt16ArrayType = 1969828150;
    public static final int uInt32ArrayType = 1969828658;
    public static final int uInt64ArrayType = 1969829428;
    public static final int uInt8ArrayType = 1969827896;
    public static final int viewingConditionsType = 1986618743;
    public static final int xyzType = 1482250784;
    /**
     * Has the same value as xyzType, so a lookup by value cannot tell the two apart.
     */
    public static final int xyzArrayType = 1482250784;
    public static final int chromaticAdaptationType = 1667785060;

    private TagTypes() {
    }

    static {
        // The anonymous subclass calls addValue in its instance initializer, pairing each display
        // name with its constant before the info is registered.
        EnumBase.register(new EnumBase.ValueEnumInfo(TagTypes.class, Integer.class) {
            {
                addValue("ChromaticityType", chromaticityType);
                addValue("ColorantOrderType", colorantOrderType);
                addValue("ColorantTableType", colorantTableType);
                addValue("CrdInfoType", crdInfoType);
                addValue("CurveType", curveType);
                addValue("DataType", dataType);
                addValue("DictType", dictType);
                addValue("DateTimeType", dateTimeType);
                addValue("DeviceSettingsType", deviceSettingsType);
                addValue("Lut16Type", lut16Type);
                addValue("Lut8Type", lut8Type);
                addValue("LutAtoBType", lutAtoBType);
                addValue("LutBtoAType", lutBtoAType);
                addValue("MeasurementType", measurementType);
                addValue("MultiLocalizedUnicodeType", multiLocalizedUnicodeType);
                addValue("MultiProcessElementType", multiProcessElementType);
                addValue("NamedColor2Type", namedColor2Type);
                addValue("ParametricCurveType", parametricCurveType);
                addValue("ProfileSequenceDescType", profileSequenceDescType);
                addValue("ProfileSequceIdType", profileSequenceIdType);
                addValue("ResponseCurveSet16Type", responseCurveSet16Type);
                addValue("S15Fixed16ArrayType", s15Fixed16ArrayType);
                addValue("ScreeningType", screeningType);
                addValue("SignatureType", signatureType);
                addValue("TextType", textType);
                addValue("TextDescriptionType", textDescriptionType);
                addValue("U16Fixed16ArrayType", u16Fixed16ArrayType);
                addValue("UcrBgType", ucrBgType);
                addValue("UInt16ArrayType", uInt16ArrayType);
                addValue("UInt32ArrayType", uInt32ArrayType);
                addValue("UInt64ArrayType", uInt64ArrayType);
                addValue("UInt8ArrayType", uInt8ArrayType);
                addValue("ViewingConditionsType", viewingConditionsType);
                addValue("XyzType", xyzType);
                addValue("XyzArrayType", xyzArrayType);
                addValue("ChromaticAdaptationType", chromaticAdaptationType);
            }
        });
    }
}
