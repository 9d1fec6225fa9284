/*
 * Runs a Visitor on the worker thread that AsyncResultBase starts. Nothing is produced, so
 * computeResult returns null after completion. Execution locks on the visitor, so results that
 * share one visitor run it one at a time.
 */
package com.belvovio.signature.internal.c.a.a.g.async;

import com.belvovio.signature.internal.imaging.codec.callbacks.Readable;
import com.belvovio.signature.internal.imaging.codec.callbacks.Visitor;
import com.belvovio.signature.internal.core.shared.system.common.exceptions.ArgumentNullException2;

public class ActionAsyncResult extends AsyncResultBase {
	private final Visitor taskAction;

	public ActionAsyncResult(Visitor taskAction) {
		if (taskAction == null) {
			throw new ArgumentNullException2("taskAction", "task action is null.");
		}
		this.taskAction = taskAction;
	}

    @Override
    protected Object computeResult() {
		return null;
	}

    @Override
    protected void execute(Readable context) {
		synchronized (taskAction) {
			taskAction.visit(context);
		}
	}
}
