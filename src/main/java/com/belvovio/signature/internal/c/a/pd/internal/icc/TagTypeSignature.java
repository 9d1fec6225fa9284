/*
 * Lists the tag type signatures as int constants and registers the same values with EnumBase under
 * Integer, so a value read from a tag can be compared directly or named. All 36 registered entries
 * match a field of the same name apart from initial case. ParametricCurve.checkSignature compares
 * what it reads against parametricCurveType, and XyzType and XyzArrayType share one value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TagTypeSignature extends EnumBase {

    static {

        // Runs once at class initialisation; the long literals all lie below Integer.MAX_VALUE,
        // the largest being 1986618743 for ViewingConditionsType, so they fit the registered
        // Integer type.
        EnumBase.register(new EnumBase.EnumDefinition(TagTypeSignature.class, Integer.class) {
            {
                addConstant("ChromaticityType", 1667789421L);
                addConstant("ColorantOrderType", 1668051567L);
                addConstant("ColorantTableType", 1668051572L);
                addConstant("CrdInfoType", 1668441193L);
                // CurveType differs from ParametricCurveType, so ParametricCurve.checkSignature
                // throws InvalidSignatureException for an element carrying curveType.
                addConstant("CurveType", 1668641398L);
                addConstant("DataType", 1684108385L);
                addConstant("DictType", 1684628340L);
                addConstant("DateTimeType", 1685350765L);
                addConstant("DeviceSettingsType", 1684371059L);
                // Lut16Type is Lut8Type plus one: 1835430962 against 1835430961.
                addConstant("Lut16Type", 1835430962L);
                addConstant("Lut8Type", 1835430961L);
                addConstant("LutAtoBType", 1832993312L);
                addConstant("LutBtoAType", 1833058592L);
                addConstant("MeasurementType", 1835360627L);
                addConstant("MultiLocalizedUnicodeType", 1835824483L);
                addConstant("MultiProcessElementType", 1836082548L);
                addConstant("NamedColor2Type", 1852009522L);
                addConstant("ParametricCurveType", 1885434465L);
                addConstant("ProfileSequenceDescType", 1886610801L);
                addConstant("ProfileSequceIdType", 1886611812L);
                addConstant("ResponseCurveSet16Type", 1919120178L);
                addConstant("S15Fixed16ArrayType", 1936077618L);
                addConstant("ScreeningType", 1935897198L);
                addConstant("SignatureType", 1936287520L);
                addConstant("TextType", 1952807028L);
                addConstant("TextDescriptionType", 1684370275L);
                addConstant("U16Fixed16ArrayType", 1969632050L);
                addConstant("UcrBgType", 1650877472L);
                // The four unsigned integer array types lie within 1532 of each other, from
                // UInt8ArrayType at 1969827896 to UInt64ArrayType at 1969829428.
                addConstant("UInt16ArrayType", 1969828150L);
                addConstant("UInt32ArrayType", 1969828658L);
                addConstant("UInt64ArrayType", 1969829428L);
                addConstant("UInt8ArrayType", 1969827896L);
                addConstant("ViewingConditionsType", 1986618743L);
                // XyzArrayType repeats the value of XyzType, so a switch over type values can list
                // only one of them.
                addConstant("XyzType", 1482250784L);
                addConstant("XyzArrayType", 1482250784L);
                addConstant("ChromaticAdaptationType", 1667785060L);
            }
        });
    }

    /**
     * Private, so the class only serves its static constants.
     */
    private TagTypeSignature() {
    }

    public static final int chromaticityType = 1667789421;

    public static final int colorantOrderType = 1668051567;

    public static final int colorantTableType = 1668051572;

    public static final int crdInfoType = 1668441193;

    public static final int curveType = 1668641398;

    public static final int dataType = 1684108385;

    public static final int dictType = 1684628340;

    public static final int dateTimeType = 1685350765;

    public static final int deviceSettingsType = 1684371059;

    public static final int lut16Type = 1835430962;

    public static final int lut8Type = 1835430961;

    public static final int lutAtoBType = 1832993312;

    public static final int lutBtoAType = 1833058592;

    public static final int measurementType = 1835360627;

    public static final int multiLocalizedUnicodeType = 1835824483;

    public static final int multiProcessElementType = 1836082548;

    public static final int namedColor2Type = 1852009522;

    /**
     * Compared in ParametricCurve.checkSignature against the signature read at the start of
     * ParametricCurve.load.
     */
    public static final int parametricCurveType = 1885434465;

    public static final int profileSequenceDescType = 1886610801;

    public static final int profileSequceIdType = 1886611812;

    public static final int responseCurveSet16Type = 1919120178;

    public static final int s15Fixed16ArrayType = 1936077618;

    public static final int screeningType = 1935897198;

    public static final int signatureType = 1936287520;

    public static final int textType = 1952807028;

    /**
     * Equals TagSignature.profileDescriptionTag, so this type and that tag cannot be told apart by
     * value.
     */
    public static final int textDescriptionType = 1684370275;

    public static final int u16Fixed16ArrayType = 1969632050;

    public static final int ucrBgType = 1650877472;

    public static final int uInt16ArrayType = 1969828150;

    public static final int uInt32ArrayType = 1969828658;

    public static final int uInt64ArrayType = 1969829428;

    public static final int uInt8ArrayType = 1969827896;

    public static final int viewingConditionsType = 1986618743;

    public static final int xyzType = 1482250784;

    public static final int xyzArrayType = 1482250784;

    public static final int chromaticAdaptationType = 1667785060;
}
