package com.belvovio.signature.internal.c.a.t;

/**
 * Specifies the additional information to appear in the columns of a view.
 */
public final class ResourceUsageViewField extends com.belvovio.signature.internal.c.a.t.private_.ms.System.aa
{
    /**
     * Undefined field.
     */
    public static final int Undefined = -1;

    /**
     * Resource work.
     */
    public static final int Work = 0;

    /**
     * Resource overtime work.
     */
    public static final int OvertimeWork = 1;

    /**
     * Actual work.
     */
    public static final int ActualWork = 2;

    /**
     * Actual overtime work.
     */
    public static final int ActualOvertimeWork = 3;

    /**
     * Cumulative work.
     */
    public static final int CumulativeWork = 4;

    /**
     * Baseline work.
     */
    public static final int BaselineWork = 5;

    /**
     * Overallocation.
     */
    public static final int Overallocation = 6;

    /**
     * Percent allocation.
     */
    public static final int PercentAllocation = 7;

    /**
     * Peak units.
     */
    public static final int PeakUnits = 8;

    /**
     * Cost.
     */
    public static final int Cost = 9;

    /**
     * Actual cost.
     */
    public static final int ActualCost = 10;

    /**
     * Baseline cost.
     */
    public static final int BaselineCost = 11;

    /**
     * Cumulative cost.
     */
    public static final int CumulativeCost = 12;

    /**
     * Budget cost work scheduled (BCWS).
     */
    public static final int BCWS = 13;

    /**
     * Budgeted cost work performed (BCWP).
     */
    public static final int BCWP = 14;

    /**
     * Actual cost work performed (ACWP).
     */
    public static final int ACWP = 15;

    /**
     * Schedule variance (SV).
     */
    public static final int SV = 16;

    /**
     * Cost variance (CV).
     */
    public static final int CV = 17;

    /**
     * Regular work.
     */
    public static final int RegularWork = 18;

    /**
     * Remaining availability.
     */
    public static final int RemainingAvailability = 19;

    /**
     * Unit availability.
     */
    public static final int UnitAvailability = 20;

    /**
     * Work availability.
     */
    public static final int WorkAvailability = 21;

    /**
     * Baseline 1 work.
     */
    public static final int Baseline1Work = 22;

    /**
     * Baseline 1 cost.
     */
    public static final int Baseline1Cost = 23;

    /**
     * Baseline 2 work.
     */
    public static final int Baseline2Work = 24;

    /**
     * Baseline 2 cost.
     */
    public static final int Baseline2Cost = 25;

    /**
     * Baseline 3 work.
     */
    public static final int Baseline3Work = 26;

    /**
     * Baseline 3 cost.
     */
    public static final int Baseline3Cost = 27;

    /**
     * Baseline 4 work.
     */
    public static final int Baseline4Work = 28;

    /**
     * Baseline 4 cost.
     */
    public static final int Baseline4Cost = 29;

    /**
     * Baseline 5 work.
     */
    public static final int Baseline5Work = 30;

    /**
     * Baseline 5 cost.
     */
    public static final int Baseline5Cost = 31;

    /**
     * Baseline 6 work.
     */
    public static final int Baseline6Work = 32;

    /**
     * Baseline 6 cost.
     */
    public static final int Baseline6Cost = 33;

    /**
     * Baseline 7 work.
     */
    public static final int Baseline7Work = 34;

    /**
     * Baseline 7 cost.
     */
    public static final int Baseline7Cost = 35;

    /**
     * Baseline 8 work.
     */
    public static final int Baseline8Work = 36;

    /**
     * Baseline 8 cost.
     */
    public static final int Baseline8Cost = 37;

    /**
     * Baseline 9 work.
     */
    public static final int Baseline9Work = 38;

    /**
     * Baseline 9 cost.
     */
    public static final int Baseline9Cost = 39;

    /**
     * Baseline 10 work.
     */
    public static final int Baseline10Work = 40;

    /**
     * Baseline 10 cost.
     */
    public static final int Baseline10Cost = 41;

    /**
     * Budget work.
     */
    public static final int BudgetWork = 42;

    /**
     * Budget cost.
     */
    public static final int BudgetCost = 43;

    /**
     * Baseline budget work.
     */
    public static final int BaselineBudgetWork = 44;

    /**
     * Baseline budget cost.
     */
    public static final int BaselineBudgetCost = 45;

    /**
     * Baseline 1 budget work.
     */
    public static final int Baseline1BudgetWork = 46;

    /**
     * Baseline 1 budget cost.
     */
    public static final int Baseline1BudgetCost = 47;

    /**
     * Baseline 2 budget work.
     */
    public static final int Baseline2BudgetWork = 48;

    /**
     * Baseline 2 budget cost.
     */
    public static final int Baseline2BudgetCost = 49;

    /**
     * Baseline 3 budget work.
     */
    public static final int Baseline3BudgetWork = 50;

    /**
     * Baseline 3 budget cost.
     */
    public static final int Baseline3BudgetCost = 51;

    /**
     * Baseline 4 budget work.
     */
    public static final int Baseline4BudgetWork = 52;

