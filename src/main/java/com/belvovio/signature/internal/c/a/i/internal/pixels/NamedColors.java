/*
 * Two static tables share the same integer color ids, 27 through 167 with no gaps: one gives a
 * display name and one gives a packed ARGB int. Both are filled once in the static initializer,
 * and only the private populate methods write to them. Unknown ids fall back to 0 for the color
 * and null for the name instead of throwing. Adding a color means adding the same id to both
 * populate methods.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;

/**
 * Classes ID / Color.
 *
 */
public final class NamedColors {
	
	/**
	 * Maps id to name; every stored value is a non-null name, so a null from getName always means
	 * the id is absent.
	 */
	private static final IntKeyDictionary<String> namesById = new IntKeyDictionary<String>();

	/**
	 * Maps id to ARGB; alpha sits in the top byte, then red, green and blue, so 0xff0000ff is
	 * opaque blue.
	 */
	private static final IntDictionary argbById = new IntDictionary();

	static {
		// These run after both tables exist because the field initializers above come first in
		// source order; moving this block above the fields would leave the tables null.
		populateArgbValues();
		populateNames();
	}

	/**
	 * ARGB Value by Color Class ID
	 * 
	 * @param classId
	 *            Color Class ID
	 * @return Color value.
	 */
	public static int getArgb(int classId) {
		// One-element array used as an out parameter; tryGetValue fills slot 0 on a hit.
		final int[] value = { 0 };
		// Example: getArgb(141) finds 0xffff0000 and returns it, while getArgb(5) misses and
		// returns 0. No stored value is 0, so 0 reliably signals an unknown id.
		if (argbById.tryGetValue(classId, value))
			return value[0];
		else
			return 0;
	}

	/**
	 * Color Name by Color Class ID
	 * 
	 * @param classId
	 *            Color Class ID
	 * @return Color Name
	 */
	public static String getName(int classId) {
		// Same out-parameter pattern as getArgb, with the slot starting at null.
		final String[] name = { null };
		// Example: getName(35) returns "Black", and getName(168) returns null because the ids stop
		// at 167.
		if (namesById.tryGetValue(classId, name))
			return name[0];
		else
			return null;
	}

