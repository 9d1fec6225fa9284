package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains four strings and an array of child items.*/
public class StringArrayNode extends NodeBase
{
	/**
	 * All four strings and the children array start as null, and none of the setters check their
	 * argument.
	 */
	private String first;
	private String second;
	private String third;
	private String fourth;
	private Node[] children;

	/**
	 
	Initializes a new instance of the StringArrayNode class.*/
	public StringArrayNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets first text.*/
	public String getFirst()
	{
		return first;
	}

	/**
	 
	Sets first text.*/
	public void setFirst( String value)
	{
		first = value;
	}

	/**
	 
	Gets second text.*/
	public String getSecond()
	{
		return second;
	}

	/**
	 
	Sets second text.*/
	public void setSecond( String value)
	{
		second = value;
	}

	/**
	 
	Gets third text.*/
	public String getThird()
	{
		return third;
	}

	/**
	 
	Sets third text.*/
	public void setThird( String value)
	{
		third = value;
	}

	/**
	 
	Gets fourth text.*/
	public String getFourth()
	{
		return fourth;
	}

	/**
	 
	Sets fourth text.*/
	public void setFourth( String value)
	{
		fourth = value;
	}

	/**
	 
	Gets array items.*/
	public Node[] getChildren()
	{
		return children;
	}

	/**
	 
	Sets array items.*/
	public void setChildren( Node[] value)
	{
		// The array is stored as given. getChildren returns the same reference, so element changes
		// made by any holder are seen by all.
		children = value;
	}
}
