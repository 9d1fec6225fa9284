package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/** 
 <p>
 Identifies a relative side of an area.
 </p>
*/
public class RelSide
{
	/** 
	 Specifies that something is positioned before something else.
	*/
	public static final RelSide BEFORE = new RelSide("before");
	/** 
	 Specifies that something is positioned after something else.
	*/
	public static final RelSide AFTER = new RelSide("after");
	/** 
	 Specifies that something is positioned at the start side of something else.
	*/
	public static final RelSide START = new RelSide("start");
	/** 
	 Specifies that something is positioned at the end side of something else.
	*/
	public static final RelSide END = new RelSide("end");
	
	private final String label;
	
	/**
	 * Private, so these four constants are the only instances and can be compared by identity.
	 */
	private RelSide(String label)
	{
		this.label = label;
	}
	
	/** 
	 Access the label for this side.
	 
	 @return The label.
	*/
	public final String getLabel()
	{
		return this.label;
	}
	
	@Override
	public String toString()
	{
		// For example, START prints as "RelSide:start".
		return StringHelper.concat(new String[]{"RelSide:", this.label});
	}
}
