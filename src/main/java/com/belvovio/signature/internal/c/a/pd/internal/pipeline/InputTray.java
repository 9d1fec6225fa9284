/*
 * Consumer-side buffer for a Pipe. Values arrive through offer, and subclasses drain them with
 * poll and hand them out through nextEntry. flush, wake, tryPublish and isClosed forward to the
 * owning pipe.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class InputTray<T>
{
    private final Queue<T> queue;
    private final Pipe<T> pipe;
    private boolean done;
    
    public InputTray(Pipe<T> pipe)
    {
        this.pipe = pipe;
        queue = new LinkedList<T>();
    }
    protected T poll()
    {
        return queue.poll();
    }

    protected int size()
    {
        return queue.size();
    }
    
    protected void flush()
    {
    	pipe.flush();
    }
    
    protected void wake()
    {
    	pipe.wake();
    }
    
    public abstract Map.Entry<Integer, T> nextEntry();

	void offer(T value) {
		queue.offer(value);
	}

	/**
	 * Stores the pipe's done state first. The tray is passed to pipe.accept only when the pipe is
	 * ready or done; otherwise the method returns false.
	 */
	protected boolean tryPublish()
	{
		done = pipe.checkDone();
		if (!pipe.isReady() && !done)
			return false;
		pipe.accept(this);
		return true;
	}

	/**
	 * Returns the value stored by the last tryPublish, or false before the first call.
	 */
	protected boolean isDone()
	{
		return done;
	}

	protected boolean isClosed()
	{
		return pipe.isAborted();
	}
}
