/*
 * Maps small integer keys to a color name and to an int ARGB value through two static lookup
 * tables that are filled once, when the class initializes. Both tables cover the same contiguous
 * keys, 27 through 167, so a key has either both a name and a color or neither. getArgb and
 * getName each query one table through a one-element holder array. For keys outside that range
 * they fall back to 0 or null. After initialization the class holds no instance state and only
 * reads the tables.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.engine.core.shared.graphics.lookup.IndexedMap;
import com.belvovio.signature.internal.engine.core.shared.graphics.lookup.IntValueMap;

public final class KnownColorTable
{
	/**
	 * Key-to-name table; only initNames writes to it, during static initialization, and getName
	 * reads it afterwards.
	 */
	private static final IndexedMap<String> namedColors = new IndexedMap<String>();
    /**
     * Key-to-color table filled by initArgb. Two pairs of keys share a value (30 and 48, 73 and
     * 107), so a color value alone does not identify a single key.
     */
    private static final IntValueMap argbColors = new IntValueMap();

    static {
        // Static initializers run in textual order, so the field initializers above have already
        // created both tables. If this block were moved above the field declarations, the init
        // methods would see null fields. The two calls fill separate tables, so their relative
        // order does not matter.
        initArgb();
        initNames();
    }

    /**
     * Returns the color stored for the key, or 0 when the key is absent. No entry stores 0, so a 0
     * result always means a miss. For example, getArgb(35) returns -16777216 and getArgb(200)
     * returns 0.
     */
    public static int getArgb(int value)
    {
        // One-element array used as an out parameter for tryGet; its element is read only when
        // tryGet reports a hit.
        int argbHolder[] = { 0 };
        boolean result = argbColors.tryGet(value, argbHolder);
        int argb = argbHolder[0];
        return result ? argb : 0;
    }

    /**
     * Uses the same lookup pattern as getArgb, against the name table. getName(164) returns
     * "White", while any key below 27 or above 167, including negative keys, returns null.
     */
    public static String getName(int value)
    {
        String nameHolder[] = { null };
        boolean result = namedColors.tryGet(value, nameHolder);
        String name = nameHolder[0];
        return result ? name : null;
    }

    /**
     * Registers one name per key from 27 to 167 in ascending order. Each key here must match the
     * key used for the same color in initArgb, because the two tables are joined only by key.
     */
    private static void initNames()
    {
        // Key 27 is the lowest registered key, so keys 0 through 26 have no entry in either table
        // and both getters return their fallback for them.
        namedColors.add(27, "Transparent");
		namedColors.add(28, "AliceBlue");
		namedColors.add(29, "AntiqueWhite"); 
		namedColors.add(30, "Aqua");
		namedColors.add(31, "Aquamarine"); 
		namedColors.add(32, "Azure");
		namedColors.add(33, "Beige");
		namedColors.add(34, "Bisque"); 
		namedColors.add(35, "Black");
		namedColors.add(36, "BlanchedAlmond"); 
		namedColors.add(37, "Blue");
		namedColors.add(38, "BlueViolet"); 
		namedColors.add(39, "Brown"); 
		namedColors.add(40, "BurlyWood");
		namedColors.add(41, "CadetBlue"); 
		namedColors.add(42, "Chartreuse");
		namedColors.add(43, "Chocolate"); 
		namedColors.add(44, "Coral"); 
		namedColors.add(45, "CornflowerBlue");
		namedColors.add(46, "Cornsilk");
		namedColors.add(47, "Crimson");
		namedColors.add(48, "Cyan");
		namedColors.add(49, "DarkBlue");
		namedColors.add(50, "DarkCyan");
		namedColors.add(51, "DarkGoldenrod");
		namedColors.add(52, "DarkGray");
		namedColors.add(53, "DarkGreen");
		namedColors.add(54, "DarkKhaki"); 
		namedColors.add(55, "DarkMagenta");
		namedColors.add(56, "DarkOliveGreen");
		namedColors.add(57, "DarkOrange");
		namedColors.add(58, "DarkOrchid"); 
		namedColors.add(59, "DarkRed");
		namedColors.add(60, "DarkSalmon");
		namedColors.add(61, "DarkSeaGreen");
		namedColors.add(62, "DarkSlateBlue");
		namedColors.add(63, "DarkSlateGray"); 
		namedColors.add(64, "DarkTurquoise");
		namedColors.add(65, "DarkViolet");
		namedColors.add(66, "DeepPink");
		namedColors.add(67, "DeepSkyBlue");
		namedColors.add(68, "DimGray");
		namedColors.add(69, "DodgerBlue");
		namedColors.add(70, "Firebrick"); 
		namedColors.add(71, "FloralWhite");
		namedColors.add(72, "ForestGreen");
		namedColors.add(73, "Fuchsia");
		namedColors.add(74, "Gainsboro");
		namedColors.add(75, "GhostWhite");
		namedColors.add(76, "Gold");
		namedColors.add(77, "Goldenrod");
		namedColors.add(78, "Gray");
		namedColors.add(79, "Green");
		namedColors.add(80, "GreenYellow"); 
		namedColors.add(81, "Honeydew");
		namedColors.add(82, "HotPink");
		namedColors.add(83, "IndianRed"); 
		namedColors.add(84, "Indigo");
		namedColors.add(85, "Ivory");
		namedColors.add(86, "Khaki");
		namedColors.add(87, "Lavender");
		namedColors.add(88, "LavenderBlush"); 
		namedColors.add(89, "LawnGreen");
		namedColors.add(90, "LemonChiffon"); 
		namedColors.add(91, "LightBlue");
		namedColors.add(92, "LightCoral"); 
		namedColors.add(93, "LightCyan");
		namedColors.add(94, "LightGoldenrodYellow");
		namedColors.add(95, "LightGray");
		namedColors.add(96, "LightGreen"); 
		namedColors.add(97, "LightPink");
		namedColors.add(98, "LightSalmon"); 
		namedColors.add(99, "LightSeaGreen");
		namedColors.add(100, "LightSkyBlue"); 
		namedColors.add(101, "LightSlateGray"); 
		namedColors.add(102, "LightSteelBlue"); 
		namedColors.add(103, "LightYellow"); 
		namedColors.add(104, "Lime");
		namedColors.add(105, "LimeGreen");
		namedColors.add(106, "Linen");
		namedColors.add(107, "Magenta");
		namedColors.add(108, "Maroon");
		namedColors.add(109, "MediumAquamarine"); 
		namedColors.add(110, "MediumBlue");
		namedColors.add(111, "MediumOrchid");
		namedColors.add(112, "MediumPurple");
		namedColors.add(113, "MediumSeaGreen");
		namedColors.add(114, "MediumSlateBlue"); 
		namedColors.add(115, "MediumSpringGreen"); 
		namedColors.add(116, "MediumTurquoise"); 
		namedColors.add(117, "MediumVioletRed"); 
		namedColors.add(118, "MidnightBlue"); 
		namedColors.add(119, "MintCream");
		namedColors.add(120, "MistyRose"); 
		namedColors.add(121, "Moccasin");
		namedColors.add(122, "NavajoWhite");
		namedColors.add(123, "Navy");
		namedColors.add(124, "OldLace");
		namedColors.add(125, "Olive"); 
		namedColors.add(126, "OliveDrab");
		namedColors.add(127, "Orange");
		namedColors.add(128, "OrangeRed");
		namedColors.add(129, "Orchid");
		namedColors.add(130, "PaleGoldenrod");
		namedColors.add(131, "PaleGreen"); 
		namedColors.add(132, "PaleTurquoise"); 
		namedColors.add(133, "PaleVioletRed"); 
		namedColors.add(134, "PapayaWhip"); 
		namedColors.add(135, "PeachPuff");
		namedColors.add(136, "Peru");
		namedColors.add(137, "Pink");
		namedColors.add(138, "Plum");
		namedColors.add(139, "PowderBlue"); 
		namedColors.add(140, "Purple");
		namedColors.add(141, "Red");
		namedColors.add(142, "RosyBrown"); 
		namedColors.add(143, "RoyalBlue"); 
		namedColors.add(144, "SaddleBrown");
		namedColors.add(145, "Salmon");
		namedColors.add(146, "SandyBrown");
		namedColors.add(147, "SeaGreen");
		namedColors.add(148, "SeaShell");
		namedColors.add(149, "Sienna");
		namedColors.add(150, "Silver");
		namedColors.add(151, "SkyBlue");
		namedColors.add(152, "SlateBlue");
		namedColors.add(153, "SlateGray");
		namedColors.add(154, "Snow");
		namedColors.add(155, "SpringGreen"); 
		namedColors.add(156, "SteelBlue");
		namedColors.add(157, "Tan");
		namedColors.add(158, "Teal");
		namedColors.add(159, "Thistle");
		namedColors.add(160, "Tomato");
		namedColors.add(161, "Turquoise"); 
		namedColors.add(162, "Violet");
		namedColors.add(163, "Wheat");
		namedColors.add(164, "White");
		namedColors.add(165, "WhiteSmoke"); 
		namedColors.add(166, "Yellow");
		namedColors.add(167, "YellowGreen"); 
    }

    /**
     * Registers one color value per key over the same 27 to 167 range as initNames, written as
     * signed int literals. The casts leave each literal unchanged.
     */
    private static void initArgb()
    {
        // Key 27 holds the only non-negative value in this table; every later entry is negative as
        // written.
        argbColors.add(27, (int)16777215);
		argbColors.add(28, (int)-984833);
		argbColors.add(29, (int)-332841); 
		// Key 30 stores the same value as key 48, so getArgb cannot tell them apart even though
		// getName returns different names for them.
		argbColors.add(30, (int)-16711681);
		argbColors.add(31, (int)-8388652); 
		argbColors.add(32, (int)-983041);
		argbColors.add(33, (int)-657956);
		argbColors.add(34, (int)-6972); 
		argbColors.add(35, (int)-16777216);
		argbColors.add(36, (int)-5171); 
		argbColors.add(37, (int)-16776961);
		argbColors.add(38, (int)-7722014); 
		argbColors.add(39, (int)-5952982); 
		argbColors.add(40, (int)-2180985);
		argbColors.add(41, (int)-10510688); 
		argbColors.add(42, (int)-8388864);
		argbColors.add(43, (int)-2987746); 
		argbColors.add(44, (int)-32944); 
		argbColors.add(45, (int)-10185235);
		argbColors.add(46, (int)-1828);
		argbColors.add(47, (int)-2354116);
		argbColors.add(48, (int)-16711681);
		argbColors.add(49, (int)-16777077);
		argbColors.add(50, (int)-16741493);
		argbColors.add(51, (int)-4684277);
		argbColors.add(52, (int)-5658199);
		argbColors.add(53, (int)-16751616);
		argbColors.add(54, (int)-4343957); 
		argbColors.add(55, (int)-7667573);
		argbColors.add(56, (int)-11179217);
		argbColors.add(57, (int)-29696);
		argbColors.add(58, (int)-6737204); 
		argbColors.add(59, (int)-7667712);
		argbColors.add(60, (int)-1468806);
		argbColors.add(61, (int)-7357301);
		argbColors.add(62, (int)-12042869);
		argbColors.add(63, (int)-13676721); 
		argbColors.add(64, (int)-16724271);
		argbColors.add(65, (int)-7077677);
		argbColors.add(66, (int)-60269);
		argbColors.add(67, (int)-16728065);
		argbColors.add(68, (int)-9868951);
		argbColors.add(69, (int)-14774017);
		argbColors.add(70, (int)-5103070); 
		argbColors.add(71, (int)-1296);
		argbColors.add(72, (int)-14513374);
		// Key 73 shares its value with key 107, just as key 30 does with key 48.
		argbColors.add(73, (int)-65281);
		argbColors.add(74, (int)-2302756);
		argbColors.add(75, (int)-460545);
		argbColors.add(76, (int)-10496);
		argbColors.add(77, (int)-2448096);
		argbColors.add(78, (int)-8355712);
		argbColors.add(79, (int)-16744448);
		argbColors.add(80, (int)-5374161); 
		argbColors.add(81, (int)-983056);
		argbColors.add(82, (int)-38476);
		argbColors.add(83, (int)-3318692); 
		argbColors.add(84, (int)-11861886);
		argbColors.add(85, (int)-16);
		argbColors.add(86, (int)-989556);
		argbColors.add(87, (int)-1644806);
		argbColors.add(88, (int)-3851); 
		argbColors.add(89, (int)-8586240);
		argbColors.add(90, (int)-1331); 
		argbColors.add(91, (int)-5383962);
		argbColors.add(92, (int)-1015680); 
		argbColors.add(93, (int)-2031617);
		argbColors.add(94, (int)-329006);
		argbColors.add(95, (int)-2894893);
		argbColors.add(96, (int)-7278960); 
		argbColors.add(97, (int)-18751);
		argbColors.add(98, (int)-24454); 
		argbColors.add(99, (int)-14634326);
		argbColors.add(100, (int)-7876870); 
		argbColors.add(101, (int)-8943463); 
		argbColors.add(102, (int)-5192482); 
		argbColors.add(103, (int)-32); 
		argbColors.add(104, (int)-16711936);
		argbColors.add(105, (int)-13447886);
		argbColors.add(106, (int)-331546);
		argbColors.add(107, (int)-65281);
		argbColors.add(108, (int)-8388608);
		argbColors.add(109, (int)-10039894); 
		argbColors.add(110, (int)-16777011);
		argbColors.add(111, (int)-4565549);
		argbColors.add(112, (int)-7114533);
		argbColors.add(113, (int)-12799119);
		argbColors.add(114, (int)-8689426); 
		argbColors.add(115, (int)-16713062); 
		argbColors.add(116, (int)-12004916); 
		argbColors.add(117, (int)-3730043); 
		argbColors.add(118, (int)-15132304); 
		argbColors.add(119, (int)-655366);
		argbColors.add(120, (int)-6943); 
		argbColors.add(121, (int)-6987);
		argbColors.add(122, (int)-8531);
		argbColors.add(123, (int)-16777088);
		argbColors.add(124, (int)-133658);
		argbColors.add(125, (int)-8355840); 
		argbColors.add(126, (int)-9728477);
		argbColors.add(127, (int)-23296);
		argbColors.add(128, (int)-47872);
		argbColors.add(129, (int)-2461482);
		argbColors.add(130, (int)-1120086);
		argbColors.add(131, (int)-6751336); 
		argbColors.add(132, (int)-5247250); 
		argbColors.add(133, (int)-2396013); 
		argbColors.add(134, (int)-4139);
		argbColors.add(135, (int)-9543); 
		argbColors.add(136, (int)-3308225);
		argbColors.add(137, (int)-16181); 
		argbColors.add(138, (int)-2252579);
		argbColors.add(139, (int)-5185306); 
		argbColors.add(140, (int)-8388480);
		argbColors.add(141, (int)-65536);
		argbColors.add(142, (int)-4419697); 
		argbColors.add(143, (int)-12490271); 
		argbColors.add(144, (int)-7650029); 
		argbColors.add(145, (int)-360334); 
		argbColors.add(146, (int)-744352); 
		argbColors.add(147, (int)-13726889); 
		argbColors.add(148, (int)-2578); 
		argbColors.add(149, (int)-6270419); 
		argbColors.add(150, (int)-4144960); 
		argbColors.add(151, (int)-7876885);
		argbColors.add(152, (int)-9807155); 
		argbColors.add(153, (int)-9404272); 
		argbColors.add(154, (int)-1286); 
		argbColors.add(155, (int)-16711809); 
		argbColors.add(156, (int)-12156236); 
		argbColors.add(157, (int)-2968436); 
		argbColors.add(158, (int)-16744320); 
		argbColors.add(159, (int)-2572328); 
		argbColors.add(160, (int)-40121); 
		argbColors.add(161, (int)-12525360); 
		argbColors.add(162, (int)-1146130); 
		argbColors.add(163, (int)-663885); 
		argbColors.add(164, (int)-1);
		argbColors.add(165, (int)-657931); 
		argbColors.add(166, (int)-256);
		// Key 167 is the last entry. A key added after it also needs a matching entry in
		// initNames, or getName and getArgb will disagree on whether the key exists.
		argbColors.add(167, (int)-6632142); 
    }
}
