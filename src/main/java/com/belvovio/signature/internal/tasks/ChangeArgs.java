/*
 * Event arguments carrying a single name, set once in the constructor and only read afterward.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.Empty;

public class ChangeArgs extends Empty
{
	private final String name;
	
	public ChangeArgs(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
}
