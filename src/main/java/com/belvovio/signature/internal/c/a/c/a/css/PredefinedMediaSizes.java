/*
 * Turns a page size into a Print Schema media size name by comparing it against a fixed table of
 * named sizes built once in the static initializer. findSizeName returns the name of the first
 * entry, in the table's iteration order, that counts as nearly equal within the shared tolerance,
 * and the custom-size name when none does. The table and tolerance are only read after class
 * initialization.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.SizeF3;

/**
 * Holds only static state and a static lookup, so no instance is ever needed.
 */
public class PredefinedMediaSizes
{
	// Print Schema media size names mapped to their page sizes.
	private static final java.util.HashMap sizeNames=new java.util.HashMap();
	/**
	 * Computed once as sqrt(2), about 1.414, in the units of the stored sizes, and passed
	 * unchanged to ByteUtils.sizesNearlyEqual for every entry checked.
	 */
	private static final double tolerance=MathHelper.sqrt(2.0);
	/**
	 * Runs once when the class is initialized, after sizeNames and tolerance are assigned, because
	 * static initializers run in textual order. Each entry stores width then height in points
	 * (1/72 inch), and most are portrait, with width no greater than height.
	 */
	static
	{
		sizeNames.put("psk:ISOA3", new SizeF3(841.85f,1190.55f));
		sizeNames.put("psk:ISOA4", new SizeF3(595.25f,841.85f));
		sizeNames.put("psk:ISOA5", new SizeF3(419.5f,595.25f));
		sizeNames.put("psk:ISOB4", new SizeF3(708.65f,1000.6f));
		sizeNames.put("psk:ISOB5Envelope", new SizeF3(498.85f,708.65f));
		sizeNames.put("psk:PRC5Envelope", new SizeF3(311.8f,623.6f));
		sizeNames.put("psk:NorthAmericaExecutive", new SizeF3(522.0f,756.0f));
		sizeNames.put("psk:OtherMetricFolio", new SizeF3(576.0f,936.0f));
		sizeNames.put("psk:NorthAmerica11x17", new SizeF3(792.0f,1224.0f));
		sizeNames.put("psk:NorthAmericaLegal", new SizeF3(612.0f,1008.0f));
		// Worked example of the point unit: Letter is 8.5 × 11 inches, and 8.5 × 72 = 612 while 11
		// × 72 = 792.
		sizeNames.put("psk:NorthAmericaLetter", new SizeF3(612.0f,792.0f));
		sizeNames.put("psk:NorthAmerica10x14", new SizeF3(720.0f,1008.0f));
		sizeNames.put("psk:NorthAmerica8x10", new SizeF3(576.0f,720.0f));
		sizeNames.put("psk:NorthAmericaStatement", new SizeF3(396.0f,612.0f));
		// Same size as NorthAmerica11x17 above, so a 792 × 1224 input matches both and the name
		// returned depends on HashMap iteration order, not on which put came first.
		sizeNames.put("psk:NorthAmericaTabloid", new SizeF3(792.0f,1224.0f));
		sizeNames.put("psk:ISODLEnvelope", new SizeF3(311.81f,623.62f));
		sizeNames.put("psk:ISOA5Extra", new SizeF3(493.23f,666.14f));
		sizeNames.put("psk:ISOB10", new SizeF3(87.87f,124.72f));
		sizeNames.put("psk:ISOB9", new SizeF3(124.72f,175.75f));
		sizeNames.put("psk:ISOB8", new SizeF3(175.75f,249.45f));
		sizeNames.put("psk:ISOA10", new SizeF3(73.7f,104.88f));
		sizeNames.put("psk:ISOA9", new SizeF3(104.88f,147.4f));
		sizeNames.put("psk:ISOB7", new SizeF3(249.45f,354.33f));
		sizeNames.put("psk:ISOB1", new SizeF3(2004.09f,2834.65f));
		sizeNames.put("psk:ISOB0", new SizeF3(2834.65f,4008.19f));
		sizeNames.put("psk:ISOB3", new SizeF3(1000.63f,1417.32f));
		sizeNames.put("psk:ISOB2", new SizeF3(1417.32f,2004.09f));
		sizeNames.put("psk:ISOA6", new SizeF3(297.64f,419.53f));
		sizeNames.put("psk:ISOA1", new SizeF3(1683.78f,2383.94f));
		sizeNames.put("psk:ISOA0", new SizeF3(2383.94f,3370.39f));
		sizeNames.put("psk:ISOA2", new SizeF3(1190.55f,1683.78f));
		sizeNames.put("psk:ISOA4Extra", new SizeF3(667.56f,913.61f));
		sizeNames.put("psk:ISOC7", new SizeF3(229.61f,323.15f));
		sizeNames.put("psk:ISOC6", new SizeF3(323.15f,459.21f));
		sizeNames.put("psk:ISOA8", new SizeF3(147.4f,209.76f));
		sizeNames.put("psk:ISOA7", new SizeF3(209.76f,297.64f));
		sizeNames.put("psk:ISOB5Extra", new SizeF3(569.76f,782.36f));
		sizeNames.put("psk:ISOB4Envelope", new SizeF3(708.66f,1000.63f));
		sizeNames.put("psk:ISOA3Extra", new SizeF3(912.76f,1261.42f));
		// Same size as ISOC6 and JapanYou2Envelope, so these three names cannot be told apart by
		// lookup.
		sizeNames.put("psk:ISOC6Envelope", new SizeF3(323.15f,459.21f));
		sizeNames.put("psk:ISOC6C5Envelope", new SizeF3(323.15f,649.13f));
		sizeNames.put("psk:ISOC4Envelope", new SizeF3(649.13f,918.43f));
		sizeNames.put("psk:ISOC5Envelope", new SizeF3(459.21f,649.13f));
		sizeNames.put("psk:ISOSRA3", new SizeF3(907.09f,1275.59f));
		sizeNames.put("psk:ISOC3Envelope", new SizeF3(918.43f,1298.27f));
		sizeNames.put("psk:ISOC10", new SizeF3(79.37f,113.39f));
		sizeNames.put("psk:ISOC9", new SizeF3(113.39f,161.57f));
		sizeNames.put("psk:ISOC8", new SizeF3(161.57f,229.61f));
		sizeNames.put("psk:ISOC5", new SizeF3(459.21f,649.13f));
		sizeNames.put("psk:ISOC4", new SizeF3(649.13f,918.43f));
		sizeNames.put("psk:ISOC1", new SizeF3(1836.85f,2599.37f));
		sizeNames.put("psk:ISOC0", new SizeF3(2599.37f,3676.54f));
		sizeNames.put("psk:ISOC3", new SizeF3(918.43f,1298.27f));
		sizeNames.put("psk:ISOC2", new SizeF3(1298.27f,1836.85f));
		sizeNames.put("psk:NorthAmericaNumber14Envelope", new SizeF3(360.0f,828.0f));
		sizeNames.put("psk:NorthAmericaSuperB", new SizeF3(864.57f,1380.47f));
		sizeNames.put("psk:NorthAmericaLetterExtra", new SizeF3(684.0f,864.0f));
		sizeNames.put("psk:NorthAmericaDSheet", new SizeF3(1584.0f,2448.0f));
		sizeNames.put("psk:NorthAmericaNumber12Envelope", new SizeF3(342.0f,792.0f));
		sizeNames.put("psk:NorthAmerica4x6", new SizeF3(288.0f,432.0f));
		sizeNames.put("psk:NorthAmerica4x8", new SizeF3(288.0f,576.0f));
		sizeNames.put("psk:NorthAmericaMonarchEnvelope", new SizeF3(279.0f,540.0f));
		sizeNames.put("psk:NorthAmerica10x11", new SizeF3(720.0f,792.0f));
		sizeNames.put("psk:NorthAmericaPersonalEnvelope", new SizeF3(261.0f,468.0f));
		sizeNames.put("psk:NorthAmericaQuarto", new SizeF3(609.45f,779.53f));
		sizeNames.put("psk:NorthAmericaNumber10Envelope", new SizeF3(297.0f,684.0f));
		sizeNames.put("psk:NorthAmericaNumber11Envelope", new SizeF3(324.0f,747.0f));
		sizeNames.put("psk:NorthAmericaCSheet", new SizeF3(1224.0f,1584.0f));
		sizeNames.put("psk:NorthAmerica9x11", new SizeF3(648.0f,792.0f));
		sizeNames.put("psk:NorthAmerica10x12", new SizeF3(720.0f,864.0f));
		sizeNames.put("psk:NorthAmericaGermanStandardFanfold", new SizeF3(612.0f,864.0f));
		sizeNames.put("psk:NorthAmericaArchitectureDSheet", new SizeF3(1728.0f,2592.0f));
		sizeNames.put("psk:NorthAmericaSuperA", new SizeF3(643.46f,1009.13f));
		sizeNames.put("psk:NorthAmericaArchitectureASheet", new SizeF3(648.0f,864.0f));
		sizeNames.put("psk:NorthAmericaNumber9Envelope", new SizeF3(279.0f,639.0f));
		sizeNames.put("psk:NorthAmericaTabloidExtra", new SizeF3(841.68f,1296.0f));
		sizeNames.put("psk:NorthAmericaLetterPlus", new SizeF3(612.0f,913.68f));
		sizeNames.put("psk:NorthAmerica14x17", new SizeF3(1008.0f,1224.0f));
		sizeNames.put("psk:NorthAmerica5x7", new SizeF3(360.0f,504.0f));
		sizeNames.put("psk:NorthAmericaArchitectureBSheet", new SizeF3(864.0f,1296.0f));
		sizeNames.put("psk:NorthAmericaArchitectureCSheet", new SizeF3(1296.0f,1728.0f));
		// Same size as NorthAmericaLetter, so a Letter-sized input may come back as either name.
		sizeNames.put("psk:NorthAmericaNote", new SizeF3(612.0f,792.0f));
		sizeNames.put("psk:NorthAmericaGermanLegalFanfold", new SizeF3(612.0f,936.0f));
		sizeNames.put("psk:NorthAmericaArchitectureESheet", new SizeF3(2592.0f,3456.0f));
		sizeNames.put("psk:NorthAmericaESheet", new SizeF3(2448.0f,3168.0f));
		sizeNames.put("psk:PRC2Envelope", new SizeF3(289.13f,498.9f));
		sizeNames.put("psk:PRC7Envelope", new SizeF3(453.54f,651.97f));
		sizeNames.put("psk:PRC8Envelope", new SizeF3(340.16f,875.91f));
		sizeNames.put("psk:PRC6Envelope", new SizeF3(340.16f,651.97f));
		sizeNames.put("psk:PRC4Envelope", new SizeF3(311.81f,589.61f));
		sizeNames.put("psk:PRC1Envelope", new SizeF3(289.13f,467.72f));
		// Duplicates ISOC3 and ISOC3Envelope, just as PRC9Envelope below duplicates ISOC4 and
		// ISOC4Envelope, and ISOC5 and ISOC5Envelope likewise share one size.
		sizeNames.put("psk:PRC10Envelope", new SizeF3(918.43f,1298.27f));
		sizeNames.put("psk:PRC16K", new SizeF3(413.86f,609.45f));
		sizeNames.put("psk:PRC32KBig", new SizeF3(274.96f,428.03f));
		sizeNames.put("psk:PRC9Envelope", new SizeF3(649.13f,918.43f));
		// PRC32K and PRC32KBig share 274.96 × 428.03, so the lookup cannot tell them apart.
		sizeNames.put("psk:PRC32K", new SizeF3(274.96f,428.03f));
		sizeNames.put("psk:PRC3Envelope", new SizeF3(354.33f,498.9f));
		sizeNames.put("psk:JapanLPhoto", new SizeF3(252.28f,360.0f));
		sizeNames.put("psk:JapanYou3Envelope", new SizeF3(277.8f,419.53f));
		sizeNames.put("psk:JapanHagakiPostcard", new SizeF3(283.46f,419.53f));
		// Stored landscape, with width 566.93 greater than height 419.53; the table keeps each
		// size in the orientation it was put in.
		sizeNames.put("psk:JapanDoubleHagakiPostcard", new SizeF3(566.93f,419.53f));
		sizeNames.put("psk:JapanYou1Envelope", new SizeF3(340.16f,498.9f));
		sizeNames.put("psk:JapanYou2Envelope", new SizeF3(323.15f,459.21f));
		sizeNames.put("psk:JapanQuadrupleHagakiPostcard", new SizeF3(566.93f,839.06f));
		sizeNames.put("psk:Japan2LPhoto", new SizeF3(360.0f,504.57f));
		sizeNames.put("psk:JapanYou4Envelope", new SizeF3(297.64f,666.14f));
		sizeNames.put("psk:JapanKaku2Envelope", new SizeF3(680.31f,941.1f));
		sizeNames.put("psk:JapanChou4Envelope", new SizeF3(255.12f,581.1f));
		sizeNames.put("psk:JapanKaku3Envelope", new SizeF3(612.28f,785.2f));
		sizeNames.put("psk:JapanChou3Envelope", new SizeF3(340.16f,666.14f));
		sizeNames.put("psk:JapanYou6Envelope", new SizeF3(277.8f,538.58f));
		sizeNames.put("psk:JISB10", new SizeF3(90.71f,127.56f));
		sizeNames.put("psk:JISB8", new SizeF3(181.42f,257.95f));
		sizeNames.put("psk:JISB9", new SizeF3(127.56f,181.42f));
		sizeNames.put("psk:JISB2", new SizeF3(1459.84f,2063.62f));
		sizeNames.put("psk:JISB3", new SizeF3(1031.81f,1459.84f));
		sizeNames.put("psk:JISB0", new SizeF3(2919.69f,4127.24f));
		sizeNames.put("psk:JISB1", new SizeF3(2063.62f,2919.69f));
		sizeNames.put("psk:JISB6", new SizeF3(362.83f,515.91f));
		sizeNames.put("psk:JISB7", new SizeF3(257.95f,362.83f));
		sizeNames.put("psk:JISB4", new SizeF3(728.5f,1031.81f));
		sizeNames.put("psk:JISB5", new SizeF3(515.91f,728.5f));
		sizeNames.put("psk:BusinessCard", new SizeF3(155.91f,257.95f));
		sizeNames.put("psk:OtherMetricA4Plus", new SizeF3(595.28f,935.43f));
		sizeNames.put("psk:CreditCard", new SizeF3(153.07f,243.78f));
		sizeNames.put("psk:OtherMetricInviteEnvelope", new SizeF3(623.62f,623.62f));
		sizeNames.put("psk:OtherMetricA3Plus", new SizeF3(932.6f,1369.13f));
		sizeNames.put("psk:OtherMetricItalianEnvelope", new SizeF3(311.81f,651.97f));
	}
	/**
	 * Linear scan with one comparison per entry until a match, so the first nearly-equal entry
	 * wins even if a later one is closer.
	 */
	public static String findSizeName(SizeF3 size)
	{
		// HashMap key order is unspecified, so the entry checked first is not necessarily the
		// first one put in the static block.
		for (Object sizeName : sizeNames.keySet())
		{
			// Every value was stored as a SizeF3 in the static block, so the cast holds; the input
			// size is passed as is, and the tolerance judgement is left to
			// ByteUtils.sizesNearlyEqual.
			if (ByteUtils.sizesNearlyEqual((SizeF3)sizeNames.get(sizeName), size, tolerance))
			{
				// Returns on the first match without seeking a closer entry; for example ISOB4 and
				// ISOB4Envelope differ by only 0.01 in width and 0.03 in height, so either may be
				// returned for an input near both.
				return (String)sizeName;
			}
		}

		// Reached only when no entry matched; the table is filled in the static block and never
		// emptied, so this fallback means the size is outside tolerance of every named size.
		return "psk:CustomMediaSize";
	}
}
