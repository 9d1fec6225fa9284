/*
 * Lists ICC tag signatures as int constants, each holding the four characters in its comment
 * packed one byte per character with the first character in the high byte, and registers the same
 * names and values with Decoder as value enumeration info. TagTableEntry.toString formats
 * signatures through EnumHelper against this class, and IccProfile.loadTagData switches on the
 * AtoB and BtoA values.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.vendor.common.base.internal.arrayutil.Decoder;

public final class TagSignature extends Decoder {
    /**
     * 'A2B0'
     */
    public static final int AtoB0Tag = 1093812784;

    /**
     * 'A2B1'
     */
    public static final int AtoB1Tag = 1093812785;

    /**
     * 'A2B2'
     */
    public static final int AtoB2Tag = 1093812786;

    /**
     * 'bXYZ'
     */
    public static final int BlueColorantTag = 1649957210;

    /**
     * 'bXYZ'
     */
    public static final int BlueMatrixColumnTag = 1649957210;

    /**
     * 'bTRC'
     */
    public static final int BlueTrcTag = 1649693251;

    /**
     * 'B2A0'
     */
    public static final int BtoA0Tag = 1110589744;

    /**
     * 'B2A1'
     */
    public static final int BtoA1Tag = 1110589745;

    /**
     * 'B2A2'
     */
    public static final int BtoA2Tag = 1110589746;

    /**
     * 'calt'
     */
    public static final int CalibrationDateTimeTag = 1667329140;

    /**
     * 'targ'
     */
    public static final int CharTargetTag = 1952543335;

    /**
     * 'chad'
     */
    public static final int ChromaticAdaptationTag = 1667785060;

    /**
     * 'chrm'
     */
    public static final int ChromaticityTag = 1667789421;

    /**
     * 'clro'
     */
    public static final int ColorantOrderTag = 1668051567;

    /**
     * 'clrt'
     */
    public static final int ColorantTableTag = 1668051572;

    /**
     * 'clot'
     */
    public static final int ColorantTableOutTag = 1668050804;

    /**
     * 'ciis'
     */
    public static final int ColorimetricIntentImageStateTag = 1667852659;

    /**
     * 'cprt'
     */
    public static final int CopyrightTag = 1668313716;

    /**
     * 'crdi'
     */
    public static final int CrdInfoTag = 1668441193;

    /**
     * 'data'
     */
    public static final int DataTag = 1684108385;

    /**
     * 'dtim'
     */
    public static final int DateTimeTag = 1685350765;

    /**
     * 'dmnd'
     */
    public static final int DeviceMfgDescTag = 1684893284;

    /**
     * 'dmdd'
     */
    public static final int DeviceModelDescTag = 1684890724;

    /**
     * 'devs'
     */
    public static final int DeviceSettingsTag = 1684371059;

    /**
     * 'D2B0'
     */
    public static final int DtoB0Tag = 1144144432;

    /**
     * 'D2B1'
     */
    public static final int DtoB1Tag = 1144144433;

    /**
     * 'D2B2'
     */
    public static final int DtoB2Tag = 1144144434;

    /**
     * 'D2B3'
     */
    public static final int DtoB3Tag = 1144144435;

    /**
     * 'B2D0'
     */
    public static final int BtoD0Tag = 1110590512;

    /**
     * 'B2D1'
     */
    public static final int BtoD1Tag = 1110590513;

    /**
     * 'B2D2'
     */
    public static final int BtoD2Tag = 1110590514;

    /**
     * 'B2D3'
     */
    public static final int BtoD3Tag = 1110590515;

    /**
     * 'gamt'
     */
    public static final int GamutTag = 1734438260;

    /**
     * 'kTRC'
     */
    public static final int GrayTrcTag = 1800688195;

    /**
     * 'gXYZ'
     */
    public static final int GreenColorantTag = 1733843290;

    /**
     * 'gXYZ'
     */
    public static final int GreenMatrixColumnTag = 1733843290;

    /**
     * 'gTRC'
     */
    public static final int GreenTrcTag = 1733579331;

    /**
     * 'lumi'
     */
    public static final int LuminanceTag = 1819635049;

    /**
     * 'meas'
     */
    public static final int MeasurementTag = 1835360627;

    /**
     * 'bkpt'
     */
    public static final int MediaBlackPointTag = 1651208308;

    /**
     * 'wtpt'
     */
    public static final int MediaWhitePointTag = 2004119668;

    /**
     * 'ncl2'
     */
    public static final int NamedColor2Tag = 1852009522;

    /**
     * 'resp'
     */
    public static final int OutputResponseTag = 1919251312;

    /**
     * 'rig0'
     */
    public static final int PerceptualRenderingIntentGamutTag = 1919510320;

    /**
     * 'pre0'
     */
    public static final int Preview0Tag = 1886545200;

    /**
     * 'pre1'
     */
    public static final int Preview1Tag = 1886545201;

    /**
     * 'pre2'
     */
    public static final int Preview2Tag = 1886545202;

    /**
     * 'ptcn'
     */
    public static final int PrintConditionTag = 1886675822;

    /**
     * 'desc'
     */
    public static final int ProfileDescriptionTag = 1684370275;

    /**
     * 'pseq'
     */
    public static final int ProfileSequenceDescTag = 1886610801;

    /**
     * 'psid'
     */
    public static final int ProfileSequceIdTag = 1886611812;

    /**
     * 'psd0'
     */
    public static final int Ps2Crd0Tag = 1886610480;

    /**
     * 'psd1'
     */
    public static final int Ps2Crd1Tag = 1886610481;

    /**
     * 'psd2'
     */
    public static final int Ps2Crd2Tag = 1886610482;

    /**
     * 'psd3'
     */
    public static final int Ps2Crd3Tag = 1886610483;

    /**
     * 'ps2s'
     */
    public static final int Ps2CsaTag = 1886597747;

    /**
     * 'ps2i'
     */
    public static final int Ps2RenderingIntentTag = 1886597737;

    /**
     * 'rXYZ'
     */
    public static final int RedColorantTag = 1918392666;

    /**
     * 'rXYZ'
     */
    public static final int RedMatrixColumnTag = 1918392666;

    /**
     * 'rTRC'
     */
    public static final int RedTrcTag = 1918128707;

    /**
     * 'rig2'
     */
    public static final int SaturationRenderingIntentGamutTag = 1919510322;

    /**
     * 'scrd'
     */
    public static final int ScreeningDescTag = 1935897188;

    /**
     * 'scrn'
     */
    public static final int ScreeningTag = 1935897198;

    /**
     * 'tech'
     */
    public static final int TechnologyTag = 1952801640;

    /**
     * 'bfd '
     */
    public static final int UcrBgTag = 1650877472;

    /**
     * 'vued'
     */
    public static final int ViewingCondDescTag = 1987405156;

    /**
     * 'view'
     */
    public static final int ViewingConditionsTag = 1986618743;

    static {
        // The block runs once when TagSignature is initialized; reading one of the constant fields
        // alone need not trigger it, because they are compile-time constants that Java inlines at
        // the use site.
        Decoder.register(
                new Decoder.ValueEnumInfo(TagSignature.class, Integer.class) {
                    {
                        // Each name matches a constant field, and each hex value must equal that
                        // field's decimal value: 0x41324230 is 0x41 * 2^24 + 0x32 * 2^16 + 0x42 *
                        // 2^8 + 0x30 = 1093812784, the value of AtoB0Tag.
                        addValue("AtoB0Tag", 0x41324230L);
                        addValue("AtoB1Tag", 0x41324231L);
                        // The three AtoB entries differ only in the low byte, 0x30 to 0x32,
                        // matching the consecutive decimal values 1093812784 to 1093812786.
                        addValue("AtoB2Tag", 0x41324232L);
                        addValue("BlueColorantTag", 0x6258595AL);
                        // Same value as BlueColorantTag, so two names are registered for one
                        // signature and the value alone cannot tell them apart.
                        addValue("BlueMatrixColumnTag", 0x6258595AL);
                        addValue("BlueTrcTag", 0x62545243L);
                        // 0x42324130 is 1110589744, the first of the three BtoA values for which
                        // IccProfile.loadTagData calls setRange with swapped arguments.
                        addValue("BtoA0Tag", 0x42324130L);
                        addValue("BtoA1Tag", 0x42324131L);
                        addValue("BtoA2Tag", 0x42324132L);
                        addValue("CalibrationDateTimeTag", 0x63616C74L);
                        addValue("CharTargetTag", 0x74617267L);
                        addValue("ChromaticAdaptationTag", 0x63686164L);
                        addValue("ChromaticityTag", 0x6368726DL);
                        addValue("ColorantOrderTag", 0x636C726FL);
                        addValue("ColorantTableTag", 0x636C7274L);
                        addValue("ColorantTableOutTag", 0x636C6F74L);
                        addValue("ColorimetricIntentImageStateTag", 0x63696973L);
                        addValue("CopyrightTag", 0x63707274L);
                        addValue("CrdInfoTag", 0x63726469L);
                        addValue("DataTag", 0x64617461L);
                        addValue("DateTimeTag", 0x6474696DL);
                        addValue("DeviceMfgDescTag", 0x646D6E64L);
                        addValue("DeviceModelDescTag", 0x646D6464L);
                        addValue("DeviceSettingsTag", 0x64657673L);
                        // The DtoB group has four entries, 0x44324230 to 0x44324233, one more than
                        // the AtoB and BtoA groups.
                        addValue("DtoB0Tag", 0x44324230L);
                        addValue("DtoB1Tag", 0x44324231L);
                        addValue("DtoB2Tag", 0x44324232L);
                        addValue("DtoB3Tag", 0x44324233L);
                        // BtoD differs from BtoA only in the third byte, 0x44 instead of 0x41,
                        // which adds 3 * 256: 1110589744 + 768 = 1110590512.
                        addValue("BtoD0Tag", 0x42324430L);
                        addValue("BtoD1Tag", 0x42324431L);
                        addValue("BtoD2Tag", 0x42324432L);
                        addValue("BtoD3Tag", 0x42324433L);
                        addValue("GamutTag", 0x67616D74L);
                        addValue("GrayTrcTag", 0x6B545243L);
                        addValue("GreenColorantTag", 0x6758595AL);
                        // Shares its value with GreenColorantTag, as the Blue and Red pairs do.
                        addValue("GreenMatrixColumnTag", 0x6758595AL);
                        addValue("GreenTrcTag", 0x67545243L);
                        addValue("LuminanceTag", 0x6C756D69L);
                        addValue("MeasurementTag", 0x6D656173L);
                        addValue("MediaBlackPointTag", 0x626B7074L);
                        addValue("MediaWhitePointTag", 0x77747074L);
                        addValue("NamedColor2Tag", 0x6E636C32L);
                        addValue("OutputResponseTag", 0x72657370L);
                        // Differs from SaturationRenderingIntentGamutTag only in the low byte,
                        // 0x30 against 0x32; no entry here uses 0x72696731.
                        addValue("PerceptualRenderingIntentGamutTag", 0x72696730L);
                        // Preview0Tag to Preview2Tag differ only in the low byte, 0x30 to 0x32.
                        addValue("Preview0Tag", 0x70726530L);
                        addValue("Preview1Tag", 0x70726531L);
                        addValue("Preview2Tag", 0x70726532L);
                        addValue("PrintConditionTag", 0x7074636EL);
                        addValue("ProfileDescriptionTag", 0x64657363L);
                        addValue("ProfileSequenceDescTag", 0x70736571L);
                        addValue("ProfileSequceIdTag", 0x70736964L);
                        // Ps2Crd0Tag to Ps2Crd3Tag run from 0x70736430 to 0x70736433, decimal
                        // 1886610480 to 1886610483.
                        addValue("Ps2Crd0Tag", 0x70736430L);
                        addValue("Ps2Crd1Tag", 0x70736431L);
                        addValue("Ps2Crd2Tag", 0x70736432L);
                        addValue("Ps2Crd3Tag", 0x70736433L);
                        addValue("Ps2CsaTag", 0x70733273L);
                        addValue("Ps2RenderingIntentTag", 0x70733269L);
                        addValue("RedColorantTag", 0x7258595AL);
                        // Shares 0x7258595A with RedColorantTag.
                        addValue("RedMatrixColumnTag", 0x7258595AL);
                        addValue("RedTrcTag", 0x72545243L);
                        addValue("SaturationRenderingIntentGamutTag", 0x72696732L);
                        addValue("ScreeningDescTag", 0x73637264L);
                        addValue("ScreeningTag", 0x7363726EL);
                        addValue("TechnologyTag", 0x74656368L);
                        // The low byte 0x20 is the trailing space in the four-character code,
                        // which is why the value is 1650877472 and not a three-byte number.
                        addValue("UcrBgTag", 0x62666420L);
                        addValue("ViewingCondDescTag", 0x76756564L);
                        addValue("ViewingConditionsTag", 0x76696577L);
                    }
                });
    }

    /**
     * Private, so the class is used only for its constants and registration.
     */
    private TagSignature() {
    }
}
