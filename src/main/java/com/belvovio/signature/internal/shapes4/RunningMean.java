/*
 * Keeps a running average as an OperandResolver. Numbers update the mean in place, while empty
 * cells and counted entries raise the count as zeros. currentValue reports the mean, or an error
 * when nothing was counted.
 */
package com.belvovio.signature.internal.shapes4;

class RunningMean extends OperandResolver
{
    private int count = 0;
    private double mean = 0.0;

    public RunningMean(boolean ignoreHidden, boolean ignoreErrors)
    {
        super(ignoreHidden, false, ignoreErrors);
    }

    @Override
    public CellValue currentValue()
    {
        // Nothing counted yields ErrorValue.INSTANCE rather than 0.
        if (count < 1)
			return ErrorValue.INSTANCE;
        return new NumberCellValue(mean);
    }

    @Override
    protected boolean isDefined()
    {
        return false;
    }

    @Override
    protected CellValue createEmpty()
    {
        // Scaling by count/(count+1) is the same as adding one zero, so a mean of 6 over 2 becomes
        // 4 over 3.
        if (count > 0 && mean != 0.0)
            mean *= (double)count / (double)(count + 1);
        count++;
        return null;
    }

    @Override
    protected CellValue fromIndex(int num)
    {
        if (count > 0 && mean != 0.0)
            mean *= (double)count / (double)(count + num);
        count += num;
        return null;
    }

    @Override
    protected CellValue fromDouble(double value, boolean flag)
    {
        count++;
        // An incremental update: a mean of 4 over 2 plus the value 10 gives a mean of 4 + 6/3 = 6
        // over 3.
        mean += (value - mean) / (double)count;
        return null;
    }

    @Override
    protected CellValue fromDoubleIndexed(double value, int num)
    {
        // The value enters with weight num, so a mean of 4 over 2 plus the value 10 with num 2
        // gives 4*0.5 + 10*0.5 = 7.
        mean = mean * ((double)count / (count + num)) +
               value * ((double)num / (count + num));
        count += num;
        return null;
    }
}
