package com.belvovio.signature.internal.net.socket.async;

// / <summary>
// / A handler for consuming the result of an asynchronous operation.
// / </summary>
public interface CompletionHandler<V, A>
{
	// / <summary>
	// / Invoked when an operation has completed.
	// / </summary>
	// / <param name="result">The result of the I/O operation.</param>
	// / <param name="attachment">The object attached to the I/O operation when it was initiated.</param>
	public void completed(V result, A attachment);
	
	// / <summary>
	// / Invoked when an operation fails.
	// / </summary>
	// / <param name="exc">The exception to indicate why the I/O operation failed</param>
	// / <param name="attachment">The object attached to the I/O operation when it was initiated.</param>
	public void failed(Throwable exc, A attachment);
}
