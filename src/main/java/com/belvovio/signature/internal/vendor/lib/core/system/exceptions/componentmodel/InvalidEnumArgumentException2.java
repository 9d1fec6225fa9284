/*
 * Argument error for a bad enumeration value, built on ArgumentException2; the no-argument form
 * uses a fixed generic message and the other forwards the caller's text.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2;

public class InvalidEnumArgumentException2 extends ArgumentException2
{
	public InvalidEnumArgumentException2()
	{
		super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
	}

	public InvalidEnumArgumentException2(String message)
	{
		super(message);
	}
}