	/**
	 * Populate collection of color names by color id's
	 */
	private static void populateNames() {
		// Id 27 starts the range; ids below it have no entry in either table.
		namesById.setValue(27, "Transparent");
		namesById.setValue(28, "AliceBlue");
		namesById.setValue(29, "AntiqueWhite");
		namesById.setValue(30, "Aqua");
		namesById.setValue(31, "Aquamarine");
		namesById.setValue(32, "Azure");

		namesById.setValue(33, "Beige");
		namesById.setValue(34, "Bisque");
		namesById.setValue(35, "Black");
		namesById.setValue(36, "BlanchedAlmond");
		namesById.setValue(37, "Blue");
		namesById.setValue(38, "BlueViolet");
		namesById.setValue(39, "Brown");
		namesById.setValue(40, "BurlyWood");
		namesById.setValue(41, "CadetBlue");
		// DarkGray is 0xffa9a9a9, which is lighter than Gray (78) at 0xff808080, so the names do
		// not order by brightness.
		namesById.setValue(42, "Chartreuse");
		namesById.setValue(43, "Chocolate");
		namesById.setValue(44, "Coral");
		namesById.setValue(45, "CornflowerBlue");
		namesById.setValue(46, "Cornsilk");
		namesById.setValue(47, "Crimson");
		// Cyan (48) and Aqua (30) both map to 0xff00ffff, so one ARGB value has two names and two
		// ids.
		namesById.setValue(48, "Cyan");
		namesById.setValue(49, "DarkBlue");
		namesById.setValue(50, "DarkCyan");
		namesById.setValue(51, "DarkGoldenrod");
		namesById.setValue(52, "DarkGray");
		namesById.setValue(53, "DarkGreen");
		namesById.setValue(54, "DarkKhaki");
		namesById.setValue(55, "DarkMagenta");
		namesById.setValue(56, "DarkOliveGreen");
		namesById.setValue(57, "DarkOrange");
		namesById.setValue(58, "DarkOrchid");
		namesById.setValue(59, "DarkRed");
		namesById.setValue(60, "DarkSalmon");
		namesById.setValue(61, "DarkSeaGreen");
		namesById.setValue(62, "DarkSlateBlue");
		namesById.setValue(63, "DarkSlateGray");
		namesById.setValue(64, "DarkTurquoise");
		namesById.setValue(65, "DarkViolet");
		namesById.setValue(66, "DeepPink");
		namesById.setValue(67, "DeepSkyBlue");
		namesById.setValue(68, "DimGray");
		namesById.setValue(69, "DodgerBlue");
		namesById.setValue(70, "Firebrick");
		namesById.setValue(71, "FloralWhite");
		namesById.setValue(72, "ForestGreen");
		// Fuchsia (73) and Magenta (107) likewise share 0xffff00ff.
		namesById.setValue(73, "Fuchsia");
		namesById.setValue(74, "Gainsboro");
		namesById.setValue(75, "GhostWhite");
		namesById.setValue(76, "Gold");
		namesById.setValue(77, "Goldenrod");
		namesById.setValue(78, "Gray");
		// Green maps to 0xff008000; full-intensity green 0xff00ff00 is Lime at id 104.
		namesById.setValue(79, "Green");
		namesById.setValue(80, "GreenYellow");
		namesById.setValue(81, "Honeydew");
		namesById.setValue(82, "HotPink");
		namesById.setValue(83, "IndianRed");
		namesById.setValue(84, "Indigo");
		namesById.setValue(85, "Ivory");
		namesById.setValue(86, "Khaki");
		namesById.setValue(87, "Lavender");
		namesById.setValue(88, "LavenderBlush");
		namesById.setValue(89, "LawnGreen");
		namesById.setValue(90, "LemonChiffon");
		namesById.setValue(91, "LightBlue");
		namesById.setValue(92, "LightCoral");
		namesById.setValue(93, "LightCyan");
		namesById.setValue(94, "LightGoldenrodYellow");
		namesById.setValue(95, "LightGray");
		namesById.setValue(96, "LightGreen");
		namesById.setValue(97, "LightPink");
		namesById.setValue(98, "LightSalmon");
		namesById.setValue(99, "LightSeaGreen");
		namesById.setValue(100, "LightSkyBlue");
		namesById.setValue(101, "LightSlateGray");
		namesById.setValue(102, "LightSteelBlue");
		namesById.setValue(103, "LightYellow");
		namesById.setValue(104, "Lime");
		namesById.setValue(105, "LimeGreen");
		namesById.setValue(106, "Linen");
		namesById.setValue(107, "Magenta");
		namesById.setValue(108, "Maroon");
		namesById.setValue(109, "MediumAquamarine");
		namesById.setValue(110, "MediumBlue");
		namesById.setValue(111, "MediumOrchid");
		namesById.setValue(112, "MediumPurple");
		namesById.setValue(113, "MediumSeaGreen");
		namesById.setValue(114, "MediumSlateBlue");
		namesById.setValue(115, "MediumSpringGreen");
		namesById.setValue(116, "MediumTurquoise");
		namesById.setValue(117, "MediumVioletRed");
		namesById.setValue(118, "MidnightBlue");
		namesById.setValue(119, "MintCream");
		namesById.setValue(120, "MistyRose");
		namesById.setValue(121, "Moccasin");
		namesById.setValue(122, "NavajoWhite");
		namesById.setValue(123, "Navy");
		namesById.setValue(124, "OldLace");
		namesById.setValue(125, "Olive");
		namesById.setValue(126, "OliveDrab");
		namesById.setValue(127, "Orange");
		namesById.setValue(128, "OrangeRed");
		namesById.setValue(129, "Orchid");
		namesById.setValue(130, "PaleGoldenrod");
		namesById.setValue(131, "PaleGreen");
		namesById.setValue(132, "PaleTurquoise");
		namesById.setValue(133, "PaleVioletRed");
		namesById.setValue(134, "PapayaWhip");
		namesById.setValue(135, "PeachPuff");
		namesById.setValue(136, "Peru");
		namesById.setValue(137, "Pink");
		namesById.setValue(138, "Plum");
		namesById.setValue(139, "PowderBlue");
		namesById.setValue(140, "Purple");
		namesById.setValue(141, "Red");
		namesById.setValue(142, "RosyBrown");
		namesById.setValue(143, "RoyalBlue");
		namesById.setValue(144, "SaddleBrown");
		namesById.setValue(145, "Salmon");
		namesById.setValue(146, "SandyBrown");
		namesById.setValue(147, "SeaGreen");
        namesById.setValue(148, "SeaShell");
		namesById.setValue(149, "Sienna");
		namesById.setValue(150, "Silver");
		namesById.setValue(151, "SkyBlue");
		namesById.setValue(152, "SlateBlue");
		namesById.setValue(153, "SlateGray");
		namesById.setValue(154, "Snow");
		namesById.setValue(155, "SpringGreen");
		namesById.setValue(156, "SteelBlue");
		namesById.setValue(157, "Tan");
		namesById.setValue(158, "Teal");
		namesById.setValue(159, "Thistle");
		namesById.setValue(160, "Tomato");
		namesById.setValue(161, "Turquoise");
		namesById.setValue(162, "Violet");
		namesById.setValue(163, "Wheat");
		namesById.setValue(164, "White");
		namesById.setValue(165, "WhiteSmoke");
		namesById.setValue(166, "Yellow");
		// Id 167 ends the range; above it, getName returns null and getArgb returns 0.
		namesById.setValue(167, "YellowGreen");
	}

