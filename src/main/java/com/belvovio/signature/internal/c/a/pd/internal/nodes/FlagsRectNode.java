package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains four flags and four PointF2 values.*/
public class FlagsRectNode extends Node {
	/**
	 * All four flags start false, and each PointF2 starts as a new instance, so every getter
	 * returns a value before any setter runs.
	 */
	private boolean flag1;
	private boolean flag2;
	private boolean flag3;
	private boolean flag4;
	/**
	 * Each numbered flag and point is independent; no setter changes any other field.
	 */
	private PointF2 rect1 = new PointF2();
	private PointF2 rect2 = new PointF2();
	private PointF2 rect3 = new PointF2();
	private PointF2 rect4 = new PointF2();

	/**
	 
	Initializes a new instance of the FlagsRectNode class.*/
	public FlagsRectNode(FormulaDefinition owner) {
		super(owner);
	}

	/**
	 
	Gets first flag value.*/
	public boolean getFlag1() {
		return flag1;
	}

	/**
	 
	Sets first flag value.*/
	public void setFlag1( boolean value) {
		flag1 = value;
	}

	/**
	 
	Gets second flag value.*/
	public boolean getFlag2() {
		return flag2;
	}

	/**
	 
	Sets second flag value.*/
	public void setFlag2( boolean value) {
		flag2 = value;
	}

	/**
	 
	Gets third flag value.*/
	public boolean getFlag3() {
		return flag3;
	}

	/**
	 
	Sets third flag value.*/
	public void setFlag3( boolean value) {
		flag3 = value;
	}

	/**
	 
	Gets fourth flag value.*/
	public boolean getFlag4() {
		return flag4;
	}

	/**
	 
	Sets fourth flag value.*/
	public void setFlag4( boolean value) {
		flag4 = value;
	}

	/**
	 
	Gets first PointF2 value.*/
	public PointF2 getRect1() {
		// Returns the result of Clone rather than the stored field; the other point getters follow
		// the same rule.
		return rect1.Clone();
	}

	/**
	 
	Sets first PointF2 value.*/
	public void setRect1( PointF2 value) {
		// Clone is called on the argument, so passing null throws NullPointerException; the same
		// holds for every point setter here.
		rect1 = value.Clone();
	}

	/**
	 
	Gets second PointF2 value.*/
	public PointF2 getRect2() {
		return rect2.Clone();
	}

	/**
	 
	Sets second PointF2 value.*/
	public void setRect2( PointF2 value) {
		rect2 = value.Clone();
	}

	/**
	 
	Gets third PointF2 value.*/
	public PointF2 getRect3() {
		return rect3.Clone();
	}

	/**
	 
	Sets third PointF2 value.*/
	public void setRect3( PointF2 value) {
		rect3 = value.Clone();
	}

	/**
	 
	Gets fourth PointF2 value.*/
	public PointF2 getRect4() {
		return rect4.Clone();
	}

	/**
	 
	Sets fourth PointF2 value.*/
	public void setRect4( PointF2 value) {
		rect4 = value.Clone();
	}
}
