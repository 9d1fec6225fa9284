/*
 * Holds one baseline snapshot of a task: its duration and duration format, start and finish, fixed
 * cost, and interim and estimated flags, alongside the work, cost and rate tables it inherits from
 * Baseline. The constructor binds the baseline to a non-null task and seeds it from that task and
 * its project. The Date accessors convert to and from the DateTime2 fields kept internally.
 * Timephased data is built on first read, from either the baseline's dates and totals or its rate
 * tables, and cached until it is replaced through the setter. Equality and hash code depend only
 * on the baseline number.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.lang.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.util.Date;

public class TaskBaseline extends Baseline implements Comparable<Baseline> {
    private Duration duration;
    /**
     * Integer duration-format code, seeded in the constructor from the task's DURATION_FORMAT
     * value.
     */
    private int durationFormat;
    private DateTime2 finishDate;
    private double fixedCost;
    private NullableBool estimatedDurationFlag;
    private NullableBool interimFlag;
    private DateTime2 startDate;

    final Task getTask() {
        return this.task;
    }

    void setTask(Task value) {
        this.task = value;
    }

    /**
     * The owning task, set once in the constructor and never null afterwards; getTimephasedData
     * reads its calendar, dates and UID.
     */
    private Task task;

    public TaskBaseline(Task task) {
        this.duration = new Duration();
        this.finishDate = new DateTime2();
        this.estimatedDurationFlag = new NullableBool();
        this.interimFlag = new NullableBool();
        this.startDate = new DateTime2();
        // The check comes after the field initialisation, so a null task still throws
        // ArgumentNullException before any task-dependent value is read.
        if (task == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        this.setTask(task);
        this.setDurationFormat((int) task.get(Integer.class, Tsk.DURATION_FORMAT.Clone()));
        // The baseline duration starts at zero but in the task's current time unit, so a task
        // measured in days gets a zero-day baseline duration.
        this.setDuration(task.getParentProject().createDuration(TimeSpan2.ZERO.Clone(), ((Duration) task.get(Duration.class, Tsk.DURATION.Clone())).getTimeUnit()).Clone());
        // Work starts at the project's default work rather than at the task's own work.
        this.setWork(task.getParentProject().getDefaultWork().Clone());
        // Both flags start out false, so a new baseline is neither interim nor estimated until a
        // setter changes it.
        this.setInterimFlag(new NullableBool(false, true));
        this.setEstimatedDuration(NullableBool.to_Boolean(new NullableBool(false, true)));
    }

    /**
     * This overload takes a TaskBaseline and uses Baseline's ordering unchanged.
     */
    public final int compareTo(TaskBaseline value) {
        return super.compareTo(value);
    }


    /**
     * Two task baselines are equal whenever their baseline numbers match, even if they belong to
     * different tasks or hold different values; null is never equal.
     */
    public final boolean equals(TaskBaseline other) {
        return other != null && (EnumHelper.areEqual(BaselineType.class, this.getBaselineNumber(), BaselineType.class, other.getBaselineNumber()));
    }

    @Override
    public boolean equals(Object obj) {
        // Any object is routed through the typed overload, so this comparison also rests only on
        // the baseline number.
        return this.equals(Operators.as(obj, TaskBaseline.class));
    }

    public final Duration getDuration() {
        return this.duration.Clone();
    }

    public final void setDuration(Duration value) {
        this.duration = value.Clone();
    }

    public final int getDurationFormat() {
        return this.durationFormat;
    }

    public final void setDurationFormat(int value) {
        this.durationFormat = value;
    }

    public final boolean getEstimatedDuration() {
        return this.getEstimatedDurationFlag().getValue();
    }

    public final void setEstimatedDuration(boolean value) {
        this.setEstimatedDurationFlag(new NullableBool(value));
    }

    /**
     * Date view of the finish; the raw DateTime2 form is reached through the package-level
     * getFinishValue.
     */
    public final Date getFinish() {
        return DateTime2.toDate(this.getFinishValue());
    }

    public final void setFinish(Date value) {
        this.setFinishValue(DateTime2.fromDate(value));
    }

    /**
     * getTimephasedData treats DateTime2.MIN_VALUE here as an unset finish and falls back to the
     * task's own finish.
     */
    DateTime2 getFinishValue() {
        return this.finishDate.Clone();
    }

    void setFinishValue(DateTime2 value) {
        this.finishDate = value.Clone();
    }

    public final double getFixedCost() {
        return this.fixedCost;
    }

    public final void setFixedCost(double value) {
        this.fixedCost = value;
    }

    public final boolean getInterim() {
        return this.getInterimFlag().getValue();
    }

    public final void setInterim(boolean value) {
        this.setInterimFlag(new NullableBool(value));
    }

    final NullableBool getEstimatedDurationFlag() {
        return this.estimatedDurationFlag.Clone();
    }

    final void setEstimatedDurationFlag(NullableBool value) {
        this.estimatedDurationFlag = value.Clone();
    }

    final NullableBool getInterimFlag() {
        return this.interimFlag.Clone();
    }

    final void setInterimFlag(NullableBool value) {
        this.interimFlag = value.Clone();
    }

    public final Date getStart() {
        return DateTime2.toDate(this.getStartValue());
    }

    public final void setStart(Date value) {
        this.setStartValue(DateTime2.fromDate(value));
    }

    /**
     * getTimephasedData treats DateTime2.MIN_VALUE here as an unset start and falls back to the
     * task's own start.
     */
    DateTime2 getStartValue() {
        return this.startDate.Clone();
    }

    void setStartValue(DateTime2 value) {
        this.startDate = value.Clone();
    }

    private TimephasedDataCollection timephasedData;

    /**
     * A non-null cached collection is returned as it is, so later changes to dates, work or cost
     * show up only after the cache is replaced.
     */
    public final TimephasedDataCollection getTimephasedData() {
        if (this.timephasedData != null) {
            return this.timephasedData;
        }

        // Built lazily, either from the baseline dates and totals or from the rate tables.
        Calendar propertiesFor = this.getTask().getEffectiveCalendar();
        TimephasedCalculator2 timephasedCalculator = new TimephasedCalculator2(propertiesFor);
        this.timephasedData = new TimephasedDataList(this.getTask());
        // Calendar caching stays on only while the entries are generated and is turned off again
        // before the method returns.
        propertiesFor.setCaching(true);
        if (this.getWorkRateTable() == null && this.getCostRateTable() == null) {
            // An unset baseline start falls back to the task's raw start, and the finish below
            // does the same; for example, an unset start with a task start of Monday 08:00 spreads
            // the work from Monday 08:00.
            DateTime2 val1 = (DateTime2.areEqual(this.getStartValue(), DateTime2.MIN_VALUE) ? this.getTask().getRaw(DateTime2.class, Tsk.START.Clone()) : this.getStartValue()).Clone();
            DateTime2 val2 = (DateTime2.areEqual(this.getFinishValue(), DateTime2.MIN_VALUE) ? this.getTask().getRaw(DateTime2.class, Tsk.FINISH.Clone()) : this.getFinishValue()).Clone();
            TimeSpan2 workTimeSpan = this.getWork().toTimeSpan().Clone();
            timephasedCalculator.generateWork(this.timephasedData, val1.Clone(), val2.Clone(), workTimeSpan.Clone(), (int) this.getTask().get(Integer.class, Tsk.UID.Clone()), TimephasedType.baselineWork(this.getBaselineNumber()), true);
            // Cost entries are generated only when the baseline cost differs from zero, so a
            // zero-cost baseline yields work entries alone.
            if (Decimal.areNotEqual(this.getCostValue(), Operators.castToDecimal(0, 9))) {
                timephasedCalculator.generateCost(this.timephasedData, val1.Clone(), val2.Clone(), Operators.castToDouble(this.getCostValue(), 15), (int) this.getTask().get(Integer.class, Tsk.UID.Clone()), TimephasedType.baselineCost(this.getBaselineNumber()), true);
            }
        } else {
            // This branch runs when either rate table exists; work entries come from the work rate
            // table under the baseline-work type for this baseline number.
            timephasedCalculator.generateFromTable(this.timephasedData, this.getWorkRateTable(), (int) this.getTask().get(Integer.class, Tsk.UID.Clone()), TimephasedType.baselineWork(this.getBaselineNumber()));
            // The cost table adds entries only when it is present and its amount is above zero.
            if (this.getCostRateTable() != null && this.getCostRateTable().getAmount().toDouble() > 0.0D) {
                timephasedCalculator.generateFromTable(this.timephasedData, this.getCostRateTable(), (int) this.getTask().get(Integer.class, Tsk.UID.Clone()), TimephasedType.baselineCost(this.getBaselineNumber()));
            }
        }
        propertiesFor.setCaching(false);
        return this.timephasedData;
    }

    /**
     * Replaces the cache outright; passing null makes the next read rebuild the data.
     */
    public final void setTimephasedData(TimephasedDataCollection value) {
        this.timephasedData = value;
    }

    @Override
    public int hashCode() {
        // Uses the baseline number, the same value equals compares, so equal baselines share a
        // hash code.
        return this.getBaselineNumber();
    }
}
