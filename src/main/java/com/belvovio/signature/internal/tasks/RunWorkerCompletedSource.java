/*
 * Event source for completion handlers; building it installs a CompletedAdapter as the worker's
 * completedHandler, which onRunWorkerCompleted then calls.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

class RunWorkerCompletedSource extends EventSource<WorkerCompletedAction> {
    final BackgroundWorker worker;

    RunWorkerCompletedSource(BackgroundWorker worker) {
        this.worker = worker;
        worker.completedHandler = new CompletedAdapter(this);
    }
}
