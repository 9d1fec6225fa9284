/*
 * Models a dependency between a predecessor and a successor task, with a link type (0
 * FinishToFinish, 1 FinishToStart, 2 StartToFinish, 3 StartToStart), a lag and a cross-project
 * flag. The first constructor validates the new link unless it is detached or the project is in a
 * skip-validation context. Validation rejects unsupported summary links, self-links, cycles and
 * duplicates. registerLink and unregister keep the tasks' link indexes and lists in step with the
 * link, and setLinkType runs both around a type change. The lag is read as tenths of minutes, or
 * as a percentage of the predecessor's duration when the lag format is 10.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Environment;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IntConverter;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.util.Iterator;

/**
 Represents a link between two tasks.

 A link defines the dependency relationship between the tasks and may have a time offset (lag).
 Note that the lag length is measured in the link lag format, which may differ from the project time format.
 */
public class TaskLink {
    /**
     * Name of the external project; only stored and returned here.
     */
    private String crossProjectName;
    /**
     * Copied on the way in and out by setCache and copyCache, so callers never hold this instance.
     */
    private com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid cache;
    /**
     * Format 10 makes getLagTimeSpan and describeLag treat linkLag as a percentage.
     */
    private int lagFormat;
    /**
     * Tenths of minutes, matching the factor of 10 that TaskLinkCollection.add multiplies by, or a
     * percentage under format 10.
     */
    private int linkLag;
    private NullableBool crossProjectFlag;
    /**
     * Null here, or in succTask, makes the link detached, and every registration and validation
     * step then skips it.
     */
    private Task predTask;
    private Task succTask;
    private int sortOrder;
    /**
     * Created once per instance and used only by hashCode.
     */
    private final com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid hashKey;
    /**
     * When true, registerLink swaps both tasks for the instances found by ID in their own projects
     * before registering.
     */
    private boolean projectOwned;
    /**
     * One of the four TaskLinkType values; validate, describe, isFinishLinked and isSatisfied
     * branch on it.
     */
    private int linkType;

    /**
     Constructs a dependency link between two tasks.

     @param predecessor The predecessor task.
     @param successor The successor task.
     @param linkType Determines which predecessor field is linked with which successor field.

     */
    TaskLink(Task predecessor, Task successor, int linkType) {
        cache = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid();
        crossProjectFlag = new NullableBool();
        hashKey = com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid.newGuid().copy();
        setPredTask(predecessor);
        setSuccTask(successor);
        this.linkType = linkType;
        projectOwned = false;
        // Every link starts as an ordinary, non-cross-project link.
        setCrossProjectFlag(new NullableBool(false, true));
        // validate reaches the predecessor's parent project through checkDuplicate, so a missing
        // project must skip validation here rather than fail there.
        if (isDetached() == true
                || getPredTask().getParentProject() == null
                || com.belvovio.signature.internal.c.a.t.private_.ih.Operators.isInstance(getPredTask().getParentProject().getCalcContext(), SkipValidationContext.class)) {
            return;
        }
        // Throws and aborts construction if the link is invalid, so an invalid link never reaches
        // addInternal.
        validate();
    }

    /**
     Constructs a link between two tasks without validating it.

     @param predecessor The predecessor task of the link.
     @param successor The successor task of the link.
     @param linkType Determines which predecessor field is linked with which successor field.
     @param projectOwned True if the linked tasks are looked up again by their IDs in their projects when the link is registered.

     */
    TaskLink(Task predecessor, Task successor, int linkType, boolean projectOwned) {
        cache = new com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid();
        crossProjectFlag = new NullableBool();
        hashKey = com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid.newGuid().copy();
        setPredTask(predecessor);
        setSuccTask(successor);
        this.linkType = linkType;
        this.projectOwned = projectOwned;
        // Builds the link without validate, for links whose tasks are swapped for project
        // instances in registerLink.
        setCrossProjectFlag(new NullableBool(false, true));
    }

