package com.belvovio.signature.internal.layout5;

/// <summary>
/// A task that can be run and chained to a subsequent task.
/// </summary>
abstract class Task
{
    /// <summary>
    /// Runs the task.
    /// </summary>
    abstract void run() throws Exception;

    /// <summary>
    /// Chains subsequent task to process with.
    /// </summary>
    /// <param name="next">The next item in chain.</param>
    /// <returns><c>true</c> if task has been chained.</returns>
    abstract boolean chainTo(Task next) throws Exception;
}
