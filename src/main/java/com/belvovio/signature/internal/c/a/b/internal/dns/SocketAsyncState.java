/*
 * Extends AsyncResult with the outcome of a socket operation: an int state, an OperationResult, an
 * AsyncStream error or a buffer slice. Each complete method stores its value and then calls
 * markSucceeded. notifyCallback clears the state, result and buffer fields and calls reset so the
 * object can be reused, and finish calls notifyIfPending.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

class SocketAsyncState extends AsyncResult
{
	private int state3;
	private AsyncOperation owner;
	private OperationResult result;
	private AsyncStream error2;
	private byte[] buffer;
	private int offset;
	private int count;
	public boolean completed;
	public boolean cancelled2;

	public SocketAsyncState(AsyncAction action, Object asyncState)
	{
		super(action, asyncState);
	}

	public SocketAsyncState(Socket owner, AsyncAction asyncCallback, Object state)
	{
		super(asyncCallback, state);
	}

	/**
	 * Keeps the buffer slice given by offset and count; the getters return it until notifyCallback
	 * clears it.
	 */
	public SocketAsyncState(AsyncAction asyncCallback, Object state, byte[] buffer, int offset, int count)
	{
		super(asyncCallback, state);
		this.buffer = buffer;
		this.offset = offset;
		this.count = count;
	}

	/**
	 * The error and owner are not cleared here, so after reuse they keep their earlier values
	 * until they are set again.
	 */
	void notifyCallback()
	{
		this.state3 = 0;
		this.result = null;
		this.buffer = null;
		this.offset = 0;
		this.count = 0;
		this.reset();
	}

	void completeWithState(boolean completedSynchronously, int state)
	{
		this.state3 = state;
		// markSucceeded is called even when only an error is stored in completeWithError; callers
		// read getError2 to tell the two apart.
		this.markSucceeded(completedSynchronously);
	}

	void completeWithError(boolean completedSynchronously, AsyncStream error)
	{
		this.error2 = error;
		this.markSucceeded(completedSynchronously);
	}

	void completeWithResult(boolean completedSynchronously, OperationResult result)
	{
		this.result = result;
		this.markSucceeded(completedSynchronously);
	}

	void finish()
	{
		this.notifyIfPending();
	}

	int getState3()
	{
		return this.state3;
	}

	void setState(int value)
	{
		this.state3 = value;
	}

	AsyncOperation getOwner()
	{
		return this.owner;
	}

	void setOwner(AsyncOperation value)
	{
		this.owner = value;
	}

	AsyncStream getError2()
	{
		return error2;
	}

	OperationResult getResult()
	{
		return result;
	}

	byte[] getBuffer()
	{
		return buffer;
	}

	int getOffset()
	{
		return offset;
	}

	int getCount()
	{
		return count;
	}
}
