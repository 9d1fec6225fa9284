/*
 * Maps a page size to a "psk:" media name by scanning a fixed table of named sizes and returning
 * the first entry within a 2 mm tolerance of the input. The table and the tolerance are static,
 * filled once in the static initializer, and read by findNameBySize, so lookups need no instance
 * and no setup call. Sizes are in the same units as the tolerance, which is converted from
 * millimetres to points, and each entry gives width first, then height. Any size with no close
 * entry falls back to the custom media name.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.compat.runtime.system.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.runtime.system.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.compat.runtime.system.ms.System.IDisposable;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Holds only static state and one static lookup, so the public constructor has nothing to set up.
 */
public class PaperSizes {
    /**
     * The single table that findNameBySize scans. Its field initializer runs before the static
     * block below, so the dictionary already exists when the block fills it.
     */
    private static final Dictionary<String, SizeF2> sizesByName = new Dictionary<String, SizeF2>();
    /**
     * The largest difference still counted as a match, in points. It is assigned once in the
     * static block rather than here.
     */
    private static final double tolerance;

    public PaperSizes() {
    }

    // Returns the name of the first known media size matching the given size within the tolerance,
    // or "psk:CustomMediaSize" when none matches.
    public static String findNameBySize(SizeF2 size) {
        // The iterator is taken explicitly, instead of using a for-each loop, so the finally block
        // can dispose it.
        Iterator iterator = sizesByName.iterator();
        // The finally clause runs both on the early return of a match and on normal exit, so the
        // iterator is released on every path.
        try {
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                KeyValuePair<String, SizeF2> sizeByName = (KeyValuePair<String, SizeF2>) iterator.next();

                // Both sides are passed as copies to GeometryConverter.equalsWithin, which decides
                // how the tolerance applies to the two dimensions. A null size throws a
                // NullPointerException here, because the table is never empty. For example, an
                // input of 595 by 842 is within 2 mm of the ISOA4 entry of 595.25 by 841.85. It is
                // not within 2 mm of OtherMetricA4Plus, whose height is about 93 points larger.
                if (GeometryConverter.equalsWithin(sizeByName.getValue().copy().copy(), size.copy(), tolerance)) {
                    // The first match wins, so when two entries lie within tolerance of the input,
                    // the name returned depends on the dictionary's enumeration order. This
                    // happens with the near-identical PRC5Envelope and ISODLEnvelope, or with
                    // ISOB4 and ISOB4Envelope.
                    return sizeByName.getKey();
                }
            }
        } finally {
            // The dictionary's iterator may or may not implement IDisposable, so it is checked
            // before dispose is called.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Reached only when no entry is within tolerance, including sizes that are only slightly
        // outside the 2 mm band.
        return "psk:CustomMediaSize";
    }

