/*
 * Base for algorithms that reschedule a project around one focus task. setFocus must run first: it
 * binds the task and its project, replaces the project's scope, flattens the whole task tree into
 * a list and runs a SchedulingContext. execute then calls the subclass hooks prepareCalculation
 * and calculate, recalculates the project, collects the tasks, refreshes their dates, recalculates
 * the outline from the root, finishes the focus task and disposes the calc context. Subclasses can
 * use applyToTasks to run a CalcTaskDates delegate over tasks by id, with manual tasks skipped
 * unless manual mode is on.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DelegateBase;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.t.private_.threading.AsyncInvocation;
import com.belvovio.signature.internal.c.a.t.private_.threading.AsyncRunner;
import com.belvovio.signature.internal.c.a.t.private_.types.TypeOperators;

import java.util.Iterator;

/**
 * Takes Tasks set and recalculates its dates.
 */
abstract class RescheduleAlgorithm implements IAlgorithm<Task> {
    private final TaskCollector taskCollector = new TaskCollector();
    private final OutlineCalculator outlineCalculator = new OutlineCalculator();
    protected final IGenericDictionary<Integer, Task> tasksById = new Dictionary<Integer, Task>();
    protected final IGenericDictionary<Integer, Task> visitedTasks = new Dictionary<Integer, Task>();
    /**
     * This must be set before setFocus, which copies it into the SchedulingContext; applyToTasks
     * reads it again later.
     */
    private boolean manualMode;
    private Project project;
    private Task task;
    private List<Task> tasks;
    private SchedulingContext schedulingContext;

    private void collectTasks() {
        Iterator iterator = tasks.iterator();
        try {
            while (iterator.hasNext()) {
                Task si = (Task) iterator.next();
                taskCollector.add(si);
            }
        } finally {
            if (TypeOperators.hasType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The first pass skips summary tasks; the second pass runs TaskCalculator over every task,
     * summaries included.
     */
    private void recalculateDates() {
        Iterator iterator = tasks.iterator();
        try {
            while (iterator.hasNext()) {
                Task si = (Task) iterator.next();
                if (si.get(Tsk.IS_SUMMARY.Clone()).booleanValue()) {
                    continue;
                }

                si.refreshDates();
                si.refreshState();
            }
        } finally {
            if (TypeOperators.hasType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        Iterator iterator1 = tasks.iterator();
        try {
            while (iterator1.hasNext()) {
                TaskCalculator.calculate((Task) iterator1.next(), false, false);
            }
        } finally {
            if (TypeOperators.hasType(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }
    }

    protected final void applyToTasks(List<Integer> taskIdTree, CalcTaskDates act) {
        for (int i = 0; i < taskIdTree.size(); i++) {
            // Each id is resolved through the project's id index, so setFocus must have bound a
            // project first.
            Task si = (Task) getProject().getTaskIdIndex().get_Item(taskIdTree.itemAt(i));
            boolean taskManual = si.get(Tsk.IS_MANUAL.Clone()).getValue();
            // This reduces to !taskManual || isManualMode(). A manual task is skipped when manual
            // mode is off, and an automatic task always runs.
            boolean apply = !taskManual || (taskManual && isManualMode());
            if (apply) {
                act.invoke(si);
            }
        }
    }

    /**
     * Does calculation according to the set logic.
     */
    @Override
    public final void execute() {
        // When no task list exists or it is empty, only the calc context is disposed and no hook
        // runs.
        if (tasks == null || tasks.size() == 0) {
            getProject().getCalcContext().dispose();
            return;
        }

        // Subclass hooks run before ProjectRecalculator and the date refresh, so later steps see
        // their results.
        prepareCalculation();

        calculate();

        new ProjectRecalculator().apply(getProject());
        collectTasks();

        recalculateDates();

        outlineCalculator.calculate(getProject().getRootTask());

        TaskCalculator.finish(getTask());
        getProject().getCalcContext().dispose();
    }

    /**
     * Prepares calculation.
     */
    protected abstract void prepareCalculation();

    /**
     * Gets value specifying manual or auto mode are used.
     */
    final boolean isManualMode() {
        return manualMode;
    }

    final void setManualMode(boolean value) {
        manualMode = value;
    }

    final Project getProject() {
        return project;
    }

    private void setProject(Project value) {
        project = value;
    }

    final Task getTask() {
        return task;
    }

    private void setTask(Task value) {
        task = value;
    }

    final IGenericEnumerable<Task> getTasks() {
        return tasks;
    }

    final SchedulingContext getSchedulingContext() {
        return schedulingContext;
    }

    private void setSchedulingContext(SchedulingContext value) {
        schedulingContext = value;
    }

    /**
     * Sets focus for the algorithm.
     *
     * @param task Sets focus for the algorithm.
     */
    @Override
    public final void setFocus(Task task) {
        // The task is stored before the null check, so a null argument clears the focus but keeps
        // the project and task list from any earlier call.
        setTask(task);
        if (task == null) {
            return;
        }

        setProject(task.getParentProject());

        getProject().setScope(new ProjectScope(getProject().getCalcContext()));

        // A focus task whose start is still MIN_VALUE takes the project's start date before
        // scheduling begins.
        if (DateTime2.areEqual(task.getDate(Tsk.START), DateTime2.MIN_VALUE)) {
            task.setDate(Tsk.START.Clone(), getProject().getDate(Prj.START_DATE).copy());
        }

        // The list is built from the root, so it covers every task in the project and not only the
        // focus task's subtree.
        tasks = new List<Task>(Task.flatten(getProject().getRootTask()));

        setSchedulingContext(new SchedulingContext());
        getSchedulingContext().setManualMode(isManualMode());
        getSchedulingContext().setFocus(task);
        getSchedulingContext().execute();
    }

    /**
     * Does calculation according to the set logic.
     */
    protected abstract void calculate();

    /**
     * A delegate with one abstract invoke method: beginInvoke wraps invoke in an AsyncInvocation
     * started through AsyncRunner, and endInvoke completes it through AsyncRunner.end.
     */
    protected static abstract class CalcTaskDates extends DelegateBase {
        public final void endInvoke(AsyncResult result) {
            AsyncRunner.end(this, result);
        }

        public final AsyncResult beginInvoke(final Task si, AsyncCallback callback, Object object) {
            AsyncInvocation invocation = new AsyncInvocation(this, callback, object) {
                @Override
                public void run() {
                    CalcTaskDates.this.invoke(si);
                }
            };

            return AsyncRunner.begin(invocation);
        }

        public abstract void invoke(Task si);
    }
}
