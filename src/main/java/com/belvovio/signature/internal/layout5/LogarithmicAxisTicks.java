/*
 * Computes major and minor tick values for a logarithmic axis. computeTicks first calls
 * initScaleBounds, which takes the minimum, maximum and major unit from the axis when they are
 * fixed, and otherwise from the first and last alternate ticks and the log base. Bounds that are
 * not fixed are then widened to powers of the log base. buildMinorTicks reads the minimum and
 * maximum set there, so computeTicks must run first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import java.util.ArrayList;

final class LogarithmicAxisTicks extends AxisScale
{
	private boolean minimumFixed;
	private boolean maximumFixed;
	private boolean majorUnitFixed;

	private double minimum;
	private double maximum;
    private double majorUnit3;

    public LogarithmicAxisTicks(ChartAxis axis)
    {
        super(axis);
    }

	@Override
    protected final NumericValue3[] computeTicks(NumericValue3[] alternateTicks)
	{
		initScaleBounds(alternateTicks);
        // For example, with base 10 an automatic maximum of 350 gives a floor power of 2, so 100,
        // then grows to 1000.
        maximum = this.maximumFixed ? this.maximum : roundUpToLogPower(this.maximum);
        // For example, with base 10 an automatic minimum of 0.03 becomes 0.01; a negative value,
        // or one close to 1, becomes 1.
        minimum = this.minimumFixed ? this.minimum : roundDownToLogPower(this.minimum);

        // The loop starts below any value, so the first pass always runs, and each pass emits
        // majorUnit to the power tickPos. With a range of 1 to 1000 and a unit of 10 it emits 1,
        // 10, 100 and 1000. With a fixed maximum of 500, the overshooting 1000 is replaced by a
        // ConstantValue of 500 and the loop ends.
        double tickPos = MathUtil.logBase(this.minimum, majorUnit3);
		ArrayList list = new ArrayList();
		int num2 = 0;

        for (double value = -1.7976931348623157E+308; value < this.maximum; ++num2)
			{
                value = Math.pow(majorUnit3, tickPos);
                NumericValue3 item = (value > (double)this.maximum && !MathUtils.approxEquals(value, this.maximum))
                    ? new ConstantValue(num2, this.maximum, false)
                    : new FormattedNumber(num2, value, this.axis.getFormatCode(), this.axis.getDisplayUnit().zzXsd());

				ListUtil.add(list, item);
                ++tickPos;
			}

		NumericValue3[] array = new NumericValue3[0];
		return (NumericValue3[])list.toArray(array);
	}

	@Override
    protected final double defaultCrossing() throws Exception
	{
		// Returns 1 when the range contains it; otherwise it returns the bound nearest to 1.
		if (getMax() < 1.0)
		{
			return getMax();
		}
		else if (getMin() > 1.0)
		{
			return getMin();
		}
		else
		{
			return 1.0;
		}
	}

	private double roundUpToLogPower(double arg)
	{
        double tickFraction = MathUtil.floor(MathUtil.logBase(arg, getLogBase()));
        double res = Math.pow(getLogBase(), tickFraction);

		while (res < arg)
		{
			tickFraction++;
            res = Math.pow(getLogBase(), tickFraction);
		}

		return res;
	}

	private double roundDownToLogPower(double arg)
	{
        if ((MathUtils.isLess(arg,0.0)) || (MathUtils.isClose(arg, 1.0)))
		{
			return 1.0;
		}

        double tickFraction = MathUtil.floor(MathUtil.logBase(arg, getLogBase()));
        double res = Math.pow(getLogBase(), tickFraction);

		while (res > arg)
		{
			tickFraction--;
            res = Math.pow(getLogBase(), tickFraction);
		}

		return res;
	}

    private void initScaleBounds(NumericValue3[] alternateTicks)
	{
		this.minimumFixed = !this.axis.getScaling().getMinimum().isAuto();
		this.maximumFixed = !this.axis.getScaling().getMaximum().isAuto();
		this.majorUnitFixed = !this.axis.getMajorUnitIsAuto();

        // alternateTicks must be non-empty whenever either bound is automatic.
        this.minimum = this.minimumFixed ? this.axis.getScaling().getMinimum().getValue() : alternateTicks[0].getValue();
        this.maximum = this.maximumFixed ? this.axis.getScaling().getMaximum().getValue() : alternateTicks[alternateTicks.length - 1].getValue();
        this.majorUnit3 = this.majorUnitFixed ? this.axis.getMajorUnit() : getLogBase();
        // This keeps the major unit at no less than the log base.
        if (this.majorUnit3 < getLogBase())
        {
            this.majorUnit3 = getLogBase();
        }
	}

	@Override
    protected final NumericValue3[] buildMinorTicks()
	{
		ArrayList list = new ArrayList();
		double minorUnit = this.axis.getMinorUnitIsAuto() ? this.majorUnit3 : this.axis.getMinorUnit();

        // Example with base 10, a minor unit of 10 and a minimum of 1: power 1 leaves 10, step
        // becomes 10, and the start becomes 1. The passes then emit 1 to 9, then 10 to 90, and so
        // on until the maximum is reached.
        int power = (int)MathUtil.logBase(minorUnit, getLogBase());
        minorUnit /= Math.pow(getLogBase(), power - 1);
        // factor applied to the running value after each pass
        double step = minorUnit;
        minorUnit *= this.minimum / getLogBase();

		int num5 = 0;
        while (MathUtils.isLess(minorUnit, this.maximum))
		{
			for (int a = 1; a < getLogBase(); ++a)
			{
                double i = a * minorUnit;
				// An overshoot sets minorUnit to the overshooting value before the step multiply,
				// and the remaining multiples in that pass are skipped.
				if (i > this.maximum)
				{
                    minorUnit = i;
					break;
				}

                NumericValue3 item = new FormattedNumber(num5, i, this.axis.getFormatCode(), this.axis.getDisplayUnit().zzXsd());
				ListUtil.add(list, item);
				++num5;
			}

            minorUnit *= step;
		}

		NumericValue3[] array = new NumericValue3[0];
		return (NumericValue3[])list.toArray(array);
	}

	private double getLogBase()
	{
		return this.axis.getScaling().getLogBase();
	}

	@Override
    final double getSpan() throws Exception
	{
        // The span is measured in powers of the base: with a range of 1 to 1000 and base 10 it is
        // 3.
        return Math.abs(MathUtil.logBase(getMax(), getLogBase()) - MathUtil.logBase(getMin(), getLogBase()));
	}
}
