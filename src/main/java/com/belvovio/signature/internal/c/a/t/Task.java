/*
 * Models one node of a project's task outline. Each task keeps its field values in a FieldMap
 * addressed by Tsk keys, owns a TaskCollection of child tasks, and holds link containers, resource
 * assignments, baselines, and split parts and timephased data that are built lazily. Reads and
 * writes first offer the value to the owning project's calculation context and fall back to the
 * field map, so a write the context accepts never reaches the map. Scheduling runs from reschedule
 * into scheduleForward or scheduleBackward, and rollUpCosts and rollUpWork fold child values into
 * summary tasks depth first. Structural edits such as delete, outlineIndent, outlineOutdent and
 * moveToSibling detach and re-append children, then ask the project to update the outline and
 * reschedule.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.lang.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Enumerables;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Environment;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Int32;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.util.Date;
import java.util.Iterator;

/**
 * Represents a task of a project.
 */
public class Task extends IContainer<Integer> implements ProjectNode, Cloneable {
    /**
     * Assignment collection for this task. It is created lazily by getAssignments and replaced by
     * applyProjectDefaults. selectAssignments, the filter helpers and hasNoWorkAssignments read
     * this field directly, so they see null until getAssignments or a constructor has filled it.
     */
    private ResourceAssignmentCollection assignments;
    private TaskBaselineCollection baselines;
    private TaskCollection children;
    /**
     * Three flags whose getters and setters pass the value through Clone() instead of handing out
     * or storing the caller's instance directly.
     */
    private NullableBool stateFlag = new NullableBool();
    private NullableBool optionFlag = new NullableBool();
    private NullableBool markFlag = new NullableBool();
    private OutlineCodeCollection outlineCodes;
    private Project parentProject;
    /**
     * Outline index: -1 while the task has no parent, otherwise the UID of the parent at the time
     * setParentTask ran. hasOutlineIndex tests for a value above -1.
     */
    private int outlineIndex;
    /**
     * Links are kept twice. These List<TaskLink> fields are filled by cloneWithChildren and reset
     * by resetLinks and reattachChildren. The LinkCollection fields back hasPredecessors,
     * getPredecessors, the link counts and the active-link checks. reattachChildren replaces only
     * the lists.
     */
    private List<TaskLink> predecessors;
    private LinkCollection predecessorLinks;
    private List<TaskLink> successorLinks;
    private LinkCollection successorLinkCollection;
    /**
     * Last calculation date. Both the getter and the setter go through copy(), so callers never
     * share this instance.
     */
    private DateTime2 lastCalcDate = new DateTime2();
    private double baseCost;
    /**
     * Baseline duration format used when the task has no first baseline. setBaselineDurationFormat
     * writes it together with that baseline's own format.
     */
    private int durationFormatCache;
    /**
     * Raw byte payloads keyed by integer. Both maps are created on first access by their getters,
     * so callers always get a non-null dictionary.
     */
    private IGenericDictionary<Integer, byte[]> rawDataMap;
    private IGenericDictionary<Integer, byte[]> extraRawDataMap;
    /**
     * Stored field values. deepClone gives each clone a new FieldMap built from this one, so a
     * clone does not write into the original's map object.
     */
    private FieldMap<Task, Integer> fieldValues =
            new FieldMap<Task, Integer>(Task.class, TaskKey.class);
    private Task parentTask;
    private RecurringTaskInfo recurringInfo;
    private SplitPartCollection splitParts;
    /**
     * Most recently created TypeCalculator. getTypeCalculator reuses it only while the same
     * calculator class is requested again.
     */
    private TypeCalculator cachedCostCalc;
    /**
     * Cached timephased data. It is built on demand by getTimephasedData, and once it exists
     * fillBaselineTimephasedData appends newly saved baseline data to it.
     */
    private TimephasedDataCollection timephasedData;
    private ExtendedAttributeCollection extendedAttributes;
    /**
     * Plain int outline level with its own getter and setter. The constructors and
     * increaseOutlineLevel work on the OUTLINE_LEVEL field value instead, so the two are not kept
     * in step here.
     */
    private int outlineLevel;

