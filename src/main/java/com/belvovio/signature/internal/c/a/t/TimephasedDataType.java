package com.belvovio.signature.internal.c.a.t;

/**
 * Specifies the timephased data type.
*/
public final class TimephasedDataType extends com.belvovio.signature.internal.modules.shared.project.private_.ms.System.Enum {

	/**
	 Undefined value.
	*/
	public static final int Undefined = -1;
	/**
	 Assignment Remaining Work.
	*/
	public static final int AssignmentRemainingWork = 1;
	/**
	 Assignment Actual Work.
	*/
	public static final int AssignmentActualWork = 2;
	/**
	 Assignment Actual Overtime Work.
	*/
	public static final int AssignmentActualOvertimeWork = 3;
	/**
	 Assignment Baseline Work.
	*/
	public static final int AssignmentBaselineWork = 4;
	/**
	 Assignment Baseline Cost.
	*/
	public static final int AssignmentBaselineCost = 5;
	/**
	 Assignment Actual Cost.
	*/
	public static final int AssignmentActualCost = 6;
	/**
	 Resource Baseline Work.
	*/
	public static final int ResourceBaselineWork = 7;
	/**
	 Resource Baseline Cost.
	*/
	public static final int ResourceBaselineCost = 8;
	/**
	 Task Baseline Work.
	*/
	public static final int TaskBaselineWork = 9;
	/**
	 Task Baseline Cost.
	*/
	public static final int TaskBaselineCost = 10;
	/**
	 Task Percent Complete.
	*/
	public static final int TaskPercentComplete = 11;
	/**
	 Assignment Baseline1 Work.
	*/
	public static final int AssignmentBaseline1Work = 16;
	/**
	 Assignment Baseline1 Cost.
	*/
	public static final int AssignmentBaseline1Cost = 17;

