package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.pd.internal.properties.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.properties.Rect;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * This represents the 'auto' value for a length attribute.
 *
 */
public class AutoLength extends Value {
	private final boolean auto;

	protected Rect component;

	/**
	 * Creates an AutoLength.
	 *
	 * @param component
	 *            the rectangle of lengths
	 */
	public AutoLength(Rect component) {
		this.component = component;
		// With auto false, toString and hashCode read component.
		this.auto = false;
	}

	/**
	 * Creates an AutoLength.
	 */
	public AutoLength() {
		// This leaves component null. toString and hashCode never read it when auto is true.
		this.auto = true;
	}

	/**
	 * Create a AutoLength from the value stored in given property resolver.
	 *
	 * @param pr
	 *            the property resolver
	 * @return AutoLength or null, if the resolved value is no AutoLength.
	 */
	public static AutoLength fromValue(PropertyResolver pr) {
		// Resolves property code 50. The result is null when the resolved value is not an
		// AutoLength.
		return TypeConverter.tryCast(pr.resolveValue(50), AutoLength.class);
	}

	/**
	 * Create a AutoLength instance from given components.
	 *
	 * @param top
	 *            top length
	 * @param right
	 *            right length
	 * @param bottom
	 *            bottom length
	 * @param left
	 *            left length
	 * @return the created AutoLength
	 */
	public static AutoLength create(FontSizeInfo top, FontSizeInfo right, FontSizeInfo bottom, FontSizeInfo left) {
		return new AutoLength(new Rect(top, right, bottom, left));
	}

	public Rect getComponent() {
		return this.component;
	}

	@Override
	public String toString() {
		return auto ? "auto" : component.toString();
	}

	@Override
	public int hashCode() {
		// Every auto instance hashes to the same value, true converted to an int.
		if (auto)
			return BooleanHelper.toInt32(auto);

		return component.hashCode();
	}

}