	/**
	 * Populate collection of ARGB values by color id's
	 */
	private static void populateArgbValues() {
		// Transparent is the only entry with alpha 0. Its RGB bits are white, giving 0x00ffffff
		// rather than 0, which keeps 0 free as the miss value.
		argbById.put(27, 0x00ffffff);

		// From here on every value has alpha 0xff, so all the other colors are fully opaque.
		argbById.put(28, 0xfff0f8ff);
		argbById.put(29, 0xfffaebd7);
		argbById.put(30, 0xff00ffff);
		argbById.put(31, 0xff7fffd4);
		argbById.put(32, 0xfff0ffff);

		argbById.put(33, 0xfff5f5dc);
		argbById.put(34, 0xffffe4c4);
		// Black has opaque alpha with all color channels zero, so as an int it is still nonzero.
		argbById.put(35, 0xff000000);
		argbById.put(36, 0xffffebcd);
		argbById.put(37, 0xff0000ff);
		argbById.put(38, 0xff8a2be2);
		argbById.put(39, 0xffa52a2a);
		argbById.put(40, 0xffdeb887);
		argbById.put(41, 0xff5f9ea0);
		argbById.put(42, 0xff7fff00);
		argbById.put(43, 0xffd2691e);
		argbById.put(44, 0xffff7f50);
		argbById.put(45, 0xff6495ed);
		argbById.put(46, 0xfffff8dc);
		argbById.put(47, 0xffdc143c);
		// Same value as id 30 above.
		argbById.put(48, 0xff00ffff);
		argbById.put(49, 0xff00008b);
		argbById.put(50, 0xff008b8b);
		argbById.put(51, 0xffb8860b);
		argbById.put(52, 0xffa9a9a9);
		argbById.put(53, 0xff006400);
		argbById.put(54, 0xffbdb76b);
		argbById.put(55, 0xff8b008b);
		argbById.put(56, 0xff556b2f);
		argbById.put(57, 0xffff8c00);
		argbById.put(58, 0xff9932cc);
		argbById.put(59, 0xff8b0000);
		argbById.put(60, 0xffe9967a);
		argbById.put(61, 0xff8fbc8b);
		argbById.put(62, 0xff483d8b);
		argbById.put(63, 0xff2f4f4f);
		argbById.put(64, 0xff00ced1);
		argbById.put(65, 0xff9400d3);
		argbById.put(66, 0xffff1493);
		argbById.put(67, 0xff00bfff);
		argbById.put(68, 0xff696969);
		argbById.put(69, 0xff1e90ff);
		argbById.put(70, 0xffb22222);
		argbById.put(71, 0xfffffaf0);
		argbById.put(72, 0xff228b22);
		argbById.put(73, 0xffff00ff);
		argbById.put(74, 0xffdcdcdc);
		argbById.put(75, 0xfff8f8ff);
		argbById.put(76, 0xffffd700);
		argbById.put(77, 0xffdaa520);
		argbById.put(78, 0xff808080);
		argbById.put(79, 0xff008000);
		argbById.put(80, 0xffadff2f);
		argbById.put(81, 0xfff0fff0);
		argbById.put(82, 0xffff69b4);
		argbById.put(83, 0xffcd5c5c);
		argbById.put(84, 0xff4b0082);
		argbById.put(85, 0xfffffff0);
		argbById.put(86, 0xfff0e68c);
		argbById.put(87, 0xffe6e6fa);
		argbById.put(88, 0xfffff0f5);
		argbById.put(89, 0xff7cfc00);
		argbById.put(90, 0xfffffacd);
		argbById.put(91, 0xffadd8e6);
		argbById.put(92, 0xfff08080);
		argbById.put(93, 0xffe0ffff);
		argbById.put(94, 0xfffafad2);
		argbById.put(95, 0xffd3d3d3);
		argbById.put(96, 0xff90ee90);
		argbById.put(97, 0xffffb6c1);
		argbById.put(98, 0xffffa07a);
		argbById.put(99, 0xff20b2aa);
		argbById.put(100, 0xff87cefa);
		argbById.put(101, 0xff778899);
		argbById.put(102, 0xffb0c4de);
		argbById.put(103, 0xffffffe0);
		argbById.put(104, 0xff00ff00);
		argbById.put(105, 0xff32cd32);
		argbById.put(106, 0xfffaf0e6);
		// Same value as id 73 above.
		argbById.put(107, 0xffff00ff);
		argbById.put(108, 0xff800000);
		argbById.put(109, 0xff66cdaa);
		argbById.put(110, 0xff0000cd);
		argbById.put(111, 0xffba55d3);
		argbById.put(112, 0xff9370db);
		argbById.put(113, 0xff3cb371);
		argbById.put(114, 0xff7b68ee);
		argbById.put(115, 0xff00fa9a);
		argbById.put(116, 0xff48d1cc);
		argbById.put(117, 0xffc71585);
		argbById.put(118, 0xff191970);
		argbById.put(119, 0xfff5fffa);
		argbById.put(120, 0xffffe4e1);
		argbById.put(121, 0xffffe4b5);
		argbById.put(122, 0xffffdead);
		argbById.put(123, 0xff000080);
		argbById.put(124, 0xfffdf5e6);
		argbById.put(125, 0xff808000);
		argbById.put(126, 0xff6b8e23);
		argbById.put(127, 0xffffa500);
		argbById.put(128, 0xffff4500);
		argbById.put(129, 0xffda70d6);
		argbById.put(130, 0xffeee8aa);
		argbById.put(131, 0xff98fb98);
		argbById.put(132, 0xffafeeee);
		argbById.put(133, 0xffdb7093);
		argbById.put(134, 0xffffefd5);
		argbById.put(135, 0xffffdab9);
		argbById.put(136, 0xffcd853f);
		argbById.put(137, 0xffffc0cb);
		argbById.put(138, 0xffdda0dd);
		argbById.put(139, 0xffb0e0e6);
		argbById.put(140, 0xff800080);
		argbById.put(141, 0xffff0000);
		argbById.put(142, 0xffbc8f8f);
		argbById.put(143, 0xff4169e1);
		argbById.put(144, 0xff8b4513);
		argbById.put(145, 0xfffa8072);
		argbById.put(146, 0xfff4a460);
		argbById.put(147, 0xff2e8b57);
		argbById.put(148, 0xfffff5ee);
		argbById.put(149, 0xffa0522d);
		argbById.put(150, 0xffc0c0c0);
		argbById.put(151, 0xff87ceeb);
		argbById.put(152, 0xff6a5acd);
		argbById.put(153, 0xff708090);
		argbById.put(154, 0xfffffafa);
		argbById.put(155, 0xff00ff7f);
		argbById.put(156, 0xff4682b4);
		argbById.put(157, 0xffd2b48c);
		argbById.put(158, 0xff008080);
		argbById.put(159, 0xffd8bfd8);
		argbById.put(160, 0xffff6347);
		argbById.put(161, 0xff40e0d0);
		argbById.put(162, 0xffee82ee);
		argbById.put(163, 0xfff5deb3);
		// Each opaque value has its top bit set, so as a Java int it is negative; white 0xffffffff
		// is -1.
		argbById.put(164, 0xffffffff);
		argbById.put(165, 0xfff5f5f5);
		argbById.put(166, 0xffffff00);
		// The last id here, 167, is also the last name, so both tables cover the same ids.
		argbById.put(167, 0xff9acd32);

	}

	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private NamedColors() {
	}
}
