package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Group codes run 0 to 16. Each constant must carry the same value as its registered name below.
 */
final class GroupCode extends EnumBase {
	public static final int BOTTOM_LEVEL = 0;

	public static final int SIMPLE_GROUP = 1;

	/// <summary>
	/// Code for boxes.
	/// </summary>
	public static final int HBOX_GROUP = 2;

	public static final int ADJUSTED_HBOX_GROUP = 3;

	public static final int VBOX_GROUP = 4;

	/// <summary>
	/// Vertical boxes.
	/// </summary>
	public static final int VTOP_GROUP = 5;

	public static final int ALIGN_GROUP = 6;

	public static final int NO_ALIGN_GROUP = 7;

	public static final int OUTPUT_GROUP = 8;

	public static final int MATH_GROUP = 9;

	public static final int DISC_GROUP = 10;

	/// <summary>
	/// Group for inserted material.
	/// </summary>
	public static final int INSERT_GROUP = 11;

	/// <summary>
	/// Group for \vcenter in math.
	/// </summary>
	public static final int VCENTER_GROUP = 12;

	/// <summary>
	/// Contents of \mathchoice.
	/// </summary>
	public static final int MATH_CHOICE_GROUP = 13;

	/// <summary>
	/// Contents of \begingroup and \endgroup.
	/// </summary>
	public static final int SEMI_SIMPLE_GROUP = 14;

	/// <summary>
	/// Everything entered by $$.
	/// </summary>
	public static final int MATH_SHIFT_GROUP = 15;

	/// <summary>
	/// After \left.
	/// </summary>
	public static final int MATH_LEFT_GROUP = 16;

	/**
	 * Not a separate group: it equals MATH_LEFT_GROUP (16), the highest code, so valid codes are 0
	 * to MAX_GROUP_CODE inclusive.
	 */
	public static final int MAX_GROUP_CODE = 16;

	static {
		EnumBase.register(new EnumDefinition(GroupCode.class, Integer.class) {
			{
				addConstant("BottomLevel", 0L);
				addConstant("SimpleGroup", 1L);
				addConstant("HBoxGroup", 2L);
				addConstant("AdjustedHBoxGroup", 3L);
				addConstant("VBoxGroup", 4L);
				addConstant("VTopGroup", 5L);
				addConstant("AlignGroup", 6L);
				addConstant("NoAlignGroup", 7L);
				addConstant("OutputGroup", 8L);
				addConstant("MathGroup", 9L);
				addConstant("DiscGroup", 10L);
				addConstant("InsertGroup", 11L);
				addConstant("VCenterGroup", 12L);
				addConstant("MathChoiceGroup", 13L);
				addConstant("SemiSimpleGroup", 14L);
				addConstant("MathShiftGroup", 15L);
				addConstant("MathLeftGroup", 16L);
				// A second name for 16, the value already registered as MathLeftGroup.
				addConstant("MaxGroupCode", 16L);
			}
		});
	}

	private GroupCode() {
	}
}
