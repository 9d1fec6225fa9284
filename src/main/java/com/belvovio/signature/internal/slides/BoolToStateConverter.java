package com.belvovio.signature.internal.slides;

/** 
 Converts boolean to MathValElement boolean state.
 
*/
class BoolToStateConverter
{
	/** 
	 Creates new MathValElement element and sets boolean value.
	 
	*/
	public static com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2 toState(boolean state)
	{
		com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2 mathValElement = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2();
		// False is written as 2, not 0.
		mathValElement.setValue(state ? 1 : 2);
		return mathValElement;
	}

	/** 
	 Checks if element has true state.
	 
	*/
	public static boolean isTrueState(com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2 state)
	{
		// A null element counts as false.
		return state != null && state.getValue() == 1;
	}

	/** 
	 Checks if element has true or false state.
	 
	*/
	public static boolean isDefinedState(com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2 state)
	{
		return state != null && (state.getValue() == 1 || state.getValue() == 0);
	}
}
