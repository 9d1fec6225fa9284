/*
 * Models a CSS path value made of an optional prefix, qualifier and middle part, a required main
 * part, an optional suffix and a required last part. The constructor hands the non-null parts to
 * ItemSet as a ValueList and also keeps each part in its own field. appendItems later reads those
 * fields to write the CSS text with the right separators. The two-argument constructor fills only
 * the two required parts.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Path building block that is compound
 */
final class CompoundPath extends ItemSet
{
	/**
	 * mainPart and lastPart must not be null, because appendItems calls appendCss on both of them
	 * unconditionally.
	 */
	CompoundPath(CssValue iri, CssValue elementType, CssValue elementType2, CssValue path, CssValue pseudo_class,
						CssValue pseudo_element)
	{
		super(buildSegments(iri, elementType, elementType2, path, pseudo_class, pseudo_element));
		this.prefix = iri;
		this.qualifier = elementType;
		this.middlePart = elementType2;
		this.mainPart = path;
		this.suffix = pseudo_class;
		this.lastPart = pseudo_element;
	}

	CompoundPath(CssValue elementType, CssValue elementType2)
	{
		this(null, null, null, elementType, null, elementType2);
	}

	/**
	 * Serializes CSS text.
	 */
	@Override
	protected final void appendItems(StringBuilder sb)
	{
		boolean hasParts = false;

		if (prefix != null)
		{
			prefix.appendCss(sb);
			hasParts = true;
		}

		if (qualifier != null)
		{
			if (hasParts)
				sb.append(' ');
			qualifier.appendCss(sb);
			hasParts = true;
		}

		if (middlePart != null)
		{
			if (hasParts)
				sb.append(' ');
			middlePart.appendCss(sb);
			hasParts = true;
		}

		// A space goes before the main part only if an earlier part was written. With all parts
		// present the output is "p q m main/s last". With only the two required parts it is "main
		// last".
		if (hasParts)
			sb.append(' ');
		mainPart.appendCss(sb);

		if (suffix != null)
		{
			// The suffix is joined to the main part with '/' and no spaces.
			sb.append('/');
			suffix.appendCss(sb);
		}

		sb.append(' ');
		lastPart.appendCss(sb);
	}

	/**
	 * Null optional parts are left out, and the list keeps the same order that appendItems writes.
	 * The two-argument constructor therefore produces a two-element list.
	 */
	private static ValueList buildSegments(CssValue first, CssValue second, CssValue third, CssValue main, CssValue pseudo_Class,
										   CssValue pseudo_Element)
	{
		ValueList list = new ValueList();
		if (first != null)
			list.add(first);
		if (second != null)
			list.add(second);
		if (third != null)
			list.add(third);

		list.add(main);

		if (pseudo_Class != null)
			list.add(pseudo_Class);

		list.add(pseudo_Element);

		return list;
	}

	private CssValue prefix;
	private CssValue qualifier;
	private CssValue middlePart;
	private CssValue mainPart;
	private CssValue suffix;
	private CssValue lastPart;
}
