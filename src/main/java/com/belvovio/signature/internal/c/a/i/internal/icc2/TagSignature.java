/*
 * Holds the int signatures that identify tags in an ICC profile, and a static block registers
 * every constant under a name. ColorTransform and its subclasses pass these values to
 * IccProfileReader.getTag. The A-to-B and B-to-A groups choose the lookup tag for an intent, and
 * the matrix-column and TRC tags feed the matrix and gray transforms. mediaWhitePointTag supplies
 * the white point for absolute colorimetric correction.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

public final class TagSignature extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    /**
     * The three A-to-B values are consecutive, which create relies on when it adds an intent index
     * to aToB0Tag. Index 1 gives 0x41324231, equal to aToB1Tag. Absolute colorimetric is remapped
     * to index 1 first, so indices 0 to 2 cover every intent.
     */
    public static final int aToB0Tag = 0x41324230;
    public static final int aToB1Tag = 0x41324231;
    public static final int aToB2Tag = 0x41324232;

    /**
     * blueColorantTag and blueMatrixColumnTag share one value, so getTag returns the same entry
     * for either name. The red and green pairs are equal in the same way, and MatrixTransform
     * reads them by their matrix-column names.
     */
    public static final int blueColorantTag = 0x6258595A;

    public static final int blueMatrixColumnTag = 0x6258595A;

    /**
     * MatrixTransform reads blueTRCTag directly for the inverse direction and as an inverted table
     * for the forward one.
     */
    public static final int blueTRCTag = 0x62545243;

    /**
     * The B-to-A values are consecutive like the A-to-B ones. create adds the intent index to
     * bToA0Tag for forward transforms and falls back to bToA0Tag itself when that entry is
     * missing.
     */
    public static final int bToA0Tag = 0x42324130;

    public static final int bToA1Tag = 0x42324131;

    public static final int bToA2Tag = 0x42324132;

    public static final int calibrationDateTimeTag = 0x63616C74;

    public static final int charTargetTag = 0x74617267;

    public static final int chromaticAdaptationTag = 0x63686164;

    public static final int chromaticityTag = 0x6368726D;

    public static final int colorantOrderTag = 0x636C726F;

    public static final int colorantTableTag = 0x636C7274;

    public static final int colorantTableOutTag = 0x636C6F74;
    public static final int colorimetricIntentImageStateTag = 0x63696973;
    public static final int copyrightTag = 0x63707274;
    public static final int crdInfoTag = 0x63726469;
    public static final int dataTag = 0x64617461;
    public static final int dateTimeTag = 0x6474696D;
    public static final int deviceMfgDescTag = 0x646D6E64;
    public static final int deviceModelDescTag = 0x646D6464;
    public static final int deviceSettingsTag = 0x64657673;
    /**
     * The four D-to-B values and the four B-to-D values are each consecutive, so their final digit
     * runs 0 to 3.
     */
    public static final int dToB0Tag = 0x44324230;
    public static final int dToB1Tag = 0x44324231;
    public static final int dToB2Tag = 0x44324232;
    public static final int dToB3Tag = 0x44324233;
    public static final int bToD0Tag = 0x42324430;
    public static final int bToD1Tag = 0x42324431;
    public static final int bToD2Tag = 0x42324432;
    public static final int bToD3Tag = 0x42324433;
    public static final int gamutTag = 0x67616D74;
    /**
     * GrayTransform reads grayTRCTag for its single curve, and getCurve throws ProfileException
     * when the tag is missing or not a ToneCurve.
     */
    public static final int grayTRCTag = 0x6B545243;

    public static final int greenColorantTag = 0x6758595A;

    public static final int greenMatrixColumnTag = 0x6758595A;

    public static final int greenTRCTag = 0x67545243;

    public static final int luminanceTag = 0x6C756D69;

    public static final int measurementTag = 0x6D656173;

    public static final int mediaBlackPointTag = 0x626B7074;

    /**
     * prepare reads mediaWhitePointTag only for absolute colorimetric. It must be an XyzTag, or
     * prepare throws ProfileException; if it equals the header illuminant, no scaling is applied.
     */
    public static final int mediaWhitePointTag = 0x77747074;

    public static final int namedColor2Tag = 0x6E636C32;

    public static final int outputResponseTag = 0x72657370;

    public static final int perceptualRenderingIntentGamutTag = 0x72696730;

    /**
     * The three preview values are consecutive, ending in 0, 1 and 2.
     */
    public static final int preview0Tag = 0x70726530;

    public static final int preview1Tag = 0x70726531;

    public static final int preview2Tag = 0x70726532;

    public static final int printConditionTag = 0x7074636E;

    public static final int profileDescriptionTag = 0x64657363;

    public static final int profileSequenceDescTag = 0x70736571;

    public static final int profileSequceIdTag = 0x70736964;

    /**
     * The four ps2CRD values are consecutive, from ps2CRD0Tag to ps2CRD3Tag.
     */
    public static final int ps2CRD0Tag = 0x70736430;

    public static final int ps2CRD1Tag = 0x70736431;

    public static final int ps2CRD2Tag = 0x70736432;

    public static final int ps2CRD3Tag = 0x70736433;

    public static final int ps2CSATag = 0x70733273;

    public static final int ps2RenderingIntentTag = 0x70733269;

    public static final int redColorantTag = 0x7258595A;

    /**
     * MatrixTransform loads this tag's XYZ into matrix entries 0, 3 and 6, the column that
     * multiplies the first channel.
     */
    public static final int redMatrixColumnTag = 0x7258595A;

    public static final int redTRCTag = 0x72545243;

    public static final int saturationRenderingIntentGamutTag = 0x72696732;

    public static final int screeningDescTag = 0x73637264;

    public static final int screeningTag = 0x7363726E;

    public static final int technologyTag = 0x74656368;

    public static final int ucrBgTag = 0x62666420;

    public static final int viewingCondDescTag = 0x76756564;

    public static final int viewingConditionsTag = 0x76696577;
    static
    {
        // Every constant above is registered with Integer as the value type, under its field name
        // with the first letter capitalised. The three colorant and matrix-column pairs register
        // two names for one value each.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(TagSignature.class, Integer.class)
        {
            {
                addConstant("AToB0Tag", TagSignature.aToB0Tag);
                addConstant("AToB1Tag", TagSignature.aToB1Tag);
                addConstant("AToB2Tag", TagSignature.aToB2Tag);
                addConstant("BlueColorantTag", TagSignature.blueColorantTag);
                addConstant("BlueMatrixColumnTag", TagSignature.blueMatrixColumnTag);
                addConstant("BlueTRCTag", TagSignature.blueTRCTag);
	            addConstant("BToA0Tag", TagSignature.bToA0Tag);
	            addConstant("BToA1Tag", TagSignature.bToA1Tag);
				addConstant("BToA2Tag", TagSignature.bToA2Tag);
                addConstant("CalibrationDateTimeTag", TagSignature.calibrationDateTimeTag);
                addConstant("CharTargetTag", TagSignature.charTargetTag);
                addConstant("ChromaticAdaptationTag", TagSignature.chromaticAdaptationTag);
                addConstant("ChromaticityTag", TagSignature.chromaticityTag);
                addConstant("ColorantOrderTag", TagSignature.colorantOrderTag);
                addConstant("ColorantTableTag", TagSignature.colorantTableTag);
                addConstant("ColorantTableOutTag", TagSignature.colorantTableOutTag);
                addConstant("ColorimetricIntentImageStateTag", TagSignature.colorimetricIntentImageStateTag);
                addConstant("CopyrightTag", TagSignature.copyrightTag);
                addConstant("CrdInfoTag", TagSignature.crdInfoTag);
                addConstant("DataTag", TagSignature.dataTag);
                addConstant("DateTimeTag", TagSignature.dateTimeTag);
                addConstant("DeviceMfgDescTag", TagSignature.deviceMfgDescTag);
                addConstant("DeviceModelDescTag", TagSignature.deviceModelDescTag);
                addConstant("DeviceSettingsTag", TagSignature.deviceSettingsTag);
                addConstant("DToB0Tag", TagSignature.dToB0Tag);
                addConstant("DToB1Tag", TagSignature.dToB1Tag);
                addConstant("DToB2Tag", TagSignature.dToB2Tag);
                addConstant("DToB3Tag", TagSignature.dToB3Tag);
                addConstant("BToD0Tag", TagSignature.bToD0Tag);
                addConstant("BToD1Tag", TagSignature.bToD1Tag);
                addConstant("BToD2Tag", TagSignature.bToD2Tag);
                addConstant("BToD3Tag", TagSignature.bToD3Tag);
                addConstant("GamutTag", TagSignature.gamutTag);
                addConstant("GrayTRCTag", TagSignature.grayTRCTag);
                addConstant("GreenColorantTag", TagSignature.greenColorantTag);
                addConstant("GreenMatrixColumnTag", TagSignature.greenMatrixColumnTag);
                addConstant("GreenTRCTag", TagSignature.greenTRCTag);
                addConstant("LuminanceTag", TagSignature.luminanceTag);
                addConstant("MeasurementTag", TagSignature.measurementTag);
                addConstant("MediaBlackPointTag", TagSignature.mediaBlackPointTag);
                addConstant("MediaWhitePointTag", TagSignature.mediaWhitePointTag);
                addConstant("NamedColor2Tag", TagSignature.namedColor2Tag);
                addConstant("OutputResponseTag", TagSignature.outputResponseTag);
                addConstant("PerceptualRenderingIntentGamutTag", TagSignature.perceptualRenderingIntentGamutTag);
                addConstant("Preview0Tag", TagSignature.preview0Tag);
                addConstant("Preview1Tag", TagSignature.preview1Tag);
                addConstant("Preview2Tag", TagSignature.preview2Tag);
                addConstant("PrintConditionTag", TagSignature.printConditionTag);
                addConstant("ProfileDescriptionTag", TagSignature.profileDescriptionTag);
                addConstant("ProfileSequenceDescTag", TagSignature.profileSequenceDescTag);
                addConstant("ProfileSequceIdTag", TagSignature.profileSequceIdTag);
                addConstant("Ps2CRD0Tag", TagSignature.ps2CRD0Tag);
                addConstant("Ps2CRD1Tag", TagSignature.ps2CRD1Tag);
                addConstant("Ps2CRD2Tag", TagSignature.ps2CRD2Tag);
                addConstant("Ps2CRD3Tag", TagSignature.ps2CRD3Tag);
                addConstant("Ps2CSATag", TagSignature.ps2CSATag);
                addConstant("Ps2RenderingIntentTag", TagSignature.ps2RenderingIntentTag);
                addConstant("RedColorantTag", TagSignature.redColorantTag);
                addConstant("RedMatrixColumnTag", TagSignature.redMatrixColumnTag);
                addConstant("RedTRCTag", TagSignature.redTRCTag);
                addConstant("SaturationRenderingIntentGamutTag", TagSignature.saturationRenderingIntentGamutTag);
                addConstant("ScreeningDescTag", TagSignature.screeningDescTag);
                addConstant("ScreeningTag", TagSignature.screeningTag);
                addConstant("TechnologyTag", TagSignature.technologyTag);
                addConstant("UcrBgTag", TagSignature.ucrBgTag);
                addConstant("ViewingCondDescTag", TagSignature.viewingCondDescTag);
                addConstant("ViewingConditionsTag", TagSignature.viewingConditionsTag);
            }
        });
    }

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private TagSignature()
    {
    }
}
