package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.r;

import java.util.Date;

/**
 * A summary of the risk item statistics.
 */
public class RiskItemStatistics {
    private final Task task;

    private final int itemType;

    private PercentileCache<r> percentileCache;
    private final com.belvovio.signature.internal.c.a.t.TaskRiskCalculator calculator;

    RiskItemStatistics(Task task, int itemType, com.belvovio.signature.internal.c.a.t.RiskItemStatisticsCollection
            iterationSettings) {
        this.task = task;
        this.itemType = itemType;
        this.calculator = new TaskRiskCalculator(task.getParentProject(), iterationSettings.getIterationSettings());
    }

    final void restoreState(r startDate) {
        calculator.setStartDate(startDate.y());
    }

    /**
     * Gets the expected value of the risk item.
     */
    public final Date getExpectedValue() {
        return r.c(getExpectedRaw());
    }

    r getExpectedRaw() {
        return calculator.getExpected();
    }

    /**
     * Gets the type of the analyzed risk item.
     */
    public final int getItemType() {
        return itemType;
    }

    /**
     * Gets the maximum value of the risk item.
     */
    public final Date getMaximum() {
        return r.c(getMaximumRaw());
    }

    r getMaximumRaw() {
        return calculator.getMaximum();
    }

    /**
     * Gets the minimum value of the risk item.
     */
    public final Date getMinimum() {
        return r.c(getMinimumRaw());
    }

    r getMinimumRaw() {
        return calculator.getMinimum();
    }

    /**
     * Gets the risk item value for the specified percentile.
     *
     * @param percentile The percentage of the data samples that are equal or less than the expected value.
     */
    public final Date getPercentile(int percentile) {
        return r.c(getPercentileRaw(percentile));
    }

    r getPercentileRaw(int percentile) {
        if (percentile <= 0 || percentile > 100) {
            throw new ArgumentOutOfRangeException(die.a(new byte[]{}));
        }

        if (this.percentileCache == null) {
            this.percentileCache = new PercentileCache<r>(this.calculator.getSamples());
        }

        return this.percentileCache.getPercentile(percentile);
    }

    /**
     * Gets the value representing the variation of the value distribution.
     */
    public final Duration getStandardDeviation() {
        return this.calculator.getStandardDeviation();
    }

    final TaskRiskCalculator getCalculator() {
        return this.calculator;
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa sb =
                new com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.aa();

        sb.a(bj.a(this.task, die.a(new byte[]{}),
                com.belvovio.signature.internal.c.a.t.private_.ms.System.ab.a(RiskItemType.class,
                        this.itemType)));
        sb.d();

        sb.a(die.a(new byte[]{}));
        sb.b(this.getExpectedRaw().a(die.a(new byte[]{})));
        sb.a(die.a(new byte[]{}));
        sb.b(this.getStandardDeviation().toString());

        return sb.toString();
    }
}
