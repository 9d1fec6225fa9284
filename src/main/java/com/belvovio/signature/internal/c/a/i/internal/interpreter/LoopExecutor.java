/*
 * Runs the bodies of counted, per-item and endless loops. After each iteration it checks the
 * shared ScopeExitHandler, so a scope made active inside a body ends the loop. It never calls end
 * on the handler; the scope is left active for the caller to handle.
 */
package com.belvovio.signature.internal.c.a.i.internal.interpreter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ActionDelegate2;

public class LoopExecutor {
    private final ScopeExitHandler scopeExitHandler;

    public LoopExecutor(ScopeExitHandler scopeExitHandler) {
        if (scopeExitHandler == null) {
            throw new ArgumentNullException("scopeExitHandler");
        }
        this.scopeExitHandler = scopeExitHandler;
    }

    /**
     * Counts from start by step while index < limit, or index <= limit when stopOnEquals is set.
     * Example: start 0, limit 3, step 1 runs 0, 1, 2, and also 3 with stopOnEquals. A step of zero
     * or of the wrong sign only stops once the handler becomes active.
     */
    public final void forRange(int start, int limit, int step, boolean stopOnEquals, ActionDelegate2<Integer> iteration) {
        if (iteration == null) {
            throw new ArgumentNullException("iteration");
        }
        int index = start;
        while (stopOnEquals ? index <= limit : index < limit) {
            iteration.invoke(index);
            // Checked after the body, so an iteration that activates the scope still finishes, but
            // no further index is tried.
            if (scopeExitHandler.isActive()) {
                break;
            }
            index += step;
        }
    }

    public final <T> void forEachItem(Iterable<T> collection, ActionDelegate2<T> iteration) {
        if (collection == null) {
            throw new ArgumentNullException("collection");
        }
        if (iteration == null) {
            throw new ArgumentNullException("iteration");
        }
        // Copy of specified collection. Protects from interference with
        // iteration process.
        java.util.LinkedList<T> items = new java.util.LinkedList<T>();
        for (T item : collection) {
            items.add(item);
        }
        // An empty collection means the body never runs.
        for (T item : items) {
            iteration.invoke(item);
            if (scopeExitHandler.isActive()) {
                break;
            }
        }
    }

    /*
	* Executes action until the scope exit handler becomes active.
	*/
    public final void repeatUntilExit(Runnable iteration) {
        if (iteration == null) {
            throw new ArgumentNullException("iteration");
        }
        // Checked before each run, so the body never runs if the scope is already active. The body
        // itself must make the handler active for the loop to stop.
        while (!scopeExitHandler.isActive()) {
            iteration.run();
        }
    }
}
