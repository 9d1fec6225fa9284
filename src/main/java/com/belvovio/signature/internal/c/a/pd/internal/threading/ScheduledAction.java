package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Action;
import com.belvovio.signature.internal.c.a.pd.internal.lang.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.lang.AsyncResult;

/**
 * The base class for actions, that can be used with asynchronous task scheduling
 *
 */
public abstract class ScheduledAction extends Action {

    /**
     * Work done by the scheduled task. It receives the state given to schedule.
     */
    public abstract void execute(Object state);

    //Schedules an asynchronous task.
    public final AsyncResult schedule(Object state, final AsyncCallback context, final Object callState) {
        // Runs execute(state) on the started task. context and callState go to the wrapper, and
        // the returned result is what end expects.
        return AsyncTasks.start(new ActionWrapper(this, context, callState) {
            @Override
            public void run() {
                ScheduledAction.this.execute(state);
            }
        });
    }

    //Waits the completion of the asynchronous task.
    public final void end(AsyncResult result) {
        AsyncTasks.waitFor(this, result);
    }

}