    /*
        Registers the link with its predecessor and successor tasks.
    */
    final void registerLink() {
        // Both tasks must be set and not null-flagged before their collections are touched.
        if (isDetached() == true) {
            return;
        }
        if (projectOwned == true) {
            Project parentProject = getPredTask().getParentProject();
            if (parentProject != null) {
                // The lookup key is the current task's ID, so the swapped-in task is whichever
                // task holds that ID in the project's index.
                setPredTask((Task) parentProject.getTaskIdIndex().get_Item(getPredTask().getFieldValue(Integer.class, Tsk.ID.Clone())));
            }
            parentProject = getSuccTask().getParentProject();
            if (parentProject != null) {
                setSuccTask((Task) parentProject.getTaskIdIndex().get_Item(getSuccTask().getFieldValue(Integer.class, Tsk.ID.Clone())));
            }
            // The containsItem checks keep a repeated registration from adding the link to a list
            // twice.
            if (getPredTask().getSuccessorLinkList().containsItem(this) == false) {
                getPredTask().getSuccessorLinkList().addItem(this);
            }
            if (getSuccTask().getPredecessorLinkList().containsItem(this) == false) {
                getSuccTask().getPredecessorLinkList().addItem(this);
            }
        }
        // Index registration happens for every attached link, project-owned or not.
        getPredTask().getSuccessorLinkIndex().addLink(this);
        getSuccTask().getPredecessorLinkIndex().addLink(this);
    }

    /**
     * Puts the successor on the stack and walks the predecessor's ancestors depth-first. For
     * example, if A→B exists and B→A is being added, the stack holds A, B's predecessors include
     * A, and the check throws.
     */
    private void checkCycles() {
        Stack<Task> unfinished = new Stack<Task>();
        unfinished.push(getSuccTask());
        checkCycles(getPredTask(), unfinished);
    }

