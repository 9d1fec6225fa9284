package com.belvovio.signature.internal.c.a.t;

/** 
 Defines a set of values for types of elements such as null, task, resource, calendar, and assignment.
*/
public final class ElementType extends com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.EnumBase
{
	private ElementType()
	{ }
	
	static
	{
		register(new com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.EnumBase.ValueTable(ElementType.class, Integer.class) { {
			addValue(StringDecoder.decode(new byte[] {}), (long)0);
			addValue(StringDecoder.decode(new byte[] {}), (long)1);
			addValue(StringDecoder.decode(new byte[] {}), (long)2);
			addValue(StringDecoder.decode(new byte[] {}), (long)3);
			addValue(StringDecoder.decode(new byte[] {}), (long)4);
} });		
	}
	
	/** 
	 The element with this value type does not exist. 
	*/
	public static final int Null = 0;
	
	/** 
	 The type of the element is a task. 
	*/
	public static final int Task = 1;
	
	/** 
	 The type of the element is a resource. 
	*/
	public static final int Resource = 2;
	
	/** 
	 The type of the element is a calendar. 
	*/
	public static final int Calendar = 3;
	
	/** 
	 The type of the element is an assignment. 
	*/
	public static final int Assignment = 4;
}
