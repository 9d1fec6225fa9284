package com.belvovio.signature.internal.slides;

/**
 * Implements "operation canceled" message passing strategy.
 */
public class InterruptionTokenSource
{
    /**
     * The state of interruption token source.
     */
    private java.util.concurrent.atomic.AtomicReference<Integer> state;
    
    /**
     * Initializes a new instance of the InterruptionTokenSource class.
     */
    public InterruptionTokenSource() {
        this.state = new java.util.concurrent.atomic.AtomicReference<Integer>();
        this.state.set(0);
    }
    
    /**
     * Gets an interruption token that can be used to track interruption requests.
     */
    public final InterruptionToken getToken() {
        return new InterruptionToken(this);
    }
    
    /**
     * State 0 means not requested. Both 1 and 2 count as requested.
     */
    public final boolean isInterruptionRequested() {
        return state.get() >= 1;
    }
    
    /**
     * Communicates an interruption request.
     */
    public final void interrupt() {
        // Once a request is recorded, later calls return here and have no effect.
        if (isInterruptionRequested()) {
            return;
        }
        
        int prevState = state.get();
        // Only a caller that saw state 0 goes on to set state 2. State passes through 1 on the
        // way.
        state.compareAndSet(0, 1);
        boolean isStateChanged = prevState == 0;
        if (isStateChanged) {
            state.getAndSet(2);
        }
    }
}
