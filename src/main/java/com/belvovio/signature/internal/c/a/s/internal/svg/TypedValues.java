package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Class for style attributes parsed into composite data-type.
 * 
 */
public class TypedValues
{
	/**
	 * Gets or sets the type of the SVG style data-type.
	 */
	public int type = 19;

	/**
	 * Gets or sets the values.
	 */
	public List<Float> values;

	/**
	 * Gets or sets the indexed values.
	 */
	public Dictionary<Integer, Float> indexedValues;

	/**
     * Initializes a new instance of the <see cref="TypedValues"/> class.
     * 
     * @param type The svg style data-type.
     * @param items The items values representing the composited data-type.
     */
	public TypedValues(int type, float... items)
	{
		values = new List<Float>();
		indexedValues = new Dictionary<>();
		this.type = type;

		// values holds the items in their given order, and indexedValues starts empty.
		this.values = new List<Float>(SystemArray.toBoxed(SystemArray.wrap(items)));
	}

	/**
     * Determines whether the values belong to a composite/grouped data-type.
     * 
     * <returns>
     * Value indicating compositon/group data-type.
     * </returns>
     */
	public final boolean isSpecialType()
	{
		// True for 0 and the odd types 3 to 17. The default type 19 is not special.
		switch (type)
		{
			case 0:
			case 3:
			case 5:
			case 7:
			case 9:
			case 11:
			case 13:
			case 15:
			case 17:
				return true;
			default:
				return false;
		}
	}
}