	/**
	 Task Baseline1 Work.
	*/
	public static final int TaskBaseline1Work = 18;
	/**
	 Task Baseline1 Cost.
	*/
	public static final int TaskBaseline1Cost = 19;
	/**
	 Resource Baseline1 Work.
	*/
	public static final int ResourceBaseline1Work = 20;
	/**
	 Resource Baseline1 Cost.
	*/
	public static final int ResourceBaseline1Cost = 21;
	/**
	 Assignment Baseline2 Work.
	*/
	public static final int AssignmentBaseline2Work = 22;
	/**
	 Assignment Baseline2 Cost.
	*/
	public static final int AssignmentBaseline2Cost = 23;
	/**
	 Task Baseline2 Work.
	*/
	public static final int TaskBaseline2Work = 24;
	/**
	 Task Baseline2 Cost.
	*/
	public static final int TaskBaseline2Cost = 25;
	/**
	 Resource Baseline2 Work.
	*/
	public static final int ResourceBaseline2Work = 26;
	/**
	 Resource Baseline2 Cost.
	*/
	public static final int ResourceBaseline2Cost = 27;
	/**
	 Assignment Baseline3 Work.
	*/
	public static final int AssignmentBaseline3Work = 28;
	/**
	 Assignment Baseline3 Cost.
	*/
	public static final int AssignmentBaseline3Cost = 29;
	/**
	 Task Baseline3 Work.
	*/
	public static final int TaskBaseline3Work = 30;
	/**
	 Task Baseline3 Cost.
	*/
	public static final int TaskBaseline3Cost = 31;
	/**
	 Resource Baseline3 Work.
	*/
	public static final int ResourceBaseline3Work = 32;
	/**
	 Resource Baseline3 Cost.
	*/
	public static final int ResourceBaseline3Cost = 33;
	/**
	 Assignment Baseline4 Work.
	*/
	public static final int AssignmentBaseline4Work = 34;
	/**
	 Assignment Baseline4 Cost.
	*/
	public static final int AssignmentBaseline4Cost = 35;
	/**
	 Task Baseline4 Work.
	*/
	public static final int TaskBaseline4Work = 36;
	/**
	 Task Baseline4 Cost.
	*/
	public static final int TaskBaseline4Cost = 37;
	/**
	 Resource Baseline4 Work.
	*/
	public static final int ResourceBaseline4Work = 38;
	/**
	 Resource Baseline4 Cost.
	*/
	public static final int ResourceBaseline4Cost = 39;
	/**
	 Assignment Baseline5 Work.
	*/
	public static final int AssignmentBaseline5Work = 40;
	/**
	 Assignment Baseline5 Cost.
	*/
	public static final int AssignmentBaseline5Cost = 41;
	/**
	 Task Baseline5 Work.
	*/
	public static final int TaskBaseline5Work = 42;
	/**
	 Task Baseline5 Cost.
	*/
	public static final int TaskBaseline5Cost = 43;
	/**
	 Resource Baseline5 Work.
	*/
	public static final int ResourceBaseline5Work = 44;
	/**
	 Resource Baseline5 Cost.
	*/
	public static final int ResourceBaseline5Cost = 45;
	/**
	 Assignment Baseline6 Work.
	*/
	public static final int AssignmentBaseline6Work = 46;
	/**
	 Assignment Baseline6 Cost.
	*/
	public static final int AssignmentBaseline6Cost = 47;
	/**
	 Task Baseline6 Work.
	*/
	public static final int TaskBaseline6Work = 48;
	/**
	 Task Baseline6 Cost.
	*/
	public static final int TaskBaseline6Cost = 49;
	/**
	 Resource Baseline6 Work.
	*/
	public static final int ResourceBaseline6Work = 50;
	/**
	 Resource Baseline6 Cost.
	*/
	public static final int ResourceBaseline6Cost = 51;
	/**
	 Assignment Baseline7 Work.
	*/
	public static final int AssignmentBaseline7Work = 52;
	/**
	 Assignment Baseline7 Cost.
	*/
	public static final int AssignmentBaseline7Cost = 53;
	/**
	 Task Baseline7 Work.
	*/
	public static final int TaskBaseline7Work = 54;
	/**
	 Task Baseline7 Cost.
	*/
	public static final int TaskBaseline7Cost = 55;
	/**
	 Resource Baseline7 Work.
	*/
	public static final int ResourceBaseline7Work = 56;
	/**
	 Resource Baseline7 Cost.
	*/
	public static final int ResourceBaseline7Cost = 57;
	/**
	 Assignment Baseline8 Work.
	*/
	public static final int AssignmentBaseline8Work = 58;
	/**
	 Assignment Baseline8 Cost.
	*/
	public static final int AssignmentBaseline8Cost = 59;
	/**
	 Task Baseline8 Work.
	*/
	public static final int TaskBaseline8Work = 60;
	/**
	 Task Baseline8 Cost.
	*/
	public static final int TaskBaseline8Cost = 61;
	/**
	 Resource Baseline8 Work.
	*/
	public static final int ResourceBaseline8Work = 62;
	/**
	 Resource Baseline8 Cost.
	*/
	public static final int ResourceBaseline8Cost = 63;
	/**
	 Assignment Baseline9 Work.
	*/
	public static final int AssignmentBaseline9Work = 64;
	/**
	 Assignment Baseline9 Cost.
	*/
	public static final int AssignmentBaseline9Cost = 65;
	/**
	 Task Baseline9 Work.
	*/
	public static final int TaskBaseline9Work = 66;
	/**
	 Task Baseline9 Cost.
	*/
	public static final int TaskBaseline9Cost = 67;
	/**
	 Resource Baseline9 Work.
	*/
	public static final int ResourceBaseline9Work = 68;
	/**
	 Resource Baseline9 Cost.
	*/
	public static final int ResourceBaseline9Cost = 69;
	/**
	 Assignment Baseline10 Work.
	*/
	public static final int AssignmentBaseline10Work = 70;
	/**
	 Assignment Baseline10 Cost.
	*/
	public static final int AssignmentBaseline10Cost = 71;
	/**
	 Task Baseline10 Work.
	*/
	public static final int TaskBaseline10Work = 72;
	/**
	 Task Baseline10 Cost.
	*/
	public static final int TaskBaseline10Cost = 73;
	/**
	 Resource Baseline10 Work.
	*/
	public static final int ResourceBaseline10Work = 74;
	/**
	 Resource Baseline10 Cost.
	*/
	public static final int ResourceBaseline10Cost = 75;
	/**
	 Physical Percent Complete.
	*/
	public static final int PhysicalPercentComplete = 76;
	/**
	 Task Work.
	*/
	public static final int TaskWork = 77;
	/**
	 Task Cost.
	*/
	public static final int TaskCost = 78;
	/**
	 Resource Work.
	*/
	public static final int ResourceWork = 79;
	/**
	 Resource Cost.
	*/
	public static final int ResourceCost = 80;
	/**
	 Assignment Work.
	*/
	public static final int AssignmentWork = 81;
	/**
	 Assignment Cost.
	*/
	public static final int AssignmentCost = 82;
	

	private TimephasedDataType() {

	}