    /**
     * Baseline 4 budget cost.
     */
    public static final int Baseline4BudgetCost = 53;

    /**
     * Baseline 5 budget work.
     */
    public static final int Baseline5BudgetWork = 54;

    /**
     * Baseline 5 budget cost.
     */
    public static final int Baseline5BudgetCost = 55;

    /**
     * Baseline 6 budget work.
     */
    public static final int Baseline6BudgetWork = 56;

    /**
     * Baseline 6 budget cost.
     */
    public static final int Baseline6BudgetCost = 57;

    /**
     * Baseline 7 budget work.
     */
    public static final int Baseline7BudgetWork = 58;

    /**
     * Baseline 7 budget cost.
     */
    public static final int Baseline7BudgetCost = 59;

    /**
     * Baseline 8 budget work.
     */
    public static final int Baseline8BudgetWork = 60;

    /**
     * Baseline 8 budget cost.
     */
    public static final int Baseline8BudgetCost = 61;

    /**
     * Baseline 9 budget work.
     */
    public static final int Baseline9BudgetWork = 62;

    /**
     * Baseline 9 budget cost.
     */
    public static final int Baseline9BudgetCost = 63;

    /**
     * Baseline 10 budget work.
     */
    public static final int Baseline10BudgetWork = 64;

    /**
     * Baseline 10 budget cost.
     */
    public static final int Baseline10BudgetCost = 65;

    /**
     * All resource rows.
     */
    public static final int AllResourceRows = 66;

    /**
     * All assignment rows.
     */
    public static final int AllAssignmentRows = 67;

    static
    {
        register(new e(ResourceUsageViewField.class, Integer.class)
        {
            {
                a(die.a(new byte[]{}), -1L);
                a(die.a(new byte[]{}), 0L);
                a(die.a(new byte[]{}), 1L);
                a(die.a(new byte[]{}), 2L);
                a(die.a(new byte[]{}), 3L);
                a(die.a(new byte[]{}), 4L);
                a(die.a(new byte[]{}), 5L);
                a(die.a(new byte[]{}), 6L);
                a(die.a(new byte[]{}), 7L);
                a(die.a(new byte[]{}), 8L);
                a(die.a(new byte[]{}), 9L);
                a(die.a(new byte[]{}), 10L);
                a(die.a(new byte[]{}), 11L);
                a(die.a(new byte[]{}), 12L);
                a(die.a(new byte[]{}), 13L);
                a(die.a(new byte[]{}), 14L);
                a(die.a(new byte[]{}), 15L);
                a(die.a(new byte[]{}), 16L);
                a(die.a(new byte[]{}), 17L);
                a(die.a(new byte[]{}), 18L);
                a(die.a(new byte[]{}), 19L);
                a(die.a(new byte[]{}), 20L);
                a(die.a(new byte[]{}), 21L);
                a(die.a(new byte[]{}), 22L);
                a(die.a(new byte[]{}), 23L);
                a(die.a(new byte[]{}), 24L);
                a(die.a(new byte[]{}), 25L);
                a(die.a(new byte[]{}), 26L);
                a(die.a(new byte[]{}), 27L);
                a(die.a(new byte[]{}), 28L);
                a(die.a(new byte[]{}), 29L);
                a(die.a(new byte[]{}), 30L);
                a(die.a(new byte[]{}), 31L);
                a(die.a(new byte[]{}), 32L);
                a(die.a(new byte[]{}), 33L);
                a(die.a(new byte[]{}), 34L);
                a(die.a(new byte[]{}), 35L);
                a(die.a(new byte[]{}), 36L);
                a(die.a(new byte[]{}), 37L);
                a(die.a(new byte[]{}), 38L);
                a(die.a(new byte[]{}), 39L);
                a(die.a(new byte[]{}), 40L);
                a(die.a(new byte[]{}), 41L);
                a(die.a(new byte[]{}), 42L);
                a(die.a(new byte[]{}), 43L);
                a(die.a(new byte[]{}), 44L);
                a(die.a(new byte[]{}), 45L);
                a(die.a(new byte[]{}), 46L);
                a(die.a(new byte[]{}), 47L);
                a(die.a(new byte[]{}), 48L);
                a(die.a(new byte[]{}), 49L);
                a(die.a(new byte[]{}), 50L);
                a(die.a(new byte[]{}), 51L);
                a(die.a(new byte[]{}), 52L);
                a(die.a(new byte[]{}), 53L);
                a(die.a(new byte[]{}), 54L);
                a(die.a(new byte[]{}), 55L);
                a(die.a(new byte[]{}), 56L);
                a(die.a(new byte[]{}), 57L);
                a(die.a(new byte[]{}), 58L);
                a(die.a(new byte[]{}), 59L);
                a(die.a(new byte[]{}), 60L);
                a(die.a(new byte[]{}), 61L);
                a(die.a(new byte[]{}), 62L);
                a(die.a(new byte[]{}), 63L);
                a(die.a(new byte[]{}), 64L);
                a(die.a(new byte[]{}), 65L);
                a(die.a(new byte[]{}), 66L);
                a(die.a(new byte[]{}), 67L);
            }
        });
    }

    private ResourceUsageViewField()
    {
    }
}
