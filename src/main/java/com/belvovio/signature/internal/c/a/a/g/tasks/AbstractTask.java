/*
 * Extends the task base with a package-private hook for enqueueing PageSize2 values.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;

public abstract class AbstractTask extends BaseTask {

  abstract void enqueue(PageSize2 value);
}
