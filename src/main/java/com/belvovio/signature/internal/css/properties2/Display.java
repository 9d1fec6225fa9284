/*
 * Declares the display property. A static table maps sixteen keywords, from inline and block
 * through the table-* types to none, onto shared CssConstants values, and the
 * IdentifierValueParser2 base reads the table through getLookup. inline is the default, and
 * isTerminal returns false, unlike float.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class Display extends IdentifierValueParser2
{
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	/**
	 * Supporting another display keyword means adding a put here, keyed by the keyword's spelling
	 * and paired with its constant. A keyword that is missing from this table cannot come from the
	 * lookup.
	 */
	static
	{
		keywords.put("inline", CssConstants.CssValues.INLINE);
		keywords.put("block", CssConstants.CssValues.BLOCK);
		keywords.put("list-item", CssConstants.CssValues.LIST_ITEM);
		keywords.put("run-in", CssConstants.CssValues.RUN_IN);
		keywords.put("inline-block", CssConstants.CssValues.INLINE_BLOCK);
		keywords.put("table", CssConstants.CssValues.TABLE);
		keywords.put("inline-table", CssConstants.CssValues.INLINE_TABLE);
		keywords.put("table-row-group", CssConstants.CssValues.TABLE_ROW_GROUP);
		keywords.put("table-header-group", CssConstants.CssValues.TABLE_HEADER_GROUP);
		keywords.put("table-footer-group", CssConstants.CssValues.TABLE_FOOTER_GROUP);
		keywords.put("table-row", CssConstants.CssValues.TABLE_ROW);
		keywords.put("table-column-group", CssConstants.CssValues.TABLE_COLUMN_GROUP);
		keywords.put("table-column", CssConstants.CssValues.TABLE_COLUMN);
		keywords.put("table-cell", CssConstants.CssValues.TABLE_CELL);
		keywords.put("table-caption", CssConstants.CssValues.TABLE_CAPTION);
		keywords.put("none", CssConstants.CssValues.NONE);
	}

	@Override
	public String getName()
	{
		return "display";
	}

	@Override
	public int getKind()
	{
		return 92;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// INLINE is also what the table stores for inline, so the default and an explicit inline
		// are the same object.
		return CssConstants.CssValues.INLINE;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
