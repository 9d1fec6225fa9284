/*
 * Holds the cost and work values recorded for one baseline, identified by its baseline number.
 * Equality, hashing, ordering and the static comparison helpers all use only that number, so two
 * instances with different cost or work still count as the same baseline. Cost and work are cloned
 * on every get and set, so the stored values are not shared with callers.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Int32;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;

import java.math.BigDecimal;

/** 
 Represents values of cost and work assigned to a particular baseline.
*/
public class Baseline implements Comparable<Baseline>
{
	/** 
	 Compares two <see cref="Baseline"/> instances.
	*/
	@Override
	public final int compareTo(Baseline other)
	{
		// A null argument returns -1, which places every non-null baseline before null.
		if (other == null)
		{
			return -1;
		}

		// Only the numbers are compared; for example, baselines 2 and 5 order as 2 first, whatever
		// their cost.
		return Int32.compare(this.getBaselineNumber(), other.getBaselineNumber());
	}

	/** 
	 Returns true if two <see cref="Baseline"/> objects represent the same baseline.
	*/
	public final boolean equals(Baseline obj)
	{
		if (Objects2.referenceEquals(null, obj))
		{
			return false;
		}
		if (Objects2.referenceEquals(this, obj))
		{
			return true;
		}

		// Cost, work, BCWP and BCWS are ignored here, which matches the number-only ordering in
		// compareTo.
		return this.getBaselineNumber() == obj.getBaselineNumber();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (Objects2.referenceEquals(null, obj))
		{
			return false;
		}
		if (Objects2.referenceEquals(this, obj))
		{
			return true;
		}
		// The runtime types must match exactly, so an instance of a subclass never equals a plain
		// Baseline with the same number.
		if (Objects2.getType(obj) != Objects2.getType(this))
		{
			return false;
		}

		return equals((Baseline)obj);
	}

	private int baselineNumber;
	/** 
	 Identifier of baseline.
	*/
	public final int getBaselineNumber()
	{
		return baselineNumber;
	}
	public final void setBaselineNumber(int value)
	{
		baselineNumber = value;
	}

	private double bcwp;
	public final double getBcwp()
	{
		return bcwp;
	}
	public final void setBcwp(double value)
	{
		bcwp = value;
	}
	private double bcws;
	public final double getBcws()
	{
		return bcws;
	}
	public final void setBcws(double value)
	{
		bcws = value;
	}

	/** 
	 Baseline cost.
	*/
	public final BigDecimal getCost()
	{
		return Decimal.toBigDecimal(getCostValue());
	}

	public final void setCost(BigDecimal value)
	{
		setCostValue(Decimal.fromBigDecimal(value));
	}

	/**
	 * Cost is stored as a Decimal; getCost and setCost convert to and from BigDecimal.
	 */
	private Decimal cost = new Decimal();
	Decimal getCostValue()
	{
		return cost.Clone();
	}
	void setCostValue(Decimal value)
	{
		cost = value.Clone();
	}

	private CostTimephasedSegments costRateTable;
	final CostTimephasedSegments getCostRateTable()
	{
		return costRateTable;
	}
	final void setCostRateTable(CostTimephasedSegments value)
	{
		costRateTable = value;
	}

	private WorkTimephasedSegments workRateTable;
	final WorkTimephasedSegments getWorkRateTable()
	{
		return workRateTable;
	}
	final void setWorkRateTable(WorkTimephasedSegments value)
	{
		workRateTable = value;
	}

	/** 
	 Baseline work.
	*/
	public final Duration getWork()
	{
		return work.Clone();
	}

	public final void setWork(Duration value)
	{
		work = value.Clone();
	}

	private Duration work = new Duration();

	@Override
	public int hashCode()
	{
		// Hashing on the number alone keeps hashCode consistent with equals.
		return this.getBaselineNumber();
	}

	public static boolean op_Equality(Baseline left, Baseline right)
	{
		// Two nulls count as equal; null compared with a non-null baseline is not equal.
		if (Objects2.referenceEquals(left, null))
		{
			return Objects2.referenceEquals(right, null);
		}

		return left.equals(right);
	}

	public static boolean op_Inequality(Baseline left, Baseline right)
	{
		return !op_Equality(left, right);
	}

	public static boolean op_LessThan(Baseline lhs, Baseline rhs)
	{
		// The ordering operators read both operands directly, so both must be non-null.
		return lhs.getBaselineNumber() < rhs.getBaselineNumber();
	}
	public static boolean op_LessThanOrEqual(Baseline lhs, Baseline rhs)
	{
		return lhs.getBaselineNumber() <= rhs.getBaselineNumber();
	}

	public static boolean op_GreaterThan(Baseline lhs, Baseline rhs)
	{
		return lhs.getBaselineNumber() > rhs.getBaselineNumber();
	}

	public static boolean op_GreaterThanOrEqual(Baseline lhs, Baseline rhs)
	{
		return lhs.getBaselineNumber() >= rhs.getBaselineNumber();
	}
}
