/*
 * Copies a color scheme between the model's IColorScheme and the ODF ColorScheme2 record. Both
 * methods pair the same twelve colors through ColorFormatHelper, applyColorScheme with
 * applyColorElement and extractColorScheme with applyColorDefault. The scheme name and extensions
 * then move from record to scheme in applyColorScheme and from scheme to record in
 * extractColorScheme. Both cast the scheme to ColorScheme, so another IColorScheme implementation
 * fails with a ClassCastException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorScheme2;

class ColorSchemeMapper
{
	public static void applyColorScheme(IColorScheme scheme, ColorScheme2 odfData)
	{
		// A null record leaves the scheme untouched, including its name and extensions.
		if (odfData == null)
		{
			return;
		}

		ColorFormatHelper.applyColorElement(scheme.getAccent1(), odfData.getAccent1());
		ColorFormatHelper.applyColorElement(scheme.getAccent2(), odfData.getAccent2());
		ColorFormatHelper.applyColorElement(scheme.getAccent3(), odfData.getAccent3());
		ColorFormatHelper.applyColorElement(scheme.getAccent4(), odfData.getAccent4());
		ColorFormatHelper.applyColorElement(scheme.getAccent5(), odfData.getAccent5());
		ColorFormatHelper.applyColorElement(scheme.getAccent6(), odfData.getAccent6());
		ColorFormatHelper.applyColorElement(scheme.getDark1(), odfData.getDark1());
		ColorFormatHelper.applyColorElement(scheme.getDark2(), odfData.getDark2());
		ColorFormatHelper.applyColorElement(scheme.getFollowedHyperlink(), odfData.getFollowedHyperlink());
		ColorFormatHelper.applyColorElement(scheme.getHyperlink(), odfData.getHyperlink());
		ColorFormatHelper.applyColorElement(scheme.getLight1(), odfData.getLight1());
		ColorFormatHelper.applyColorElement(scheme.getLight2(), odfData.getLight2());

        ((ColorScheme)scheme).setName(odfData.getSchemeName());
        ((ColorScheme)scheme).getExtensionsHolder().setExtensions(odfData.getExtensions());
	}

	/**
	 * Unlike applyColorScheme there is no null check here, so odfData must be non-null.
	 */
	public static void extractColorScheme(IColorScheme scheme, ColorScheme2 odfData)
	{
		ColorFormatHelper.applyColorDefault(scheme.getAccent1(), odfData.getAccent1());
		ColorFormatHelper.applyColorDefault(scheme.getAccent2(), odfData.getAccent2());
		ColorFormatHelper.applyColorDefault(scheme.getAccent3(), odfData.getAccent3());
		ColorFormatHelper.applyColorDefault(scheme.getAccent4(), odfData.getAccent4());
		ColorFormatHelper.applyColorDefault(scheme.getAccent5(), odfData.getAccent5());
		ColorFormatHelper.applyColorDefault(scheme.getAccent6(), odfData.getAccent6());
		ColorFormatHelper.applyColorDefault(scheme.getDark1(), odfData.getDark1());
		ColorFormatHelper.applyColorDefault(scheme.getDark2(), odfData.getDark2());
		ColorFormatHelper.applyColorDefault(scheme.getFollowedHyperlink(), odfData.getFollowedHyperlink());
		ColorFormatHelper.applyColorDefault(scheme.getHyperlink(), odfData.getHyperlink());
		ColorFormatHelper.applyColorDefault(scheme.getLight1(), odfData.getLight1());
		ColorFormatHelper.applyColorDefault(scheme.getLight2(), odfData.getLight2());

        // Name and extensions are written only after all twelve colors are handled.
        odfData.setSchemeName(((ColorScheme)scheme).getName());
        odfData.setExtensions(((ColorScheme)scheme).getExtensionsHolder().getExtensions());
	}
}
