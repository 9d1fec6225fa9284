/*
 * Evaluates a bookmark reference field: it finds the named bookmark and returns its stored numeric
 * value, otherwise an undefined-bookmark error, zero, or a marker carrying the bookmark name.
 */
package com.belvovio.signature.internal.layout5;

final class FieldResultResolver implements NodeConverter
{

	FieldResultResolver(FieldInfo field, String targetVal)
	{
		this.field = field;
		this.fallbackText = targetVal;
	}

	@Override
	public final FieldResult evaluate(ObjectStack fieldStack) throws Exception
	{
		// getBookmark repeats the lookup on each call, so this check and the next line each search
		// for the bookmark.
		if (getBookmark() == null)
		{
			return FormulaError.createUndefinedBookmarkError(fallbackText);
		}
		String bookmarkName = getBookmark().resolveName(true);
		NumericValue result;
		if ((result = TableUtil.findBookmarkValue(field, bookmarkName)) != null)
		{
			return result;
		}
		else if (field.getField().getType() == 34)
		{
			// For field type 34 a missing bookmark value counts as 0.0 rather than producing a
			// marker.
			return new NumericValue(0.0);
		}
		else
		{
			return new MarkerElement(bookmarkName);
		}
	}

	private FieldInfo field;
	private String fallbackText;

	private Bookmark getBookmark() throws Exception
	{
		return DateFieldKind.findBookmark(field.getField(), fallbackText);
	}
}
