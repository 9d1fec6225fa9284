package com.belvovio.signature.internal.c.a.t;

/// <summary>
/// Removes the given task from the children of the visited tasks.
/// </summary>

public class RemoveTask implements ITreeAlgorithm<Task> {
    private final Task task;

    /**
     * Initializes a new instance of the RemoveTask class.
     *
     * @param task Task to be removed from the children of the visited tasks.
     */
    public RemoveTask(Task task) {
        this.task = task;
    }

    /**
     * Removes the task to be removed from the children of the given task.
     *
     * @param task  Parent task to operate over.
     * @param level Nesting level.
     */
    @Override
    public final void preAlg(Task task, int level) {
        task.getChildren().remove(this.task);
    }

    /**
     * Does nothing.
     *
     * @param task  Task to operate over.
     * @param level Nesting level.
     */
    @Override
    public final void alg(Task task, int level) {
    }

    /**
     * Does nothing.
     *
     * @param task  Task to operate over.
     * @param level Nesting level.
     */
    @Override
    public final void postAlg(Task task, int level) {
    }
}
