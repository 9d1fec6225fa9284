package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Base class for all element nodes.
*/
public abstract class Node2 extends AbstractHandle
{
	/** 
	 Does nothing by default.
	*/
	void bind(Object target)
	{
	}
}
