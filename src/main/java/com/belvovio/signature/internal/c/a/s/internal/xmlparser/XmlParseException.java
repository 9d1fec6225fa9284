package com.belvovio.signature.internal.c.a.s.internal.xmlparser;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XmlParseException extends SystemException
{
	//#region Fields

	private int line;
	private int column;

	//#endregion

	//#region Constructors 

	public XmlParseException( String message, int line, int column )
	{
		// The position is appended to the message; "Bad name" at line 3, column 7 becomes "Bad
		// name. At (3,7)".
		super( StringHelper.format( "{0}. At ({1},{2})", new Object[]{ message, line, column } ) );
		this.line = line;
		this.column = column;
	}

	//#endregion
}
