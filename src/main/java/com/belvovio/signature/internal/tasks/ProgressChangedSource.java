/*
 * Event source for progress handlers; building it installs a ForwardingArgsAction as the worker's
 * progressHandler, which onProgressChanged then calls.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

class ProgressChangedSource extends EventSource<AsyncArgsAction> {
    final BackgroundWorker worker;

    ProgressChangedSource(BackgroundWorker worker) {
        this.worker = worker;
        worker.progressHandler = new ForwardingArgsAction(this);
    }
}