    static {
        // Computed first so the tolerance is set before any lookup can use it. The 2 mm margin
        // absorbs rounding between metric and imperial definitions of the same sheet.
        tolerance = UnitConverter.millimetersToPoints(2.0);

        // Each entry is the width, then the height, in points. The ISO entries here are listed
        // with the larger sheets first, while later ISO groups are given in mixed order. Order
        // only matters where entries overlap within tolerance.
        sizesByName.addItem("psk:ISOA3", new SizeF2(841.85f, 1190.55f));
        sizesByName.addItem("psk:ISOA4", new SizeF2(595.25f, 841.85f));
        sizesByName.addItem("psk:ISOA5", new SizeF2(419.5f, 595.25f));
        sizesByName.addItem("psk:ISOB4", new SizeF2(708.65f, 1000.6f));
        sizesByName.addItem("psk:ISOB5Envelope", new SizeF2(498.85f, 708.65f));
        // PRC5Envelope and ISODLEnvelope, added further down, differ by only hundredths of a
        // point, so an input near either size matches both.
        sizesByName.addItem("psk:PRC5Envelope", new SizeF2(311.8f, 623.6f));
        sizesByName.addItem("psk:NorthAmericaExecutive", new SizeF2(522, 756));
        sizesByName.addItem("psk:OtherMetricFolio", new SizeF2(576, 936));
        sizesByName.addItem("psk:NorthAmerica11x17", new SizeF2(792, 1224));
        sizesByName.addItem("psk:NorthAmericaLegal", new SizeF2(612, 1008));
        sizesByName.addItem("psk:NorthAmericaLetter", new SizeF2(612, 792));
        sizesByName.addItem("psk:NorthAmerica10x14", new SizeF2(720, 1008));
        sizesByName.addItem("psk:NorthAmerica8x10", new SizeF2(576, 720));
        sizesByName.addItem("psk:NorthAmericaStatement", new SizeF2(396, 612));
        sizesByName.addItem("psk:ISODLEnvelope", new SizeF2(311.81f, 623.62f));
        sizesByName.addItem("psk:ISOA5Extra", new SizeF2(493.23f, 666.14f));
        // The smallest ISO sizes are well over 2 mm apart from one another, so the tolerance
        // cannot blur adjacent sizes in a series such as B10 and B9.
        sizesByName.addItem("psk:ISOB10", new SizeF2(87.87f, 124.72f));
        sizesByName.addItem("psk:ISOB9", new SizeF2(124.72f, 175.75f));
        sizesByName.addItem("psk:ISOB8", new SizeF2(175.75f, 249.45f));
        sizesByName.addItem("psk:ISOA10", new SizeF2(73.7f, 104.88f));
        sizesByName.addItem("psk:ISOA9", new SizeF2(104.88f, 147.4f));
        sizesByName.addItem("psk:ISOB7", new SizeF2(249.45f, 354.33f));
        sizesByName.addItem("psk:ISOB1", new SizeF2(2004.09f, 2834.65f));
        sizesByName.addItem("psk:ISOB0", new SizeF2(2834.65f, 4008.19f));
        sizesByName.addItem("psk:ISOB3", new SizeF2(1000.63f, 1417.32f));
        sizesByName.addItem("psk:ISOB2", new SizeF2(1417.32f, 2004.09f));
        sizesByName.addItem("psk:ISOA6", new SizeF2(297.64f, 419.53f));
        sizesByName.addItem("psk:ISOA1", new SizeF2(1683.78f, 2383.94f));
        sizesByName.addItem("psk:ISOA0", new SizeF2(2383.94f, 3370.39f));
        sizesByName.addItem("psk:ISOA2", new SizeF2(1190.55f, 1683.78f));
        sizesByName.addItem("psk:ISOA4Extra", new SizeF2(667.56f, 913.61f));
        sizesByName.addItem("psk:ISOC7", new SizeF2(229.61f, 323.15f));
        sizesByName.addItem("psk:ISOC6", new SizeF2(323.15f, 459.21f));
        sizesByName.addItem("psk:ISOA8", new SizeF2(147.4f, 209.76f));
        sizesByName.addItem("psk:ISOA7", new SizeF2(209.76f, 297.64f));
        sizesByName.addItem("psk:ISOB5Extra", new SizeF2(569.76f, 782.36f));
        sizesByName.addItem("psk:ISOB4Envelope", new SizeF2(708.66f, 1000.63f));
        sizesByName.addItem("psk:ISOA3Extra", new SizeF2(912.76f, 1261.42f));
        sizesByName.addItem("psk:ISOC6C5Envelope", new SizeF2(323.15f, 649.13f));
        sizesByName.addItem("psk:ISOSRA3", new SizeF2(907.09f, 1275.59f));
        sizesByName.addItem("psk:ISOC10", new SizeF2(79.37f, 113.39f));
        sizesByName.addItem("psk:ISOC9", new SizeF2(113.39f, 161.57f));
        sizesByName.addItem("psk:ISOC8", new SizeF2(161.57f, 229.61f));
        sizesByName.addItem("psk:ISOC5", new SizeF2(459.21f, 649.13f));
        sizesByName.addItem("psk:ISOC4", new SizeF2(649.13f, 918.43f));
        sizesByName.addItem("psk:ISOC1", new SizeF2(1836.85f, 2599.37f));
        sizesByName.addItem("psk:ISOC0", new SizeF2(2599.37f, 3676.54f));
        sizesByName.addItem("psk:ISOC3", new SizeF2(918.43f, 1298.27f));
        sizesByName.addItem("psk:ISOC2", new SizeF2(1298.27f, 1836.85f));
        sizesByName.addItem("psk:NorthAmericaNumber14Envelope", new SizeF2(360, 828));
        sizesByName.addItem("psk:NorthAmericaSuperB", new SizeF2(864.57f, 1380.47f));
        sizesByName.addItem("psk:NorthAmericaLetterExtra", new SizeF2(684, 864));
        sizesByName.addItem("psk:NorthAmericaDSheet", new SizeF2(1584, 2448));
        sizesByName.addItem("psk:NorthAmericaNumber12Envelope", new SizeF2(342, 792));
        sizesByName.addItem("psk:NorthAmerica4x6", new SizeF2(288, 432));
        sizesByName.addItem("psk:NorthAmerica4x8", new SizeF2(288, 576));
        sizesByName.addItem("psk:NorthAmericaMonarchEnvelope", new SizeF2(279, 540));
        sizesByName.addItem("psk:NorthAmerica10x11", new SizeF2(720, 792));
        sizesByName.addItem("psk:NorthAmericaPersonalEnvelope", new SizeF2(261, 468));
        sizesByName.addItem("psk:NorthAmericaQuarto", new SizeF2(609.45f, 779.53f));
        sizesByName.addItem("psk:NorthAmericaNumber10Envelope", new SizeF2(297, 684));
        sizesByName.addItem("psk:NorthAmericaNumber11Envelope", new SizeF2(324, 747));
        sizesByName.addItem("psk:NorthAmericaCSheet", new SizeF2(1224, 1584));
        sizesByName.addItem("psk:NorthAmerica9x11", new SizeF2(648, 792));
        sizesByName.addItem("psk:NorthAmerica10x12", new SizeF2(720, 864));
        sizesByName.addItem("psk:NorthAmericaGermanStandardFanfold", new SizeF2(612, 864));
        sizesByName.addItem("psk:NorthAmericaArchitectureDSheet", new SizeF2(1728, 2592));
        sizesByName.addItem("psk:NorthAmericaSuperA", new SizeF2(643.46f, 1009.13f));
        sizesByName.addItem("psk:NorthAmericaArchitectureASheet", new SizeF2(648, 864));
        sizesByName.addItem("psk:NorthAmericaNumber9Envelope", new SizeF2(279, 639));
        sizesByName.addItem("psk:NorthAmericaTabloidExtra", new SizeF2(841.68f, 1296));
        sizesByName.addItem("psk:NorthAmericaLetterPlus", new SizeF2(612, 913.68f));
        sizesByName.addItem("psk:NorthAmerica14x17", new SizeF2(1008, 1224));
        sizesByName.addItem("psk:NorthAmerica5x7", new SizeF2(360, 504));
        sizesByName.addItem("psk:NorthAmericaArchitectureBSheet", new SizeF2(864, 1296));
        sizesByName.addItem("psk:NorthAmericaArchitectureCSheet", new SizeF2(1296, 1728));
        sizesByName.addItem("psk:NorthAmericaGermanLegalFanfold", new SizeF2(612, 936));
        sizesByName.addItem("psk:NorthAmericaArchitectureESheet", new SizeF2(2592, 3456));
        sizesByName.addItem("psk:NorthAmericaESheet", new SizeF2(2448, 3168));
        sizesByName.addItem("psk:PRC2Envelope", new SizeF2(289.13f, 498.9f));
        sizesByName.addItem("psk:PRC7Envelope", new SizeF2(453.54f, 651.97f));
        sizesByName.addItem("psk:PRC8Envelope", new SizeF2(340.16f, 875.91f));
        sizesByName.addItem("psk:PRC6Envelope", new SizeF2(340.16f, 651.97f));
        sizesByName.addItem("psk:PRC4Envelope", new SizeF2(311.81f, 589.61f));
        sizesByName.addItem("psk:PRC1Envelope", new SizeF2(289.13f, 467.72f));
        sizesByName.addItem("psk:PRC16K", new SizeF2(413.86f, 609.45f));
        // PRC32KBig and PRC32K have identical dimensions, so an input matching one always matches
        // the other, and the name returned depends on enumeration order.
        sizesByName.addItem("psk:PRC32KBig", new SizeF2(274.96f, 428.03f));
        sizesByName.addItem("psk:PRC32K", new SizeF2(274.96f, 428.03f));
        sizesByName.addItem("psk:PRC3Envelope", new SizeF2(354.33f, 498.9f));
        sizesByName.addItem("psk:JapanLPhoto", new SizeF2(252.28f, 360));
        sizesByName.addItem("psk:JapanYou3Envelope", new SizeF2(277.8f, 419.53f));
        sizesByName.addItem("psk:JapanHagakiPostcard", new SizeF2(283.46f, 419.53f));
        // This is the one entry whose width exceeds its height. Whether a rotated input matches
        // the other, portrait entries depends on how equalsWithin compares sizes.
        sizesByName.addItem("psk:JapanDoubleHagakiPostcard", new SizeF2(566.93f, 419.53f));
        sizesByName.addItem("psk:JapanYou1Envelope", new SizeF2(340.16f, 498.9f));
        sizesByName.addItem("psk:JapanQuadrupleHagakiPostcard", new SizeF2(566.93f, 839.06f));
        sizesByName.addItem("psk:Japan2LPhoto", new SizeF2(360, 504.57f));
        sizesByName.addItem("psk:JapanYou4Envelope", new SizeF2(297.64f, 666.14f));
        sizesByName.addItem("psk:JapanKaku2Envelope", new SizeF2(680.31f, 941.1f));
        sizesByName.addItem("psk:JapanChou4Envelope", new SizeF2(255.12f, 581.1f));
        sizesByName.addItem("psk:JapanKaku3Envelope", new SizeF2(612.28f, 785.2f));
        sizesByName.addItem("psk:JapanChou3Envelope", new SizeF2(340.16f, 666.14f));
        sizesByName.addItem("psk:JapanYou6Envelope", new SizeF2(277.8f, 538.58f));
        sizesByName.addItem("psk:JISB10", new SizeF2(90.71f, 127.56f));
        sizesByName.addItem("psk:JISB8", new SizeF2(181.42f, 257.95f));
        sizesByName.addItem("psk:JISB9", new SizeF2(127.56f, 181.42f));
        sizesByName.addItem("psk:JISB2", new SizeF2(1459.84f, 2063.62f));
        sizesByName.addItem("psk:JISB3", new SizeF2(1031.81f, 1459.84f));
        // JISB0 is the largest entry in the table, and its dimensions differ from the ISOB0 entry
        // by far more than the tolerance, so the JIS and ISO B series never match each other.
        sizesByName.addItem("psk:JISB0", new SizeF2(2919.69f, 4127.24f));
        sizesByName.addItem("psk:JISB1", new SizeF2(2063.62f, 2919.69f));
        sizesByName.addItem("psk:JISB6", new SizeF2(362.83f, 515.91f));
        sizesByName.addItem("psk:JISB7", new SizeF2(257.95f, 362.83f));
        sizesByName.addItem("psk:JISB4", new SizeF2(728.5f, 1031.81f));
        sizesByName.addItem("psk:JISB5", new SizeF2(515.91f, 728.5f));
        sizesByName.addItem("psk:BusinessCard", new SizeF2(155.91f, 257.95f));
        sizesByName.addItem("psk:OtherMetricA4Plus", new SizeF2(595.28f, 935.43f));
        sizesByName.addItem("psk:CreditCard", new SizeF2(153.07f, 243.78f));
        // A square entry, so swapping width and height does not change whether an input matches
        // it.
        sizesByName.addItem("psk:OtherMetricInviteEnvelope", new SizeF2(623.62f, 623.62f));
        sizesByName.addItem("psk:OtherMetricA3Plus", new SizeF2(932.6f, 1369.13f));
        // This is the last entry, so the table is complete once the static block finishes and
        // before findNameBySize can be called.
        sizesByName.addItem("psk:OtherMetricItalianEnvelope", new SizeF2(311.81f, 651.97f));
    }
}
