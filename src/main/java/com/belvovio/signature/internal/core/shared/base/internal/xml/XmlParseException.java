package com.belvovio.signature.internal.core.shared.base.internal.xml;

import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;

/**
 * Parsing error with line and column.
 */
public class XmlParseException extends SystemException2
{
	private int line;
	private int column;
	
	public XmlParseException(String paramName, int line, int column) 
	{
		// The position is also kept in fields so callers can read it without parsing the message.
		super(ErrorText.format("{0}. At ({1},{2})", new Object[]{paramName, line, column}));
		this.line = line;
		this.column = column;
	}

	public int getLine()
	{
		return line;
	}

	public int getColumn()
	{
		return column;
	}
}
