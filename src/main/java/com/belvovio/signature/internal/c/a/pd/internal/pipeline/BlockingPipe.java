/*
 * A bounded pipe whose add holds the producer back while the consumer catches up. A value is
 * pushed under a private monitor when there is no consumer or the item's group is blocked.
 * Otherwise the producer unblocks an empty pipe, or sleeps until it is interrupted, and then tries
 * again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class BlockingPipe<T> extends Pipe<T> {
	private final Object lock = new Object();
	BlockingPipe(int capacity, Pipeline<T> pipeline) {
		super(capacity, pipeline);
	}
	BlockingPipe(Pipeline<T> pipeline) {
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
    @Override
    public void add(KeyedItem item, T value, String message, Object data) {
		for (;;) {
			// An aborted pipe drops the value without pushing it.
			if (isAborted()) {
				PipeTrace.trace("abnormally terminated at Add() method", this);
				return;
			}
			try {
				synchronized (lock) {
					if (getConsumer() == null || isBlocked(item.getGroup())) {
						if (!StringHelper.isNullOrEmpty(message) && data != null)
							PipeTrace.trace(message, data);
						push(item.getIndex(), value);
						// Example: with capacity 2, the first push leaves a count of 1 and
						// returns. The second push reaches 2, wakes the consumer and suspends the
						// producer.
						if (getConsumer() == null || getCount() < getCapacity())
			    			return;
						wake();
						try {
				        	PipeTrace.trace("suspended at Add() method when filled up the pipe", this);
		                    // Only an interrupt ends this wait. The value is already pushed, so
		                    // the method then returns instead of retrying.
		                    Thread.sleep(Long.MAX_VALUE);
		                } catch (InterruptedException ex1) {
				        	PipeTrace.trace("resumed at Add() method", this);
		        			return;
		                }
			    	}
			    	if (getCount() == 0) {
			        	PipeTrace.trace("incremented batch number", this);
	    				unblock();
	    				continue;
			    	}
				}	
		    	PipeTrace.trace("suspended at Add() method", this);
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException ex1) {
	        	PipeTrace.trace("resumed at Add() method", this);
            }
		}
    }
}
