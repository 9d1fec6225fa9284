/*
 * Registers color space signature names as a plain enum of long values with the Enum registry. The
 * private constructor allows no instances, so the class serves only as the key for that
 * registration.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Color space types.
 */
public final class ColorSpaceType extends Enum
{
	static
	{
		// Long is the value type, which matches IccProfileReader reading header.colorSpace masked
		// to an unsigned 32-bit long.
		Enum.register(new Enum.PlainEnumInfo(ColorSpaceType.class, Long.class)
		{
			{
				addConstant("XyzData", 1482250784L);
				addConstant("LabData", 1281450528L);
				addConstant("LuvData", 1282766368L);
				addConstant("YCbCrData", 1497588338L);
				addConstant("YxyData", 1501067552L);
				addConstant("RgbData", 1380401696L);
				addConstant("GrayData", 1196573017L);
				addConstant("HsvData", 1213421088L);
				addConstant("HlsData", 1212961568L);
				// IccProfileReader.isCmyk compares the header color space against 1129142603L, the
				// same value as CmykData, so the two must be changed together.
				addConstant("CmykData", 1129142603L);
				addConstant("CmyData", 1129142560L);
				addConstant("N2ColorData", 843271250L);
				addConstant("N3ColorData", 860048466L);
				addConstant("N4ColorData", 876825682L);
				addConstant("N5ColorData", 893602898L);
				addConstant("N6ColorData", 910380114L);
				addConstant("N7ColorData", 927157330L);
				addConstant("N8ColorData", 943934546L);
				addConstant("N9ColorData", 960711762L);
				addConstant("N10CcolorData", 1094929490L);
				addConstant("N11ColorData", 1111706706L);
				addConstant("N12ColorData", 1128483922L);
				addConstant("N13ColorData", 1145261138L);
				addConstant("N14ColorData", 1162038354L);
				addConstant("N15ColorData", 1178815570L);
				addConstant("NamedData", 1852662636L);
				addConstant("UnknownData", 1061109567L);
			}
		});
	}

	private ColorSpaceType()
	{
	}
}
