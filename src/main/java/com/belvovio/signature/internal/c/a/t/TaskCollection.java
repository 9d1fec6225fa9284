/*
 * Holds the child tasks of one owner task and adds new tasks to the project tree. Each add path
 * creates or moves a task, gives it a parent (the owner, or for add with an ID the parent of the
 * task holding that ID), gives new tasks a fresh UID from the project, and then runs
 * recalculation, renumbering or schedule rules as the project's calculation mode, calculation
 * context and file format require, mostly inside a ProjectScope that is closed in finally.
 * attachTask is the shared step that links a child and seeds the owner's manual flag and start
 * date. Public clear and remove are refused, so the list changes only through the add paths,
 * removeTaskItem and insertTask, while sort swaps in a sorted copy.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.lang.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.util.Comparator;
import java.util.Iterator;

public class TaskCollection extends BaseCollection {
    /**
     * The task whose children this collection holds; the parent project and the outline level of
     * added tasks are read from it.
     */
    private final Task ownerTask;
    TaskEventHandler eventHandler;

    /**
     * Wraps the given list as it is, without reparenting; this is the only constructor that can
     * mark the collection read-only.
     */
    TaskCollection(Task task, boolean readOnly, List<Task> listToWrap) {
        this.ownerTask = task;
        this.readOnly = readOnly;
        this.tasks = listToWrap;
        this.eventHandler = new TaskEventHandler(this);
    }

    TaskCollection(Task task) {
        this.ownerTask = task;
        this.tasks = new List<Task>();
        this.eventHandler = new TaskEventHandler(this);
    }

    /**
     * Wraps the given list and then makes each task in it belong to this owner and its project.
     */
    TaskCollection(List<Task> values, Task task) {
        this.ownerTask = task;
        this.tasks = values;
        this.eventHandler = new TaskEventHandler(this);
        this.reparentTasks();
    }

    public final boolean add(Task item) {
        if (item == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        } else {
            // The calculation mode is read once, before the task is moved, and decides the
            // follow-up work after the move.
            int calculationMode = this.getParentProject().getCalculationMode();
            ScopeHandle func = this.getParentProject().openScope(new ProjectScope(getParentProject().getCalcContext()));

            try {
                // The item is taken out of its current parent's children, given this project and
                // the owner as parent, and then attached through its parent task's children
                // collection.
                item.getParentTask().getChildren().removeTaskItem(item);
                item.setProject(this.getParentProject());
                item.setParent(this.ownerTask);
                item.getParentTask().getChildren().attachTask(item);

                // Mode 1 makes the owner non-manual and recalculates the whole project; mode 2
                // assigns an ID and applies schedule rules; any other mode moves the task with no
                // further calculation.
                switch (calculationMode) {
                    case 1:
                        this.clearManualFlag();
                        this.getParentProject().recalculate();
                        break;
                    case 2:
                        this.assignId(item);
                        this.getParentProject().applyScheduleRules();
                }
            } finally {
                // The scope is closed even when the move or the calculation throws.
                func.close();
            }

            return true;
        }
    }

    public final Task add() {
        return add(Strings.EMPTY);
    }

    public final Task add(String name) {
        // Read-only collections refuse new tasks with UnsupportedOperationException before any
        // task is created.
        if (this.isReadOnly()) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
        } else {
            Task task = new Task(this.getParentProject(), this.ownerTask);

            task.set(Integer.class, Tsk.UID.Clone(), getParentProject().nextTaskUid());
            task.set(String.class, Tsk.NAME.Clone(), name);
            // The task is attached through the owner's children collection, which also seeds the
            // owner's manual flag and start date if they are unset.
            this.ownerTask.getChildren().attachTask(task);
            this.assignId(task);
            this.applyTaskDefaults(task);

            // Outline level, roll-ups and legacy assignments are applied only while the project's
            // calculation context is active.
            if (this.getParentProject().getCalcContext().isActive()) {
                this.postAddTask(task);
            }

            return task;
        }
    }

    public final Task add(String name, int id) {
        // IDs must be positive; zero or a negative value throws ArgumentOutOfRangeException.
        if (id <= 0) {
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}));
        } else {
            // The lookup covers the whole project from the root, not only this collection's owner.
            Task task1 = this.getParentProject().getRootTask().getChildren().getById(id);
            if (task1 == null) {
                // An ID held by no task falls back to appending a new task to this collection.
                return this.add(name);
            } else {
                Task parentTask1 = task1.getParentTask();
                // The new task goes under the found task's parent, or the root when that task has
                // none, not under this collection's owner.
                Task parentTask = parentTask1 == null ? this.getParentProject().getRootTask() : parentTask1;

                Task task2 = new Task(this.getParentProject(), parentTask);
                task2.set(Integer.class, Tsk.UID.Clone(), getParentProject().nextTaskUid());
                task2.set(String.class, Tsk.NAME.Clone(), name);
                // The new task takes the found task's position and pushes it one place later; if
                // the found task is child 2, the new task becomes child 2 and the found task child
                // 3.
                parentTask.getChildren().insertTask(parentTask.getChildIndex(task1), task2);
                this.applyTaskDefaults(task2);
                ScopeHandle func = this.getParentProject().openScope(new ProjectScope(getParentProject().getCalcContext()));

                try {
                    this.getParentProject().eventDispatcher.renumber();
                    this.getParentProject().applyScheduleRules();
                    if (this.getParentProject().isLegacyFileFormat()) {
                        // In the legacy file format the new task also gets a resource assignment
                        // with no resource.
                        this.getParentProject().getResourceAssignments().add(task2, null);
                    }
                } finally {
                    func.close();
                }

                return task2;
            }
        }
    }

    public final Task add(RecurringTaskParameters parameters) {
        if (parameters == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        } else {
            (new RecurringTaskBuilder(parameters)).validate();
            Task summaryTask = new Task(this.getParentProject(), this.ownerTask);
            // The summary task gets no name and is marked as not estimated before it is attached.
            summaryTask.set(NullableBool.class, Tsk.IS_ESTIMATED.Clone(), new NullableBool(false));
            summaryTask.set(Integer.class, Tsk.UID.Clone(), getParentProject().nextTaskUid());
            RecurringTaskCreator instancesCreator = new RecurringTaskCreator();
            this.ownerTask.getChildren().attachTask(summaryTask);
            // Occurrences are created only after the summary task is attached to the owner, and
            // IDs are renumbered once they all exist.
            instancesCreator.create(summaryTask, parameters);
            this.getParentProject().eventDispatcher.renumber();

            if (this.getParentProject().getCalcContext().isActive()) {
                this.postAddTask(summaryTask);
            }
            return summaryTask;
        }
    }

    final void attachTask(Task task) {
        task.setParent(this.ownerTask);
        // An owner whose manual flag is still undefined is fixed to non-manual when it gains its
        // first child through this path.
        if (!((NullableBool) this.ownerTask.get(NullableBool.class, Tsk.IS_MANUAL.Clone())).isDefined()) {
            this.ownerTask.set(NullableBool.class, Tsk.IS_MANUAL.Clone(), new NullableBool(false));
        }

        // An owner without a start gets the project start date at the default start time.
        if (DateTime2.areEqual(this.ownerTask.getRaw(DateTime2.class, Tsk.START.Clone()), DateTime2.MIN_VALUE)) {
            TimeSpan2 val1 = this.getParentProject().getPropertyValue(Prj.DEFAULT_START_TIME).toTimeSpan().Clone();
            // For example, a project start of midnight with a default start time of 8 hours gives
            // the owner a start of 08:00 on that day.
            DateTime2 val3 = this.getParentProject().getPropertyValue(Prj.START_DATE).toDateTime().add(val1.Clone()).Clone();
            this.ownerTask.set(DateTime2.class, Tsk.START.Clone(), val3.Clone());
        }

        this.tasks.addItem(task);
        // The owner is notified only after the child has been appended to the list.
        this.ownerTask.onChildrenChanged();
    }

    private void assignId(Task task) {
        // A task at the very end of the outline takes the next ID; anything else renumbers all tasks.
        if (isLastInHierarchy(task)) {
            // The ID is written with setRaw and comes from the project's event dispatcher counter.
            task.setRaw(Integer.class, Tsk.ID.Clone(), getParentProject().eventDispatcher.nextId());
        } else {
            getParentProject().eventDispatcher.renumber();
        }
    }

    /**
     * Rewrites UIDs across the whole project tree from the root inside a scope, not only under
     * this owner.
     */
    final void updateUids() {
        ScopeHandle func = this.getParentProject().openScope(new ProjectScope(getParentProject().getCalcContext()));

        try {
            TaskUtils.apply(this.getParentProject().getRootTask(), new TaskUidUpdater(Tsk.UID.Clone()), 0);
        } finally {
            func.close();
        }

    }

    private void postAddTask(Task task) {
        ScopeHandle func = this.getParentProject().openScope(new ProjectScope(getParentProject().getCalcContext()));

        try {
            // Outline level is one deeper than the owner's; an owner at level 1 gives the new task
            // level 2.
            task.set(Integer.class, Tsk.OUTLINE_LEVEL.Clone(), (int) this.ownerTask.get(Integer.class, Tsk.OUTLINE_LEVEL.Clone()) + 1);

            // In calculation mode 1, a finish that differs from the parent's triggers a roll-up of
            // the parent's dates and then its values.
            if (this.getParentProject().getCalculationMode() == 1 && DateTime2.areNotEqual(task.getRaw(DateTime2.class, Tsk.FINISH.Clone()), task.getParentTask().getRaw(DateTime2.class, Tsk.FINISH.Clone()))) {
                TaskCalculator.rollUpDates(task.getParentTask());
                TaskCalculator.rollUpValues(task.getParentTask());
            }

            if (this.getParentProject().isLegacyFileFormat()) {
                this.getParentProject().getResourceAssignments().add(task, null);
            }

            // In calculation mode 1, a root task whose duration is still zero has its duration
            // updated after the addition.
            if (this.getParentProject().getCalculationMode() == 1 && TimeSpan2.areEqual(((Duration) this.getParentProject().getRootTask().get(Duration.class, Tsk.DURATION.Clone())).toTimeSpan(), TimeSpan2.ZERO)) {
                this.getParentProject().getRootTask().updateDuration();
            }
        } finally {
            func.close();
        }
    }

    @Override
    public final void clear() {
        // Clearing is always refused with UnsupportedOperationException.
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    public final boolean contains(Task item) {
        return this.tasks.containsItem(item);
    }

    final void copyTasksTo(Task[] array, int arrayIndex) {
        this.tasks.copyToTArray(array, arrayIndex);
    }

    public final Task getById(int id) {
        // The search is rooted at this collection's owner task, not at the project root.
        return TaskUtils.find(this.ownerTask, new TaskIdPredicate(id));
    }

    public final Task getByUid(int uid) {
        return TaskUtils.find(this.ownerTask, new TaskUidPredicate(uid));
    }

    public final Project getParentProject() {
        return this.ownerTask.getParentProject();
    }

    final Task getOwnerTask() {
        return this.ownerTask;
    }

    final Task getTaskAt(int index) {
        return this.tasks.getItemAt(index);
    }

    @Override
    public Task get(int index) {
        return this.getTaskAt(index);
    }

    @Override
    public final int indexOf(Object item) {
        return this.tasks.indexOf(item);
    }

    /**
     * Points every wrapped task at this owner and at the owner's project.
     */
    private void reparentTasks() {
        Iterator localIterator = this.tasks.iterator();

        try {
            while (localIterator.hasNext()) {
                Task currentTask = (Task) localIterator.next();
                currentTask.setProject(this.getParentProject());
                currentTask.setParent(this.ownerTask);
            }
        } finally {
            if (Operators.is(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }
        }
    }

    final void insertTask(int index, Task task) {
        // Read-only collections refuse inserts; otherwise the task is placed at the index with no
        // reparenting or renumbering.
        if (this.isReadOnly()) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
        } else {
            this.tasks.insertItem(index, task);
        }
    }

    /**
     * A task with children is never last; otherwise each ancestor link must be the last child of
     * its parent. If C is the last child of B and B the last child of the root, the result is
     * true; if B has a later sibling, it is false.
     */
    private static boolean isLastInHierarchy(Task task) {
        if (task.getChildren().size() > 0) {
            return false;
        } else {
            for (Task currentTask = task; currentTask != null && currentTask.getParentTask() != null; currentTask = currentTask.getParentTask()) {
                if (!currentTask.getParentTask().getChildren().isLastChild(currentTask)) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean isLastChild(Task child) {
        // Compares the final entry of the owner's children with the given task through
        // Objects2.areEqual.
        return Objects2.areEqual(this.ownerTask.getChildren().getTaskAt(this.ownerTask.getChildren().size() - 1), child);
    }

    private boolean readOnly;

    @Override
    public final boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public final Iterator<Task> iterator() {
        return this.tasks.iterator();
    }

    @Override
    public final boolean remove(Object item) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    @Override
    final void removeAt(int index) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    final boolean removeTaskItem(Task task) {
        // Removes the task from this list without a read-only check, renumbering or recalculation.
        return this.tasks.removeItem(task);
    }

    private void clearManualFlag() {
        // Only a manual owner is changed; its IS_MANUAL flag is set to false before the mode 1
        // recalculation.
        if (this.ownerTask.isManualTask()) {
            this.ownerTask.setFlag(Tsk.IS_MANUAL.Clone(), false);
        }
    }

    private List<Task> tasks;

    @Override
    public final int size() {
        return this.tasks.size();
    }

    @Override
    public final void sort(Comparator comparator) {
        // The sorted copy replaces the list reference, so after sorting this collection no longer
        // shares the list passed to its constructor.
        List<Task> tempList = new List<Task>(this.tasks);
        tempList.sort(comparator);
        this.tasks = tempList;
    }

    public final java.util.List<Task> toList() {
        // Built from a copy, so changes to the returned list do not alter this collection.
        return List.toJavaList(this.copyTasks());
    }

    List<Task> copyTasks() {
        return new List<Task>(this.tasks);
    }

    private void applyTaskDefaults(Task task) {
        (new TaskDefaultsApplier()).apply(task);
    }

    @Override
    void copyTo(Object[] array, int arrayIndex) {
        // The array's runtime type must be Task[], otherwise the cast throws ClassCastException.
        this.copyTasksTo((Task[]) array, arrayIndex);
    }

    @Override
    Object getObjectAt(int index) {
        return this.getTaskAt(index);
    }

    @Override
    public boolean add(Object item) {
        // Non-Task items fail with ClassCastException; Task items go through the typed add with
        // its null check and move logic.
        return this.add((Task) item);
    }
}
