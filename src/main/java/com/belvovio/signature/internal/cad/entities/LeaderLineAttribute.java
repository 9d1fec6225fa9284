/*
 * Holds one attribute record made of a short code, a string value and a double weight, exposed
 * only through getters.
 */
package com.belvovio.signature.internal.cad.entities;

public class LeaderLineAttribute
{
	private short attributeCode;
	private String attributeValue;
	private double attributeWeight;

	public final short getAttributeCode()
	{
		return attributeCode;
	}

	public final String getAttributeValue()
	{
		return attributeValue;
	}

	public final double getAttributeWeight()
	{
		return attributeWeight;
	}
}
