/*
 * Builds a set of border flags and three border colors from property 248 of an FO property list,
 * applying the same property from every ancestor list first. Keywords are applied from the root
 * list down, so a list's own keywords override or clear what its parents turned on. Callers read
 * the result through the has* tests and the color getters. parse returns null when no list in the
 * chain turned anything on.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xslfo.functions.ValidationValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class BorderProperties
{

	// Static factory
	public static BorderProperties parse(FoPropertyList list)
	{
		return parseChain(list);
	}

	// Recursively parses the list
	private static BorderProperties parseChain(FoPropertyList list)
	{
		// Stays null until a turn-on keyword is seen; a turn-off keyword on a null result does
		// nothing.
		BorderProperties retVal = null;
		FoPropertyList parent = list.getParent();
		// Query parent if necessary
		if (parent != null)
		{
			// Recursing first means the root list is applied first. For example, a parent with 153
			// gives flags 1, and a child with 103 then makes them 3.
			retVal = parseChain(parent);
		}

		// Initialize flags from this property
		LengthValue property = list.getProperty(248);
		if (property != null)
		{
			Iterator iterator = property.getChildren().iterator();
			try
			{
				while (iterator.hasNext())
				{
					LengthValue eachValue = (LengthValue) iterator.next();
					int value = eachValue.getKind();
					RenderSettings settings = list == null ? null : list.getContext() == null ? null : list.getContext().getRenderSettings();
					// Value 95 clears all flags and ends parsing
					if (value == 95)
					{
						// 95 zeroes the inherited flags but keeps the object, so the result is
						// non-null with every has* test false, and later children of this list are
						// skipped.
						if (retVal != null) retVal.flags = 0;
						break;
					}

					// Test for turn on flag
					if (value == 153)
					{
						if (retVal == null) retVal = new BorderProperties();
						retVal.flags |= 1;
						// The color from property 72 is resolved with this list's render settings
						// and attached to the matching border. The turn-off keywords do the same,
						// while 17 and 86 touch only bit 8.
						list.ensureProperty(72).resolve(settings).attach(retVal.leftBorder);

					}
					else if (value == 92)
					{
						if (retVal != null)
						{
							// Each turn-off mask keeps the other three bits: 14 drops 1, 13 drops
							// 2, 11 drops 4 and 7 drops 8. For example, flags 3 followed by 92
							// become 2.
							retVal.flags &= 14;
							list.ensureProperty(72).resolve(settings).attach(retVal.leftBorder);
						}
					}
					else if (value == 103)
					{
						if (retVal == null) retVal = new BorderProperties();
						retVal.flags |= 2;
						list.ensureProperty(72).resolve(settings).attach(retVal.rightBorder);
					}
					else if (value == 91)
					{
						if (retVal != null)
						{
							retVal.flags &= 13;
							list.ensureProperty(72).resolve(settings).attach(retVal.rightBorder);
						}
					}
					else if (value == 77)
					{
						if (retVal == null) retVal = new BorderProperties();
						retVal.flags |= 4;
						list.ensureProperty(72).resolve(settings).attach(retVal.topBorder);
					}
					else if (value == 90)
					{
						if (retVal != null)
						{
							retVal.flags &= 11;
							list.ensureProperty(72).resolve(settings).attach(retVal.topBorder);
						}
					}
					else if (value == 17)
					{
						if (retVal == null) retVal = new BorderProperties();
						retVal.flags |= 8;
					}
					else if (value == 86)
					{
						if (retVal != null) retVal.flags &= 7;
					}
					else throw new ValidationValue(StringHelper.concat(new String[]{"Illegal value encountered: ", eachValue.getText()}));
				}
			}
			finally
			{
				// Any kind not handled above throws before this runs; either way the iterator is
				// disposed when it implements IDisposable.
				if (TypeHelper.canCast(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		return retVal;
	}

	/**
	 * Bit 1 is left, 2 right, 4 top and 8 corner, as read by the has* tests.
	 */
	private int flags;
	private ColorValue leftBorder;
	private ColorValue rightBorder;
	private ColorValue topBorder;

	public final boolean hasLeft()
	{
		return (flags & 1) != 0;
	}

	public final boolean hasRight()
	{
		return (flags & 2) != 0;
	}

	public final boolean hasTop()
	{
		return (flags & 4) != 0;
	}

	public final boolean hasCorner()
	{
		return (flags & 8) != 0;
	}

	public final ColorValue getLeftBorder()
	{
		return this.leftBorder;
	}

	public final ColorValue getRightBorder()
	{
		return this.rightBorder;
	}

	public final ColorValue getTopBorder()
	{
		return this.topBorder;
	}

	/**
	 * Each color starts as a fresh ColorValue, so the getters never return null and parseChain can
	 * attach into them directly.
	 */
	public BorderProperties()
	{
		this.leftBorder = new ColorValue();
		this.rightBorder = new ColorValue();
		this.topBorder = new ColorValue();
	}
}
