/*
 * Builds one shared attribute table at class load and exposes it through typed instance getters
 * and a static lookup by integer key. The static block writes each value through setValue on the
 * singleton, so anything read from DefaultStyle reflects the literals and converted measurements
 * below. The getters read their keys through getValueOrDefault and cast the result, so each one
 * relies on the block having stored a value of the matching boxed type. getDefaultAttributes hands
 * back the same singleton, which ties the inherited lookup hook to this table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

// Holds the default value for every attribute key; used as the fallback when an attribute is not set.
class DefaultStyle extends InheritableAttributes 
{
	/**
	 * Created by its field initializer before the static block runs, because Java runs static
	 * initializers in textual order. The block below writes into this object, so it depends on
	 * this declaration staying above it.
	 */
	private static DefaultStyle instance = new DefaultStyle();
	
	/**
	 * Runs once, when the class is initialized, before any getter or getValue call can read a
	 * value. The Java type of each literal decides what object lands under the key when it is
	 * passed as an Object: true and false become Boolean, int literals become Integer and 0.0d
	 * becomes Double. Strings, colors, borders and null are passed as objects. The getters' casts
	 * depend on these types.
	 */
	static
	{
		instance.setValue(4, 0);
		instance.setValue(119, false);
		instance.setValue(120, false);
		instance.setValue(121, false);
		instance.setValue(122, false);
		instance.setValue(123, false);
		instance.setValue(124, false);
		instance.setValue(125, false);
		instance.setValue(126, false);
		instance.setValue(127, false);
		instance.setValue(128, 0);
		// These lengths are written as point values and converted through ObjectUtil, so the
		// stored number is whatever pointsToTwips returns for 7.2 and 3.6, not those decimals.
		// Other keys use pointsToEmu or toEighthPoints, so the keys in this table do not share one
		// unit.
		instance.setValue(129, ObjectUtil.pointsToTwips(7.2d));
		instance.setValue(131, ObjectUtil.pointsToTwips(7.2d));
		instance.setValue(130, ObjectUtil.pointsToTwips(3.6d));
		instance.setValue(132, ObjectUtil.pointsToTwips(3.6d));
		instance.setValue(133, 0);
		instance.setValue(134, 0);
		instance.setValue(135, 0);
		instance.setValue(136, 0);
		instance.setValue(137, 0);
		instance.setValue(138, 0);
		instance.setValue(187, true);
		instance.setValue(188, false);
		instance.setValue(189, false);
		instance.setValue(190, false);
		instance.setValue(191, false);
		// Keys 192 and 193 store an empty String, while other keys such as 325 and 326 explicitly
		// store null. A caller of getValue must therefore expect either form, depending on the
		// key.
		instance.setValue(192, "");
		instance.setValue(193, "");
		instance.setValue(194, 1);
		instance.setValue(195, ObjectUtil.pointsToEmu(36d));
		instance.setValue(196, ObjectUtil.pointsToEmu(1d));
		instance.setValue(197, "Arial");
		instance.setValue(240, false);
		instance.setValue(241, false);
		instance.setValue(242, false);
		instance.setValue(243, false);
		instance.setValue(244, false);
		instance.setValue(245, false);
		instance.setValue(246, false);
		instance.setValue(247, false);
		instance.setValue(248, false);
		instance.setValue(249, false);
		instance.setValue(250, false);
		instance.setValue(251, false);
		instance.setValue(252, false);
		instance.setValue(253, false);
		instance.setValue(254, false);
		instance.setValue(255, false);
		instance.setValue(256, 0);
		instance.setValue(257, 0);
		instance.setValue(258, 0);
		instance.setValue(259, 0);
		instance.setValue(261, 0);
		instance.setValue(260, 0);
		instance.setValue(404, 0);
		instance.setValue(402, 0);
		instance.setValue(401, 0);
		instance.setValue(403, 0);
		instance.setValue(391, "");
		// Colors are stored as Color2 objects. Some are shared named constants such as BLACK,
		// WHITE and AUTO, and others are new instances built from three integer components, as at
		// keys 513 and 514.
		instance.setValue(263, Color2.BLACK);
		instance.setValue(264, ObjectUtil.pointsToEmu(1d));
		instance.setValue(265, 0);
		instance.setValue(266, 0);
		instance.setValue(316, false);
		instance.setValue(317, false);
		instance.setValue(318, false);
		instance.setValue(319, false);
		instance.setValue(325, null);
		instance.setValue(326, null);
		instance.setValue(327, 0);
		instance.setValue(328, 0);
		instance.setValue(329, 0);
		instance.setValue(330, 0);
		instance.setValue(331, 0);
		instance.setValue(332, 0);
		instance.setValue(333, 0);
		instance.setValue(334, 0);
		instance.setValue(335, 0);
		instance.setValue(336, 0);
		instance.setValue(337, null);
		instance.setValue(338, null);
		instance.setValue(339, 0);
		instance.setValue(340, 0);
		instance.setValue(341, null);
		instance.setValue(342, null);
		instance.setValue(343, null);
		instance.setValue(344, 0);
		instance.setValue(378, true);
		instance.setValue(379, true);
		instance.setValue(380, true);
		instance.setValue(381, false);
		instance.setValue(382, false);
		instance.setValue(383, true);
		instance.setValue(384, 0);
		instance.setValue(385, Color2.WHITE);
		instance.setValue(386, ObjectUtil.pointsToEmu(1d));
		instance.setValue(387, Color2.WHITE);
		instance.setValue(388, ObjectUtil.pointsToEmu(1d));
		instance.setValue(395, 0);
		instance.setValue(396, 0);
		instance.setValue(397, 0);
		instance.setValue(398, 0);
		instance.setValue(399, 0);
		instance.setValue(400, 0);
		
		instance.setValue(405, 0);
		instance.setValue(406, 0);
		instance.setValue(407, null);
		instance.setValue(408, 0);
		instance.setValue(409, 0);
		instance.setValue(410, 0);
		instance.setValue(411, 0);
		instance.setValue(441, false);
		instance.setValue(442, false);
		instance.setValue(443, true);
		instance.setValue(444, true);
		instance.setValue(445, true);
		instance.setValue(446, false);
		instance.setValue(447, false);
		instance.setValue(448, Color2.AUTO);
		instance.setValue(449, ObjectUtil.pointsToEmu(1d));
		instance.setValue(450, Color2.WHITE);
		instance.setValue(452, 0);
		instance.setValue(458, 0);
		instance.setValue(459, 9525);
		instance.setValue(461, 0);
		instance.setValue(462, 0);
		instance.setValue(463, null);
		instance.setValue(464, 0);
		instance.setValue(465, 0);
		instance.setValue(466, 1);
		instance.setValue(467, 1);
		instance.setValue(468, 1);
		instance.setValue(469, 1);
		instance.setValue(470, 2);
		instance.setValue(471, 2);
		instance.setValue(507, false);
		instance.setValue(508, true);
		instance.setValue(509, true);
		instance.setValue(510, true);
		instance.setValue(511, false);
		instance.setValue(505, false);
		instance.setValue(512, 0);
		instance.setValue(513, new Color2(128, 128, 128));
		instance.setValue(514, new Color2(203, 203, 203));
		instance.setValue(516, ObjectUtil.pointsToEmu(1d));
		instance.setValue(517, 25400);
		instance.setValue(518, 25400);
		instance.setValue(519, 0);
		instance.setValue(520, 0);
		instance.setValue(521, ObjectUtil.pointsToEmu(1d));
		instance.setValue(522, 0);
		instance.setValue(523, 0);
		instance.setValue(524, ObjectUtil.pointsToEmu(1d));
		instance.setValue(525, 0);
		instance.setValue(526, 0);
		instance.setValue(527, 256);
		instance.setValue(528, 0);
		instance.setValue(529, 0);
		instance.setValue(574, false);
		instance.setValue(575, false);
		instance.setValue(576, 1);
		instance.setValue(577, 0);
		instance.setValue(578, 0);
		// Many integer defaults like these are written directly, without an ObjectUtil conversion,
		// so their unit is fixed only by whatever code reads the key.
		instance.setValue(579, 65536);
		instance.setValue(580, 0);
		instance.setValue(581, 0);
		instance.setValue(582, 65536);
		instance.setValue(583, 0);
		instance.setValue(584, 0);
		instance.setValue(585, 256);
		instance.setValue(586, 32768);
		instance.setValue(587, 32768);
		instance.setValue(639, false);
		instance.setValue(640, 0);
		instance.setValue(641, 65536);
		instance.setValue(642, 5);
		instance.setValue(643, 12700);
		instance.setValue(644, 0);
		instance.setValue(645, 457200);
		instance.setValue(646, 0);
		instance.setValue(647, Color2.BLACK);
		instance.setValue(648, Color2.BLACK);
		instance.setValue(700, false);
		instance.setValue(701, false);
		instance.setValue(702, false);
		instance.setValue(703, true);
		
		instance.setValue(704, 0);
		instance.setValue(705, 0);
		instance.setValue(706, 100);
		instance.setValue(707, 0);
		instance.setValue(708, 0);
		instance.setValue(709, 0);
		instance.setValue(710, 0);
		instance.setValue(711, 0);
		instance.setValue(712, 0);
		instance.setValue(713, 0);
		instance.setValue(714, 30000);
		instance.setValue(715, 1250000);
		instance.setValue(716, -1250000);
		instance.setValue(717, 9000000);
		instance.setValue(718, 32768);
		instance.setValue(719, -32768);
		instance.setValue(720, -8847360);
		instance.setValue(721, 50);
		instance.setValue(722, 20000);
		instance.setValue(723, 50000);
		instance.setValue(724, 0);
		instance.setValue(725, 10000);
		instance.setValue(726, 38000);
		instance.setValue(727, -50000);
		instance.setValue(728, 0);
		instance.setValue(729, 10000);
		instance.setValue(730, 38000);
		instance.setValue(763, true);
		instance.setValue(764, false);
		instance.setValue(765, true);
		instance.setValue(766, true);
		instance.setValue(767, false);
		
		instance.setValue(771, 3);
		instance.setValue(772, 1);
		instance.setValue(773, 1);
		instance.setValue(774, 1);
		instance.setValue(777, 0);
		instance.setValue(778, 0);
		instance.setValue(826, false);
		instance.setValue(827, false);
		instance.setValue(828, false);
		instance.setValue(830, false);
		instance.setValue(832, 3);
		// toEighthPoints is given whole numbers here (6 and 9), while pointsToTwips and
		// pointsToEmu receive doubles. Keys 833, 836, 900 and 902 hold its results.
		instance.setValue(833, ObjectUtil.toEighthPoints(6));
		instance.setValue(834, 0);
		instance.setValue(835, 3);
		instance.setValue(836, ObjectUtil.toEighthPoints(9));
		instance.setValue(837, 0);
		
		instance.setValue(889, false);
		instance.setValue(890, false);
		instance.setValue(891, true);
		instance.setValue(892, false);
		instance.setValue(893, false);
		instance.setValue(894, false);
		instance.setValue(895, false);
		instance.setValue(896, "");
		instance.setValue(897, "");
		instance.setValue(4157, "");
		instance.setValue(898, "");
		instance.setValue(899, null);
		instance.setValue(900, ObjectUtil.toEighthPoints(9));
		instance.setValue(901, 0);
		instance.setValue(902, ObjectUtil.toEighthPoints(9));
		instance.setValue(903, 0);
		instance.setValue(909, "");
		instance.setValue(910, "");
		instance.setValue(911, 0);
		instance.setValue(913, 0);
		instance.setValue(912, 2);
		instance.setValue(914, 2);
		instance.setValue(915, 1000);
		instance.setValue(916, 0);
		instance.setValue(919, "");
		instance.setValue(944, true);
		instance.setValue(945, false);
		instance.setValue(946, false);
		instance.setValue(947, false);
		instance.setValue(948, false);
		instance.setValue(950, true);
		instance.setValue(951, false);
		instance.setValue(952, false);
		instance.setValue(953, false);
		instance.setValue(954, false);
		instance.setValue(955, false);
		instance.setValue(956, false);
		instance.setValue(957, false);
		instance.setValue(958, false);
		instance.setValue(959, true);

		instance.setValue(1280, -1);
		instance.setValue(1281, 0);
		instance.setValue(1284, null);
		instance.setValue(1285, ObjectUtil.pointsToEmu(1d));
		instance.setValue(1286, ObjectUtil.pointsToEmu(1d));
		instance.setValue(1287, 12);
		instance.setValue(1288, null);
		instance.setValue(1289, ObjectUtil.pointsToEmu(1d));
		
		instance.setValue(1340, false);
		instance.setValue(1341, false);
		instance.setValue(1342, false);
		instance.setValue(1343, false);		

		instance.setValue(4096, 0);
		instance.setValue(4097, 3);
		instance.setValue(4098, 0);

		instance.setValue(4099, false);
		
		instance.setValue(4125, 0);
		instance.setValue(4126, 0);
		instance.setValue(4127, 21600);
		instance.setValue(4128, 21600);

		instance.setValue(4102, null);
		instance.setValue(4103, "");
		instance.setValue(4104, "");
		// Each of the four keys 4106 to 4109 receives its own new Border, so the value under one
		// key is a different object from the values under the other three.
		instance.setValue(4106, new Border());
		instance.setValue(4107, new Border());
		instance.setValue(4108, new Border());
		instance.setValue(4109, new Border());
		instance.setValue(4111, null);
		instance.setValue(4110, null);
		instance.setValue(4112, null);
		instance.setValue(4113, "");
		instance.setValue(4114, "");
		instance.setValue(4115, "");
		instance.setValue(4116, false);
		instance.setValue(4117, false);
		instance.setValue(4118, 0);
		instance.setValue(4119, 0);
		instance.setValue(4120, "");
		instance.setValue(4121, 255);
		instance.setValue(4122, 255);
		instance.setValue(4124, 0);


		// These four keys hold 0.0d so that the stored objects are Double. getLeft and getTop cast
		// keys 4129 and 4130 with (double), which unboxes only a Double, so an Integer stored here
		// would make those casts throw ClassCastException.
		instance.setValue(4129, 0.0d);
		instance.setValue(4130, 0.0d);
		instance.setValue(4131, 0.0d);
		instance.setValue(4132, 0.0d);
		
		instance.setValue(1986, 0);
		instance.setValue(1987, 0);
		instance.setValue(1984, 0);
		instance.setValue(1985, 0);
		instance.setValue(1988, 1);
		instance.setValue(1989, 1);
		
		instance.setValue(4154, 0);
		instance.setValue(4155, 0);

		instance.setValue(1855, false);
		instance.setValue(4146, 0);
		instance.setValue(4143, 0);
		instance.setValue(4145, 0);
		instance.setValue(4144, 0);
		
		instance.setValue(1927, null);
		instance.setValue(1981, false);
		instance.setValue(1921, null);
		instance.setValue(1983, false);
		instance.setValue(1922, null);
		instance.setValue(1980, true);
		instance.setValue(1926, null);
		instance.setValue(1982, false);
		instance.setValue(1928, null);
		instance.setValue(1923, null);
		instance.setValue(1924, null);
		instance.setValue(1925, null);
		instance.setValue(4160, 0.0d);
		instance.setValue(4161, 0.0d);		
	}
	
	/**
	 * Reads key 944, which the block sets to true. The cast to boolean unboxes the stored Boolean,
	 * so a null or non-Boolean value under this key would throw at this line rather than return
	 * false.
	 */
	final boolean isLockAnchor()
	{
		return (boolean)getValueOrDefault(944);
	}
	
	/**
	 * Reads key 954, which the block sets to false, so with the default table this returns false.
	 */
	final boolean getBehindText() 
	{
		return (boolean)getValueOrDefault(954);
	}
	
	/**
	 * Reads key 4154, which the block sets to 0; the int cast requires an Integer under that key.
	 */
	final int getZOrder()
	{
		return (int)getValueOrDefault(4154);
	}
	
	/**
	 * Reads key 4097, which the block sets to 3; isInline compares this result against 0.
	 */
	final int getWrapType()
	{
		return (int)getValueOrDefault(4097);
	}
	
	/**
	 * Reads key 4098, set to 0 in the block.
	 */
	final int getWrapSide()
	{
		return (int)getValueOrDefault(4098);
	}
	
	/**
	 * The four placement getters read keys 911, 913, 912 and 914, whose defaults are 0, 0, 2 and
	 * 2. Keys 912 and 914 feed the relative-position getters, not the alignment ones, so the
	 * alignment getters return 0 and the relative ones return 2 with the default table.
	 */
	final int getHorizontalAlignment()
	{
		return (int)getValueOrDefault(911);
	}

	final int getVerticalAlignment()
	{
		return (int)getValueOrDefault(913);
	}

	final int getRelativeHorizontalPosition()
	{
		return (int)getValueOrDefault(912);
	}

	final int getRelativeVerticalPosition()
	{
		return (int)getValueOrDefault(914);
	}
	
	/**
	 * Reads key 4129, and getTop reads 4130. Both are 0.0d by default, so with the default table
	 * each returns 0.0.
	 */
	final double getLeft()
	{
		return (double)getValueOrDefault(4129);
	}

	final double getTop()
	{
		return (double)getValueOrDefault(4130);
	}

	
	/**
	 * Compares the wrap type with 0. With the default table, key 4097 holds 3, so getWrapType
	 * returns 3 and this returns false. It returns true only when the value read for that key is
	 * 0.
	 */
	final boolean isInline()
	{
		return getWrapType() == 0;
	}

	/**
	 * Returns the singleton itself rather than a separate object. The inherited lookup hook on a
	 * DefaultStyle therefore leads back to the table this class filled, with no further object
	 * beyond it.
	 */
	@Override
	protected final InheritableAttributes getDefaultAttributes()
	{
		return instance;
	}

	/**
	 * Static shortcut that reads a key from the shared instance without handing out the object.
	 * The result is a plain Object, so the caller must cast it to the type the static block
	 * stored. Because the block stores null under keys such as 1927 and 4102, callers should be
	 * ready for a null result.
	 */
	static Object getValue(int id)
	{
		return instance.getValueOrDefault(id);
	}
}
