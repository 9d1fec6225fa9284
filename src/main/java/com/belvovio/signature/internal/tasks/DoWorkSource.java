/*
 * Event source for do-work handlers; building it installs a ForwardingObserver as the owning
 * worker's doWorkHandler, which onDoWork then calls.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

class DoWorkSource extends EventSource<DoWorkDelegate> {
    final BackgroundWorker worker;

    DoWorkSource(BackgroundWorker worker) {
        this.worker = worker;
        this.worker.doWorkHandler = new ForwardingObserver(this);
    }
}
