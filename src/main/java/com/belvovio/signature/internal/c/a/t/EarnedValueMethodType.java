package com.belvovio.signature.internal.c.a.t;

/** 
 A method type for the earned value method.
*/
public final class EarnedValueMethodType extends com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.EnumBase
{
	private EarnedValueMethodType()
	{ }
	
	static
	{
		register(new com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.EnumBase.ValueTable(EarnedValueMethodType.class, Integer.class) { {
			addValue(StringDecoder.decode(new byte[] {}), (long)-1);
			addValue(StringDecoder.decode(new byte[] {}), (long)0);
			addValue(StringDecoder.decode(new byte[] {}), (long)1);
} });		
	}
	
	/** 
	 The earned value method is not defined. 
	*/
	public static final int Undefined = -1;
	
	/** 
	 The earned value is based on percent complete. 
	*/
	public static final int PercentComplete = 0;
	
	/** 
	 The earned value is based on physical percent complete. 
	*/
	public static final int PhysicalPercentComplete = 1;
}
