package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.project.tasks.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.lib.project.tasks.private_.Collections.Generic.IGenericDictionary;

/// <summary>
/// Utility class for checking tasks tree.
/// It can raise <see cref="T:TasksException"/> in case
/// of duplicate task nodes.
/// </summary>
public class CheckCircuit extends TreeAlgorithmBase<Task> {
    private final IGenericDictionary<Task, String> taskMessages;

    /// <summary>
    /// Initializes a new instance of the CheckCircuit class.
    /// </summary>
    public CheckCircuit() {
        taskMessages = new Dictionary<Task, String>();
    }

    /// <summary>
    /// Algorithm method.
    /// </summary>
    /// <param name="task">The task.</param>
    /// <param name="level">The recursion level.</param>
    @Override
    public void alg(Task task, int level) {
        if (!taskMessages.containsKey(task)) {
            taskMessages.addItem(task, StringDecoder.decode(new byte[]{}));
        } else {
            throw new TasksException(StringDecoder.decode(new byte[]{}));
        }
    }
}
