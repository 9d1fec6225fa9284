/*
 * Lists the tag signatures as int constants and registers the same values with EnumBase under
 * Integer, so code can compare tag values directly while TagEntry.toString turns one back into a
 * name. All 67 registered entries match a field of the same name apart from initial case, though
 * the two lists run in different orders. Three pairs share a value: colorant and matrix column for
 * red, green and blue. Many tags also share a value with the TagTypeSignature constant of like
 * name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TagSignature extends EnumBase {

    static {

        // Runs once, when the class is initialised; the literals are long while the registered
        // base type is Integer, so each value must fit an int.
        EnumBase.register(new EnumBase.EnumDefinition(TagSignature.class, Integer.class) {
            {
                // Numbered variants count up by one from their 0 member: AtoB0Tag is 1093812784
                // and AtoB2Tag 1093812786. BtoA, DtoB, BtoD, Preview and Ps2Crd follow the same
                // step.
                addConstant("AtoB0Tag", 1093812784L);
                addConstant("AtoB1Tag", 1093812785L);
                addConstant("AtoB2Tag", 1093812786L);
                addConstant("BlueColorantTag", 1649957210L);
                // BlueMatrixColumnTag repeats the value of BlueColorantTag, as the green and red
                // pairs do, so a tag with that value matches both names and either constant serves
                // in comparisons.
                addConstant("BlueMatrixColumnTag", 1649957210L);
                addConstant("BlueTrcTag", 1649693251L);
                addConstant("BtoA0Tag", 1110589744L);
                addConstant("BtoA1Tag", 1110589745L);
                addConstant("BtoA2Tag", 1110589746L);
                addConstant("CalibrationDateTimeTag", 1667329140L);
                addConstant("CharTargetTag", 1952543335L);
                addConstant("ChromaticAdaptationTag", 1667785060L);
                addConstant("ChromaticityTag", 1667789421L);
                addConstant("ColorantOrderTag", 1668051567L);
                addConstant("ColorantTableTag", 1668051572L);
                addConstant("ColorantTableOutTag", 1668050804L);
                addConstant("ColorimetricIntentImageStateTag", 1667852659L);
                addConstant("CopyrightTag", 1668313716L);
                addConstant("CrdInfoTag", 1668441193L);
                // DataTag and DateTimeTag equal TagTypeSignature.dataType and dateTimeType, so for
                // these entries a tag value and a type value cannot be told apart by number alone.
                addConstant("DataTag", 1684108385L);
                addConstant("DateTimeTag", 1685350765L);
                addConstant("DeviceMfgDescTag", 1684893284L);
                addConstant("DeviceModelDescTag", 1684890724L);
                addConstant("DeviceSettingsTag", 1684371059L);
                addConstant("DtoB0Tag", 1144144432L);
                addConstant("DtoB1Tag", 1144144433L);
                addConstant("DtoB2Tag", 1144144434L);
                addConstant("DtoB3Tag", 1144144435L);
                addConstant("BtoD0Tag", 1110590512L);
                addConstant("BtoD1Tag", 1110590513L);
                addConstant("BtoD2Tag", 1110590514L);
                addConstant("BtoD3Tag", 1110590515L);
                addConstant("GamutTag", 1734438260L);
                addConstant("GrayTrcTag", 1800688195L);
                addConstant("GreenColorantTag", 1733843290L);
                addConstant("GreenMatrixColumnTag", 1733843290L);
                addConstant("GreenTrcTag", 1733579331L);
                addConstant("LuminanceTag", 1819635049L);
                addConstant("MeasurementTag", 1835360627L);
                addConstant("MediaBlackPointTag", 1651208308L);
                // The largest value in the list, 2004119668, still lies below Integer.MAX_VALUE of
                // 2147483647, so every entry fits the Integer registration and the int fields.
                addConstant("MediaWhitePointTag", 2004119668L);
                addConstant("NamedColor2Tag", 1852009522L);
                addConstant("OutputResponseTag", 1919251312L);
                // PerceptualRenderingIntentGamutTag and SaturationRenderingIntentGamutTag differ
                // by two, 1919510320 and 1919510322, rather than by one like the numbered
                // families.
                addConstant("PerceptualRenderingIntentGamutTag", 1919510320L);
                addConstant("Preview0Tag", 1886545200L);
                addConstant("Preview1Tag", 1886545201L);
                addConstant("Preview2Tag", 1886545202L);
                addConstant("PrintConditionTag", 1886675822L);
                addConstant("ProfileDescriptionTag", 1684370275L);
                addConstant("ProfileSequenceDescTag", 1886610801L);
                // Its value also equals TagTypeSignature.profileSequceIdType.
                addConstant("ProfileSequceIdTag", 1886611812L);
                addConstant("Ps2Crd0Tag", 1886610480L);
                addConstant("Ps2Crd1Tag", 1886610481L);
                addConstant("Ps2Crd2Tag", 1886610482L);
                addConstant("Ps2Crd3Tag", 1886610483L);
                addConstant("Ps2CsaTag", 1886597747L);
                addConstant("Ps2RenderingIntentTag", 1886597737L);
                addConstant("RedColorantTag", 1918392666L);
                addConstant("RedMatrixColumnTag", 1918392666L);
                addConstant("RedTrcTag", 1918128707L);
                addConstant("SaturationRenderingIntentGamutTag", 1919510322L);
                addConstant("ScreeningDescTag", 1935897188L);
                addConstant("ScreeningTag", 1935897198L);
                addConstant("TechnologyTag", 1952801640L);
                addConstant("UcrBgTag", 1650877472L);
                addConstant("ViewingCondDescTag", 1987405156L);
                addConstant("ViewingConditionsTag", 1986618743L);
            }
        });
    }

    /**
     * Private, so the class is never instantiated; callers use the static fields or EnumBase
     * lookups.
     */
    private TagSignature() {
    }

    /**
     * These static final int fields with literal values are compile-time constants, so they can
     * serve as switch case labels as well as in == comparisons.
     */
    public static final int atoB0Tag = 1093812784;

    public static final int atoB1Tag = 1093812785;

    public static final int atoB2Tag = 1093812786;

    public static final int blueColorantTag = 1649957210;


    /**
     * Equal to blueColorantTag, so a switch over tag values cannot list both as separate cases.
     */
    public static final int blueMatrixColumnTag = 1649957210;

    public static final int blueTrcTag = 1649693251;

    public static final int btoA0Tag = 1110589744;

    public static final int btoA1Tag = 1110589745;

    public static final int btoA2Tag = 1110589746;

    public static final int calibrationDateTimeTag = 1667329140;

    public static final int charTargetTag = 1952543335;

    public static final int chromaticAdaptationTag = 1667785060;

    public static final int chromaticityTag = 1667789421;

    public static final int colorantOrderTag = 1668051567;

    public static final int colorantTableTag = 1668051572;

    public static final int colorantTableOutTag = 1668050804;

    public static final int colorimetricIntentImageStateTag = 1667852659;

    public static final int copyrightTag = 1668313716;

    public static final int crdInfoTag = 1668441193;

    public static final int dataTag = 1684108385;

    public static final int dateTimeTag = 1685350765;

    public static final int deviceMfgDescTag = 1684893284;

    public static final int deviceModelDescTag = 1684890724;

    public static final int deviceSettingsTag = 1684371059;

    public static final int dtoB0Tag = 1144144432;

    public static final int dtoB1Tag = 1144144433;

    public static final int dtoB2Tag = 1144144434;

    public static final int dtoB3Tag = 1144144435;

    public static final int btoD0Tag = 1110590512;

    public static final int btoD1Tag = 1110590513;

    public static final int btoD2Tag = 1110590514;

    public static final int btoD3Tag = 1110590515;

    public static final int gamutTag = 1734438260;

    public static final int grayTrcTag = 1800688195;

    public static final int greenColorantTag = 1733843290;

    public static final int greenMatrixColumnTag = 1733843290;

    public static final int greenTrcTag = 1733579331;

    public static final int luminanceTag = 1819635049;

    public static final int measurementTag = 1835360627;

    public static final int mediaBlackPointTag = 1651208308;

    public static final int mediaWhitePointTag = 2004119668;

    public static final int namedColor2Tag = 1852009522;

    public static final int outputResponseTag = 1919251312;

    public static final int preview0Tag = 1886545200;

    public static final int preview1Tag = 1886545201;

    public static final int preview2Tag = 1886545202;

    public static final int printConditionTag = 1886675822;

    /**
     * Equal to TagTypeSignature.textDescriptionType.
     */
    public static final int profileDescriptionTag = 1684370275;

    public static final int profileSequceIdTag = 1886611812;

    public static final int profileSequenceDescTag = 1886610801;

    public static final int ps2CsaTag = 1886597747;

    public static final int ps2RenderingIntentTag = 1886597737;

    public static final int ps2Crd0Tag = 1886610480;

    public static final int ps2Crd1Tag = 1886610481;

    public static final int ps2Crd2Tag = 1886610482;

    public static final int ps2Crd3Tag = 1886610483;

    public static final int redColorantTag = 1918392666;


    /**
     * Equal to redColorantTag, just as greenMatrixColumnTag equals greenColorantTag.
     */
    public static final int redMatrixColumnTag = 1918392666;

    public static final int redTrcTag = 1918128707;

    public static final int perceptualRenderingIntentGamutTag = 1919510320;

    public static final int saturationRenderingIntentGamutTag = 1919510322;

    public static final int technologyTag = 1952801640;

    public static final int ucrBgTag = 1650877472;

    public static final int viewingCondDescTag = 1987405156;

    public static final int viewingConditionsTag = 1986618743;

    public static final int screeningDescTag = 1935897188;

    public static final int screeningTag = 1935897198;
}
