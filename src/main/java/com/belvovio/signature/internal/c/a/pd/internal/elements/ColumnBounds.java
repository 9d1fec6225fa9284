/*
 * Stores a rectangle's edges, a minimum and maximum width, optional left and right border x
 * positions and a neighbour x position. It exposes them by name through the string-keyed accessors
 * it overrides from BaseObject. The sized constructor fills every field and uses -1 to mark the
 * three x positions as absent. The three boolean getters derive flags from those markers and from
 * minWidth. Name lookups return raw fields, derived flags, or, for a "get_" name, a BoundMethod
 * that invokeField later runs; unmatched names fall through to the superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BoundMethod;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ColumnBounds extends BaseObject
{
    public double minWidth;
    public double maxWidth;
    public double left;
    public double top;
    public double bottom;
    /**
     * rightBorderX, leftBorderX and columnAtRightX use -1 to mean unset; the HasRightBorder and
     * HasLeftBorder getters compare against exactly that value.
     */
    public double rightBorderX;
    public double leftBorderX;
    public double columnAtRightX;
    public double spaceBetweenColumns;
    public double right;

    /**
     * Zero means no width was given, and any other value, negative included, counts as set; a
     * column built with width 0 reports false.
     */
    public boolean getIsWidthSet()
    {
        if (minWidth == 0d)
        {
            return false;
        }
        return true;
    }

    public boolean getHasRightBorder()
    {
        return rightBorderX != -1d;
    }

    public boolean getHasLeftBorder()
    {
        return leftBorderX != -1d;
    }

	
	public ColumnBounds(double left, double width, double top, double height)
	{
		initialize(this, left, width, top, height);
	}

	protected static void initialize(ColumnBounds instance, double left, double width, double top, double height)
	{
        instance.left = left;
        instance.top = top;
        // bottom is assigned the height argument as passed, with no offset by top.
        instance.bottom = height;

        // Both width limits start at the given width, and right is derived from it: left 10 and
        // width 50 give right 60.
        instance.minWidth = width;
        instance.maxWidth = width;
        instance.right = left + instance.minWidth;

        // Marking all three x positions -1 makes both border getters start false.
        instance.rightBorderX = -1d;
        instance.leftBorderX = -1d;
        instance.columnAtRightX = -1d;
		instance.spaceBetweenColumns = 720.0;
	}

	/**
	 * Stores into the field matching name and returns the value; a null or unmatched name goes to
	 * the superclass with throwException passed through.
	 */
	@Override
	public double setNumericField(String name, double value, boolean throwException)
	{
		if (name != null)
		{
			switch(name)
			{
				case "RightBorderX":
					value = rightBorderX = value;
					return value;
				case "MinWidth":
					value = minWidth = value;
					return value;
				case "Top":
					value = top = value;
					return value;
				case "Left":
					value = left = value;
					return value;
				case "Right":
					value = right = value;
					return value;
				case "SpaceBetweenColumns":
					value = spaceBetweenColumns = value;
					return value;
				case "MaxWidth":
					value = maxWidth = value;
					return value;
				case "LeftBorderX":
					value = leftBorderX = value;
					return value;
				case "ColumnAtRightX":
					value = columnAtRightX = value;
					return value;
				case "Bottom":
					value = bottom = value;
					return value;
			}
		}
		return super.setNumericField(name, value, throwException);
	}

	/**
	 * Covers only the ten stored doubles, so derived flags such as HasRightBorder must be read
	 * through getField.
	 */
	@Override
	public double getNumericField(String name, boolean result, boolean throwException)
	{
		if (name != null)
		{
			switch(name)
			{
				case "RightBorderX":
					return rightBorderX;
				case "MinWidth":
					return minWidth;
				case "Top":
					return top;
				case "Left":
					return left;
				case "Right":
					return right;
				case "SpaceBetweenColumns":
					return spaceBetweenColumns;
				case "MaxWidth":
					return maxWidth;
				case "LeftBorderX":
					return leftBorderX;
				case "ColumnAtRightX":
					return columnAtRightX;
				case "Bottom":
					return bottom;
			}
		}
		return super.getNumericField(name, result, throwException);
	}

	/**
	 * Besides the ten stored fields, serves the three derived flags under their property names,
	 * and under their "get_" names returns BoundMethod objects that invokeField resolves by the
	 * same name.
	 */
	@Override
	public Object getField(String name, boolean result, boolean assignExpected, boolean throwException)
	{
		if (name != null)
		{
			switch(name)
			{
				case "RightBorderX":
					return rightBorderX;
				case "HasRightBorder":
					return getHasRightBorder();
				case "get_IsWidthSet":
					return new BoundMethod(this, "get_IsWidthSet");
				case "MinWidth":
					return minWidth;
				case "get_HasLeftBorder":
					return new BoundMethod(this, "get_HasLeftBorder");
				case "HasLeftBorder":
					return getHasLeftBorder();
				case "IsWidthSet":
					return getIsWidthSet();
				case "Top":
					return top;
				case "Left":
					return left;
				case "get_HasRightBorder":
					return new BoundMethod(this, "get_HasRightBorder");
				case "Right":
					return right;
				case "SpaceBetweenColumns":
					return spaceBetweenColumns;
				case "MaxWidth":
					return maxWidth;
				case "LeftBorderX":
					return leftBorderX;
				case "ColumnAtRightX":
					return columnAtRightX;
				case "Bottom":
					return bottom;
			}
		}
		return super.getField(name, result, assignExpected, throwException);
	}

	/**
	 * Runs the getter named by a BoundMethod from getField; values is not read for these
	 * no-argument getters.
	 */
	@Override
	public Object invokeField(String name, Object[] values)
	{
		if (name != null)
		{
			switch(name)
			{
				case "get_IsWidthSet":
					return getIsWidthSet();
				case "get_HasLeftBorder":
					return getHasLeftBorder();
				case "get_HasRightBorder":
					return getHasRightBorder();
			}
		}
		return super.invokeField(name, values);
	}

	@Override
	public Object setField(String name, Object value, boolean throwException)
	{
		if (name != null)
		{
			switch(name)
			{
				case "RightBorderX":
					rightBorderX = ObjectUtils.toDouble(value);
					return value;
				case "MinWidth":
					minWidth = ObjectUtils.toDouble(value);
					return value;
				case "Top":
					top = ObjectUtils.toDouble(value);
					return value;
				case "Left":
					left = ObjectUtils.toDouble(value);
					return value;
				case "Right":
					right = ObjectUtils.toDouble(value);
					return value;
				case "SpaceBetweenColumns":
					spaceBetweenColumns = ObjectUtils.toDouble(value);
					return value;
				case "MaxWidth":
					maxWidth = ObjectUtils.toDouble(value);
					return value;
				case "LeftBorderX":
					leftBorderX = ObjectUtils.toDouble(value);
					return value;
				case "ColumnAtRightX":
					columnAtRightX = ObjectUtils.toDouble(value);
					return value;
				case "Bottom":
					bottom = ObjectUtils.toDouble(value);
					return value;
			}
		}
		return super.setField(name, value, throwException);
	}

	/**
	 * Lists the ten stored fields and the three derived flags, but not their "get_" names, then
	 * appends the superclass's names.
	 */
	@Override
	public void collectFieldNames(ObjectList<String> let)
	{
		let.push("IsWidthSet");
		let.push("HasLeftBorder");
		let.push("HasRightBorder");
		let.push("Right");
		let.push("SpaceBetweenColumns");
		let.push("ColumnAtRightX");
		let.push("LeftBorderX");
		let.push("RightBorderX");
		let.push("Bottom");
		let.push("Top");
		let.push("Left");
		let.push("MaxWidth");
		let.push("MinWidth");
		super.collectFieldNames(let);
	}

    /**
     * Skips initialize, so every field stays 0: both border getters then report true and
     * IsWidthSet false until fields are set.
     */
    public ColumnBounds(LayoutContext context)
	{
	}

}
