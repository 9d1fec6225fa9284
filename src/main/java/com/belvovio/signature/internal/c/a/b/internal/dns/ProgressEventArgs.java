/*
 * Carries byte counts for an operation and gives the base class a percentage,
 * bytesDone·100/totalBytes, or 0 when the total is -1 or 0; for example, 50 of 200 gives 25.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.tasks.OperationArgs;

public class ProgressEventArgs extends OperationArgs
{
	private long bytesDone;
	private long totalBytes;

	ProgressEventArgs(long bytesDone, long totalBytes, Object userState)
	{
		super(totalBytes != -1L && totalBytes != 0L ? (int)(bytesDone * 100L / totalBytes) : 0, userState);
		this.bytesDone = bytesDone;
		this.totalBytes = totalBytes;
	}

	public long getBytesDone()
	{
		return this.bytesDone;
	}

	public long getTotalBytes()
	{
		return this.totalBytes;
	}
}
