package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.operators.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.threading.CompletionEvent;
import com.belvovio.signature.internal.c.a.pd.internal.threading.WorkScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.threading.WorkCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * A for loop that runs in parallel.
 */
public class ParallelForLoop implements IForLoop
{
    /**
     * Executes an action for values passed to it. Executions can be done in
     * parallel.
     * @param at Initial value.
     * @param to Final value.
     * @param action Action to execute.
     */
    @Override
    public void forRange(int at, int to, Action<Integer> action) {
        // A step of 1 visits every integer from at up to, but not including, to.
        forRangeStep(at, to, 1, action);
    }

    /**
     * Executes an action for values passed to it. Executions can be done in
     * parallel.
     * @param at Initial value.
     * @param to Final value.
     * @param step Step.
     * @param action Action to execute.
     */
    @Override
    public void forRangeStep(int at, int to, int step, final Action<Integer> action) {
        // One completion event per scheduled value, kept in scheduling order so the wait below
        // covers every value.
        GenericList<CompletionEvent> dones = new GenericList<CompletionEvent>();
        // Nothing is scheduled when at >= to, and the method then returns at once. The step must
        // be positive, or the loop never ends.
        for (int i = at; i < to; i += step) {
            // Each iteration gets its own event, so one callback completing never signals another
            // value's wait.
            final CompletionEvent[] done = new CompletionEvent[] { new CompletionEvent(false) };
            // The loop value travels as the callback state rather than being read from i, so each
            // execution sees the value it was scheduled with.
            WorkScheduler.schedule(new WorkCallback() {
                @Override
                public void invoke(Object state) {
                    action.invoke(Operators.convert(state, int.class));
                    done[0].complete();
                }
            }, i);
            dones.addItem(done[0]);
        }

        // Wait for all scheduled executions to finish.
        Iterator iterator = dones.iterator();
        try {
            // Returns only after every scheduled action has completed its event.
            while (iterator.hasNext()) {
                ((CompletionEvent) iterator.next()).await();
            }
        } finally {
            // Releases the iterator if it holds resources, even when a wait throws.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
