package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Container for two strings and a float value.*/
public class StringFloatNode extends Node
{
	private String first;
	private String second;
	/**
	 * Both strings start as null, and the float starts at 0.
	 */
	private float value;

	/**
	 
	Initializes a new instance of the StringFloatNode class.*/
	public StringFloatNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets first string value.*/
	public String getFirst()
	{
		return first;
	}

	/**
	 
	Sets first string value.*/
	public void setFirst( String value)
	{
		first = value;
	}

	/**
	 
	Gets second string value.*/
	public String getSecond()
	{
		return second;
	}

	/**
	 
	Sets second string value.*/
	public void setSecond( String value)
	{
		second = value;
	}

	/**
	 
	Gets float value.*/
	public float getValue()
	{
		return value;
	}

	/**
	 
	Sets float value.*/
	public void setValue( float value)
	{
		// The parameter shadows the field named value, so "this" is required; without it the
		// assignment would change only the parameter.
		this.value = value;
	}
}
