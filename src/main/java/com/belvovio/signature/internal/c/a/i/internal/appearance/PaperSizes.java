/*
 * Matches a page size against a table of named media sizes whose keys start with psk:, and falls
 * back to psk:CustomMediaSize when nothing matches. The static block fills a static HashTable
 * once, at class initialisation, mapping each name to a SizeF2 of width then height.
 * findMediaSizeName reads every entry in turn and returns the first one that
 * IndexUtils.approximatelyEqual accepts against the requested size, using sqrtTwo as the
 * tolerance. No shown code changes the table after initialisation.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.UnitConverter;

public final class PaperSizes {
  private PaperSizes() {
  }

  private static final HashTable mediaSizes = new HashTable();

  static {
    // ISO A and B sizes. For example, psk:ISOA4 is 595.25 × 841.85, close to 210 × 297 millimetres
    // at 72 / 25.4 points per millimetre, which gives 595.28 × 841.89.
    mediaSizes.addItem("psk:ISOA3", new SizeF2(841.85F, 1190.55F));
    mediaSizes.addItem("psk:ISOA4", new SizeF2(595.25F, 841.85F));
    mediaSizes.addItem("psk:ISOA5", new SizeF2(419.5F, 595.25F));
    mediaSizes.addItem("psk:ISOB4", new SizeF2(708.65F, 1000.6F));
    mediaSizes.addItem("psk:ISOB5Envelope", new SizeF2(498.85F, 708.65F));
    mediaSizes.addItem("psk:PRC5Envelope", new SizeF2(311.8F, 623.6F));

    // These values are whole inches times 72. For example, psk:NorthAmericaLetter 612 × 792 is 8.5
    // × 11 inches, and psk:NorthAmericaLegal 612 × 1008 is 8.5 × 14.
    mediaSizes.addItem("psk:NorthAmericaExecutive", new SizeF2(522.0F, 756.0F));
    mediaSizes.addItem("psk:OtherMetricFolio", new SizeF2(576.0F, 936.0F));
    mediaSizes.addItem("psk:NorthAmerica11x17", new SizeF2(792.0F, 1224.0F));
    mediaSizes.addItem("psk:NorthAmericaLegal", new SizeF2(612.0F, 1008.0F));
    mediaSizes.addItem("psk:NorthAmericaLetter", new SizeF2(612.0F, 792.0F));
    mediaSizes.addItem("psk:NorthAmerica10x14", new SizeF2(720.0F, 1008.0F));
    mediaSizes.addItem("psk:NorthAmerica8x10", new SizeF2(576.0F, 720.0F));
    mediaSizes.addItem("psk:NorthAmericaStatement", new SizeF2(396.0F, 612.0F));

    // psk:ISODLEnvelope and psk:PRC5Envelope (311.8 × 623.6) differ by only 0.01 and 0.02, so any
    // tolerance that large accepts both.
    mediaSizes.addItem("psk:ISODLEnvelope", new SizeF2(311.81F, 623.62F));
    mediaSizes.addItem("psk:ISOA5Extra", new SizeF2(493.23F, 666.14F));
    mediaSizes.addItem("psk:ISOB10", new SizeF2(87.87F, 124.72F));
    mediaSizes.addItem("psk:ISOB9", new SizeF2(124.72F, 175.75F));
    mediaSizes.addItem("psk:ISOB8", new SizeF2(175.75F, 249.45F));
    mediaSizes.addItem("psk:ISOA10", new SizeF2(73.7F, 104.88F));
    mediaSizes.addItem("psk:ISOA9", new SizeF2(104.88F, 147.4F));
    mediaSizes.addItem("psk:ISOB7", new SizeF2(249.45F, 354.33F));
    mediaSizes.addItem("psk:ISOB1", new SizeF2(2004.09F, 2834.65F));
    mediaSizes.addItem("psk:ISOB0", new SizeF2(2834.65F, 4008.19F));
    mediaSizes.addItem("psk:ISOB3", new SizeF2(1000.63F, 1417.32F));
    mediaSizes.addItem("psk:ISOB2", new SizeF2(1417.32F, 2004.09F));
    mediaSizes.addItem("psk:ISOA6", new SizeF2(297.64F, 419.53F));
    mediaSizes.addItem("psk:ISOA1", new SizeF2(1683.78F, 2383.94F));
    mediaSizes.addItem("psk:ISOA0", new SizeF2(2383.94F, 3370.39F));
    mediaSizes.addItem("psk:ISOA2", new SizeF2(1190.55F, 1683.78F));
    mediaSizes.addItem("psk:ISOA4Extra", new SizeF2(667.56F, 913.61F));
    mediaSizes.addItem("psk:ISOC7", new SizeF2(229.61F, 323.15F));
    mediaSizes.addItem("psk:ISOC6", new SizeF2(323.15F, 459.21F));
    mediaSizes.addItem("psk:ISOA8", new SizeF2(147.4F, 209.76F));
    mediaSizes.addItem("psk:ISOA7", new SizeF2(209.76F, 297.64F));
    mediaSizes.addItem("psk:ISOB5Extra", new SizeF2(569.76F, 782.36F));
    // Lies within 0.01 and 0.03 of psk:ISOB4, so which of the two names comes back depends on
    // which entry the scan reaches first.
    mediaSizes.addItem("psk:ISOB4Envelope", new SizeF2(708.66F, 1000.63F));
    mediaSizes.addItem("psk:ISOA3Extra", new SizeF2(912.76F, 1261.42F));
    mediaSizes.addItem("psk:ISOC6C5Envelope", new SizeF2(323.15F, 649.13F));
    mediaSizes.addItem("psk:ISOSRA3", new SizeF2(907.09F, 1275.59F));
    mediaSizes.addItem("psk:ISOC10", new SizeF2(79.37F, 113.39F));
    mediaSizes.addItem("psk:ISOC9", new SizeF2(113.39F, 161.57F));
    mediaSizes.addItem("psk:ISOC8", new SizeF2(161.57F, 229.61F));
    mediaSizes.addItem("psk:ISOC5", new SizeF2(459.21F, 649.13F));
    mediaSizes.addItem("psk:ISOC4", new SizeF2(649.13F, 918.43F));
    mediaSizes.addItem("psk:ISOC1", new SizeF2(1836.85F, 2599.37F));
    mediaSizes.addItem("psk:ISOC0", new SizeF2(2599.37F, 3676.54F));
    mediaSizes.addItem("psk:ISOC3", new SizeF2(918.43F, 1298.27F));
    mediaSizes.addItem("psk:ISOC2", new SizeF2(1298.27F, 1836.85F));

    // Mostly whole-inch multiples such as psk:NorthAmerica4x6 at 288 × 432. A few entries,
    // psk:NorthAmericaSuperB among them, carry fractional values.
    mediaSizes.addItem("psk:NorthAmericaNumber14Envelope", new SizeF2(360.0F, 828.0F));
    mediaSizes.addItem("psk:NorthAmericaSuperB", new SizeF2(864.57F, 1380.47F));
    mediaSizes.addItem("psk:NorthAmericaLetterExtra", new SizeF2(684.0F, 864.0F));
    mediaSizes.addItem("psk:NorthAmericaDSheet", new SizeF2(1584.0F, 2448.0F));
    mediaSizes.addItem("psk:NorthAmericaNumber12Envelope", new SizeF2(342.0F, 792.0F));
    mediaSizes.addItem("psk:NorthAmerica4x6", new SizeF2(288.0F, 432.0F));
    mediaSizes.addItem("psk:NorthAmerica4x8", new SizeF2(288.0F, 576.0F));
    mediaSizes.addItem("psk:NorthAmericaMonarchEnvelope", new SizeF2(279.0F, 540.0F));
    mediaSizes.addItem("psk:NorthAmerica10x11", new SizeF2(720.0F, 792.0F));
    mediaSizes.addItem("psk:NorthAmericaPersonalEnvelope", new SizeF2(261.0F, 468.0F));
    mediaSizes.addItem("psk:NorthAmericaQuarto", new SizeF2(609.45F, 779.53F));
    mediaSizes.addItem("psk:NorthAmericaNumber10Envelope", new SizeF2(297.0F, 684.0F));
    mediaSizes.addItem("psk:NorthAmericaNumber11Envelope", new SizeF2(324.0F, 747.0F));
    mediaSizes.addItem("psk:NorthAmericaCSheet", new SizeF2(1224.0F, 1584.0F));
    mediaSizes.addItem("psk:NorthAmerica9x11", new SizeF2(648.0F, 792.0F));
    mediaSizes.addItem("psk:NorthAmerica10x12", new SizeF2(720.0F, 864.0F));
    mediaSizes.addItem("psk:NorthAmericaGermanStandardFanfold", new SizeF2(612.0F, 864.0F));
    mediaSizes.addItem("psk:NorthAmericaArchitectureDSheet", new SizeF2(1728.0F, 2592.0F));
    mediaSizes.addItem("psk:NorthAmericaSuperA", new SizeF2(643.46F, 1009.13F));
    mediaSizes.addItem("psk:NorthAmericaArchitectureASheet", new SizeF2(648.0F, 864.0F));
    mediaSizes.addItem("psk:NorthAmericaNumber9Envelope", new SizeF2(279.0F, 639.0F));
    mediaSizes.addItem("psk:NorthAmericaTabloidExtra", new SizeF2(841.68F, 1296.0F));
    mediaSizes.addItem("psk:NorthAmericaLetterPlus", new SizeF2(612.0F, 913.68F));
    mediaSizes.addItem("psk:NorthAmerica14x17", new SizeF2(1008.0F, 1224.0F));
    mediaSizes.addItem("psk:NorthAmerica5x7", new SizeF2(360.0F, 504.0F));
    mediaSizes.addItem("psk:NorthAmericaArchitectureBSheet", new SizeF2(864.0F, 1296.0F));
    mediaSizes.addItem("psk:NorthAmericaArchitectureCSheet", new SizeF2(1296.0F, 1728.0F));
    mediaSizes.addItem("psk:NorthAmericaGermanLegalFanfold", new SizeF2(612.0F, 936.0F));
    mediaSizes.addItem("psk:NorthAmericaArchitectureESheet", new SizeF2(2592.0F, 3456.0F));
    mediaSizes.addItem("psk:NorthAmericaESheet", new SizeF2(2448.0F, 3168.0F));

    mediaSizes.addItem("psk:PRC2Envelope", new SizeF2(289.13F, 498.9F));
    mediaSizes.addItem("psk:PRC7Envelope", new SizeF2(453.54F, 651.97F));
    mediaSizes.addItem("psk:PRC8Envelope", new SizeF2(340.16F, 875.91F));
    mediaSizes.addItem("psk:PRC6Envelope", new SizeF2(340.16F, 651.97F));
    mediaSizes.addItem("psk:PRC4Envelope", new SizeF2(311.81F, 589.61F));
    mediaSizes.addItem("psk:PRC1Envelope", new SizeF2(289.13F, 467.72F));
    mediaSizes.addItem("psk:PRC16K", new SizeF2(413.86F, 609.45F));
    mediaSizes.addItem("psk:PRC32KBig", new SizeF2(274.96F, 428.03F));
    // Exactly the same size as psk:PRC32KBig, so a match cannot tell the two apart, and the name
    // returned is whichever the HashTable iteration yields first.
    mediaSizes.addItem("psk:PRC32K", new SizeF2(274.96F, 428.03F));
    mediaSizes.addItem("psk:PRC3Envelope", new SizeF2(354.33F, 498.9F));

    mediaSizes.addItem("psk:JapanLPhoto", new SizeF2(252.28F, 360.0F));
    // Shares the height 419.53 with psk:JapanHagakiPostcard and differs in width by 5.66. If the
    // tolerance is about 5.67, a width between the two may be accepted for both.
    mediaSizes.addItem("psk:JapanYou3Envelope", new SizeF2(277.8F, 419.53F));
    mediaSizes.addItem("psk:JapanHagakiPostcard", new SizeF2(283.46F, 419.53F));
    // Stored wider than tall, unlike most entries, so a same-sized request given height first
    // matches it only if approximatelyEqual ignores orientation.
    mediaSizes.addItem("psk:JapanDoubleHagakiPostcard", new SizeF2(566.93F, 419.53F));
    mediaSizes.addItem("psk:JapanYou1Envelope", new SizeF2(340.16F, 498.9F));
    mediaSizes.addItem("psk:JapanQuadrupleHagakiPostcard", new SizeF2(566.93F, 839.06F));
    mediaSizes.addItem("psk:Japan2LPhoto", new SizeF2(360.0F, 504.57F));
    mediaSizes.addItem("psk:JapanYou4Envelope", new SizeF2(297.64F, 666.14F));
    mediaSizes.addItem("psk:JapanKaku2Envelope", new SizeF2(680.31F, 941.1F));
    mediaSizes.addItem("psk:JapanChou4Envelope", new SizeF2(255.12F, 581.1F));
    mediaSizes.addItem("psk:JapanKaku3Envelope", new SizeF2(612.28F, 785.2F));
    mediaSizes.addItem("psk:JapanChou3Envelope", new SizeF2(340.16F, 666.14F));
    mediaSizes.addItem("psk:JapanYou6Envelope", new SizeF2(277.8F, 538.58F));

    // JIS B sizes are larger than the same-numbered ISO B sizes. For example, psk:JISB4 728.5 ×
    // 1031.81 against psk:ISOB4 708.65 × 1000.6 is a gap of almost 20 points.
    mediaSizes.addItem("psk:JISB10", new SizeF2(90.71F, 127.56F));
    mediaSizes.addItem("psk:JISB8", new SizeF2(181.42F, 257.95F));
    mediaSizes.addItem("psk:JISB9", new SizeF2(127.56F, 181.42F));
    mediaSizes.addItem("psk:JISB2", new SizeF2(1459.84F, 2063.62F));
    mediaSizes.addItem("psk:JISB3", new SizeF2(1031.81F, 1459.84F));
    mediaSizes.addItem("psk:JISB0", new SizeF2(2919.69F, 4127.24F));
    mediaSizes.addItem("psk:JISB1", new SizeF2(2063.62F, 2919.69F));
    mediaSizes.addItem("psk:JISB6", new SizeF2(362.83F, 515.91F));
    mediaSizes.addItem("psk:JISB7", new SizeF2(257.95F, 362.83F));
    mediaSizes.addItem("psk:JISB4", new SizeF2(728.5F, 1031.81F));
    mediaSizes.addItem("psk:JISB5", new SizeF2(515.91F, 728.5F));

    mediaSizes.addItem("psk:BusinessCard", new SizeF2(155.91F, 257.95F));
    mediaSizes.addItem("psk:OtherMetricA4Plus", new SizeF2(595.28F, 935.43F));
    mediaSizes.addItem("psk:CreditCard", new SizeF2(153.07F, 243.78F));
    mediaSizes.addItem("psk:OtherMetricInviteEnvelope", new SizeF2(623.62F, 623.62F));
    mediaSizes.addItem("psk:OtherMetricA3Plus", new SizeF2(932.6F, 1369.13F));
    mediaSizes.addItem("psk:OtherMetricItalianEnvelope", new SizeF2(311.81F, 651.97F));
  }

  /**
   * Returns the first accepted entry in iteration order, not the closest one. For example, a
   * requested 595 × 842 is 0.25 and 0.15 off psk:ISOA4 and far from every other entry, so
   * psk:ISOA4 comes back. A null size throws NullPointerException at size.copy().
   */
  public static String findMediaSizeName(final SizeF2 size) {
    for (final DictionaryEntry2 entry : (Iterable<DictionaryEntry2>) mediaSizes) {
      if (IndexUtils.approximatelyEqual(((SizeF2) entry.getValue()).copy().copy(), size.copy(), sqrtTwo)) {
        return (String) entry.getKey();
      }
    }
    // For example, a 100 × 100 request is more than 9 points from every entry in at least one
    // dimension, so it ends here.
    return "psk:CustomMediaSize";
  }

  /**
   * Static fields are set in textual order, so the static block above runs before this one. The
   * block never reads this field, though, so its position does not affect lookups. If mmToPoints
   * converts at 72 / 25.4 points per millimetre, the tolerance is 2 × 72 / 25.4 ≈ 5.67.
   */
  private static final double sqrtTwo = UnitConverter.mmToPoints(2.0D);
}
