package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains three strings.*/
public class StringTripleNode extends NodeBase {
	/**
	 * All three strings start as null, and the setters store any argument, null included, without
	 * checks.
	 */
	private String first;
	private String second;
	private String third;

	/**
	 
	Initializes a new instance of the StringTripleNode class.*/
	public StringTripleNode(FormulaDefinition owner) {
		// The owner goes straight to NodeBase; this class adds only the three text fields.
		super(owner);
	}

	/**
	 
	Gets first text.*/
	public String getFirst() {
		return first;
	}

	/**
	 
	Sets first text.*/
	public void setFirst(String value) {
		first = value;
	}

	/**
	 
	Gets second text.*/
	public String getSecond() {
		return second;
	}

	/**
	 
	Sets second text.*/
	public void setSecond(String value) {
		second = value;
	}

	/**
	 
	Gets third text.*/
	public String getThird() {
		return third;
	}

	/**
	 
	Sets third text.*/
	public void setThird( String value) {
		third = value;
	}
}
