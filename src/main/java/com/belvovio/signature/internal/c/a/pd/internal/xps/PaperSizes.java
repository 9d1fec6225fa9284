/*
 * Maps print-schema paper names to page sizes in points (1/72 inch), each stored as width then
 * height, and answers lookups in both directions. A static HashMap is filled once by
 * initPaperSizes when the class initializes. findName scans it for the first entry whose height is
 * within a tolerance of the given height, and findSize looks up a name directly. Both methods
 * rebuild the map if the field is null, so no call order is needed. A miss in either direction
 * returns a fixed fallback: psk:CustomMediaSize or SizeF2.Empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores sizes of paper formats.
 */
public class PaperSizes {
    /**
     * Java runs static initializers in textual order, so this declaration must stay above the
     * static block. If it came after the block, its = null would wipe the map that initPaperSizes
     * had just built, and the first lookup would have to rebuild it.
     */
    private static Map<String, SizeF2> sizesByName = null;
    
    /**
     * Match window for findName: the value UnitConverter.cmToPoints returns for 2.0. Any entry
     * whose height falls within this window of the query can win, so a wider window makes more
     * names candidates for the same height.
     */
    private static final double tolerance = UnitConverter.cmToPoints(2.0D);
    
    static {
    	// Fills the table once during class initialization, after tolerance above has been set.
    	initPaperSizes();
    }
    
    /**
     * Find name of paper format by size in device-independent units (1/72 inch per unit).
     * Only the height is compared.
     *
     * @param size The size.
     * @return The name of paper format.
     */
    public static String findName(SizeF2 size) {
        // Fallback for a null table. After class initialization the table is already filled, so
        // this check normally costs only a comparison.
        if (sizesByName == null) {
            initPaperSizes();
        }

        // HashMap iteration order is unspecified and the loop returns on the first hit, so when
        // several entries qualify, the result is not tied to insertion order. For example, a
        // height of 792 exactly matches psk:NorthAmericaLetter, psk:NorthAmerica9x11,
        // psk:NorthAmerica10x11 and psk:NorthAmericaNumber12Envelope, and any of them may be
        // returned.
        for (Map.Entry e : sizesByName.entrySet()) {
        	// Only height is tested and width is ignored. A height of 419.53 matches psk:ISOA6,
        	// psk:JapanYou3Envelope, psk:JapanHagakiPostcard and psk:JapanDoubleHagakiPostcard,
        	// even though the last is 566.93 wide.
        	if (BitTest.approxEqual(((SizeF2)e.getValue()).getHeight(), size.getHeight(), tolerance)) {
                return (String)e.getKey();
            } 
        }
        // Returned when no height falls within tolerance, for instance a height far above the
        // largest entry, psk:JISB0 at 4127.24.
        return "psk:CustomMediaSize";
    }

    /**
     * Finds size of paper by size name.
     *
     * @param name The name of paper format.
     * @return The size in device-independent units (1/72 inch per unit).
     */
    public static SizeF2 findSize(String name) {
        // Same null-table fallback as in findName.
        if (sizesByName == null) {
            initPaperSizes();
        }
        // Exact, case-sensitive key lookup with no tolerance. Names must carry the psk: prefix, so
        // ISOA4 alone misses while psk:ISOA4 returns 595.25 by 841.85. A null name is not a key
        // and also falls through.
        if (sizesByName.containsKey(name)) {
            return sizesByName.get(name);
        }
        // The shared empty size marks an unknown name, so callers must test for it rather than
        // expect null.
        return SizeF2.Empty;
    }

