package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSValueBase;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.utils.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

/**
 * Base class for converters of individual properties.
 */
public abstract class CSSValueConverterBase
{
	/**
	 * Gets the CSS name of the property this converter is for.
	 */
	public abstract String getCssName();

	/**
	 * Gets the type of value that is allowed for this property.
	 */
	public abstract PropertyId getValueType();

	/**
	 * Gets a value indicating whether a single value or a list of values can be
	 * expected from the resolved value.
	 */
	public abstract boolean isList();

	/**
	 * Converts the given component value into the appropriate CSS value
	 * instance.
	 * 
	 * @param token
	 *            The component value to convert.
	 * @param resolver
	 *            The style resolver.
	 * @return The created CSS value for the given component value.
	 */
	public abstract CSSValue convert(ComponentValue token, StyleResolver resolver);

	/**
	 * Gets the initial value (default value) for the given property.
	 * 
	 * @return The initial value that should be used when no specified value is
	 *         given.
	 */
	public abstract CSSValue getInitialValue();

	/**
	 * Returns the given value, or the initial value when no value is given.
	 * 
	 * @param element
	 *            The element where the resolved value is needed.
	 * @param context
	 *            The style resolver.
	 * @param propertyName
	 *            The name of the property to resolve.
	 * @param parentStyle
	 *            The parent style, if any.
	 * @param primitiveValue
	 *            The value to use.
	 * @param pseudoElement
	 *            A pseudo element or element range as context.
	 * @return The resolved value for the specified arguments.
	 */
	public CSSValue resolveOrDefault(Element element, StyleResolver context,
			String propertyName, ComputedStyle parentStyle,
			CSSValue primitiveValue, int pseudoElement)
	{
		// Only null selects the initial value. The other parameters are unused in this base
		// implementation.
		if (primitiveValue == null)
		{
			return getInitialValue();
		}

		return primitiveValue;
	}

	/**
	 * The value must not be null. The cast runs only after the low 16 bits of the value type equal
	 * 1, so other value kinds return false instead of failing the cast.
	 */
	protected boolean isKeywordPrimitive(CSSValue value)
	{
		if ((value.getCSSValueType() & 0xffff) != 1)
		{
			return false;
		}

		// Unlike isPrimitiveOfType, the primitive type is compared to 23 without masking.
		return ((CSSPrimitiveValue) value).getPrimitiveType() == 23;
	}

	protected boolean isPrimitiveOfType(CSSValue value, short type)
	{
		if ((value.getCSSValueType() & 0xffff) != 1)
		{
			return false;
		}

		// The masked primitive type is always between 0 and 65535. A negative type argument
		// therefore never matches.
		return (((CSSPrimitiveValue) value).getPrimitiveType() & 0xffff) == type;
	}

	/**
	 * These helpers only build the error object, and callers must throw it themselves, as in
	 * "throw ofKeyword(...)". ofIdent reports the error through malformedFunction.
	 */
	protected static CSSValueBase ofKeyword(String value)
	{
		return CssErrors.invalidIdentifier(value);
	}

	protected static CSSValueBase ofType(short type)
	{
		return CssErrors.unsupportedLexicalUnit(type);
	}

	protected static CSSValueBase ofToken(ComponentValue token)
	{
		return CssErrors.invalidPropertyValue(token.toString());
	}

	protected static CSSValueBase ofString(String value)
	{
		return CssErrors.invalidPropertyValue(value);
	}

	protected static CSSValueBase ofIdent(String ident)
	{
		return CssErrors.malformedFunction(ident);
	}

	/**
	 * Expands one to three values to four, in the order of the CSS box
	 * shorthands.
	 */
	protected static <T> IGenericList<T> expandToFour(Class<T> clazz, IGenericList<T> providedValues)
	{
		// At most four values are expected, since they are copied into a four-slot array.
		T[] expData = ArrayUtils.newArray(clazz, 4);
		// The provided values fill slots 0 to n-1 first. The switch then fills only the missing
		// slots from them.
		providedValues.copyToTArray(expData, 0);

		switch (providedValues.size())
		{
			// One value a gives [a, a, a, a].
			case 1:
				expData[1] = expData[2] = expData[3] = providedValues.get_Item(0);
				break;
			// Two values a, b give [a, b, a, b].
			case 2:
				expData[2] = providedValues.get_Item(0);
				expData[3] = providedValues.get_Item(1);
				break;
			// Three values a, b, c give [a, b, c, b]. Four values, or an empty list, fall through
			// and keep the array as it was copied.
			case 3:
				expData[3] = providedValues.get_Item(1);
				break;
		}

		return ArrayHelper.<T> asList(expData);
	}
}
