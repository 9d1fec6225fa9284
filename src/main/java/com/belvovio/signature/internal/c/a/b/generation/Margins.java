package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.c.a.b.UnitType;
import com.belvovio.signature.internal.c.a.b.internal.validation.PropertyName;
import com.belvovio.signature.internal.c.a.b.internal.validation.Validator;
import com.belvovio.signature.internal.c.a.b.internal.text.TextHelper;

/**
 * Holds four margin units. Each unit is tagged with a PropertyName that matches its side.
 */
public final class Margins
{
	
/** 
 Gets left margin.
*/
	public Unit getLeft()
	{
		return left;
	}
	
	private Unit left;
	
/** 
 Gets top margin.
*/
	public Unit getTop()
	{
		return top;
	}
	
	private Unit top;
	
/** 
 Gets right margin.
*/
	public Unit getRight()
	{
		return right;
	}
	
	private Unit right;
	
/** 
 Gets bottom margin.
*/
	public Unit getBottom()
	{
		return bottom;
	}
	
	private Unit bottom;
	
	@Override
	public String toString()
	{
		return TextHelper.concat(new String[] { "[Left=", getLeft().toString(), " Right=", getRight().toString(), " Top=", getTop().toString(), " Bottom=", getBottom().toString(), "]" });
	}
	
	/** 
 Create new margins object with default initialization and default unit.
*/
	Margins()
	{
		// Each side gets its own Unit. A shared instance would keep only the last name that assign
		// sets on it.
		this(new Unit(0f, UnitType.DEFAULT), new Unit(0f, UnitType.DEFAULT), new Unit(0f, UnitType.DEFAULT), new Unit(0f, UnitType.DEFAULT));
	}

/** 
* Create new margins object.
*
* @param left The left margin.
* @param right The right margin.
* @param top The top margin.
* @param bottom The bottom margin.
*/
	public Margins(Unit left, Unit right, Unit top, Unit bottom)
	{
		assign(left, right, top, bottom);
	}
	
	/**
	 * The parameter order is left, right, top, bottom, which is not clockwise. A null unit fails
	 * at the setPropertyName step.
	 */
	private void assign(Unit left, Unit right, Unit top, Unit bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	
		// Names are set on the instances passed in, so a Unit the caller still holds is renamed
		// too.
		this.left.setPropertyName(new PropertyName("Left"));
		this.top.setPropertyName(new PropertyName("Top"));
		this.right.setPropertyName(new PropertyName("Right"));
		this.bottom.setPropertyName(new PropertyName("Bottom"));
	}
	
	/**
	 * Always returns true. Any rejection has to come from Validator.validate itself.
	 */
	private boolean checkLeft(float value)
	{
		Validator.validate(value, "Left");
		return true;
	}
	
	private boolean checkTop(float value)
	{
		Validator.validate(value, "Top");
		return true;
	}
	
	private boolean checkRight(float value)
	{
		Validator.validate(value, "Right");
		return true;
	}
	
	private boolean checkBottom(float value)
	{
		Validator.validate(value, "Bottom");
		return true;
	}

}
