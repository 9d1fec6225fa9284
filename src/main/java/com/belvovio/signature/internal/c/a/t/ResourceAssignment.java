/*
 * Links one task to an optional resource and turns the assignment's totals, dates and stored
 * segment queues into timephased items: work, actual, overtime, cost and baseline values per time
 * slice. Field reads and writes go first to the parent project's calculation context, then to a
 * keyed field map; ids 2 and 3 are mapped onto the task and resource references. getTimephasedData
 * builds its collection lazily through fillTimephasedData. When a work or actual segment queue is
 * stored, the queues are expanded day by day through addTimephasedSegments and
 * walkTimephasedDates. Otherwise values are computed from the calendar and work totals through
 * addTimephasedCosts, getTimephasedDataInternal and computeTimephased. The cached collection, the
 * three queues, four byte blobs and the summary are shared state, and a change listener on the
 * collection drops the raw parts.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Collections2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DelegateBase;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Environment;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Formatting;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.GuidValue;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Math;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

public class ResourceAssignment extends IContainer<Integer> implements Assignable {

    /**
     * Attached by setTimephasedData to whichever collection is current. When that collection
     * reports a change, the four blobs, all three segment queues and the summary are nulled.
     * hasTimephasedParts then returns false, so the next fill uses the computed path instead of
     * re-expanding the old queues.
     */
    private Runnable clearListener = new Runnable() {
        public void run() {
            setBlobA(null);
            setBlobB(null);
            setBlobC(null);
            setBlobD(null);
            setTimephasedWork(null);
            setTimephasedActual(null);
            setTimephasedOvertime(null);
            setSummary(null);
        }
    };
    /**
     * Stays null unless the task-and-resource constructor or setGuid assigns it. The parent-only
     * and no-argument constructors leave it unset.
     */
    private GuidValue guid = null;
    private Project project;
    private boolean calendarLocked;
    private boolean timephasedOverride;
    private Resource resource;
    private Task task;
    private TimephasedSummary summary;
    /**
     * The four raw byte arrays are written only by setAllFields and by clearListener, and are read
     * back through getBlobA to getBlobD.
     */
    private byte[] blobA2;
    /**
     * Both maps are created on first access by getBinaryDataMapA and getBinaryDataMapB and are not
     * touched anywhere else in this class.
     */
    private IGenericDictionary<Integer, byte[]> cachedWorkA;
    private IGenericDictionary<Integer, byte[]> cachedWorkB;
    private double overtimeFactor;
    /**
     * Resolved lazily by getCalendar through ensureCalendar. A value preset with setCalendar is
     * kept until it is set to null again.
     */
    private Calendar calendar;
    /**
     * When the work or actual queue is non-null, hasTimephasedParts is true and fillTimephasedData
     * expands the queues instead of computing values. getTimephasedDataInternal computes directly
     * only when all three queues are null.
     */
    private TimephasedSegments timephasedActual;
    private TimephasedSegments timephasedWork;
    private TimephasedSegments timephasedOvertime;
    /**
     * Cache filled on the first getCostRate call that has a resource; setCostRate can replace or
     * clear it.
     */
    private Rate costRate;
    /**
     * While non-null, getTimephasedData returns this collection as is, and
     * getTimephasedDataInternal answers every type except 81 and 82 by filtering it.
     */
    private TimephasedDataCollection timephasedData;
    /**
     * Both the getter and the setter pass the value through copy(), so callers never hold the
     * stored field instance itself.
     */
    private GuidValue uniqueId = new GuidValue();
    private byte[] blobB;
    private byte[] blobC;
    private byte[] blobD;
    private ExtendedAttributeCollection extendedAttributes;
    private AssignmentBaselineCollection baselines;
    private SplitPartCollection splitParts;
    /**
     * Backing store for every field that the project's calculation context does not accept, keyed
     * by the Integer ids of the assignment keys.
     */
    private final FieldMap<ResourceAssignment, Integer> fieldValues = new FieldMap<ResourceAssignment, Integer>(ResourceAssignment.class, AsnKey.class);

    /**
     * Used when an assignment is created under a project alone; guid, task and resource stay unset
     * until callers assign them.
     */
    ResourceAssignment(Project parent) {
        this();
        setProject(parent);
    }

    /**
     * Builds an assignment from an existing task, copying the task's dates into the assignment's
     * date fields. The resource may be null, but a null task throws before any field is changed.
     */
    ResourceAssignment(Task task, Resource resource) {
        this();

        if (task == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        // Each assignment built from a task gets a fresh guid; the parent project is taken from
        // the task.
        setGuidInternal(GuidValue.newGuid().copy());
        setProject(task.getParentProject());

        setTask(task);
        setResource(resource);

        setValueAs(Integer.class, Asn.LEVELING_DELAY_FORMAT.Clone(), Integer.valueOf(4));

        // For split tasks, stop and resume both take the task's stop date, and start takes the
        // task's start.
        if (task.isSplit()) {
            setValueAs(DateTime2.class, Asn.START.Clone(), task.getDateValue(Tsk.START).copy());
            setValueAs(DateTime2.class, Asn.STOP.Clone(), task.getDateValue(Tsk.STOP).copy());
            setValueAs(DateTime2.class, Asn.RESUME.Clone(), task.getDateValue(Tsk.STOP).copy());
        } else {
            setValueAs(DateTime2.class, Asn.START.Clone(), task.getDateValue(Tsk.START).copy());
            // With progress on the task, percent and actual dates come from the task. Without
            // progress, the actual dates are reset and stop and resume are set to one shared date.
            if (task.get(Tsk.PERCENT_COMPLETE.Clone()).intValue() > 0) {

                setValueAs(Integer.class, Asn.PERCENT_WORK_COMPLETE.Clone(), task.get(Tsk.PERCENT_COMPLETE.Clone()));
                setValueAs(DateTime2.class, Asn.ACTUAL_START.Clone(), task.getDateValue(Tsk.ACTUAL_START).copy());
                setValueAs(DateTime2.class, Asn.ACTUAL_FINISH.Clone(), task.getDateValue(Tsk.ACTUAL_FINISH).copy());
                setValueAs(DateTime2.class, Asn.STOP.Clone(), task.getDateValue(Tsk.STOP).copy());
                setValueAs(DateTime2.class, Asn.RESUME.Clone(), task.getDateValue(Tsk.RESUME).copy());
            } else {

                // Example: if the task's stop is NOT_SET, stop and resume both become the task's
                // start; otherwise both become the task's resume date.
                DateTime2 timephasedResume = (DateTime2.areEqual(task.getDateValue(Tsk.STOP), DateTime2.NOT_SET) ? task.getDateValue(Tsk.START) : task.getDateValue(Tsk.RESUME)).copy();

                setValueAs(DateTime2.class, Asn.ACTUAL_START.Clone(), DateTime2.NOT_SET.copy());
                setValueAs(DateTime2.class, Asn.ACTUAL_FINISH.Clone(), DateTime2.NOT_SET.copy());
                setValueAs(DateTime2.class, Asn.STOP.Clone(), timephasedResume.copy());
                setValueAs(DateTime2.class, Asn.RESUME.Clone(), timephasedResume.copy());
            }
        }
        // Every branch above ends here, so finish always mirrors the task's finish.
        setValueAs(DateTime2.class, Asn.FINISH.Clone(), task.getDateValue(Tsk.FINISH).copy());
    }

    /**
     * Defaults shared by every assignment, because both other constructors call this one first:
     * contour 0, which isFlatContour treats as flat, no timephased override, creation time now,
     * units and peak units 1.0, and fixed rate units on.
     */
    ResourceAssignment() {
        setValueAs(Integer.class, Asn.WORK_CONTOUR.Clone(), 0);
        setTimephasedOverride(false);
        setValueAs(DateTime2.class, Asn.CREATED.Clone(), DateTime2.now().copy());
        setValueAs(Double.class, Asn.UNITS.Clone(), Double.valueOf(1.0d));
        setValueAs(Double.class, Asn.PEAK_UNITS.Clone(), Double.valueOf(1.0d));
        setValueAs(Boolean.class, Asn.HAS_FIXED_RATE_UNITS.Clone(), true);
    }

    /**
     * Adds this assignment to the task's list and, when a resource is set, to the resource's list.
     * A task must be set, because it is dereferenced without a check; delete undoes both
     * additions.
     */
    final void registerAssignment() {
        getTask().getAssignments().addAssignment(this);

        Resource r = getResource();
        if (r != null) {
            r.getAssignments().addAssignment(this);
        }
    }

    /**
     * getBaselines() is called only when the count is positive, so this never creates the baseline
     * collection as a side effect. Baselines without timephased data are skipped.
     */
    private void addBaselineData(TimephasedDataCollection dc) {
        for (int i = 0; i < getBaselineCount(); i++) {
            if (getBaselines().getByIndex(i).getTimephasedData() != null) {
                dc.addRange(getBaselines().getByIndex(i).getTimephasedData());
            }
        }
    }

    /**
     * A new factory runs on every call; callers decide whether the result is cached.
     */
    private SplitPartCollection createSplitParts() {
        return new SplitPartsFactory(this).create();
    }

    /**
     * Uses the stored segment queues when a work or actual queue exists, otherwise values computed
     * from the calendar. Baseline items are appended after them, so they come last in the
     * collection.
     */
    final void fillTimephasedData(TimephasedDataCollection dc, boolean includeBaseline) {

        if (hasTimephasedParts()) {
            addTimephasedFromQueues(dc);
        } else {
            addTimephasedCosts(dc);
        }

        if (includeBaseline) {
            addBaselineData(dc);
        }
    }

    /**
     * Resets progress: actual dates become NOT_SET, the four actual work fields become zero
     * durations, ACWP, BCWP and percent complete become zero, and both actual cost fields get new
     * Decimal values. The durations are built by the parent project, which must be set.
     */
    final void initActualValues() {
        setValueAs(DateTime2.class, Asn.ACTUAL_START.Clone(), DateTime2.NOT_SET.copy());
        setValueAs(DateTime2.class, Asn.ACTUAL_FINISH.Clone(), DateTime2.NOT_SET.copy());
        setValueAs(Duration.class, Asn.ACTUAL_WORK.Clone(), getParentProject().getDurationFor(TimeSpan2.ZERO.copy()).Clone());
        setValueAs(Duration.class, Asn.ACTUAL_OVERTIME_WORK.Clone(), getParentProject().getDurationFor(TimeSpan2.ZERO.copy()).Clone());
        setValueAs(Duration.class, Asn.ACTUAL_OVERTIME_WORK_PROTECTED.Clone(), getParentProject().getDurationFor(TimeSpan2.ZERO.copy()).Clone());
        setValueAs(Duration.class, Asn.ACTUAL_WORK_PROTECTED.Clone(), getParentProject().getDurationFor(TimeSpan2.ZERO.copy()).Clone());
        setValueAs(Decimal.class, Asn.ACTUAL_COST.Clone(), new Decimal(StringDecoder.decode(new byte[]{})).copy());
        setValueAs(Decimal.class, Asn.ACTUAL_OVERTIME_COST.Clone(), new Decimal(StringDecoder.decode(new byte[]{})).copy());
        setValueAs(Double.class, Asn.ACWP.Clone(), Double.valueOf(0.0d));
        setValueAs(Double.class, Asn.BCWP.Clone(), Double.valueOf(0.0d));
        setValueAs(Integer.class, Asn.PERCENT_WORK_COMPLETE.Clone(), 0);
    }

    /**
     * Removes this assignment from the task's dependent and assignment lists and from the
     * resource's list. Unless the task's TYPE is 2, the task is then detached and cleaned up. The
     * task must be non-null.
     */
    public final void delete() {
        Task task = getTask();
        Resource resource = getResource();

        task.getDependentAssignments().removeAssignment(this);
        task.getAssignments().removeAssignment(this);

        if (resource != null) {
            resource.getAssignments().removeAssignment(this);
        }

        // The cleaner runs only after the removals above, so it works on the task with this
        // assignment already gone.
        if (task.get(Tsk.TYPE.Clone()).intValue() != 2) {
            TaskCleaner taskCleaner = new TaskCleaner();
            taskCleaner.detachFrom(task);
            taskCleaner.cleanupAfter(task);
        }

        // The references are cleared last, because every step above still needs the task and the
        // resource.
        setTask(null);
        setResource(null);
    }

    /**
     * Two assignments are equal when both have no resource and their tasks are equal, or when both
     * have equal resources and equal tasks. A resource on only one side makes them unequal. This
     * matches hashCode, which is built from the task and the resource.
     */
    public final boolean equals(ResourceAssignment value) {
        if (value == null) {
            return false;
        }

        Resource thisResource = getResource();
        Resource valueResource = value.getResource();

        if (thisResource == null && valueResource != null) {
            return false;
        }

        if (thisResource != null && valueResource == null) {
            return false;
        }

        if (valueResource != null) {
            return (valueResource.equals(thisResource)) && (value.getTask().equals(getTask()));
        }

        return Objects.equals(getTask(), value.getTask());
    }

    /**
     * Whatever Casts.asType returns for a non-matching object is passed on; a null result makes
     * the comparison false.
     */
    @Override
    public boolean equals(Object obj) {
        return equals(com.belvovio.signature.internal.c.a.t.private_.ih.Casts.asType(obj, ResourceAssignment.class));
    }

    /**
     * Keeps only items of type 82 and then items of type 6, grouped in that order; every other
     * type is dropped.
     */
    static List<TimephasedData> filterPrimaryTimephased(Iterable<TimephasedData> timephasedItems) {
        List<TimephasedData> result = new List<TimephasedData>();
        // The input is copied into a List once, so a one-pass Iterable can still be searched once
        // for each type.
        List<TimephasedData> iterItems = new List<TimephasedData>(timephasedItems);

        result.addRange((Iterable) CollectionSearch.findAll(iterItems, new TimephasedTypeFilter(82)));
        result.addRange((Iterable) CollectionSearch.findAll(iterItems, new TimephasedTypeFilter(6)));

        return result;
    }

    /**
     * Keeps items of types 2, 1, 81 and 3, grouped in that order; any other type is dropped.
     */
    static IGenericList<TimephasedData> filterTimephasedByType(Iterable<TimephasedData> timephasedItems) {
        List<TimephasedData> result = new List<TimephasedData>();
        List<TimephasedData> iterItems = new List<TimephasedData>(timephasedItems);

        result.addRange((Iterable) CollectionSearch.findAll(iterItems, new TimephasedTypeFilter(2)));
        result.addRange((Iterable) CollectionSearch.findAll(iterItems, new TimephasedTypeFilter(1)));
        result.addRange((Iterable) CollectionSearch.findAll(iterItems, new TimephasedTypeFilter(81)));
        result.addRange((Iterable) CollectionSearch.findAll(iterItems, new TimephasedTypeFilter(3)));

        return result;
    }

    /**
     * Computes the items of one type for a range without any stored queues. Working time between
     * start and finish is shaped by the contour and units, except for contour 8, which keeps the
     * plain working time. The amount to spread depends on the type: remaining work for type 1,
     * actual work capped by working time for types 2 and 6, total work capped for 81 and 82, and
     * actual overtime for type 3. Example: 40h of working time with 16h of actual work spreads 16h
     * as type 2.
     */
    private IGenericList<TimephasedData> computeTimephased(DateTime2 start, DateTime2 finish, int type) {
        TimeSpan2 work = new TimeSpan2();
        TimeSpan2 calendarWork = new TimeSpan2();

        if (((Integer) getValueAs(Integer.class, Asn.WORK_CONTOUR.Clone())).intValue() != 8) {
            TimephasedCalculator.applyContour(getCalendar().getWorkingTimeBetween(start.copy(), finish.copy()).getDuration().copy(), ((Integer) getValueAs(Integer.class, Asn.WORK_CONTOUR.Clone())).intValue(), ((Double) getValueAs(Double.class, Asn.UNITS.Clone())).doubleValue()).copyTo(calendarWork);
        } else {
            getCalendar().getWorkingTimeBetween(start.copy(), finish.copy()).getDuration().copyTo(calendarWork);
        }

        // The three totals fall back to task values when the assignment has no resource and zero
        // work; see the helper getters.
        TimeSpan2 totalWork = getWorkDurationBase().getTimeSpan().copy();
        TimeSpan2 actualWork = getActualWorkDuration().getTimeSpan().copy();
        TimeSpan2 remainingWork = getRemainingWorkDuration().getTimeSpan().copy();

        switch (type) {
            case 1: {
                (isWorkResourceFlag() ? TimeSpan2.fromValue(((Double) getValueAs(Double.class, Asn.UNITS.Clone())).doubleValue()) : remainingWork).copyTo(work);

                // work that is still to be done begins no earlier than the resume date
                DateTime2 timephasedStart = (DateTime2.isLess(start, getDateAs(DateTime2.class, Asn.RESUME.Clone())) ? getDateAs(DateTime2.class, Asn.RESUME.Clone()) : start).copy();

                Task task = getTask();
                // Elapsed task durations are spread without a finish date; all other durations are
                // spread up to finish.
                if (task != null && task.get(Tsk.DURATION.Clone()).isElapsed()) {
                    return TimephasedCalculator.distributeElapsed(this, timephasedStart.copy(), work.copy(), type);
                }
                return TimephasedCalculator.distributeWork(this, timephasedStart.copy(), finish.copy(), work.copy(), type);
            }
            // Takes the smaller of working time and actual work, so actual items never exceed the
            // time available in the range.
            case 2:
                (TimeSpan2.isGreater(calendarWork, actualWork) ? actualWork : calendarWork).copyTo(work);
                return TimephasedCalculator.distributeWork(this, start.copy(), finish.copy(), work.copy(), type);
            // Overtime is spread from start with only the actual overtime total; finish is not
            // passed on.
            case 3:
                ((Duration) getValueAs(Duration.class, Asn.ACTUAL_OVERTIME_WORK.Clone())).getTimeSpan().copyTo(work);
                return TimephasedCalculator.distributeOvertime(this, start.copy(), work.copy(), type, false);
            case 6:
                (TimeSpan2.isGreater(calendarWork, actualWork) ? actualWork : calendarWork).copyTo(work);
                return TimephasedCalculator.distributeBetween(this, start.copy(), finish.copy(), work.copy(), type);
            // Caps total work by working time; 81 is passed explicitly, the same value as type.
            case 81:
                (TimeSpan2.isGreater(calendarWork, totalWork) ? totalWork : calendarWork).copyTo(work);
                return TimephasedCalculator.distributeWork(this, start.copy(), finish.copy(), work.copy(), 81);
            case 82:
                (TimeSpan2.isGreater(calendarWork, totalWork) ? totalWork : calendarWork).copyTo(work);
                return TimephasedCalculator.distributeRange(this, start.copy(), finish.copy(), work.copy());
            // Any other type is answered from the full collection, which builds and caches it if
            // it is not built yet.
            default:
                return getTimephasedData().select(type, start.copy(), finish.copy());
        }
    }

    /**
     * Expands the stored queues for one type into result, clipped to the range by
     * walkTimephasedRange. Types 1, 2 and 3 read the work, actual and overtime queues. Type 81
     * re-tags items from the work and actual queues, and type 82 produces cost items from the
     * actual and then the work queue. Baseline types add nothing here; getTimephasedDataInternal
     * adds their items afterwards.
     */
    private void appendTimephased(DateTime2 start, DateTime2 finish, int type, List<TimephasedData> result) {
        Object timephased = null;

        switch (type) {
            case 1: {
                TimephasedSegments tQueue = getTimephasedWorkQueue();

                // Adapter object for walkTimephasedRange: the id is built from this object's
                // identity hash, and accept forwards the clipped segments to
                // addTimephasedSegments.
                AssignmentCallback callback = new AssignmentCallback() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void accept(TimephasedSegments segments, int timephasedType, List<TimephasedData> items) {
                        addTimephasedSegments(segments, timephasedType, items);
                    }
                };
                walkTimephasedRange(tQueue, start.copy(), finish.copy(), callback, 1, result);
                return;
            }
            case 2: {
                TimephasedSegments tQueue = getTimephasedActualQueue();

                AssignmentCallback callback = new AssignmentCallback() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void accept(TimephasedSegments segments, int timephasedType, List<TimephasedData> items) {
                        addTimephasedSegments(segments, timephasedType, items);
                    }
                };
                walkTimephasedRange(tQueue, start.copy(), finish.copy(), callback, 2, result);
                return;
            }
            case 3: {
                TimephasedSegments tQueue = getTimephasedOvertimeQueue();

                AssignmentCallback callback = new AssignmentCallback() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void accept(TimephasedSegments segments, int timephasedType, List<TimephasedData> items) {
                        addTimephasedSegments(segments, timephasedType, items);
                    }
                };
                walkTimephasedRange(tQueue, start.copy(), finish.copy(), callback, 3, result);
                return;
            }
            case 81: {
                AssignmentCallback callback = new AssignmentCallback() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void accept(TimephasedSegments segments, int timephasedType, List<TimephasedData> items) {
                        addTimephasedSegments(segments, timephasedType, items);
                    }
                };
                // Scratch list for the type 81 case: each walk fills it, and its items are copied
                // into result with type 81.
                List<TimephasedData> scratch = new List<TimephasedData>();
                walkTimephasedRange(getTimephasedWorkQueue(), start.copy(), finish.copy(), callback, 2, scratch);

                Iterator<TimephasedData> itYa = scratch.iterator();
                try {
                    while (itYa.hasNext()) {
                        TimephasedData keepSet = itYa.next();
                        // Uid, times, value and unit are kept; only the type is replaced with 81.
                        // The original scratch items are not added to result.
                        result.addItem(new TimephasedData(keepSet.getUid(), keepSet.getStartTime().copy(), keepSet.getFinishTime().copy(), keepSet.getValue(), keepSet.getUnit(), 81));
                    }
                } finally {
                    // Iterators of the collection library may hold resources, so each loop in this
                    // class disposes its iterator in finally when it is Disposable.
                    if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(itYa, Disposable.class))
                        ((Disposable) itYa).dispose();
                }
                // Cleared between the two walks, so items from the work queue are not re-tagged a
                // second time after the actual queue is walked.
                scratch.clear();

                walkTimephasedRange(getTimephasedActualQueue(), start.copy(), finish.copy(), callback, 1, scratch);

                Iterator<TimephasedData> itYb = scratch.iterator();
                try {
                    while (itYb.hasNext()) {
                        TimephasedData keepSet = itYb.next();
                        result.addItem(new TimephasedData(keepSet.getUid(), keepSet.getStartTime().copy(), keepSet.getFinishTime().copy(), keepSet.getValue(), keepSet.getUnit(), 81));
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(itYb, Disposable.class))
                        ((Disposable) itYb).dispose();
                }
                return;
            }
            // Type 82 turns segments into cost values through expandActualTimephased instead of
            // into work items.
            case 82: {
                AssignmentCallback cbYc = new AssignmentCallback() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void accept(TimephasedSegments segments, int timephasedType, List<TimephasedData> items) {
                        expandActualTimephased(segments, timephasedType, items);
                    }
                };
                // The actual queue is walked first, so its cost items precede those of the work
                // queue in result.
                walkTimephasedRange(getTimephasedActualQueue(), start.copy(), finish.copy(), cbYc, 82, result);
                AssignmentCallback cbYd = new AssignmentCallback() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void accept(TimephasedSegments segments, int timephasedType, List<TimephasedData> items) {
                        expandActualTimephased(segments, timephasedType, items);
                    }
                };
                walkTimephasedRange(getTimephasedWorkQueue(), start.copy(), finish.copy(), cbYd, 82, result);
                return;
            }
            // Every other type, including baseline types, leaves result unchanged.
            default:
                return;
        }
    }

    /**
     * Reads the stored form through lookupValue and converts it with the key definition's
     * fromStorage.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T> T get(Key<T, Integer> field) {
        FieldKeyDef keyDef = field.getDefinition();
        return (T) keyDef.fromStorage(lookupValue(keyDef));
    }

    /**
     * Ids 2 and 3 return the task and resource references directly. For any other id, the
     * project's calculation context may supply the value; otherwise it comes from the field map.
     */
    @Override
    @SuppressWarnings("unchecked")
    final <T> T lookupValue(FieldKeyDef<T, Integer, ?> key) {
        if (key.getId().intValue() == 2) {
            return (T) getTask();
        }

        if (key.getId().intValue() == 3) {
            return (T) getResource();
        }

        // One-element array used as an out parameter for tryGetProjectValue.
        Object[] outValue = {null};
        boolean handled = tryGetProjectValue(key.getId().intValue(), key.isConvertible(), outValue);
        Object projValue = outValue[0];
        return (T) (handled ? projValue : fieldValues.getValue(key));
    }

    /**
     * Returns ACTUAL_WORK unless the assignment has no resource and zero WORK. In that case it
     * returns the task's ACTUAL_WORK when the task has non-zero work, or else the task's
     * ACTUAL_DURATION. Example: an assignment with no resource and no work on a task with 0 work
     * and a 2-day actual duration yields the 2 days.
     */
    private Duration getActualWorkDuration() {
        Duration result = ((Duration) getValueAs(Duration.class, Asn.ACTUAL_WORK.Clone())).Clone();

        // The fallback below calls getParentProject, so the parent project must be set when there
        // is no resource and WORK is zero.
        if (getResource() != null || !TimeSpan2.areEqual(((Duration) getValueAs(Duration.class, Asn.WORK.Clone())).getTimeSpan(), TimeSpan2.ZERO)) {
            return result;
        }

        Task task = getTask();
        getParentProject().getZeroDuration().CloneTo(result);

        if (task != null) {
            task.get(((!task.get(Tsk.WORK.Clone()).isZero()) ? Tsk.ACTUAL_WORK : Tsk.ACTUAL_DURATION).Clone()).CloneTo(result);
        }

        return result;
    }

    /**
     * Resolves the calendar on first use. ensureCalendar falls back to the project calendar and
     * then to a standard calendar when nothing closer is set.
     */
    final Calendar getCalendar() {
        if (calendar == null) {
            ensureCalendar(getParentProject());
        }

        return calendar;
    }

    final void setCalendar(Calendar value) {
        this.calendar = value;
    }

    /**
     * Reads the field directly, so counting never creates an empty baseline collection.
     */
    final int getBaselineCount() {
        return (this.baselines == null) ? 0 : this.baselines.size();
    }

    /**
     * Created on first access and kept; the setter can replace it.
     */
    public final AssignmentBaselineCollection getBaselines() {
        AssignmentBaselineCollection tempVar = baselines;
        if (tempVar == null) {
            baselines = new AssignmentBaselineCollection(this);
        }
        return baselines;
    }

    final void setBaselines(AssignmentBaselineCollection value) {
        this.baselines = value;
    }

    /**
     * The map is created on first access and stored, so later calls return the same instance.
     */
    final IGenericDictionary<Integer, byte[]> getBinaryDataMapA() {
        IGenericDictionary result = cachedWorkA;
        if (result == null) {
            Dictionary<Integer, byte[]> dic = new Dictionary<Integer, byte[]>();
            result = (cachedWorkA = dic);
        }

        return result;
    }

    final IGenericDictionary<Integer, byte[]> getBinaryDataMapB() {
        IGenericDictionary result = cachedWorkB;
        if (result == null) {
            Dictionary<Integer, byte[]> dic = new Dictionary<Integer, byte[]>();
            result = (cachedWorkB = dic);
        }

        return result;
    }

    /**
     * Unlike getTimephasedSplitParts, the collection built here is not stored, so each call made
     * without a cached value builds a new one.
     */
    final SplitPartCollection getOrCreateSplitParts() {
        SplitPartCollection result = splitParts;
        if (result == null) {
            result = createSplitParts();
        }

        return result;
    }

    /**
     * The out slot is cleared first, so it holds null when there is no project or the context does
     * not supply the value.
     */
    final boolean tryGetProjectValue(int fieldId, boolean convertType, Object[] outValue) {
        outValue[0] = null;

        return (getParentProject() != null && getParentProject().getCalcContext().tryGetValue(this, fieldId, convertType, outValue));
    }

    /**
     * Fills both out slots. The task calendar comes from the task's calendar, then the effective
     * calendar, then the project calendar. The resource calendar is the effective calendar, or
     * else the task calendar. Example: a task without its own calendar and a resource calendar R
     * gives R in both slots.
     */
    final void resolveCalendars(Calendar[] taskCalendar, Calendar[] resourceCalendar) {
        Task task = getTask();
        taskCalendar[0] = (task == null) ? null : task.get(Tsk.CALENDAR.Clone());
        resourceCalendar[0] = getEffectiveCalendar();

        if (taskCalendar[0] == null) {
            Calendar tempTaskCalendar = resourceCalendar[0];
            if (tempTaskCalendar == null) {
                tempTaskCalendar = (task == null) ? null : task.getParentProject().get(Prj.CALENDAR.Clone());
            }

            taskCalendar[0] = tempTaskCalendar;
        }

        if (resourceCalendar[0] == null) {
            resourceCalendar[0] = taskCalendar[0];
        }
    }

    /**
     * Returns WORK, except when the task reports isWorkSet, in which case the task's DURATION is
     * used. A task must be set.
     */
    final Duration getWorkDuration() {
        Duration result = ((Duration) getValueAs(Duration.class, Asn.WORK.Clone())).Clone();

        if (getTask().isWorkSet()) {

            getTask().get(Tsk.DURATION.Clone()).CloneTo(result);
        }

        return result;
    }

    /**
     * On the first call with a resource, picks the rate matching COST_RATE_TABLE_TYPE, then the
     * resource's first rate, then Rate.fromCollection at index 0, and caches the pick. Without a
     * resource it returns the cached value, which may be null, and caches nothing.
     */
    final Rate getCostRate() {
        Rate result = costRate;
        Resource resource = getResource();

        if ((result == null) && (resource != null)) {
            result = costRate = Rate.findRate(resource.getRates().toList(), ((Integer) getValueAs(Integer.class, Asn.COST_RATE_TABLE_TYPE.Clone())).intValue());

            // A resource with no rates reaches the last branch and never the first-item lookup.
            if ((result == null) && (resource.getRates().size() > 0)) {
                result = costRate = (Rate) resource.getRates().toList().getItem(0);
            } else if (result == null) {
                result = costRate = Rate.fromCollection(getResource().getRates(), 0);
            }
        }

        return result;
    }

    final void setCostRate(Rate value) {
        this.costRate = value;
    }

    /**
     * Created on first access and kept; getExtendedAttributeCount reads the field without creating
     * it.
     */
    @Override
    public final ExtendedAttributeCollection getExtendedAttributes() {
        ExtendedAttributeCollection tempVar = extendedAttributes;
        if (tempVar == null) {
            extendedAttributes = new ExtendedAttributeCollection(this);
        }
        return extendedAttributes;
    }

    public final void setExtendedAttributes(ExtendedAttributeCollection value) {
        this.extendedAttributes = value;
    }

    final int getExtendedAttributeCount() {
        return (this.extendedAttributes == null) ? 0 : this.extendedAttributes.size();
    }

    /**
     * Converts the stored GuidValue, which is null until a guid is assigned.
     */
    public final UUID getGuid() {
        return GuidValue.toUUID(getGuidInternal());
    }

    final GuidValue getGuidInternal() {
        return guid;
    }

    public final void setGuid(UUID value) {
        setGuidInternal(GuidValue.fromUUID(value));
    }

    final void setGuidInternal(GuidValue value) {
        this.guid = value;
    }

    /**
     * An assignment has no child items, matching hasChildren returning false.
     */
    @Override
    public final IGenericEnumerable<Assignable> getItems() {
        return Collections2.asEnumerable(new Assignable[0]);
    }

    /**
     * Ratio of base work to the working time between START and FINISH, both measured with this
     * assignment's calendar.
     */
    final double getWorkRatio() {
        TimeSpan2 calendarWork = getCalendar().getWorkingTimeBetween(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), getDateAs(DateTime2.class, Asn.FINISH.Clone()).copy()).getDuration().copy();
        TimeSpan2 durationBase = getWorkDurationBase().Clone().getTimeSpan().copy();
        return SpanRatio.ratio(durationBase, calendarWork.copy());
    }

    /**
     * Describes the whole assignment as one part: the START to FINISH working time, the start
     * date, the base work and their ratio.
     */
    final TimephasedPart getWorkDistribution() {
        TimeSpan2 calendarWork = getCalendar().getWorkingTimeBetween(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), getDateAs(DateTime2.class, Asn.FINISH.Clone()).copy()).getDuration().copy();
        Duration durationBase = getWorkDurationBase().Clone();
        double ratio = SpanRatio.ratio(durationBase.getTimeSpan().copy(), calendarWork.copy());
        return new TimephasedPart(calendarWork.copy(), getDateAs(DateTime2.class, Asn.START.Clone()).copy(), durationBase.getTimeSpan().copy(), ratio);
    }

    @Override
    public final Project getParentProject() {
        return project;
    }

    final void setProject(Project value) {
        this.project = value;
    }

    final double getOvertimeFactor() {
        return overtimeFactor;
    }

    final void setOvertimeFactor(double value) {
        this.overtimeFactor = value;
    }

    /**
     * Mirrors getActualWorkDuration: REMAINING_WORK, unless there is no resource and zero work, in
     * which case it uses the task's remaining work, or its remaining duration when the task has
     * zero work. The parent project must then be set.
     */
    private Duration getRemainingWorkDuration() {
        Duration result = ((Duration) getValueAs(Duration.class, Asn.REMAINING_WORK.Clone())).Clone();

        if (getResource() != null || !((Duration) getValueAs(Duration.class, Asn.WORK.Clone())).isZero()) {
            return result;
        }

        Task task = getTask();
        getParentProject().getZeroDuration().CloneTo(result);

        if (task != null) {
            task.get(((!task.get(Tsk.WORK.Clone()).isZero()) ? Tsk.REMAINING_WORK : Tsk.REMAINING_DURATION).Clone()).CloneTo(result);
        }

        return result;
    }

    public final Resource getResource() {
        return resource;
    }

    public final void setResource(Resource value) {
        this.resource = value;
    }

    /**
     * Without a task, the assignment calendar is used. With a resource, the resource's calendar is
     * used unless the task ignores resource calendars; otherwise the task's calendar is used. A
     * null result falls back to the assignment calendar.
     */
    final Calendar getEffectiveCalendar() {

        Task task = getTask();

        if (task == null) {
            return getCalendar();
        }

        Resource resource = getResource();
        Calendar tempResult;
        if ((resource != null) && !task.get(Tsk.IGNORE_RESOURCE_CALENDAR.Clone()).getValue()) {
            tempResult = resource.getValueAs(Calendar.class, Rsc.CALENDAR.Clone());
        } else tempResult = task.get(Tsk.CALENDAR.Clone());

        Calendar result = tempResult;
        if (result == null) {
            result = getCalendar();
        }

        return result;
    }

    /**
     * The queue setters are private; only setAllFields, clearListener and clearCachedTimephased
     * write these fields.
     */
    final TimephasedSegments getTimephasedActualQueue() {
        return timephasedActual;
    }

    private void setTimephasedActual(TimephasedSegments value) {
        this.timephasedActual = value;
    }

    final TimephasedSegments getTimephasedWorkQueue() {
        return timephasedWork;
    }

    private void setTimephasedWork(TimephasedSegments value) {
        this.timephasedWork = value;
    }

    final TimephasedSegments getTimephasedOvertimeQueue() {
        return timephasedOvertime;
    }

    private void setTimephasedOvertime(TimephasedSegments value) {
        this.timephasedOvertime = value;
    }

    /**
     * Returns only the type 2 and type 1 items, each group sorted with TimephasedComparator, with
     * the type 2 group first. All other types are dropped.
     */
    final List<TimephasedData> getSortedTimephasedData() {
        List<TimephasedData> workItems = new List<TimephasedData>();
        List<TimephasedData> actualItems = new List<TimephasedData>();

        Iterator<TimephasedData> it = getTimephasedData().iterator();
        try {
            while (it.hasNext()) {
                TimephasedData i = it.next();
                switch (i.getTimephasedDataType()) {
                    case 2:
                        workItems.addItem(i);
                        break;
                    case 1:
                        actualItems.addItem(i);
                        break;
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class)) ((Disposable) it).dispose();
        }

        TimephasedComparator comparator = new TimephasedComparator();
        workItems.sort(comparator);
        actualItems.sort(comparator);

        // Appending after sorting keeps the two groups separate rather than interleaving them by
        // time.
        workItems.addRange((Iterable) actualItems);

        return workItems;
    }

    /**
     * Builds and stores the split parts on first access; later calls return the stored collection
     * until setSplitParts or resetSplitPartsAt replaces it.
     */
    final SplitPartCollection getTimephasedSplitParts() {
        SplitPartCollection tempVar = splitParts;
        if (tempVar == null) {
            splitParts = createSplitParts();
        }
        return splitParts;
    }

    final void setSplitParts(SplitPartCollection value) {
        this.splitParts = value;
    }

    /**
     * NOT_SET passes through unchanged. A negative DELAY is handed to subtractDuration as it
     * stands. A zero or positive delay is added using the effective calendar, and the result is
     * then moved to working time.
     */
    final DateTime2 getAdjustedStart(DateTime2 originalStart) {

        if (DateTime2.areEqual(originalStart, DateTime2.NOT_SET)) {

            return DateTime2.NOT_SET.copy();
        }

        TimeSpan2 delay = ((Duration) getValueAs(Duration.class, Asn.DELAY.Clone())).getTimeSpan().copy();
        // Only the non-negative branch is adjusted to working time afterwards.
        if (delay.getTotal() < 0.0d) {

            return getCalendar().subtractDuration(originalStart.copy(), delay.copy());
        }

        DateTime2 tempVar = getCalendar().addDurationWith(originalStart.copy(), delay.copy(), getEffectiveCalendar()).copy();
        return getCalendar().adjustToWorkingTime(tempVar.copy());
    }

    /**
     * Earliest start and latest finish over the type 1 and type 2 items. With no such items, the
     * result is MAX_VALUE as the start and NOT_SET as the finish, because the scan starts from
     * those values.
     */
    final TimephasedBounds getTimephasedBounds() {
        DateTime2 actualStart = DateTime2.MAX_VALUE.copy();
        DateTime2 actualFinish = DateTime2.NOT_SET.copy();

        Iterator<TimephasedData> it = getTimephasedData().iterator();
        try {
            while (it.hasNext()) {
                TimephasedData i = it.next();
                if ((i.getTimephasedDataType() != 1) && (i.getTimephasedDataType() != 2)) continue;

                if (DateTime2.isLess(i.getStartTime(), actualStart)) {
                    i.getStartTime().copyTo(actualStart);
                }

                if (DateTime2.isGreater(i.getFinishTime(), actualFinish)) {
                    i.getFinishTime().copyTo(actualFinish);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class)) ((Disposable) it).dispose();
        }

        return new TimephasedBounds(actualStart.copy(), actualFinish.copy());
    }

    public final Task getTask() {
        return task;
    }

    public final void setTask(Task value) {
        this.task = value;
    }

    /**
     * Returns the result of copy(), so changes made by a caller do not reach the stored field.
     */
    final GuidValue getUniqueId() {
        return uniqueId.copy();
    }

    final void setUniqueId(GuidValue value) {
        this.uniqueId = value.copy();
    }

    final TimephasedSummary getSummary() {
        return summary;
    }

    private void setSummary(TimephasedSummary value) {
        this.summary = value;
    }

    /**
     * Builds the collection once, including baseline data, and caches it through
     * assignTimephasedData, which also attaches the change listener.
     */
    public final TimephasedDataCollection getTimephasedData() {

        if (this.timephasedData != null) {
            return this.timephasedData;
        }

        TimephasedDataCollectionImpl impl = new TimephasedDataCollectionImpl(this);
        fillTimephasedData(impl, true);
        assignTimephasedData(impl);

        return impl;
    }

    /**
     * The listener is moved from the old collection to the new one, so edits to a replaced
     * collection no longer clear this assignment's queues. Passing null just drops the cache.
     */
    public final void setTimephasedData(TimephasedDataCollection value) {

        if (this.timephasedData != null) {

            this.timephasedData.setChangeListener((Runnable) null);
        }

        this.timephasedData = value;

        if (this.timephasedData != null) {

            this.timephasedData.setChangeListener(this.clearListener);
        }
    }

    final void assignTimephasedData(TimephasedDataCollectionImpl value) {
        setTimephasedData(value);
    }

    /**
     * The public Date overloads convert to DateTime2; the two-argument form requests type 81.
     */
    public final TimephasedDataCollection getTimephasedData(Date start, Date finish, int type) {
        return getTimephasedDataInternal(DateTime2.fromDate(start), DateTime2.fromDate(finish), type);
    }

    public final TimephasedDataCollection getTimephasedData(Date start, Date finish) {
        return getTimephasedDataRange(DateTime2.fromDate(start), DateTime2.fromDate(finish));
    }

    /**
     * Answers a typed range request. A cached collection is filtered directly, except for types 81
     * and 82. Otherwise the range is aligned to the assignment dates, and the values are computed
     * when no queues exist. When queues exist, they are expanded, plus stored baseline items for
     * baseline types. The finish argument is overwritten in place during alignment, so callers
     * pass copies.
     */
    @SuppressWarnings("unchecked")
    TimephasedDataCollection getTimephasedDataInternal(DateTime2 start, DateTime2 finish, int type) {
        DateTime2 timephasedStart;
        List<TimephasedData> result;

        // type -1 is resolved as type 81 over the range clipped to the assignment dates
        while (true) {
            // 0x51 and 0x52 are 81 and 82; those types are always rebuilt, even when a cached
            // collection exists.
            if (this.timephasedData != null && type != 0x51 && type != 0x52) {

                return new TimephasedDataCollectionImpl(this, CollectionSearch.findAll(this.timephasedData, new TimephasedIntervalFilter(type, start.copy(), finish.copy())));
            }
            timephasedStart = start.copy();
            result = (List<TimephasedData>) new List();

            // An assignment without both resource and task yields an empty collection instead of
            // resolving a calendar.
            if (getCalendar() == null) {
                if (getResource() == null && getTask() == null) {
                    return new TimephasedDataCollectionImpl(this);
                }
                ensureCalendar(this.getParentProject());
            }

            // Both ends are aligned against the assignment's START and FINISH by RangeAligner
            // before any item is produced.
            RangeAligner.alignStart(timephasedStart.copy(), getDateAs(DateTime2.class, Asn.START.Clone()).copy()).copyTo(timephasedStart);

            RangeAligner.alignFinish(finish.copy(), getDateAs(DateTime2.class, Asn.FINISH.Clone()).copy()).copyTo(finish);

            // Only type -1 repeats the loop: the aligned start becomes the new start, and the
            // second pass treats the request as type 81.
            if (type != -1) {
                break;
            }

            timephasedStart.copyTo(start);
            type = 0x51;
        }

        // The computed path applies only when no queue exists and the type is below 4 or above
        // 0x50. Baseline types 4 to 0x50 always take the queue path below, which adds only stored
        // baseline items for them.
        if ((getTimephasedActualQueue() == null) && (getTimephasedWorkQueue() == null) && (getTimephasedOvertimeQueue() == null) && ((type < 4) || (type > 0x50))) {

            getCalendar().setCaching(true);
            IGenericList<TimephasedData> dataList = computeTimephased(timephasedStart.copy(), finish.copy(), type);
            getCalendar().setCaching(false);
            return new TimephasedDataCollectionImpl(this, dataList);
        }

        // Calendar caching is switched on just for the expansion and switched off right after.
        getCalendar().setCaching(true);
        appendTimephased(timephasedStart.copy(), finish.copy(), type, result);
        getCalendar().setCaching(false);

        // Types 4 to 0x4C are baseline types; their items come from the stored baselines, not from
        // the queues.
        if ((type > 3) && (type < 0x4D)) {

            // Uses the baseline number encoded in the type, or the alternate mapping when
            // getBaselineNumber returns -1.
            int num = ((TimephasedType.getBaselineNumber(type)) != -1) ? TimephasedType.getBaselineNumber(type) : TimephasedType.getAlternateBaselineNumber(type);
            Iterator<AssignmentBaseline> it = getBaselines().iterator();
            try {
                while (it.hasNext()) {
                    AssignmentBaseline j = it.next();
                    if ((j.getTimephasedData() == null) || (j.getBaselineNumber() != num)) continue;

                    Iterator<TimephasedData> it2 = j.getTimephasedData().iterator();
                    try {
                        while (it2.hasNext()) {
                            TimephasedData k = it2.next();
                            if (type != k.getTimephasedDataType()) continue;

                            // Only items lying wholly inside the aligned range, ends included, are
                            // added.
                            if (DateTime2.isGreaterOrEqual(k.getStartTime(), timephasedStart) && DateTime2.isLessOrEqual(k.getFinishTime(), finish)) {

                                result.addItem(k);
                            }
                        }
                    } finally {
                        if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it2, Disposable.class))
                            ((Disposable) it2).dispose();
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class))
                    ((Disposable) it).dispose();
            }

            return new TimephasedDataCollectionImpl(this, result);
        }

        return new TimephasedDataCollectionImpl(this, result);
    }

    /**
     * Requests type 81 over the range, passing copies so the caller's finish is not overwritten.
     */
    TimephasedDataCollection getTimephasedDataRange(DateTime2 start, DateTime2 finish) {
        return getTimephasedDataInternal(start.copy(), finish.copy(), 81);
    }

    /**
     * Returns an empty label when there is no resource. Resource TYPE 1 shows units as a
     * percentage, but only when it is not 100. TYPE 2 shows the cost in the project's currency
     * format when the cost is non-zero. Any other type shows units with the resource's material
     * label.
     */
    final String getWorkLabel() {
        String result = Strings.EMPTY;

        Resource resource = getResource();

        if (resource == null) {
            return result;
        }

        if (((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 1) {

            // Example: units 0.75 gives 75, which is shown; units 1.0 gives 100, so the label
            // stays empty.
            int percent = com.belvovio.signature.internal.c.a.t.private_.ih.Casts.castToInt(Double.valueOf(((Double) getValueAs(Double.class, Asn.UNITS.Clone())).doubleValue() * 100.0d), 14);
            if (percent != 100) {

                result = Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(percent)});
            }
        } else if (((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 2) {

            // A zero cost leaves the label empty; the currency format is read through the task's
            // project, so a task must be set.
            if (Decimal.areNotEqual(getDecimalAs(Decimal.class, Asn.COST.Clone()), com.belvovio.signature.internal.c.a.t.private_.ih.Casts.castToDecimal(Integer.valueOf(0), 9))) {

                String costString = Strings.format(getTask().getParentProject().getCurrencyFormat(), new Object[]{getDecimalAs(Decimal.class, Asn.COST.Clone()).copy()});
                result = Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{costString});
            }
        } else {

            // A missing label is replaced with the empty string, so the format always receives two
            // non-null arguments.
            String label = resource.getValueAs(String.class, Rsc.MATERIAL_LABEL.Clone());

            if (label == null) {

                label = Strings.EMPTY;
            }

            result = Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{getValueAs(Double.class, Asn.UNITS.Clone()), label});
        }

        return result;
    }

    /**
     * Returns WORK, unless there is no resource and WORK is zero; then the task's WORK is used, or
     * the task's DURATION when the task's work is also zero. Without a task, the zero WORK value
     * is returned.
     */
    final Duration getWorkDurationBase() {
        Duration tempWork;

        tempWork = ((Duration) getValueAs(Duration.class, Asn.WORK.Clone())).Clone();

        Duration work = tempWork;
        if ((getResource() != null) || !TimeSpan2.areEqual(((Duration) getValueAs(Duration.class, Asn.WORK.Clone())).getTimeSpan(), TimeSpan2.ZERO)) {
            return work;
        }

        Task t = getTask();

        if (t != null) {
            Duration tempDuration;
            tempDuration = t.get(Tsk.WORK.Clone()).Clone();
            Duration duration = tempDuration;
            (duration.isZero() ? (Duration) t.get(Tsk.DURATION.Clone()) : duration).CloneTo(work);
        }

        return work;
    }

    /**
     * Blob getters return the stored array reference itself; the setters are private and written
     * only by setAllFields and clearListener.
     */
    final byte[] getBlobA() {
        return blobA2;
    }

    private void setBlobA(byte[] value) {
        this.blobA2 = value;
    }

    final byte[] getBlobB() {
        return blobB;
    }

    private void setBlobB(byte[] value) {
        this.blobB = value;
    }

    final byte[] getBlobC() {
        return blobC;
    }

    private void setBlobC(byte[] value) {
        this.blobC = value;
    }

    final byte[] getBlobD() {
        return blobD;
    }

    private void setBlobD(byte[] value) {
        this.blobD = value;
    }

    /**
     * Assignments never have children in this hierarchy.
     */
    @Override
    public final boolean hasChildren() {

        boolean result = false;

        return result;
    }

    /**
     * The overtime queue alone does not count, so an assignment that has only overtime segments is
     * filled through the computed path.
     */
    final boolean hasTimephasedParts() {
        return (getTimephasedWorkQueue() != null) || (getTimephasedActualQueue() != null);
    }

    /**
     * Combines the task's and the resource's hashes, so assignments that equals treats as equal
     * get equal hash codes.
     */
    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = hashCode * 31 + hashCode;
        Task task = getTask();
        int tempVar = (task != null) ? task.hashCode() : 0;
        hashCode = hashCode * 31 + tempVar;
        Resource resource = getResource();
        if (resource != null) {
            hashCode = hashCode * 31 + resource.hashCode();
        }

        return hashCode;
    }

    /**
     * Compresses the filtered items into parts whose work per working time stays within 0.001 of
     * the ratio that opened them. Each part stores cumulative duration and work counted from the
     * first item, which is why addTimephasedSegments and walkTimephasedRange subtract the previous
     * part's totals. Example: items of 8h/8h, 8h/8h and 4h/8h, the last with a different ratio,
     * give a part of 16h duration and 16h work, then a part starting at the third item with 24h
     * duration and 20h work.
     */
    final TimephasedSegments buildTimephasedSegments(TimephasedFilter<TimephasedData> timephasedFilter) {
        TimephasedSegments segments = new TimephasedSegments();
        Calendar calendar = getCalendar();

        // The bounds start out as the working time from START to FINISH and keep that value only
        // when no item matches.
        segments.getBounds().setDuration(calendar.getWorkingTimeBetween(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), getDateAs(DateTime2.class, Asn.FINISH.Clone()).copy()).getDuration().copy());

        List<TimephasedData> timephasedData = CollectionSearch.findAll(this.getTimephasedData(), timephasedFilter);
        if (timephasedData.size() == 0) {

            return segments;
        }

        // The first matching item sets the start, the starting ratio and the starting totals.
        TimephasedData firstDatum = ((TimephasedData) timephasedData.getItem(0));

        DateTime2 start = firstDatum.getStartTime().copy();
        segments.getBounds().setStart(start.copy());

        if (this.getTimephasedData().size() == 0) {

            return segments;
        }

        TimeSpan2 unit = calendar.getWorkingTimeBetween(firstDatum.getStartTime().copy(), firstDatum.getFinishTime().copy()).getDuration().copy();
        double workRatio = SpanRatio.ratio(firstDatum.getWorkTime().copy(), unit.copy());
        TimeSpan2 partWork = firstDatum.getWorkTime().copy();
        TimeSpan2 partDuration = calendar.getWorkingTimeBetween(firstDatum.getStartTime().copy(), firstDatum.getFinishTime().copy()).getDuration().copy();
        TimeSpan2 totalDuration = partDuration.copy();
        TimeSpan2 totalWork = partWork.copy();

        // A single item produces one part with its own values; the loop below does not run.
        if (timephasedData.size() == 1) {

            TimephasedPart currentPart = new TimephasedPart();
            currentPart.setStart(start.copy());
            currentPart.setDuration(partDuration.copy());
            currentPart.setWork(partWork.copy());
            currentPart.setRatio(workRatio);
            segments.getParts().addItem(currentPart);
        }

        // start of a run of items without work and without working time
        DateTime2 consolidateStart = DateTime2.NOT_SET.copy();

        // Each later item either extends the current part or, when its ratio changes, closes it
        // and opens a new one.
        for (int i = 1; i < timephasedData.size(); i++) {

            TimephasedData loopDatum = ((TimephasedData) timephasedData.getItem(i));

            calendar.getWorkingTimeBetween(loopDatum.getStartTime().copy(), loopDatum.getFinishTime().copy()).getDuration().copyTo(unit);

            TimeSpan2 loopWork = loopDatum.getWorkTime().copy();

            double thisWorkRatio = SpanRatio.ratio(loopWork.copy(), unit.copy());

            // Items with neither working time nor work, such as non-working days, are collected
            // into a run instead of breaking the current part.
            boolean consolidate = TimeSpan2.areEqual(unit, TimeSpan2.ZERO) && TimeSpan2.areEqual(loopWork, TimeSpan2.ZERO);

            if (consolidate) {

                // Only the first item of a run sets its start, so a part opened after the run
                // begins where the run began.
                if (DateTime2.areEqual(consolidateStart, DateTime2.NOT_SET)) {

                    loopDatum.getStartTime().copyTo(consolidateStart);
                }
            } else if (Math.abs(thisWorkRatio - workRatio) > 1.0E-3d) {

                // The closed part records the cumulative totals before this item is added; the new
                // part starts at the run's start or at this item's start.
                TimephasedPart currentPart = new TimephasedPart();
                currentPart.setStart(start.copy());
                currentPart.setDuration(totalDuration.copy());
                currentPart.setWork(totalWork.copy());
                currentPart.setRatio(workRatio);
                segments.getParts().addItem(currentPart);
                (DateTime2.areNotEqual(consolidateStart, DateTime2.NOT_SET) ? consolidateStart : loopDatum.getStartTime()).copyTo(start);
                // The new part adopts this item's ratio, and its own counters restart at zero.
                workRatio = thisWorkRatio;
                TimeSpan2.ZERO.copyTo(partWork);
                TimeSpan2.ZERO.copyTo(partDuration);
            }
            // Any item with working time or work ends the run of empty items.
            if (!consolidate) {

                DateTime2.NOT_SET.copyTo(consolidateStart);
            }
            // The part counters and the overall totals all grow by this item, whether or not a new
            // part was opened.
            TimeSpan2.add(partWork, loopWork).copyTo(partWork);
            TimeSpan2.add(partDuration, unit).copyTo(partDuration);
            TimeSpan2.add(totalDuration, unit).copyTo(totalDuration);
            TimeSpan2.add(totalWork, loopWork).copyTo(totalWork);

            // The last part is added only when work has accrued since the last ratio change; a
            // trailing run of empty items adds no part.
            if ((i == (timephasedData.size() - 1)) && !TimeSpan2.isLessOrEqual(partWork, TimeSpan2.ZERO)) {

                TimephasedPart currentPart = new TimephasedPart();
                currentPart.setStart(start.copy());
                currentPart.setDuration(totalDuration.copy());
                currentPart.setWork(totalWork.copy());
                currentPart.setRatio(workRatio);
                segments.getParts().addItem(currentPart);
            }
        }

        // The bounds are replaced with the summed totals of the matching items, not the START to
        // FINISH span set earlier.
        segments.getBounds().setDuration(totalDuration.copy());
        segments.getBounds().setWork(totalWork.copy());
        segments.getBounds().setRatio(SpanRatio.ratio(totalWork.copy(), totalDuration.copy()));

        return segments;
    }

    /**
     * Builds segments from the work and actual items together, with types 1 and 2 in one pass.
     */
    final TimephasedSegments getTimephasedSegmentsFull() {

        return buildTimephasedSegments(new TimephasedFilter<TimephasedData>() {
            @Override
            public boolean matches(TimephasedData value) {
                return (value.getTimephasedDataType() == 1) || (value.getTimephasedDataType() == 2);
            }
        });
    }

    /**
     * Only an exact 100 percent counts as complete.
     */
    final boolean isComplete() {
        return (((Integer) getValueAs(Integer.class, Asn.PERCENT_WORK_COMPLETE.Clone())).intValue() == 100);
    }

    /**
     * True only for a resource whose TYPE is 2; no resource gives false.
     */
    final boolean isMaterialResource() {
        Resource resource = getResource();
        return resource != null && ((((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 2));
    }

    /**
     * Contours 0 and -1 are both treated as flat.
     */
    final boolean isFlatContour() {
        int contour = ((Integer) getValueAs(Integer.class, Asn.WORK_CONTOUR.Clone())).intValue();
        return contour == 0 || contour == -1;
    }

    /**
     * True only for a resource whose TYPE is 0.
     */
    final boolean isWorkResourceFlag() {
        Resource resource = getResource();
        return resource != null && ((((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 0));
    }

    final boolean isCalendarLocked() {
        return calendarLocked;
    }

    final void setCalendarLocked(boolean value) {
        this.calendarLocked = value;
    }

    final boolean hasTimephasedData() {
        return this.timephasedData != null;
    }

    /**
     * Requires a resource whose IS_NULL flag is false and a task.
     */
    final boolean isActiveAssignment() {
        Resource resource = getResource();
        return resource != null && !((NullableBool) resource.getValueAs(NullableBool.class, Rsc.IS_NULL.Clone())).getValue() && getTask() != null;
    }

    /**
     * The same checks as isActiveAssignment, plus resource TYPE 1.
     */
    final boolean isActiveWorkResource() {
        Resource resource = getResource();
        return !(resource == null) && getTask() != null && !((NullableBool) resource.getValueAs(NullableBool.class, Rsc.IS_NULL.Clone())).getValue() && ((((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 1));
    }

    /**
     * True when there is no resource or the resource's TYPE is 1.
     */
    final boolean isNonWorkResource() {
        Resource resource = getResource();
        return (resource == null) || ((((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 1));
    }

    final boolean isTimephasedOverride() {
        return timephasedOverride;
    }

    final void setTimephasedOverride(boolean value) {
        this.timephasedOverride = value;
    }

    /**
     * Turns segments into cost items, using the resource's standard rate, so a resource is
     * required. Nothing is added when the segments carry work but the units are nearly zero. With
     * no parts, the bounds are walked once; otherwise each part's increment over the previous part
     * is walked.
     */
    private void expandActualTimephased(TimephasedSegments actuals, int timephasedType, List<TimephasedData> timephasedItems) {
        if ((actuals != null) && (actuals != new TimephasedSegments())) {

            if ((TimeSpan2.compare(actuals.getBounds().getWork().copy(), TimeSpan2.ZERO.copy()) == 1) && CollectionSearch.nearlyEqual(((Double) getValueAs(Double.class, Asn.UNITS.Clone())).doubleValue(), 0.0d)) {
                return;
            }

            // With no parts, the loop below has nothing to iterate, so only the bounds walk runs.
            if (actuals.getParts().size() == 0) {

                walkTimephased(actuals.getBounds().getStart().copy(), actuals.getBounds().getDuration().copy(), actuals.getBounds().getWork().copy(), getCalendar(), actuals.getBounds().getRatio(), timephasedType, getResource().getDecimalAs(Decimal.class, Rsc.STANDARD_RATE.Clone()).copy(), timephasedItems);
            }

            TimeSpan2 lastWork = TimeSpan2.ZERO.copy();
            TimeSpan2 lastDuration = TimeSpan2.ZERO.copy();

            Iterator<TimephasedPart> it = actuals.getParts().iterator();
            try {
                while (it.hasNext()) {
                    TimephasedPart part = it.next();

                    // Parts hold cumulative totals, so subtracting the previous part's duration
                    // and work gives just this part's share.
                    walkTimephased(part.getStart().copy(), TimeSpan2.subtract(part.getDuration(), lastDuration).copy(), TimeSpan2.subtract(part.getWork(), lastWork).copy(), getCalendar(), part.getRatio(), timephasedType, getResource().getDecimalAs(Decimal.class, Rsc.STANDARD_RATE.Clone()).copy(), timephasedItems);

                    part.getWork().copyTo(lastWork);
                    part.getDuration().copyTo(lastDuration);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class)) ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Emits one cost item per day from startDate up to the calendar end of totalDuration. Each
     * full day's value is its working time scaled by ratio, in hours, times the hourly rate; the
     * last partial slice is priced by WorkAccumulator. When totalWork is not positive, every item
     * gets value 0.
     */
    private void walkTimephased(DateTime2 startDate, TimeSpan2 totalDuration, TimeSpan2 totalWork, Calendar calendar, double ratio, int timephasedType, Decimal hourlyRate, List<TimephasedData> timephasedItems) {

        WorkAccumulator acc = new WorkAccumulator();

        DateTime2 timephasedStart = startDate.copy();
        // The walk ends where the calendar places startDate plus totalDuration.
        DateTime2 finishDate = calendar.addDuration(startDate.copy(), totalDuration.copy()).copy();
        // The first slice ends one day after the start; later slices end at the calendar's next
        // day start.
        DateTime2 timephasedFinish = startDate.addDays(1.0d).copy();
        boolean hasWork = TimeSpan2.compare(totalWork.copy(), TimeSpan2.ZERO.copy()) == 1;

        while (DateTime2.isLessOrEqual(timephasedFinish, finishDate)) {
            WorkUnit unit = calendar.getWorkingTimeBetween(timephasedStart.copy(), timephasedFinish.copy());
            if (hasWork) {

                // Working time in ticks times ratio, truncated to a whole tick count.
                TimeSpan2 unitWork = new TimeSpan2(com.belvovio.signature.internal.c.a.t.private_.ih.Casts.castToLong(Double.valueOf(unit.getDuration().getTicks() * ratio), 14));
                TimephasedCalculator.addValueItem(timephasedItems, this, timephasedStart.copy(), timephasedFinish.copy(), unitWork.getTotalHours() * com.belvovio.signature.internal.c.a.t.private_.ih.Casts.castToDouble(hourlyRate, 15), 4, timephasedType);
            } else {

                TimephasedCalculator.addValueItem(timephasedItems, this, timephasedStart.copy(), timephasedFinish.copy(), 0.0d, 4, timephasedType);

            }

            timephasedFinish.copyTo(timephasedStart);
            calendar.getNextDayStart(timephasedFinish.copy()).copyTo(timephasedFinish);
        }

        // A remaining gap shorter than a slice becomes one final item ending exactly at
        // finishDate.
        if (DateTime2.isLess(timephasedStart, finishDate)) {
            WorkUnit unit = calendar.getWorkingTimeBetween(timephasedStart.copy(), finishDate.copy());
            if (hasWork) {

                TimeSpan2 unitWork = new TimeSpan2(com.belvovio.signature.internal.c.a.t.private_.ih.Casts.castToLong(Double.valueOf(unit.getDuration().getTicks() * ratio), 14));

                TimephasedCalculator.addValueItem(timephasedItems, this, timephasedStart.copy(), finishDate.copy(), com.belvovio.signature.internal.c.a.t.private_.ih.Casts.castToDouble(acc.calculateCost(this, false, unitWork.copy()), 15), 4, timephasedType);
            } else {

                TimephasedCalculator.addValueItem(timephasedItems, this, timephasedStart.copy(), finishDate.copy(), 0.0d, 4, timephasedType);

            }
        }
    }

    /**
     * Date-based wrapper: converts the arguments, appends items through getAdjustedWorkEnd and
     * returns the end date that TimephasedCalculator reports.
     */
    public final Date makeTPs(Date start, double duration, Calendar calendar, java.util.List<TimephasedData> timephasedItems, boolean hasWork, int timephasedType) {

        return DateTime2.toDate(getAdjustedWorkEnd(DateTime2.fromDate(start), TimeSpan2.fromDuration(duration), calendar, List.fromJavaList(timephasedItems), hasWork, timephasedType));
    }

    /**
     * Delegates to TimephasedCalculator.makeTimephased, which appends items to timephasedItems and
     * returns the resulting end date.
     */
    DateTime2 getAdjustedWorkEnd(DateTime2 startDate, TimeSpan2 remainingDuration, Calendar calendar, List<TimephasedData> timephasedItems, boolean hasWork, int timephasedType) {

        return TimephasedCalculator.makeTimephased(this, startDate.copy(), remainingDuration.copy(), calendar, timephasedItems, hasWork, timephasedType);
    }

    /**
     * Clips stored segments to a range and hands the clipped copy to the callback exactly once.
     * Nothing happens when the segments are null or when they start before rangeStart. Parts are
     * copied in order until one ends after rangeEnd, where a part fitted to the range replaces it,
     * or until one ends exactly at rangeEnd.
     */
    private void walkTimephasedRange(TimephasedSegments segments, DateTime2 rangeStart, DateTime2 rangeEnd, final AssignmentCallback callback, int timephasedType, List<TimephasedData> timephasedItems) {
        if (segments == null) {

            return;
        }

        if (DateTime2.isLess(segments.getBounds().getStart(), rangeStart)) {

            return;
        }

        // The callback receives a new segments object, so the stored queue's part list is not
        // changed; only parts fitted to the range are new objects.
        TimephasedSegments processSegments = new TimephasedSegments();

        processSegments.getBounds().setStart(segments.getBounds().getStart().copy());
        processSegments.getBounds().setDuration(segments.getBounds().getDuration().copy());
        processSegments.getBounds().setWork(segments.getBounds().getWork().copy());
        processSegments.getBounds().setRatio(segments.getBounds().getRatio());

        // Cumulative duration of the previous part, used to turn each part's stored total into its
        // own length.
        TimeSpan2 duration = TimeSpan2.ZERO.copy();

        Iterator<TimephasedPart> it = segments.getParts().iterator();
        try {
            while (it.hasNext()) {
                TimephasedPart part = it.next();

                // A part ends at its start plus its own duration, its cumulative duration minus
                // the previous part's, measured on the assignment calendar.
                DateTime2 partEnd = getCalendar().addDuration(part.getStart().copy(), TimeSpan2.subtract(part.getDuration(), duration).copy()).copy();

                // A part that runs past the range end is replaced by one spanning the range, and
                // the walk stops there.
                if (DateTime2.isGreater(partEnd, rangeEnd)) {

                    processSegments.getParts().addItem(new TimephasedPart(DateTime2.subtract(rangeEnd, rangeStart).copy(), part.getStart().copy(), getCalendar().getWorkingTimeBetween(rangeStart.copy(), rangeEnd.copy()).getDuration().copy(), part.getRatio()));

                    callback.accept(processSegments, timephasedType, timephasedItems);

                    return;
                }

                processSegments.getParts().addItem(part);

                // A part ending exactly at the range end is kept whole, and the walk stops.
                if (DateTime2.areEqual(partEnd, rangeEnd)) {

                    callback.accept(processSegments, timephasedType, timephasedItems);

                    return;
                }

                part.getDuration().copyTo(duration);
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class)) ((Disposable) it).dispose();
        }

        // When every part ends before rangeEnd, all parts are passed on unchanged.
        callback.accept(processSegments, timephasedType, timephasedItems);
    }

    /**
     * Expands the work queue as type 1, the actual queue as type 2 and the overtime queue as type
     * 3. Overtime is merged into the actual item values, and the results are added to dc as
     * actual, then work, then overtime.
     */
    private void addTimephasedFromQueues(TimephasedDataCollection dc) {

        // Calendar caching is on only while the three queues are expanded.
        getCalendar().setCaching(true);

        List<TimephasedData> newWork = new List<TimephasedData>();
        addTimephasedSegments(getTimephasedWorkQueue(), 1, newWork);

        List<TimephasedData> newActual = new List<TimephasedData>();
        addTimephasedSegments(getTimephasedActualQueue(), 2, newActual);

        List<TimephasedData> newOvertime = new List<TimephasedData>();
        addTimephasedSegments(getTimephasedOvertimeQueue(), 3, newOvertime);

        getCalendar().setCaching(false);

        // Rewrites actual item values in place using the overtime items inside them, before either
        // list reaches dc.
        mergeTimephasedValues(newActual, newOvertime);

        dc.addRange(newActual);
        dc.addRange(newWork);
        dc.addRange(newOvertime);
    }

    /**
     * Computed path used when no work or actual queue exists. The calendar is taken from the
     * task's project, so a task is required. Missing STOP and RESUME dates are derived and written
     * back to the fields. Actual items run from START to STOP, remaining items from RESUME to
     * FINISH, and overtime from START to FINISH.
     */
    private void addTimephasedCosts(TimephasedDataCollection dc) {
        if (getCalendar() == null) {
            ensureCalendar(getTask().getParentProject());
        }

        // With contour 8, nothing is added to dc.
        if (((Integer) getValueAs(Integer.class, Asn.WORK_CONTOUR.Clone())).intValue() != 8) {

            DateTime2 timephasedFinish = getDateAs(DateTime2.class, Asn.STOP.Clone()).copy();

            // Example: with STOP unset and a task actual duration of 2 days, STOP becomes START
            // plus 2 working days on the calendar and is stored.
            if (DateTime2.areEqual(timephasedFinish, DateTime2.NOT_SET)) {
                Task task = getTask();
                TimeSpan2 actualWork = ((task == null) ? TimeSpan2.ZERO : task.get(Tsk.ACTUAL_DURATION.Clone()).getTimeSpan()).copy();

                getCalendar().addDuration(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), actualWork.copy()).copyTo(timephasedFinish);

                setValueAs(DateTime2.class, Asn.STOP.Clone(), timephasedFinish.copy());
            }

            // A missing RESUME becomes STOP, moved to the next working time when STOP falls after
            // working hours.
            if (DateTime2.areEqual(getDateAs(DateTime2.class, Asn.RESUME.Clone()), DateTime2.NOT_SET)) {
                DateTime2 timephasedResume = (getCalendar().isAfterWorkingHours(timephasedFinish.copy()) ? getCalendar().getNextWorkingTime(timephasedFinish.copy()) : timephasedFinish).copy();

                setValueAs(DateTime2.class, Asn.RESUME.Clone(), timephasedResume.copy());
            }

            // These calls still see the old cached collection when one is assigned, so types 1, 2
            // and 3 are then answered by filtering it.
            TimephasedDataCollection actual = getTimephasedDataInternal(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), timephasedFinish.copy(), 2);

            TimephasedDataCollection remaining = getTimephasedDataInternal(getDateAs(DateTime2.class, Asn.RESUME.Clone()).copy(), getDateAs(DateTime2.class, Asn.FINISH.Clone()).copy(), 1);

            TimephasedDataCollection overtime = getTimephasedDataInternal(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), getDateAs(DateTime2.class, Asn.FINISH.Clone()).copy(), 3);

            dc.addRange(actual);
            dc.addRange(remaining);
            dc.addRange(overtime);
        }
    }

    /**
     * Expands stored segments into per-day work items. Nothing is added when the segments are null
     * or their bounds carry no work. With no parts, the bounds are walked from their start, or
     * from START when that start is NOT_SET. Otherwise each part's increment over the previous
     * part is walked. Example: parts of 16h/16h and 24h/20h walk 16h with 16h of work, then 8h
     * with 4h.
     */
    private void addTimephasedSegments(TimephasedSegments segments, int timephasedType, List<TimephasedData> timephasedItems) {
        if (segments == null) {

            return;
        }

        // Zero total work ends the expansion before any part is visited.
        if (TimeSpan2.areEqual(segments.getBounds().getWork(), TimeSpan2.ZERO)) {

            return;
        }

        // A bounds-only walk is marked as the last item.
        if (segments.getParts().size() == 0) {

            DateTime2 start = segments.getBounds().getStart().copy();
            if (DateTime2.areEqual(start, DateTime2.NOT_SET)) {
                getDateAs(DateTime2.class, Asn.START.Clone()).copyTo(start);
            }

            walkTimephasedDates(start.copy(), segments.getBounds().getDuration().copy(), segments.getBounds().getWork().copy(), getCalendar(), timephasedType, true, timephasedItems);
        } else {
            TimeSpan2 lastWork = TimeSpan2.ZERO.copy();
            TimeSpan2 lastDuration = TimeSpan2.ZERO.copy();

            for (int i = 0; i < segments.getParts().size(); i++) {
                TimephasedPart part = ((TimephasedPart) segments.getParts().getItem(i));

                // A part without work adds no items, but its duration is recorded so the next
                // part's increment starts after it; the recorded work stays unchanged.
                if (TimeSpan2.areEqual(part.getWork(), TimeSpan2.ZERO)) {

                    part.getDuration().copyTo(lastDuration);
                    continue;
                }
                // A part starting after working hours has its start moved to the next day start;
                // this changes the stored part itself.
                if (getCalendar().isAfterWorkingHours(part.getStart().copy())) {

                    part.setStart(getCalendar().getNextDayStart(part.getStart().copy()).copy());
                }

                // A part whose cumulative totals exceed the bounds ends the expansion with one
                // walk over what is left of the bounds.
                if (TimeSpan2.isGreater(part.getDuration(), segments.getBounds().getDuration()) && TimeSpan2.isGreater(part.getWork(), segments.getBounds().getWork())) {

                    walkTimephasedDates(part.getStart().copy(), TimeSpan2.subtract(segments.getBounds().getDuration(), lastDuration).copy(), TimeSpan2.subtract(segments.getBounds().getWork(), lastWork).copy(), getCalendar(), timephasedType, true, timephasedItems);

                    return;
                }

                // Only the final part is walked with isLastItem true, which the calendar uses when
                // computing where the walk ends.
                walkTimephasedDates(part.getStart().copy(), TimeSpan2.subtract(part.getDuration(), lastDuration).copy(), TimeSpan2.subtract(part.getWork(), lastWork).copy(), getCalendar(), timephasedType, i == (segments.getParts().size() - 1), timephasedItems);

                part.getWork().copyTo(lastWork);
                part.getDuration().copyTo(lastDuration);
            }
        }
    }

    /**
     * Emits one work item per day from startDate up to the calendar end for totalDuration. Working
     * days get their working time scaled by the segment's work ratio, or zero when totalWork is
     * zero; non-working days get zero. A final partial slice ends exactly at finishDate.
     */
    private void walkTimephasedDates(DateTime2 startDate, TimeSpan2 totalDuration, TimeSpan2 totalWork, Calendar calendar, int timephasedType, boolean isLastItem, List<TimephasedData> timephasedItems) {
        DateTime2 timephasedStart = startDate.copy();
        double workRatio = (SpanRatio.ratio(totalWork.copy(), totalDuration.copy()));
        boolean zeroWork = TimeSpan2.areEqual(totalWork, TimeSpan2.ZERO);
        // The end date depends on whether this is the last piece and whether it carries any work.
        DateTime2 finishDate = calendar.addDurationForWork(startDate.copy(), totalDuration.copy(), isLastItem, zeroWork).copy();
        boolean is24Hours = calendar.is24Hours();

        // The first slice nominally ends one day after the start and is then adjusted by the
        // calendar rules below.
        DateTime2 timephasedFinish = timephasedStart.addDays(1.0d).copy();

        // Only the first matching rule applies: move to the day end for a non-working time on a
        // working day, or for 24-hour calendars spanning two working days; align to working time
        // when not aligned; or move to the day end when leaving a working day.
        if ((!is24Hours) && calendar.isWorkingDay(timephasedFinish.copy()) && !calendar.isWorkingTime(timephasedFinish.copy())) {

            calendar.alignToDayEnd(timephasedFinish.copy()).copyTo(timephasedFinish);
        } else if (is24Hours && calendar.isWorkingDay(timephasedStart.copy()) && calendar.isWorkingDay(timephasedFinish.copy())) {

            calendar.alignToDayEnd(timephasedFinish.copy()).copyTo(timephasedFinish);
        } else if (calendar.isWorkingDay(timephasedFinish.copy()) && !calendar.isAlignedToWorkingTime(timephasedFinish.copy())) {

            calendar.alignToWorkingTime(timephasedFinish.copy()).copyTo(timephasedFinish);
        } else if (calendar.isWorkingDay(startDate.copy()) && !calendar.isWorkingDay(timephasedFinish.copy())) {

            calendar.alignToDayEnd(timephasedFinish.copy()).copyTo(timephasedFinish);
        }

        // On calendars that are not 24-hour, a first slice ending after working hours is pushed to
        // the next day start.
        if ((!is24Hours) && calendar.isAfterWorkingHours(timephasedFinish.copy())) {

            calendar.getNextDayStart(timephasedFinish.copy()).copyTo(timephasedFinish);

        }

        // Full slices follow; each later slice ends at the calendar's next day start after the
        // previous one.
        while (DateTime2.isLessOrEqual(timephasedFinish, finishDate)) {
            WorkUnit unit = calendar.getWorkingTimeBetween(timephasedStart.copy(), timephasedFinish.copy());
            // Whether a slice gets work depends on the day it starts on.
            if (calendar.isWorkingDay(timephasedStart.copy())) {

                TimeSpan2 unitWork = new TimeSpan2();
                if (TimeSpan2.areEqual(totalWork, TimeSpan2.ZERO)) {

                    TimeSpan2.ZERO.copyTo(unitWork);
                } else SpanRatio.scale(unit.getDuration().copy(), workRatio).copyTo(unitWork);

                TimephasedCalculator.addWorkItem(timephasedItems, this, timephasedStart.copy(), timephasedFinish.copy(), unitWork.copy(), 4, timephasedType);
            } else {

                TimephasedCalculator.addWorkItem(timephasedItems, this, timephasedStart.copy(), timephasedFinish.copy(), (TimeSpan2.ZERO).copy(), 4, timephasedType);

            }

            timephasedFinish.copyTo(timephasedStart);
            calendar.getNextDayStart(timephasedFinish.copy()).copyTo(timephasedFinish);
        }

        // A remaining gap shorter than a full slice becomes one last item up to finishDate.
        if (DateTime2.isGreater(timephasedFinish, finishDate) && DateTime2.isLess(timephasedStart, finishDate)) {
            WorkUnit unit = calendar.getWorkingTimeBetween(timephasedStart.copy(), finishDate.copy());
            if (calendar.isWorkingDay(timephasedStart.copy())) {

                TimeSpan2 unitWork = new TimeSpan2();
                if (TimeSpan2.areEqual(totalWork, TimeSpan2.ZERO)) {

                    TimeSpan2.ZERO.copyTo(unitWork);
                } else SpanRatio.scale(unit.getDuration().copy(), workRatio).copyTo(unitWork);

                TimephasedCalculator.addWorkItem(timephasedItems, this, timephasedStart.copy(), finishDate.copy(), unitWork.copy(), 4, timephasedType);
            } else {

                TimephasedCalculator.addWorkItem(timephasedItems, this, timephasedStart.copy(), finishDate.copy(), ((TimeSpan2.ZERO).copy()), 4, timephasedType);

            }
        }
    }

    /**
     * Rebuilds this assignment's split parts up to finish and clears the task's split parts.
     */
    final void resetSplitPartsAt(DateTime2 finish) {
        setSplitParts(new SplitPartsFactory(this).createUntil(finish.copy()));
        if (getTask() != null) {
            getTask().setSplitParts((SplitPartCollection) null);
        }
    }

    /**
     * Always rebuilds and replaces the cache, unlike getTimephasedData. The old collection stays
     * assigned until the new one is filled, so computed type 1, 2 and 3 requests made during the
     * fill read from it.
     */
    final void resetTimephasedData() {
        TimephasedDataCollectionImpl impl = new TimephasedDataCollectionImpl(this);
        fillTimephasedData(impl, true);
        assignTimephasedData(impl);
    }

    /**
     * Moves the remaining work to resume at finish. Nothing happens if the assignment starts after
     * finish, is complete, or already resumes there.
     */
    final void resumeAtDate(DateTime2 finish) {
        if (DateTime2.isGreater(getDateAs(DateTime2.class, Asn.START.Clone()), finish)) {

            return;
        }

        if (((Integer) getValueAs(Integer.class, Asn.PERCENT_WORK_COMPLETE.Clone())).intValue() == 100) {

            return;
        }

        if (DateTime2.areEqual(getDateAs(DateTime2.class, Asn.RESUME.Clone()), finish)) {

            return;
        }

        // RESUME is set before FINISH, because FINISH is computed from the new RESUME plus the
        // task's remaining duration in working time.
        setValueAs(DateTime2.class, Asn.RESUME.Clone(), (getCalendar().isWorkingTime(finish.copy()) ? finish : getCalendar().getNextWorkingTime(finish.copy())).copy());

        setValueAs(DateTime2.class, Asn.FINISH.Clone(), getCalendar().addWorkDuration(getDateAs(DateTime2.class, Asn.RESUME.Clone()).copy(), getTask().get(Tsk.REMAINING_DURATION.Clone()).Clone()).copy());

        // An assignment with no progress also moves its START to the resume date.
        if (((Integer) getValueAs(Integer.class, Asn.PERCENT_WORK_COMPLETE.Clone())).intValue() == 0) {

            setValueAs(DateTime2.class, Asn.START.Clone(), getDateAs(DateTime2.class, Asn.RESUME.Clone()).copy());
        }

        // The timephased data is cleared, so the next read is rebuilt from the new dates.
        clearCachedTimephased();
    }

    /**
     * Drops the cached collection, the three queues and the summary, so the next read computes
     * fresh values; the blobs are kept. Assignments with contour 8 keep everything.
     */
    final void clearCachedTimephased() {

        if (((Integer) getValueAs(Integer.class, Asn.WORK_CONTOUR.Clone())).intValue() == 8) {

            return;
        }

        // Going through setTimephasedData detaches the change listener from the dropped
        // collection.
        assignTimephasedData((TimephasedDataCollectionImpl) null);
        setTimephasedWork((TimephasedSegments) null);
        setTimephasedActual((TimephasedSegments) null);
        setTimephasedOvertime((TimephasedSegments) null);
        setSummary((TimephasedSummary) null);
    }

    /**
     * Converts the value with the key definition's toStorage, then stores it through storeValue.
     */
    @Override
    public final <T> void set(Key<T, Integer> field, T value) {
        FieldKeyDef keyDef = field.getDefinition();
        storeValue(keyDef, keyDef.toStorage(value));
    }

    /**
     * Ids 2 and 3 update the task or resource reference without returning, so the value is also
     * offered to the project context and, failing that, stored in the field map.
     */
    @Override
    final <T> void storeValue(FieldKeyDef<T, Integer, ?> key, T value) {

        if (key.getId().intValue() == 2) {
            setTask((Task) value);
        }

        if (key.getId().intValue() == 3) {
            setResource((Resource) value);
        }

        // Values taken by the project's calculation context bypass the field map and the override
        // flag below.
        if (trySetProjectValue(key.getId().intValue(), value)) {
            return;
        }

        fieldValues.setValue(key, value);

        // Writing field 51 into the field map also turns on the timephased override.
        if (key.getId().intValue() == 51) {
            setTimephasedOverride(true);
        }
    }

    /**
     * Snapshots the current values into a new baseline, removes any baseline with the same number,
     * adds the new one, and sorts the collection.
     */
    final void addBaseline(int baseline) {
        AssignmentBaseline ab = new AssignmentBaseline();
        ab.setBaselineNumber(baseline);
        populateBaseline(ab);

        // Populating happens before the new baseline is added, so its timephased snapshot does not
        // include itself.
        getBaselines().removeBaseline(baseline);
        getBaselines().addBaseline(ab);
        getBaselines().sortBaselines();
    }

    /**
     * Copies the actual, actual overtime and work items into the baseline as its work type, then
     * adds cost items for each group. Only the overtime group is priced with the overtime flag
     * set.
     */
    private void fillBaselineTimephased(AssignmentBaseline baseline) {
        baseline.setTimephasedData(new TimephasedDataCollectionImpl(this));

        // Baseline work and cost items use separate type codes derived from the baseline number.
        int timephasedType = TimephasedType.baselineWorkType(baseline.getBaselineNumber());
        List<TimephasedData> actual = CollectionSearch.findAll(this.getTimephasedData(), new TimephasedTypeFilter(2));
        List<TimephasedData> actualOvertime = CollectionSearch.findAll(this.getTimephasedData(), new TimephasedTypeFilter(3));
        List<TimephasedData> work = CollectionSearch.findAll(this.getTimephasedData(), new TimephasedTypeFilter(1));

        // Work items are added in the order actual, overtime, work, and cost items are added below
        // in the same order.
        baseline.getTimephasedData().addRange(TimephasedCalculator.convertToType(actual, timephasedType));
        baseline.getTimephasedData().addRange(TimephasedCalculator.convertToType(actualOvertime, timephasedType));
        baseline.getTimephasedData().addRange(TimephasedCalculator.convertToType(work, timephasedType));

        int workTimephasedType = TimephasedType.baselineCostType(baseline.getBaselineNumber());
        baseline.getTimephasedData().addRange(TimephasedCalculator.buildCostData(this, actual, false, workTimephasedType));
        baseline.getTimephasedData().addRange(TimephasedCalculator.buildCostData(this, actualOvertime, true, workTimephasedType));
        baseline.getTimephasedData().addRange(TimephasedCalculator.buildCostData(this, work, false, workTimephasedType));

        // getTimephasedData above builds and assigns the cache when it is empty, so by this check
        // the cache is set and the baseline items are added to it as well.
        if (this.timephasedData != null) {
            this.getTimephasedData().addRange(baseline.getTimephasedData());
        }
    }

    /**
     * Snapshot order: dates, work, cost, BCWP and BCWS first, then the timephased data.
     */
    private void populateBaseline(AssignmentBaseline baseline) {

        baseline.setStartDate(getDateValue(Asn.START).copy());

        baseline.setFinishDate(getDateValue(Asn.FINISH).copy());

        baseline.setWork(((Duration) getValueAs(Duration.class, Asn.WORK.Clone())).Clone());

        baseline.setCostValue(getDecimalAs(Decimal.class, Asn.COST.Clone()).copy());

        baseline.setBcwp((Double) getValueAs(Double.class, Asn.BCWP.Clone()));

        baseline.setBcws((Double) getValueAs(Double.class, Asn.BCWS.Clone()));

        fillBaselineTimephased(baseline);
    }

    /**
     * Without a parent project, every value falls through to the field map.
     */
    private boolean trySetProjectValue(int fieldId, Object value) {
        return getParentProject() != null && getParentProject().getCalcContext().trySetValue(this, fieldId, value);
    }

    /**
     * Picks the assignment calendar in this order: the task's calendar, then for a resource of
     * TYPE 0 the project calendar, else the resource's calendar, then the project calendar when
     * none was found or it is undefined, then a standard calendar. A calendar whose base calendar
     * uid is below -1 is replaced with the project or standard calendar.
     */
    final void ensureCalendar(Project project) {
        Calendar result = null;

        Task task;
        task = getTask();

        Calendar tempResult;

        // A task calendar returns early, skipping the base-calendar check at the end.
        if (task != null && (tempResult = task.get(Tsk.CALENDAR.Clone())) != null) {
            result = tempResult;
        }

        if (result != null) {

            setCalendar(result);
            return;
        }

        Resource resource;
        resource = getResource();

        Calendar tempResult2;
        if (resource != null) {

            // Resource TYPE 0 uses the project calendar when the project has one; other types use
            // their own calendar.
            if ((((Integer) resource.getValueAs(Integer.class, Rsc.TYPE.Clone())).intValue() == 0) && ((project != null) && (project.get(Prj.CALENDAR.Clone()) != null))) {

                tempResult2 = project.get(Prj.CALENDAR.Clone());
            } else {
                tempResult2 = resource.getValueAs(Calendar.class, Rsc.CALENDAR.Clone());
            }

            result = tempResult2;
        }

        // An undefined calendar is treated like a missing one when a project is available.
        if (((result == null) || result.isUndefined()) && (project != null)) {

            result = project.get(Prj.CALENDAR.Clone());
        }

        if (result == null) {

            result = Calendar.createStandardCalendar();
        }

        // This replacement needs a project; without one, the calendar found so far is kept.
        if ((result.getBaseCalendar() != null) && (result.getBaseCalendar().getUid() < -1) && (project != null)) {

            Calendar projectCalendar = project.get(Prj.CALENDAR.Clone());
            if (projectCalendar == null) {

                projectCalendar = Calendar.createStandardCalendar();
            }
            result = projectCalendar;
        }

        setCalendar(result);
    }

    /**
     * Recomputes FINISH from START. An elapsed task duration is added as raw time. Otherwise
     * FINISH changes only when there is no resource or the resource's TYPE is 1, using the work
     * computed for active assignments or else the task duration, on the task calendar together
     * with the resource calendar.
     */
    final void calculateDurationFromTask() {
        DateTime2 finishDate = new DateTime2();
        Duration duration;

        duration = getTask().get(Tsk.DURATION.Clone()).Clone();

        // Elapsed durations ignore calendars entirely.
        if (duration.isElapsed()) {
            DateTime2.add(getDateAs(DateTime2.class, Asn.START.Clone()), duration.getTimeSpan()).copyTo(finishDate);
        } else {
            // Other resources leave FINISH unchanged.
            if (!isNonWorkResource()) {
                return;
            }

            Calendar taskCalendar;
            Calendar resourceCalendar;

            Calendar tempTaskCalendar = null;
            Calendar tempResourceCalendar = null;

            Calendar[] p_taskCalendar = {tempTaskCalendar};
            Calendar[] p_resourceCalendar = {tempResourceCalendar};

            resolveCalendars(p_taskCalendar, p_resourceCalendar);

            taskCalendar = p_taskCalendar[0];
            resourceCalendar = p_resourceCalendar[0];

            // Active assignments use the work from TimephasedCalculator; others use the task
            // duration as the work span.
            TimeSpan2 tempWork = (isActiveAssignment() ? TimephasedCalculator.computeWork(this) : duration.getTimeSpan()).copy();

            taskCalendar.addDurationWith(getDateAs(DateTime2.class, Asn.START.Clone()).copy(), tempWork.copy(), resourceCalendar).copyTo(finishDate);
        }

        setValueAs(DateTime2.class, Asn.FINISH.Clone(), finishDate.copy());
    }

    /**
     * Stores all raw parts at once. The cached collection is left as is, so values from these
     * parts appear only after the cache is cleared or rebuilt.
     */
    final void setAllFields(byte[] blobA, byte[] blobB, byte[] blobC, byte[] blobD, TimephasedSegments timephasedActual, TimephasedSegments timephasedWork, TimephasedSegments timephasedOvertime, TimephasedSummary summary) {

        setBlobA(blobA);
        setBlobB(blobB);
        setBlobC(blobC);
        setBlobD(blobD);
        setTimephasedActual(timephasedActual);
        setTimephasedWork(timephasedWork);
        setTimephasedOvertime(timephasedOvertime);
        setSummary(summary);
    }

    /**
     * Trims only split parts that are already cached; none are built here.
     */
    final void trimSplitPartsAt(DateTime2 finish) {
        if (splitParts != null) {
            splitParts.trimTo(finish.copy());
        }
    }

    /**
     * The contour write happens inside a project scope that try-with-resources closes even on
     * failure; the parent project must be set.
     */
    final void setWorkContour(int value) {
        try (ScopeHandle scopeHandle = getParentProject().openScope(new ProjectScope(getParentProject().getCalcContext()))) {
            setValueAs(Integer.class, Asn.WORK_CONTOUR.Clone(), Integer.valueOf(value));
        }
    }

    /**
     * Splits every assignment of this assignment's task, this one included, over the same interval
     * and calendar.
     */
    public final void splitTask(Date splitStart, Date splitFinish, Calendar calendar) {
        splitAssignment(DateTime2.fromDate(splitStart), DateTime2.fromDate(splitFinish), calendar);
    }

    void splitAssignment(DateTime2 splitStart, DateTime2 splitFinish, Calendar calendar) {
        AssignmentSplitter calc = new AssignmentSplitter();
        Iterator<ResourceAssignment> it = this.getTask().getAssignments().iterator();
        try {
            while (it.hasNext()) {
                ResourceAssignment rst = it.next();
                calc.split(rst, calendar, splitStart.copy(), splitFinish.copy());
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class)) ((Disposable) it).dispose();
        }
    }

    /**
     * Rebuilds the timephased collection from the task's dates and durations. A task actual
     * duration above zero produces type 2 items first, and the remaining duration then produces
     * type 1 items. Without a task, nothing changes.
     */
    public final void timephasedDataFromTaskDuration(Calendar calendar) {
        Task task = getTask();
        if (task == null) {
            return;
        }

        List<TimephasedData> tpData = new List<TimephasedData>();
        DateTime2 timephasedStart = task.getDateValue(Tsk.START).copy();

        // actual work comes first, the remaining work continues where it ends
        if (task.get(Tsk.ACTUAL_DURATION.Clone()).getTimeSpan().getTotal() > 0.0d) {
            // The end of the actual items becomes the start of the remaining work.
            getAdjustedWorkEnd(timephasedStart.copy(), task.get(Tsk.ACTUAL_DURATION.Clone()).getTimeSpan().copy(), calendar, tpData, true, 2).copyTo(timephasedStart);
        }
        getAdjustedWorkEnd(timephasedStart.copy(), task.get(Tsk.REMAINING_DURATION.Clone()).getTimeSpan().copy(), calendar, tpData, true, 1);

        // Replaces any cached collection and attaches the change listener to the new one.
        assignTimephasedData(new TimephasedDataCollectionImpl(this, tpData));
    }

    /**
     * Formats the task, a line break, the resource and the WORK value into one string.
     */
    @Override
    public String toString() {
        return Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{getTask(), Environment.lineSeparator(), StringDecoder.decode(new byte[]{}) + getResource(), Strings.concat(new Object[]{StringDecoder.decode(new byte[]{}), getValueAs(Duration.class, Asn.WORK.Clone()), StringDecoder.decode(new byte[]{})})});
    }

    /**
     * For each item of values and each merge item lying inside its interval, when both values are
     * non-empty, the item's value is rewritten from the sum of the two work times as rounded
     * hours, minutes and seconds. Items in values are changed in place. Example: an 8h actual day
     * containing a 2h overtime item gets a value built from 10h.
     */
    private void mergeTimephasedValues(IGenericEnumerable<TimephasedData> values, IGenericEnumerable<TimephasedData> mergeData) {
        // The merge data is copied into a List once, so it can be walked again for every item of
        // values.
        List<TimephasedData> mergeList = new List<TimephasedData>(mergeData);

        Iterator<TimephasedData> it = values.iterator();
        try {
            while (it.hasNext()) {
                TimephasedData i = it.next();
                Iterator<TimephasedData> it2 = mergeList.iterator();
                try {
                    while (it2.hasNext()) {
                        TimephasedData j = it2.next();

                        // Containment includes equal ends, and empty values on either side skip
                        // the pair.
                        if ((DateTime2.isGreaterOrEqual(j.getStartTime(), i.getStartTime())) && DateTime2.isLessOrEqual(j.getFinishTime(), i.getFinishTime()) && !Strings.isNullOrEmpty(j.getValue()) && !Strings.isNullOrEmpty(i.getValue())) {
                            TimeSpan2 total = TimeSpan2.add(i.getWorkTime(), j.getWorkTime()).copy();

                            // Hours are rounded from the total, while minutes and seconds come
                            // from the span's own components.
                            i.setValue(Strings.concatStrings(new String[]{StringDecoder.decode(new byte[]{}), com.belvovio.signature.internal.c.a.t.private_.ms.System.Double.toString(Math.round(total.getTotalHours())), StringDecoder.decode(new byte[]{}), Formatting.formatNumber(total.getMinutes()), StringDecoder.decode(new byte[]{}), Formatting.formatNumber(total.getSeconds()), StringDecoder.decode(new byte[]{})}));
                        }
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it2, Disposable.class)) ((Disposable) it2).dispose();
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Casts.isType(it, Disposable.class)) ((Disposable) it).dispose();
        }
    }

    /**
     * Callback type that walkTimephasedRange calls once with segments clipped to the range, their
     * type and the output list.
     */
    private static abstract class AssignmentCallback extends DelegateBase {
        public abstract void accept(TimephasedSegments timephasedSegments, int i, List<TimephasedData> list);
    }
}
