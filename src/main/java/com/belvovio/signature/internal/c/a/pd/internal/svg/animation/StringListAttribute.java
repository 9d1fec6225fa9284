/*
 * Holds a string-list attribute as an SVGStringList, split either on spaces or on commas. mode
 * selects how parseList splits the text and whether formatValue uses the comma separator.
 * storeValue replaces the held list's items with those of a parsed list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.FormatState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.AnimatedStringListBase;

public class StringListAttribute extends AnimatedStringListBase {
	/**
	 * Integer constants for the two separators, registered by name with EnumBase. The private
	 * constructor blocks instances.
	 */
	public static final class ListSeparator extends EnumBase {
		public static final int SPACE = 0;
		public static final int COMMA = 1;

		static {
			register(new EnumBase.EnumDefinition(ListSeparator.class, Integer.class) {{
				addValue("Space", (long) ListSeparator.SPACE);
				addValue("Comma", (long) ListSeparator.COMMA);
			}});
		}

		private ListSeparator() {
			super();
		}
	}

	/**
	 * Written into the format state only in comma mode.
	 */
	private static final String SEPARATOR = ", ";

	/**
	 * Starts at 0, so the constructors that take no mode use space splitting.
	 */
	private int mode = 0;

	public StringListAttribute(SVGElement element, String attributeName) {
		this(element, attributeName, StringHelper.EMPTY);
	}

	public StringListAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	public StringListAttribute(SVGElement element, String attributeName, int mode) {
		this(element, attributeName, mode, StringHelper.EMPTY);
	}

	public StringListAttribute(SVGElement element, String attributeName, int mode, String defaultValue) {
		super(element, attributeName, defaultValue);
		this.mode = mode;
	}

	public SVGStringList parseList(String newValue) {
		// Null falls back to the default text; an empty string does not.
		if (newValue == null) {
			newValue = getDefaultValue();
		}

		switch (mode) {
			case ListSeparator.SPACE: {
				// Splits on single spaces only, with no trimming of the input or of the items. The
				// short argument 1 is passed through unchanged.
				GenericList<String> s = new GenericList<String>(ArrayHelper.toList(StringHelper.split(newValue, new char[]{' '}, (short) 1)));
				return new SVGStringList(s);
			}
			// Every mode except SPACE, not just COMMA, takes this branch.
			default: {
				newValue = StringHelper.trim(newValue);
				// After trimming, an empty or all-blank input gives an empty list instead of
				// splitting.
				GenericList<String> list = StringHelper.isEqual(newValue, StringHelper.EMPTY)
						? new GenericList<String>()
						: new GenericList<String>(ArrayHelper.toList(StringHelper.split(newValue, ',')));
				// Trims each item in place. Example: " a, b ,c " trims to "a, b ,c", splits into
				// "a", " b ", "c", and ends as "a", "b", "c".
				for (int i = 0; i < list.size(); i++) {
					list.set_Item(i, StringHelper.trim(list.get_Item(i)));
				}
				return new SVGStringList(list);
			}
		}
	}

	/**
	 * Clears the held list first, then appends each item of the given list in order.
	 */
	protected void setItems(SVGStringList list) {
		((SVGStringList) getValue()).clear();
		for (String item : list) {
			((SVGStringList) getValue()).appendItem(item);
		}
	}

	protected SVGStringList createStringList(GenericList<String> items) {
		return new SVGStringList(items);
	}

	@Override
	protected String formatValue(FormatState text) {
		// Comma mode writes ", " into the caller's FormatState itself, not only into the copy
		// handed to super.
		if (mode == ListSeparator.COMMA) {
			text.setText(SEPARATOR);
		}
		return super.formatValue(text.copy());
	}

	@Override
	protected Object wrapParsed(Object items) {
		// A raw cast; anything other than a GenericList throws ClassCastException.
		return createStringList((GenericList) items);
	}

	@Override
	public Object parseValue(String newValue) {
		return parseList(newValue);
	}

	@Override
	protected void storeValue(Object newValue) {
		// The value must be an SVGStringList, such as one returned by parseValue.
		setItems((SVGStringList) newValue);
	}

}