    /**
     * Stops at tasks without predecessors. Push and pop around each recursive call keep the stack
     * equal to the current chain from the new link's successor, so only a true loop is detected.
     */
    private void checkCycles(Task task, Stack<Task> unfinished) {
        if (task.hasPredecessors() == false) {
            return;
        }

        Iterator iterator = task.getPredecessorLinks().iterator();
        try {
            while (iterator.hasNext()) {
                TaskLink link = (TaskLink) iterator.next();
                if (unfinished.contains(link.getPredTask())) {
                    throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
                }
                unfinished.push(link.getPredTask());
                checkCycles(link.getPredTask(), unfinished);
                unfinished.pop();
            }
        } finally {
            // Disposes the iterator on every exit, including the exception thrown for a cycle.
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Operators.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /*
        Validates the link.
    */
    private void validate() {
        // A summary successor is allowed only with StartToStart (3) or FinishToStart (1). Any
        // other type throws TasksException.
        if (((Boolean) getSuccTask().getFieldValue(Boolean.class, Tsk.IS_SUMMARY.Clone()) == true)
                && linkType != 3
                && linkType != 1) {
            throw new TasksException(StringDecoder.decode(new byte[]{}));
        }
        if (getPredTask().equals(getSuccTask())) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }
        // Cycles are checked before duplicates. A new link is not yet in the project collection,
        // so it cannot match itself in checkDuplicate.
        checkCycles();
        checkDuplicate();
    }

    private void checkDuplicate() {
        // Any existing project link with the same predecessor and successor throws, whatever its
        // type or lag.
        Iterator iterator = getPredTask().getParentProject().getTaskLinks().iterator();
        try {
            while (iterator.hasNext()) {
                TaskLink link = (TaskLink) iterator.next();
                if (link.getPredTask().equals(getPredTask())
                        && link.getSuccTask().equals(getSuccTask())) {
                    throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.Operators.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * A detached link equals nothing, not even itself. Link type and lag are not compared.
     */
    public final boolean equals(TaskLink obj) {
        if (obj == null
                || obj.isDetached()
                || isDetached()) {
            return false;
        }

        return
                obj.getPredTask().equals(getPredTask())
                        && obj.getSuccTask().equals(getSuccTask())
                        && com.belvovio.signature.internal.c.a.t.private_.ms.System.EqualityHelper.areEqual(obj.projectOwned, projectOwned);
    }

    @Override
    public boolean equals(Object obj) {
        // If Operators.as gives null, the typed overload returns false.
        return equals(com.belvovio.signature.internal.c.a.t.private_.ih.Operators.as(obj, TaskLink.class));
    }

    /**
     Gets or sets the name of the external project that the link refers to.

     */
    public final String getCrossProjectName() {
        return crossProjectName;
    }

    public final void setCrossProjectName(String value) {
        crossProjectName = value;
    }

    final com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid copyCache() {
        return cache.copy();
    }

    final void setCache(com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid value) {
        cache = value.copy();
    }

    /**
     * A task counts as missing when it is null or when its IS_NULL field converts to true.
     */
    private boolean isDetached() {
        return getPredTask() == null
                || getSuccTask() == null
                || NullableBool.to_Boolean(getPredTask().getFieldValue(NullableBool.class, Tsk.IS_NULL.Clone()))
                || NullableBool.to_Boolean(getSuccTask().getFieldValue(NullableBool.class, Tsk.IS_NULL.Clone()));
    }

    /**
     Gets the link lag as a time span.

     For the percent lag format (10) the lag is taken relative to the duration of the predecessor task.

     */
    final TimeSpan2 getLagTimeSpan() {
        double _lag;
        // Example: a linkLag of 4800 in any format other than 10 gives 480 minutes. A lag of 50
        // under format 10 with a 480-minute predecessor gives 240 minutes.
        switch (getLagFormat()) {
            case 10:
                _lag = (getLinkLag() / 100.0 * ((Duration) getPredTask().getFieldValue(Duration.class, Tsk.DURATION.Clone())).getTimeSpanValue().getTotalMinutes());
                break;
            default:
                _lag = (getLinkLag() / 10.0);
                break;
        }
        // The minute value goes through castNumber with code 14 before it becomes a TimeSpan2.
        return TimeSpan2.fromMinutes(com.belvovio.signature.internal.c.a.t.private_.ih.Operators.castNumber(Double.valueOf(_lag), 14));
    }

    /**
     Gets or sets the link lag format.

     */
    public final int getLagFormat() {
        return lagFormat;
    }

    public final void setLagFormat(int value) {
        lagFormat = value;
    }

    private String describeLag() {
        // A zero lag gives an empty text, so describe and toString print nothing for it.
        if (getLinkLag() == 0) {
            return Strings.EMPTY;
        }

        String lag;
        if (getLagFormat() == 10) {
            lag = Strings.concat(new String[]{IntConverter.format(getLinkLag()), StringDecoder.decode(new byte[]{})});
        } else {
            // Non-percent lags are converted from the lag span's ticks by the parent project,
            // which must therefore be set.
            lag = getPredTask().getParentProject().getPageCountInternal(getLagTimeSpan().getTicks(), 4).toString();
        }
        // Negative lags are returned as they are; zero-or-positive lags are wrapped in a format
        // string.
        return getLinkLag() < 0
                ? lag
                : Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{lag});
    }

    /**
     Gets or sets the lag of the link.

     Returns 0 if there is no lag between tasks.

     */
    public final int getLinkLag() {
        return linkLag;
    }

    public final void setLinkLag(int value) {
        linkLag = value;
    }

    /**
     Gets or sets the link type.

     */
    public final int getLinkType() {
        return linkType;
    }

    public final void setLinkType(int value) {
        // Setting the same type does nothing. Otherwise the link is unregistered under the old
        // type and registered again under the new one.
        if (linkType == value) {
            return;
        }
        unregister();
        linkType = value;
        registerLink();
    }

    final NullableBool getCrossProjectFlag() {
        // Cloned on both get and set, so the stored flag is never shared.
        return crossProjectFlag.Clone();
    }

    final void setCrossProjectFlag(NullableBool value) {
        crossProjectFlag = value.Clone();
    }

    /**
     Gets or sets the predecessor task.

     */
    public final Task getPredTask() {
        return predTask;
    }

    public final void setPredTask(Task value) {
        predTask = value;
    }

    final boolean isFinishLinked() {
        // True for FinishToStart (1) and FinishToFinish (0), the two types driven by the
        // predecessor's finish.
        return linkType == 1 || linkType == 0;
    }

    /**
     Gets or sets the successor task.

     */
    public final Task getSuccTask() {
        return succTask;
    }

    public final void setSuccTask(Task value) {
        succTask = value;
    }

    /*
        Provides a structured description of the link.
    */
    final String describe(int rootId) {
        // Each type has its own format. The default branch covers FinishToStart and any unlisted
        // value, and passes an extra argument that is empty when the lag is zero.
        switch (linkType) {
            case 0:
                return Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{rootId, describeLag()});
            case 2:
                return Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{rootId, describeLag()});
            case 3:
                return Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{rootId, describeLag()});
            default:
                String lagType;
                if (getLinkLag() == 0) {
                    lagType = Strings.EMPTY;
                } else {
                    lagType = StringDecoder.decode(new byte[]{});
                }
                return Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{rootId, describeLag(), lagType});
        }
    }

