/*
 * Argument holder pairing an int kind with an arbitrary payload; both are set in the constructor
 * and only read afterward.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.Empty;

public class OperationArgs extends Empty
{
	private int kind;
	
	private Object payload;
	
	public OperationArgs(int kind, Object payload)
	{
		this.kind = kind;
		this.payload = payload;
	}
	
	public int getKind()
	{
		return kind;
	}
	
	public Object getPayload()
	{
		return payload;
	}
}
