/*
 * Scheduled thread pool that also keeps a map of managed threads keyed by object. On finalization
 * it interrupts each stored thread, empties the map and then runs the executor's own finalization.
 */
package com.belvovio.signature.internal.threading;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

class ConnectionSite extends ScheduledThreadPoolExecutor {
    private HashMap<Object, ManagedThread> threads = new HashMap<Object, ManagedThread>(1000);

    /**
     * i is passed straight through as the core pool size.
     */
    public ConnectionSite(int i) {
        super(i);
    }

    @Override
    protected void finalize() {
        for (ManagedThread element : threads.values()) {
            element.interrupt();
        }
        threads.clear();
        super.finalize();
    }
}
