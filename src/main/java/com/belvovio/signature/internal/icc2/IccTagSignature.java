/*
 * Holds the four-character tag signatures of ICC color profiles as int constants, and also
 * registers them by name with the shared Enum machinery. The static initializer builds one
 * SimpleTagEnum and registers it. That instance's constructor lists every field again as a name
 * and value pair. The fields serve direct numeric use, and the registered table serves whatever
 * Enum lookups the shared base offers. The two lists are kept in step only by hand, so adding,
 * removing or renaming a tag means editing both.
 */
package com.belvovio.signature.internal.icc2;

/// <summary>
/// IccTag constants.
/// </summary>
public final class IccTagSignature extends com.belvovio.signature.internal.ported.shared.imaging.system.Enum {

    static {
        // Runs once, when the class is first initialized, so the name table exists before any code
        // can reach it through this type; the constants themselves are compile-time ints and are
        // inlined at call sites without triggering this block.
        register(new IccTagSignature.SimpleTagEnum());
    }

    /**
     * Private so the type is never instantiated; it serves only as a holder for static constants
     * and as the class key for the registered enum table.
     */
    private IccTagSignature() {
    }

    /**
     * Each value packs the four ASCII characters shown in its trailing comment into a big-endian
     * int, first character in the top byte; for example 'A','2','B','0' are 0x41, 0x32, 0x42,
     * 0x30, giving 0x41324230.
     */
    public static final int AToB0Tag = 0x41324230; //'A2B0'
    public static final int AToB1Tag = 0x41324231; //'A2B1'
    public static final int AToB2Tag = 0x41324232; //'A2B2'
    /**
     * BlueColorantTag and BlueMatrixColumnTag carry the same signature, as do the Green and Red
     * pairs below, so any code comparing a read signature against these fields treats each pair as
     * one tag.
     */
    public static final int BlueColorantTag = 0x6258595A; //'bXYZ'
    public static final int BlueMatrixColumnTag = 0x6258595A; //'bXYZ'
    public static final int BlueTRCTag = 0x62545243; //'bTRC'
    public static final int BToA0Tag = 0x42324130; //'B2A0'
    public static final int BToA1Tag = 0x42324131; //'B2A1'
    public static final int BToA2Tag = 0x42324132; //'B2A2'
    public static final int CalibrationDateTimeTag = 0x63616C74; //'calt'
    public static final int CharTargetTag = 0x74617267; //'targ'
    public static final int ChromaticAdaptationTag = 0x63686164; //'chad'
    public static final int ChromaticityTag = 0x6368726D; //'chrm'
    public static final int ColorantOrderTag = 0x636C726F; //'clro'
    public static final int ColorantTableTag = 0x636C7274; //'clrt'
    public static final int ColorantTableOutTag = 0x636C6F74; //'clot'
    public static final int ColorimetricIntentImageStateTag = 0x63696973; //'ciis'
    public static final int CopyrightTag = 0x63707274; //'cprt'
    public static final int CrdInfoTag = 0x63726469; //'crdi'
    public static final int DataTag = 0x64617461; //'data'
    public static final int DateTimeTag = 0x6474696D; //'dtim'
    public static final int DeviceMfgDescTag = 0x646D6E64; //'dmnd'
    public static final int DeviceModelDescTag = 0x646D6464; //'dmdd'
    public static final int DeviceSettingsTag = 0x64657673; //'devs'
    public static final int DToB0Tag = 0x44324230; //'D2B0'
    public static final int DToB1Tag = 0x44324231; //'D2B1'
    public static final int DToB2Tag = 0x44324232; //'D2B2'
    public static final int DToB3Tag = 0x44324233; //'D2B3'
    public static final int BToD0Tag = 0x42324430; //'B2D0'
    public static final int BToD1Tag = 0x42324431; //'B2D1'
    public static final int BToD2Tag = 0x42324432; //'B2D2'
    public static final int BToD3Tag = 0x42324433; //'B2D3'
    public static final int GamutTag = 0x67616D74; //'gamt'
    public static final int GrayTRCTag = 0x6B545243; //'kTRC'
    public static final int GreenColorantTag = 0x6758595A; //'gXYZ'
    public static final int GreenMatrixColumnTag = 0x6758595A; //'gXYZ'
    public static final int GreenTRCTag = 0x67545243; //'gTRC'
    public static final int LuminanceTag = 0x6C756D69; //'lumi'
    public static final int MeasurementTag = 0x6D656173; //'meas'
    public static final int MediaBlackPointTag = 0x626B7074; //'bkpt'
    public static final int MediaWhitePointTag = 0x77747074; //'wtpt'
    public static final int NamedColor2Tag = 0x6E636C32; //'ncl2'
    public static final int OutputResponseTag = 0x72657370; //'resp'
    public static final int PerceptualRenderingIntentGamutTag = 0x72696730; //'rig0'
    public static final int Preview0Tag = 0x70726530; //'pre0'
    public static final int Preview1Tag = 0x70726531; //'pre1'
    public static final int Preview2Tag = 0x70726532; //'pre2'
    public static final int PrintConditionTag = 0x7074636E; //'ptcn'
    public static final int ProfileDescriptionTag = 0x64657363; //'desc'
    public static final int ProfileSequenceDescTag = 0x70736571; //'pseq'
    /**
     * This exact spelling is also the name registered in SimpleTagEnum, so renaming the field
     * requires changing the registered string to match.
     */
    public static final int ProfileSequceIdTag = 0x70736964; //'psid'
    public static final int Ps2CRD0Tag = 0x70736430; //'psd0'
    public static final int Ps2CRD1Tag = 0x70736431; //'psd1'
    public static final int Ps2CRD2Tag = 0x70736432; //'psd2'
    public static final int Ps2CRD3Tag = 0x70736433; //'psd3'
    public static final int Ps2CSATag = 0x70733273; //'ps2s'
    public static final int Ps2RenderingIntentTag = 0x70733269; //'ps2i'
    public static final int RedColorantTag = 0x7258595A; //'rXYZ'
    public static final int RedMatrixColumnTag = 0x7258595A; //'rXYZ'
    public static final int RedTRCTag = 0x72545243; //'rTRC'
    public static final int SaturationRenderingIntentGamutTag = 0x72696732; //'rig2'
    public static final int ScreeningDescTag = 0x73637264; //'scrd'
    public static final int ScreeningTag = 0x7363726E; //'scrn'
    public static final int TechnologyTag = 0x74656368; //'tech'
    /**
     * The fourth character of this signature is a space, so the low byte is 0x20.
     */
    public static final int UcrBgTag = 0x62666420; //'bfd '
    public static final int ViewingCondDescTag = 0x76756564; //'vued'
    public static final int ViewingConditionsTag = 0x76696577; //'view'

