package com.belvovio.signature.internal.c.a.t;

/** 
 Specifies whether the booking for a resource assignment is just a proposal for the resource to work on the task.
*/
public final class BookingType extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Enum
{
	/** 
	 Booking type undefined.
	*/
	public static final int Undefined = -1;
	/** 
	 Booking type committed.
	*/
	public static final int Committed = 0;
	/** 
	 Booking type proposed.
	*/
	public static final int Proposed = 1;



	static
	{
		register(new SimpleEnum(BookingType.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), (long) Undefined);
				addConstant(StringDecoder.decode(new byte[]{}), (long) Committed);
				addConstant(StringDecoder.decode(new byte[]{}), (long) Proposed);
			}
		});
	}

	private BookingType()
	{
	}
}
