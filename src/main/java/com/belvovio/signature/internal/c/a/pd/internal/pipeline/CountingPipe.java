/*
 * A pipe that guards add with a BatchCounter and suspends through ManagedThread. Each pass of the
 * loop acquires the counter. It then pushes, unblocks an empty pipe, or wakes the consumer and
 * suspends. Every pass releases the counter before it returns, retries or sleeps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.SuspendException;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.SuspendReason;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class CountingPipe<T> extends Pipe<T> { 
	private final BatchCounter counter = new BatchCounter();
	CountingPipe(int capacity, Pipeline<T> pipeline) {
		super(capacity, pipeline);
	}
	CountingPipe(Pipeline<T> pipeline) {
		super(pipeline);
	}
	@Override
	public void add(KeyedItem item, T value) {
		add(item, value, null);
	}
	@Override
	public void add(KeyedItem item, T value, String message) {
		add(item, value, message, null);
	}
	BatchCounter getCounter() { return counter; }
   
	@Override
    public void add(KeyedItem item, T value, String message, Object data) {
		for (;;) {
			try {
				// acquire waits on the gate before it records anything. So a SuspendException here
				// restarts the pass with no release needed.
				counter.acquire();
			} catch (SuspendException ex) {
				PipeTrace.trace("resumed at Add() method", this);
				continue;
			}
			if (getConsumer() == null || isBlocked(item.getGroup())) {
				if (!StringHelper.isNullOrEmpty(message) && data != null)
					PipeTrace.trace(message, data);
				// No capacity check follows this push; the call returns at once.
				push(item.getIndex(), value);
				counter.release();
				return;
			}
			if (getCount() == 0){
				unblock();
				counter.release();
			}
			else{
				counter.release();
		    	if (getConsumer() == null)
	    			return;
				wake();
				try {
		        	PipeTrace.trace("suspended at Add() method", this);
	    			// A SuspendException ends the sleep, and the loop tries the push again.
	    			ManagedThread.sleep(SuspendReason.ADD);
				} catch (SuspendException ex) {
		        	PipeTrace.trace("resumed at Add() method", this);
				}	        	
	    	}
		}
    }
}