    /**
     * Supplies the name-to-value table for the static registration; nested and private so it can
     * only be created from the static initializer.
     */
    private static final class SimpleTagEnum extends com.belvovio.signature.internal.ported.shared.imaging.system.Enum.SimpleEnum {

        SimpleTagEnum() {
            // Passes this enum's class as the owner and Integer as the underlying value type,
            // matching the int fields above.
            super(IccTagSignature.class, Integer.class);
            // Values are given as long literals, yet each equals its int field exactly: the
            // highest first byte in the list is 0x77 ('w' in 'wtpt'), below 0x80, so every value
            // is positive and fits in an int without sign change.
            addConstant("AToB0Tag", 0x41324230L); // 'A2B0'
            addConstant("AToB1Tag", 0x41324231L); // 'A2B1'
            addConstant("AToB2Tag", 0x41324232L); // 'A2B2'
            addConstant("BlueColorantTag", 0x6258595AL); // 'bXYZ'
            // Same value as the entry before it; both names are registered, so a name lookup finds
            // either one, while the value alone cannot tell them apart.
            addConstant("BlueMatrixColumnTag", 0x6258595AL); // 'bXYZ'
            addConstant("BlueTRCTag", 0x62545243L); // 'bTRC'
            addConstant("BToA0Tag", 0x42324130L); // 'B2A0'
            addConstant("BToA1Tag", 0x42324131L); // 'B2A1'
            addConstant("BToA2Tag", 0x42324132L); // 'B2A2'
            addConstant("CalibrationDateTimeTag", 0x63616C74L); // 'calt'
            addConstant("CharTargetTag", 0x74617267L); // 'targ'
            addConstant("ChromaticAdaptationTag", 0x63686164L); // 'chad'
            addConstant("ChromaticityTag", 0x6368726DL); // 'chrm'
            addConstant("ColorantOrderTag", 0x636C726FL); // 'clro'
            addConstant("ColorantTableTag", 0x636C7274L); // 'clrt'
            addConstant("ColorantTableOutTag", 0x636C6F74L); // 'clot'
            addConstant("ColorimetricIntentImageStateTag", 0x63696973L); // 'ciis'
            addConstant("CopyrightTag", 0x63707274L); // 'cprt'
            addConstant("CrdInfoTag", 0x63726469L); // 'crdi'
            addConstant("DataTag", 0x64617461L); // 'data'
            addConstant("DateTimeTag", 0x6474696DL); // 'dtim'
            addConstant("DeviceMfgDescTag", 0x646D6E64L); // 'dmnd'
            addConstant("DeviceModelDescTag", 0x646D6464L); // 'dmdd'
            addConstant("DeviceSettingsTag", 0x64657673L); // 'devs'
            addConstant("DToB0Tag", 0x44324230L); // 'D2B0'
            addConstant("DToB1Tag", 0x44324231L); // 'D2B1'
            addConstant("DToB2Tag", 0x44324232L); // 'D2B2'
            addConstant("DToB3Tag", 0x44324233L); // 'D2B3'
            addConstant("BToD0Tag", 0x42324430L); // 'B2D0'
            addConstant("BToD1Tag", 0x42324431L); // 'B2D1'
            addConstant("BToD2Tag", 0x42324432L); // 'B2D2'
            addConstant("BToD3Tag", 0x42324433L); // 'B2D3'
            addConstant("GamutTag", 0x67616D74L); // 'gamt'
            addConstant("GrayTRCTag", 0x6B545243L); // 'kTRC'
            addConstant("GreenColorantTag", 0x6758595AL); // 'gXYZ'
            addConstant("GreenMatrixColumnTag", 0x6758595AL); // 'gXYZ'
            addConstant("GreenTRCTag", 0x67545243L); // 'gTRC'
            addConstant("LuminanceTag", 0x6C756D69L); // 'lumi'
            addConstant("MeasurementTag", 0x6D656173L); // 'meas'
            addConstant("MediaBlackPointTag", 0x626B7074L); // 'bkpt'
            addConstant("MediaWhitePointTag", 0x77747074L); // 'wtpt'
            addConstant("NamedColor2Tag", 0x6E636C32L); // 'ncl2'
            addConstant("OutputResponseTag", 0x72657370L); // 'resp'
            addConstant("PerceptualRenderingIntentGamutTag", 0x72696730L); // 'rig0'
            addConstant("Preview0Tag", 0x70726530L); // 'pre0'
            addConstant("Preview1Tag", 0x70726531L); // 'pre1'
            addConstant("Preview2Tag", 0x70726532L); // 'pre2'
            addConstant("PrintConditionTag", 0x7074636EL); // 'ptcn'
            addConstant("ProfileDescriptionTag", 0x64657363L); // 'desc'
            addConstant("ProfileSequenceDescTag", 0x70736571L); // 'pseq'
            addConstant("ProfileSequceIdTag", 0x70736964L); // 'psid'
            addConstant("Ps2CRD0Tag", 0x70736430L); // 'psd0'
            addConstant("Ps2CRD1Tag", 0x70736431L); // 'psd1'
            addConstant("Ps2CRD2Tag", 0x70736432L); // 'psd2'
            addConstant("Ps2CRD3Tag", 0x70736433L); // 'psd3'
            addConstant("Ps2CSATag", 0x70733273L); // 'ps2s'
            addConstant("Ps2RenderingIntentTag", 0x70733269L); // 'ps2i'
            addConstant("RedColorantTag", 0x7258595AL); // 'rXYZ'
            addConstant("RedMatrixColumnTag", 0x7258595AL); // 'rXYZ'
            addConstant("RedTRCTag", 0x72545243L); // 'rTRC'
            addConstant("SaturationRenderingIntentGamutTag", 0x72696732L); // 'rig2'
            addConstant("ScreeningDescTag", 0x73637264L); // 'scrd'
            addConstant("ScreeningTag", 0x7363726EL); // 'scrn'
            addConstant("TechnologyTag", 0x74656368L); // 'tech'
            // Must list the same names and values as the fields, in any order; a tag added as a
            // field but not here exists numerically but is absent from the registered table.
            addConstant("UcrBgTag", 0x62666420L); // 'bfd '
            addConstant("ViewingCondDescTag", 0x76756564L); // 'vued'
            addConstant("ViewingConditionsTag", 0x76696577L); // 'view'
        }
    }
}
