/*
 * Holds twelve string fields and makes a field-by-field copy of itself through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

final class StyleDefinition implements Cloneable
{
	String stringValue01;
	StyleDefinition copy()
	{
		// A shallow copy: the new instance holds the same String references.
		return (StyleDefinition)this.memberwiseClone();
	}
	
	private Object memberwiseClone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException exc)
		{
			// Not reached while the class implements Cloneable.
			throw new IllegalStateException(exc);
		}
	}

	String stringValue02;
	String stringValue03;
	String stringValue04;
	String stringValue05;
	String stringValue06;
	String stringValue07;
	String stringValue08;
	String stringValue09;
	String stringValue10;
	String stringValue11;
	String stringValue12;
}
