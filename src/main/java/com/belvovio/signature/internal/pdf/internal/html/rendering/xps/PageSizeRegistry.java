/*
 * Maps a page size to an XPS PageMediaSize keyword by comparing it with a fixed table of named
 * sizes that a static block fills once. findMediaSizeName walks the map's iterator and returns the
 * key of the first entry that arePointsClose accepts under the shared tolerance. If no entry is
 * close enough it returns the custom-size keyword. After class initialisation the table is only
 * read, and the iterator is disposed on every exit from the lookup.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Lookup of XPS PageMediaSize names by page size
 */
public class PageSizeRegistry
{
	/**
	 * Keys are psk: media-size names and values are SizeF2 width-then-height pairs. The lookup
	 * casts each value back to SizeF2, so every value put here must be a SizeF2.
	 */
	private final static ConverterMap sizes = new ConverterMap();
	/**
	 * This is the tolerance handed to arePointsClose on every comparison: 2.0 passed through
	 * millimetresToPoints. The table values are therefore compared in the unit that conversion
	 * produces.
	 */
	private final static double sqrt2 = UnitConverter.millimetresToPoints(2.0);
	
	static {
		// predefined page sizes
		sizes.put("psk:ISOA3", new SizeF2(841.85f, 1190.55f));
		// Each size is stored width first, so this A4 entry is 595.25 wide and 841.85 high. The
		// lookup passes the caller's size without swapping, so a landscape size of 841.85 by
		// 595.25 is compared directly against these portrait values.
		sizes.put("psk:ISOA4", new SizeF2(595.25f, 841.85f));
		sizes.put("psk:ISOA5", new SizeF2(419.5f, 595.25f));
		// This entry and ISOB4Envelope further down differ only by a few hundredths, so a size
		// close to both returns whichever name the iterator reaches first.
		sizes.put("psk:ISOB4", new SizeF2(708.65f, 1000.6f));
		sizes.put("psk:ISOB5Envelope", new SizeF2(498.85f, 708.65f));
		sizes.put("psk:PRC5Envelope", new SizeF2(311.8f, 623.6f));
		sizes.put("psk:NorthAmericaExecutive", new SizeF2(522f, 756f));
		sizes.put("psk:OtherMetricFolio", new SizeF2(576f, 936f));
		sizes.put("psk:NorthAmerica11x17", new SizeF2(792f, 1224f));
		sizes.put("psk:NorthAmericaLegal", new SizeF2(612f, 1008f));
		sizes.put("psk:NorthAmericaLetter", new SizeF2(612f, 792f));
		sizes.put("psk:NorthAmerica10x14", new SizeF2(720f, 1008f));
		sizes.put("psk:NorthAmerica8x10", new SizeF2(576f, 720f));
		sizes.put("psk:NorthAmericaStatement", new SizeF2(396f, 612f));
		// This entry nearly equals PRC5Envelope above (311.8 by 623.6), so the iterator order
		// decides between the two names for a matching size.
		sizes.put("psk:ISODLEnvelope", new SizeF2(311.81f, 623.62f));
		sizes.put("psk:ISOA5Extra", new SizeF2(493.23f, 666.14f));
		sizes.put("psk:ISOB10", new SizeF2(87.87f, 124.72f));
		sizes.put("psk:ISOB9", new SizeF2(124.72f, 175.75f));
		sizes.put("psk:ISOB8", new SizeF2(175.75f, 249.45f));
		sizes.put("psk:ISOA10", new SizeF2(73.7f, 104.88f));
		sizes.put("psk:ISOA9", new SizeF2(104.88f, 147.4f));
		sizes.put("psk:ISOB7", new SizeF2(249.45f, 354.33f));
		sizes.put("psk:ISOB1", new SizeF2(2004.09f, 2834.65f));
		sizes.put("psk:ISOB0", new SizeF2(2834.65f, 4008.19f));
		sizes.put("psk:ISOB3", new SizeF2(1000.63f, 1417.32f));
		sizes.put("psk:ISOB2", new SizeF2(1417.32f, 2004.09f));
		sizes.put("psk:ISOA6", new SizeF2(297.64f, 419.53f));
		sizes.put("psk:ISOA1", new SizeF2(1683.78f, 2383.94f));
		sizes.put("psk:ISOA0", new SizeF2(2383.94f, 3370.39f));
		sizes.put("psk:ISOA2", new SizeF2(1190.55f, 1683.78f));
		sizes.put("psk:ISOA4Extra", new SizeF2(667.56f, 913.61f));
		sizes.put("psk:ISOC7", new SizeF2(229.61f, 323.15f));
		sizes.put("psk:ISOC6", new SizeF2(323.15f, 459.21f));
		sizes.put("psk:ISOA8", new SizeF2(147.4f, 209.76f));
		sizes.put("psk:ISOA7", new SizeF2(209.76f, 297.64f));
		sizes.put("psk:ISOB5Extra", new SizeF2(569.76f, 782.36f));
		sizes.put("psk:ISOB4Envelope", new SizeF2(708.66f, 1000.63f));
		sizes.put("psk:ISOA3Extra", new SizeF2(912.76f, 1261.42f));
		sizes.put("psk:ISOC6C5Envelope", new SizeF2(323.15f, 649.13f));
		sizes.put("psk:ISOSRA3", new SizeF2(907.09f, 1275.59f));
		sizes.put("psk:ISOC10", new SizeF2(79.37f, 113.39f));
		sizes.put("psk:ISOC9", new SizeF2(113.39f, 161.57f));
		sizes.put("psk:ISOC8", new SizeF2(161.57f, 229.61f));
		sizes.put("psk:ISOC5", new SizeF2(459.21f, 649.13f));
		sizes.put("psk:ISOC4", new SizeF2(649.13f, 918.43f));
		sizes.put("psk:ISOC1", new SizeF2(1836.85f, 2599.37f));
		sizes.put("psk:ISOC0", new SizeF2(2599.37f, 3676.54f));
		sizes.put("psk:ISOC3", new SizeF2(918.43f, 1298.27f));
		sizes.put("psk:ISOC2", new SizeF2(1298.27f, 1836.85f));
		sizes.put("psk:NorthAmericaNumber14Envelope", new SizeF2(360f, 828f));
		sizes.put("psk:NorthAmericaSuperB", new SizeF2(864.57f, 1380.47f));
		sizes.put("psk:NorthAmericaLetterExtra", new SizeF2(684f, 864f));
		sizes.put("psk:NorthAmericaDSheet", new SizeF2(1584f, 2448f));
		sizes.put("psk:NorthAmericaNumber12Envelope", new SizeF2(342f, 792f));
		sizes.put("psk:NorthAmerica4x6", new SizeF2(288f, 432f));
		sizes.put("psk:NorthAmerica4x8", new SizeF2(288f, 576f));
		sizes.put("psk:NorthAmericaMonarchEnvelope", new SizeF2(279f, 540f));
		sizes.put("psk:NorthAmerica10x11", new SizeF2(720f, 792f));
		sizes.put("psk:NorthAmericaPersonalEnvelope", new SizeF2(261f, 468f));
		sizes.put("psk:NorthAmericaQuarto", new SizeF2(609.45f, 779.53f));
		sizes.put("psk:NorthAmericaNumber10Envelope", new SizeF2(297f, 684f));
		sizes.put("psk:NorthAmericaNumber11Envelope", new SizeF2(324f, 747f));
		sizes.put("psk:NorthAmericaCSheet", new SizeF2(1224f, 1584f));
		sizes.put("psk:NorthAmerica9x11", new SizeF2(648f, 792f));
		sizes.put("psk:NorthAmerica10x12", new SizeF2(720f, 864f));
		sizes.put("psk:NorthAmericaGermanStandardFanfold", new SizeF2(612f, 864f));
		sizes.put("psk:NorthAmericaArchitectureDSheet", new SizeF2(1728f, 2592f));
		sizes.put("psk:NorthAmericaSuperA", new SizeF2(643.46f, 1009.13f));
		sizes.put("psk:NorthAmericaArchitectureASheet", new SizeF2(648f, 864f));
		sizes.put("psk:NorthAmericaNumber9Envelope", new SizeF2(279f, 639f));
		sizes.put("psk:NorthAmericaTabloidExtra", new SizeF2(841.68f, 1296f));
		sizes.put("psk:NorthAmericaLetterPlus", new SizeF2(612f, 913.68f));
		sizes.put("psk:NorthAmerica14x17", new SizeF2(1008f, 1224f));
		sizes.put("psk:NorthAmerica5x7", new SizeF2(360f, 504f));
		sizes.put("psk:NorthAmericaArchitectureBSheet", new SizeF2(864f, 1296f));
		sizes.put("psk:NorthAmericaArchitectureCSheet", new SizeF2(1296f, 1728f));
		sizes.put("psk:NorthAmericaGermanLegalFanfold", new SizeF2(612f, 936f));
		sizes.put("psk:NorthAmericaArchitectureESheet", new SizeF2(2592f, 3456f));
		sizes.put("psk:NorthAmericaESheet", new SizeF2(2448f, 3168f));
		sizes.put("psk:PRC2Envelope", new SizeF2(289.13f, 498.9f));
		sizes.put("psk:PRC7Envelope", new SizeF2(453.54f, 651.97f));
		sizes.put("psk:PRC8Envelope", new SizeF2(340.16f, 875.91f));
		sizes.put("psk:PRC6Envelope", new SizeF2(340.16f, 651.97f));
		sizes.put("psk:PRC4Envelope", new SizeF2(311.81f, 589.61f));
		sizes.put("psk:PRC1Envelope", new SizeF2(289.13f, 467.72f));
		sizes.put("psk:PRC16K", new SizeF2(413.86f, 609.45f));
		// This entry and PRC32K on the next line hold identical sizes, so the lookup can never
		// tell them apart and returns whichever the iterator yields first.
		sizes.put("psk:PRC32KBig", new SizeF2(274.96f, 428.03f));
		sizes.put("psk:PRC32K", new SizeF2(274.96f, 428.03f));
		sizes.put("psk:PRC3Envelope", new SizeF2(354.33f, 498.9f));
		sizes.put("psk:JapanLPhoto", new SizeF2(252.28f, 360f));
		sizes.put("psk:JapanYou3Envelope", new SizeF2(277.8f, 419.53f));
		sizes.put("psk:JapanHagakiPostcard", new SizeF2(283.46f, 419.53f));
		// Unlike most entries, this one is wider than it is high. OtherMetricInviteEnvelope
		// further down is square.
		sizes.put("psk:JapanDoubleHagakiPostcard", new SizeF2(566.93f, 419.53f));
		sizes.put("psk:JapanYou1Envelope", new SizeF2(340.16f, 498.9f));
		sizes.put("psk:JapanQuadrupleHagakiPostcard", new SizeF2(566.93f, 839.06f));
		sizes.put("psk:Japan2LPhoto", new SizeF2(360f, 504.57f));
		sizes.put("psk:JapanYou4Envelope", new SizeF2(297.64f, 666.14f));
		sizes.put("psk:JapanKaku2Envelope", new SizeF2(680.31f, 941.1f));
		sizes.put("psk:JapanChou4Envelope", new SizeF2(255.12f, 581.1f));
		sizes.put("psk:JapanKaku3Envelope", new SizeF2(612.28f, 785.2f));
		sizes.put("psk:JapanChou3Envelope", new SizeF2(340.16f, 666.14f));
		sizes.put("psk:JapanYou6Envelope", new SizeF2(277.8f, 538.58f));
		sizes.put("psk:JISB10", new SizeF2(90.71f, 127.56f));
		sizes.put("psk:JISB8", new SizeF2(181.42f, 257.95f));
		sizes.put("psk:JISB9", new SizeF2(127.56f, 181.42f));
		sizes.put("psk:JISB2", new SizeF2(1459.84f, 2063.62f));
		sizes.put("psk:JISB3", new SizeF2(1031.81f, 1459.84f));
		sizes.put("psk:JISB0", new SizeF2(2919.69f, 4127.24f));
		sizes.put("psk:JISB1", new SizeF2(2063.62f, 2919.69f));
		sizes.put("psk:JISB6", new SizeF2(362.83f, 515.91f));
		sizes.put("psk:JISB7", new SizeF2(257.95f, 362.83f));
		sizes.put("psk:JISB4", new SizeF2(728.5f, 1031.81f));
		sizes.put("psk:JISB5", new SizeF2(515.91f, 728.5f));
		sizes.put("psk:BusinessCard", new SizeF2(155.91f, 257.95f));
		sizes.put("psk:OtherMetricA4Plus", new SizeF2(595.28f, 935.43f));
		sizes.put("psk:CreditCard", new SizeF2(153.07f, 243.78f));
		sizes.put("psk:OtherMetricInviteEnvelope", new SizeF2(623.62f, 623.62f));
		sizes.put("psk:OtherMetricA3Plus", new SizeF2(932.6f, 1369.13f));
		sizes.put("psk:OtherMetricItalianEnvelope", new SizeF2(311.81f, 651.97f));
	}
	
	/**
	 * Check a size and return corresponding XPS PageMediaSize
	 * 
	 * @param size Page size
	 * @return XPS string
	 */
	public static String findMediaSizeName(SizeF2 size)
	{
		// Every call is a linear scan over the whole table. A null size fails on the first
		// comparison, because duplicate is called on it there.
		Iterator iterator = sizes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				DictionaryEntry2 entry = (DictionaryEntry2)iterator.next();
				// Both the stored size and the caller's size are duplicated, so arePointsClose
				// receives copies rather than the table's object or the argument itself.
				if (CommonUtils.arePointsClose(TypeConverter.<SizeF2>cast(entry.getValue(), SizeF2.class).duplicate().duplicate(), size.duplicate(), sqrt2))
				{
					return (String)entry.getKey();
				}
			}
			
			// Reached only when no entry lies within the tolerance. Since every key in the table
			// is a non-null string, the method never returns null.
			return "psk:CustomMediaSize";
		}
		finally
		{
			// the map's iterator may hold resources
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
	}
}
