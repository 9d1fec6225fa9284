/*
 * Maps 224 named language identifiers to short values and registers each one, by its field name,
 * with the shared enum registry as a simple enum whose value type is Short. The fields are
 * declared in strictly ascending order of value, from 0x0000 up to 0x7c04, and the static block
 * registers them in that same order. Names that share a prefix often share the low ten bits and
 * differ by multiples of 0x400, as with 0x0401, 0x0801 and 0x0c01.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.core.api.graphics.system.Enum;

public final class LanguageId extends Enum {

	/**
	 * The first three values lie below 0x0400, with 0x007f the largest of them; Zh_CHS at 0x0004
	 * shares its low bits with Zh_CHT at 0x0404 and Zh_Hant at 0x7c04 further down.
	 */
	public final static short LangNeutral = 0x0000;
	public final static short Zh_CHS = 0x0004;
	public final static short LangInvariant = 0x007f;
	/**
	 * Starts the 0x04xx run, the longest block, which ends at Gbz_AF = 0x048c; inside it the high
	 * part stays 0x0400 and only the low part tells entries apart, for example En_US = 0x0409
	 * against Fr_FR = 0x040c.
	 */
	public final static short LangNeutralUserDefault = 0x0400;
	public final static short Ar_SA = 0x0401;
	public final static short Bg_BG = 0x0402;
	public final static short Ca_ES = 0x0403;
	public final static short Zh_CHT = 0x0404;
	public final static short Cs_CZ = 0x0405;
	public final static short Da_DK = 0x0406;
	public final static short De_DE = 0x0407;
	public final static short El_GR = 0x0408;
	/**
	 * En_US shares its low bits 0x09 with later entries: En_GB is 0x0809 = 0x0409 + 0x400, and
	 * En_AU is 0x0c09 = 0x0409 + 2 × 0x400.
	 */
	public final static short En_US = 0x0409;
	public final static short Es_Tradnl_ES = 0x040a;
	public final static short Fi_FI = 0x040b;
	public final static short Fr_FR = 0x040c;
	public final static short He_IL = 0x040d;
	public final static short Hu_HU = 0x040e;
	public final static short Is_IS = 0x040f;
	public final static short It_IT = 0x0410;
	public final static short Ja_JA = 0x0411;
	public final static short Ko_KR = 0x0412;
	public final static short Nl_NL = 0x0413;
	public final static short Nb_NO = 0x0414;
	public final static short Pl_PL = 0x0415;
	public final static short Pt_BR = 0x0416;
	public final static short Rm_CH = 0x0417;
	public final static short Ro_RO = 0x0418;
	public final static short Ru_RU = 0x0419;
	public final static short Hr_HR = 0x041a;
	public final static short Sk_SK = 0x041b;
	public final static short Sq_AL = 0x041c;
	public final static short Sv_SE = 0x041d;
	public final static short Th_TH = 0x041e;
	public final static short Tr_TR = 0x041f;
	public final static short Ur_PK = 0x0420;
	public final static short Id_ID = 0x0421;
	public final static short Uk_UA = 0x0422;
	public final static short Be_BY = 0x0423;
	public final static short Sl_SI = 0x0424;
	public final static short Et_EE = 0x0425;
	public final static short Lv_LV = 0x0426;
	public final static short Lt_LT = 0x0427;
	public final static short Tg_TJ = 0x0428;
	public final static short Fa_IR = 0x0429;
	public final static short Vi_VN = 0x042a;
	public final static short Hy_AM = 0x042b;
	public final static short Az_Latn_AZ = 0x042c;
	public final static short Eu_ES = 0x042d;
	public final static short Wen_DE = 0x042e;
	public final static short Mk_MK = 0x042f;
	/**
	 * Values in this run are not contiguous: after St_ZA at 0x0430 come Tn_ZA at 0x0432 and Xh_ZA
	 * at 0x0434, so a number inside the range is not always a declared constant.
	 */
	public final static short St_ZA = 0x0430;
	public final static short Tn_ZA = 0x0432;
	public final static short Xh_ZA = 0x0434;
	public final static short Zu_ZA = 0x0435;
	public final static short Af_ZA = 0x0436;
	public final static short Ka_GE = 0x0437;
	public final static short Fa_FA = 0x0438;
	public final static short Hi_IN = 0x0439;
	public final static short Mt_MT = 0x043a;
	public final static short Se_NO = 0x043b;
	public final static short Ga_GB = 0x043c;
	public final static short Ms_MY = 0x043e;
	public final static short Kk_KZ = 0x043f;
	public final static short Ky_KG = 0x0440;
	public final static short Sw_KE = 0x0441;
	public final static short Tk_TM = 0x0442;
	public final static short Uz_Latn_UZ = 0x0443;
	public final static short Tt_Ru = 0x0444;
	public final static short Bn_IN = 0x0445;
	public final static short Pa_IN = 0x0446;
	public final static short Gu_IN = 0x0447;
	public final static short Or_IN = 0x0448;
	public final static short Ta_IN = 0x0449;
	public final static short Te_IN = 0x044a;
	public final static short Kn_IN = 0x044b;
	public final static short Ml_IN = 0x044c;
	public final static short As_IN = 0x044d;
	public final static short Mr_IN = 0x044e;
	public final static short Sa_IN = 0x044f;
	public final static short Mn_MN = 0x0450;
	public final static short Bo_CN = 0x0451;
	public final static short Cy_GB = 0x0452;
	public final static short Km_KH = 0x0453;
	public final static short Lo_LA = 0x0454;
	public final static short Gl_ES = 0x0456;
	public final static short Kok_IN = 0x0457;
	public final static short Sd_IN = 0x0459;
	public final static short Syr_SY = 0x045a;
	public final static short Si_LK = 0x045b;
	public final static short Iu_Cans_CA = 0x045d;
	public final static short Am_ET = 0x045e;
	/**
	 * Another gap: Am_ET at 0x045e is followed by Ne_NP at 0x0461, so no constant has the value
	 * 0x045f or 0x0460.
	 */
	public final static short Ne_NP = 0x0461;
	public final static short Fy_NL = 0x0462;
	public final static short Ps_AF = 0x0463;
	public final static short Fil_PH = 0x0464;
	public final static short Div_MV = 0x0465;
	public final static short Ha_Latn_NG = 0x0468;
	public final static short Yo_NG = 0x046a;
	public final static short Quz_BO = 0x046b;
	public final static short Nzo_ZA = 0x046c;
	public final static short Ba_RU = 0x046d;
	public final static short Lb_LU = 0x046e;
	public final static short Kl_GL = 0x046f;
	public final static short Ig_NG = 0x0470;
	/**
	 * Ig_NG at 0x0470 jumps to So_SO at 0x0477; no constant takes a value from 0x0471 to 0x0476.
	 */
	public final static short So_SO = 0x0477;
	public final static short Ii_CN = 0x0478;
	public final static short Arn_CL = 0x047a;
	public final static short Moh_CA = 0x047c;
	public final static short Br_FR = 0x047e;
	public final static short Ug_CN = 0x0480;
	public final static short Mi_NZ = 0x0481;
	public final static short Oc_FR = 0x0482;
	public final static short Co_FR = 0x0483;
	public final static short Gsw_FR = 0x0484;
	public final static short Sah_RU = 0x0485;
	public final static short Qut_GT = 0x0486;
	public final static short Rw_RW = 0x0487;
	public final static short Wo_SN = 0x0488;
	public final static short Gbz_AF = 0x048c;
	/**
	 * Begins the 0x08xx block; LangNeutralSysDefault = 0x0800 has zero low bits, like LangNeutral
	 * 0x0000 and LangNeutralUserDefault 0x0400 before it, and each later entry of this kind adds
	 * another 0x400.
	 */
	public final static short LangNeutralSysDefault = 0x0800;
	/**
	 * Ar_IQ = 0x0801 is Ar_SA 0x0401 plus 0x400; the same step links other pairs in this block,
	 * such as Pt_BR 0x0416 and Pt_PT 0x0816.
	 */
	public final static short Ar_IQ = 0x0801;
	public final static short Zh_CN = 0x0804;
	public final static short De_CH = 0x0807;
	public final static short En_GB = 0x0809;
	public final static short Es_MX = 0x080a;
	public final static short Fr_BE = 0x080c;
	public final static short It_CH = 0x0810;
	public final static short Ko_Johab_KR = 0x0812;
	public final static short Nl_BE = 0x0813;
	public final static short Nn_NO = 0x0814;
	public final static short Pt_PT = 0x0816;
	/**
	 * Sr_Latn_SP at 0x081a keeps the low bits 0x1a of Hr_HR at 0x041a; those low bits recur in
	 * Sr_Cyrl_CS 0x0c1a, Hr_BA 0x101a, Bs_Latn_BA 0x141a and other entries below.
	 */
	public final static short Sr_Latn_SP = 0x081a;
	public final static short Sv_FI = 0x081d;
	public final static short Ur_IN = 0x0820;
	public final static short Lt_C_LT = 0x0827;
	public final static short Az_Cyrl_AZ = 0x082c;
	public final static short Wee_DE = 0x082e;
	public final static short Se_SE = 0x083b;
	public final static short Ga_IE = 0x083c;
	public final static short Ms_BN = 0x083e;
	public final static short Uz_Cyrl_UZ = 0x0843;
	public final static short Bn_BD = 0x0845;
	public final static short Mn_Mong_CN = 0x0850;
	public final static short Sd_PK = 0x0859;
	public final static short Iu_Latn_CA = 0x085d;
	public final static short Tzm_Latn_DZ = 0x085f;
	public final static short Quz_EC = 0x086b;
	/**
	 * 0x0c00 is 3 × 0x400 and opens a short block of ten entries that ends at Quz_PE = 0x0c6b.
	 */
	public final static short LangNeutralCustomDefault = 0x0c00;
	public final static short Ar_EG = 0x0c01;
	public final static short Zh_HK = 0x0c04;
	public final static short De_AT = 0x0c07;
	public final static short En_AU = 0x0c09;
	public final static short Es_ES = 0x0c0a;
	public final static short Fr_CA = 0x0c0c;
	public final static short Sr_Cyrl_CS = 0x0c1a;
	public final static short Se_FI = 0x0c3b;
	public final static short Quz_PE = 0x0c6b;
	/**
	 * 0x1000 is 4 × 0x400; this block has nine entries and runs to Smj_NO at 0x103b.
	 */
	public final static short LangNeutralCustom = 0x1000;
	public final static short Ar_LY = 0x1001;
	public final static short Zh_SG = 0x1004;
	public final static short De_LU = 0x1007;
	public final static short En_CA = 0x1009;
	public final static short Es_GT = 0x100a;
	public final static short Fr_CH = 0x100c;
	public final static short Hr_BA = 0x101a;
	public final static short Smj_NO = 0x103b;
	/**
	 * 0x1400 is 5 × 0x400 and is the last value with zero low bits; every value from 0x1801 onward
	 * has a nonzero low byte.
	 */
	public final static short LangNeutralCustomDefaultMui = 0x1400;
	public final static short Ar_DZ = 0x1401;
	public final static short Zh_MO = 0x1404;
	public final static short De_LI = 0x1407;
	public final static short En_NZ = 0x1409;
	public final static short Es_CR = 0x140a;
	public final static short Fr_LU = 0x140c;
	public final static short Bs_Latn_BA = 0x141a;
	public final static short Smj_SE = 0x143b;
	/**
	 * From here the blocks shrink, each starting at a multiple of 0x400 plus a small offset:
	 * 0x1801 is 6 × 0x400 + 1.
	 */
	public final static short Ar_MA = 0x1801;
	public final static short En_IE = 0x1809;
	public final static short Es_PA = 0x180a;
	public final static short Ar_MC = 0x180c;
	public final static short Sr_Latn_BA = 0x181a;
	public final static short Sma_NO = 0x183b;
	public final static short Ar_TN = 0x1c01;
	public final static short En_ZA = 0x1c09;
	public final static short Es_DO = 0x1c0a;
	public final static short Sr_Cyrl_BA = 0x1c1a;
	public final static short Sma_SE = 0x1c3b;
	public final static short Ar_OM = 0x2001;
	/**
	 * El_2_GR = 0x2008 keeps El_GR's low bits 0x08 and adds 8 × 0x400 = 0x2000.
	 */
	public final static short El_2_GR = 0x2008;
	public final static short En_JM = 0x2009;
	public final static short Es_VE = 0x200a;
	public final static short Bs_Cyrl_BA = 0x201a;
	public final static short Sms_FI = 0x203b;
	public final static short Ar_YE = 0x2401;
	public final static short Ar_029 = 0x2409;
	public final static short Es_CO = 0x240a;
	public final static short Smn_FI = 0x243b;
	public final static short Ar_SY = 0x2801;
	public final static short En_BZ = 0x2809;
	public final static short Es_PE = 0x280a;
	public final static short Ar_JO = 0x2c01;
	public final static short En_TT = 0x2c09;
	public final static short Es_AR = 0x2c0a;
	public final static short Ar_LB = 0x3001;
	public final static short En_ZW = 0x3009;
	public final static short Es_EC = 0x300a;
	public final static short Ar_KW = 0x3401;
	public final static short En_PH = 0x3409;
	public final static short Es_CL = 0x340a;
	public final static short Ar_AE = 0x3801;
	public final static short Es_UY = 0x380a;
	public final static short Ar_BH = 0x3c01;
	public final static short Es_PY = 0x3c0a;
	/**
	 * Values above 0x4000 still fit in a short; Es_US at 0x540a, for example, is 21 × 1024 + 10 =
	 * 21514.
	 */
	public final static short Ar_QA = 0x4001;
	public final static short En_IN = 0x4009;
	public final static short Es_BO = 0x400a;
	public final static short En_MY = 0x4409;
	public final static short Es_SV = 0x440a;
	public final static short En_SG = 0x4809;
	public final static short Es_HN = 0x480a;
	public final static short Es_NI = 0x4c0a;
	public final static short Es_PR = 0x500a;
	public final static short Es_US = 0x540a;
	/**
	 * The largest value, 0x7c04 = 31748, is below the short maximum of 32767, which is why these
	 * hex literals need no cast; a literal of 0x8000 or more would not compile as a short without
	 * one.
	 */
	public final static short Zh_Hant = 0x7c04;

	/**
	 * Private constructor: the class only supplies constants and cannot be instantiated from
	 * outside it.
	 */
	private LanguageId() {
	}

	static {
		// The anonymous SimpleEnum subclass fills itself in its instance initializer, so every
		// addConstant call below runs before register receives the object. Short.class names the
		// value type and matches the short fields. This block runs once, when the class
		// initializes; reading a constant such as LanguageId.En_US elsewhere is inlined at compile
		// time and does not by itself run it.
		register(new SimpleEnum(LanguageId.class, Short.class) {
            {
		// Each name string repeats its field's identifier exactly; renaming a field leaves the
		// string unchanged, so both must be edited together to keep registered names and field
		// names aligned.
		addConstant("LangNeutral", LangNeutral);
		addConstant("Zh_CHS", Zh_CHS);
		addConstant("LangInvariant", LangInvariant);
		// Registration follows declaration order, and both the field list and this list hold 224
		// entries; a new constant belongs at its ascending position in both lists.
		addConstant("LangNeutralUserDefault", LangNeutralUserDefault);
		addConstant("Ar_SA", Ar_SA);
		addConstant("Bg_BG", Bg_BG);
		addConstant("Ca_ES", Ca_ES);
		addConstant("Zh_CHT", Zh_CHT);
		addConstant("Cs_CZ", Cs_CZ);
		addConstant("Da_DK", Da_DK);
		addConstant("De_DE", De_DE);
		addConstant("El_GR", El_GR);
		addConstant("En_US", En_US);
		addConstant("Es_Tradnl_ES", Es_Tradnl_ES);
		addConstant("Fi_FI", Fi_FI);
		addConstant("Fr_FR", Fr_FR);
		addConstant("He_IL", He_IL);
		addConstant("Hu_HU", Hu_HU);
		addConstant("Is_IS", Is_IS);
		addConstant("It_IT", It_IT);
		addConstant("Ja_JA", Ja_JA);
		addConstant("Ko_KR", Ko_KR);
		addConstant("Nl_NL", Nl_NL);
		addConstant("Nb_NO", Nb_NO);
		addConstant("Pl_PL", Pl_PL);
		addConstant("Pt_BR", Pt_BR);
		addConstant("Rm_CH", Rm_CH);
		addConstant("Ro_RO", Ro_RO);
		addConstant("Ru_RU", Ru_RU);
		addConstant("Hr_HR", Hr_HR);
		addConstant("Sk_SK", Sk_SK);
		addConstant("Sq_AL", Sq_AL);
		addConstant("Sv_SE", Sv_SE);
		addConstant("Th_TH", Th_TH);
		addConstant("Tr_TR", Tr_TR);
		addConstant("Ur_PK", Ur_PK);
		addConstant("Id_ID", Id_ID);
		addConstant("Uk_UA", Uk_UA);
		addConstant("Be_BY", Be_BY);
		addConstant("Sl_SI", Sl_SI);
		addConstant("Et_EE", Et_EE);
		addConstant("Lv_LV", Lv_LV);
		addConstant("Lt_LT", Lt_LT);
		addConstant("Tg_TJ", Tg_TJ);
		addConstant("Fa_IR", Fa_IR);
		addConstant("Vi_VN", Vi_VN);
		addConstant("Hy_AM", Hy_AM);
		addConstant("Az_Latn_AZ", Az_Latn_AZ);
		addConstant("Eu_ES", Eu_ES);
		addConstant("Wen_DE", Wen_DE);
		addConstant("Mk_MK", Mk_MK);
		addConstant("St_ZA", St_ZA);
		addConstant("Tn_ZA", Tn_ZA);
		addConstant("Xh_ZA", Xh_ZA);
		addConstant("Zu_ZA", Zu_ZA);
		addConstant("Af_ZA", Af_ZA);
		addConstant("Ka_GE", Ka_GE);
		addConstant("Fa_FA", Fa_FA);
		addConstant("Hi_IN", Hi_IN);
		addConstant("Mt_MT", Mt_MT);
		addConstant("Se_NO", Se_NO);
		addConstant("Ga_GB", Ga_GB);
		addConstant("Ms_MY", Ms_MY);
		addConstant("Kk_KZ", Kk_KZ);
		addConstant("Ky_KG", Ky_KG);
		addConstant("Sw_KE", Sw_KE);
		addConstant("Tk_TM", Tk_TM);
		addConstant("Uz_Latn_UZ", Uz_Latn_UZ);
		addConstant("Tt_Ru", Tt_Ru);
		addConstant("Bn_IN", Bn_IN);
		addConstant("Pa_IN", Pa_IN);
		addConstant("Gu_IN", Gu_IN);
		addConstant("Or_IN", Or_IN);
		addConstant("Ta_IN", Ta_IN);
		addConstant("Te_IN", Te_IN);
		addConstant("Kn_IN", Kn_IN);
		addConstant("Ml_IN", Ml_IN);
		addConstant("As_IN", As_IN);
		addConstant("Mr_IN", Mr_IN);
		addConstant("Sa_IN", Sa_IN);
		addConstant("Mn_MN", Mn_MN);
		addConstant("Bo_CN", Bo_CN);
		addConstant("Cy_GB", Cy_GB);
		addConstant("Km_KH", Km_KH);
		addConstant("Lo_LA", Lo_LA);
		addConstant("Gl_ES", Gl_ES);
		addConstant("Kok_IN", Kok_IN);
		addConstant("Sd_IN", Sd_IN);
		addConstant("Syr_SY", Syr_SY);
		addConstant("Si_LK", Si_LK);
		addConstant("Iu_Cans_CA", Iu_Cans_CA);
		addConstant("Am_ET", Am_ET);
		addConstant("Ne_NP", Ne_NP);
		addConstant("Fy_NL", Fy_NL);
		addConstant("Ps_AF", Ps_AF);
		addConstant("Fil_PH", Fil_PH);
		addConstant("Div_MV", Div_MV);
		addConstant("Ha_Latn_NG", Ha_Latn_NG);
		addConstant("Yo_NG", Yo_NG);
		addConstant("Quz_BO", Quz_BO);
		addConstant("Nzo_ZA", Nzo_ZA);
		addConstant("Ba_RU", Ba_RU);
		addConstant("Lb_LU", Lb_LU);
		addConstant("Kl_GL", Kl_GL);
		addConstant("Ig_NG", Ig_NG);
		addConstant("So_SO", So_SO);
		addConstant("Ii_CN", Ii_CN);
		addConstant("Arn_CL", Arn_CL);
		addConstant("Moh_CA", Moh_CA);
		addConstant("Br_FR", Br_FR);
		addConstant("Ug_CN", Ug_CN);
		addConstant("Mi_NZ", Mi_NZ);
		addConstant("Oc_FR", Oc_FR);
		addConstant("Co_FR", Co_FR);
		addConstant("Gsw_FR", Gsw_FR);
		addConstant("Sah_RU", Sah_RU);
		addConstant("Qut_GT", Qut_GT);
		addConstant("Rw_RW", Rw_RW);
		addConstant("Wo_SN", Wo_SN);
		addConstant("Gbz_AF", Gbz_AF);
		// The 0x0800 entry opens the registrations of the 0x08xx block, which holds 28 constants
		// ending with Quz_EC at 0x086b.
		addConstant("LangNeutralSysDefault", LangNeutralSysDefault);
		addConstant("Ar_IQ", Ar_IQ);
		addConstant("Zh_CN", Zh_CN);
		addConstant("De_CH", De_CH);
		addConstant("En_GB", En_GB);
		addConstant("Es_MX", Es_MX);
		addConstant("Fr_BE", Fr_BE);
		addConstant("It_CH", It_CH);
		addConstant("Ko_Johab_KR", Ko_Johab_KR);
		addConstant("Nl_BE", Nl_BE);
		addConstant("Nn_NO", Nn_NO);
		addConstant("Pt_PT", Pt_PT);
		addConstant("Sr_Latn_SP", Sr_Latn_SP);
		addConstant("Sv_FI", Sv_FI);
		addConstant("Ur_IN", Ur_IN);
		addConstant("Lt_C_LT", Lt_C_LT);
		addConstant("Az_Cyrl_AZ", Az_Cyrl_AZ);
		addConstant("Wee_DE", Wee_DE);
		addConstant("Se_SE", Se_SE);
		addConstant("Ga_IE", Ga_IE);
		addConstant("Ms_BN", Ms_BN);
		addConstant("Uz_Cyrl_UZ", Uz_Cyrl_UZ);
		addConstant("Bn_BD", Bn_BD);
		addConstant("Mn_Mong_CN", Mn_Mong_CN);
		addConstant("Sd_PK", Sd_PK);
		addConstant("Iu_Latn_CA", Iu_Latn_CA);
		addConstant("Tzm_Latn_DZ", Tzm_Latn_DZ);
		addConstant("Quz_EC", Quz_EC);
		// Registrations for the 0x0c00 block begin here, ten calls through Quz_PE at 0x0c6b.
		addConstant("LangNeutralCustomDefault", LangNeutralCustomDefault);
		addConstant("Ar_EG", Ar_EG);
		addConstant("Zh_HK", Zh_HK);
		addConstant("De_AT", De_AT);
		addConstant("En_AU", En_AU);
		addConstant("Es_ES", Es_ES);
		addConstant("Fr_CA", Fr_CA);
		addConstant("Sr_Cyrl_CS", Sr_Cyrl_CS);
		addConstant("Se_FI", Se_FI);
		addConstant("Quz_PE", Quz_PE);
		// The 0x1000 block: nine registrations, from 0x1000 through Smj_NO at 0x103b.
		addConstant("LangNeutralCustom", LangNeutralCustom);
		addConstant("Ar_LY", Ar_LY);
		addConstant("Zh_SG", Zh_SG);
		addConstant("De_LU", De_LU);
		addConstant("En_CA", En_CA);
		addConstant("Es_GT", Es_GT);
		addConstant("Fr_CH", Fr_CH);
		addConstant("Hr_BA", Hr_BA);
		addConstant("Smj_NO", Smj_NO);
		// The 0x1400 block; after its nine calls the registrations step through the smaller blocks
		// from 0x1801 upward.
		addConstant("LangNeutralCustomDefaultMui", LangNeutralCustomDefaultMui);
		addConstant("Ar_DZ", Ar_DZ);
		addConstant("Zh_MO", Zh_MO);
		addConstant("De_LI", De_LI);
		addConstant("En_NZ", En_NZ);
		addConstant("Es_CR", Es_CR);
		addConstant("Fr_LU", Fr_LU);
		addConstant("Bs_Latn_BA", Bs_Latn_BA);
		addConstant("Smj_SE", Smj_SE);
		addConstant("Ar_MA", Ar_MA);
		addConstant("En_IE", En_IE);
		addConstant("Es_PA", Es_PA);
		addConstant("Ar_MC", Ar_MC);
		addConstant("Sr_Latn_BA", Sr_Latn_BA);
		addConstant("Sma_NO", Sma_NO);
		addConstant("Ar_TN", Ar_TN);
		addConstant("En_ZA", En_ZA);
		addConstant("Es_DO", Es_DO);
		addConstant("Sr_Cyrl_BA", Sr_Cyrl_BA);
		addConstant("Sma_SE", Sma_SE);
		addConstant("Ar_OM", Ar_OM);
		addConstant("El_2_GR", El_2_GR);
		addConstant("En_JM", En_JM);
		addConstant("Es_VE", Es_VE);
		addConstant("Bs_Cyrl_BA", Bs_Cyrl_BA);
		addConstant("Sms_FI", Sms_FI);
		addConstant("Ar_YE", Ar_YE);
		addConstant("Ar_029", Ar_029);
		addConstant("Es_CO", Es_CO);
		addConstant("Smn_FI", Smn_FI);
		addConstant("Ar_SY", Ar_SY);
		addConstant("En_BZ", En_BZ);
		addConstant("Es_PE", Es_PE);
		addConstant("Ar_JO", Ar_JO);
		addConstant("En_TT", En_TT);
		addConstant("Es_AR", Es_AR);
		addConstant("Ar_LB", Ar_LB);
		addConstant("En_ZW", En_ZW);
		addConstant("Es_EC", Es_EC);
		addConstant("Ar_KW", Ar_KW);
		addConstant("En_PH", En_PH);
		addConstant("Es_CL", Es_CL);
		addConstant("Ar_AE", Ar_AE);
		addConstant("Es_UY", Es_UY);
		addConstant("Ar_BH", Ar_BH);
		addConstant("Es_PY", Es_PY);
		addConstant("Ar_QA", Ar_QA);
		addConstant("En_IN", En_IN);
		addConstant("Es_BO", Es_BO);
		addConstant("En_MY", En_MY);
		addConstant("Es_SV", Es_SV);
		addConstant("En_SG", En_SG);
		addConstant("Es_HN", Es_HN);
		addConstant("Es_NI", Es_NI);
		addConstant("Es_PR", Es_PR);
		addConstant("Es_US", Es_US);
		// Last registration, for the largest value 0x7c04; a constant declared after Zh_Hant in
		// the field list should be registered after this line so the two orders stay matched.
		addConstant("Zh_Hant", Zh_Hant);
            }
        });
	}
}
