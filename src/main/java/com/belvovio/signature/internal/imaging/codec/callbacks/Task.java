/*
 * An asynchronous operation that can be polled for completion, asked for its result, cancelled and
 * disposed.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.core.engine.runtime.TaskBase;

public interface Task extends Disposable, TaskBase
{
    boolean isDone();

    Object getResult();

    void cancel();
}