    /**
     * Builds the lookup table, each entry stored as width then height in points. Some heights
     * repeat across entries, which makes findName ambiguous for those heights.
     */
    private static void initPaperSizes() {
        sizesByName = new HashMap<String, SizeF2>();

        // Portrait entries keep width below height. Each A size's width equals the height of the
        // next smaller one: A3 is 841.85 by 1190.55, A4 is 595.25 by 841.85 and A5 is 419.50 by
        // 595.25.
        sizesByName.put("psk:ISOA3", new SizeF2(841.85F, 1190.55F));
        sizesByName.put("psk:ISOA4", new SizeF2(595.25F, 841.85F));
        sizesByName.put("psk:ISOA5", new SizeF2(419.50F, 595.25F));
        sizesByName.put("psk:ISOB4", new SizeF2(708.65F, 1000.60F));
        sizesByName.put("psk:ISOB5Envelope", new SizeF2(498.85F, 708.65F));
        sizesByName.put("psk:PRC5Envelope", new SizeF2(311.80F, 623.60F));
        // Whole-number entries are exact point values. For example, 522 by 756 is 7.25 by 10.5
        // inches at 72 points per inch.
        sizesByName.put("psk:NorthAmericaExecutive", new SizeF2(522, 756));
        sizesByName.put("psk:OtherMetricFolio", new SizeF2(576, 936));
        sizesByName.put("psk:NorthAmerica11x17", new SizeF2(792, 1224));
        sizesByName.put("psk:NorthAmericaLegal", new SizeF2(612, 1008));
        sizesByName.put("psk:NorthAmericaLetter", new SizeF2(612, 792));
        sizesByName.put("psk:NorthAmerica10x14", new SizeF2(720, 1008));
        sizesByName.put("psk:NorthAmerica8x10", new SizeF2(576, 720));
        sizesByName.put("psk:NorthAmericaStatement", new SizeF2(396, 612));
        sizesByName.put("psk:ISODLEnvelope", new SizeF2(311.81F, 623.62F));
        sizesByName.put("psk:ISOA5Extra", new SizeF2(493.23F, 666.14F));
        sizesByName.put("psk:ISOB10", new SizeF2(87.87F, 124.72F));
        sizesByName.put("psk:ISOB9", new SizeF2(124.72F, 175.75F));
        sizesByName.put("psk:ISOB8", new SizeF2(175.75F, 249.45F));
        sizesByName.put("psk:ISOA10", new SizeF2(73.70F, 104.88F));
        sizesByName.put("psk:ISOA9", new SizeF2(104.88F, 147.40F));
        sizesByName.put("psk:ISOB7", new SizeF2(249.45F, 354.33F));
        sizesByName.put("psk:ISOB1", new SizeF2(2004.09F, 2834.65F));
        sizesByName.put("psk:ISOB0", new SizeF2(2834.65F, 4008.19F));
        sizesByName.put("psk:ISOB3", new SizeF2(1000.63F, 1417.32F));
        sizesByName.put("psk:ISOB2", new SizeF2(1417.32F, 2004.09F));
        sizesByName.put("psk:ISOA6", new SizeF2(297.64F, 419.53F));
        sizesByName.put("psk:ISOA1", new SizeF2(1683.78F, 2383.94F));
        sizesByName.put("psk:ISOA0", new SizeF2(2383.94F, 3370.39F));
        sizesByName.put("psk:ISOA2", new SizeF2(1190.55F, 1683.78F));
        sizesByName.put("psk:ISOA4Extra", new SizeF2(667.56F, 913.61F));
        sizesByName.put("psk:ISOC7", new SizeF2(229.61F, 323.15F));
        sizesByName.put("psk:ISOC6", new SizeF2(323.15F, 459.21F));
        sizesByName.put("psk:ISOA8", new SizeF2(147.40F, 209.76F));
        sizesByName.put("psk:ISOA7", new SizeF2(209.76F, 297.64F));
        sizesByName.put("psk:ISOB5Extra", new SizeF2(569.76F, 782.36F));
        sizesByName.put("psk:ISOB4Envelope", new SizeF2(708.66F, 1000.63F));
        sizesByName.put("psk:ISOA3Extra", new SizeF2(912.76F, 1261.42F));
        sizesByName.put("psk:ISOC6C5Envelope", new SizeF2(323.15F, 649.13F));
        sizesByName.put("psk:ISOSRA3", new SizeF2(907.09F, 1275.59F));
        sizesByName.put("psk:ISOC10", new SizeF2(79.37F, 113.39F));
        sizesByName.put("psk:ISOC9", new SizeF2(113.39F, 161.57F));
        sizesByName.put("psk:ISOC8", new SizeF2(161.57F, 229.61F));
        sizesByName.put("psk:ISOC5", new SizeF2(459.21F, 649.13F));
        sizesByName.put("psk:ISOC4", new SizeF2(649.13F, 918.43F));
        sizesByName.put("psk:ISOC1", new SizeF2(1836.85F, 2599.37F));
        sizesByName.put("psk:ISOC0", new SizeF2(2599.37F, 3676.54F));
        sizesByName.put("psk:ISOC3", new SizeF2(918.43F, 1298.27F));
        sizesByName.put("psk:ISOC2", new SizeF2(1298.27F, 1836.85F));
        sizesByName.put("psk:NorthAmericaNumber14Envelope", new SizeF2(360, 828));
        sizesByName.put("psk:NorthAmericaSuperB", new SizeF2(864.57F, 1380.47F));
        sizesByName.put("psk:NorthAmericaLetterExtra", new SizeF2(684, 864));
        sizesByName.put("psk:NorthAmericaDSheet", new SizeF2(1584, 2448));
        sizesByName.put("psk:NorthAmericaNumber12Envelope", new SizeF2(342, 792));
        sizesByName.put("psk:NorthAmerica4x6", new SizeF2(288, 432));
        sizesByName.put("psk:NorthAmerica4x8", new SizeF2(288, 576));
        sizesByName.put("psk:NorthAmericaMonarchEnvelope", new SizeF2(279, 540));
        sizesByName.put("psk:NorthAmerica10x11", new SizeF2(720, 792));
        sizesByName.put("psk:NorthAmericaPersonalEnvelope", new SizeF2(261, 468));
        sizesByName.put("psk:NorthAmericaQuarto", new SizeF2(609.45F, 779.53F));
        sizesByName.put("psk:NorthAmericaNumber10Envelope", new SizeF2(297, 684));
        sizesByName.put("psk:NorthAmericaNumber11Envelope", new SizeF2(324, 747));
        sizesByName.put("psk:NorthAmericaCSheet", new SizeF2(1224, 1584));
        sizesByName.put("psk:NorthAmerica9x11", new SizeF2(648, 792));
        sizesByName.put("psk:NorthAmerica10x12", new SizeF2(720, 864));
        sizesByName.put("psk:NorthAmericaGermanStandardFanfold", new SizeF2(612, 864));
        sizesByName.put("psk:NorthAmericaArchitectureDSheet", new SizeF2(1728, 2592));
        sizesByName.put("psk:NorthAmericaSuperA", new SizeF2(643.46F, 1009.13F));
        sizesByName.put("psk:NorthAmericaArchitectureASheet", new SizeF2(648, 864));
        sizesByName.put("psk:NorthAmericaNumber9Envelope", new SizeF2(279, 639));
        sizesByName.put("psk:NorthAmericaTabloidExtra", new SizeF2(841.68F, 1296));
        sizesByName.put("psk:NorthAmericaLetterPlus", new SizeF2(612, 913.68F));
        sizesByName.put("psk:NorthAmerica14x17", new SizeF2(1008, 1224));
        sizesByName.put("psk:NorthAmerica5x7", new SizeF2(360, 504));
        sizesByName.put("psk:NorthAmericaArchitectureBSheet", new SizeF2(864, 1296));
        sizesByName.put("psk:NorthAmericaArchitectureCSheet", new SizeF2(1296, 1728));
        sizesByName.put("psk:NorthAmericaGermanLegalFanfold", new SizeF2(612, 936));
        sizesByName.put("psk:NorthAmericaArchitectureESheet", new SizeF2(2592, 3456));
        sizesByName.put("psk:NorthAmericaESheet", new SizeF2(2448, 3168));
        sizesByName.put("psk:PRC2Envelope", new SizeF2(289.13F, 498.90F));
        sizesByName.put("psk:PRC7Envelope", new SizeF2(453.54F, 651.97F));
        sizesByName.put("psk:PRC8Envelope", new SizeF2(340.16F, 875.91F));
        sizesByName.put("psk:PRC6Envelope", new SizeF2(340.16F, 651.97F));
        sizesByName.put("psk:PRC4Envelope", new SizeF2(311.81F, 589.61F));
        sizesByName.put("psk:PRC1Envelope", new SizeF2(289.13F, 467.72F));
        sizesByName.put("psk:PRC16K", new SizeF2(413.86F, 609.45F));
        // psk:PRC32KBig and psk:PRC32K hold identical sizes, so findSize tells them apart but
        // findName cannot.
        sizesByName.put("psk:PRC32KBig", new SizeF2(274.96F, 428.03F));
        sizesByName.put("psk:PRC32K", new SizeF2(274.96F, 428.03F));
        sizesByName.put("psk:PRC3Envelope", new SizeF2(354.33F, 498.90F));
        sizesByName.put("psk:JapanLPhoto", new SizeF2(252.28F, 360));
        sizesByName.put("psk:JapanYou3Envelope", new SizeF2(277.80F, 419.53F));
        sizesByName.put("psk:JapanHagakiPostcard", new SizeF2(283.46F, 419.53F));
        // Stored wider than tall, 566.93 by 419.53, unlike most entries, and findName only ever
        // sees its height.
        sizesByName.put("psk:JapanDoubleHagakiPostcard", new SizeF2(566.93F, 419.53F));
        sizesByName.put("psk:JapanYou1Envelope", new SizeF2(340.16F, 498.90F));
        sizesByName.put("psk:JapanQuadrupleHagakiPostcard", new SizeF2(566.93F, 839.06F));
        sizesByName.put("psk:Japan2LPhoto", new SizeF2(360, 504.57F));
        sizesByName.put("psk:JapanYou4Envelope", new SizeF2(297.64F, 666.14F));
        sizesByName.put("psk:JapanKaku2Envelope", new SizeF2(680.31F, 941.10F));
        sizesByName.put("psk:JapanChou4Envelope", new SizeF2(255.12F, 581.10F));
        sizesByName.put("psk:JapanKaku3Envelope", new SizeF2(612.28F, 785.20F));
        sizesByName.put("psk:JapanChou3Envelope", new SizeF2(340.16F, 666.14F));
        sizesByName.put("psk:JapanYou6Envelope", new SizeF2(277.80F, 538.58F));
        sizesByName.put("psk:JISB10", new SizeF2(90.71F, 127.56F));
        sizesByName.put("psk:JISB8", new SizeF2(181.42F, 257.95F));
        sizesByName.put("psk:JISB9", new SizeF2(127.56F, 181.42F));
        sizesByName.put("psk:JISB2", new SizeF2(1459.84F, 2063.62F));
        sizesByName.put("psk:JISB3", new SizeF2(1031.81F, 1459.84F));
        sizesByName.put("psk:JISB0", new SizeF2(2919.69F, 4127.24F));
        sizesByName.put("psk:JISB1", new SizeF2(2063.62F, 2919.69F));
        sizesByName.put("psk:JISB6", new SizeF2(362.83F, 515.91F));
        sizesByName.put("psk:JISB7", new SizeF2(257.95F, 362.83F));
        sizesByName.put("psk:JISB4", new SizeF2(728.50F, 1031.81F));
        sizesByName.put("psk:JISB5", new SizeF2(515.91F, 728.50F));
        sizesByName.put("psk:BusinessCard", new SizeF2(155.91F, 257.95F));
        sizesByName.put("psk:OtherMetricA4Plus", new SizeF2(595.28F, 935.43F));
        sizesByName.put("psk:CreditCard", new SizeF2(153.07F, 243.78F));
        // Square entry. Its height of 623.62 equals psk:ISODLEnvelope's height and is close to
        // psk:PRC5Envelope's 623.60, so findName may return any of the three for it.
        sizesByName.put("psk:OtherMetricInviteEnvelope", new SizeF2(623.62F, 623.62F));
        sizesByName.put("psk:OtherMetricA3Plus", new SizeF2(932.60F, 1369.13F));
        sizesByName.put("psk:OtherMetricItalianEnvelope", new SizeF2(311.81F, 651.97F));
    }    
}
