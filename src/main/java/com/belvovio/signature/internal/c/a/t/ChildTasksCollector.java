package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.project.tasks.private_.Collections.Generic.List;

/// <summary>
/// Iterates all child tasks.
/// </summary>
public class ChildTasksCollector extends TreeAlgorithmBase<Task> {
    private final List<Task> tasks;
    private boolean skipFirst;

    /// <summary>
    /// Initializes a new instance of the ChildTasksCollector class.
    /// </summary>
    public ChildTasksCollector() {
        this(false);
    }

    /// <summary>
    /// Initializes a new instance, optionally skipping the first visited task.
    /// </summary>
    ChildTasksCollector(boolean skipFirst) {
        tasks = new List<Task>();
        this.skipFirst = skipFirst;
    }

    /// <summary>
    /// Algorithm method.
    /// </summary>
    /// <param name="task">Task.</param>
    /// <param name="level">Level.</param>
    @Override
    public void alg(Task task, int level) {
        if (task != null) {
            if (skipFirst) {
                skipFirst = false;
            } else {
                this.getTaskList().addItem(task);
            }
        }
    }

    /// <summary>
    /// Gets child tasks list.
    /// </summary>
    /// <returns>Returns a java.util.List of the child tasks.</returns>
    public final java.util.List<Task> getTasks() {
        return List.toJavaList(this.getTaskList());
    }

    /// <summary>
    /// Gets child tasks list.
    /// </summary>
    /// <returns>Returns the internal task list.</returns>
    List<Task> getTaskList() {
        return tasks;
    }
}