	// Registers the name of each value with the enum lookup.
	static {
		com.belvovio.signature.internal.modules.shared.project.private_.ms.System.Enum.register(new com.belvovio.signature.internal.modules.shared.project.private_.ms.System.Enum.Registration(TimephasedDataType.class, Integer.class) {
				{
					addValue(StringDecoder.decode(new byte[] {}), -1L);
					addValue(StringDecoder.decode(new byte[] {}), 1L);
					addValue(StringDecoder.decode(new byte[] {}), 2L);
					addValue(StringDecoder.decode(new byte[] {}), 3L);
					addValue(StringDecoder.decode(new byte[] {}), 4L);
					addValue(StringDecoder.decode(new byte[] {}), 5L);
					addValue(StringDecoder.decode(new byte[] {}), 6L);
					addValue(StringDecoder.decode(new byte[] {}), 7L);
					addValue(StringDecoder.decode(new byte[] {}), 8L);
					addValue(StringDecoder.decode(new byte[] {}), 9L);
					addValue(StringDecoder.decode(new byte[] {}), 10L);
					addValue(StringDecoder.decode(new byte[] {}), 11L);
					addValue(StringDecoder.decode(new byte[] {}), 16L);
					addValue(StringDecoder.decode(new byte[] {}), 17L);
					addValue(StringDecoder.decode(new byte[] {}), 18L);
					addValue(StringDecoder.decode(new byte[] {}), 19L);
					addValue(StringDecoder.decode(new byte[] {}), 20L);
					addValue(StringDecoder.decode(new byte[] {}), 21L);
					addValue(StringDecoder.decode(new byte[] {}), 22L);
					addValue(StringDecoder.decode(new byte[] {}), 23L);
					addValue(StringDecoder.decode(new byte[] {}), 24L);
					addValue(StringDecoder.decode(new byte[] {}), 25L);
					addValue(StringDecoder.decode(new byte[] {}), 26L);
					addValue(StringDecoder.decode(new byte[] {}), 27L);
					addValue(StringDecoder.decode(new byte[] {}), 28L);
					addValue(StringDecoder.decode(new byte[] {}), 29L);
					addValue(StringDecoder.decode(new byte[] {}), 30L);
					addValue(StringDecoder.decode(new byte[] {}), 31L);
					addValue(StringDecoder.decode(new byte[] {}), 32L);
					addValue(StringDecoder.decode(new byte[] {}), 33L);
					addValue(StringDecoder.decode(new byte[] {}), 34L);
					addValue(StringDecoder.decode(new byte[] {}), 35L);
					addValue(StringDecoder.decode(new byte[] {}), 36L);
					addValue(StringDecoder.decode(new byte[] {}), 37L);
					addValue(StringDecoder.decode(new byte[] {}), 38L);
					addValue(StringDecoder.decode(new byte[] {}), 39L);
					addValue(StringDecoder.decode(new byte[] {}), 40L);
					addValue(StringDecoder.decode(new byte[] {}), 41L);
					addValue(StringDecoder.decode(new byte[] {}), 42L);
					addValue(StringDecoder.decode(new byte[] {}), 43L);
					addValue(StringDecoder.decode(new byte[] {}), 44L);
					addValue(StringDecoder.decode(new byte[] {}), 45L);
					addValue(StringDecoder.decode(new byte[] {}), 46L);
					addValue(StringDecoder.decode(new byte[] {}), 47L);
					addValue(StringDecoder.decode(new byte[] {}), 48L);
					addValue(StringDecoder.decode(new byte[] {}), 49L);
					addValue(StringDecoder.decode(new byte[] {}), 50L);
					addValue(StringDecoder.decode(new byte[] {}), 51L);
					addValue(StringDecoder.decode(new byte[] {}), 52L);
					addValue(StringDecoder.decode(new byte[] {}), 53L);
					addValue(StringDecoder.decode(new byte[] {}), 54L);
					addValue(StringDecoder.decode(new byte[] {}), 55L);
					addValue(StringDecoder.decode(new byte[] {}), 56L);
					addValue(StringDecoder.decode(new byte[] {}), 57L);
					addValue(StringDecoder.decode(new byte[] {}), 58L);
					addValue(StringDecoder.decode(new byte[] {}), 59L);
					addValue(StringDecoder.decode(new byte[] {}), 60L);
					addValue(StringDecoder.decode(new byte[] {}), 61L);
					addValue(StringDecoder.decode(new byte[] {}), 62L);
					addValue(StringDecoder.decode(new byte[] {}), 63L);
					addValue(StringDecoder.decode(new byte[] {}), 64L);
					addValue(StringDecoder.decode(new byte[] {}), 65L);
					addValue(StringDecoder.decode(new byte[] {}), 66L);
					addValue(StringDecoder.decode(new byte[] {}), 67L);
					addValue(StringDecoder.decode(new byte[] {}), 68L);
					addValue(StringDecoder.decode(new byte[] {}), 69L);
					addValue(StringDecoder.decode(new byte[] {}), 70L);
					addValue(StringDecoder.decode(new byte[] {}), 71L);
					addValue(StringDecoder.decode(new byte[] {}), 72L);
					addValue(StringDecoder.decode(new byte[] {}), 73L);
					addValue(StringDecoder.decode(new byte[] {}), 74L);
					addValue(StringDecoder.decode(new byte[] {}), 75L);
					addValue(StringDecoder.decode(new byte[] {}), 76L);
					addValue(StringDecoder.decode(new byte[] {}), 77L);
					addValue(StringDecoder.decode(new byte[] {}), 78L);
					addValue(StringDecoder.decode(new byte[] {}), 79L);
					addValue(StringDecoder.decode(new byte[] {}), 80L);
					addValue(StringDecoder.decode(new byte[] {}), 81L);
					addValue(StringDecoder.decode(new byte[] {}), 82L);
				}
			});
	}
}
