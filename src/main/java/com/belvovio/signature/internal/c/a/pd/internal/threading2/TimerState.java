/*
 * Tracks a timer handle and its owning WaitHandle2; cancel3 stops the timer when the handle wraps
 * a ScheduledFuture and then resets both fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

import java.util.concurrent.ScheduledFuture;

public final class TimerState {
    private NativeHandle timer;
    private WaitHandle2 owner = null;
    
    public TimerState() {
        // Starts from a NativeHandle built from -1L, the same value cancel3 resets to.
        this.timer = new NativeHandle(-1L);
    }
    
    public TimerState(WaitHandle2 owner) {
        this();
        this.owner = owner;
    }
    
    void setTimer(NativeHandle timer) {
        this.timer = timer;
    }
    
    void setOwner(WaitHandle2 owner) {
        this.owner = owner;
    }
    
    public boolean cancel3(WaitHandle2 obj) {
        boolean result = false;
        if (timer != null && timer.toObjectHandle().getTarget() instanceof ScheduledFuture) {
            ScheduledFuture fut = (ScheduledFuture) timer.toObjectHandle().getTarget();
            // Passing true lets the cancel interrupt the task if it is already running; the result
            // stays false when the handle holds no ScheduledFuture.
            result = fut.cancel(true);
        }
        
        timer = new NativeHandle(-1L);
        owner = null;
        return result;
    }
}
