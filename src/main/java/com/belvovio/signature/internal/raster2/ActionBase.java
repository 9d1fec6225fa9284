/*
 * Base for actions run asynchronously: a subclass implements execute(), createTask wraps that call
 * in a DeferredOperation together with the callback and state, and attach registers an existing
 * operation against this object through AsyncCompletion.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.imaging.engine.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.core.imaging.engine.internal.threading.DeferredOperation;

abstract class ActionBase extends AsyncBase {

	public abstract void execute();

	public final AsyncOperation createTask(AsyncAction callback, Object state) {
		return AsyncCompletion.create(new DeferredOperation(this, callback, state) {
			@Override
			public void execute() {
				// Calls the outer instance's execute, so the task runs the concrete subclass's
				// work.
				ActionBase.this.execute();
			}
		});
	}

	public final void attach(AsyncOperation op) {
		AsyncCompletion.attach(this, op);
	}

}