    /*
        Gets the inner sort order of the link.
    */
    final int getSortOrder() {
        return sortOrder;
    }

    final void setSortOrder(int value) {
        sortOrder = value;
    }

    @Override
    public int hashCode() {
        // Depends only on the per-instance key, not on the tasks or the link type.
        return hashKey.hashCode();
    }

    /**
     Determines if the link is a project dependency.

     Returns True if the link is the project dependency; False if it is an ordinary inner link.

     */
    public final boolean isCrossProject() {
        // Reads the value of a clone of the stored flag.
        return getCrossProjectFlag().getValue();
    }

    public final void setCrossProject(boolean value) {
        setCrossProjectFlag(new NullableBool(value, true));
    }

    final boolean isProjectOwned() {
        return projectOwned;
    }

    final boolean isSatisfied() {
        DateTime2 predDate, succDate;
        // Compares only the tasks' dates; the lag is not used.
        switch (getLinkType()) {
            case 0:
                succDate = getSuccTask().getFieldStruct(DateTime2.class, Tsk.FINISH.Clone());
                predDate = getPredTask().getFieldStruct(DateTime2.class, Tsk.FINISH.Clone());
                break;
            case 2:
                succDate = getSuccTask().getFieldStruct(DateTime2.class, Tsk.FINISH.Clone());
                predDate = getPredTask().getFieldStruct(DateTime2.class, Tsk.START.Clone());
                // StartToFinish allows 24 hours of slack. A successor finishing 10 hours before
                // the predecessor starts gives -10h, which is still satisfied.
                return TimeSpan2.isGreaterOrEqual(DateTime2.subtract(succDate, predDate), TimeSpan2.fromHours(-24.0));
            case 3:
                succDate = getSuccTask().getFieldStruct(DateTime2.class, Tsk.START.Clone());
                predDate = getPredTask().getFieldStruct(DateTime2.class, Tsk.START.Clone());
                break;
            default:
                // FinishToStart and any unlisted type need the successor to start no earlier than
                // the predecessor finishes.
                succDate = getSuccTask().getFieldStruct(DateTime2.class, Tsk.START.Clone());
                predDate = getPredTask().getFieldStruct(DateTime2.class, Tsk.FINISH.Clone());
                break;
        }
        return DateTime2.isGreaterOrEqual(succDate, predDate);
    }

    /**
     Unregisters the link from the predecessor's and successor's collections.

     */
    final void unregister() {
        // Detached links are left alone, since their tasks may be missing.
        if (isDetached() == true) {
            return;
        }
        // Removes the link from both the index and the list of each task, undoing what
        // registerLink adds.
        getPredTask().getSuccessorLinkIndex().removeLink(this);
        getPredTask().getSuccessorLinkList().removeItem(this);
        getSuccTask().getPredecessorLinkIndex().removeLink(this);
        getSuccTask().getPredecessorLinkList().removeItem(this);
    }

    @Override
    public String toString() {
        // Null tasks show as an empty name and ID 0, so toString works on detached links.
        String predName = getPredTask() == null ? Strings.EMPTY : getPredTask().getFieldValue(String.class, Tsk.NAME.Clone());
        String succName = getSuccTask() == null ? Strings.EMPTY : getSuccTask().getFieldValue(String.class, Tsk.NAME.Clone());
        int predId = getPredTask() == null ? 0 : (Integer) getPredTask().getFieldValue(Integer.class, Tsk.ID.Clone());
        int succId = getSuccTask() == null ? 0 : (Integer) getSuccTask().getFieldValue(Integer.class, Tsk.ID.Clone());
        return Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{predName, succName, EnumHelper.getName(TaskLinkType.class, getLinkType()), describeLag(), Environment.newLine(), predId, succId, isCrossProject()});
    }
}