    /**
     * Chains to the no-argument constructor first, which sets up the containers and stamps CREATED
     * with the current time. Only afterwards is the project checked for null. The default duration
     * is applied inside a calculation scope when the project's calculation mode is nonzero and
     * IS_MANUAL does not convert to true. For a fresh task IS_MANUAL still holds its registered
     * default at that point.
     */
    Task(Project project) {
        this();
        if (project == null)
            throw new ArgumentNullException(die.a(new byte[]{}));
        this.setParentProject(project);
        // try-with-resources closes the calculation scope even if applyDefaultDuration throws, so
        // the project's context is restored either way.
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            if (project.getCalculationMode() != 0 &&
                    !NullableBool.to_Boolean(this.getValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone())))
                this.applyDefaultDuration();
        }
    }

    /**
     * Same as the project-only constructor, but CREATED comes from the given start date. The date
     * is copied before the null check on the project, so a null date fails first with a
     * NullPointerException.
     */
    Task(Project project, DateTime2 startDate) {
        this(startDate.copy());
        if (project == null)
            throw new ArgumentNullException(die.a(new byte[]{}));
        this.setParentProject(project);
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            if (project.getCalculationMode() != 0 &&
                    !NullableBool.to_Boolean(this.getValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone())))
                this.applyDefaultDuration();
        }
    }

    /**
     * Runs the project-only constructor in full, default duration included, and then attaches the
     * parent. setParentTask also moves the outline index to the parent's UID. A second scope
     * applies the project defaults and, when the calculation mode is nonzero, the initial
     * schedule. For a non-null parent, OUTLINE_LEVEL becomes the parent's level plus one (parent
     * at level 2 gives a child at 3), and the parent's CONSTRAINT_TYPE is set to 0.
     */
    Task(Project project, Task parent) {
        this(project);
        this.setParentTask(parent);
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            this.applyProjectDefaults();
            if (project.getCalculationMode() != 0)
                this.initializeSchedule();
            // This return exits from inside the try-with-resources block, so the scope is still
            // closed. The outline level and the parent's constraint type are left untouched when
            // there is no parent.
            if (this.getParentTask() == null)
                return;
            this.setValueOf(Integer.class, Tsk.OUTLINE_LEVEL.Clone(), ((Integer) this.getParentTask()
                    .getValueOf(Integer.class, Tsk.OUTLINE_LEVEL.Clone())) + 1);
            this.getParentTask().setValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone(), 0);
        }
    }

    private Task() {
        this(DateTime2.now().copy());
    }

    /**
     * Every constructor ends up here first. It installs empty link containers, a TaskCollection
     * owned by this task, baselines, extended attributes and outline codes. It writes CREATED and
     * a freshly generated GUID string and marks the task as unparented with outline index -1.
     * Field defaults are registered last, after CREATED and GUID are already stored.
     */
    private Task(DateTime2 startDate) {
        this.setPredecessorList(new List<TaskLink>());
        this.setSuccessorList(new List<TaskLink>());
        this.setPredecessorLinkCollection(new LinkCollection());
        this.setSuccessorLinkCollection(new LinkCollection());
        this.setChildren(new TaskCollection(this));
        this.setBaselines(new TaskBaselineCollection());
        this.setExtendedAttributes(new ExtendedAttributeCollection(this));
        this.setOutlineCodes(new OutlineCodeCollection());
        this.setValueOf(DateTime2.class, Tsk.CREATED.Clone(), startDate.copy());
        this.setValueOf(String.class, Tsk.GUID.Clone(),
                Guid.newGuid().toString());
        this.setOutlineIndex(-1);
        this.registerDefaults();
    }

    @Override
    public final ExtendedAttributeCollection getExtendedAttributes() {
        return this.extendedAttributes;
    }

    final void setExtendedAttributes(ExtendedAttributeCollection value) {
        this.extendedAttributes = value;
    }

    final int getOutlineLevel() {
        return this.outlineLevel;
    }

    final void setOutlineLevel(int value) {
        this.outlineLevel = value;
    }

    /**
     * Copies the current children into a new list, so later changes to the child collection are
     * not reflected in the returned enumerable.
     */
    @Override
    public final IGenericEnumerable<ProjectNode> getItems() {
        List list = new List<>();
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext())
                list.addItem((Task) iterator.next());
        } finally {
            // The iterator is disposed in the finally block whenever it implements Disposable, so
            // disposal also happens when the loop throws. The same pattern follows every iteration
            // in this class.
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        return list;
    }

    /**
     * Copies baseline entries that lie wholly inside the inclusive window and carry the requested
     * type. With a window of 08:00 to 17:00, an entry from 09:00 to 17:00 is added, while one from
     * 07:00 to 12:00 is skipped because it starts before the window.
     */
    private static void addBaselineData(DateTime2 start, DateTime2 finish, TimephasedDataCollection data,
                                        int baselineStandardField, TaskBaseline baseline) {
        TimephasedDataCollection timephasedData = baseline.getTimephasedData();
        for (int i = 0; i < timephasedData.size(); ++i) {
            TimephasedData pData = timephasedData.getAt(i);
            if (DateTime2.greaterThanOrEqual(pData.startValue(), start)
                    && DateTime2.lessThanOrEqual(pData.finishValue(), finish)
                    && baselineStandardField == pData.getTimephasedDataType())
                data.addData(pData);
        }
    }

    /**
     * Merges the split parts of all assignments into task-level parts. The parts are sorted, then
     * swept from the earliest: a part starting after the current span's end, or any part when the
     * calendar reports alwaysSplits, closes the current span and opens a new one, and otherwise
     * the span's end is stretched. For example, 08–12 and 11–15 merge into 08–15, while 08–12 and
     * 13–17 stay as two parts. The list must not be empty, because getAt(0) is read
     * unconditionally.
     */
    private void mergeSplitParts(IGenericList<SplitPart> splits, List<SplitPart> assignments) {
        Calendar baseCalendar = this.getEffectiveCalendar();
        if (assignments.size() > 1)
            assignments.sort(new SplitPartComparator());
        SplitPart part = assignments.getAt(0);
        DateTime2 startDate = part.startValue().copy();
        DateTime2 endDate = part.finishValue().copy();
        for (int i = 1; i < assignments.size(); ++i) {
            part = assignments.getAt(i);
            // A part that starts exactly at the current end is not greater than it, so touching
            // parts merge unless the calendar forces splitting.
            if (DateTime2.greaterThan(part.startValue(), endDate) || baseCalendar.alwaysSplits()) {
                // Before a span is closed, an end that falls in working time is replaced by the
                // result of alignToWorkEnd for that moment. The calendar calls receive copies, so
                // only copyTo changes the stored end.
                if (baseCalendar.isWorkingTime(endDate.copy()))
                    baseCalendar.alignToWorkEnd(endDate.copy()).copyTo(endDate);
                splits.addItem(new SplitPart(startDate.copy(), endDate.copy()));
                part.startValue().copyTo(startDate);
                part.finishValue().copyTo(endDate);
            } else if (DateTime2.greaterThan(part.finishValue(), endDate))
                part.finishValue().copyTo(endDate);
        }
        // The last open span is always emitted. It is aligned the same way unless its end is still
        // MIN_VALUE.
        if (DateTime2.notEqual(endDate, DateTime2.MIN_VALUE) && baseCalendar.isWorkingTime(endDate.copy()))
            baseCalendar.alignToWorkEnd(endDate.copy()).copyTo(endDate);
        splits.addItem(new SplitPart(startDate.copy(), endDate.copy()));
    }

    /**
     * The order matters. Assignment dates are first pushed into the task, and durations are then
     * recomputed from those START and FINISH values. After that the whole project is rescheduled
     * from the root, the project is notified, and ProjectUpdater runs last on the updated values.
     */
    final void recalculateSchedule() {
        this.updateFromAssignments();
        this.recalculateDurations();
        this.getParentProject().getRootTask().reschedule();
        this.getParentProject().afterTaskUpdate();
        this.updateProject();
    }

    private void updateProject() {
        new ProjectUpdater(this.getParentProject()).run();
    }

    /**
     * Produces the raw split parts for a non-summary task. If there are no assignments, or none of
     * them has split parts, the result is a single START–FINISH part. Otherwise all parts from all
     * assignments are merged by mergeSplitParts.
     */
    private void collectSplitParts(List<SplitPart> splits) {
        ResourceAssignmentCollection collection = this.getAssignments();
        if (collection.size() == 0) {
            splits.addItem(new SplitPart(this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                    this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy()));
            return;
        }
        List<SplitPart> assignments = new List<SplitPart>();
        Iterator iterator = collection.iterator();
        try {
            while (iterator.hasNext())
                assignments.addRange((Iterable<SplitPart>) ((ResourceAssignment) iterator.next()).splitParts());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        if (assignments.size() == 0)
            splits.addItem(new SplitPart(this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                    this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy()));
        else
            this.mergeSplitParts(splits, assignments);
    }

    /**
     * Leaf tasks return at once. For a summary, each child that has children is rolled up first,
     * so its totals are current before they are read. Only children whose IS_ACTIVE flag is set
     * add to the accumulators, but inactive children are still rolled up themselves. COST becomes
     * fixed cost plus the actual and remaining sums: with fixed cost 100, actual sum 50 and
     * remaining sum 50 it is 200. OVERTIME_COST is the sum of the two overtime accumulators.
     */
    final void rollUpCosts() {
        if (this.getChildren().size() == 0)
            return;
        // FIXED_COST is a Double field and is converted to a Decimal with the argument 14 before
        // it is compared and added.
        Decimal fixedCost = Operators.toDecimal(this.getValueOf(Double.class, Tsk.FIXED_COST.Clone()), 14).copy();
        if (Decimal.lessThan(fixedCost, new Decimal(die.a(new byte[]{}))))
            fixedCost = new Decimal(die.a(new byte[]{}));
        Decimal fixedCost2 = fixedCost.copy();
        Decimal cost2 = new Decimal(die.a(new byte[]{})).copy();
        Decimal cost3 = new Decimal(die.a(new byte[]{})).copy();
        Decimal val45 = new Decimal(die.a(new byte[]{})).copy();
        Decimal val67 = new Decimal(die.a(new byte[]{})).copy();
        for (int index = 0; index < this.getChildren().size(); ++index) {
            Task child = this.getChildren().getAt(index);
            if (child.getChildren().size() > 0)
                child.rollUpCosts();
            if (((NullableBool) child.getValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone())).getValue()) {
                Decimal.add(cost2,
                        child.getDecimalValue(Decimal.class, Tsk.ACTUAL_COST.Clone())).copyTo(cost2);
                Decimal.add(cost3,
                        child.getDecimalValue(Decimal.class, Tsk.REMAINING_COST.Clone())).copyTo(cost3);
                Decimal.add(val45,
                        child.getDecimalValue(Decimal.class, Tsk.ACTUAL_OVERTIME_COST.Clone())).copyTo(val45);
                Decimal.add(val67,
                        child.getDecimalValue(Decimal.class, Tsk.REMAINING_OVERTIME_COST.Clone())).copyTo(val67);
            }
        }
        this.setValueOf(Decimal.class, Tsk.COST.Clone(),
                Decimal.add(Decimal.add(fixedCost2, cost2), cost3).copy());
        this.setValueOf(Decimal.class, Tsk.ACTUAL_COST.Clone(), cost2.copy());
        this.setValueOf(Decimal.class, Tsk.REMAINING_COST.Clone(), cost3.copy());
        this.setValueOf(Decimal.class, Tsk.OVERTIME_COST.Clone(),
                Decimal.add(val45, val67).copy());
        this.setValueOf(Decimal.class, Tsk.ACTUAL_OVERTIME_COST.Clone(), val45.copy());
        this.setValueOf(Decimal.class, Tsk.REMAINING_OVERTIME_COST.Clone(), val67.copy());
        // The summary cost calculator runs only after all rolled-up cost fields have been written,
        // so it reads the new values.
        new SummaryCostCalculator().calculate(this);
    }

    /**
     * Only summary tasks are processed. SummaryUpdater runs first. Two zero durations in the
     * project's duration format then collect the ACTUAL_DURATION and DURATION of every child,
     * active or not. Each child's durations are read before that child's own rollUpWork call. The
     * collected sums go to SummaryDurationCalculator, and TaskFieldUpdater runs after it.
     */
    final void rollUpWork() {
        if (!(boolean) this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone()))
            return;
        new SummaryUpdater().update(this);
        Duration zero = this.getParentProject().getDuration(0.0,
                (int) this.getParentProject().get(Prj.DURATION_FORMAT.Clone())).Clone();
        Duration zero2 = this.getParentProject().getDuration(0.0,
                (int) this.getParentProject().get(Prj.DURATION_FORMAT.Clone())).Clone();
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                Task child = (Task) iterator.next();
                zero = zero.add(child.getValueOf(Duration.class, Tsk.ACTUAL_DURATION.Clone()).Clone()).Clone();
                zero2 = zero2.add(child.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone()).Clone();
                child.rollUpWork();
                // Work fields are added only for active children with positive WORK. Each sum is
                // added to this task's current value of the field rather than to a value reset in
                // this method, and is converted back through toWorkDuration.
                if (TimeSpan2.greaterThan(child.getValueOf(Duration.class, Tsk.WORK.Clone())
                        .toTimeSpan(), TimeSpan2.ZERO) && ((NullableBool) child.getValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone()))
                        .getValue()) {
                    this.setValueOf(Duration.class, Tsk.WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration(TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.WORK.Clone()).toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.WORK.Clone()).toTimeSpan()).copy())
                                    .Clone());
                    this.setValueOf(Duration.class, Tsk.ACTUAL_WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration(TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.ACTUAL_WORK.Clone()).toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.ACTUAL_WORK.Clone()).toTimeSpan()).copy())
                                    .Clone());
                    this.setValueOf(Duration.class, Tsk.REMAINING_WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration((TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.REMAINING_WORK.Clone()).toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.REMAINING_WORK.Clone()).toTimeSpan())).copy())
                                    .Clone());
                    this.setValueOf(Duration.class, Tsk.OVERTIME_WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration(TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.OVERTIME_WORK.Clone()).toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.OVERTIME_WORK.Clone()).toTimeSpan()).copy())
                                    .Clone());
                    this.setValueOf(Duration.class, Tsk.ACTUAL_OVERTIME_WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration(TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.ACTUAL_OVERTIME_WORK.Clone())
                                                    .toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.ACTUAL_OVERTIME_WORK.Clone())
                                                    .toTimeSpan()).copy())
                                    .Clone());
                    this.setValueOf(Duration.class, Tsk.REMAINING_OVERTIME_WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration(TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.REMAINING_OVERTIME_WORK.Clone())
                                                    .toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.REMAINING_OVERTIME_WORK.Clone())
                                                    .toTimeSpan()).copy())
                                    .Clone());
                    this.setValueOf(Duration.class, Tsk.REGULAR_WORK.Clone(),
                            this.getParentProject()
                                    .toWorkDuration(TimeSpan2.add(
                                            this.getValueOf(Duration.class, Tsk.REGULAR_WORK.Clone()).toTimeSpan(),
                                            child.getValueOf(Duration.class, Tsk.REGULAR_WORK.Clone()).toTimeSpan()).copy())
                                    .Clone());
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        new SummaryDurationCalculator().apply(this, zero.Clone(), zero2.Clone());
        new TaskFieldUpdater().afterRollUp(this);
    }

    /**
     * Derives a non-summary task's dates from its assignments. Assignments with an unset START are
     * skipped. Across the rest, the loop tracks the earliest adjusted start and the latest finish,
     * the latest stop and resume, and the earliest actual start and latest actual finish. The
     * single-element arrays act as out parameters: the helpers write into the held DateTime2
     * objects with copyTo, so each local ends up holding the same object it passed in.
     */
    final void updateFromAssignments() {
        if (this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone()))
            return;
        AssignmentCalculator calc = new AssignmentCalculator();
        // Each accumulator starts as its own copy of MIN_VALUE, because the helpers change the
        // accumulators in place and must not alter the shared MIN_VALUE instance.
        DateTime2 earlyExtractedStartDate = DateTime2.MIN_VALUE.copy();
        DateTime2 lateExtractedEndDate = DateTime2.MIN_VALUE.copy();
        DateTime2 localAssignmentActualStart = DateTime2.MIN_VALUE.copy();
        DateTime2 localAssignmentStop = DateTime2.MIN_VALUE.copy();
        DateTime2 localAssignmentActualStart1 = DateTime2.MIN_VALUE.copy();
        DateTime2 localAssignmentActualFinish = DateTime2.MIN_VALUE.copy();
        Iterator iterator = this.getAssignments().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceAssignment assignment = (ResourceAssignment) iterator.next();
                if (DateTime2.areEqual(assignment.getDateValue(DateTime2.class, Asn.START.Clone()), DateTime2.MIN_VALUE))
                    continue;
                DateTime2 dateTime1 = earlyExtractedStartDate;
                DateTime2 dateTime2 = lateExtractedEndDate;
                updateDateRange(assignment, calc, new DateTime2[]{dateTime1}, new DateTime2[]{dateTime2});
                earlyExtractedStartDate = dateTime1;
                lateExtractedEndDate = dateTime2;
                dateTime1 = localAssignmentActualStart;
                dateTime2 = localAssignmentStop;
                updateStopResume(assignment, new DateTime2[]{dateTime1}, new DateTime2[]{dateTime2});
                localAssignmentActualStart = dateTime1;
                localAssignmentStop = dateTime2;
                DateTime2 dateTime3 = localAssignmentActualStart1;
                DateTime2 dateTime4 = localAssignmentActualFinish;
                updateActualRange(assignment, calc, new DateTime2[]{dateTime3}, new DateTime2[]{dateTime4});
                localAssignmentActualStart1 = dateTime3;
                localAssignmentActualFinish = dateTime4;
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        // START is taken from the assignments only when some assignment supplied one,
        // CONSTRAINT_TYPE is not 2 and TYPE is not 1. FINISH and MANUAL_FINISH are both set
        // whenever a finish was found.
        if (DateTime2.notEqual(earlyExtractedStartDate, DateTime2.MIN_VALUE) &&
                (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) != 2 &&
                (int) this.getValueOf(Integer.class, Tsk.TYPE.Clone()) !=
                1)
            this.setValueOf(DateTime2.class, Tsk.START.Clone(), earlyExtractedStartDate.copy());
        if (DateTime2.notEqual(lateExtractedEndDate, DateTime2.MIN_VALUE)) {
            this.setValueOf(DateTime2.class, Tsk.FINISH.Clone(), lateExtractedEndDate.copy());
            this.setValueOf(DateTime2.class, Tsk.MANUAL_FINISH.Clone(), lateExtractedEndDate.copy());
        }
        // Stop and resume are applied from the assignments only when an actual start exists,
        // unless TYPE is 1, in which case applyStopResume computes them itself.
        this.applyStopResume(localAssignmentActualStart.copy(), localAssignmentStop.copy(),
                DateTime2.notEqual(localAssignmentActualStart1, DateTime2.MIN_VALUE));
        // The actual dates are written even when they are still MIN_VALUE, so a task whose
        // assignments carry no actuals ends up with cleared actual dates.
        this.setValueOf(DateTime2.class, Tsk.ACTUAL_START.Clone(),
                localAssignmentActualStart1.copy());
        this.setValueOf(DateTime2.class, Tsk.ACTUAL_FINISH.Clone(),
                localAssignmentActualFinish.copy());
        this.updatePercentComplete(localAssignmentActualStart1.copy(), localAssignmentActualFinish.copy());
    }

    /**
     * Keeps the earliest actual start, adjusted through the calculator when the assignment's
     * ACTUAL_START is set, and the latest actual finish. An accumulator still at MIN_VALUE takes
     * the assignment's start whatever it is. For actual starts on Monday and Wednesday and actual
     * finishes on Tuesday and Thursday, the result is Monday and Thursday.
     */
    private static void updateActualRange(ResourceAssignment assignment, AssignmentCalculator calc,
                                          DateTime2[] localAssignmentActualStart,
                                          DateTime2[] localAssignmentActualFinish) {
        DateTime2 assignmentActualStart = (DateTime2.greaterThan(
                assignment.getDateValue(DateTime2.class, Asn.ACTUAL_START.Clone()), DateTime2.MIN_VALUE)
                ? calc.adjustStart(assignment,
                        assignment.getDateValue(DateTime2.class, Asn.ACTUAL_START.Clone()).copy())
                : DateTime2.MIN_VALUE).copy();
        if (DateTime2.greaterThan(localAssignmentActualStart[0], assignmentActualStart) ||
                DateTime2.areEqual(localAssignmentActualStart[0], DateTime2.MIN_VALUE))
            assignmentActualStart.copyTo(localAssignmentActualStart[0]);
        if (DateTime2.lessThan(localAssignmentActualFinish[0],
                assignment.getDateValue(DateTime2.class, Asn.ACTUAL_FINISH.Clone())))
            assignment.getDateValue(DateTime2.class, Asn.ACTUAL_FINISH.Clone())
                    .copyTo(localAssignmentActualFinish[0]);
    }

    /**
     * Builds split parts without caching them. Summary tasks get a single START–FINISH part, and
     * other tasks defer to collectSplitParts. Every returned collection is constructed with the
     * task's START as its first argument.
     */
    private SplitPartCollection createSplitParts() {
        IGenericList<SplitPart> splits = new List<SplitPart>();
        // Milestones, null tasks and manual tasks without texts have no split parts
        if (!((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_MILESTONE.Clone())).getValue()
                && !((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_NULL.Clone())).getValue()
                && !this.isManualWithoutText()) {
            if (this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone())) {
                splits.addItem(new SplitPart(this.getDateValue(DateTime2.class, Tsk.START.Clone())
                        .copy(),
                        this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy()));
                return new SplitPartCollection(this.getDateValue(DateTime2.class, Tsk.START.Clone())
                        .copy(), splits);
            }
            this.collectSplitParts((List<SplitPart>) splits);
            return new SplitPartCollection(this.getDateValue(DateTime2.class, Tsk.START.Clone())
                    .copy(), splits);
        }
        return new SplitPartCollection(this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                new List<SplitPart>());
    }

    /**
     * The first array receives the earliest adjusted assignment start and the second the latest
     * assignment finish. An accumulator still at MIN_VALUE is always overwritten. Starts of 09:00
     * and 08:00 with finishes of 17:00 and 12:00 give 08:00 and 17:00.
     */
    private static void updateDateRange(ResourceAssignment assignment, AssignmentCalculator calc,
                                        DateTime2[] localAssignmentFinish, DateTime2[] localAssignmentStart) {
        DateTime2 assignmentStart =
                calc.adjustStart(assignment, assignment.getDateValue(DateTime2.class, Asn.START.Clone()).copy()).copy();
        if (DateTime2.lessThan(assignmentStart, localAssignmentFinish[0]) ||
                DateTime2.areEqual(localAssignmentFinish[0], DateTime2.MIN_VALUE))
            assignmentStart.copyTo(localAssignmentFinish[0]);
        if (DateTime2.greaterThan(assignment.getDateValue(DateTime2.class, Asn.FINISH.Clone()),
                localAssignmentStart[0]) || DateTime2.areEqual(localAssignmentStart[0], DateTime2.MIN_VALUE))
            assignment.getDateValue(DateTime2.class, Asn.FINISH.Clone())
                    .copyTo(localAssignmentStart[0]);
    }

    /**
     * Keeps the latest STOP and the latest RESUME seen across assignments. No MIN_VALUE case is
     * needed, because any set date compares later than the initial MIN_VALUE.
     */
    private static void updateStopResume(ResourceAssignment assignment, DateTime2[] localStop,
                                         DateTime2[] localResume) {
        if (DateTime2.lessThan(localStop[0],
                assignment.getDateValue(DateTime2.class, Asn.STOP.Clone())))
            assignment.getDateValue(DateTime2.class, Asn.STOP.Clone()).copyTo(localStop[0]);
        if (DateTime2.lessThan(localResume[0],
                assignment.getDateValue(DateTime2.class, Asn.RESUME.Clone())))
            assignment.getDateValue(DateTime2.class, Asn.RESUME.Clone()).copyTo(localResume[0]);
    }

    /**
     * Clears the progress fields. Actual dates go to MIN_VALUE, actual duration to the project's
     * zero duration, actual and protected work to zero work, actual costs to freshly constructed
     * Decimals, ACWP and BCWP to 0.0, and both percent fields to 0. Remaining and planned fields
     * are not touched.
     */
    final void resetActuals() {
        this.setValueOf(DateTime2.class, Tsk.ACTUAL_START.Clone(),
                DateTime2.MIN_VALUE.copy());
        this.setValueOf(DateTime2.class, Tsk.ACTUAL_FINISH.Clone(),
                DateTime2.MIN_VALUE.copy());
        this.setValueOf(Duration.class, Tsk.ACTUAL_DURATION.Clone(),
                this.getParentProject().zeroDuration().Clone());
        this.setValueOf(Duration.class, Tsk.ACTUAL_WORK.Clone(),
                this.getParentProject().zeroWork().Clone());
        this.setValueOf(Duration.class, Tsk.ACTUAL_OVERTIME_WORK.Clone(),
                this.getParentProject().zeroWork().Clone());
        this.setValueOf(Duration.class, Tsk.ACTUAL_OVERTIME_WORK_PROTECTED.Clone(),
                this.getParentProject().zeroWork().Clone());
        this.setValueOf(Duration.class, Tsk.ACTUAL_WORK_PROTECTED.Clone(),
                this.getParentProject().zeroWork().Clone());
        this.setValueOf(Decimal.class, Tsk.ACTUAL_COST.Clone(),
                new Decimal(die.a(new byte[]{})).copy());
        this.setValueOf(Decimal.class, Tsk.ACTUAL_OVERTIME_COST.Clone(),
                new Decimal(die.a(new byte[]{})).copy());
        this.setValueOf(Double.class, Tsk.ACWP.Clone(), 0.0);
        this.setValueOf(Double.class, Tsk.BCWP.Clone(), 0.0);
        this.setValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone(), 0);
        this.setValueOf(Integer.class, Tsk.PERCENT_WORK_COMPLETE.Clone(), 0);
    }

    /**
     * Replaces all four link containers with empty ones. The project's own link list and the
     * linked tasks are not changed here.
     */
    final void resetLinks() {
        this.setPredecessorList(new List<TaskLink>());
        this.setSuccessorList(new List<TaskLink>());
        this.setPredecessorLinkCollection(new LinkCollection());
        this.setSuccessorLinkCollection(new LinkCollection());
    }

    /**
     * Deep-clones this task, then appends deep clones of its direct children only. Each cloned
     * child gets an empty child collection from deepClone, so grandchildren are not carried over.
     * The predecessor and successor TaskLink objects of this task are then added, as the same
     * instances, to the clone's link lists, skipping any the list already contains.
     */
    final Task cloneWithChildren() {
        Task result = (Task) this.deepClone();
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext())
                result.getChildren().append((Task) ((Task) iterator.next()).deepClone());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        if (this.hasPredecessors()) {
            Iterator iterator1 = this.getPredecessorLinks().iterator();
            try {
                while (iterator1.hasNext()) {
                    TaskLink pred = (TaskLink) iterator1.next();
                    if (!result.getPredecessorList().containsItem(pred))
                        result.getPredecessorList().addItem(pred);
                }
            } finally {
                if (Operators.is(iterator1, Disposable.class))
                    ((Disposable) iterator1).dispose();
            }
        }
        if (this.hasSuccessors()) {
            Iterator iterator1 = this.getSuccessorLinks().iterator();
            try {
                while (iterator1.hasNext()) {
                    TaskLink succ = (TaskLink) iterator1.next();
                    if (!result.getSuccessorList().containsItem(succ))
                        result.getSuccessorList().addItem(succ);
                }
            } finally {
                if (Operators.is(iterator1, Disposable.class))
                    ((Disposable) iterator1).dispose();
            }
        }
        return result;
    }

    /**
     * Starts from clone(), then replaces just two things: the child collection, with an empty one
     * owned by the clone, and the field map, with a new map built from this one. Every other
     * reference field keeps whatever clone() produced.
     */
    public final Object deepClone() {
        Task task = (Task) this.shallowClone();
        task.setChildren(new TaskCollection(task));
        task.fieldValues = new FieldMap<Task, Integer>(this.fieldValues);
        return task;
    }

    /**
     * Does nothing for a detached task, the project root, or a task without a parent. Inside one
     * calculation scope it detaches the task from its parent and removes its own and all
     * descendants' assignments from the project. It then removes the links touching this task,
     * dispatches project events, refreshes every resource, and in calculation mode 1 reschedules
     * from the root and updates the project. The task's project and parent references are cleared
     * only after the scope has closed.
     */
    public final void delete() {
        if (this.getParentProject() == null || this.getParentProject().getRootTask().equals(this))
            return;
        if (this.parentTask == null)
            return;
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            this.parentTask.getChildren().detach(this);
            List<ResourceAssignment> allAssignments = new List<ResourceAssignment>();
            // Assignments are gathered into a separate list first, so the removal loop runs over a
            // list that removeAssignment does not touch.
            this.collectAllAssignments(allAssignments);
            Iterator iterator = allAssignments.iterator();
            try {
                while (iterator.hasNext())
                    this.getParentProject().getResourceAssignments()
                            .removeAssignment((ResourceAssignment) iterator.next());
            } finally {
                if (Operators.is(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }
            this.removeTaskLinks();
            this.getParentProject().eventDispatcher.dispatch();
            Iterator iterator1 = this.getParentProject().getResources().iterator();
            try {
                while (iterator1.hasNext())
                    new ResourceUpdater().update((Resource) iterator1.next());
            } finally {
                if (Operators.is(iterator1, Disposable.class))
                    ((Disposable) iterator1).dispose();
            }
            if (this.getParentProject().getCalculationMode() == 1) {
                this.getParentProject().getRootTask()
                        .rescheduleFromRoot(NullableBool.to_Boolean(this.getValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone())));
                this.updateProject();
            }
        }
        this.setParentProject((Project) null);
        this.setParentTask((Task) null);
    }

    /**
     * Rebuilds the project's link list. Every link whose predecessor or successor is this task is
     * detached, and all other links are kept in their original order in a new TaskLinkCollection
     * that replaces the old one. Links of descendant tasks are not considered.
     */
    private void removeTaskLinks() {
        List<TaskLink> links = new List<TaskLink>(this.getParentProject().getTaskLinks().size());
        Iterator iterator = this.getParentProject().getTaskLinks().iterator();
        try {
            while (iterator.hasNext()) {
                TaskLink link = (TaskLink) iterator.next();
                if (link.getPredTask().equals(this) || link.getSuccTask().equals(this))
                    link.detach();
                else
                    links.addItem(link);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        this.getParentProject().replaceTaskLinks(new TaskLinkCollection(this.getParentProject(), links));
    }

    /**
     * Returns a filtered view over TaskEnumerator with its second argument false, keeping tasks
     * that are not null tasks and are active. The predicate runs during enumeration, so it sees
     * the flags as they are at that time.
     */
    static IGenericEnumerable<Task> selectActiveTasks(Task parentTask) {
        TaskEnumerator parentTaskEnumerator = new TaskEnumerator(parentTask, false);
        return new WhereEnumerable<Task>(parentTaskEnumerator, new Predicate<Task>() {
            @Override
            public boolean invoke(Task item) {
                return !((NullableBool) item.getValueOf(NullableBool.class, Tsk.IS_NULL.Clone()))
                        .getValue() &&
                        ((NullableBool) item.getValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone()))
                                .getValue();
            }
        });
    }

    final IGenericEnumerable<Task> enumerateTasks() {
        return new TaskEnumerator(this);
    }

    /**
     * Same filter as selectActiveTasks, with the further requirement that the task has at least
     * one assignment reporting work.
     */
    static IGenericEnumerable<Task> selectActiveTasksWithWork(Task parentTask) {
        TaskEnumerator parentTaskEnumerator = new TaskEnumerator(parentTask, false);
        return new WhereEnumerable<Task>(parentTaskEnumerator, new Predicate<Task>() {
            @Override
            public boolean invoke(Task item) {
                return !((NullableBool) item.getValueOf(NullableBool.class, Tsk.IS_NULL.Clone()))
                        .getValue() &&
                        ((NullableBool) item.getValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone()))
                                .getValue() && !item.hasNoWorkAssignments();
            }
        });
    }

    /**
     * Returns an empty enumerable when the assignment collection was never created, and unlike
     * getAssignments it does not create one. Otherwise AssignmentFilter is applied to the list
     * from toList(), and the delegate's id combines the filter's identity hash with a string.
     */
    final IGenericEnumerable<ResourceAssignment> selectAssignments() {
        if (this.assignments == null)
            return Enumerables.fromArray(new ResourceAssignment[0]);
        final AssignmentFilter rAssignment = new AssignmentFilter(this);
        return new FilteredEnumerable<ResourceAssignment>(ResourceAssignment.class, this.assignments.toList(),
                new FilterDelegate<ResourceAssignment>() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(rAssignment) + die.a(new byte[]{});
                    }

                    @Override
                    public boolean invoke(ResourceAssignment item) {
                        return rAssignment.matches(item);
                    }
                });
    }

    /**
     * Same shape as selectAssignments, but filters through RemainingAssignmentFilter.
     */
    final IGenericEnumerable<ResourceAssignment> selectRemainingAssignments() {
        if (this.assignments == null)
            return Enumerables.fromArray(new ResourceAssignment[0]);
        final RemainingAssignmentFilter rAssignment = new RemainingAssignmentFilter(this);
        return new FilteredEnumerable<ResourceAssignment>(ResourceAssignment.class, this.assignments.toList(),
                new FilterDelegate<ResourceAssignment>() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(rAssignment) + die.a(new byte[]{});
                    }

                    @Override
                    public boolean invoke(ResourceAssignment item) {
                        return rAssignment.matches(item);
                    }
                });
    }

    /**
     * Equality depends only on UID. A null argument, or a task with a different UID, compares
     * unequal whatever the other fields hold.
     */
    public final boolean equals(Task obj) {
        return obj != null && Int32.areEqual(((Integer) this.getValueOf(Integer.class, Tsk.UID.Clone())).intValue(),
                obj.getValueOf(Integer.class, Tsk.UID.Clone()));
    }

    @Override
    public boolean equals(Object obj) {
        // The Object overload converts the argument with Operators.as and then uses the UID
        // comparison.
        return this.equals(Operators.as(obj, Task.class));
    }

    /**
     * Sets IS_EXPANDED on summary children and recurses into them. Non-summary children and this
     * task's own flag are left as they are.
     */
    final void setChildrenExpanded(boolean expanded) {
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                Task child = (Task) iterator.next();
                if ((boolean) child.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone())) {
                    child.setValueOf(NullableBool.class, Tsk.IS_EXPANDED.Clone(),
                            new NullableBool(expanded));
                    child.setChildrenExpanded(expanded);
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    @Override
    public final <T> T get(Key<T, Integer> key) {
        // Converts the key to its typed form, reads the stored representation, and turns it back
        // into the caller's type with fromStored.
        TypedKey typedKey = key.toTypedKey();
        return (T) typedKey.fromStored(this.getTypedValue(typedKey));
    }

    @Override
    final <T> T getTypedValue(TypedKey<T, Integer, ?> typedKey) {
        // A value held by the project's calculation context takes precedence and is returned
        // directly. Only when the context has none is the field map consulted.
        Object[] value = {null};
        boolean found = this.tryGetCalculatedValue(typedKey.getFieldId().intValue(), typedKey.isCalculated(), value);
        if (found)
            return (T) value[0];
        return this.fieldValues.getTyped(typedKey);
    }

    /**
     * With useCachedValue false the calculation context is skipped entirely, and the value comes
     * straight from the field map.
     */
    final <T> T readValue(Key<T, Integer> key, boolean useCachedValue) {
        if (useCachedValue) {
            Object[] value = {null};
            if (this.tryGetCalculatedValue(key.getFieldId().intValue(), key.isCalculated(), value))
                return (T) value[0];
        }
        return this.fieldValues.getValue(key.Clone());
    }

    /**
     * True as soon as one assignment has WORK_CONTOUR 8. The assignment field is used directly, so
     * it must already exist.
     */
    private boolean hasContouredAssignment() {
        for (int index = 0; index < this.assignments.size(); ++index)
            if (((Integer) this.assignments.getAt(index).getValueOf(Integer.class, Asn.WORK_CONTOUR.Clone())).intValue() == 8)
                return true;
        return false;
    }

    /**
     * Gathers the tree with option 1 and then removes the starting task, so only descendants are
     * returned.
     */
    static List<Task> collectDescendants(Task task) {
        TaskListCollector collector = new TaskListCollector();
        TaskUtils.apply(task, collector, 1);
        collector.getTasks().removeItem(task);
        return collector.getTasks();
    }

    /**
     * Collects with a ChildTasksCollector built with true and option 1. Unlike collectDescendants,
     * nothing is removed afterwards.
     */
    static List<Task> collectChildTasks(Task task) {
        ChildTasksCollector collector = new ChildTasksCollector(true);
        TaskUtils.apply(task, collector, 1);
        return collector.getTasks();
    }

    /**
     * True only for exactly one assignment with no resource. getAssignments runs first and creates
     * the collection, so the direct field access that follows is not null.
     */
    final boolean hasSingleEmptyAssignment() {
        return this.getAssignments().size() == 1 && this.assignments.getAt(0).getResource() == null;
    }

    /**
     * Lazily creates the collection for the current project on first access and keeps it for later
     * calls.
     */
    public final ResourceAssignmentCollection getAssignments() {
        ResourceAssignmentCollection obj = this.assignments;
        if (obj == null) {
            obj = new ResourceAssignmentCollection(this.getParentProject(), true);
            this.assignments = obj;
        }
        return obj;
    }

    final void setAssignments(ResourceAssignmentCollection value) {
        this.assignments = value;
    }

    /**
     * Uses only the first baseline. When getAt(0) yields null, a freshly constructed Decimal is
     * returned instead of a baseline cost.
     */
    final Decimal getBaselineCost() {
        TaskBaseline baseline = this.getBaselines().getAt(0);
        return baseline != null ? baseline.costValue() : new Decimal(die.a(new byte[]{}));
    }

    /**
     * Prefers the first baseline's duration format and otherwise falls back to the cached value,
     * which setBaselineDurationFormat keeps updated.
     */
    final int getBaselineDurationFormat() {
        if (this.getBaselines() != null) {
            TaskBaseline baseline = this.getBaselines().getAt(0);
            if (baseline != null)
                return baseline.getDurationFormat();
        }
        return this.durationFormatCache;
    }

    final void setBaselineDurationFormat(int value) {
        this.durationFormatCache = value;
        if (this.getBaselines() != null) {
            TaskBaseline baseline = this.getBaselines().getAt(0);
            if (baseline != null)
                baseline.setDurationFormat(value);
        }
    }

    public final TaskBaselineCollection getBaselines() {
        return this.baselines;
    }

    public final void setBaselines(TaskBaselineCollection value) {
        this.baselines = value;
    }

    final IGenericDictionary<Integer, byte[]> getRawDataMap() {
        IGenericDictionary<Integer, byte[]> obj = this.rawDataMap;
        if (obj == null) {
            obj = new Dictionary<Integer, byte[]>();
            this.rawDataMap = obj;
        }
        return obj;
    }

    final IGenericDictionary<Integer, byte[]> getExtraRawDataMap() {
        IGenericDictionary<Integer, byte[]> obj = this.extraRawDataMap;
        if (obj == null) {
            obj = new Dictionary<Integer, byte[]>();
            this.extraRawDataMap = obj;
        }
        return obj;
    }

    /**
     * Requires a set DEADLINE. A FINISH on or after the deadline counts as missing it, so
     * finishing exactly at the deadline returns true.
     */
    final boolean missesDeadline() {
        return
                DateTime2.greaterThan(this.getDateValue(DateTime2.class, Tsk.DEADLINE.Clone()),
                        DateTime2.MIN_VALUE) &&
                        DateTime2.greaterThanOrEqual(this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()),
                                this.getDateValue(DateTime2.class,
                                        Tsk.DEADLINE.Clone()));
    }

    final SplitPartCollection peekSplitParts() {
        // Builds split parts without storing them, so repeated calls rebuild the parts until
        // getSplitParts has cached a collection.
        return this.splitParts != null ? this.splitParts : this.createSplitParts();
    }

    final boolean tryGetCalculatedValue(int field, boolean useDefault, Object[] value) {
        // The output slot is cleared before the lookup, so callers never see a stale value. A task
        // with no project always reports not found.
        value[0] = null;
        return this.getParentProject() != null && this.getParentProject().getCalcContext().tryGetValue(this,
                        field, useDefault, value);
    }

    /**
     * Resolves the calendar in order: the task's CALENDAR, then the project's CALENDAR, then a
     * newly created standard calendar. A detached task with no calendar of its own gets the
     * standard one as well.
     */
    final Calendar getEffectiveCalendar() {
        Calendar cal = this.getValueOf(Calendar.class, Tsk.CALENDAR.Clone());
        if (cal == null && this.getParentProject() != null) {
            Calendar projectCalendar = this.getParentProject().get(Prj.CALENDAR.Clone());
            if (projectCalendar == null)
                projectCalendar = Calendar.createStandardCalendar();
            return projectCalendar;
        }
        Calendar calendar = cal;
        if (calendar == null)
            calendar = Calendar.createStandardCalendar();
        return calendar;
    }

    /**
     * Finds the position by UID equality and returns -1 when the task is not a child. The return
     * inside the try still disposes the iterator.
     */
    final int indexOfChild(Task task) {
        int index = 0;
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                if (task.equals((Task) iterator.next()))
                    return index;
                ++index;
            }
            return -1;
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    public final TaskCollection getChildren() {
        return this.children;
    }

    final void setChildren(TaskCollection value) {
        this.children = value;
    }

    final boolean hasNoConstraintDate() {
        return DateTime2.areEqual(this.getDateValue(DateTime2.class,
                Tsk.CONSTRAINT_DATE.Clone()), DateTime2.MIN_VALUE);
    }

    /**
     * Sums recursively: every child's value at the date, plus calc.getValueAt for each of this
     * task's assignments that has a resource. Each call receives its own copy of the date.
     */
    final double sumValueAt(DateTime2 rollDate) {
        AssignmentCalculator calc = new AssignmentCalculator();
        double result = 0.0;
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext())
                result += ((Task) iterator.next()).sumValueAt(rollDate.copy());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        Iterator iterator1 = this.getAssignments().iterator();
        try {
            while (iterator1.hasNext()) {
                ResourceAssignment assignment = (ResourceAssignment) iterator1.next();
                if (assignment.getResource() == null)
                    continue;
                result += calc.getValueAt(assignment, rollDate.copy());
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class))
                ((Disposable) iterator1).dispose();
        }
        return result;
    }

    /**
     * Converts a span into a Duration that uses the time unit of the task's current DURATION.
     */
    final Duration toTaskDuration(TimeSpan2 milliseconds) {
        return
                this.getParentProject()
                        .toDurationInFormat(milliseconds.copy(),
                                ((Duration) this.getValueOf(Duration.class,
                                        Tsk.DURATION.Clone())).getTimeUnit());
    }

    /**
     * Takes the largest total work among the assignments, with zero when there are none. A task of
     * TYPE 1 keeps its DURATION. Otherwise the larger of the two is used: with a DURATION of 16h,
     * an assignment with 24h of work gives 24h, and one with 8h gives 16h.
     */
    private TimeSpan2 calculateContouredDuration() {
        TimeSpan2 minutes1 = new TimeSpan2();
        TimeSpan2 workHours = TimeSpan2.MIN_VALUE.copy();
        Iterator iterator = this.assignments.iterator();
        try {
            while (iterator.hasNext()) {
                TimeSpan2 minutes2 = ((ResourceAssignment) iterator.next()).getTimephasedData().getTotalWork().copy();
                if (TimeSpan2.greaterThan(minutes2, workHours))
                    minutes2.copyTo(workHours);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        if (TimeSpan2.areEqual(workHours,
                TimeSpan2.MIN_VALUE))
            TimeSpan2.ZERO.copyTo(workHours);
        TimeSpan2 timeSpan2 = this.getValueOf(Duration.class, Tsk.DURATION.Clone()).toTimeSpan().copy();
        if ((int) this.getValueOf(Integer.class, Tsk.TYPE.Clone()) ==
                1)
            timeSpan2.copyTo(minutes1);
        else if (TimeSpan2.greaterThanOrEqual(workHours, timeSpan2))
            workHours.copyTo(minutes1);
        else
            timeSpan2.copyTo(minutes1);
        return minutes1;
    }

    /**
     * A manual task that starts on a non-working day has its start walked back one day at a time
     * until it reaches a working day. The span is the calendar work from that point to FINISH.
     * Summaries, and tasks without exactly one assignment, return that span as it is. A
     * single-assignment task has the given work subtracted, so 40h of span with an 8h delay gives
     * 32h.
     */
    private TimeSpan2 calculateWorkingDuration(Calendar baseCal, TimeSpan2 work) {
        DateTime2 date = this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy();
        if (this.startsOnNonWorkingDay()) {
            while (!baseCal.isWorkingDay(date.copy()))
                date.addDays(-1.0).copyTo(date);
        }
        TimeSpan2 minutes = baseCal
                .getWorkBetween(date.copy(), this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy())
                .toTimeSpan().copy();
        if ((boolean) this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone()) ||
                this.getAssignments().size() != 1)
            return minutes;
        minutes.subtract(work.copy()).copyTo(minutes);
        return minutes;
    }

    /**
     * Returns false only when the task is attached and at least one of its assignments reports
     * work. A missing or empty assignment collection counts as having no work.
     */
    final boolean hasNoWorkAssignments() {
        if (this.getParentProject() != null && this.assignments != null &&
                this.assignments.size() != 0) {
            Iterator iterator = this.assignments.iterator();
            try {
                while (iterator.hasNext())
                    if (((ResourceAssignment) iterator.next()).hasWork()) return false;
                return true;
            } finally {
                if (Operators.is(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }
        }
        return true;
    }

    /**
     * Only link types 0, 1 and 3 are counted, so a task whose sole predecessors are of type 2
     * still returns true.
     */
    final boolean hasNoTypedPredecessors() {
        return this.getPredecessorLinkCollection().countByType(0) == 0
                && this.getPredecessorLinkCollection().countByType(1) == 0
                && this.getPredecessorLinkCollection().countByType(3) == 0;
    }

    /**
     * The cached calculator is reused only when its runtime class is exactly the requested one.
     * Otherwise the factory creates a new one, which replaces the cache, so alternating between
     * types creates a calculator each time.
     */
    private <T extends TypeCalculator> TypeCalculator getTypeCalculator(Class<T> manager) {
        if (this.cachedCostCalc != null && Objects2.getType(this.cachedCostCalc) ==
                Operators.typeOf(manager))
            return this.cachedCostCalc;
        this.cachedCostCalc = TypeCalculatorFactory.create(manager, this);
        return this.cachedCostCalc;
    }

    public final OutlineCodeCollection getOutlineCodes() {
        return this.outlineCodes;
    }

    public final void setOutlineCodes(OutlineCodeCollection value) {
        this.outlineCodes = value;
    }

    @Override
    public final Project getParentProject() {
        return this.parentProject;
    }

    final void setParentProject(Project value) {
        this.parentProject = value;
    }

    public final Task getParentTask() {
        return this.parentTask;
    }

    final void setParentTask(Task value) {
        // The outline index copies the parent's UID once, at attachment time. A later change to
        // that UID does not reach this index.
        this.parentTask = value;
        if (value == null)
            this.setOutlineIndex(-1);
        else
            this.setOutlineIndex((int) this.parentTask.getValueOf(Integer.class, Tsk.UID.Clone()));
    }

    /**
     * Returns the sibling directly above the task, which becomes its new parent when indenting.
     * For the first child it returns the parent itself, and outlineIndent treats that as nothing
     * to do. With children [A, B, C], task C yields B.
     */
    private Task findIndentTarget(Task task) {
        Task oldParent = task.getParentTask();
        int pos = oldParent.indexOfChild(task);
        if (pos == 0 && oldParent.getChildren().size() == 0)
            return null;
        if (pos == 0 && oldParent.getChildren().getAt(0).equals(task))
            return task.getParentTask();
        if (pos == 0)
            return oldParent.getChildren().getAt(0);
        return oldParent.getChildren().getAt(pos - 1);
    }

    final int getOutlineIndex() {
        return this.outlineIndex;
    }

    final void setOutlineIndex(int value) {
        this.outlineIndex = value;
    }

    final List<TaskLink> getPredecessorList() {
        return this.predecessors;
    }

    private void setPredecessorList(List<TaskLink> value) {
        this.predecessors = value;
    }

    final IGenericEnumerable<TaskLink> getPredecessorLinks() {
        return this.getPredecessorLinkCollection().links();
    }

    /**
     * Builds a new TaskCollection on every call from the predecessor tasks of the link collection,
     * so changes to the result do not alter the links.
     */
    public final TaskCollection getPredecessors() {
        List<Task> list = new List<Task>(this.getPredecessorLinkCollection().count());
        Iterator iterator = this.getPredecessorLinkCollection().links().iterator();
        try {
            while (iterator.hasNext())
                list.addItem(((TaskLink) iterator.next()).getPredTask());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        return new TaskCollection(this, true, list);
    }

    final LinkCollection getPredecessorLinkCollection() {
        return this.predecessorLinks;
    }

    private void setPredecessorLinkCollection(LinkCollection value) {
        this.predecessorLinks = value;
    }

    public final RecurringTaskInfo getRecurringInfo() {
        // The stored recurrence information is exposed only while the task is both recurring and a
        // summary. Otherwise null is returned, although setRecurringInfo stores the value
        // regardless.
        return ((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_RECURRING.Clone())).getValue()
                && (boolean) this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone()) ? this.recurringInfo : null;
    }

    final void setRecurringInfo(RecurringTaskInfo value) {
        this.recurringInfo = value;
    }

    public final SplitPartCollection getSplitParts() {
        // Builds and caches the split parts on first use. Setting them to null through
        // setSplitParts makes the next call rebuild them.
        return this.splitParts != null ? this.splitParts : (this.splitParts = this.createSplitParts());
    }

    final void setSplitParts(SplitPartCollection value) {
        this.splitParts = value;
    }

    final int getSplitPartCount() {
        // Counts parts without caching them, building a fresh set each time when none is cached.
        return this.splitParts != null ? this.splitParts.size() : this.createSplitParts().size();
    }

    final boolean hasActualStart() {
        return
                DateTime2.greaterThan(this.getDateValue(DateTime2.class,
                        Tsk.ACTUAL_START.Clone()), DateTime2.MIN_VALUE);
    }

    final List<TaskLink> getSuccessorList() {
        return this.successorLinks;
    }

    private void setSuccessorList(List<TaskLink> value) {
        this.successorLinks = value;
    }

    final IGenericEnumerable<TaskLink> getSuccessorLinks() {
        return this.getSuccessorLinkCollection().links();
    }

    public final TaskCollection getSuccessors() {
        List<Task> list = new List<Task>(this.getSuccessorLinkCollection().count());
        Iterator iterator = this.getSuccessorLinkCollection().links().iterator();
        try {
            while (iterator.hasNext())
                list.addItem(((TaskLink) iterator.next()).getSuccTask());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        return new TaskCollection(this, true, list);
    }

    final LinkCollection getSuccessorLinkCollection() {
        return this.successorLinkCollection;
    }

    private void setSuccessorLinkCollection(LinkCollection value) {
        this.successorLinkCollection = value;
    }

    final DateTime2 getLastCalcDate() {
        return this.lastCalcDate.copy();
    }

    final void setLastCalcDate(DateTime2 value) {
        this.lastCalcDate = value.copy();
    }

    final TypeCalculator selectTypeCalculator() {
        // Picks the calculator from TYPE and IS_EFFORT_DRIVEN. Type 0 gives effort-driven units or
        // plain units, type 1 gives effort-driven duration or plain duration, type 2 gives work,
        // and any other type falls back to effort-driven units.
        switch ((int) this.getValueOf(Integer.class, Tsk.TYPE.Clone())) {
            case 0:
                return ((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_EFFORT_DRIVEN
                        .Clone())).getValue()
                        ?
                        getTypeCalculator(EffortDrivenUnitsCalculator.class)
                        : getTypeCalculator(UnitsCalculator.class);
            case 1:
                return ((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_EFFORT_DRIVEN
                        .Clone())).getValue() ? getTypeCalculator(EffortDrivenDurationCalculator.class) :
                        getTypeCalculator(DurationCalculator.class);
            case 2:
                return getTypeCalculator(WorkCalculator.class);
            default:
                return getTypeCalculator(EffortDrivenUnitsCalculator.class);
        }
    }

    final double getBaseCost() {
        return this.baseCost;
    }

    final void setBaseCost(double value) {
        this.baseCost = value;
    }

    private void collectBaselineData(DateTime2 start, DateTime2 finish, TimephasedDataCollection data,
                                     int timephasedDataType) {
        // Only types from 9 to 76 are handled here, so for example 8 and 77 return at once.
        if (timephasedDataType <= 8 ||
                timephasedDataType >= 77)
            return;
        // getBaselineNumber returning -1 means the type has no direct baseline number, and the
        // fallback lookup supplies one. Only baselines with that number contribute entries.
        int baselineNumber = -1 !=
                TimephasedTypes.getBaselineNumber(timephasedDataType)
                ? TimephasedTypes.getBaselineNumber(timephasedDataType)
                : TimephasedTypes.getFallbackBaselineNumber(timephasedDataType);
        Iterator iterator = this.getBaselines().iterator();
        try {
            while (iterator.hasNext()) {
                TaskBaseline baseline = (TaskBaseline) iterator.next();
                if (baseline.getBaselineNumber() != baselineNumber)
                    continue;
                addBaselineData(start.copy(), finish.copy(), data, timephasedDataType, baseline);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * Handles only type 78. Each assignment contributes its existing cost data, or data built from
     * the assignment when it has none. Entries lying wholly inside the window are copied into new
     * records stamped with this task's UID and type 78.
     */
    private void collectAssignmentCost(DateTime2 start, DateTime2 finish, TimephasedDataCollection data,
                                       int timephasedDataType) {
        if (timephasedDataType != 78)
            return;
        Iterator iterator = this.getAssignments().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceAssignment assignment = (ResourceAssignment) iterator.next();
                List<TimephasedData> timephasedList =
                        ResourceAssignment.costData(assignment.getTimephasedData());
                if (timephasedList.size() == 0)
                    timephasedList = TimephasedDataBuilder.buildCostData(assignment);
                Iterator iterator1 = timephasedList.iterator();
                try {
                    while (iterator1.hasNext()) {
                        TimephasedData assignmentData = (TimephasedData) iterator1.next();
                        if (DateTime2.greaterThanOrEqual(assignmentData.startValue(), start) &&
                                DateTime2.lessThanOrEqual(assignmentData.finishValue(), finish))
                            data.addData(new TimephasedData(
                                    (int) this.getValueOf(Integer.class, Tsk.UID.Clone()),
                                    assignmentData.startValue().copy(), assignmentData.finishValue().copy(),
                                    assignmentData.getValue(), assignmentData.getUnit(), 78));
                    }
                } finally {
                    if (Operators.is(iterator1, Disposable.class))
                        ((Disposable) iterator1).dispose();
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    public final TimephasedDataCollection getTimephasedData() {
        // If the data is already cached, or the task is detached, or the project is reading, the
        // cached collection or a fresh empty list is returned, and in the latter case nothing is
        // stored. A later call outside those conditions builds and caches the data together with
        // every baseline's timephased data.
        if (this.timephasedData != null || this.getParentProject() == null ||
                Operators.isOfType(this.getParentProject().getCalcContext(),
                        ReadingContext.class)) {
            TimephasedDataCollection dataCollection =
                    this.timephasedData != null ? this.timephasedData : new TimephasedDataList(this);
            return dataCollection;
        }
        this.timephasedData = new TimephasedDataList(this);
        if (this.getBaselines() == null)
            return this.timephasedData;
        Iterator iterator = this.getBaselines().iterator();
        try {
            while (iterator.hasNext()) {
                TimephasedDataCollection bData = ((TaskBaseline) iterator.next()).getTimephasedData();
                this.timephasedData.addCollection(bData);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        return this.timephasedData;
    }

    public final void setTimephasedData(TimephasedDataCollection value) {
        this.timephasedData = value;
    }

    /**
     * These overloads convert java.util.Date bounds to DateTime2 and delegate.
     */
    public final TimephasedDataCollection getTimephasedData(Date start, Date finish, int timephasedDataType) {
        return this.selectTimephasedData(DateTime2.fromJava(start),
                DateTime2.fromJava(finish), timephasedDataType);
    }

    public final TimephasedDataCollection getTimephasedData(Date start, Date finish) {
        return this.selectDefaultTimephasedData(DateTime2.fromJava(start),
                DateTime2.fromJava(finish));
    }

    /**
     * Gathers the children's results first and then this task's own. A type of -1 is rewritten to
     * 77 and the loop runs again, so it yields the same result as asking for 77. Each collector
     * ignores types other than its own. Every entry in the output, including those from
     * descendants, is then stamped with this task's UID, so a query on a summary returns its
     * subtree's entries under the summary's UID.
     */
    TimephasedDataCollection selectTimephasedData(DateTime2 start, DateTime2 finish, int timephasedDataType) {
        TimephasedDataCollection output;
        do {
            output = new TimephasedDataList(this);
            if (this.getChildren() != null) {
                Iterator iterator = this.getChildren().iterator();
                try {
                    while (iterator.hasNext())
                        output.addCollection(((Task) iterator.next()).selectTimephasedData(start.copy(), finish.copy(),
                                timephasedDataType));
                } finally {
                    if (Operators.is(iterator, Disposable.class))
                        ((Disposable) iterator).dispose();
                }
            }
            if (timephasedDataType == -1)
                timephasedDataType = 77;
            else
                break;
        } while (true);
        this.collectAssignmentWork(start.copy(), finish.copy(), output, timephasedDataType);
        this.collectAssignmentCost(start.copy(), finish.copy(), output, timephasedDataType);
        this.collectBaselineData(start.copy(), finish.copy(), output, timephasedDataType);
        Iterator iterator = output.iterator();
        try {
            while (iterator.hasNext())
                ((TimephasedData) iterator.next()).setUid(this.getValueOf(Integer.class, Tsk.UID.Clone()));
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        return output;
    }

    TimephasedDataCollection selectDefaultTimephasedData(DateTime2 start, DateTime2 finish) {
        // The default query asks for type 77, the only type collectAssignmentWork accepts.
        return this.selectTimephasedData(start.copy(), finish.copy(), 77);
    }

    /**
     * Same as collectAssignmentCost, but for type 77 and the assignments' work data.
     */
    private void collectAssignmentWork(DateTime2 start, DateTime2 finish, TimephasedDataCollection data,
                                       int timephasedDataType) {
        if (timephasedDataType != 77)
            return;
        Iterator iterator = this.getAssignments().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceAssignment assignment = (ResourceAssignment) iterator.next();
                IGenericList<TimephasedData> timephasedList =
                        ResourceAssignment.workData(assignment.getTimephasedData());
                if (timephasedList.size() == 0)
                    timephasedList = TimephasedDataBuilder.buildWorkData(assignment);
                Iterator iterator1 = timephasedList.iterator();
                try {
                    while (iterator1.hasNext()) {
                        TimephasedData assignmentData = (TimephasedData) iterator1.next();
                        if (DateTime2.greaterThanOrEqual(assignmentData.startValue(), start) &&
                                DateTime2.lessThanOrEqual(assignmentData.finishValue(), finish))
                            data.addData(new TimephasedData(
                                    (int) this.getValueOf(Integer.class, Tsk.UID.Clone()),
                                    assignmentData.startValue().copy(), assignmentData.finishValue().copy(),
                                    assignmentData.getValue(), assignmentData.getUnit(), 77));
                    }
                } finally {
                    if (Operators.is(iterator1, Disposable.class))
                        ((Disposable) iterator1).dispose();
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * These three filters pass the assignment field as it is, so they do not trigger the lazy
     * creation that getAssignments performs.
     */
    final List<ResourceAssignment> getFilteredAssignments() {
        final AssignmentFilter rAssignment = new AssignmentFilter(this);
        return ScheduleUtils.filter(this.assignments, rAssignment);
    }

    final List<ResourceAssignment> getActualAssignments() {
        final ActualAssignmentFilter rAssignment = new ActualAssignmentFilter(this);
        return ScheduleUtils.filter(this.assignments, rAssignment);
    }

    final List<ResourceAssignment> getRemainingAssignments() {
        final RemainingAssignmentFilter rAssignment = new RemainingAssignmentFilter(this);
        return ScheduleUtils.filter(this.assignments, rAssignment);
    }

    /**
     * Recursive total of work at the given date over the child tasks and over this task's
     * assignments that have a resource. includeOption is passed down unchanged.
     */
    final TimeSpan2 sumWorkAt(DateTime2 date, int includeOption) {
        AssignmentCalculator calc = new AssignmentCalculator();
        TimeSpan2 minutes = TimeSpan2.ZERO.copy();
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext())
                TimeSpan2.add(minutes,
                        ((Task) iterator.next()).sumWorkAt(date.copy(), includeOption)).copyTo(minutes);
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        Iterator iterator1 = this.getAssignments().iterator();
        try {
            while (iterator1.hasNext()) {
                ResourceAssignment assignment = (ResourceAssignment) iterator1.next();
                if (assignment.getResource() == null)
                    continue;
                TimeSpan2.add(minutes,
                        calc.getWorkAt(assignment, date.copy(), includeOption)).copyTo(minutes);
            }
        } finally {
            if (Operators.is(iterator1, Disposable.class))
                ((Disposable) iterator1).dispose();
        }
        return minutes;
    }

    @Override
    public final boolean hasChildren() {
        return this.getChildren().size() > 0;
    }

    final boolean hasHardConstraint() {
        // Constraint type 2 always counts, and type 3 counts only when the project's
        // SCHEDULE_FROM_START flag is set.
        boolean sfToALAP =
                (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) ==
                        3 && this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                        .getValue();
        return (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) ==
                2 || sfToALAP;
    }

    /**
     * True when there are no predecessor links or every linked predecessor is inactive. The first
     * active one returns false.
     */
    final boolean hasNoActivePredecessors() {
        if (!this.hasPredecessors())
            return true;
        Iterator iterator = this.getPredecessorLinks().iterator();
        try {
            while (iterator.hasNext())
                if (((NullableBool) ((TaskLink) iterator.next()).getPredTask()
                        .getValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone())).getValue())
                    return false;
            return true;
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * Mirror of hasNoActivePredecessors for the successor links.
     */
    final boolean hasNoActiveSuccessors() {
        if (!this.hasSuccessors())
            return true;
        Iterator iterator = this.getSuccessorLinks().iterator();
        try {
            while (iterator.hasNext())
                if (((NullableBool) ((TaskLink) iterator.next()).getSuccTask()
                        .getValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone())).getValue())
                    return false;
            return true;
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * A detached task reports false. Otherwise the filtered assignment list must hold exactly one
     * entry, and it must equal the given assignment.
     */
    final boolean isOnlyAssignment(ResourceAssignment assignment) {
        if (this.getParentProject() == null)
            return false;
        List<ResourceAssignment> assignments = this.getFilteredAssignments();
        return assignments.size() == 1 && assignments.getAt(0).equals(assignment);
    }

    final boolean hasPredecessors() {
        return !this.getPredecessorLinkCollection().isEmpty();
    }

    final boolean hasSoftConstraint() {
        // True in four cases: type 6 or 4 when the project's SCHEDULE_FROM_START flag is true, and
        // type 7 or 5 when it is false.
        boolean alapWithSF =
                (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) == 6
                        && this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                        .getValue();
        boolean assapWithoutSF =
                (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) == 7
                        && !this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                        .getValue();
        boolean snetWithSF =
                (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) == 4
                        && this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                        .getValue();
        boolean fnetWithoutSF =
                (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) == 5
                        && !this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                        .getValue();
        return alapWithSF || assapWithoutSF || snetWithSF || fnetWithoutSF;
    }

    final boolean hasSuccessors() {
        return !this.getSuccessorLinkCollection().isEmpty();
    }

    @Override
    public int hashCode() {
        // Combines UID and, when present, the name. A task with UID 5 and no name hashes to
        // 17*31+5 = 532.
        int hash = 17;
        hash = hash * 31 + this.getValueOf(Integer.class, Tsk.UID.Clone());
        String name = this.getValueOf(String.class, Tsk.NAME.Clone());
        if (name != null)
            hash = hash * 31 + name.hashCode();
        return hash;
    }

    /**
     * Increases the outline level of the task and of all its subtasks by one.
     * @param task task which level must be increased
     */
    private void increaseOutlineLevel(Task task) {
        // The recursion visits the whole subtree, so a task at level 2 whose child is at level 3
        // ends with levels 3 and 4.
        task.setValueOf(Integer.class, Tsk.OUTLINE_LEVEL.Clone(),
                ((Integer) task.getValueOf(Integer.class, Tsk.OUTLINE_LEVEL.Clone())) + 1);
        Iterator iterator = task.getChildren().iterator();
        try {
            while (iterator.hasNext())
                this.increaseOutlineLevel((Task) iterator.next());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * Registers default values for flag fields. Twelve flags default to false, LEVEL_ASSIGNMENTS,
     * LEVELING_CAN_SPLIT and IS_PUBLISHED default to true, and the last four use the two-argument
     * NullableBool constructor.
     */
    private void registerDefaults() {
        this.fieldValues.registerDefault(Tsk.IS_NULL.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_RESUME_VALID.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_EFFORT_DRIVEN.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_RECURRING.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_OVERALLOCATED.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_ESTIMATED.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_MILESTONE.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_CRITICAL.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_SUBPROJECT_READ_ONLY.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.LEVEL_ASSIGNMENTS.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(true)));
        this.fieldValues.registerDefault(Tsk.LEVELING_CAN_SPLIT.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(true)));
        this.fieldValues.registerDefault(Tsk.IGNORE_RESOURCE_CALENDAR.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.HIDE_BAR.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_ROLLUP.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false)));
        this.fieldValues.registerDefault(Tsk.IS_PUBLISHED.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(true)));
        this.fieldValues.registerDefault(Tsk.IS_MANUAL.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false, false)));
        this.fieldValues.registerDefault(Tsk.IS_EXPANDED.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false, false)));
        this.fieldValues.registerDefault(Tsk.DISPLAY_AS_SUMMARY.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(false, false)));
        this.fieldValues.registerDefault(Tsk.IS_ACTIVE.Clone(),
                new DefaultFieldValue(Task.class,
                        NullableBool.class,
                        new NullableBool(true, false)));
    }

    /**
     * Runs only for tasks that have a parent. DURATION is set to eight hours, replacing any
     * default from applyDefaultDuration. When scheduling from the start, the task takes the
     * parent's START, aligned to working time when the parent has no parent itself, and is
     * scheduled forward. Otherwise it takes the parent's FINISH, except that under the project
     * root the finish is the root's START plus DURATION, and it is scheduled backward.
     * NewTaskInitializer and the manual fields are applied afterwards.
     */
    private void initializeSchedule() {
        if (this.parentTask == null)
            return;
        this.setValueOf(Duration.class, Tsk.DURATION.Clone(),
                this.getParentProject().toDuration(TimeSpan2.fromHours(8.0)
                        .copy()).Clone());
        new TaskFieldUpdater().initialize(this);
        if (this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                .getValue()) {
            DateTime2 startDate =
                    this.parentTask
                            .parentTask == null ? this.getEffectiveCalendar().alignToWorkStart(
                            this.parentTask.getDateValue(DateTime2.class,
                                    Tsk.START.Clone()).copy())
                            : this.parentTask.getDateValue(DateTime2.class, Tsk.START.Clone());
            this.setValueOf(DateTime2.class, Tsk.START.Clone(), startDate.copy());
            this.scheduleForward();
        } else {
            DateTime2 endDate =
                    this.parentTask.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy();
            if (this.getParentProject().getRootTask().equals(
                    this.parentTask))
                this.getEffectiveCalendar()
                        .addDuration(this.parentTask.getDateValue(DateTime2.class,
                                        Tsk.START.Clone()).copy(),
                                this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone())
                        .copyTo(endDate);
            this.setValueOf(DateTime2.class, Tsk.FINISH.Clone(), endDate.copy());
            this.scheduleBackward();
        }
        new NewTaskInitializer().initialize(this);
        this.initializeManualFields();
    }

    /**
     * Copies the project's defaults for new tasks. Priority becomes 500 and the leveling delay
     * format 5. IS_MANUAL is built from NEW_TASKS_ARE_MANUAL only when that flag's value is true,
     * and otherwise set to NullableBool(false, false). The assignment collection is replaced by a
     * new empty one, dropping any assignments created earlier.
     */
    private void applyProjectDefaults() {
        this.setValueOf(Integer.class, Tsk.DURATION_FORMAT.Clone(),
                this.getParentProject().get(Prj.DURATION_FORMAT.Clone
                        ()));
        this.setValueOf(Integer.class, Tsk.PRIORITY.Clone(), 500);
        this.setValueOf(Integer.class, Tsk.LEVELING_DELAY_FORMAT.Clone(), 5);
        this.setValueOf(NullableBool.class, Tsk.IS_ESTIMATED.Clone(),
                this.getParentProject().get(Prj.NEW_TASKS_ESTIMATED.Clone
                        ()).Clone());
        this.setValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone(),
                (this.getParentProject()
                        .get(Prj.NEW_TASKS_ARE_MANUAL.Clone()).getValue() == true
                        ? new NullableBool(
                        NullableBool.to_Boolean(this.getParentProject()
                                .get(Prj.NEW_TASKS_ARE_MANUAL.Clone
                                        ())), false) : new NullableBool(false, false)).Clone());
        this.setValueOf(NullableBool.class, Tsk.IS_EFFORT_DRIVEN.Clone(),
                this.getParentProject()
                        .get(Prj.NEW_TASKS_EFFORT_DRIVEN
                                .Clone()).Clone());
        this.setValueOf(Integer.class, Tsk.FIXED_COST_ACCRUAL.Clone(),
                this.getParentProject()
                        .get(Prj.DEFAULT_FIXED_COST_ACCRUAL
                                .Clone()));
        this.setValueOf(NullableBool.class, Tsk.IS_EXPANDED.Clone(),
                new NullableBool(true));
        this.setValueOf(Duration.class, Tsk.WORK_VARIANCE.Clone(),
                this.getParentProject().zeroWork().Clone());
        this.setValueOf(NullableBool.class, Tsk.IS_ACTIVE.Clone(),
                new NullableBool(true));
        this.assignments = new ResourceAssignmentCollection(this.getParentProject(), true);
    }

    /**
     * Either percent field at exactly 100 marks the task complete.
     */
    final boolean isComplete() {
        return (int) this.getValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone()) ==
                100 || (int) this.getValueOf(Integer.class, Tsk.PERCENT_WORK_COMPLETE.Clone())
                == 100;
    }

    /**
     * A task whose FINISH is before the date and whose percent complete is below 100 is late.
     * Otherwise STOP, or START when STOP is unset, is compared with the start of the previous day.
     * For a date of Wednesday 10:00 the limit is Tuesday 00:00, so a STOP of Monday 17:00 counts
     * as late and one of Tuesday 09:00 does not.
     */
    final boolean isLateAt(DateTime2 date) {
        if (DateTime2.lessThan(this.getDateValue(DateTime2.class,
                Tsk.FINISH.Clone()), date) && (int) this.getValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone()) < 100)
            return true;
        DateTime2 dateTime2 =
                DateTime2.areEqual(this.getDateValue(DateTime2.class, Tsk.STOP.Clone()), DateTime2.MIN_VALUE)
                        ? this.getDateValue(DateTime2.class, Tsk.START.Clone()) : this.getDateValue(DateTime2.class
                        , Tsk.STOP.Clone());
        return
                (int) this.getValueOf(Integer.class,
                        Tsk.PERCENT_COMPLETE.Clone()) < 100 && DateTime2.lessThan(
                        dateTime2.copy(), date.datePart().addDays(-1.0));
    }

    /**
     * Whether the task has any predecessor or successor links.
     */
    final boolean hasLinks() {
        return !this.getPredecessorLinkCollection().isEmpty() || !this.getSuccessorLinkCollection().isEmpty();
    }

    final boolean startsOnNonWorkingDay() {
        // Only manual tasks can report a non-working start day, and the check uses the effective
        // calendar.
        return
                NullableBool.to_Boolean(this.getValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone()))
                        && !this.getEffectiveCalendar().isWorkingDay(this.getDateValue(DateTime2.class,
                        Tsk.START.Clone()).copy());
    }

    final boolean isManualWithoutText() {
        // All three text fields must equal Strings.EMPTY. createSplitParts gives such manual tasks
        // no split parts.
        return
                NullableBool.to_Boolean(this.getValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone()))
                        && Strings.areEqual(this.getValueOf(String.class, Tsk.START_TEXT.Clone()),
                        Strings.EMPTY) && Strings.areEqual(this.getValueOf(String.class, Tsk.FINISH_TEXT.Clone()),
                        Strings.EMPTY) && Strings.areEqual(this.getValueOf(String.class, Tsk.DURATION_TEXT.Clone()),
                        Strings.EMPTY);
    }

    final boolean hasOutlineIndex() {
        return this.getOutlineIndex() > -1;
    }

    final boolean isRoot() {
        return this.parentTask == null;
    }

    final NullableBool getStateFlag() {
        return this.stateFlag.Clone();
    }

    final NullableBool getOptionFlag() {
        return this.optionFlag.Clone();
    }

    final NullableBool getMarkFlag() {
        return this.markFlag.Clone();
    }

    /**
     * Task implements Cloneable, so the checked exception is wrapped in an IllegalStateException
     * rather than declared.
     */
    Object shallowClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Moves every sibling that comes after this task in the parent's list under this task, keeping
     * their order. With siblings [A, B, C, D] and this task B, B gains C and D. The loop walks the
     * list returned by toList while the siblings are detached from the parent's collection.
     */
    private void adoptFollowingSiblings() {
        boolean found = false;
        Iterator iterator = this.getParentTask().getChildren().toList().iterator();
        try {
            while (iterator.hasNext()) {
                Task sibling = (Task) iterator.next();
                if (sibling.equals(this))
                    found = true;
                else if (found) {
                    sibling.getParentTask().getChildren().detach(sibling);
                    sibling.setParentTask(this);
                    this.getChildren().append(sibling);
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * The argument is the sibling in front of which this task is placed. A null or detached
     * argument moves the task to the end of its parent's children. Otherwise the index is looked
     * up after detaching: moving A before C in [A, B, C] detaches A to give [B, C], finds C at 1
     * and produces [B, A, C]. The calculation mode then decides whether events are dispatched, the
     * project is recalculated, or the outline is updated.
     */
    public final void moveToSibling(Task parent) {
        if (parent == null || parent.getParentProject() == null) {
            this.getParentTask().getChildren().detach(this);
            this.getParentTask().getChildren().append(this);
        } else {
            this.getParentTask().getChildren().detach(this);
            this.getParentTask().getChildren().insertAt(this.getParentTask().indexOfChild(parent),
                    this);
        }
        try (CalculationScope ignored = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            // For a null task the IDs are renumbered: this task takes the target's ID, and every
            // other task with an ID from newID up to but excluding prevID moves up by one. With
            // prevID 5 and newID 2, this task becomes 2 and IDs 2, 3 and 4 become 3, 4 and 5.
            if (parent != null &&
                    NullableBool.to_Boolean(this.getValueOf(NullableBool.class, Tsk.IS_NULL.Clone())))
            {
                int prevID = this.getValueOf(Integer.class, Tsk.ID.Clone());
                int newID = parent.getValueOf(Integer.class, Tsk.ID.Clone());
                this.setValueOf(Integer.class, Tsk.ID.Clone(), newID);
                Iterator iterator = this.getParentProject().enumerateAllChildTasks().iterator();
                try {
                    while (iterator.hasNext()) {
                        Task task = (Task) iterator.next();
                        int index = (int) task.getValueOf(Integer.class, Tsk.ID.Clone());
                        if (index >= newID && !Objects2.referenceEquals(task, this) && index <
                                prevID)
                            task.setValueOf(Integer.class, Tsk.ID.Clone(), index + 1);
                    }
                } finally {
                    if (Operators.is(iterator, Disposable.class))
                        ((Disposable) iterator).dispose();
                }
            }
            switch (this.getParentProject().getCalculationMode()) {
                case 0:
                    this.getParentProject().eventDispatcher.dispatch();
                    break;
                case 1:
                    this.getParentProject().recalculate();
                    break;
                case 2:
                    this.getParentProject().eventDispatcher.dispatch();
                    this.getParentProject().updateOutline();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves the task next to the sibling with the given id.
     * @param index id of the sibling task
     */
    public final void moveToSibling(int index) {
        // Resolves the sibling by id among the parent's children and delegates. An id that matches
        // none is passed on as whatever getById returns.
        this.moveToSibling(this.getParentTask().getChildren().getById(index));
    }

    /**
     * Indents the task to its predecessor
     */
    public final void outlineIndent() {
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            // No target, or a target equal to the current parent (the first-child case), leaves
            // the outline unchanged. The early return still closes the scope.
            final Task oldNode = this.findIndentTarget(this);
            final Task oldParent = this.parentTask;
            if (oldNode == null || oldNode.equals(oldParent))
                return;
            // The target becomes a parent, so its resource-less assignments are removed and its
            // IS_MANUAL is cleared.
            oldNode.removeEmptyAssignments();
            oldNode.getChildren().append(this);
            oldNode.setValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone(),
                    new NullableBool(false));
            oldParent.getChildren().detach(this);
            // A non-root former parent that has just lost its last child receives an assignment
            // with a null resource through the project's assignment collection.
            if (!oldParent.isRoot() && oldParent.getChildren().size() == 0)
                oldParent.getParentProject().getResourceAssignments().add(oldParent, null);
            // Levels are raised for the whole moved subtree before the project refreshes its
            // outline, reschedules from the root and updates summaries.
            this.increaseOutlineLevel(this);
            this.getParentProject().updateOutline();
            this.getParentProject().getRootTask().reschedule();
            this.getParentProject().updateSummaries();
        }
    }

    /**
     * Outdents the task to its parent
     */
    public final void outlineOutdent() {
        // Tasks directly under the root cannot be outdented and are left unchanged.
        if (this.parentTask.isRoot())
            return;
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            // Following siblings are adopted before the parent changes, because
            // adoptFollowingSiblings reads the current parent's child list. After the move the
            // task sits under its grandparent. The grandparent's children are re-sorted with
            // TaskOrderComparator, and the project refreshes its outline, reschedule and
            // summaries.
            this.adoptFollowingSiblings();
            final Task oldParent = this.parentTask;
            this.setParentTask(this.parentTask.getParentTask());
            this.getParentTask().getChildren().append(this);
            oldParent.getChildren().detach(this);
            if (!oldParent.isRoot() && oldParent.getChildren().size() == 0)
                oldParent.getParentProject().getResourceAssignments().add(oldParent, null);
            this.getParentProject().updateHierarchy();
            this.parentTask.getChildren().sort(new TaskOrderComparator());
            this.getParentProject().updateOutline();
            this.getParentProject().getRootTask().reschedule();
            this.getParentProject().updateSummaries();
        }
    }

    /**
     * Walks up the ancestors and stops at the first whose handler returns false. Layout id 1 calls
     * tryHandleLayoutStart, id 2 calls tryHandleLayoutChange, and any other id does nothing.
     * setTypedValue calls this before it stores a value.
     */
    final void notifyParents(int layoutStartId) {
        Task node = this.getParentTask();
        switch (layoutStartId) {
            case 1:
                while (node != null &&
                        (boolean) node.getChildren().eventHandler.tryHandleLayoutStart())
                    node = node.getParentTask();
                break;
            case 2:
                for (node = this.getParentTask(); node != null &&
                        (boolean) node.getChildren().eventHandler.tryHandleLayoutChange
                                (); node = node.getParentTask())
                    ;
                break;
        }
    }

    /**
     * Detached tasks are ignored. The root runs the project's scheduling algorithm over
     * everything. Any other task is scheduled forward when START is set, otherwise backward when
     * FINISH is set, and otherwise a TasksException is raised with the UID formatted into its
     * message. Its assignments are recalculated afterwards.
     */
    final void reschedule() {
        if (this.getParentProject() == null)
            return;
        if (this.parentTask == null) {
            SchedulingAlgorithm schedulerAlgorithm = SchedulerFactory.create(this.getParentProject());
            schedulerAlgorithm.setTask(this);
            schedulerAlgorithm.run();
        } else {
            if (DateTime2.notEqual(this.getDateValue(DateTime2.class, Tsk.START.Clone()),
                    DateTime2.MIN_VALUE))
                this.scheduleForward();
            else if (DateTime2.notEqual(this.getDateValue(DateTime2.class,
                    Tsk.FINISH.Clone()), DateTime2.MIN_VALUE))
                this.scheduleBackward();
            else
                throw new TasksException(
                        Strings.format(die.a(new byte[]{}), new Object[]{this.getValueOf(Integer.class, Tsk.UID.Clone
                                ())}));
            new AssignmentCalculator().recalculate(this);
        }
    }

    /**
     * The full rescheduling algorithm with rescheduleAll runs only on the root with the flag true,
     * and the factory's result is cast to RescheduleAlgorithm for that. In every other case plain
     * reschedule is used. delete passes the deleted task's IS_MANUAL as the flag.
     */
    final void rescheduleFromRoot(boolean newCalcMode) {
        if (this.getParentProject().getRootTask().equals(this) && newCalcMode) {
            final RescheduleAlgorithm scheduler =
                    (RescheduleAlgorithm) SchedulerFactory.create(this.getParentProject());
            scheduler.setRescheduleAll(true);
            scheduler.setTask(this);
            scheduler.run();
        } else
            this.reschedule();
    }

    /**
     * Collects depth first, this task's assignments before its children's. getAssignments creates
     * an empty collection on any task that had none.
     */
    private void collectAllAssignments(List<ResourceAssignment> assignments) {
        assignments.addRange((Iterable<ResourceAssignment>) this.getAssignments());
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext())
                ((Task) iterator.next()).collectAllAssignments(assignments);
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * The index advances only past entries that have a resource, so the loop relies on
     * removeAssignment dropping the removed entry from this task's collection.
     */
    final void removeEmptyAssignments() {
        int index = 0;
        while (index < this.getAssignments().size()) {
            ResourceAssignment assignment = this.getAssignments().getAt(index);
            if (assignment.getResource() == null)
                this.getParentProject().getResourceAssignments().removeAssignment(assignment);
            else
                ++index;
        }
    }

    /**
     * Does nothing when work is fully complete or when START is already after the date. Each
     * assignment is first rescheduled from the date. A task that has started then gets RESUME at
     * the date, or at the next working time if the date is non-working, and IS_RESUME_VALID is
     * set. A task that has not started gets constraint type 4 at the date and its START moved
     * there.
     */
    final void moveStartTo(DateTime2 date) {
        if ((int) this.getValueOf(Integer.class, Tsk.PERCENT_WORK_COMPLETE.Clone()) ==
                100)
            return;
        if (DateTime2.greaterThan(this.getDateValue(DateTime2.class,
                Tsk.START.Clone()), date))
            return;
        Calendar calendar = this.getEffectiveCalendar();
        Iterator iterator = this.getAssignments().iterator();
        try {
            while (iterator.hasNext())
                ((ResourceAssignment) iterator.next()).rescheduleFrom(date.copy());
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        if ((int) this.getValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone()) > 0) {
            this.setValueOf(DateTime2.class, Tsk.RESUME.Clone(),
                    calendar.isWorkingTime(date.copy()) ? date.copy() : calendar.nextWorkingTime(
                            date.copy()).copy());
            this.setValueOf(NullableBool.class, Tsk.IS_RESUME_VALID.Clone(),
                    new NullableBool(true));
        } else {
            this.setValueOf(DateTime2.class, Tsk.CONSTRAINT_DATE.Clone(), date.copy());
            this.setValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone(), 4);
            this.setValueOf(DateTime2.class, Tsk.START.Clone(),
                    this.getDateValue(DateTime2.class, Tsk.CONSTRAINT_DATE.Clone())
                            .copy());
        }
        // The assignment dates are pulled back into the task, and a task that is still at 0
        // percent has STOP and RESUME cleared afterwards.
        this.updateFromAssignments();
        if ((int) this.getValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone()) ==
                0) {
            this.setValueOf(DateTime2.class, Tsk.STOP.Clone(), DateTime2.MIN_VALUE.copy());
            this.setValueOf(DateTime2.class, Tsk.RESUME.Clone(),
                    DateTime2.MIN_VALUE.copy());
        }
    }

    public final Iterable<Task> selectAllChildTasks() {
        return this.collectAllChildTasks();
    }

    /**
     * Uses option 0 with a default ChildTasksCollector, unlike collectChildTasks, which uses
     * option 1 and a collector built with true.
     */
    IGenericEnumerable<Task> collectAllChildTasks() {
        ChildTasksCollector collector = new ChildTasksCollector();
        TaskUtils.apply(this, collector, 0);
        return collector.getTasks();
    }

    @Override
    public final <T> void set(Key<T, Integer> key, T value) {
        // Converts the value to its stored form through the typed key before storing, mirroring
        // get.
        TypedKey typedKey = key.toTypedKey();
        this.setTypedValue(typedKey, typedKey.toStored(value));
    }

    @Override
    final <T> void setTypedValue(TypedKey<T, Integer, ?> typedKey, T value) {
        // When the calculation context takes the value, no ancestor is notified and the field map
        // keeps its previous value.
        if (this.trySetCalculatedValue(typedKey.getFieldId().intValue(), value))
            return;
        this.notifyParents(typedKey.getLayoutId());
        this.fieldValues.setTyped(typedKey, value);
    }

    public final void set(Key<Date, Integer> key, Date value) {
        // The Date overload converts to DateTime2 and uses the date-specific typed key.
        this.setTypedValue(key.toDateTypedKey(), DateTime2.fromJava(value));
    }

    /**
     * A new baseline is filled first. Any existing baseline with the same number is then removed,
     * the new one is added, and the list is re-sorted, so each number appears once.
     */
    final void saveBaseline(int baselineNumber) {
        TaskBaseline baseline = new TaskBaseline(this);
        baseline.setBaselineNumber(baselineNumber);
        this.fillBaseline(baseline);
        this.getBaselines().removeByNumber(baselineNumber);
        this.getBaselines().addBaseline(baseline);
        this.getBaselines().sortBaselines();
    }

    /**
     * The baseline's standard and timephased field types are derived from its number. Summaries
     * also receive summary data and plain generated data, and every task receives assignment data
     * and coded data. When the task's timephased cache already exists, the new data is appended to
     * it. Otherwise it is picked up when getTimephasedData first builds the cache.
     */
    private void fillBaselineTimephasedData(TaskBaseline baseline) {
        BaselineDataGenerator timephasedArray = new BaselineDataGenerator();
        baseline.setTimephasedData(new TimephasedDataList(this));
        int standardField =
                TimephasedTypes.getStandardFieldType(baseline.getBaselineNumber());
        int tpfield =
                TimephasedTypes.getTimephasedFieldType(baseline.getBaselineNumber());
        if ((boolean) this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone())) {
            baseline.getTimephasedData()
                    .addCollection(timephasedArray.generateSummaryData(this,
                            this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                            this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy(),
                            standardField));
            baseline.getTimephasedData()
                    .addCollection(timephasedArray.generateData(this,
                            this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                            this.getDateValue(DateTime2.class,
                                    Tsk.FINISH.Clone()).copy(), tpfield));
        }
        baseline.getTimephasedData()
                .addCollection(timephasedArray.generateAssignmentData(this,
                        this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                        this.getDateValue(DateTime2.class,
                                Tsk.FINISH.Clone()).copy(), standardField));
        baseline.getTimephasedData()
                .addCollection(timephasedArray.generateDataWithCode(this,
                        this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                        this.getDateValue(DateTime2.class,
                                Tsk.FINISH.Clone()).copy(), tpfield,
                        TimephasedTypes.getBaselineTypeCode(baseline.getBaselineNumber())));
        if (this.timephasedData != null)
            this.getTimephasedData().addCollection(baseline.getTimephasedData());
    }

    /**
     * Copies the current dates, duration and its format, work, cost, fixed cost, estimate flag,
     * BCWP and BCWS into the baseline. The task's WORK_VARIANCE is set to zero in its duration's
     * unit and COST_VARIANCE to 0.0 at the same time.
     */
    private void fillBaseline(TaskBaseline baseline) {
        baseline.setStartValue(
                this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy());
        baseline.setFinishValue(
                this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
        baseline.setDuration(
                this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone());
        baseline.setDurationFormat((int) this.getValueOf(Integer.class,
                Tsk.DURATION_FORMAT.Clone()));
        baseline.setWork(
                this.getValueOf(Duration.class, Tsk.WORK.Clone()).Clone());
        baseline.setCostValue(this.getDecimalValue(Decimal.class, Tsk.COST.Clone()).copy());
        baseline.setFixedCost((double) this.getValueOf(Double.class, Tsk.FIXED_COST.Clone()));
        baseline.setEstimatedDuration(
                ((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_ESTIMATED.Clone()))
                        .getValue());
        baseline.setBcwp((double) this.getValueOf(Double.class, Tsk.BCWP.Clone()));
        baseline.setBcws((double) this.getValueOf(Double.class, Tsk.BCWS.Clone()));
        this.setValueOf(Duration.class, Tsk.WORK_VARIANCE.Clone(),
                this.toTaskDuration(TimeSpan2.ZERO.copy()).Clone());
        this.setValueOf(Double.class, Tsk.COST_VARIANCE.Clone(), 0.0);
        this.fillBaselineTimephasedData(baseline);
    }

    final boolean trySetCalculatedValue(int field, Object value) {
        return this.getParentProject() != null && this.getParentProject().getCalcContext().trySetValue(this,
                field, value);
    }

    /**
     * Sets the default duration, taken from the project's minutes per day.
     */
    final void applyDefaultDuration() {
        // A MINUTES_PER_DAY of 0 falls back to eight hours. Otherwise that many minutes are used,
        // so 420 gives seven hours. The result is expressed in the project's DURATION_FORMAT, its
        // unit is stored as the task's DURATION_FORMAT, and DurationUpdater runs last.
        Duration duration =
                this.getParentProject().get(Prj.MINUTES_PER_DAY.Clone()) == 0 ?
                        this.getParentProject().toDurationInFormat(TimeSpan2.fromHours(8.0).copy(),
                                (int) this.getParentProject().get(Prj.DURATION_FORMAT.Clone())) :
                        this.getParentProject().toDurationInFormat(TimeSpan2.fromMinutes(
                                        (int) this.getParentProject().get(Prj.MINUTES_PER_DAY.Clone()))
                                        .copy(),
                                (int) this.getParentProject().get(Prj.DURATION_FORMAT.Clone()));
        duration = duration.Clone();
        this.setValueOf(Duration.class, Tsk.DURATION.Clone(), duration.Clone());
        this.setValueOf(Integer.class, Tsk.DURATION_FORMAT.Clone(),
                (int) duration.getTimeUnit());
        new DurationUpdater().update(this);
    }

    final <T> void setRawValue(Key<T, Integer> key, T value) {
        // Writes straight into the field map, bypassing the calculation context and the ancestor
        // notification in setTypedValue.
        this.fieldValues.setValue(key.Clone(), value);
    }

    /**
     * Needs both START and FINISH. Otherwise nothing changes.
     */
    final void recalculateDurations() {
        if (DateTime2.areEqual(this.getDateValue(DateTime2.class,
                Tsk.START.Clone()), DateTime2.MIN_VALUE))
            return;
        if (DateTime2.areEqual(this.getDateValue(DateTime2.class,
                Tsk.FINISH.Clone()), DateTime2.MIN_VALUE))
            return;
        Calendar calendar = this.getEffectiveCalendar();
        TimeSpan2 duration = TimeSpan2.ZERO.copy();
        Iterator iterator = this.getAssignments().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceAssignment assignment = (ResourceAssignment) iterator.next();
                TimeSpan2 delay = assignment.getValueOf(Duration.class, Asn.DELAY.Clone()).toTimeSpan().copy();
                WorkUnit workUnit =
                        assignment.calendar().getWorkBetween(
                                assignment.getDateValue(DateTime2.class, Asn.START.Clone()).copy(),
                                assignment.getDateValue(DateTime2.class, Asn.FINISH.Clone()).copy());
                // Finds the largest assignment DELAY, counting only assignments whose calendar has
                // nonzero work between their start and finish. calculateWorkingDuration subtracts
                // that delay for single-assignment tasks.
                if (TimeSpan2.lessThan(duration, delay) && TimeSpan2.notEqual(workUnit.toTimeSpan(),
                        TimeSpan2.ZERO))
                    delay.copyTo(duration);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        TimeSpan2 pWork = new TimeSpan2();
        // With a valid resume, the duration is the work from START to STOP plus the work from
        // RESUME to FINISH, skipping the gap between them. Otherwise contoured assignments use the
        // contour rule and the rest use calendar work from start to finish.
        if (NullableBool.to_Boolean(this.getValueOf(NullableBool.class,
                Tsk.IS_RESUME_VALID.Clone()))) {
            calendar
                    .getWorkBetween(this.getDateValue(DateTime2.class,
                            Tsk.START.Clone()).copy(), this.getDateValue(DateTime2.class,
                            Tsk.STOP.Clone()).copy()).toTimeSpan().copyTo(pWork);
            TimeSpan2.add(pWork, calendar
                    .getWorkBetween(this.getDateValue(DateTime2.class,
                            Tsk.RESUME.Clone()).copy(), this.getDateValue(DateTime2.class,
                            Tsk.FINISH.Clone()).copy()).toTimeSpan()).copyTo(pWork);
        } else
            (this.hasContouredAssignment() ?
                    this.calculateContouredDuration() : this.calculateWorkingDuration(calendar, duration.copy()))
                    .copyTo(pWork);
        Duration value1 = this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone();
        this.setValueOf(Duration.class, Tsk.DURATION.Clone(),
                this.toTaskDuration(pWork.copy()).Clone());
        // The previous duration is passed first and the new one second. With that order, a change
        // from nonzero to zero sets IS_MILESTONE true and a change from zero to nonzero sets it
        // false.
        this.updateMilestoneFlag(value1.Clone(),
                this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone());
        TimeSpan2 passedTime = new TimeSpan2();
        ResourceAssignment mainAssignment = this.getAssignments().firstOrNull();
        // The actual duration comes from the contour calculator when the first assignment has
        // contour 8, and otherwise from calendar work between ACTUAL_START and STOP.
        if (mainAssignment != null &&
                (int) mainAssignment.getValueOf(Integer.class, Asn.WORK_CONTOUR.Clone())
                        == 8) {
            new ContourCalculator().getActualDuration(mainAssignment).copyTo(passedTime);
        } else
            calendar
                    .getWorkBetween(this.getDateValue(DateTime2.class,
                            Tsk.ACTUAL_START.Clone()).copy(), this.getDateValue(DateTime2.class,
                            Tsk.STOP.Clone()).copy()).toTimeSpan().copyTo(passedTime);
        this.setValueOf(Duration.class, Tsk.ACTUAL_DURATION.Clone(),
                this.getParentProject().toDuration(passedTime.copy()).Clone());
        // The remaining duration is the TimeSpan2.difference of DURATION and ACTUAL_DURATION,
        // expressed in the task's duration unit. For example, 40h and 16h give 24h.
        this.setValueOf(Duration.class, Tsk.REMAINING_DURATION.Clone(),
                this.toTaskDuration(TimeSpan2.difference(
                        this.getValueOf(Duration.class, Tsk.DURATION.Clone()).toTimeSpan(),
                        this.getValueOf(Duration.class, Tsk.ACTUAL_DURATION.Clone()).toTimeSpan()).copy()).Clone());
    }

    /**
     * Uses the task's calendar, or the project's, and throws when neither exists. FINISH is
     * derived from START and DURATION, and MANUAL_FINISH mirrors it. In calculation mode 1 when
     * scheduling from the start, the project finish date is pushed out whenever this task now
     * finishes later.
     */
    final void scheduleForward() {
        Calendar baseCal = this.getValueOf(Calendar.class, Tsk.CALENDAR.Clone());
        if (baseCal == null)
            baseCal = this.getParentProject().get(Prj.CALENDAR.Clone());
        if (baseCal == null)
            throw new TasksException(die.a(new byte[]{}));
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            this.setValueOf(DateTime2.class, Tsk.FINISH.Clone(),
                    baseCal.getFinishDate(this,
                            this.getDateValue(DateTime2.class, Tsk.START.Clone())
                                    .copy(),
                            this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone()).copy());
            this.setValueOf(DateTime2.class, Tsk.MANUAL_FINISH.Clone(),
                    this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
            // A task whose only assignment has no resource gets that assignment aligned to it. The
            // START is moved to working time when the assignment calendar asks for it, and FINISH
            // matches the task. STOP lies after START by the assignment's actual work, or by the
            // task's actual duration when that work is zero. RESUME is STOP, or the next working
            // time if STOP is non-working, and the assignment is refreshed.
            if (this.hasSingleEmptyAssignment()) {
                ResourceAssignment assignment = this.getAssignments().firstOrNull();
                if (assignment == null)
                    throw new InvalidOperationException(die.a(new byte[]{}));
                DateTime2 startDate =
                        this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy();
                if (assignment.calendar().needsStartAlignment(startDate.copy()))
                    assignment.calendar().alignToWorkStart(startDate.copy()).copyTo(startDate);
                assignment.setValueOf(DateTime2.class, Asn.START.Clone(),
                        startDate.copy());
                assignment.setValueOf(DateTime2.class,
                        Asn.FINISH.Clone(),
                        this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
                Duration pWork = (TimeSpan2.areEqual(assignment.getValueOf(Duration.class,
                        Asn.ACTUAL_WORK.Clone()).toTimeSpan(), TimeSpan2.ZERO)
                               ? assignment.getTask().getValueOf(Duration.class, Tsk.ACTUAL_DURATION.Clone())
                               : assignment.getValueOf(Duration.class, Asn.ACTUAL_WORK.Clone())).Clone();
                DateTime2 stopDate =
                        assignment.calendar()
                                .addDuration(assignment
                                                .getDateValue(DateTime2.class, Asn.START.Clone()).copy(),
                                        pWork.Clone()).copy();
                assignment.setValueOf(DateTime2.class, Asn.STOP.Clone(),
                        stopDate.copy());
                DateTime2 resumeDate = assignment.calendar().isNonWorkingTime(stopDate.copy()) ? assignment.calendar()
                        .nextWorkingTime(stopDate.copy()) : stopDate.copy();
                assignment.setValueOf(DateTime2.class, Asn.RESUME.Clone(),
                        resumeDate.copy());
                assignment.refresh();
            }
            if (this.getParentProject().getCalculationMode() == 1 &&
                    this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                            .getValue() &&
                    DateTime2.lessThan(this.getParentProject().getProjectDate(Prj
                            .FINISH_DATE), this.getDateValue(DateTime2.class, Tsk.FINISH.Clone())))
                this.getParentProject()
                        .setProjectDate(Prj.FINISH_DATE.Clone(),
                                this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
        }
    }

    /**
     * Manual tasks get an eight-hour MANUAL_DURATION built with unit argument 4 and cleared manual
     * dates. Automatic tasks copy their current DURATION and dates into the manual fields.
     */
    private void initializeManualFields() {
        if (((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_MANUAL.Clone())).getValue()){
            this.setValueOf(Duration.class, Tsk.MANUAL_DURATION.Clone(),
                    new Duration(this.getParentProject(), TimeSpan2.fromHours(8.0).copy(), 4));
            this.setValueOf(DateTime2.class, Tsk.MANUAL_START.Clone(),
                    DateTime2.MIN_VALUE.copy());
            this.setValueOf(DateTime2.class, Tsk.MANUAL_FINISH.Clone(),
                    DateTime2.MIN_VALUE.copy());
        } else {
            this.setValueOf(Duration.class, Tsk.MANUAL_DURATION.Clone(),
                    this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone());
            this.copyManualDates();
        }
    }

    final void copyManualDates() {
        this.setValueOf(DateTime2.class, Tsk.MANUAL_START.Clone(),
                this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy());
        this.setValueOf(DateTime2.class, Tsk.MANUAL_FINISH.Clone(),
                this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
    }

    /**
     * When both actual dates are set and equal the task's START and FINISH, both percent fields
     * become 100. When both are unset they become 0. Any other combination leaves the percentages
     * as they are.
     */
    private void updatePercentComplete(DateTime2 startDate, DateTime2 endDate) {
        if (DateTime2.notEqual(startDate, DateTime2.MIN_VALUE) &&
                DateTime2.notEqual(endDate, DateTime2.MIN_VALUE) &&
                DateTime2.areEqual(this.getDateValue(DateTime2.class, Tsk.START.Clone()),
                        startDate) && DateTime2.areEqual(
                        this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()), endDate))
        {
            this.setValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone(), 100);
            this.setValueOf(Integer.class, Tsk.PERCENT_WORK_COMPLETE.Clone(), 100);
        }
        if (DateTime2.areEqual(startDate, DateTime2.MIN_VALUE) &&
                DateTime2.areEqual(endDate, DateTime2.MIN_VALUE)) {
            this.setValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone(), 0);
            this.setValueOf(Integer.class, Tsk.PERCENT_WORK_COMPLETE.Clone(), 0);
        }
    }

    final void setStateFlag(NullableBool flag) {
        this.stateFlag = flag.Clone();
    }

    final void setOptionFlag(NullableBool flag) {
        this.optionFlag = flag.Clone();
    }

    /**
     * A milestone with zero duration simply gets START equal to FINISH. For constraint types other
     * than 3 and 6 with a set START, a START later than FINISH in a schedule-from-start project
     * collapses to FINISH with zero duration. Otherwise a start is computed back from FINISH: only
     * schedule-from-finish projects move START to it, pulled back off non-working time, and
     * DURATION is always recomputed from START to FINISH. In every remaining case START is derived
     * from FINISH and DURATION.
     */
    final void scheduleBackward() {
        Calendar baseCal = this.getValueOf(Calendar.class, Tsk.CALENDAR.Clone());
        if (baseCal == null)
            baseCal = this.getParentProject().get(Prj.CALENDAR.Clone());
        if (baseCal == null)
            throw new TasksException(die.a(new byte[]{}));
        try (CalculationScope scope = this.getParentProject()
                .beginCalculation(new ScopedContext(this.getParentProject().getCalcContext()))) {
            if (((NullableBool) this.getValueOf(NullableBool.class, Tsk.IS_MILESTONE.Clone())).getValue()
                    && TimeSpan2.areEqual(this.getValueOf(Duration.class, Tsk.DURATION.Clone()).toTimeSpan(),
                    TimeSpan2.ZERO))
                this.setValueOf(DateTime2.class, Tsk.START.Clone(),
                        this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
            else if ((int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE.Clone()) !=
                    3 && (int) this.getValueOf(Integer.class, Tsk.CONSTRAINT_TYPE
                    .Clone()) != 6 && !DateTime2.areEqual(this.getDateValue(DateTime2.class,
                    Tsk.START.Clone()), DateTime2.MIN_VALUE))
                if (DateTime2.greaterThan(this.getDateValue(DateTime2.class, Tsk.START.Clone()),
                        this.getDateValue(DateTime2.class, Tsk.FINISH.Clone())))
                {
                    if (NullableBool.to_Boolean(this.getParentProject().get(Prj.SCHEDULE_FROM_START
                            .Clone())))
                    {
                        this.setValueOf(DateTime2.class, Tsk.START.Clone(),
                                this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy());
                        this.setValueOf(Duration.class, Tsk.DURATION.Clone(),
                                this.getParentProject()
                                        .getDuration(0.0, (int) this.getValueOf(Integer.class,
                                                Tsk.DURATION_FORMAT.Clone())).Clone());
                    }
                } else {
                    DateTime2 finishDate =
                            baseCal.getStartDate(
                                    this,
                                    this.getDateValue(DateTime2.class,
                                            Tsk.FINISH.Clone()).copy(),
                                    this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone()).copy();
                    if (!NullableBool.to_Boolean(this.getParentProject().get(Prj.SCHEDULE_FROM_START
                            .Clone())))
                    {
                        if (baseCal.isNonWorkingTime(finishDate.copy()))
                            baseCal.previousWorkingTime(finishDate.copy()).copyTo(finishDate);
                        this.setValueOf(DateTime2.class, Tsk.START.Clone(),
                                finishDate.copy());
                    }
                    TimeSpan2 duration2 = baseCal.getWorkingTimeBetween(
                            this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                            this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy(), null).copy();
                    // For an elapsed duration, the plain time between FINISH and the computed
                    // start replaces the working-time span.
                    if (this.getValueOf(Duration.class, Tsk.DURATION.Clone()).isElapsed())
                        DateTime2.subtract(this.getDateValue(DateTime2.class,
                                        Tsk.FINISH.Clone()),
                                        finishDate).copyTo(duration2);
                    this.setValueOf(Duration.class, Tsk.DURATION.Clone(),
                            this.getParentProject()
                                    .toDurationInFormat(duration2.copy(), (int) this.getValueOf(Integer.class,
                                            Tsk.DURATION_FORMAT.Clone())).Clone());
                }
            else
                this.setValueOf(DateTime2.class, Tsk.START.Clone(),
                        baseCal.getStartDate(
                                this,
                                this.getDateValue(DateTime2.class, Tsk.FINISH.Clone()).copy(),
                                this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone()).copy());
            // MANUAL_START always mirrors the final START. In calculation mode 1 when scheduling
            // from the finish, the project start date is pulled earlier whenever this task now
            // starts before it.
            this.setValueOf(DateTime2.class, Tsk.MANUAL_START.Clone(),
                    this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy());
            if (this.getParentProject().getCalculationMode() == 1 &&
                    !this.getParentProject().get(Prj.SCHEDULE_FROM_START.Clone())
                            .getValue() &&
                    DateTime2.greaterThan(this.getParentProject().getProjectDate(Prj
                            .START_DATE), this.getDateValue(DateTime2.class, Tsk.START.Clone())))
                this.getParentProject()
                        .setProjectDate(Prj.START_DATE.Clone(),
                                this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy());
        }
    }

    /**
     * For TYPE 1, STOP and RESUME are both set to START advanced by the share of DURATION that
     * percentOf returns for PERCENT_COMPLETE, measured as calendar work. Otherwise, when an actual
     * start exists, they take the latest stop and resume gathered from the assignments. In all
     * other cases they are left unchanged.
     */
    private void applyStopResume(DateTime2 startDate, DateTime2 endDate, boolean auto) {
        if ((int) this.getValueOf(Integer.class, Tsk.TYPE.Clone()) ==
                1) {
            TimeSpan2 pWork = ScheduleUtils.percentOf(
                    this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone(),
                    (int)
                            this.getValueOf(Integer.class, Tsk.PERCENT_COMPLETE.Clone())).copy();
            DateTime2 stop =
                    this.getEffectiveCalendar().addWork(
                            this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                            pWork.copy()).copy();
            this.setValueOf(DateTime2.class, Tsk.STOP.Clone(), stop.copy());
            this.setValueOf(DateTime2.class, Tsk.RESUME.Clone(), stop.copy());
        } else if (auto) {
            this.setValueOf(DateTime2.class, Tsk.STOP.Clone(), startDate.copy());
            this.setValueOf(DateTime2.class, Tsk.RESUME.Clone(), endDate.copy());
        }
    }

    final void setMarkFlag(NullableBool flag) {
        this.markFlag = flag.Clone();
    }

    static void sortChildrenRecursively(Task task) {
        // Sorts this level first and then descends only into summary children, since other
        // children have nothing to sort.
        task.getChildren().sort(new TaskOrderComparator());
        Iterator iterator = task.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                Task child = (Task) iterator.next();
                if ((boolean) child
                        .getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone()))
                    sortChildrenRecursively(child);
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    @Override
    public String toString() {
        // Formats ID, name, duration, start, finish and the platform line separator through a
        // single format string.
        return
                Strings.format(die.a(new byte[]{}),
                        new Object[]{this.getValueOf(Integer.class, Tsk.ID.Clone()),
                                this.getValueOf(String.class, Tsk.NAME.Clone()),
                                this.getValueOf(Duration.class, Tsk.DURATION.Clone()).Clone(),
                                this.getDateValue(DateTime2.class, Tsk.START.Clone()).copy(),
                                this.getDateValue
                                        (DateTime2.class, Tsk.FINISH.Clone()).copy(),
                                Environment.newLine()});
    }

    /**
     * Summaries are never changed. The second argument decides the new state: a second argument of
     * zero with a nonzero first sets IS_MILESTONE true, and a nonzero second with a zero first
     * sets it false. Equal zero-ness leaves the flag as it is.
     */
    final void updateMilestoneFlag(Duration duration, Duration oldDuration) {
        if ((boolean) this.getValueOf(Boolean.class, Tsk.IS_SUMMARY.Clone()))
            return;
        if (TimeSpan2.areEqual(oldDuration.toTimeSpan(), TimeSpan2.ZERO))
        {
            if (TimeSpan2.notEqual(duration.toTimeSpan(), TimeSpan2.ZERO))
                this.setValueOf(NullableBool.class, Tsk.IS_MILESTONE.Clone(),
                        new NullableBool(true));
        } else if (TimeSpan2.areEqual(duration.toTimeSpan(), TimeSpan2.ZERO))
            this.setValueOf(NullableBool.class, Tsk.IS_MILESTONE.Clone(),
                    new NullableBool(false));
    }

    /**
     * Assigns this task's project and this task as parent to all subtasks, recursively,
     * and resets the link lists.
     */
    final void reattachChildren() {
        // Each child also has its outline index reset to this task's UID through setParentTask.
        // Only the List<TaskLink> fields are replaced, while both LinkCollection fields keep their
        // contents.
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                Task child = (Task) iterator.next();
                child.setParentProject(this.getParentProject());
                child.setParentTask(this);
                child.reattachChildren();
            }
        } finally {
            if (Operators.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        this.setPredecessorList(new List<TaskLink>());
        this.setSuccessorList(new List<TaskLink>());
    }

    final <T> void setRawValueOfType(Class<T> type, Key<T, Integer> key, T value) {
        // Stores through setRawValue, so the calculation context and ancestor notifications are
        // bypassed here as well.
        this.setRawValue(key, value);
    }
}
